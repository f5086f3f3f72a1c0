/*
 * Names of the entries kept through Preferences. Sharing them here means every reader and writer
 * of a setting uses the same string; the class holds only constants.
 */
package shared.client.core.app;

/**
 * Keys of the stored settings.
 */
public final class PrefKeys {
    public static final String KEY_API_HOST = "api_host";
    public static final String KEY_TEST_HOST = "test_host";
    public static final String KEY_API_SWITCH = "api_switch";
    public static final String KEY_API_SWITCH_REMOTE = "api_switch_remote";
    public static final String KEY_XBRID_SWITCH = "xbrid_switch";
    public static final String KEY_XBRID_SWITCH_REMOTE = "xbrid_switch_remote";

    private PrefKeys() {
    }
}
