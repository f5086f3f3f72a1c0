/*
 * Shows a single done button. A tap asks resultPath for a file path and answers RESULT_OK with it
 * under "path", or answers RESULT_CANCELED if making the file throws, and then finishes. Every
 * static starter ends in startCaptureWithAudio, which puts the feature and the audio flag into the
 * Intent as "btnFeature" and "withAudio".
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import java.io.File;
import java.io.IOException;

/**
 * Camera recording for the picker. The camera is a device part: done writes the recording file
 * (empty here) and answers RESULT_OK with its "path".
 */
public class VideoRecordActivity extends Activity {
    /**
     * Passes feature 258, the same value that startVideoWithAudio passes.
     */
    public static void startVideo(Activity activity, int requestCode) {
        startCaptureWithAudio(activity, 258, requestCode, false);
    }

    public static void startVideoWithAudio(Activity activity, int requestCode, boolean withAudio) {
        startCaptureWithAudio(activity, 258, requestCode, withAudio);
    }

    public static void startCapture(Activity activity, int feature, int requestCode) {
        startCaptureWithAudio(activity, feature, requestCode, false);
    }

    public static void startCaptureWithAudio(Activity activity, int feature, int requestCode, boolean withAudio) {
        activity.startActivityForResult(new Intent(activity, VideoRecordActivity.class)
                .putExtra("btnFeature", feature).putExtra("withAudio", withAudio), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> {
            try {
                // resultPath can be overridden, so a subclass can answer with an existing file
                // instead of a new one.
                setResult(RESULT_OK, new Intent().putExtra("path", resultPath()));
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
            finish();
        });
        setContentView(done);
    }

    /** The file done answers with: a new (empty) recording. */
    protected String resultPath() throws IOException {
        // The current time in milliseconds keeps names distinct, as in record_<millis>.mp4.
        // createNewFile returns false without error when the name already exists, and the path is
        // returned either way.
        File file = new File(getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
        file.createNewFile();
        return file.getAbsolutePath();
    }
}
