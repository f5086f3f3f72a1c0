package com.dormevio.zhiyue.android.view.ayncio;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the "article viewed" statistics record. */
public final class ViewArticleCommiter {
    public enum OtherEntry { MLINK }

    public enum CatType { UNKNOW }

    private ViewArticleCommiter() {
    }

    /** An article view that came from outside the feeds (entry), as JSON text. */
    public static String buildOtherEntry(OtherEntry entry, String articleId, int count, CatType catType) {
        try {
            return new JSONObject().put("entry", entry.name()).put("articleId", articleId)
                    .put("count", count).put("catType", catType.name()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
