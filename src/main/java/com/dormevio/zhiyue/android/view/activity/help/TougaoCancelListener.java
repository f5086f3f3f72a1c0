/*
 * Dialog cancel handler: sets the HelpTougaoActivity's result to RESULT_OK, then hands off to its
 * static onCancelled, so cancelling still reports RESULT_OK.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.app.Activity;
import android.content.DialogInterface;

class TougaoCancelListener implements DialogInterface.OnCancelListener {
	final HelpTougaoActivity activity;

	TougaoCancelListener(HelpTougaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		activity.setResult(Activity.RESULT_OK);
		HelpTougaoActivity.onCancelled(activity);
	}

}
