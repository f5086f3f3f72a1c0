package app.core.base.common.api.web.url;

import lib.app.base.core.config.UrlConfig;

/**
 * Addresses of the server's web pages and stored pictures.
 */
public final class UrlHelper {
    private UrlHelper() {
    }

    /** The web pages' root, ending in "/". */
    public static String getWebHost() {
        return UrlConfig.getBaseUrl() + "/";
    }

    /** The address of a picture the server stores under path. */
    public static String toImageUrl(String path) {
        return getWebHost() + "img/" + path;
    }
}
