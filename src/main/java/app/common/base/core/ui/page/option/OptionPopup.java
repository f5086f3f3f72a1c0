package app.common.base.core.ui.page.option;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** A list of choices in a dialog; a tap closes it and hands the tapped TextView (its tag the item's value) to the listener. */
public final class OptionPopup {
    private OptionPopup() {
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public static AlertDialog show(Activity activity, List<OptionItem> items, OnItemClickListener listener) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(list).create();
        for (OptionItem item : items) {
            TextView row = new TextView(activity);
            row.setText(item.getName());
            row.setTag(item.getValue());
            row.setPadding(48, 32, 48, 32);
            row.setOnClickListener(v -> {
                dialog.dismiss();
                listener.onItemClick(v);
            });
            list.addView(row);
        }
        dialog.show();
        return dialog;
    }
}
