package modules.host.base.core.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/** A waiting dialog that shows progress as a percentage. */
public class LoadingDialog extends Dialog {
    private TextView text;

    public LoadingDialog(Context context) {
        super(context);
    }

    public void prepare() {
        text = new TextView(getContext());
        text.setPadding(48, 48, 48, 48);
        setContentView(text);
        setProgress(0f);
    }

    /** progress from 0 to 1. */
    public void setProgress(float progress) {
        text.setText(Math.round(progress * 100) + "%");
    }
}
