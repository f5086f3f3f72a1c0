package modules.picker.task;

import android.content.Context;

import modules.picker.listener.MediaLoadCallback;

/** Loads the device's pictures only (see MediaLoadTask). */
public class ImageLoadTask implements Runnable {
    private final Context context;
    private final MediaLoadCallback callback;

    public ImageLoadTask(Context context, MediaLoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onLoaded(MediaLoadTask.load(context, true, false));
    }
}
