package modules.picker.task;

import android.content.Context;

import modules.picker.listener.MediaLoadCallback;

/** Loads the device's videos only (see MediaLoadTask). */
public class VideoLoadTask extends MediaLoadTask {
    public VideoLoadTask(Context context, MediaLoadCallback callback) {
        super(context, callback, false, true);
    }
}
