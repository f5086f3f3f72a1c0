package i.app.core.common.ui.activity.video;

import android.graphics.BitmapFactory;
import android.view.View;

import com.dormevio.zhiyue.android.view.activity.video.VideoRecordPublishActivity;

/** On the main thread after a frame was saved: shows the photo and offers keep or drop. */
public class CapturedPhotoRunnable implements Runnable {
    private final VideoRecordPublishActivity activity;

    public CapturedPhotoRunnable(VideoRecordPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.savePath = activity.capturedFramePath;
        activity.photoImage.setImageBitmap(BitmapFactory.decodeFile(activity.savePath));
        activity.photoImage.setVisibility(View.VISIBLE);
        activity.previewView.setVisibility(View.GONE);
        activity.captureLayout.setEnabled(true);
        activity.captureLayout.showTypeButtons();
    }
}
