/*
 * Reads the clip id, status and push message from the upload status broadcast intent. A missing
 * extra gives null for the strings and 0 for the status.
 */
package app.client.common.core.ui.page.upload;

import android.content.Intent;

/** The extras of the upload status broadcast ("post.intent.action.UiUpdateService"). */
public final class UploadIntents {
    private UploadIntents() {
    }

    public static String getClipId(Intent intent) {
        return intent.getStringExtra("clipId");
    }

    /** 1 started, 2 finished, 3 stopped. */
    public static int getStatus(Intent intent) {
        // A missing status gives 0, which is none of 1, 2 or 3.
        return intent.getIntExtra("status", 0);
    }

    public static String getPushMessage(Intent intent) {
        return intent.getStringExtra("pushMessage");
    }
}
