package app.shared.lib.common.module.feed;

import android.view.View;

/** Told of a tap on a feed row: the row, its item and its position. */
public interface ItemClickHandler<T> {
    void onItemClick(View view, T item, FeedAdapterBase.ItemPosition position);
}
