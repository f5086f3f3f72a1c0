package lib.core.base.app.api.net.config;

import lib.app.base.core.config.UrlConfig;

/** The current server's address, base of the pages' relative links. */
public final class API {
    private API() {
    }

    public static String getBaseUrl() {
        return UrlConfig.getBaseUrl();
    }
}
