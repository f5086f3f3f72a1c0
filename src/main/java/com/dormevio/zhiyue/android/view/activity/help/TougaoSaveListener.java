/*
 * Contact-save callback that shows the header progress indicator when saving begins, hides it when
 * a result arrives, and then reports the outcome on the HelpTougaoActivity.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.dormevio.zhiyue.android.utils.ToastUtil;
import com.dormevio.zhiyue.android.view.task.ContactSaveTask.ContactSaveCallback;

class TougaoSaveListener implements ContactSaveCallback {
    final HelpTougaoActivity activity;

    TougaoSaveListener(HelpTougaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBegin() {
        activity.findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveResult(Exception e, Contact contact) {
        activity.findViewById(R.id.header_progress).setVisibility(View.GONE);
        // Checked in order: an exception is shown as an error, a null contact without an exception
        // shows save_contact_failed, and only a non-null contact reaches onSaveSuccess.
        if (e != null) {
            ToastUtil.showError(activity.getActivity(), e);
        } else if (contact == null) {
            activity.showErrorMessage(activity.getString(R.string.save_contact_failed));
        } else {
            activity.onSaveSuccess();
        }
    }

}
