package modules.picker.task;

import android.content.Context;

import modules.picker.listener.MediaLoadCallback;

/** Loads the device's pictures only (see MediaLoadTask). */
public class ImageLoadTask extends MediaLoadTask {
    public ImageLoadTask(Context context, MediaLoadCallback callback) {
        super(context, callback, true, false);
    }
}
