/*
 * Forwards a permission result to the wrapped callback, if there is one, then finishes the
 * activity, whether permissions were granted or denied.
 */
package lib.app.base.core.ui.activity;

import android.app.Activity;

import java.util.List;

import lib.permission.request.PermissionCallback;

/**
 * Passes a permission answer on to the waiting callback and closes the screen that asked.
 */
public class PermissionResultListener implements PermissionCallback {
    private final Activity activity;
    private final PermissionCallback callback;

    public PermissionResultListener(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void hasPermission(List<String> granted, boolean isAllGranted) {
        // A null callback is allowed; the screen still closes.
        if (callback != null) {
            callback.hasPermission(granted, isAllGranted);
        }
        // finish() comes after the callback, so the callback runs before the activity starts
        // finishing.
        activity.finish();
    }

    @Override
    public void noPermission(List<String> denied, boolean isAllDenied) {
        if (callback != null) {
            callback.noPermission(denied, isAllDenied);
        }
        activity.finish();
    }
}
