/*
 * Stand-in for Chris Banes' Android-PullToRefresh PullToRefreshBase (served only as an apklib, no
 * jar): a layout holding the refreshable view, with the members the app uses. A pull is a drag
 * down by a fifth of the layout's height, begun with the view's first row at the top, or a call to
 * setRefreshing(); the view draws no pull header.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private OnRefreshListener<T> listener;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getMode() {
        return mode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Starts a pull: enters the refreshing state, which lasts until onRefreshComplete, then tells
     * the listener, which so sees isRefreshing() true. A pull while refreshing starts nothing.
     */
    public final void setRefreshing() {
        if (mode == Mode.DISABLED || refreshing) {
            return;
        }
        refreshing = true;
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private float downY;
    private boolean pulling;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return trackPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackPull(event);
        return true;
    }

    /** Follows a drag: one down from the top of the list is a pull, released far enough it refreshes. */
    private boolean trackPull(MotionEvent event) {
        float pulled = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && mode != Mode.DISABLED && pulled > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    pulling = !refreshableView.canScrollVertically(-1);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulling && pulled > getHeight() / 5f) {
                    setRefreshing();
                }
                pulling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
        }
        return pulling;
    }

    public final void onRefreshComplete() {
        refreshing = false;
    }
}
