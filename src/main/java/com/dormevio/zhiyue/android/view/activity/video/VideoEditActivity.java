package com.dormevio.zhiyue.android.view.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

/** Video trimming: done answers RESULT_OK with the video's "path" (the clip is kept whole). */
public class VideoEditActivity extends Activity {
    public static void start(Activity activity, String path, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VideoEditActivity.class).putExtra("path", path), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("path", getIntent().getStringExtra("path")));
            finish();
        });
        setContentView(done);
    }
}
