/*
 * Shows the dating screen. onCreateContent reads the clipId and optional type extras, builds a
 * DatingMainController over the azm_ll_main view, and from then on passes activity-result, pause,
 * resume and destroy callbacks to it. The static helpers do not start this activity. They send an
 * "open" action to the SHQAppletService with the clip page URL as a parameter.
 */
package com.dormevio.zhiyue.android.view.activity.dating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.gyf.barlibrary.ImmersionBar;
import com.taianquan.R;

import shared.app.base.core.config.ServiceUrls;
import app.common.base.core.util.StringUtils;
import shared.app.base.core.ui.feature.dating.DatingMainController;
import shared.bridge.service.api.client.ServiceCall;

import org.json.JSONException;
import org.json.JSONObject;

public class DatingMainActivity extends FrameActivityBase {

    /**
     * Null until onCreateContent runs, which is why every lifecycle forwarder checks it before
     * delegating.
     */
    public DatingMainController helper;

    public View topView;
    public String clipId;
    public String type;

    public static void openClip(Context context, String id) {
        // Delegates with an empty type string.
        openClipApplet(context, id, "");
    }

    public static void openClipApplet(Context context, String id, String type) {
        try {
            ServiceCall call = new ServiceCall("SHQAppletService");
            call.setAction("open");
            JSONObject jsonObject = new JSONObject();
            // For id "42" the url parameter becomes the clip page URL followed by ?clipId=42, and
            // a null id is concatenated as the text null.
            jsonObject.put("url", ServiceUrls.clipPageUrl() + "?clipId=" + id);
            call.setParams(jsonObject);
            call.send();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setDarkStatusBar() {
        // On devices that cannot use a dark status bar font, the status bar is left untouched.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (helper != null) {
            helper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (helper != null) {
            helper.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (helper != null) {
            helper.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (helper != null) {
            // Resume passes a null first argument and true; the controller decides what they mean.
            helper.onResume(null, true);
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTheme(R.style.app_theme);
        setContentView(R.layout.activity_dating_main);
        clipId = getIntent().getStringExtra("clipId");
        type = getIntent().getStringExtra("type");
        initBaseViews();
        helper = new DatingMainController(this, findViewById(R.id.azm_ll_main), clipId);
        helper.onCreate(savedInstanceState, null);
        // type is applied only when it has non-blank text, so a missing or whitespace-only extra
        // leaves the controller without a setType call.
        if (StringUtils.isNotBlank(type)) helper.setType(type);
        topView = findViewById(R.id.top_view);
        // Status bar styling is applied last, once the layout and controller are in place.
        setDarkStatusBar();
    }
}
