package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The "verified" mark shown on a verified shop. */
public class VImageView extends AppCompatImageView {
    public VImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
