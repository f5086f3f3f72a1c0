/*
 * Every public method here funnels into report(type, name, content), which makes the model's
 * "event/report" call inside a background AsyncQuery. The varargs and action forms first flatten
 * their fields into one "|"-joined content string. The nested classes only hold the string values
 * that callers pass as those fields. No state is kept between reports, and the caller gets no
 * result: the callback acts only on an error, which goes to the log.
 */
package base.app.core.common.view.task;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.common.base.core.util.Logger;
import app.shared.client.base.view.helper.AsyncQuery;

/**
 * Sends the app's statistics events to the server, off the main thread; a failed report is only
 * logged.
 */
public class EventReporter {
    public void report(String type, String name, String content) {
        new AsyncQuery<String>() {
            @Override
            public void query(Result result) throws Exception {
                // The arguments after the endpoint pair each parameter key with its value, so the
                // three values keep this order.
                result.data = ZhiyueApplication.getInstance().getZhiyueModel()
                        .call("event/report", "type", type, "name", name, "content", content);
            }
        }.setCallback((error, data, source) -> {
            // A successful report and its returned data are dropped; only a failure leaves a
            // trace.
            if (error != null) {
                Logger.warn("EventReporter", "report " + name + " failed", error);
            }
        }).execute();
    }

    // jobs and corporate screens: an event of several fields (module, page, section, target, ...), sent joined by "|"
    public void report(String... fields) {
        // The first field becomes the event name, e.g. ("job", "jobChoose", "findWork", "click")
        // gives name "job" and content "job|jobChoose|findWork|click"; no fields give name "" and
        // content "". A call with exactly three strings binds to report(type, name, content)
        // instead, since Java prefers fixed arity over varargs.
        report("event", fields.length > 0 ? fields[0] : "", String.join("|", fields));
    }

    /** One statistics event of a type (eid) with its JSON content. */
    public void reportEvent(String type, String eid, String json) {
        report(type, eid, json);
    }

    /** Queued statistics records, as a JSON list. */
    public void reportBatch(String json) {
        // Both type and name are "batch"; the JSON goes through unchanged as the content.
        report("batch", "batch", json);
    }

    /**
     * Values for the first varargs field, which is also sent as the event's name.
     */
    public static class Module {
        public static final String TICKET = "ticket";
        public static final String JOB = "job";
        public static final String CORPORATE = "corporate";
    }

    public static class Page {
        public static final String JOB = "job";
        public static final String CORPORATE_OR_PERSONAL = "corporateOrPersonal";
    }

    public static class Section {
        public static final String JOB_CHOOSE = "jobChoose";
    }

    public static class Target {
        public static final String TICKET_POPUP = "ticket_popup";
        public static final String FIND_WORK = "findWork";
        public static final String WANT_JOB = "wantJob";
    }

    public static class Action {
        public static final String POST = "post";
        public static final String START = "start";
        public static final String SUCCESS = "success";
        public static final String BUY_START = "buy_start";
        public static final String BUY_SUCCESS = "buy_success";
        public static final String CLICK = "click";
        public static final String UPLEVEL_CLICK = "uplevelClick";
        public static final String UPLEVEL_SUCCESS = "uplevelSuccess";
    }

    public static class Source {
        public static final String SOURCE_PAGE_1 = "source_page_1";
        public static final String SOURCE_PAGE_2 = "source_page_2";
        public static final String SOURCE_PAGE_3 = "source_page_3";
        public static final String SOURCE_PAGE_4 = "source_page_4";
        public static final String SOURCE_PAGE_5 = "source_page_5";
        public static final String SOURCE_PAGE_6 = "source_page_6";
        public static final String HOME = "home";
        public static final String GROUP_BUY = "group_buy";
        public static final String NEARBY = "nearby";
        public static final String VOTE = "vote";
        public static final String PARENT_DETAIL = "parent_detail";
        public static final String CHILD_DETAIL = "child_detail";
        public static final String CHOOSE_PAGE = "choosePage";
    }

    // posting: an action on an entry (event, clip, position and extra fields)
    public void reportAction(String event, String id, String clipId, String position, String a, String b, String c) {
        // The six values are joined in this fixed order, e.g. ("12", "0", "postPage", "a", "b",
        // "c") gives "12|0|postPage|a|b|c"; String.join writes a null argument as the text "null",
        // and an empty one leaves two separators side by side.
        report("action", event, String.join("|", id, clipId, position, a, b, c));
    }

    /**
     * Values for reportAction's event argument, which becomes the report's name.
     */
    public static class Event {
        public static final String POST_TICKET = "post_ticket";
        public static final String DETAIL_VIEW = "detail_view";
        public static final String BUY = "buy";
        public static final String CARPOOL_ENTRY = "carpoolEntry";
    }

    public static class Position {
        public static final String POST_PAGE = "postPage";
    }

    public static class Channel {
        public static final String SHOP_TICKET_LIST = "shop_ticket_list";
        public static final String SHOP_VIEW = "shop_view";
    }

    public static class Category {
        public static final String TICKET = "ticket";
    }
}
