/*
 * Reports the type of the device's active network connection.
 */
package app.shared.lib.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The device's network: getNetworkType is the connection's type (ConnectivityManager.TYPE_*), -1 when offline. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Returns -1 when there is no connectivity service, no active network, or the network is
        // not connected; a connected Wi-Fi network gives TYPE_WIFI.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
}
