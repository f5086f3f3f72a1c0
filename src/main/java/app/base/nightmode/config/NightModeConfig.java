package app.base.nightmode.config;

import app.data.store.KeyValueStore;

/** Whether the app is in night mode (kept in KeyValueStore). */
public class NightModeConfig {
    private static final NightModeConfig INSTANCE = new NightModeConfig();

    public static NightModeConfig getInstance() {
        return INSTANCE;
    }

    public boolean isNightMode() {
        return "1".equals(KeyValueStore.getString("night_mode", "0"));
    }
}
