/*
 * A single shared instance that passes subscribers on to greenrobot's default EventBus, so every
 * registration lands on the same bus.
 */
package app.event.bus.model;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus (greenrobot's default bus). */
public final class EventBusManager {
    private static final EventBusManager INSTANCE = new EventBusManager();

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
