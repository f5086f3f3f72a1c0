package app.core.base.main.ui.page.navigation;

import android.R;
import android.app.Activity;
import android.app.AlertDialog;

/** Tells the user the app now shows another city (with the server's note, if any); OK closes the screen. */
public final class AppSwitchDialog {
    private AppSwitchDialog() {
    }

    public static void show(Activity activity, String appId) {
        showWithMessage(activity, appId, "已切换城市");
    }

    public static void showWithMessage(Activity activity, String appId, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.ok, (d, which) -> activity.finish()).show();
    }
}
