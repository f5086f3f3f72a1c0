/*
 * Stand-in for the IM SDK's io.rong.eventbus.EventBus, which no registry serves. The app uses it
 * as a sticky-event bus only; each member hands on to org.greenrobot's EventBus, which does that work.
 */
package io.rong.eventbus;

public final class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void postSticky(Object event) {
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(event);
    }

    public <T> T removeStickyEvent(Class<T> type) {
        return org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(type);
    }

    public <T> T getStickyEvent(Class<T> type) {
        return org.greenrobot.eventbus.EventBus.getDefault().getStickyEvent(type);
    }
}
