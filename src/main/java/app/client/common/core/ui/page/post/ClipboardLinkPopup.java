/*
 * A PopupWindow whose content is a single TextView asking whether to repost the clipboard link,
 * with the address on a second line. Tapping the text closes the popup and then calls the confirm
 * listener, if one is set.
 */
package app.client.common.core.ui.page.post;

import android.content.Context;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A popup offering the link found on the clipboard; a tap confirms it. */
public class ClipboardLinkPopup extends PopupWindow {
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * May stay null; the tap still closes the popup.
     */
    private OnConfirmListener listener;

    public ClipboardLinkPopup(Context context, String url) {
        TextView text = new TextView(context);
        // The address goes below the question after a line break.
        text.setText("转载剪贴板中的链接？\n" + url);
        text.setOnClickListener(v -> {
            // Dismisses first, so the popup is already gone when the listener runs.
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        // The text view is the popup's entire content and its only touch target.
        setContentView(text);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
