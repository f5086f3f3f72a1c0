package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The app's web view for pages that call the app's JavaScript bridge. */
public class JsWebView extends WebView {
    public JsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
