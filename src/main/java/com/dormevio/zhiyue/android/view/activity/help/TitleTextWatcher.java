/*
 * Watches the title field and, after each edit, caps the trimmed title at 50 characters, updates
 * the n/50 counter, lets the submit button be clicked only from 5 characters up, and copies the
 * title into the activity's draft, creating the draft on first use.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;

class TitleTextWatcher implements TextWatcher {
    final HelpTougaoActivity activity;
    final Button submitButton;

    TitleTextWatcher(HelpTougaoActivity activity, Button button) {
        this.activity = activity;
        submitButton = button;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String title = editable.toString().trim();

        if (title != null) {
            int length = title.length();

            if (length > 50) {
                title = title.substring(0, 50);
                // setText fires this watcher again, so the shortened text runs through this method
                // a second time.
                activity.titleEditText.setText(title);
                activity.wordCountView.setText("50/50");
            } else {
                activity.wordCountView.setText(String.valueOf(length) + "/50");
            }

            // length is the trimmed length before truncation, so 4 letters plus spaces counts as 4
            // and keeps the button off, while 60 characters count as 60 and turn it on.
            if (length < 5) {
                submitButton.setTextColor(activity.getResources().getColor(R.color.iOS7_b));
                submitButton.setClickable(false);
            } else {
                submitButton.setTextColor(activity.getResources().getColor(R.color.iOS7_h0__district));
                submitButton.setClickable(true);
            }

            if (activity.draft == null) {
                activity.draft = new TougaoDraft();
            }

            activity.draft.setTitle(title);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
