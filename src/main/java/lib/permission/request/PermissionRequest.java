/*
 * with and permission build the request. request then checks each name and calls hasPermission at
 * once if none is missing. Otherwise it adds a headless RequestFragment that asks the system only
 * for the missing names. The fragment sorts the results into granted and denied, calls the
 * callback once and removes itself.
 */
package lib.permission.request;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks the system for runtime permissions on behalf of an activity and tells the callback which
 * were granted and which denied. Permissions already held are answered at once.
 */
public class PermissionRequest {
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(FragmentActivity activity) {
        return new PermissionRequest(activity);
    }

    /**
     * Names build up across calls, and duplicates are kept.
     */
    public PermissionRequest permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public void request(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            // Passes the whole list, including names already held; an empty list also ends here,
            // with true.
            callback.hasPermission(permissions, true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        // These fields must be set before the commit, because the fragment's onCreate reads asked
        // to start the system request.
        fragment.asked = missing.toArray(new String[0]);
        // commitNow runs the transaction at once. The tag is fixed, so overlapping requests add
        // fragments that share one tag.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission_request").commitNow();
    }

    /** Headless fragment that receives the system's answer. */
    public static class RequestFragment extends Fragment {
        PermissionCallback callback;
        String[] asked;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system has null fields, because they are not saved, so
            // it asks for nothing.
            if (asked != null) {
                requestPermissions(asked, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            // names and results are parallel arrays. For example, CAMERA granted and RECORD_AUDIO
            // denied gives noPermission([RECORD_AUDIO], false).
            for (int i = 0; i < names.length; i++) {
                (results[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(names[i]);
            }
            if (callback != null) {
                if (denied.isEmpty()) {
                    // granted holds only the names asked for now, not those held before the
                    // request.
                    callback.hasPermission(granted, true);
                } else {
                    // isAllDenied is true only when nothing was granted; the granted names are not
                    // reported here.
                    callback.noPermission(denied, granted.isEmpty());
                }
            }
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
