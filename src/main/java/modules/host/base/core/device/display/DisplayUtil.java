/*
 * Converts dp to whole pixels using the display density.
 */
package modules.host.base.core.device.display;

import android.content.Context;

/** Screen unit conversions. */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dp2px(Context context, float dp) {
        // For example, 10 dp at density 2.75 is 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
