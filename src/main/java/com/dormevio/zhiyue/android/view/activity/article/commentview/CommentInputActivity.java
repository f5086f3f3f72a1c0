/*
 * A bottom-sheet comment input screen that is started for a result. launch packs the article,
 * reply and video options into extras. initContent builds a CommentInputPresenter over the footer
 * input view and works out whether the author is the current user. It then replaces the sticky
 * video and input-config events and, after 500 ms, gives the presenter its comment parameters and
 * a post-result listener. Keyboard, emoticon, input and close callbacks are all forwarded to the
 * presenter, and finish closes it before leaving.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmotionInputFragment;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.widget.CuttInputView;
import com.gyf.barlibrary.ImmersionBar;
import com.taianquan.R;

import base.app.core.common.event.InputConfigEvent;
import base.app.core.common.event.VideoSupportEvent;
import base.app.core.common.util.input.callback.InputCallbacks;
import base.app.core.common.util.input.model.InputMessage;
import app.common.base.core.util.Logger;
import base.app.core.common.view.comment.CommentInputPresenter;

import io.rong.eventbus.EventBus;

public class CommentInputActivity extends FrameActivityBase
		implements InputCallbacks.Callback, EmotionInputFragment.EmoticonListener, CommentInputPresenter.PresenterView,
		EmoticonTextEdit.BackspaceListener {

	// 当前作者是否自己
	public boolean authorIsMe = false;
	public CommentInputPresenter presenter;

	public String TAG = "CommentInputActivity";
	/**
	 * The isFullVideo argument is stored under the key "isOnlyVideo", which is the key initContent
	 * reads back.
	 */
	public static void launch(Activity activity, int requestCode, String articleId, String itemId, String authorUserId, String replyCommentId,
			String replyCommentUserName, String replyCommentUserId, boolean isJsApi, boolean supportVideo, boolean isFullVideo) {
		Intent intent = new Intent(activity, CommentInputActivity.class);
		intent.putExtra("itemId", itemId);
		intent.putExtra("authorUserId", authorUserId);
		intent.putExtra("articleId", articleId);
		intent.putExtra("replyCommentId", replyCommentId);
		intent.putExtra("replyCommentUserName", replyCommentUserName);
		intent.putExtra("replyCommentUserId", replyCommentUserId);
		intent.putExtra("isJsApi", isJsApi);
		intent.putExtra("supportVideo", supportVideo);
		intent.putExtra("isOnlyVideo", isFullVideo);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void initImmersionBar() {
		immersionBar = ImmersionBar.with(this);
		immersionBar.keyboardEnable(false);
		immersionBar.init();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		setContentView(R.layout.activity_comment_input);

		setupWindow();
		((RelativeLayout)findViewById(R.id.relative)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentInputActivity.this.finish();
			}
		});
		// The presenter is created here and then bound. Every later callback and finish
		// dereference it, so it must exist before those run.
		presenter = new CommentInputPresenter(CommentInputActivity.this,
				(CuttInputView) findViewById(R.id.footer), this, false);
		presenter.bindView(CommentInputActivity.this);
		// 上个页面传来的评论参数
		String itemId = getIntent().getStringExtra("itemId");
		String authorUserId = getIntent().getStringExtra("authorUserId");
		final String articleId = getIntent().getStringExtra("articleId");
		final String replyCommentId = getIntent().getStringExtra("replyCommentId");
		final String replyUserName = getIntent().getStringExtra("replyCommentUserName");
		getIntent().getStringExtra("replyCommentUserId");
		final boolean isJsApi = getIntent().getBooleanExtra("isJsApi", false);
		boolean supportVideo = getIntent().getBooleanExtra("supportVideo", false);
		boolean isOnlyVideo = getIntent().getBooleanExtra("isOnlyVideo", false);

		final String replyHint = getString(R.string.hint_reply_owner);
		// authorIsMe becomes true only when an author id was passed and the model reports it as
		// the current user.
		if (!TextUtils.isEmpty(authorUserId)
				&& ZhiyueApplication.getInstance().getZhiyueModel().isMe(authorUserId))
			authorIsMe = true;
		// Old sticky events are removed before posting, so subscribers see only this screen's
		// settings.
		EventBus.getDefault().removeStickyEvent(InputConfigEvent.class);
		EventBus.getDefault().removeStickyEvent(VideoSupportEvent.class);
		EventBus.getDefault().postSticky(new VideoSupportEvent(supportVideo ? 1 : 0));
		// With supportVideo true the events are VideoSupportEvent(1) and InputConfigEvent(false,
		// isOnlyVideo, 1). With supportVideo false they are VideoSupportEvent(0) and
		// InputConfigEvent(true, isOnlyVideo, -1).
		EventBus.getDefault().postSticky(new InputConfigEvent(!supportVideo, isOnlyVideo, supportVideo ? 1 : -1));
		// init param
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// This runs 500 ms after initContent. The hint is "回复:" plus the reply user's name
				// when one was passed, and the generic reply hint otherwise.
				String addition = TextUtils.isEmpty(replyUserName) ? replyHint : "回复:" + replyUserName;
				// An empty or missing reply comment id is sent as "0".
				CommentInputPresenter.CommentParams params = CommentInputPresenter.CommentParams.create(addition, articleId, itemId,
						TextUtils.isEmpty(replyCommentId) ? "0" : replyCommentId, authorIsMe);

				if (presenter != null) {
					presenter.setCommentParams(params);
					presenter.setPostResultListener(new CommentInputPresenter.PostResultListener() {

						@Override
						public void onPostResult(ActionMessage success, boolean comment) {
							// Only a comment post with code 0 from a JS API launch returns a
							// result and closes the screen. Every other outcome leaves the screen
							// open.
							if (comment && success!=null && success.getCode() == 0) {
								if (isJsApi) {
									Intent intent = new Intent();
									intent.putExtra("code", success.getCode());
									intent.putExtra("message", success.getMessage());
									setResult(Activity.RESULT_OK, intent);
									finish();
									Logger.debug(TAG, "走了上传成功的回调");
								}
							}
						}
					});

				}
			}
		}, 500);
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Results for request codes 501 and 502 go to the presenter, and all others are
			// ignored.
			case CuttInputView.REQUEST_PICTURE:
			case CuttInputView.REQUEST_VIDEO:
				presenter.onActivityResult(requestCode, resultCode, data);
				break;

			default:
				break;
		}
	}

	@Override
	public void onKeyboardChanged(boolean isKeyboard, int height, int offset) {
		// While the keyboard is shown, the input view gets wrap-content params aligned to the
		// parent's bottom. When it hides, the presenter restores its own layout.
		if (isKeyboard) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					R.id.footer);
			presenter.getInputView().setLayoutParams(layoutParams);
		} else {
			presenter.resetInputLayout();
		}
	}

	@Override
	public void onInputMessage(InputMessage message) {
		presenter.onInputMessage(message);
	}

	@Override
	public void onClose() {
		presenter.close();
	}

	@Override
	public void onEmoticonBackspaceClicked(View disabledView) {
		presenter.onBackspace();
	}

	@Override
	public void finish() {
		// Every way out of this screen runs through here, so the presenter is always closed before
		// the slide-down animation.
		presenter.close();
		super.finish();
		overridePendingTransition(R.anim.anim_no, R.anim.anim_bottom_out);
	}
}
