package base.app.core.common.util;

/**
 * The build's flags: this is a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;

    private BuildConfig() {
    }

    /** Whether the build talks to the test server; the server's address comes from the setting. */
    public static final boolean testServer = false;
}
