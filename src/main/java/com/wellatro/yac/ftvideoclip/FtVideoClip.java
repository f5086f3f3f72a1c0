package com.wellatro.yac.ftvideoclip;

import android.app.Activity;
import android.net.Uri;

import com.wellatro.yac.ftvideoclip.listener.EditVideoActionListener;
import com.wellatro.yac.ftvideoclip.listener.VideoClipListener;

import java.io.File;

/**
 * The clip editor's entry. Plainest form: the clip is taken as it is, so an edit completes at once
 * with the given file (onFail when it is missing).
 */
public class FtVideoClip {
    private static final FtVideoClip INSTANCE = new FtVideoClip();
    private final ThemeAction themeAction = new ThemeAction();
    private long clipVideoMaxTime;
    private EditVideoActionListener editVideoActionListener;

    public static FtVideoClip getINSTANCE() {
        return INSTANCE;
    }

    public ThemeAction getThemeAction() {
        return themeAction;
    }

    public void setClipVideoMaxTime(long seconds) {
        clipVideoMaxTime = seconds;
    }

    public void setEditVideoActionListener(EditVideoActionListener listener) {
        editVideoActionListener = listener;
    }

    public void videoEditWithUri(Activity activity, Uri uri, VideoClipListener listener) {
        File file = new File(uri.getPath());
        if (!file.exists()) {
            listener.onFail();
            return;
        }
        if (editVideoActionListener != null) {
            editVideoActionListener.onAction("complete");
        }
        listener.onComplete(file, null);
    }
}
