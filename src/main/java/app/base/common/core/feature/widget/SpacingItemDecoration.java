/*
 * Gives every item of a RecyclerView the same pixel margin on all four sides. Neighbouring items
 * therefore sit twice that far apart, while the list edges get it once: space 8 means 16 px
 * between items and 8 px at the edges.
 */
package app.base.common.core.feature.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** The same spacing around every item of a list. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacingItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Offsets are set the same way for every position, so first and last items get no special
        // case.
        outRect.set(space, space, space, space);
    }
}
