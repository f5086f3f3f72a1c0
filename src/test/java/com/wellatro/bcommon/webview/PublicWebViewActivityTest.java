/*
 * Checks the app's in-app web page: it opens from a host through the companion's start helper and
 * loads the given url. The title starts as the default "声明" (statement) and takes the page's own
 * title only when that title is not blank. The page's web settings are also expected to refuse
 * mixed content.
 */
package com.wellatro.bcommon.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.taianquan.AppTestBase;
import com.wellatro.bcommon.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PublicWebViewActivityTest extends AppTestBase {
    @Test
    public void showsTheDefaultTitleThenThePagesOwn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PublicWebViewActivity.Companion.start(host, "file:///android_asset/privacy.html");
        PublicWebViewActivity page = Robolectric.buildActivity(PublicWebViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView title = page.findViewById(R.id.tv_title);
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("声明", title.getText().toString());
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());

        // The chrome client is taken from the web view's shadow, so the title callback runs
        // exactly as it would when the page reports its title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, " ");
        assertEquals("声明", title.getText().toString());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "隐私政策");
        assertEquals("隐私政策", title.getText().toString());
    }

    @Test
    public void aSecurePageLoadsNoPlainResources() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PublicWebViewActivity.Companion.start(host, "file:///android_asset/privacy.html");
        PublicWebViewActivity page = Robolectric.buildActivity(PublicWebViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }
}
