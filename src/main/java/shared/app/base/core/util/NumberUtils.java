package shared.app.base.core.util;

/** Numbers from text. */
public final class NumberUtils {
    private NumberUtils() {
    }

    /** The number s says, 0 when it says none. */
    public static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
