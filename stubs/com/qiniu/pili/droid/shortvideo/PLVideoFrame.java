/*
 * Stand-in for the Qiniu short-video SDK (not served by any registry; LIBRARIES.md N4): only the
 * members VideoRecordPublishActivity calls.
 */
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;

/** A captured preview frame; the camera is a device, so here it is a blank frame. */
public class PLVideoFrame {
    private final int width;
    private final int height;

    public PLVideoFrame(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Bitmap toBitmap() {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
}
