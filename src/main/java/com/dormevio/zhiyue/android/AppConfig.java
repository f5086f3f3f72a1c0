package com.dormevio.zhiyue.android;

import android.content.Context;

import com.taianquan.R;

/**
 * The app's build-time settings, read from its resources.
 */
public class AppConfig {
    private final AdConfig adConfig;

    public AppConfig(Context context) {
        adConfig = new AdConfig(context.getString(R.string.ad_app_id), context.getString(R.string.ad_splash_slot));
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public static class AdConfig {
        private final String adAppId;
        private final String adSplashSlot;

        AdConfig(String adAppId, String adSplashSlot) {
            this.adAppId = adAppId;
            this.adSplashSlot = adSplashSlot;
        }

        public String getAdAppId() {
            return adAppId;
        }

        public String getAdSplashSlot() {
            return adSplashSlot;
        }
    }

    // city choice: the app (city) the client shows now
    private String currentAppId;

    public String getCurrentAppId() {
        return currentAppId;
    }

    public void setCurrentAppId(String currentAppId) {
        this.currentAppId = currentAppId;
    }

    // jobs: the résumé preview page's path on the server
    public String getResumePreviewPath() {
        return "/zhipin/resume/preview";
    }
}
