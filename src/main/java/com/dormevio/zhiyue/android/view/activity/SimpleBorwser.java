/*
 * Opens a page in a full-screen WebView. start packs the title, URL and flag into intent extras,
 * and onCreateContent, called from the base screen's onCreate, reads back the title and URL.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows a web page of the app in a plain WebView, with the given title.
 */
public class SimpleBorwser extends ZhiyueActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_FLAG = "flag";

    public static void start(Context context, String title, String url, boolean flag) {
        Intent intent = new Intent(context, SimpleBorwser.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FLAG, flag);
        context.startActivity(intent);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        // The URL extra is passed to loadUrl as it is; nothing checks it or changes it first.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * Same as the four-argument start with the flag set to false.
     */
    public static void start(Context context, String title, String url) {
        start(context, title, url, false);
    }
}
