package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The row of topic tags above a list; the home pages show it empty. */
public class NormalListTagView extends LinearLayout {
    public NormalListTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
