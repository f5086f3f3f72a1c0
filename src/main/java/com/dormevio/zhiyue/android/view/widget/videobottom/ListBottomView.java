/*
 * Lays its items out in one horizontal row and tells a listener when the panel is hidden. The view
 * does not detect hiding itself; the listener hears of it only when the owner calls notifyHidden.
 */
package com.dormevio.zhiyue.android.view.widget.videobottom;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A horizontal list panel for the bottom of the capture screen. */
public class ListBottomView extends RecyclerView {
    public interface OnBottomViewListener {
        void onHide();
    }

    private OnBottomViewListener listener;

    public ListBottomView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setOnBottomViewListener(OnBottomViewListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing while no listener is set.
     */
    public void notifyHidden() {
        if (listener != null) {
            listener.onHide();
        }
    }
}
