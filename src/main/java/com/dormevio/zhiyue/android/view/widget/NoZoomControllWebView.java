package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A WebView for a page's description (a plain WebView here). */
public class NoZoomControllWebView extends WebView {
    public NoZoomControllWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
