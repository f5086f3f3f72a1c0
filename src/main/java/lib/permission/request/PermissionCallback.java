package lib.permission.request;

import java.util.List;

/**
 * The answer to a permission request.
 */
public interface PermissionCallback {
    void hasPermission(List<String> granted, boolean isAllGranted);

    void noPermission(List<String> denied, boolean isAllDenied);
}
