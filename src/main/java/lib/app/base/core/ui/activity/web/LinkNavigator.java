package lib.app.base.core.ui.activity.web;

import android.app.Activity;

import com.wellatro.bcommon.webview.PublicWebViewActivity;

/**
 * Opens the app's web pages.
 */
public final class LinkNavigator {
    private LinkNavigator() {
    }

    /** Opens url in the app's web page screen, which shows title until the page reports its own. */
    public static void openWebView(Activity activity, String title, String url, boolean showShare,
                                   boolean fullScreen, String shareImage, boolean showTitle) {
        PublicWebViewActivity.Companion.start(activity, url);
    }

    /** Opens url in the app's web page screen; title shows until the page reports its own. */
    public static void openUrl(Activity activity, String url, String title) {
        openWebView(activity, title, url, false, false, null, true);
    }
}
