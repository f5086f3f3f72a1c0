package com.wellatro.xarc.xbrid

import android.content.Context
import android.webkit.WebView

/**
 * The bridge's web view. Besides addresses it takes page keys ("key" or "key?query"): a key is the
 * app's own page, a local file under assets/xbrid.
 */
class XWebView(context: Context) : WebView(context) {
    init {
        settings.javaScriptEnabled = true
    }

    override fun loadUrl(url: String) {
        super.loadUrl(if (url.contains("://")) url else "file:///android_asset/xbrid/" + url.replaceFirst("?", ".html?").let { if (it.contains(".html")) it else "$it.html" })
    }
}
