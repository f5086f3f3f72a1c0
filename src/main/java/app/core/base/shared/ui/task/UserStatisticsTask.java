package app.core.base.shared.ui.task;

import com.dormevio.zhiyue.android.model.ZhiyueModel;

import app.shared.client.base.view.helper.AsyncQuery;

/** Counts a visit to a user's page on the server; the callback (may be null) gets the counts. */
public class UserStatisticsTask {
    private final ZhiyueModel model;

    public UserStatisticsTask(ZhiyueModel model) {
        this.model = model;
    }

    public void load(String userId, AsyncQuery.QueryCallback<String> callback) {
        new AsyncQuery<String>() {
            @Override
            public void query(Result result) throws Exception {
                result.data = model.userStatistics(userId);
            }
        }.setCallback(callback).execute();
    }
}
