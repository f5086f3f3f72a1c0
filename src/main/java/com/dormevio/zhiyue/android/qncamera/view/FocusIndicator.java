/*
 * A plain view used as a focus marker: each show method sets its background to one colour and
 * makes it visible, and clear hides it again. It starts invisible, and INVISIBLE keeps its layout
 * space while it is hidden.
 */
package com.dormevio.zhiyue.android.qncamera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/** A square shown where the camera focuses: white while focusing, green or red after. */
public class FocusIndicator extends View {
    public FocusIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
    }

    public void showStart() {
        show(Color.WHITE);
    }

    public void showSuccess() {
        show(Color.GREEN);
    }

    public void showFail() {
        show(Color.RED);
    }

    public void clear() {
        setVisibility(INVISIBLE);
    }

    private void show(int color) {
        setBackgroundColor(color);
        setVisibility(VISIBLE);
    }
}
