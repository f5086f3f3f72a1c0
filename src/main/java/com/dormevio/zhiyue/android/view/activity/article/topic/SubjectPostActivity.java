/*
 * A compose screen. start packs the text, clip, media paths and post settings into intent extras,
 * and onCreateContent fills the edit box and media list from them. The publish button runs an
 * AsyncQuery that uploads the media and then posts the article, and a zero result code closes the
 * screen with RESULT_OK. The extras are the only state shared between start and publish, which
 * reads them again from getIntent. The button stays disabled while the request runs, so a second
 * tap cannot post twice.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.taianquan.R;

import java.util.ArrayList;
import java.util.List;

import app.client.common.core.util.InputUtils;
import app.common.base.core.util.ToastUtil;
import app.shared.client.base.view.helper.AsyncQuery;

/**
 * The post composer, plainest form: the text (at most maxLength), the media it is given
 * ("medias"), and a publish button that uploads the media and posts them under clipId with the
 * type, template and effect it was started with, then closes.
 */
public class SubjectPostActivity extends ZhiyueActivity {
    public static void start(Context context, String title, String content, String clipId, boolean showMedia, int maxLength,
                             boolean isVideo, ArrayList<CharSequence> medias, boolean fromDraft, String type,
                             String templateId, String effectId, String source) {
        Intent intent = new Intent(context, SubjectPostActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("clipId", clipId);
        intent.putExtra("showMedia", showMedia);
        intent.putExtra("maxLength", maxLength);
        intent.putCharSequenceArrayListExtra("medias", medias);
        intent.putExtra("type", type);
        intent.putExtra("templateId", templateId);
        intent.putExtra("effectId", effectId);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    private EditText contentEdit;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_subject_post);
        final Intent intent = getIntent();
        final ArrayList<CharSequence> medias = intent.getCharSequenceArrayListExtra("medias");
        contentEdit = findViewById(R.id.spa_et_content);
        // Caps the typed text at maxLength, which falls back to 300 when the extra is missing.
        InputUtils.limitLength(contentEdit, intent.getIntExtra("maxLength", 300));
        contentEdit.setText(intent.getStringExtra("content"));
        TextView mediaText = findViewById(R.id.spa_tv_medias);
        // Each media path goes on its own line; with no media the text is empty.
        mediaText.setText(medias == null ? "" : String.join("\n", medias));
        // The media list is shown unless showMedia was passed as false.
        mediaText.setVisibility(intent.getBooleanExtra("showMedia", true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.spa_btn_publish).setOnClickListener(v -> publish(medias));
    }

    private void publish(final List<CharSequence> medias) {
        final Intent intent = getIntent();
        final String text = contentEdit.getText().toString();
        final View button = findViewById(R.id.spa_btn_publish);
        // Disabled until the callback, which re-enables it on every outcome so the user can retry.
        button.setEnabled(false);
        new AsyncQuery<ActionMessage>() {
            @Override
            public void query(Result r) throws Exception {
                ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
                List<ImageDraftImpl> files = new ArrayList<>();
                if (medias != null) {
                    for (CharSequence media : medias) {
                        files.add(new ImageDraftImpl(media.toString(), true));
                    }
                }
                // Uploads first, then posts: uploadImages returns one string joined by commas (two
                // files give "a,b"), which becomes the media argument of postMedia. The other
                // arguments are clipId, title, the typed text, type, template and effect.
                r.data = model.postMedia(intent.getStringExtra("clipId"), intent.getStringExtra("title"), text,
                        model.uploadImages(getContentResolver(), files, ","), intent.getStringExtra("type"),
                        intent.getStringExtra("templateId"), intent.getStringExtra("effectId"));
            }
        }.setCallback((error, answer, source) -> {
            // Outcomes in order: an error is shown as a toast; a zero code sets RESULT_OK and
            // closes; any other answer shows its message; a null answer with no error only
            // re-enables the button.
            button.setEnabled(true);
            if (error != null) {
                ToastUtil.showException(this, error);
            } else if (answer != null && answer.getCode() == 0) {
                setResult(RESULT_OK);
                finish();
            } else if (answer != null) {
                ToastUtil.show(this, answer.getMessage());
            }
        }).execute();
    }
}
