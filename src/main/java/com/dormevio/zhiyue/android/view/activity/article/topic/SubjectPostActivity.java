package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

import java.util.ArrayList;

/** The post composer, plainest form: shows the media it is given ("medias") to post under clipId. */
public class SubjectPostActivity extends ZhiyueActivity {
    public static void start(Context context, String title, String content, String clipId, boolean showMedia, int maxLength,
                             boolean isVideo, ArrayList<CharSequence> medias, boolean fromDraft, String type,
                             String templateId, String effectId, String source) {
        Intent intent = new Intent(context, SubjectPostActivity.class);
        intent.putExtra("clipId", clipId);
        intent.putCharSequenceArrayListExtra("medias", medias);
        intent.putExtra("templateId", templateId);
        intent.putExtra("effectId", effectId);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        ArrayList<CharSequence> medias = getIntent().getCharSequenceArrayListExtra("medias");
        TextView text = new TextView(this);
        text.setText(medias == null ? "" : String.join("\n", medias));
        setContentView(text);
    }
}
