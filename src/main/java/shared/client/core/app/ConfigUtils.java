package shared.client.core.app;

import base.app.core.common.util.BuildConfig;

/**
 * The build's configuration as the app's screens ask for it.
 */
public final class ConfigUtils {
    private ConfigUtils() {
    }

    public static boolean isDebugMode() {
        return BuildConfig.DEBUG;
    }
}
