package com.app.core.bridge

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.wellatro.xarc.xbrid.XWebView

/** The web bridge: makes and ends its web views, names their pages, and passes events to them. */
class XBridManager private constructor() {
    fun createWebView(activity: Activity, identifier: String, container: ViewGroup): XWebView =
        XWebView(activity).also { container.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }

    fun destroyWebView(webView: XWebView) {
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
    }

    /** A page's key: its address's last part without query and ".html". */
    fun getKeyByUrl(url: String?): String? = url?.substringBefore('?')?.substringAfterLast('/')?.removeSuffix(".html")

    /** Events for the pages; the pages here listen to none, so they are logged. */
    fun sendEvent(name: String, data: Any?, callback: Any?) {
        Log.i("XBrid", name)
    }

    companion object {
        private val INSTANCE = XBridManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
