package shared.app.base.core.config;

import lib.app.base.core.config.UrlConfig;

/** Addresses of the applet pages on the current server. */
public final class ServiceUrls {
    private ServiceUrls() {
    }

    public static String clipPageUrl() {
        return UrlConfig.getBaseUrl() + "/applet/clip.html";
    }
}
