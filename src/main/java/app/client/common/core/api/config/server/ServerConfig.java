package app.client.common.core.api.config.server;

import lib.app.base.core.config.UrlConfig;

/** The server's address, from the host setting (see UrlConfig). */
public final class ServerConfig {
    private ServerConfig() {
    }

    public static String getBaseUrl() {
        return UrlConfig.getBaseUrl();
    }
}
