package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** A banner pager (a plain ViewPager here). */
public class UninterceptableViewPager extends ViewPager {
    public UninterceptableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
