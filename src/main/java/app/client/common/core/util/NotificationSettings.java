/*
 * Opens the system's notification settings screen for this app's package.
 */
package app.client.common.core.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/** Opens the system's notification settings of this app. */
public final class NotificationSettings {
    private NotificationSettings() {
    }

    public static void open(Context context) {
        // The package extra tells the settings screen which app's notifications to show; the
        // action exists from API 26.
        context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()));
    }
}
