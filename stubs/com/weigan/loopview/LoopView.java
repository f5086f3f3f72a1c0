/*
 * Stand-in for the LoopView wheel picker (com.weigan.loopview, not served by any registry; see
 * LIBRARIES.md N2): a plain view that holds its items and a selected position and shows the selected
 * item's text. There is no wheel to turn here, so its listeners are kept but never called.
 */
package com.weigan.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.widget.loop.OnLoopItemListener;
import i.g0.a.e_2;

public class LoopView extends TextView {
    private List<String> items = new ArrayList<>();
    private int position;
    private e_2 listener;
    private OnLoopItemListener loopListener;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<String> items) {
        this.items = new ArrayList<>(items);
        position = Math.max(0, Math.min(position, this.items.size() - 1));
        setText(h());
    }

    public void setCurrentPosition(int position) {
        if (position >= 0 && position < items.size()) {
            this.position = position;
            setText(h());
        }
    }

    /** The selected item's text ("" while there are no items). */
    public String h() {
        return items.isEmpty() ? "" : items.get(position);
    }

    public void setListener(e_2 listener) {
        this.listener = listener;
    }

    public void setListener(OnLoopItemListener listener) {
        this.loopListener = listener;
    }
}
