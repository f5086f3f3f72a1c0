/*
 * Fills a single-row GridView with the controller's pictures. The constructor sets the column
 * width and spacing, attaches the base class's grid adapter and sizes the grid. After a pick,
 * changed resizes the grid and then tells the listener. notifyChanged sets the column count to the
 * adapter's cell count, so the grid widens as pictures are added and the add cell drops out once
 * max is reached.
 */
package app.core.base.common.view.image;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;

/**
 * Shows the pictures in one row of a grid, with an "add" tile at the end while fewer than max.
 */
public class GridImageController extends BaseImageController {
    public interface OnImageChangedListener {
        void onImageChanged();
    }

    private final GridView grid;
    private final int width;
    private final int spacing;
    private OnImageChangedListener onImageChangedListener;
    private final BaseAdapter adapter;

    /** The flag and previewRequestCode serve a picture preview screen, which this plain form has not. */
    public GridImageController(Activity activity, GridView grid, int max, int width, int height, boolean flag,
                               int selectRequestCode, int previewRequestCode, int spacing) {
        super(activity, max, selectRequestCode);
        this.grid = grid;
        this.width = width;
        this.spacing = spacing;
        grid.setColumnWidth(width);
        grid.setHorizontalSpacing(spacing);
        // The adapter must exist before notifyChanged, which reads its count; assigning it inline
        // keeps the field final.
        grid.setAdapter(adapter = gridAdapter(width, height));
        notifyChanged();
    }

    public void setOnImageChangedListener(OnImageChangedListener listener) {
        onImageChangedListener = listener;
    }

    /** Lays the grid out again for the current pictures. */
    public void notifyChanged() {
        // With 3 pictures and max 5, count is 4 (3 pictures plus the add cell). That gives 4
        // columns and a width of 4 * (width + spacing), so width 100 and spacing 10 give 440.
        int count = adapter.getCount();
        grid.setNumColumns(count);
        ViewGroup.LayoutParams lp = grid.getLayoutParams();
        // If the grid has no layout params yet, only the column count changes.
        if (lp != null) {
            lp.width = count * (width + spacing);
            grid.setLayoutParams(lp);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void bindCell(ImageView view, ImageDraftImpl draft) {
        view.setBackgroundColor(Color.LTGRAY);
        if (draft == null) {
            // The null draft is the add cell; tapping it starts the system picker, whose result
            // must be passed on to onActivityResult.
            view.setOnClickListener(v -> selectImages());
        } else if (draft.isLocal()) {
            // A local path starting with "/" comes from a file URI cut to its path, so it is
            // decoded from the file; other local entries are content URIs kept as strings.
            if (draft.getPath().startsWith("/")) {
                view.setImageBitmap(BitmapFactory.decodeFile(draft.getPath()));
            } else {
                view.setImageURI(Uri.parse(draft.getPath()));
            }
        }
    }

    @Override
    protected void changed() {
        // The grid is resized and its adapter notified before the listener hears of the change.
        notifyChanged();
        if (onImageChangedListener != null) {
            onImageChangedListener.onImageChanged();
        }
    }
}
