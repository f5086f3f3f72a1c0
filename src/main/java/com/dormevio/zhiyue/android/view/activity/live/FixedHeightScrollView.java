/*
 * ScrollView that ignores the height limit given by its parent and measures itself with an upper
 * bound of two thirds of the screen height. It keeps its context so that, at measure time, it can
 * reach the hosting Activity's display metrics.
 */
package com.dormevio.zhiyue.android.view.activity.live;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

import androidx.annotation.RequiresApi;

public class FixedHeightScrollView extends ScrollView {
    /**
     * Must be an Activity for the height cap to work; it is kept by every constructor.
     */
    public Context mContext;
    public FixedHeightScrollView(Context context) {
        super(context);
        mContext = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FixedHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    public FixedHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public FixedHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // A context that is not an Activity throws here; the exception is caught and the
            // parent's original spec is used unchanged.
            Activity activity = (Activity) mContext;
            Display d = activity.getWindowManager().getDefaultDisplay();

            DisplayMetrics dm = new DisplayMetrics();
            d.getMetrics(dm);

            int screenH = dm.heightPixels;

            // 最大高度为屏幕高度的三分之二
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(screenH * 2 / 3, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
