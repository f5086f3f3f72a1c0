/*
 * Loads one user on a background thread and reports through a UserInfoCallback. onBeginLoad runs
 * on the calling thread when execute starts, then handle runs on the main thread with either the
 * user or the exception from the model call.
 */
package app.core.base.shared.ui.task;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;

import app.shared.client.base.view.helper.AsyncQuery;

/** Fetches one user from the server and hands them (or the failure) to the callback. */
public class UserInfoTask {
    /**
     * Both methods are abstract, so every implementer must supply them.
     */
    public interface UserInfoCallback {
        void onBeginLoad();

        void handle(Exception error, User user);
    }

    private final ZhiyueModel model;
    private final String userId;
    private UserInfoCallback callback;

    public UserInfoTask(ZhiyueModel model, String userId) {
        this.model = model;
        this.userId = userId;
    }

    public void setCallback(UserInfoCallback callback) {
        this.callback = callback;
    }

    /**
     * setCallback must be called before this, since the callback is used directly.
     */
    public void execute() {
        callback.onBeginLoad();
        new AsyncQuery<User>() {
            @Override
            public void query(Result result) throws Exception {
                result.data = model.getUserInfo(userId);
            }
        }.setCallback((error, user, source) -> callback.handle(error, user)).execute();
    }
}
