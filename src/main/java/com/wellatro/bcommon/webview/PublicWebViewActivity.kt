/*
 * Shows a web page in a screen whose title bar starts with a fixed default and switches to the
 * page's own title once the page reports one. Callers use start, which passes the URL as the "url"
 * intent extra. initView reads that extra back, sets the default title, configures the WebView and
 * then loads the URL.
 */
package com.wellatro.bcommon.webview

import android.content.Context
import android.content.Intent
import android.os.Build
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.viewModels
import com.wellatro.bcommon.R
import com.wellatro.bcommon.mvvm.BaseMvvmActivity
import shared.common.base.databinding.PublicWebViewBinding
import shared.common.base.utils.TitleBarUtils
import shared.common.base.viewmodel.PublicWebViewModel

class PublicWebViewActivity : BaseMvvmActivity<PublicWebViewBinding, PublicWebViewModel>() {

    override val layoutId = R.layout.activity_public_web_view
    override val viewModel by viewModels<PublicWebViewModel>()

    /**
     * 视图初始化
     */
    override fun initView() {
        // Uses the same "url" key that start writes, so this is null when the activity is launched
        // without that extra.
        val url: String? = intent?.getStringExtra("url")
        val defaultTitle = "声明"
        TitleBarUtils.setTitle(this, binding.toolbar, binding.tvTitle, defaultTitle)
        // The WebView is set up before loadUrl so the chrome client is already attached when the
        // page reports its title.
        setupWebView(binding.webView)
        binding.webView.loadUrl(url)
    }

    fun setupWebView(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // The mixedContentMode setting exists only from Lollipop onward, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Only replace the title when the page provides a non-blank one
                if (!title.isNullOrBlank()) {
                    TitleBarUtils.setTitle(this@PublicWebViewActivity, binding.toolbar, binding.tvTitle, title)
                }
            }
        }
    }

    companion object {
        /**
         * Builds an explicit intent that carries the URL initView reads back.
         */
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, PublicWebViewActivity::class.java).apply {
                putExtra("url", url)
            })
        }
    }
}
