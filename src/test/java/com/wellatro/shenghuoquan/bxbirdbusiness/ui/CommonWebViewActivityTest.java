/*
 * Checks the web container screen opened two ways. From the API host settings screen, a typed
 * xbrid page name becomes a local asset URL; by route, the screen gets a page_url extra. opened()
 * takes the intent the last action started and builds it with Robolectric, so each test must first
 * trigger a start.
 */
package com.wellatro.shenghuoquan.bxbirdbusiness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.app.router.RouterManager;
import com.dormevio.zhiyue.android.view.activity.setting.ApiHostSettingActivity;
import com.taianquan.AppTestBase;
import com.taianquan.R;
import com.wellatro.bcommon.widget.CommonTopBarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class CommonWebViewActivityTest extends AppTestBase {
    private CommonWebViewActivity opened() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, next).setup().get();
        settle();
        return page;
    }

    @Test
    public void thePageTypedInSettingsOpensWithItsTitle() throws Exception {
        ApiHostSettingActivity settings = Robolectric.buildActivity(ApiHostSettingActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.xbrid_url_et)).setText("xbrid_pindan_group-meal-detail?marketing_id=1");
        settings.findViewById(R.id.xbrid_url_btn).performClick();
        CommonWebViewActivity page = opened();
        // The WebView is looked up as the container's first child; the blank-URL test expects the
        // container to have no children at all.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.web_container)).getChildAt(0);
        // The typed name becomes xbrid/<name>.html under android_asset, and its query string stays
        // after the .html suffix.
        assertEquals("file:///android_asset/xbrid/xbrid_pindan_group-meal-detail.html?marketing_id=1", shadowOf(web).getLastLoadedUrl());
        // The title is delivered by calling the chrome client's callback directly, as a loaded
        // page would, and must then show in the top bar.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "拼单详情");
        assertEquals("拼单详情", ((CommonTopBarView) page.findViewById(R.id.common_top_bar)).getTitleView().getText().toString());
    }

    @Test
    public void aBlankPageUrlIsRefused() throws Exception {
        // A page_url of a single space counts as blank, not just an empty string, and must be
        // refused with a toast.
        RouterManager.getInstance().navigate("/b/xbird_business/common_web_view", Map.of("page_url", " "));
        CommonWebViewActivity page = opened();
        assertEquals("pageUrl不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.web_container)).getChildCount());
    }

    @Test
    public void backOnARefusedPageCloses() throws Exception {
        RouterManager.getInstance().navigate("/b/xbird_business/common_web_view", Map.of("page_url", " "));
        CommonWebViewActivity page = opened();
        ((CommonTopBarView) page.findViewById(R.id.common_top_bar)).getBackView().performClick();
        assertTrue(page.isFinishing());
    }
}
