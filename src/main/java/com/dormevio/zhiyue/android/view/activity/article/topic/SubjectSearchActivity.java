/*
 * Lists a clip's topics and returns the one tapped. startForResult passes clipId, onCreateContent
 * builds a vertical list, an AsyncQuery fetches the topics, and the callback adds one text row per
 * topic. A tap sets RESULT_OK with the subject id and finishes; leaving with back sets no result,
 * so the caller sees RESULT_CANCELED.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;

import app.shared.client.base.view.helper.AsyncQuery;

/**
 * Picks a topic of a clip, plainest form: the clip's topics as a list; a tap returns the topic's
 * id as "RESULT_SEARCH_SUBJECT_ID" with RESULT_OK.
 */
public class SubjectSearchActivity extends ZhiyueActivity {
    public LinearLayout list;

    public static void startForResult(Activity activity, String clipId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SubjectSearchActivity.class).putExtra("clipId", clipId), requestCode);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        setContentView(list);
        String clipId = getIntent().getStringExtra("clipId");
        new AsyncQuery<TopicAttentionMain>() {
            @Override
            public void query(Result r) throws Exception {
                // The arguments "hot", 0 and 20 are fixed, so only what this one call returns is
                // listed; no further requests are made.
                r.data = ZhiyueApplication.getInstance().getZhiyueModel().subjectList("hot", 0, 20, clipId);
            }
        }.setCallback((error, data, source) -> {
            // An error, a null response or null items leaves the list empty without any message.
            if (data == null || data.getItems() == null) {
                return;
            }
            for (TopicListBean subject : data.getItems()) {
                TextView item = new TextView(this);
                // Each row reads as # plus the topic title.
                item.setText("#" + subject.getTitle());
                item.setPadding(30, 30, 30, 30);
                // Each row's listener captures its own subject, so the id returned is the tapped
                // row's.
                item.setOnClickListener(v -> {
                    setResult(RESULT_OK, new Intent().putExtra("RESULT_SEARCH_SUBJECT_ID", subject.getSubjectId()));
                    finish();
                });
                list.addView(item);
            }
        }).execute();
    }
}
