/*
 * Wraps the Jzvd standard player with helpers for a preview screen. setUp loads a URL with a start
 * offset, and setAutoStart starts playback. The pause, resume and release helpers call Jzvd's
 * static methods, so they act on the library's current player rather than on this view alone.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/** A preview player (Jzvd) with a back button, started at once when auto start is set. */
public class PreviewVideoView extends JzvdStd {
    public PreviewVideoView(Context context) {
        super(context);
    }

    public PreviewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    /**
     * The offset goes into seekToInAdvance, which the player applies when playback begins, so
     * setUp must come before setAutoStart(true).
     */
    public void setUp(String url, int seekToMs, boolean looping, boolean mute) {
        setUp(url, "");
        seekToInAdvance = seekToMs;
    }

    public void setAutoStart(boolean autoStart) {
        if (autoStart) {
            startVideo();
        }
    }

    public void onScreenConfigChanged() {
        requestLayout();
    }

    public void pauseVideo() {
        Jzvd.goOnPlayOnPause();
    }

    public void resumeVideo() {
        Jzvd.goOnPlayOnResume();
    }

    public void releaseVideo() {
        Jzvd.releaseAllVideos();
    }
}
