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
                result.data = ZhiyueApplication.getInstance().getZhiyueModel()
                        .call("event/report", "type", type, "name", name, "content", content);
            }
        }.setCallback((error, data, source) -> {
            if (error != null) {
                Logger.warn("EventReporter", "report " + name + " failed", error);
            }
        }).execute();
    }
}
