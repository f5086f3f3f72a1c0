/*
 * Registers on the activity's decor view for global layout changes and works out how much of the
 * root view the visible window frame no longer covers. More than a quarter of the root's height
 * counts as the keyboard being up. The listener hears only transitions, with the covered height in
 * pixels. The registration lasts until release is called.
 */
package app.client.common.core.ui.page.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Tells a listener when the soft keyboard comes up or goes down (the window's visible height shrinks). */
public class KeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface Listener {
        void onShown(int height);

        void onHidden(int height);
    }

    private final View root;
    private Listener listener;
    /**
     * The last reported state; it starts false, so a keyboard already open is reported on the
     * first layout.
     */
    private boolean shown;

    public KeyboardStateHelper(Activity activity) {
        root = activity.getWindow().getDecorView();
        // Registered at construction, so layouts are watched before any listener is set.
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void release() {
        // Removes the registration from the decor view and drops the listener.
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        // The pixels below the visible frame: root 2000 with visible bottom 1200 gives 800.
        int height = root.getHeight() - r.bottom;
        // 800 > 2000 / 4 = 500 counts as shown; a small remainder, such as a navigation bar,
        // counts as hidden.
        boolean now = height > root.getHeight() / 4;
        // shown changes only while a listener is set, so a change seen without one is reported on
        // a later layout once one is set.
        if (now != shown && listener != null) {
            shown = now;
            if (now) {
                listener.onShown(height);
            } else {
                listener.onHidden(height);
            }
        }
    }
}
