/*
 * Callbacks of the clip editor. Only the two theme methods have empty defaults, so implementers
 * must provide the other six.
 */
package com.wellatro.yac.ftvideoclip.listener;

import android.graphics.Bitmap;

import java.io.File;

/** The clip editor's callbacks. */
public interface VideoClipListener {
    void onCancel();

    void onFail();

    /**
     * bitmap may be null, as FtVideoClip.videoEditWithUri passes.
     */
    void onComplete(File file, Bitmap bitmap);

    void onAudioDataDownload(String id);

    void onAudioDataRefresh();

    void onAudioDataLoadMore();

    default void onThemeDataRefresh() {
    }

    default void onThemeDataLoadMore() {
    }
}
