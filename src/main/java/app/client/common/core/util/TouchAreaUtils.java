/*
 * Enlarges a view's touch area by giving its parent a TouchDelegate built from the view's hit
 * rectangle, widened by the given pixels on each side.
 */
package app.client.common.core.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/** Widens a small view's touch area by the given pixels on each side. */
public final class TouchAreaUtils {
    private TouchAreaUtils() {
    }

    public static void expand(View view, int left, int top, int right, int bottom) {
        View parent = (View) view.getParent();
        if (parent == null) {
            // A view with no parent yet has nowhere to attach a delegate, so nothing is done.
            return;
        }
        // Posting waits until after layout, so the hit rectangle holds real bounds.
        parent.post(() -> {
            Rect r = new Rect();
            view.getHitRect(r);
            // A 40x40 view at (100,100) grown by 20 on each side covers (80,80) to (160,160).
            r.set(r.left - left, r.top - top, r.right + right, r.bottom + bottom);
            // A parent holds one delegate, so expanding a second child of the same parent replaces
            // the first.
            parent.setTouchDelegate(new TouchDelegate(r, view));
        });
    }
}
