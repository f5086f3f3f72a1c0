/*
 * Stand-in for the Qiniu player's PLVideoView (not served by any registry; LIBRARIES.md N4). A
 * renderer: it keeps the path and the playing state and draws nothing.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PLVideoView extends FrameLayout {
    private String videoPath;
    private boolean playing;

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void setLooping(boolean looping) {
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    public void start() {
        playing = videoPath != null;
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
        videoPath = null;
    }

    public boolean isPlaying() {
        return playing;
    }
}
