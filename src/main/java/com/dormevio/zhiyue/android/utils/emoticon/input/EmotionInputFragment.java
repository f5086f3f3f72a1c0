/*
 * Builds an emoticon panel by inflating a layout and filling its grid with one text key for each
 * entry of a fixed list. A key tap edits the EditText given by setTarget, which is read only at
 * tap time, so it may be set before or after the view is created. The backspace button is only
 * forwarded, and only when the hosting activity implements EmoticonListener, so the deletion
 * itself is left to that activity.
 */
package com.dormevio.zhiyue.android.utils.emoticon.input;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taianquan.R;

/**
 * The emoticon panel: a tap on an emoticon puts it into the target text at its cursor; its
 * backspace key reaches the screen through EmoticonListener.
 */
public class EmotionInputFragment extends Fragment {
    public interface EmoticonListener {
        void onEmoticonBackspaceClicked(View disabledView);
    }

    private static final String[] EMOTICONS = {"😀", "😂", "😍", "😢", "😡", "👍", "👏", "🙏", "🎉", "❤"};
    private EditText target;

    /** The text field the emoticons go into. */
    public void setTarget(EditText target) {
        this.target = target;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View panel = inflater.inflate(R.layout.fragment_emotion_input, container, false);
        ViewGroup grid = panel.findViewById(R.id.eif_gl_emoticons);
        for (String emoticon : EMOTICONS) {
            TextView key = new TextView(inflater.getContext());
            key.setText(emoticon);
            key.setTextSize(24);
            key.setGravity(Gravity.CENTER);
            key.setOnClickListener(v -> {
                if (target != null) {
                    // Replacing the selection range inserts at the cursor or overwrites the
                    // selected text; Math.max turns -1 (no selection) into 0, so the emoticon then
                    // goes at the start.
                    target.getText().replace(Math.max(target.getSelectionStart(), 0),
                            Math.max(target.getSelectionEnd(), 0), emoticon);
                }
            });
            grid.addView(key);
        }
        panel.findViewById(R.id.eif_btn_backspace).setOnClickListener(v -> {
            // A host that does not implement the interface gets no backspace events, and the tap
            // does nothing.
            if (getActivity() instanceof EmoticonListener) {
                ((EmoticonListener) getActivity()).onEmoticonBackspaceClicked(v);
            }
        });
        return panel;
    }
}
