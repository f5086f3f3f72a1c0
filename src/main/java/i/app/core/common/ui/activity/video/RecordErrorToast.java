package i.app.core.common.ui.activity.video;

import android.content.Context;
import android.widget.Toast;

/** Tells that saving a recording failed, with the recorder's error code. */
public final class RecordErrorToast {
    private RecordErrorToast() {
    }

    public static void show(Context context, int code) {
        Toast.makeText(context, "视频保存失败（" + code + "）", Toast.LENGTH_SHORT).show();
    }
}
