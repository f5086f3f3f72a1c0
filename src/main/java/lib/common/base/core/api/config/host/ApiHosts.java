package lib.common.base.core.api.config.host;

import lib.app.base.core.config.UrlConfig;

/** The current server's address, base of the pages' relative links. */
public final class ApiHosts {
    private ApiHosts() {
    }

    public static String getBaseUrl() {
        return UrlConfig.getBaseUrl();
    }
}
