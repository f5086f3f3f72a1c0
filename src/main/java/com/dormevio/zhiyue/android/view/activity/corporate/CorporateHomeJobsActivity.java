/*
 * Shows one user's "offerJobs" activities in a pull-to-refresh, load-more list, fetched through
 * the shared ZhiyueModel's user-activities manager. onCreateActivity sets the layout, reads the
 * "userId" extra and builds the empty adapter before calling initView, which binds that adapter to
 * the list; it then starts the first refresh. Every load goes through loadJobs, where a refresh
 * replaces the list with a first page of 20 and a load-more asks for the next page and then
 * re-reads the whole accumulated list. The query callback then shows the failure view or an empty
 * state, or arms or closes load-more, based on the returned items and getLongNext.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ItemTypeMetas;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.gyf.barlibrary.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taianquan.R;

import app.shared.client.base.util.ActivityFlag;
import app.common.base.core.util.ToastUtil;
import app.shared.client.base.view.helper.AsyncQuery;
import app.shared.client.base.view.widget.adapter.MixFeedItemAdapter;
import app.shared.client.base.view.widget.state.LoadFailedView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司首页招聘专用Activity
 */
@ActivityFlag(32)
public class CorporateHomeJobsActivity extends FrameActivityBase {

    public View rootView;
    public LoadFailedView loadFailedHelper;
    public LoadMoreListView jobsListView;
    public RelativeLayout headerLayout;
    public TextView titleView;

    public ZhiyueModel zhiyueModel;
    public String userId;
    public MixFeedItemAdapter jobsAdapter;

    public ViewStub loadFailedStub;

    @Override
    public void initImmersionBar() {
        // When dark status-bar text is unsupported, all status-bar styling is skipped and
        // immersionBar is not assigned here.
        if(!ImmersionBar.isSupportStatusBarDarkFont()){
            return;
        }
        (immersionBar = ImmersionBar.with(this)).statusBarColor(R.color.bg_white).
                statusBarDarkFont(true).init();
    }

