package base.app.ad.splash;

/**
 * The splash ad last prepared, kept for the close animation.
 */
public final class SplashAdHolder {
    public static SplashAd splashAd;

    private SplashAdHolder() {
    }
}
