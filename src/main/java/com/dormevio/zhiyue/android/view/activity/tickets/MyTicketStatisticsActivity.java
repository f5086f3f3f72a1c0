/*
 * Shows a paged sales report for one ticket, filtered by a status chosen with three radio tabs
 * (bought, consumed, refunded). The launching intent supplies the ticket id and starting status.
 * Anonymous users are sent to login first, and the report loads once that login returns a result.
 * loadTicketReport builds an AsyncQuery whose query step fetches one page and advances the shared
 * cursor. Its callback then replaces or appends adapter rows and, while the server returns a
 * positive next cursor, installs a load-more listener that fetches the following page.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketReport;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taianquan.R;

import app.common.base.core.util.Logger;
import app.common.base.core.util.ToastUtil;
import app.shared.client.base.view.widget.state.LoadFailedView;
import lib.shared.base.app.view.ui.ticket.TicketReportAdapter;
import app.shared.client.base.view.helper.AsyncQuery;

/**
 * 卖票数据统计
 */
public class MyTicketStatisticsActivity extends ZhiyueSlideActivity implements RadioGroup.OnCheckedChangeListener {

    public RadioGroup tabGroup;
    public RadioButton buyRadio, consumeRadio, refundRadio;
    public LoadMoreListView listView;
    public RelativeLayout headerLayout;
    public TextView headerTitleView, noDataView;
    public TicketReportAdapter adapter;
    public ZhiyueModel model;

    public LoadFailedView loadFailedView;
    public ViewStub loadFailedStub;
    /**
     * Static, so every instance shares it: each refresh sets it to 0 and each finished query sets
     * it to the report's next value.
     */
    public static long nextCursor;

    /**
     * Static, so each new launch overwrites it from the intent; the tab handler changes it later.
     */
    public static int ticketStatus = 1;// 1:已购买 2:已核销 3:已退款
    public static long ticketId;

    /**
     * The extra keys "ticketId" and "status" must match the ones onCreateContent reads.
     */
    public static void launch(Context context, long ticketId, int ticketStatus) {
        Intent intent = new Intent(context, MyTicketStatisticsActivity.class);
        intent.putExtra("ticketId", ticketId);
        intent.putExtra("status", ticketStatus);
        context.startActivity(intent);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTheme(R.style.app_theme);
        setContentView(R.layout.activity_my_ticket_statistics);
        ZhiyueApplication app = (ZhiyueApplication) getApplication();
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        // A missing status extra falls back to 1 (bought), and a missing ticket id falls back to
        // 0.
        ticketStatus = getIntent().getIntExtra("status", 1);
        ticketId = getIntent().getLongExtra("ticketId", 0L);
        initSlide();
        this.initView();

        // Login is requested with request code 1; the first load then happens in onActivityResult
        // rather than here.
        if (model.isUserAnonymous()) {
            VipLoginActivity.startForResult(this, 1);
            return;
        } else {
            loadTicketReport(true);
        }
    }

