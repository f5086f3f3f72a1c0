package com.dormevio.zhiyue.android.utils.emoticon.meta;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/** The text field of an input that may hold emoticons. */
public class EmoticonTextEdit extends AppCompatEditText {
    public interface BackspaceListener {
        void onEmoticonBackspaceClicked(View disabledView);
    }

    public EmoticonTextEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
