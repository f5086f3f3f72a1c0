/*
 * Thin wrapper over PermissionRequest. with creates the request for an activity, permission adds
 * names and returns this for chaining, and request passes the callback on. Call permission before
 * request, as in with(a).permission(CAMERA).request(cb).
 */
package shared.lib.permission;

import androidx.fragment.app.FragmentActivity;

import lib.permission.request.PermissionCallback;
import lib.permission.request.PermissionRequest;

/**
 * The name some screens use for the app's PermissionRequest.
 */
public final class PermissionHelper {
    private final PermissionRequest request;

    private PermissionHelper(FragmentActivity activity) {
        request = PermissionRequest.with(activity);
    }

    public static PermissionHelper with(FragmentActivity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper permission(String... names) {
        request.permission(names);
        return this;
    }

    public void request(PermissionCallback callback) {
        request.request(callback);
    }
}
