package app.client.common.core.report.utils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import base.app.core.common.view.task.EventReporter;

/** Sends a page or widget statistics record (page, widget and event info) as one JSON event. */
public final class ReportUtils {
    private ReportUtils() {
    }

    public static void report(String type, Map<String, Object> page, Map<String, Object> widget, Map<String, Object> event) {
        Map<String, Object> record = new HashMap<>();
        record.put("page_info", page);
        record.put("widget_info", widget);
        record.put("event_info", event);
        new EventReporter().report(type, "report", new Gson().toJson(record));
    }
}
