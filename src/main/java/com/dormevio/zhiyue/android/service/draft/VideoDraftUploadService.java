package com.dormevio.zhiyue.android.service.draft;

import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;

/**
 * The upload of a job clip's draft video, after PostSender has posted the article with its media.
 * This plain form has nothing left to send: it tells the compose screen of the clip, by the
 * upload status broadcast, that the upload started (1) and finished (2).
 */
public final class VideoDraftUploadService {
    private static volatile boolean uploading;

    private VideoDraftUploadService() {
    }

    public static boolean isUploading() {
        return uploading;
    }

    public static void start(Context context) {
    }

    public static void upload(Context context, TougaoDraft draft, Intent params, boolean notify) {
        uploading = true;
        String clipId = params.getStringExtra("clipId");
        for (int status = 1; status <= 2; status++) {
            context.sendBroadcast(new Intent("post.intent.action.UiUpdateService").putExtra("clipId", clipId)
                    .putExtra("status", status).putExtra("pushMessage", ""));
        }
        uploading = false;
    }
}
