package app.client.common.core.api.config.server;

import shared.client.core.app.api.host.config.ApiSettings;

/** The server's address, from the host setting. */
public final class ServerConfig {
    private ServerConfig() {
    }

    public static String getBaseUrl() {
        return ApiSettings.currentHost.getValue();
    }
}
