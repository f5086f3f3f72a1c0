/*
 * Turns a count of seconds into clock-style text, adding the hour part only when it is above zero.
 */
package app.common.base.core.util;

import java.util.Locale;

/** Durations as text. */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    /** 3725 gives "01:02:05", 125 gives "02:05". */
    public static String formatSeconds(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        // Hours are not wrapped at 24: 90000 seconds give "25:00:00".
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
