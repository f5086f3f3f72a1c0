package com.dormevio.zhiyue.android.view.activity.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/** After a post: offers to push it to chosen readers, plainest form: shows the server's push message. */
public class ExactPushActivity extends ZhiyueActivity {
    public static void start(Context context, String pushMessage) {
        context.startActivity(new Intent(context, ExactPushActivity.class).putExtra("pushMessage", pushMessage));
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("pushMessage"));
        setContentView(text);
    }
}
