/*
 * Reads the chosen template and the list of picked items from the starting Intent, and shows them
 * as one text line: the template's name, then the item count in brackets.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.template.VideoTemplateBvo;

import java.util.ArrayList;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/** One-key piece: the chosen template ("template_data") applied to the picked items ("selectItems"). */
public class AKeyPieceActivity extends ZhiyueActivity {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // A missing template shows as an empty name and a missing list as a count of 0, so the
        // screen opens even without either extra; e.g. a template named Spring with three items
        // reads "Spring (3)".
        VideoTemplateBvo.DataDTO template = (VideoTemplateBvo.DataDTO) getIntent().getSerializableExtra("template_data");
        ArrayList<String> items = getIntent().getStringArrayListExtra("selectItems");
        TextView text = new TextView(this);
        text.setText((template == null ? "" : template.getName()) + " (" + (items == null ? 0 : items.size()) + ")");
        setContentView(text);
    }
}
