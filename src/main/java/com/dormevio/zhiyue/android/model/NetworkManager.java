/*
 * Answers whether the device is online by asking the system ConnectivityManager afresh on each
 * call.
 */
package com.dormevio.zhiyue.android.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Whether the device is online. */
public class NetworkManager {
    private final Context context;

    public NetworkManager(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null; a network that is still connecting counts as offline.
        return info != null && info.isConnected();
    }
}
