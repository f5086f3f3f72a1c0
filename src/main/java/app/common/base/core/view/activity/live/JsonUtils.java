/*
 * Wraps one shared Gson for writing and reading beans, plus a check for text worth parsing.
 */
package app.common.base.core.view.activity.live;

import com.google.gson.Gson;

/** JSON text from and to the app's beans. */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Whitespace-only text counts as empty, so callers can skip it before fromJson.
     */
    public static boolean isNotEmpty(String json) {
        return json != null && !json.trim().isEmpty();
    }
}
