package com.dormevio.zhiyue.android.view.commen;

import android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull-to-refresh list whose footer loads the next page: setMore installs the loader that runs
 * when the last row shows (or the footer is tapped); setNoMoreData and setNoData end the list
 * with a footer text. Each of these, and each end of a page load, also ends a pull: the screens
 * report the outcome of every load, a pull's included, through them.
 */
public class LoadMoreListView extends PullToRefreshBase<ListView> {
    public interface OnLoadMoreListener {
        boolean onLoadMore();
    }

    private TextView footer;
    private OnLoadMoreListener loadMore;
    private boolean loadingMore;
    private String noDataText = "";

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setPadding(0, 24, 0, 24);
        footer.setGravity(Gravity.CENTER);
        footer.setOnClickListener(v -> loadNext());
        getRefreshableView().addFooterView(footer, null, false);
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, state);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, first, visible, total);
                }
                if (total > 0 && first + visible >= total) {
                    loadNext();
                }
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        list.setId(R.id.list);
        return list;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    private void loadNext() {
        if (loadMore != null && !loadingMore && loadMore.onLoadMore()) {
            loadingMore = true;
        }
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore() {
        loadingMore = true;
        footer.setText("加载中...");
    }

    public boolean isPullRefreshing() {
        return isRefreshing();
    }

    public void completeRefresh() {
        onRefreshComplete();
    }

    public boolean canLoadMore() {
        return loadMore != null;
    }

    public void setMore(OnLoadMoreListener listener) {
        onRefreshComplete();
        loadMore = listener;
        loadingMore = false;
        footer.setText("加载更多");
    }

    public void setNoMoreData() {
        onRefreshComplete();
        loadMore = null;
        loadingMore = false;
        footer.setText("没有更多了");
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoData() {
        onRefreshComplete();
        loadMore = null;
        loadingMore = false;
        footer.setText(noDataText);
    }

    /** This list draws no empty-state image: nothing to show or hide. */
    public void setNoDataImageVisible(boolean visible) {
    }

    public boolean isLoadingMoreData() {
        return loadingMore;
    }

    public void onLoadMoreComplete() {
        onRefreshComplete();
        loadingMore = false;
    }

    // jobs lists: a scroll listener beside the list's own, and the load-more state by other names
    public interface ScrollListener extends AbsListView.OnScrollListener {
    }

    private AbsListView.OnScrollListener scrollListener;

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public ListView getListView() {
        return getRefreshableView();
    }

    /** Ends a page load: the footer offers the next page again. */
    public void finishLoadMore() {
        onRefreshComplete();
        loadingMore = false;
        if (loadMore != null) {
            footer.setText("加载更多");
        }
    }

    // city list: the pull and load states by other names
    public boolean isRefreshingData() {
        return isRefreshing();
    }

    public void completeLoadMore() {
        onRefreshComplete();
        loadingMore = false;
    }

    /** Shows that the list's data is on its way. */
    public void setLoadingData() {
        footer.setText("加载中...");
    }
}
