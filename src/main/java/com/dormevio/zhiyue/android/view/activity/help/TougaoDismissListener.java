/*
 * Dialog dismiss handler: sets the HelpTougaoActivity's result to RESULT_OK, then hands off to its
 * static onDismissed, so any dismissal reports RESULT_OK.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.app.Activity;
import android.content.DialogInterface;

class TougaoDismissListener implements DialogInterface.OnDismissListener {
	final HelpTougaoActivity activity;

	TougaoDismissListener(HelpTougaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		activity.setResult(Activity.RESULT_OK);
		HelpTougaoActivity.onDismissed(activity);
	}

}
