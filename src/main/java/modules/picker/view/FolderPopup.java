/*
 * A popup that lists folders through FolderAdapter. It fills the full width and, once setTopOffset
 * is called, reaches down to the screen bottom. Callers reach the adapter through getAdapter.
 */
package modules.picker.view;

import android.content.Context;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import modules.picker.adapter.FolderAdapter;
import modules.picker.entity.FolderItem;

/** The folder list shown under the picker's title. */
public class FolderPopup extends PopupWindow {
    private final FolderAdapter adapter;
    private final Context context;

    public FolderPopup(Context context, List<FolderItem> folders) {
        super(context);
        this.context = context;
        adapter = new FolderAdapter(folders);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        setContentView(list);
        setWidth(RecyclerView.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes key input such as back while it is shown.
        setFocusable(true);
    }

    public FolderAdapter getAdapter() {
        return adapter;
    }

    /** The popup fills the screen below this offset from the top. */
    public void setTopOffset(int offset) {
        // A screen height of 2000 px and an offset of 300 px give a 1700 px popup that ends at the
        // screen bottom.
        setHeight(context.getResources().getDisplayMetrics().heightPixels - offset);
    }
}
