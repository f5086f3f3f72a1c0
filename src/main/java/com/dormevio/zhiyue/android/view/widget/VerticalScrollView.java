/*
 * Passes each scroll change on to one listener, and reports whether the view is scrolled to its
 * top or its bottom.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener each scroll and whether it stands at its top or bottom.
 */
public class VerticalScrollView extends ScrollView {
    public interface OnScrollListener {
        void onScrollChanged(VerticalScrollView view, int x, int y, int oldx, int oldy);
    }

    private OnScrollListener onScrollListener;

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    /**
     * Uses less than or equal, so a negative, overscrolled offset still counts as the top.
     */
    public boolean isAtTop() {
        return getScrollY() <= 0;
    }

    public boolean isAtBottom() {
        // Compares the visible bottom edge with the height of the first child, since a ScrollView
        // holds one child. E.g. a view 800 tall at scroll 1200 over a 2000-tall child is at the
        // bottom; with no child it always counts as at the bottom.
        return getChildCount() == 0 || getScrollY() + getHeight() >= getChildAt(0).getHeight();
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The super call runs first, so the listener sees the view's updated scroll state.
        super.onScrollChanged(x, y, oldx, oldy);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
