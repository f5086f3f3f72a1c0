package modules.host.base.core.util.stat;

import base.app.core.common.view.task.EventReporter;

/** Click and show statistics of a page, sent with EventReporter. */
public final class EventStat {
    private EventStat() {
    }

    public static void logClick(String page, String clipId, String key) {
        new EventReporter().report("click", page, clipId + ":" + key);
    }

    public static void logShow(String page, String clipId, String key) {
        new EventReporter().report("show", page, clipId + ":" + key);
    }
}
