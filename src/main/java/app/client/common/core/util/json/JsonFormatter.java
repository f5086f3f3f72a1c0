/*
 * Writes any object as JSON text with one shared Gson. A JsonIOException from Gson is rethrown as
 * the app's JsonFormaterException, with the Gson error kept as its cause.
 */
package app.client.common.core.util.json;

import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;

/** Writes the app's beans as JSON text (Gson). */
public final class JsonFormatter {
    private static final Gson GSON = new Gson();

    private JsonFormatter() {
    }

    public static String format(Object value) throws JsonFormaterException {
        try {
            return GSON.toJson(value);
        } catch (JsonIOException e) {
            throw new JsonFormaterException("cannot write JSON", e);
        }
    }
}
