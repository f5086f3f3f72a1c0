/*
 * Stand-in for the Qiniu short-video SDK (not served by any registry; LIBRARIES.md N4): only the
 * members VideoRecordPublishActivity calls.
 */
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {
    void onSaveVideoSuccess(String filepath);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    void onProgressUpdate(float percentage);
}
