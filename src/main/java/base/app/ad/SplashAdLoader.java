package base.app.ad;

import android.app.Activity;

import base.app.ad.splash.SplashAd;
import base.app.ad.splash.SplashAdHolder;

/**
 * Loads the splash ad of an ad app id into a slot for a user; the ad reports to the listener.
 */
public class SplashAdLoader {
    private final String appId;
    private final SplashAdListener listener;
    private SplashAd splashAd;

    public SplashAdLoader(Activity activity, String appId, SplashAdListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    public void prepare(Activity activity, String slotId, String userId) {
        splashAd = new SplashAd(activity, appId, slotId, userId, listener);
        SplashAdHolder.splashAd = splashAd;
    }

    public SplashAd getSplashAd() {
        return splashAd;
    }
}
