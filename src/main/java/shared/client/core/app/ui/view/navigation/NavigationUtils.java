package shared.client.core.app.ui.view.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.common.base.core.util.ToastUtil;

/**
 * Hands a route from one point to another to the map (AMap's navigation link, which its app or,
 * without it, a browser opens). A start of 0,0 is no position: the map then starts where the
 * user is.
 */
public final class NavigationUtils {
    private NavigationUtils() {
    }

    public static void startNavigation(Activity activity, double fromLat, double fromLng, String title, double toLat, double toLng) {
        String from = fromLat == 0 && fromLng == 0 ? "" : "from=" + fromLng + "," + fromLat + "&";
        Uri uri = Uri.parse("https://uri.amap.com/navigation?" + from + "to=" + toLng + "," + toLat + ","
                + Uri.encode(title == null ? "" : title) + "&mode=car&coordinate=gaode&callnative=1");
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity, "没有可用的地图应用");
        }
    }
}
