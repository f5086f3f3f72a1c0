/*
 * Loads a user's company profile on a background thread and reports back on the main thread
 * through a ProfileCallback. The caller sets the callback and then calls execute. onBeginLoad runs
 * at once on the calling thread. When the model call returns or throws, handle and then onLoaded
 * receive the same error and profile.
 */
package app.core.base.shared.ui.task;

import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import app.shared.client.base.view.helper.AsyncQuery;

/** Fetches a user's company profile (near lbs, may be "") and hands it, or the failure, to the callback. */
public class CorporateProfileTask {
    /**
     * Every method has an empty default, so an implementer overrides only the stages it needs.
     */
    public interface ProfileCallback {
        default void onBeginLoad() {
        }

        default void handle(Exception error, VoCorporateProfile profile) {
        }

        default void onLoaded(Exception error, VoCorporateProfile profile) {
        }
    }

    private final ZhiyueModel model;
    private final String userId;
    private final String lbs;
    private ProfileCallback callback;

    public CorporateProfileTask(ZhiyueModel model, String userId, String lbs) {
        this.model = model;
        this.userId = userId;
        this.lbs = lbs;
    }

    public void setCallback(ProfileCallback callback) {
        this.callback = callback;
    }

    /**
     * setCallback must come first, since execute calls the callback directly; the query's source
     * count is dropped.
     */
    public void execute() {
        callback.onBeginLoad();
        new AsyncQuery<VoCorporateProfile>() {
            @Override
            public void query(Result result) throws Exception {
                result.data = model.corporateProfile(userId, lbs);
            }
        }.setCallback((error, profile, source) -> {
            callback.handle(error, profile);
            callback.onLoaded(error, profile);
        }).execute();
    }
}
