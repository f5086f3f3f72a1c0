/*
 * Screen shown after a live session ends. It reads the host's avatar, name, viewer count and
 * duration from intent extras, shows them, and closes when the button is tapped.
 */
package com.dormevio.zhiyue.android.view.activity.live;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taianquan.R;

import app.common.base.core.image.ImageLoaderHelper;
import app.common.base.core.util.TimeFormatter;

public class LiveEndActivity extends Activity {

    public ImageView img;
    public TextView nickName;
    public TextView viewerCount;
    public TextView timeView;
    public Button btn;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_end);

        // The viewer count arrives as a String and is shown as is. The duration is a long that
        // defaults to 0 when the extra is missing.
        String avar = getIntent().getStringExtra("avar");
        String nickname = getIntent().getStringExtra("name");
        String viewer = getIntent().getStringExtra("count");
        long time = getIntent().getLongExtra("time", 0);

        img = findViewById(R.id.img);
        nickName = findViewById(R.id.name);
        viewerCount = findViewById(R.id.viewer_count);
        timeView = findViewById(R.id.live_time);
        btn = findViewById(R.id.btn);

        // A null or empty avatar string gets the default avatar instead of a load attempt.
        if (!TextUtils.isEmpty(avar)) {
            ImageLoaderHelper.getInstance().displayImage(img, Uri.parse(avar), ImageLoaderHelper.getAvatarOptions());
        } else {
            img.setImageResource(R.drawable.default_avatar_ios7);
        }
        nickName.setText(nickname);
        viewerCount.setText(viewer);
        // 分钟转换为秒
        timeView.setText(TimeFormatter.formatSeconds(time * 60));

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
