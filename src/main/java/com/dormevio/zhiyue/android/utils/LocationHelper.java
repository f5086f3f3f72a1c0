package com.dormevio.zhiyue.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.amap.api.location.AMapLocation;

import shared.client.core.app.util.LocationManager;

/**
 * One position fix for a screen, through the app's LocationManager: the listener hears the fix,
 * a failure (no provider or permission) or, after 10 s without either, a timeout.
 */
public class LocationHelper {
    public interface LocationListener {
        void onLocated(AMapLocation location);

        void onFailed();

        void onTimeout();
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationListener listener;
    private final Runnable timeout = () -> {
        LocationManager.getInstance().stopLocation();
        if (listener != null) {
            listener.onTimeout();
        }
    };

    public LocationHelper(Context context) {
        this.context = context;
    }

    /** Asks for the location permissions (request code given) when the context is an activity. */
    public void apply(int requestCode) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
        }
    }

    public void setLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        LocationManager manager = LocationManager.getInstance();
        manager.setLocationCallback(location -> {
            main.removeCallbacks(timeout);
            manager.stopLocation();
            if (listener == null) {
                return;
            }
            if (location == null) {
                listener.onFailed();
            } else {
                listener.onLocated(location);
            }
        });
        manager.startLocation(context);
        main.postDelayed(timeout, 10000);
    }
}
