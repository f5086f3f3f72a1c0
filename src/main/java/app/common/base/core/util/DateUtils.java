package app.common.base.core.util;

import java.util.Calendar;

/** Dates as the app's forms use them. */
public final class DateUtils {
    private DateUtils() {
    }

    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
