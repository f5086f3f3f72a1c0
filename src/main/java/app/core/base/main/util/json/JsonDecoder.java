/*
 * Parses a JSON array into a List of the given class. The generic list type is built at run time
 * so Gson creates elements of that class.
 */
package app.core.base.main.util.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Reads JSON text into beans (Gson). */
public final class JsonDecoder {
    private JsonDecoder() {
    }

    public static <T> List<T> decodeList(String json, Class<T> type) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }
}
