/*
 * Input-dialog callback that, once text is submitted, sets the HelpTougaoActivity's result to
 * RESULT_OK and then hands off to its static onSubmitSuccess.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.app.Activity;

import com.dormevio.zhiyue.android.view.widget.InputDialogWidget;

class SubmitResultListener implements InputDialogWidget.ResultCallback {
	final HelpTougaoActivity activity;

	SubmitResultListener(HelpTougaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSubmitted(String s) {
		activity.setResult(Activity.RESULT_OK);
		HelpTougaoActivity.onSubmitSuccess(activity);
	}

}
