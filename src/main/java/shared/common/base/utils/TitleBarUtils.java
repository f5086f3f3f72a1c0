package shared.common.base.utils;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * The screens' title bar: its title text, and its back button closing the screen.
 */
public final class TitleBarUtils {
    private TitleBarUtils() {
    }

    public static void setTitle(Activity activity, Toolbar toolbar, TextView titleView, String title) {
        titleView.setText(title);
        toolbar.setNavigationOnClickListener(v -> activity.finish());
    }

    public static void initTitleBar(Activity activity, Toolbar toolbar, TextView titleView, String title) {
        setTitle(activity, toolbar, titleView, title);
    }
}
