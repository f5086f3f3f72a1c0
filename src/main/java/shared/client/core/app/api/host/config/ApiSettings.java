package shared.client.core.app.api.host.config;

import com.dormevio.zhiyue.android.api.ApiHost;

/**
 * The server environment the app talks to now.
 */
public final class ApiSettings {
    public static ApiHost currentHost = ApiHost.Release;

    private ApiSettings() {
    }
}
