package com.wellatro.xarc.xbrid;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The app's bridge between web pages and the app. bindWebView(activity, name, view) gets the web
 * view a page of activity uses: this plain bridge adds no JavaScript interface and hands back the
 * view it is given.
 */
public final class XBrid {
    private static final XBrid INSTANCE = new XBrid();

    public static XBrid getInstance() {
        return INSTANCE;
    }

    public WebView bindWebView(Activity activity, String name, WebView view) {
        return view;
    }
}
