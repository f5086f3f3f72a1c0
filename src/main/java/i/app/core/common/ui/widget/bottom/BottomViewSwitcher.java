/*
 * Keeps at most one panel docked to the bottom of a RelativeLayout. showBottomView first removes
 * any current panel, adds the new one at full width along the bottom edge, and hides the listed
 * views. hideBottomView removes the panel, tells a ListBottomView it was hidden, and shows those
 * views again.
 */
package i.app.core.common.ui.widget.bottom;

import android.view.View;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.view.widget.videobottom.ListBottomView;

import java.util.List;

/** Shows one bottom panel at a time over the root's bottom edge, hiding the given views meanwhile. */
public class BottomViewSwitcher {
    private final RelativeLayout root;
    private final List<View> hideViews;
    private View current;

    public BottomViewSwitcher(RelativeLayout root, List<View> hideViews) {
        this.root = root;
        this.hideViews = hideViews;
    }

    public void showBottomView(View view) {
        hideBottomView();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(view, lp);
        current = view;
        // INVISIBLE keeps the hidden views' space in the layout, so nothing around them shifts.
        for (View v : hideViews) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    public void hideBottomView() {
        // With no panel shown this returns early, leaving the listed views as they are.
        if (current == null) {
            return;
        }
        root.removeView(current);
        if (current instanceof ListBottomView) {
            ((ListBottomView) current).notifyHidden();
        }
        current = null;
        for (View v : hideViews) {
            v.setVisibility(View.VISIBLE);
        }
    }
}
