package modules.picker.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Unit conversion and the month label of the grid's time indicator. */
public final class PickerUtil {
    private PickerUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Time in ms as "2024/05". */
    public static String getImageTime(long time) {
        return new SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(new Date(time));
    }
}
