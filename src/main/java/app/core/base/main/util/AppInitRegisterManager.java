package app.core.base.main.util;

import java.util.ArrayList;
import java.util.List;

/** Screens waiting for the app's start-up resources; each callback hears doEnd when they are ready. */
public final class AppInitRegisterManager {
    public interface Callback {
        void doEnd();
    }

    private static final AppInitRegisterManager INSTANCE = new AppInitRegisterManager();
    private final List<Callback> callbacks = new ArrayList<>();

    public static AppInitRegisterManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Callback callback) {
        callbacks.add(callback);
    }

    public synchronized void unregister(Callback callback) {
        callbacks.remove(callback);
    }
}
