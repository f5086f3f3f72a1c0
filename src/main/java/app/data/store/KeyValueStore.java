package app.data.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small key-value store, kept in shared preferences. The application calls init once.
 */
public final class KeyValueStore {
    private static SharedPreferences prefs;

    private KeyValueStore() {
    }

    public static void init(Context context) {
        prefs = context.getSharedPreferences("key_value_store", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