    public final void initView() {
        loadFailedStub = findViewById(R.id.tickey_list_load_failed_stub);
        // Retrying always restarts from the first page.
        loadFailedView = new LoadFailedView(loadFailedStub, new LoadFailedView.RetryListener() {
            @Override
            public void onRetry() {
                loadTicketReport(true);
            }
        });

        tabGroup = findViewById(R.id.mts_rg);
        tabGroup.setOnCheckedChangeListener(this);
        buyRadio = findViewById(R.id.mts_rb_buy);
        consumeRadio = findViewById(R.id.mts_rb_consume);
        refundRadio = findViewById(R.id.mts_rb_refund);
        listView = findViewById(R.id.tickey_statisics_list);
        headerLayout = findViewById(R.id.header);
        headerTitleView = findViewById(R.id.tv_real_header_title);
        noDataView = findViewById(R.id.text_no_any);
        headerTitleView.setText("数据报表");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter starts with no data; rows arrive only through bindReport.
        adapter = new TicketReportAdapter(this, null);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull refresh is not started while a load-more is running, because both would
                // use the same static cursor; the refresh indicator is just ended.
                if (!isListLoadingMore()) {
                    loadTicketReport(true);
                } else {
                    stopRefresh();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads either for request 1 with result code 1 or for any request that returns
        // RESULT_OK.
        if (requestCode == 1 && resultCode == 1) {
            loadTicketReport(true);
        } else if (resultCode == RESULT_OK) {
            loadTicketReport(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id argument is ignored and the radio states are read directly; if none is
        // checked, ticketStatus keeps its old value.
        if (buyRadio.isChecked()) {
            ticketStatus = 1;
        } else if (consumeRadio.isChecked()) {
            ticketStatus = 2;
        } else if (refundRadio.isChecked()) {
            ticketStatus = 3;
        }

        // Clears the previous tab's rows so they are not shown under the new status.
        adapter.clearData();
        listView.setRefreshing();
    }

    public final boolean isListRefreshing() {
        return listView.isRefreshing();
    }

    public final boolean isListLoadingMore() {
        return listView.isLoadingMore();
    }

    public final void stopRefresh() {
        stopRefreshIfActive();
    }

    /**
     * Completes the refresh animation only when one is actually running.
     */
    public final void stopRefreshIfActive() {
        if (isListRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    public final void loadTicketReport(final boolean refresh) {
        // Hides the empty-state text before every load; the callback shows it again if the page is
        // empty.
        noDataView.setVisibility(View.GONE);
        new AsyncQuery<TicketReport>() {
            @Override
            public void query(final AsyncQuery<TicketReport>.Result result) throws Exception {
                if (refresh) {
                    // A refresh restarts paging at cursor 0. The cursor is sent as a string with a
                    // page size of 20.
                    nextCursor = 0;
                }
                TicketReport report = model.ticketReportList(ticketId, ticketStatus, String.valueOf(nextCursor), 20);

                result.data = report;
                if (result.data != null && result.data.getItems() != null) {
                    result.count = result.data.getItems().size();
                } else {
                    result.count = 0;
                }
                // The cursor advances inside the query itself; a null report sets it back to 0.
                nextCursor = report != null ? report.getNext() : 0;
            }
        }.setCallback(new AsyncQuery.QueryCallback<TicketReport>() {
            @Override
            public void handle(Exception error, TicketReport report, int count) {
                try {
                    // Hides the failure view first so a successful retry removes it.
                    loadFailedView.setVisibility(View.GONE, false);
                    stopRefreshIfActive();
                    // On an error or a null report, shows the retry view and a toast made of the
                    // get_fail text plus the error message when there is one.
                    if (error != null || report == null) {
                        loadFailedView.setVisibility(View.VISIBLE, false);
                        ToastUtil.show(MyTicketStatisticsActivity.this, getString(R.string.get_fail)
                                + (error != null ? error.getMessage() : ""));
                        return;
                    }

                    // An empty page shows the no-data state and returns before the adapter is
                    // cleared or filled.
                    if (report.getItems() == null || report.getItems().size() == 0) {
                        showNoData("");
                        noDataView.setVisibility(View.VISIBLE);
                        return;
                    }

                    // A refresh replaces the rows, while a load-more page is appended to them.
                    if (refresh) {
                        adapter.clearData();
                    }

                    bindReport(report);

                    boolean hasItems = false;
                    if (report.getItems() != null && report.getItems().size() > 0) {
                        hasItems = true;
                    }

                    boolean hasNext = false;
                    // A positive next cursor means more pages exist: for example, next 40 installs
                    // the load-more listener, while next 0 marks the list as having no more data.
                    if (report.getNext() > 0) {
                        hasNext = true;
                    }

                    if (!hasItems) {
                        showNoData("");
                    } else {
                        updateLoadMoreState(hasNext);
                    }
                } catch (Exception e) {
                    Logger.d("MyTicketStatisticsActivity", "loadTicketReport handle error : ", e);
                }

            }

            @Override
            public void onBegin() {
                // Only loads started as a refresh put the list into its loading-more state here.
                if (refresh) {
                    listView.setLoadingMore();
                }
            }
        }).execute();
    }

    /**
     * Without a next page, the no-more-data footer is shown only when the adapter already holds
     * rows.
     */
    public void updateLoadMoreState(boolean hasNext) {
        if (!hasNext) {
            if (adapter != null && adapter.getCount() > 0) {
                listView.setNoMoreData();
            }
        } else {
            listView.setMore(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public boolean onLoadMore() {
                    // Starts an appending load and returns true only when no load-more or refresh
                    // is already running; otherwise returns false and does nothing.
                    if (!isListLoadingMore() && !isListRefreshing()) {
                        loadTicketReport(false);
                        return true;
                    }
                    return false;
                }

            });
        }
    }

    /**
     * Passes the whole report to the adapter, which appends its items.
     */
    public void bindReport(final TicketReport report) {
        adapter.addData(report);
    }

    /**
     * Sets the empty-state text on the list and then switches the list into its no-data state.
     */
    public void showNoData(String msg) {
        listView.setNoDataText(msg);
        listView.setNoData();
    }
}
