package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.taianquan.R;

import base.app.core.common.util.input.callback.InputCallbacks;
import base.app.core.common.util.input.model.InputMessage;

/** The footer input: a text field and a send button that hands the typed text to the callback. */
public class CuttInputView extends LinearLayout {
    private final EmoticonTextEdit editText;
    private InputCallbacks.Callback callback;

    public CuttInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_cutt_input, this);
        editText = findViewById(R.id.civ_et_input);
        findViewById(R.id.civ_btn_send).setOnClickListener(v -> {
            if (callback != null) {
                callback.onInputMessage(new InputMessage(editText.getText().toString()));
            }
        });
    }

    public void setCallback(InputCallbacks.Callback callback) {
        this.callback = callback;
    }

    public EmoticonTextEdit getEditText() {
        return editText;
    }
}
