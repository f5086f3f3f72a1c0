package app.base.common.core.util.stat;

import base.app.core.common.view.task.EventReporter;

/** Click and exposure statistics of a page, sent with EventReporter. */
public final class StatTracker {
    private StatTracker() {
    }

    public static void trackClick(String page, String clipId, String key) {
        new EventReporter().report("click", page, clipId + ":" + key);
    }

    public static void trackExposure(String page, String clipId, String keys) {
        new EventReporter().report("exposure", page, clipId + ":" + keys);
    }
}
