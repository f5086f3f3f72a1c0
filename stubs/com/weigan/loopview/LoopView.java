/*
 * Stand-in for the LoopView wheel picker (com.weigan.loopview, not served by any registry; see
 * LIBRARIES.md N2): a wheel of five rows, the selected item in the middle one. A user turns it by
 * touch: a tap brings the tapped row to the middle, a drag moves the items by the rows dragged,
 * and a fling carries on past the lift by the distance its speed would cover in a quarter second.
 * When a touch leaves another item in the middle, the listener hears it; setCurrentPosition and
 * setItems stay silent.
 */
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import app.widget.loop.OnLoopItemListener;

public class LoopView extends View {
    private static final int ROWS = 5;
    private static final float FLING_SECONDS = 0.25f;

    private List<String> items = new ArrayList<>();
    private int position;
    private OnLoopItemListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private final int touchSlop;
    private final int minFlingVelocity;
    private float downY;
    private long downTime;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
    }

    public void setItems(List<String> items) {
        this.items = new ArrayList<>(items);
        position = Math.max(0, Math.min(position, this.items.size() - 1));
        invalidate();
    }

    public void setCurrentPosition(int position) {
        if (position >= 0 && position < items.size()) {
            this.position = position;
            invalidate();
        }
    }

    /** The selected item's text ("" while there are no items). */
    public String h() {
        return items.isEmpty() ? "" : items.get(position);
    }

    public void setListener(OnLoopItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (ROWS * rowHeight), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int row = 0; row < ROWS; row++) {
            int index = position + row - ROWS / 2;
            if (index >= 0 && index < items.size()) {
                paint.setColor(row == ROWS / 2 ? Color.parseColor("#1283FF") : Color.GRAY);
                canvas.drawText(items.get(index), getWidth() / 2f, (row + 0.65f) * rowHeight, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downTime = event.getEventTime();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dragged = event.getY() - downY;
                int rows;
                if (Math.abs(dragged) < touchSlop) {
                    rows = (int) (event.getY() / rowHeight) - ROWS / 2;
                } else {
                    float velocity = dragged * 1000f / Math.max(1, event.getEventTime() - downTime);
                    float distance = Math.abs(velocity) >= minFlingVelocity ? dragged + velocity * FLING_SECONDS : dragged;
                    rows = -Math.round(distance / rowHeight);
                }
                select(position + rows);
                return true;
            default:
                return true;
        }
    }

    private void select(int index) {
        index = Math.max(0, Math.min(index, items.size() - 1));
        if (index == position || items.isEmpty()) {
            return;
        }
        position = index;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(position, h());
        }
    }
}
