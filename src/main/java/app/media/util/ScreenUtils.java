package app.media.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** The screen's size in pixels. */
public final class ScreenUtils {
    public static int width = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int height = Resources.getSystem().getDisplayMetrics().heightPixels;

    private ScreenUtils() {
    }

    // posting: the screen's width and height of a context
    public static int[] getScreenSize(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return new int[]{m.widthPixels, m.heightPixels};
    }
}
