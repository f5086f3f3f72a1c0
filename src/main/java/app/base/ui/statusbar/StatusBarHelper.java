/*
 * Makes the status bar transparent and switches its icons between dark and light through the decor
 * view's system UI flags. Call setupWindow first so the window draws the bar's background, then
 * pick a style for day or night. The light-bar flag exists from Android M, which is what
 * isSupported checks.
 */
package app.base.ui.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Status bar styling: a see-through bar with dark (day) or light (night) icons. */
public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    public static boolean isSupported() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which the style methods use, was added in API 23.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static void setupWindow(Window window) {
        // Without this flag the window does not draw the bar background, and the colour set next
        // would have no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void applyDayStyle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Setting the light-bar flag gives dark icons; OR-ing keeps the other system UI flags.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void applyNightStyle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Clearing only the light-bar flag restores light icons and leaves the rest unchanged.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
