package com.dormevio.zhiyue.android.view.activity;

import android.os.Bundle;
import android.webkit.WebView;

/** Shows the page of the "url" extra in a plain WebView. */
public class InternalBrowser extends ZhiyueActivity {
    public WebView webView;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
