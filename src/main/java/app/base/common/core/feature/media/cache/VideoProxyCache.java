package app.base.common.core.feature.media.cache;

/** Where preview videos are played from: no local cache here, so the address is played as given. */
public final class VideoProxyCache {
    private VideoProxyCache() {
    }

    public static void init() {
    }

    public static String getProxyUrl(String url) {
        return url;
    }
}
