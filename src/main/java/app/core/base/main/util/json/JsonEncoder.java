package app.core.base.main.util.json;

import com.google.gson.Gson;

/** Writes beans as JSON text (Gson). */
public final class JsonEncoder {
    private JsonEncoder() {
    }

    public static String encode(Object value) {
        return new Gson().toJson(value);
    }
}
