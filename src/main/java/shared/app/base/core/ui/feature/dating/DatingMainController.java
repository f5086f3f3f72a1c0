/*
 * Puts one text line in the given container and updates it from the host screen. onCreate shows
 * the clip id and setType adds the type, so clip 12 with type video shows "clip 12 · video". The
 * other lifecycle hooks do nothing.
 */
package shared.app.base.core.ui.feature.dating;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The dating screen's content in its container: which clip (and type) it shows. */
public class DatingMainController {
    private final TextView title;
    private final String clipId;

    public DatingMainController(Activity activity, View container, String clipId) {
        this.clipId = clipId;
        title = new TextView(activity);
        // Padding is in pixels. The container must be a ViewGroup, or the cast that follows
        // throws.
        title.setPadding(32, 32, 32, 32);
        ((ViewGroup) container).addView(title);
    }

    public void onCreate(Bundle savedInstanceState, Bundle arguments) {
        title.setText("clip " + clipId);
    }

    public void setType(String type) {
        title.setText("clip " + clipId + " · " + type);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume(Intent intent, boolean visible) {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
