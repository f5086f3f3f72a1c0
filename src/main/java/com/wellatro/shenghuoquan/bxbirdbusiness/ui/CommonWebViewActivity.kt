/*
 * Shows a web page whose address arrives in the launching intent's serializable "ParamsMap" under
 * "page_url". The XWebView is created through XBridManager inside the web container, then the page
 * is loaded, and each non-blank page title restyles and retitles the top bar. The saved url is
 * mapped back to a page key by XBridManager. That key picks the top-bar colours and decides
 * whether pressing back first asks for confirmation. The web view is handed back to XBridManager
 * on destroy, but only if it was created.
 */
package com.wellatro.shenghuoquan.bxbirdbusiness.ui

import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.wellatro.bcommon.mvvm.BaseMvvmActivity
import com.wellatro.bcommon.utils.ToastUtils
import com.wellatro.bcommon.widget.CommonTopBarView
import com.wellatro.shenghuoquan.bxbirdbusiness.R
import com.wellatro.xarc.xbrid.XWebView
import shared.base.common.ext.setBg
import com.app.base.dialog.ConfirmDialog
import shared.base.business.web.binding.CommonWebViewBinding
import shared.base.business.web.viewmodel.CommonWebViewViewModel
import com.app.core.bridge.XBridManager
import app.common.page.NightModeable
import java.util.HashMap
import timber.log.Timber

/**
 * 通用的 web view
 */
class CommonWebViewActivity : BaseMvvmActivity<CommonWebViewBinding, CommonWebViewViewModel>(),
        NightModeable, CommonTopBarView.OnCommonTopBarCallback {

    override fun getPath(): String {
        return "/b/xbird_business/common_web_view"
    }

    override val viewModel: CommonWebViewViewModel by viewModels()
    override val layoutId: Int = R.layout.xbrid_activity_common_web_view

    private lateinit var webView: XWebView
    /**
     * Stays "" until initView finds a non-blank page_url; getPageKey maps this value, so back
     * handling and top-bar styling depend on it.
     */
    private var url: String = ""


    /**
     * 点击返回键
     */
    override fun onBackClick() {
        // Sends the top bar's back button through onBackPressed, so it gets the same page-key
        // confirmation as the system back key.
        onBackPressed()
    }

    override fun initView() {
        try {
            binding.commonTopBar.setOnCommonTopBarCallback(this, null)
            // The cast allows null, but an extra of any other type throws ClassCastException,
            // which the catch below absorbs.
            val params = intent.getSerializableExtra("ParamsMap") as HashMap<*, *>?
            if (params == null) {
                ToastUtils.showShortSafe("需要传递pageUrl")
                return
            }
            params.let {
                // A non-String value here also throws and is caught; a missing or blank one shows
                // a toast, and no web view is created.
                val pageUrl = it["page_url"] as String?
                if (pageUrl.isNullOrBlank()) {
                    ToastUtils.showShortSafe("pageUrl不能为空")
                    return
                }
                // Assigned before loadWebView, so title callbacks that call getPageKey already see
                // the page's url.
                url = pageUrl
                Timber.tag("CommonWebView").d("页面的URL ： $pageUrl")
                loadWebView(pageUrl)
            }
        } catch (e: java.lang.Exception) {
            // Any setup failure is only printed; the screen stays without a loaded page.
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        // When no url was accepted, the key is looked up for "", and whatever comes back decides
        // the branch.
        val pageKey = getPageKey()
        //通过key值
        when (pageKey) {
            "xbrid_b_coupon_publish" -> {
                // On the coupon publish page, back opens a two-button dialog instead of leaving;
                // only the default branch finishes through super.
                ConfirmDialog(this,
                        "返回后，商品信息不会保存", listOf("取消", "返回"), ConfirmListener(),
                        R.color.color_8F000000, R.color.color_FF3A3A
                ).show()
            }
            else -> {
                super.onBackPressed()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Needed because initView can return before loadWebView assigns the lateinit field.
        if (::webView.isInitialized) {
            XBridManager.getInstance().destroyWebView(webView)
        }
    }

    fun getPageKey(): String {
        // A null key becomes "", which matches no special case in onBackPressed or updateTopBar,
        // so the default behaviour applies.
        return XBridManager.getInstance().getKeyByUrl(url) ?: ""
    }

    /**
     * 更新top bar
     */
    private fun updateTopBar(title: String) {
        val pageKey = getPageKey()
        // The group-meal home page gets a white title and back icon on an orange bar and status
        // bar. Every other page gets dark text on a transparent bar, and this branch leaves the
        // status bar colour unchanged.
        if (pageKey == "xbrid_pindan_group-meal-home") {
            //拼单的主页
            binding.commonTopBar.setTitleTextColor(ContextCompat.getColor(this, R.color.white))
            binding.commonTopBar.setBackImageResource(R.drawable.bcommon_icon_back_white)
            binding.commonTopBar.setStatusBarColor(ContextCompat.getColor(this, R.color.color_FD7823))
            binding.commonTopBar.setBg(R.color.color_FD7823)
        } else {
            binding.commonTopBar.setTitleTextColor(ContextCompat.getColor(this, R.color.color_333333))
            binding.commonTopBar.setBackImageResource(R.drawable.bcommon_icon_back)
            binding.commonTopBar.setBg(R.color.transparent)
        }
        binding.commonTopBar.setTitle(title)
    }

    /**
     * 加载web
     */
    private fun loadWebView(url: String) {
        // The created view is kept in the field so onDestroy can hand the same instance back to
        // XBridManager.
        webView = XBridManager.getInstance().createWebView(this, "testidenfier", binding.webContainer)
        webView.loadUrl(url)
        Timber.tag("CommonWebView").d(" 请求地址： $url")

        // Page titles drive the top bar, and progress is only logged.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress == 100) {
                    Timber.tag("CommonWebView").d(" CommonWebView 页面加载完成")
                }
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                super.onReceivedTitle(view, title)
                // Null or blank titles are skipped, so the bar keeps its previous title and
                // styling.
                if (!title.isNullOrBlank()) {
                    Timber.tag("CommonWebView").d(" 页面title： $title")
                    updateTopBar(title)
                }
            }
        }

        WebView.setWebContentsDebuggingEnabled(true)
    }

}
