package modules.host.base.core.util.capture;

import android.app.Activity;

import app.common.base.core.util.Logger;

/** Called before the camera is opened from a screen. */
public final class CaptureHelper {
    private CaptureHelper() {
    }

    public static void beforeCapture(Activity activity) {
        Logger.debug("CaptureHelper", "capture from " + activity.getClass().getSimpleName());
    }
}