    public final void initView() {

        loadFailedStub = findViewById(R.id.corporate_home_jobs_load_failed_stub);

        // The failure view is inflated from a ViewStub, and retry always runs a full refresh for
        // the current userId rather than resuming paging.
        loadFailedHelper = new LoadFailedView(loadFailedStub, new LoadFailedView.RetryListener() {
            @Override
            public void onRetry() {
                loadJobs(userId, true);
            }
        });

        rootView = findViewById(R.id.oui_root);
        jobsListView = findViewById(R.id.corporate_Jobs_list);
        headerLayout = findViewById(R.id.header);
        titleView = headerLayout.findViewById(R.id.tv_real_header_title);
        titleView.setText("招聘职位");

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // jobsAdapter must already exist at this point, which is why onCreateActivity creates it
        // before calling initView.
        jobsListView.setAdapter(jobsAdapter);

        jobsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull that arrives while a query is still running (onBegin marks every query
                // as loading more) does not start a second one; it only ends the footer state
                // and the pull.
                if (!isLoadingMore()) {
                    loadJobs(userId, true);
                } else {
                    finishLoading();
                }
            }
        });
    }

    public final void finishLoading() {
        stopLoadingIfNeeded();
    }

    /**
     * Ends the load-more footer state and the pull-refresh indicator.
     */
    public final void stopLoadingIfNeeded() {
        if (isLoadingMore()) {
            jobsListView.finishLoadMore();
        }
        jobsListView.completeRefresh();
    }

    public final boolean isRefreshing() {
        return jobsListView.isPullRefreshing();
    }

    public final boolean isLoadingMore() {
        return jobsListView.isLoadingMoreData();
    }

    /**
     * With refresh true, the first page of 20 becomes the data and its size the count. With false,
     * loadUserActivitiesMore returns the count of the next page and getActivities then supplies
     * the full cached list, so the adapter always receives every loaded item, not just the new
     * page.
     */
    public final void loadJobs(final String userId, final boolean refresh) {
        new AsyncQuery<ItemTypeMetas>() {
            @Override
            public void query(AsyncQuery<ItemTypeMetas>.Result result) throws Exception {
                if (refresh) {
                    ItemTypeMetas itemTypeMetas = zhiyueModel.getUserActivitysManager().loadUserActivitiesNew(userId, "offerJobs", 20);
                    result.data = itemTypeMetas;
                    result.count = itemTypeMetas == null ? 0 : itemTypeMetas.size();
                } else {
                    result.count = zhiyueModel.getUserActivitysManager().loadUserActivitiesMore(userId, "offerJobs", 20);
                    result.data = zhiyueModel.getUserActivitysManager().getActivities(userId, "offerJobs");
                }
            }

        }.setCallback(new AsyncQuery.QueryCallback<ItemTypeMetas>() {
            @Override
            public void handle(Exception e, ItemTypeMetas metas, int i) {
                // The failure view is hidden first so that a success after an earlier failure
                // removes it, and the footer that onBegin set is cleared before the outcome is
                // handled.
                loadFailedHelper.setVisibility(View.GONE, false);
                stopLoadingIfNeeded();
                if (e != null || metas == null) {
                    loadFailedHelper.setVisibility(View.VISIBLE, false);
                    // The toast is a fixed failure string followed by the exception message, or by
                    // nothing when the query returned null without an exception.
                    ToastUtil.show(CorporateHomeJobsActivity.this, getString(R.string.get_fail) + (e != null ? e.getMessage() : ""));
                } else {
                    setItems(metas.getItems());

                    boolean hasData = true;
                    if (metas.getItems() == null || metas.getItems().size() <= 0) {
                        hasData = false;
                    }
                    boolean hasMore = true;
                    // A next marker of zero or below means there is no further page, so for
                    // example -1 leaves hasMore false and paging is closed.
                    if (metas.getLongNext() <= 0)
                        hasMore = false;


                    if (!hasData) {
                        // With no items the list shows its no-data state with empty tip text, and
                        // load-more is not armed.
                        showNoData("");
                    } else {
                        setupLoadMore(hasMore);
                    }
                }
            }

            @Override
            public void onBegin() {
                // onBegin marks the list as loading more for every query, refreshes included,
                // which is why handle always calls stopLoadingIfNeeded.
                jobsListView.setLoadingMore();
            }
        }).execute();
    }

    /**
     * Without more data, the "no more" footer appears only when the adapter already has rows. With
     * more data, a new load-more listener is registered after each successful load.
     */
    public void setupLoadMore(boolean hasMore) {
        if (!hasMore) {
            if (jobsAdapter != null && jobsAdapter.getCount() > 0)
                jobsListView.setNoMoreData();
        } else {
            jobsListView.setMore(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public boolean onLoadMore() {
                    boolean isLoad = false;
                    // Returns false while a refresh or another page load is running, so
                    // overlapping queries are not started. True tells the list that a page load
                    // began.
                    if (!isRefreshing() && !isLoadingMore()) {
                        isLoad = true;
                        loadJobs(userId, false);
                    }

                    return isLoad;
                }
            });
        }
    }


    public void setItems(List<MixFeedItemBvo> items) {
        jobsAdapter.setData(items);
    }

    public void showNoData(String tips) {
        jobsListView.setNoDataText(tips);
        jobsListView.setNoData();
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setTheme(R.style.app_theme);

        setContentView(R.layout.activity_corporate_home_jobs);

        // A missing extra leaves userId null, and it is passed unchanged to every query.
        userId = getIntent().getStringExtra("userId");

        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        jobsAdapter = new MixFeedItemAdapter(this, new ArrayList<MixFeedItemBvo>());
        applyImmersionBar();
        initView();

        loadJobs(userId, true);
    }
}
