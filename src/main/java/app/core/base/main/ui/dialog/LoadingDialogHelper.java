package app.core.base.main.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/** A shown "please wait" dialog with a message; cancelable only when a cancel listener is given. */
public final class LoadingDialogHelper {
    private LoadingDialogHelper() {
    }

    public static Dialog show(Activity activity, String message, DialogInterface.OnCancelListener onCancel) {
        Dialog dialog = new AlertDialog.Builder(activity).setMessage(message).setCancelable(onCancel != null)
                .setOnCancelListener(onCancel).create();
        dialog.show();
        return dialog;
    }
}
