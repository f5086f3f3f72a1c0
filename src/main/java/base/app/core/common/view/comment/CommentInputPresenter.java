package base.app.core.common.view.comment;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.view.widget.CuttInputView;

import app.client.common.core.util.InputUtils;
import app.common.base.core.util.StringUtils;
import app.common.base.core.util.ToastUtil;
import app.shared.client.base.view.helper.AsyncQuery;
import base.app.core.common.util.input.callback.InputCallbacks;
import base.app.core.common.util.input.model.InputMessage;

/** Sends what the footer input gives as a comment (or reply) to an article and reports the answer. */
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
        new AsyncQuery<ActionMessage>() {
            @Override
            public void query(Result r) throws Exception {
                r.data = ZhiyueApplication.getInstance().getZhiyueModel()
                        .postComment(params.articleId, params.itemId, params.replyId, text);
            }
        }.setCallback((error, data, source) -> {
            if (error != null) {
                ToastUtil.showException(activity, error);
            } else if (data != null && data.getCode() == 0) {
                inputView.getEditText().setText("");
            } else if (data != null) {
                ToastUtil.show(activity, data.getMessage());
            }
            if (listener != null) {
                listener.onPostResult(data, true);
            }
        }).execute();
    }

    /** This input opens no picker of its own, so no result is for it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void close() {
        InputUtils.setSoftInputVisible(inputView, activity, false);
    }

    public void onBackspace() {
        inputView.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }
}
