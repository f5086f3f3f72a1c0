/*
 * Builds an AppCompat AlertDialog from the given texts, shows it and returns it, so the caller can
 * keep it and dismiss it later.
 */
package lib.shared.base.core.view.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** A plain two-button dialog. */
public final class DialogUtils {
    public interface ButtonListener {
        void onClick(View v);
    }

    private DialogUtils() {
    }

    /** Shows title and message with ok/cancel buttons; a button's listener (may be null) runs after the dialog closes. */
    public static AlertDialog showDialog(Activity activity, LayoutInflater inflater, String title, String message,
                                         String ok, String cancel, boolean cancelable,
                                         ButtonListener okListener, ButtonListener cancelListener) {
        // With cancelable false, the back key and outside taps do not close the dialog, which
        // leaves only the two buttons.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(ok, (d, w) -> {
                    // AlertDialog closes itself on a button press. The listener gets null, not the
                    // button view.
                    if (okListener != null) {
                        okListener.onClick(null);
                    }
                })
                .setNegativeButton(cancel, (d, w) -> {
                    if (cancelListener != null) {
                        cancelListener.onClick(null);
                    }
                }).create();
        dialog.show();
        return dialog;
    }
}
