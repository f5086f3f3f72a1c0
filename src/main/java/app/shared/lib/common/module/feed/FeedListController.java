/*
 * Adapter and paging driver for a LoadMoreListView. The constructor installs itself as the list's
 * adapter, hooks the pull gesture to LoadListener.onRefresh(true) and asks for the first page at
 * once. Callers feed in results through setData or addData, then call stopLoading and setHasMore,
 * which arms or ends the next-page request. getView inflates each row by getItemLayout, keeps the
 * subclass's holder in the row's tag and rebinds it on reuse.
 */
package app.shared.lib.common.module.feed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import app.shared.client.base.view.widget.adapter.ItemListAdapter;

/**
 * Runs a paged feed in a LoadMoreListView: it is the list's adapter, asks its LoadListener for the
 * first page at once, for a fresh first page on a pull, and for the next page while setHasMore(true).
 * Subclasses name each item's layout and make the row holders.
 */
public abstract class FeedListController<T> extends ItemListAdapter<T> {
    public interface LoadListener {
        void onLoadMore(List<Object> focusItem);

        void onRefresh(boolean enableRefresh);
    }

    private final Activity activity;
    private final LoadMoreListView listView;
    private final ItemClickHandler<T> clickHandler;
    private final LoadListener loadListener;
    /**
     * Distinct layout ids, kept in the order they were first seen; an id's index becomes its view
     * type.
     */
    private final List<Integer> layouts = new ArrayList<>();

    public FeedListController(Activity activity, LoadMoreListView listView, View header,
                              ItemClickHandler<T> clickHandler, LoadListener loadListener) {
        this.activity = activity;
        this.listView = listView;
        this.clickHandler = clickHandler;
        this.loadListener = loadListener;
        listView.setAdapter(this);
        listView.setOnRefreshListener(v -> loadListener.onRefresh(true));
        // This runs inside the constructor, before any subclass constructor body has run.
        loadListener.onRefresh(true);
    }

    public abstract int getItemLayout(T item);

    public abstract FeedAdapterBase.ViewHolder createViewHolder(View convertView, int viewType);

    public List<T> getData() {
        return items;
    }

    /**
     * Replaces the items and refreshes the list; addData and clear change the list without
     * notifying, so callers follow them with notifyChanged.
     */
    public void setData(List<T> items) {
        this.items.clear();
        addData(items);
        notifyChanged();
    }

    public void addData(List<T> items) {
        this.items.addAll(items);
    }

    public void clear() {
        items.clear();
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    /** Ends the pull's and the page load's spinners. */
    public void stopLoading() {
        listView.onRefreshComplete();
        listView.finishLoadMore();
    }

    /**
     * With true, each time the list asks for more, onLoadMore(null) is called; false shows the
     * list's no-more-data state.
     */
    public void setHasMore(boolean hasMore) {
        if (hasMore) {
            listView.setMore(() -> {
                loadListener.onLoadMore(null);
                return true;
            });
        } else {
            listView.setNoMoreData();
        }
    }

    public void setEmptyText(String text) {
        listView.setNoDataText(text);
    }

    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        int layout = getItemLayout(items.get(position));
        if (!layouts.contains(layout)) {
            layouts.add(layout);
        }
        // Wraps the index into the 8 types that getViewTypeCount declares; for example, the ninth
        // layout seen (index 8) becomes type 0.
        return layouts.indexOf(layout) % 8;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = items.get(position);
        FeedAdapterBase.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(getItemLayout(item), parent, false);
            // A holder is made only for a fresh row and kept in its tag; a recycled row brings
            // back the holder from when it was first inflated.
            holder = createViewHolder(convertView, getItemViewType(position));
            convertView.setTag(holder);
        } else {
            holder = (FeedAdapterBase.ViewHolder) convertView.getTag();
        }
        holder.bind(item);
        // The listener is set again on each bind, so a recycled row reports its current item and
        // position rather than those it first showed.
        convertView.setOnClickListener(v -> clickHandler.onItemClick(v, item, new FeedAdapterBase.ItemPosition(position)));
        return convertView;
    }
}
