/*
 * Stand-in for the ad service's splash ad, which no registry serves: no ad is ever filled, so
 * loadAdAndShow reports a failed load to the listener and shows nothing.
 */
package base.app.ad.splash;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import base.app.ad.SplashAdListener;

public class SplashAd {
    private final SplashAdListener listener;

    public SplashAd(Activity activity, String appId, String slotId, String userId, SplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAdAndShow(FrameLayout container) {
        container.post(listener::onSplashAdFailToLoad);
    }

    public View getSplashView() {
        return null;
    }
}
