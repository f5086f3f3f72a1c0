/*
 * Converts dp to pixels with the context's density and reports screen sizes in pixels. The static
 * fields are read once from the system resources when the class loads, while getScreenWidth reads
 * the context's current metrics on each call.
 */
package app.base.common.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Screen unit conversions. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // posting: the screen's size in pixels
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    /**
     * Fixed at class load, so it keeps the value it had then after a rotation.
     */
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    public static int getScreenWidth(Context context, boolean landscape) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        // Picks by the flag, not by the current orientation: a 1080x2340 screen gives 2340 for
        // landscape and 1080 otherwise.
        return landscape ? Math.max(m.widthPixels, m.heightPixels) : Math.min(m.widthPixels, m.heightPixels);
    }
}
