package lib.app.base.core.config;

import shared.client.core.app.api.host.config.ApiSettings;

/**
 * Addresses of the app's pages on the current server.
 */
public final class UrlConfig {
    private UrlConfig() {
    }

    public static String getBaseUrl() {
        return ApiSettings.currentHost.getValue();
    }

    public static String getAppletUrl() {
        return getBaseUrl() + "/applet/index.html";
    }
}
