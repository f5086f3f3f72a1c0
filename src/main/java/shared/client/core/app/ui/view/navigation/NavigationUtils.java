package shared.client.core.app.ui.view.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.common.base.core.util.ToastUtil;

/**
 * Hands a route from one point to another to whatever map app the device has (a geo: link).
 */
public final class NavigationUtils {
    private NavigationUtils() {
    }

    public static void startNavigation(Activity activity, double fromLat, double fromLng, String title, double toLat, double toLng) {
        Uri uri = Uri.parse("geo:" + toLat + "," + toLng + "?q=" + toLat + "," + toLng + "(" + Uri.encode(title == null ? "" : title) + ")");
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity, "没有可用的地图应用");
        }
    }
}
