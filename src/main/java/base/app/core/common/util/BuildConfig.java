package base.app.core.common.util;

/**
 * The build's flags: this is a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;

    private BuildConfig() {
    }
}
