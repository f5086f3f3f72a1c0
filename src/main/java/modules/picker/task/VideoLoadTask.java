package modules.picker.task;

import android.content.Context;

import modules.picker.listener.MediaLoadCallback;

/** Loads the device's videos only (see MediaLoadTask). */
public class VideoLoadTask implements Runnable {
    private final Context context;
    private final MediaLoadCallback callback;

    public VideoLoadTask(Context context, MediaLoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onLoaded(MediaLoadTask.load(context, false, true));
    }
}
