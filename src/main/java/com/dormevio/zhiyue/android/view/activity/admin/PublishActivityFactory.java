/*
 * Keeps the compose screen's intent keys in one place. startPostArticle writes clipId, the draft
 * JSON and an optional tagId and starts PostArticleActivity for a result; the static getters read
 * the same keys back from that screen's intent.
 */
package com.dormevio.zhiyue.android.view.activity.admin;

import android.app.Activity;
import android.content.Intent;

/** Opens the compose screen for a clip, with a draft (as JSON) and a tag, and reads them back. */
public final class PublishActivityFactory {
    private PublishActivityFactory() {
    }

    public static void startPostArticle(Activity activity, String clipId, String draftJson, String tagId, int requestCode) {
        // The draft JSON travels under the key draftId, which is the key getDraftId reads.
        Intent intent = new Intent(activity, PostArticleActivity.class).putExtra("clipId", clipId)
                .putExtra("draftId", draftJson);
        // tagId is added only when non-null, so hasTagId can tell a missing tag from one that was
        // given.
        if (tagId != null) {
            intent.putExtra("tagId", tagId);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getClipId(Intent intent) {
        return intent.getStringExtra("clipId");
    }

    public static String getDraftId(Intent intent) {
        return intent.getStringExtra("draftId");
    }

    public static boolean hasTagId(Intent intent) {
        return intent.hasExtra("tagId");
    }

    public static String getTagId(Intent intent) {
        return intent.getStringExtra("tagId");
    }
}
