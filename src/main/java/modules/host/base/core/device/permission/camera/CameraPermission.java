/*
 * Checks CAMERA against the application context from ZhiyueApplication, so no activity is needed;
 * it only reports and never asks the user.
 */
package modules.host.base.core.device.permission.camera;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.dormevio.zhiyue.android.ZhiyueApplication;

/** Whether the app may use the camera. */
public final class CameraPermission {
    private CameraPermission() {
    }

    public static boolean isGranted() {
        return ContextCompat.checkSelfPermission(ZhiyueApplication.getInstance(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }
}
