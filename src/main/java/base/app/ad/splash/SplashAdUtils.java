package base.app.ad.splash;

import android.content.Context;
import android.view.View;

/**
 * Plays the splash ad's closing animation: the ad's view fades out over the window.
 */
public final class SplashAdUtils {
    private static SplashAdUtils instance;

    private SplashAdUtils() {
    }

    public static synchronized SplashAdUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SplashAdUtils();
        }
        return instance;
    }

    public void startSplashAnimation(View splashView, View decorView) {
        if (splashView != null) {
            splashView.animate().alpha(0f).setDuration(300).start();
        }
    }
}
