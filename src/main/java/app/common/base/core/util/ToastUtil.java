/*
 * Shows short toasts from static methods; every alias ends in show or shares its short duration,
 * and the exception variants show the exception's message.
 */
package app.common.base.core.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the screens' messages.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId is resolved through context, so it must name a string resource.
     */
    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showText(Context context, String msg) {
        show(context, msg);
    }

    public static void showWithGravity(Context context, String msg, int gravity, int xOffset, int yOffset) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    public static void showException(Context context, Exception e) {
        // A null exception shows an empty toast; a null message shows the text "null" through
        // String.valueOf.
        show(context, e == null ? "" : String.valueOf(e.getMessage()));
    }

    public static void showError(Context context, Exception e) {
        showException(context, e);
    }
}
