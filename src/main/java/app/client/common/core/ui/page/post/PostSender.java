package app.client.common.core.ui.page.post;

import android.content.Intent;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.view.activity.admin.PostArticleActivity;

import app.common.base.core.util.ToastUtil;
import app.shared.client.base.view.helper.AsyncQuery;

/**
 * Sends the compose screen's draft to the clip: the device's pictures go up first, then the
 * article with their server paths and the picked place. Success or refusal reaches the callback on the main thread.
 */
public class PostSender {
    public interface Callback {
        void onSuccess();

        void onFailed();
    }

    private final PostArticleActivity activity;
    private final Callback callback;
    private final String clipId;

    public PostSender(PostArticleActivity activity, int requestCodeBase, Callback callback, String clipId) {
        this.activity = activity;
        this.callback = callback;
        this.clipId = clipId;
    }

    public void send() {
        final TougaoDraft draft = activity.draft;
        final ZhiyueModel model = activity.model;
        new AsyncQuery<ActionMessage>() {
            @Override
            public void query(Result r) throws Exception {
                r.data = model.postArticle(clipId, draft,
                        draft.getImages() == null ? "" : model.uploadImages(activity.getContentResolver(), draft.getImages(), ","),
                        activity.location);
            }
        }.setCallback((error, answer, source) -> {
            if (error == null && answer != null && answer.getCode() == 0) {
                callback.onSuccess();
                return;
            }
            if (error != null) {
                ToastUtil.showException(activity, error);
            } else if (answer != null) {
                ToastUtil.show(activity, answer.getMessage());
            }
            callback.onFailed();
        }).execute();
    }

    /** The sender opens no screen of its own, so no result is for it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
