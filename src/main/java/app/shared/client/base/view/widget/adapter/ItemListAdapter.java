package app.shared.client.base.view.widget.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list view's adapter over a list of items (null counts as empty); the item id is its position. */
public abstract class ItemListAdapter<T> extends BaseAdapter {
    protected List<T> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
