package base.app.core.common.view.comment;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.view.widget.CuttInputView;

import app.client.common.core.util.InputUtils;
import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import app.shared.client.base.view.helper.AsyncQuery;
import base.app.core.common.util.input.callback.InputCallbacks;
import base.app.core.common.util.input.model.InputMessage;

/**
 * Sends what the footer input gives as a comment (or reply) to an article, with the picture or
 * video picked for it uploaded first, and reports the answer.
 */
public class CommentInputPresenter {
    /** The screen that shows the input. */
    public interface PresenterView {
    }

    public interface PostResultListener {
        void onPostResult(ActionMessage success, boolean comment);
    }

    /** Hint, article, item, the comment replied to ("0" for none) and whether the author writes. */
    public static class CommentParams {
        public String hint;
        public String articleId;
        public String itemId;
        public String replyId;
        public boolean authorIsMe;

        public static CommentParams create(String hint, String articleId, String itemId, String replyId, boolean authorIsMe) {
            CommentParams p = new CommentParams();
            p.hint = hint;
            p.articleId = articleId;
            p.itemId = itemId;
            p.replyId = replyId;
            p.authorIsMe = authorIsMe;
            return p;
        }
    }

    private final Activity activity;
    private final CuttInputView inputView;
    private final ViewGroup.LayoutParams inputLayout;
    private CommentParams params;
    private PostResultListener listener;
    /** Device paths of the picked picture and video, until a comment takes them. */
    private String picture;
    private String video;

    public CommentInputPresenter(Activity activity, CuttInputView inputView, InputCallbacks.Callback callback, boolean fullScreen) {
        this.activity = activity;
        this.inputView = inputView;
        this.inputLayout = inputView.getLayoutParams();
        inputView.setCallback(callback);
    }

    public void bindView(PresenterView view) {
    }

    public void setCommentParams(CommentParams params) {
        this.params = params;
        inputView.getEditText().setHint(params.hint);
    }

    public void setPostResultListener(PostResultListener listener) {
        this.listener = listener;
    }

    public CuttInputView getInputView() {
        return inputView;
    }

    public void resetInputLayout() {
        inputView.setLayoutParams(inputLayout);
    }

    /** Blank text, or text before the parameters are set, is not sent. */
    public void onInputMessage(InputMessage message) {
        final String text = message.getText();
        if (params == null || StringUtils.isBlank(text)) {
            return;
        }
        final String picture = this.picture;
        final String video = this.video;
        new AsyncQuery<ActionMessage>() {
            @Override
            public void query(Result r) throws Exception {
                ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
                r.data = model.postComment(params.articleId, params.itemId, params.replyId, text,
                        upload(model, picture), upload(model, video));
            }
        }.setCallback((error, data, source) -> {
            if (error != null) {
                ToastUtil.showException(activity, error);
            } else if (data != null && data.getCode() == 0) {
                inputView.getEditText().setText("");
                this.picture = null;
                this.video = null;
            } else if (data != null) {
                ToastUtil.show(activity, data.getMessage());
            }
            if (listener != null) {
                listener.onPostResult(data, true);
            }
        }).execute();
    }

    /** The server path of the device's file at path, or null for none. Runs off the main thread. */
    private String upload(ZhiyueModel model, String path) throws Exception {
        return path == null ? null : model.uploadImages(activity.getContentResolver(),
                Collections.singletonList(new ImageDraftImpl(path, true)), ",");
    }

    /** The picture or video picked from the footer's buttons goes with the next comment. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<String> picked = data == null ? null : data.getStringArrayListExtra("selectItems");
        if (resultCode != Activity.RESULT_OK || picked == null || picked.isEmpty()) {
            return;
        }
        if (requestCode == CuttInputView.REQUEST_PICTURE) {
            picture = picked.get(0);
        } else if (requestCode == CuttInputView.REQUEST_VIDEO) {
            video = picked.get(0);
        }
    }

    public void close() {
        InputUtils.setSoftInputVisible(inputView, activity, false);
    }

    public void onBackspace() {
        inputView.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }
}
