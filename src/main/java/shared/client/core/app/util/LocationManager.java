/*
 * One shared instance wraps the platform location service. startLocation asks every enabled
 * provider for updates each second and posts the newest last-known fix. Each fix, first or later,
 * goes through deliver to the single callback that was set. stopLocation removes the one shared
 * listener, so updates stop for all providers at once.
 */
package shared.client.core.app.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

import app.common.base.core.util.Logger;

/**
 * The app's one source of position fixes, over Android's location service: the last known fix is
 * handed on at once (posted), later fixes as they come; null when no provider can be used. Fixes
 * arrive as AMapLocation.
 */
public final class LocationManager {
    public interface Callback {
        void onLocationChanged(AMapLocation location);
    }

    private static final LocationManager INSTANCE = new LocationManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Set by startLocation; calling stopLocation before any start does nothing.
     */
    private android.location.LocationManager system;
    private Callback callback;
    private final LocationListener listener = location -> deliver(location);

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    public void setLocationCallback(Callback callback) {
        this.callback = callback;
    }

    public void startLocation(Context context) {
        system = (android.location.LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        boolean started = false;
        try {
            for (String provider : system.getProviders(true)) {
                started = true;
                system.requestLocationUpdates(provider, 1000L, 0f, listener, Looper.getMainLooper());
                Location l = system.getLastKnownLocation(provider);
                // Keeps the newest fix by time: fixes at 5000 ms and 8000 ms leave the 8000 ms
                // one.
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
        } catch (SecurityException e) {
            Logger.warn("LocationManager", "no location permission", e);
        }
        final Location first = last;
        // With no enabled provider, null is posted so the caller learns there is no position. If
        // providers exist but none has a last fix, nothing is posted now and the first update
        // arrives through the listener. A permission failure inside the loop also posts nothing,
        // unless a fix was already found.
        if (first != null || !started) {
            main.post(() -> deliver(first));
        }
    }

    public void stopLocation() {
        if (system != null) {
            system.removeUpdates(listener);
        }
    }

    private void deliver(Location location) {
        if (callback != null) {
            callback.onLocationChanged(location == null ? null : new AMapLocation(location));
        }
    }
}
