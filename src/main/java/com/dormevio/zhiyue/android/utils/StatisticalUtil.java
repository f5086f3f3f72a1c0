package com.dormevio.zhiyue.android.utils;

import base.app.core.common.view.task.EventReporter;

/** Sends a statistics record to the server. */
public final class StatisticalUtil {
    private StatisticalUtil() {
    }

    public static void commit(String record) {
        new EventReporter().report("3", "viewArticle", record);
    }
}
