/*
 * Lets a tester ask the server for one of three test popups and reports the outcome with a toast.
 * ButterKnife, bound in initContent, routes button clicks to onViewClicked. That method maps each
 * button to a numeric type for loadTestPopup. loadTestPopup asks the shared ZhiyueModel for the
 * popup through an AsyncQuery, and the callback names the popup in a toast once a non-null result
 * arrives.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.zhipin.ZhipinResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.taianquan.R;

import app.common.base.core.util.Logger;
import app.shared.client.base.view.helper.AsyncQuery;

public class ShowTestPopupActivity extends FrameActivityBase {

	public ZhiyueModel model;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * btn_hot requests type 3, btn_ticket type 1 and btn_commentator type 2; img_back closes the
	 * screen, and any other id is ignored.
	 */
	@OnClick({R.id.img_back, R.id.btn_hot, R.id.btn_ticket, R.id.btn_commentator})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_hot:
				loadTestPopup(3);
				break;
			case R.id.btn_ticket:
				loadTestPopup(1);
				break;
			case R.id.btn_commentator:
				loadTestPopup(2);
				break;
			case R.id.img_back:
				finish();
				break;
		}
	}

	/**
	 * type为1优惠券弹窗，2评论员活动弹窗，3热文榜弹窗
	 */
	public final void loadTestPopup(int type) {
		new AsyncQuery<ZhipinResult>() {
			@Override
			public void query(AsyncQuery<ZhipinResult>.Result task) throws Exception {
				// Falls back to the application's model when the field is still null, so the query
				// works even if initContent has not set it.
				if (model == null) {
				    model = ZhiyueApplication.getInstance().getZhiyueModel();
                }
				// The type goes to the model as its decimal string, for example 3 becomes "3".
				task.data = model.showTestPopup(String.valueOf(type));
			}
		}.setCallback(new AsyncQuery.QueryCallback<ZhipinResult>() {
			@Override
			public void onBegin() {

			}

			@Override
			public void handle(Exception exception, ZhipinResult result, int flag) {
				// A failure or a null result is only logged, with no toast; the logged exception
				// can be null when the result alone is missing.
				if (exception != null || result == null) {
					Logger.error("FrameActivityBase", "showTestPopup error : ", exception);
					return;
				}
				// The request is still sent for types outside 1–3, but no toast is shown for them.
				if (type == 1) {
					Toast.makeText(ShowTestPopupActivity.this, "调取了优惠券弹窗", Toast.LENGTH_SHORT).show();
                } else if (type == 2) {
					Toast.makeText(ShowTestPopupActivity.this, "调取了评论员活动弹窗", Toast.LENGTH_SHORT).show();
                } else if (type == 3) {
					Toast.makeText(ShowTestPopupActivity.this, "调取了热文榜弹窗", Toast.LENGTH_SHORT).show();
                }
			}
		}).execute();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		setTheme(R.style.app_theme);
		setContentView(R.layout.activity_show_test_popup);
		// Binding has to follow setContentView, because the @OnClick targets must already be in
		// the inflated layout.
		ButterKnife.bind(this);
		model = ZhiyueApplication.getInstance().getZhiyueModel();
	}
}
