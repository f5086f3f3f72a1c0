/*
 * Shows a platform AlertDialog with the given confirm text and a fixed cancel text, then replaces
 * both buttons' click handlers.
 */
package modules.host.base.core.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

/** The app's permission explanation dialog. */
public final class DialogUtil {
    public interface OnButtonClickListener {
        void onClick(View view);
    }

    private DialogUtil() {
    }

    /** Title, message, a confirm button (text given) and a cancel button; each button closes it first. */
    public static AlertDialog showPermissionDialog(Activity activity, LayoutInflater inflater, String title, String message,
                                                   String confirm, OnButtonClickListener onConfirm, OnButtonClickListener onCancel) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(confirm, null).setNegativeButton("取消", null).create();
        // getButton returns the buttons only once the dialog is shown, so the handlers are
        // attached after show.
        dialog.show();
        // Replacing the handler removes AlertDialog's automatic dismissal, so dismiss is called
        // explicitly before the callback.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            // onConfirm and onCancel are called without a null check. Closing with the back key
            // calls neither.
            onConfirm.onClick(v);
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
            dialog.dismiss();
            onCancel.onClick(v);
        });
        return dialog;
    }
}
