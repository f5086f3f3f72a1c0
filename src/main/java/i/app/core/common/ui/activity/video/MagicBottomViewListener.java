/*
 * Reacts to the effect list closing by writing one debug log line that names the host activity's
 * class; nothing else changes.
 */
package i.app.core.common.ui.activity.video;

import android.app.Activity;

import com.dormevio.zhiyue.android.view.widget.videobottom.ListBottomView;

import app.common.base.core.util.Logger;

/** Told when the effect list closes. */
public class MagicBottomViewListener implements ListBottomView.OnBottomViewListener {
    /**
     * The activity is kept only for its class name in the log.
     */
    private final Activity activity;

    public MagicBottomViewListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onHide() {
        Logger.debug("MagicBottomViewListener", "effect list closed on " + activity.getClass().getSimpleName());
    }
}
