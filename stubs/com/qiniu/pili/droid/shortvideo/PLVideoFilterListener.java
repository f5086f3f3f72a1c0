/*
 * Stand-in for the Qiniu short-video SDK (not served by any registry; LIBRARIES.md N4): only the
 * members VideoRecordPublishActivity calls.
 */
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoFilterListener {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroy();

    int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNs, float[] transformMatrix);
}
