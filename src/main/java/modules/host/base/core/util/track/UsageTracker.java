package modules.host.base.core.util.track;

import base.app.core.common.view.task.EventReporter;

/** Counts uses of a device feature (camera ...), sent with EventReporter. */
public final class UsageTracker {
    private UsageTracker() {
    }

    public static void record(String feature) {
        new EventReporter().report("usage", feature, "");
    }
}
