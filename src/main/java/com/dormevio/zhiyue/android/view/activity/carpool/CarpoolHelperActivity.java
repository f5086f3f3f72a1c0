package com.dormevio.zhiyue.android.view.activity.carpool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/** The carpool helper of a clip, plainest form: names the clip it was opened for. */
public class CarpoolHelperActivity extends ZhiyueActivity {
    public static void start(Context context, String clipId) {
        context.startActivity(new Intent(context, CarpoolHelperActivity.class).putExtra("clipId", clipId));
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        TextView text = new TextView(this);
        text.setText("拼车助手 " + getIntent().getStringExtra("clipId"));
        setContentView(text);
    }
}
