package base.app.ad;

/**
 * What a splash ad reports while it loads and shows.
 */
public interface SplashAdListener {
    void onSplashClosed();

    void onSplashAdFailToLoad();

    void onSplashAdLoaded();
}
