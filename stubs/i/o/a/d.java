/*
 * Stand-in for the request builder of an old runtime-permission library (obfuscated as i.o.a.d),
 * which no registry serves. It asks nothing of the user: it answers from the permissions the app
 * holds now. g = with(activity), a = constantRequest(), e = permission(...), f = request(callback),
 * b = open the app's system settings page.
 */
package i.o.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class d {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private d(Activity activity) {
        this.activity = activity;
    }

    public static d g(Activity activity) {
        return new d(activity);
    }

    public d a() {
        return this;
    }

    public d e(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    /** All held: hasPermission(all, true). Otherwise noPermission(missing, quick), quick when no rationale would be shown. */
    public void f(a callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean quick = true;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else {
                denied.add(p);
                quick &= !activity.shouldShowRequestPermissionRationale(p);
            }
        }
        if (denied.isEmpty()) {
            callback.hasPermission(granted, true);
        } else {
            callback.noPermission(denied, quick);
        }
    }

    public static void b(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
