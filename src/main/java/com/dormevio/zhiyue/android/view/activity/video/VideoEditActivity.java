package com.dormevio.zhiyue.android.view.activity.video;

import android.app.Activity;
import android.content.Intent;

/** Video trimming: done answers RESULT_OK with the video's "path" (the clip is kept whole). */
public class VideoEditActivity extends VideoRecordActivity {
    public static void start(Activity activity, String path, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VideoEditActivity.class).putExtra("path", path), requestCode);
    }

    @Override
    protected String resultPath() {
        return getIntent().getStringExtra("path");
    }
}
