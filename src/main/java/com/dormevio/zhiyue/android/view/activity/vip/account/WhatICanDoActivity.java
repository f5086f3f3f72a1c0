/*
 * Opens with the "content" extra already in a text field. On save it answers RESULT_OK with the
 * field's current text under the same "content" key, then finishes. Leaving without saving sets no
 * result, so the caller receives RESULT_CANCELED and keeps its old text.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/** What a person offers to do (plainest form): shows the text it is given and returns it as "content" with RESULT_OK. */
public class WhatICanDoActivity extends ZhiyueActivity {
    public EditText contentInput;
    public Button saveButton;

    public static void startForResult(Activity activity, int requestCode, String content, boolean fromIdentity) {
        activity.startActivityForResult(new Intent(activity, WhatICanDoActivity.class).putExtra("content", content), requestCode);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        contentInput = new EditText(this);
        contentInput.setHint("我能做什么");
        // A null extra leaves the field empty, so a first edit starts blank.
        contentInput.setText(getIntent().getStringExtra("content"));
        saveButton = new Button(this);
        saveButton.setText("保存");
        root.addView(contentInput);
        root.addView(saveButton);
        setContentView(root);
        saveButton.setOnClickListener(v -> {
            // The text is returned as typed, untrimmed, even when it is empty.
            setResult(RESULT_OK, new Intent().putExtra("content", contentInput.getText().toString()));
            finish();
        });
    }
}
