/*
 * Holds the display width and height in pixels, read once from the system resources when the class
 * loads.
 */
package app.common.base.core.utils;

import android.content.res.Resources;

/** The screen's size in pixels. */
public final class ScreenSize {
    public static int width = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int height = Resources.getSystem().getDisplayMetrics().heightPixels;

    private ScreenSize() {
    }
}
