package i.app.core.common.ui.activity.video;

import android.net.Uri;
import android.view.View;

import com.dormevio.zhiyue.android.view.activity.video.VideoRecordPublishActivity;

import java.io.File;

/** On the main thread after a frame was saved: shows the photo and offers keep or drop. */
public class CapturedPhotoRunnable implements Runnable {
    private final VideoRecordPublishActivity activity;

    public CapturedPhotoRunnable(VideoRecordPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.savePath = activity.capturedFramePath;
        activity.photoImage.setImageURI(Uri.fromFile(new File(activity.savePath)));
        activity.photoImage.setVisibility(View.VISIBLE);
        activity.previewView.setVisibility(View.GONE);
        activity.captureLayout.setEnabled(true);
        activity.captureLayout.showTypeButtons();
    }
}
