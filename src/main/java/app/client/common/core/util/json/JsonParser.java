/*
 * Reads JSON text with one shared Gson, either into a single bean of the given class or into a
 * list of such beans.
 */
package app.client.common.core.util.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Reads JSON text into the app's beans (Gson).
 */
public final class JsonParser {
    private static final Gson GSON = new Gson();

    public JsonParser() {
    }

    public static <T> List<T> parseList(String json, Class<T> type) {
        // List<T>.class does not exist after erasure, so the list type is built at runtime from
        // List and type; Gson returns null for null input.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    // posting: one bean
    public static <T> T parse(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
