/*
 * Shows a just-posted draft as a single text view. start passes the draft, clip id and address as
 * extras, and onCreateContent reads back only the draft.
 */
package com.dormevio.zhiyue.android.view.activity.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/** The article just posted, plainest form: its title and text. */
public class TougaoPreviewActivity extends ZhiyueActivity {
    public static void start(Activity activity, TougaoDraft draft, String clipId, String userId, int type, String address,
                             String location, boolean posted) {
        activity.startActivity(new Intent(activity, TougaoPreviewActivity.class).putExtra("draft", draft)
                .putExtra("clipId", clipId).putExtra("address", address));
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Read back as Serializable; if the extra is missing, draft is null.
        TougaoDraft draft = (TougaoDraft) getIntent().getSerializableExtra("draft");
        TextView text = new TextView(this);
        // Title and text are joined by a line break, so the screen is blank when there is no
        // draft; a null title or text shows as "null" through string concatenation.
        text.setText(draft == null ? "" : draft.getTitle() + "\n" + draft.getPostText());
        setContentView(text);
    }
}
