/*
 * Inflates the input layout and wires the send, picture, video and emoticon buttons; on attach it
 * reads the sticky input settings to show or hide the media buttons. Send wraps the field's text
 * in an InputMessage for the callback set by setCallback, and nothing is sent before one is set.
 * Picture and video each start the image picker for one item of their kind, so the host Activity
 * receives the pick in onActivityResult. The emoticon button shows or hides a panel fragment that
 * writes into the same field.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dormevio.zhiyue.android.utils.emoticon.input.EmotionInputFragment;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.imagepicker.ImagePicker;
import com.taianquan.R;

import base.app.core.common.event.InputConfigEvent;
import base.app.core.common.event.VideoSupportEvent;
import base.app.core.common.util.input.callback.InputCallbacks;
import base.app.core.common.util.input.model.InputMessage;
import io.rong.eventbus.EventBus;

/**
 * The footer input: a text field and a send button that hands the typed text to the callback, an
 * emoticon panel, and the picture and video buttons the screen's input settings allow, which open
 * the image picker for a result (REQUEST_PICTURE, REQUEST_VIDEO).
 */
public class CuttInputView extends LinearLayout {
    /**
     * The host Activity matches these codes in onActivityResult to tell a picked picture from a
     * picked video.
     */
    public static final int REQUEST_PICTURE = 501;
    public static final int REQUEST_VIDEO = 502;
    private final EmoticonTextEdit editText;
    private InputCallbacks.Callback callback;

    public CuttInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_cutt_input, this);
        editText = findViewById(R.id.civ_et_input);
        findViewById(R.id.civ_btn_send).setOnClickListener(v -> {
            if (callback != null) {
                // The field keeps its text after sending, and the callback gets the text as typed,
                // untrimmed and possibly empty.
                callback.onInputMessage(new InputMessage(editText.getText().toString()));
            }
        });
        findViewById(R.id.civ_btn_picture).setOnClickListener(v ->
                ImagePicker.getInstance().showImage(true).showVideo(false).setMaxCount(1).start((Activity) getContext(), null, REQUEST_PICTURE, null));
        findViewById(R.id.civ_btn_video).setOnClickListener(v ->
                ImagePicker.getInstance().showImage(false).showVideo(true).setMaxCount(1).start((Activity) getContext(), null, REQUEST_VIDEO, null));
        findViewById(R.id.civ_btn_emoticon).setOnClickListener(v -> toggleEmoticons());
    }

    /** The screen posts its input settings as sticky events before the input is shown. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        InputConfigEvent config = EventBus.getDefault().getStickyEvent(InputConfigEvent.class);
        VideoSupportEvent video = EventBus.getDefault().getStickyEvent(VideoSupportEvent.class);
        // With no InputConfigEvent, or one that allows only emoticons, both media buttons are
        // hidden. Because media is false whenever config is null, the next line reads
        // config.onlyVideo only when config exists.
        boolean media = config != null && !config.onlyEmoticon;
        findViewById(R.id.civ_btn_picture).setVisibility(media && !config.onlyVideo ? VISIBLE : GONE);
        // The video button also needs a VideoSupportEvent whose support is exactly 1. E.g.
        // settings that allow media with onlyVideo true and support 1 show the video button alone.
        findViewById(R.id.civ_btn_video).setVisibility(media && video != null && video.support == 1 ? VISIBLE : GONE);
    }

    private void toggleEmoticons() {
        // Needs a FragmentActivity context, because the panel is a support fragment.
        FragmentManager fragments = ((FragmentActivity) getContext()).getSupportFragmentManager();
        EmotionInputFragment panel = (EmotionInputFragment) fragments.findFragmentById(R.id.civ_fl_emoticon);
        // The panel is created and added only on the first toggle. commitNow makes it findable by
        // id on the next toggle, so a second panel is never added.
        if (panel == null) {
            panel = new EmotionInputFragment();
            fragments.beginTransaction().add(R.id.civ_fl_emoticon, panel).commitNow();
        }
        // Set on every toggle, so the panel always writes into this field.
        panel.setTarget(editText);
        View frame = findViewById(R.id.civ_fl_emoticon);
        // Only the container's visibility flips; the fragment stays added while hidden.
        frame.setVisibility(frame.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public void setCallback(InputCallbacks.Callback callback) {
        this.callback = callback;
    }

    public EmoticonTextEdit getEditText() {
        return editText;
    }
}
