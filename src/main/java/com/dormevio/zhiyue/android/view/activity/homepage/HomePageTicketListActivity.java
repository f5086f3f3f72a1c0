/*
 * Shows a paginated list of a user's tickets with pull-to-refresh and load-more, plus a bottom
 * button for creating a ticket that appears only when a corporate profile loads for that user.
 * onCreateContent binds the views, reads the user from the intent and calls initView before the
 * first loadTickets(true), and onResume calls loadTickets(true) again. Each loadTickets run
 * fetches one page of 20 in the background, keyed by the static nextCursor. Its callback then
 * merges the page into the tickets field, pushes the whole list to the adapter and decides whether
 * to offer more pages. Every loadTickets call also starts loadCorporateProfile, which shows or
 * hides the bottom button.
 */
package com.dormevio.zhiyue.android.view.activity.homepage;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicket;
import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicketList;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketCreateActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.gyf.barlibrary.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taianquan.R;

import app.common.base.core.util.Logger;
import app.core.base.shared.ui.page.homepage.TicketListAdapter;
import app.shared.client.base.view.helper.AsyncQuery;
import app.core.base.shared.ui.task.CorporateProfileTask;

import java.util.ArrayList;
import java.util.List;

public class HomePageTicketListActivity extends FrameActivityBase {

    @BindView(R.id.fl_bottom_button)
    public FrameLayout flBottomButton;
    @BindView(R.id.text_btn_bottom)
    public TextView textBtnBottom;
    @BindView(R.id.btn_back)
    public FrameLayout btnBack;
    @BindView(R.id.homePageTicketList)
    public LoadMoreListView homePageTicketList;

    public ZhiyueApplication application;
    public ZhiyueModel model;

    public String userId;
    /**
     * True when model.isMe matches the intent user's id; stays false when no user was passed.
     */
    public boolean mine;
    /**
     * Read from the intent extra "user" and may be null, in which case userId stays null too.
     */
    public User user;

    /**
     * Set to this in onCreateContent; the ticket callback reaches the footer views through it via
     * getActivityRef.
     */
    public FrameActivityBase self;
    public TicketListAdapter adapter;
    /**
     * Static, so the cursor is shared by every instance of this activity; 0 means the first page
     * and is also what a null result or a next value of 0 leaves behind.
     */
    public static long nextCursor = 0;
    /**
     * Accumulated pages, null until the first non-empty result arrives.
     */
    public List<MyTicket> tickets;

    public static void notifyRefreshDone(HomePageTicketListActivity activity) {
        activity.stopRefreshIfReady();
    }

    public static FrameActivityBase getActivityRef(HomePageTicketListActivity activity) {
        return activity.self;
    }

    public static long getNextCursor() {
        return nextCursor;
    }

    /**
     * Writes the shared static cursor and returns the value written.
     */
    public static long setNextCursor(long nextCursor) {
        HomePageTicketListActivity.nextCursor = nextCursor;
        return nextCursor;
    }

    public static String getUserIdOf(HomePageTicketListActivity activity) {
        return activity.userId;
    }

    public static ZhiyueModel getModelOf(HomePageTicketListActivity activity) {
        return activity.model;
    }

    @Override
    public void setupStatusBar() {
        // Only devices that support dark status-bar icons get the white bar with dark icons;
        // elsewhere the bar is left as the base class set it.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) return;
        immersionBar = ImmersionBar.with(this);
        immersionBar.
                statusBarColor("#FFFFFF").
                statusBarDarkFont(true).
                init();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public final void initView() {
        // Starts with an empty list, and ticket data arrives later through setAdapterData; mine is
        // passed as it stands now, so initView must run after onCreateContent has set it.
        adapter = new TicketListAdapter(this,
                new ArrayList<MyTicket>(),
                mine);
        homePageTicketList.setAdapter(adapter);
        //blackList禁言用户不可查看列表
        if (!mine && user == null || !user.getCodeBlackList()) {
            homePageTicketList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // A pull while no load-more is in flight restarts from the first page;
                    // otherwise only the pull indicator is closed, so the two loads don't run at
                    // once.
                    if (!isLoadingMore()) {
                        loadTickets(true);
                    } else {
                        refreshList();
                    }
                }
            });
        } else {
            homePageTicketList.setMode(PullToRefreshBase.Mode.DISABLED);
            showEmptyText("");
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public void refreshAdapter() {
        // Called at the start of a refresh, so the old rows disappear before the new page arrives.
        adapter.clear();
    }
    public final void refreshList() {
        stopRefreshIfReady();
    }
    /**
     * Ends the indicator only when a pull-to-refresh is actually running.
     */
    public final void stopRefreshIfReady() {
        if (isRefreshing()) {
            homePageTicketList.onRefreshComplete();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume, so a screen returned to from elsewhere
        // shows a fresh list.
        loadTickets(true);
    }
    /**
     * Returns the list's load-more flag, which onRefresh and onLoadMore check so they don't start
     * a second page load.
     */
    public final boolean isLoadingMore() {
        return homePageTicketList.isLoadingMore();
    }
    /**
     * Returns the list's pull-to-refresh state.
     */
    public final boolean isRefreshing() {
        return homePageTicketList.isRefreshing();
    }
    public final void loadCorporateProfile() {
        String location = "";

        // With no location, the task receives the empty string rather than a "longitude,latitude"
        // pair.
        Location l = getLocation(this);
        if (l != null) {
            // Longitude comes first, so 117.1 and 36.2 give "117.1,36.2".
            location = Double.toString(l.getLongitude()) + ","
                    + Double.toString(l.getLatitude());
            Logger.debug("HomePageTicketListActivity", "loadCorporateProfile GPS_PROVIDER  lbs: " + location);
        }

        CorporateProfileTask corporateProfileTask = new CorporateProfileTask(model, userId, location);
        corporateProfileTask.setCallback(new CorporateProfileTask.ProfileCallback() {
            @Override
            public void onBeginLoad() {

            }

            @Override
            public void handle(Exception e, VoCorporateProfile profile) {
                // The button appears only for a non-null profile with a corporate part while the
                // activity is neither destroyed nor finishing. Any error or missing corporate
                // hides it, and a success that lands on a closing activity leaves it as it was.
                if (e == null && profile != null && profile.getCorporate() != null) {
                    final ZhiyueActivity activity = HomePageTicketListActivity.this;
                    if (activity != null) {
                        if (!HomePageTicketListActivity.this.isDestroyed()) {
                            if (!HomePageTicketListActivity.this.isFinishing()) {
                                flBottomButton.setVisibility(View.VISIBLE);
                                textBtnBottom.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ZhiyueActivity activity = HomePageTicketListActivity.this;
                                        // Opens ticket creation with the loaded profile; the
                                        // numeric arguments are passed as they stand.
                                        TicketCreateActivity.startForProfile(activity, 1099, 2, profile);
                                    }
                                });
                            }
                        }
                    }
                } else {
                    flBottomButton.setVisibility(View.GONE);
                }
            }
        });
        corporateProfileTask.execute();

    }
    public void loadTickets(final boolean refresh) {
        // A refresh empties the adapter on the calling thread before the background query starts.
        if (refresh) {
            refreshAdapter();
        }
        AsyncQuery<MyTicketList> task = new AsyncQuery<MyTicketList>() {
            @Override
            public void query(
                    AsyncQuery<MyTicketList>.Result queryResult)
                    throws Exception {
                // The cursor is reset inside query, just before the request reads it, so a refresh
                // always asks for the first page.
                if (refresh) {
                    setNextCursor(0);
                }

                // Requests up to 20 tickets after the current cursor for the viewed user id.
                MyTicketList list = getModelOf(HomePageTicketListActivity.this).corporateTicketsList(getNextCursor(), 20, getUserIdOf(HomePageTicketListActivity.this));
                queryResult.data = list;

                // count is the page size, or 0 when the result or its items are null.
                if (queryResult.data != null && queryResult.data.getItems() != null)
                    queryResult.count = queryResult.data.getItems().size();
                else
                    queryResult.count = 0;
                // Advances the shared cursor: a page whose next is 57 makes the following
                // load-more start at 57, and a null result resets it to 0.
                setNextCursor(queryResult.data != null ? queryResult.data.getLongNext() : 0);
            }
        };
        task.setCallback(new AsyncQuery.QueryCallback<MyTicketList>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, MyTicketList result, int count) {
                try {
                    // Ends any pull indicator first, so it closes even when the page fails.
                    notifyRefreshDone(HomePageTicketListActivity.this); // 刷新状态
                    // 移除脚
                    if (homePageTicketList.getRefreshableView().getFooterViewsCount() > 0) {
                        homePageTicketList.getRefreshableView().removeFooterView(
                                getActivityRef(HomePageTicketListActivity.this).getLoadingFooter("-"));
                    }

                    // Only a page that arrived without error and holds at least one item is
                    // merged.
                    if (e == null && result != null && result.getItems() != null && result.getItems().size() > 0) {
                        List<MyTicket> tickets = null;
                        // A refresh clears the old list and keeps the new page's list in its
                        // place, while a load-more appends, creating the list if no earlier page
                        // was stored; 20 items followed by 20 more give a 40-item list.
                        if (refresh) {
                            if(HomePageTicketListActivity.this.tickets !=null ) {
                                HomePageTicketListActivity.this.tickets.clear();
                            }
                            HomePageTicketListActivity.this.tickets = result.getItems();
                        } else {
                            if (HomePageTicketListActivity.this.tickets == null) {
                                HomePageTicketListActivity.this.tickets = new ArrayList<>();
                            }
                            HomePageTicketListActivity.this.tickets.addAll(result.getItems());
                        }
                        tickets = HomePageTicketListActivity.this.tickets;
                        // The whole accumulated list goes to the adapter each time, not only the
                        // new page.
                        setAdapterData(tickets);
                        boolean hasData = result.getItems() != null && result.getItems().size() > 0;
                        // More pages exist only while next is positive.
                        boolean hasMore = result.getLongNext() > 0;
                        if (!hasData) {
                            showEmptyText("");
                            homePageTicketList.getRefreshableView().addFooterView(
                                    getActivityRef(HomePageTicketListActivity.this).getEndFooter("\u8fd9\u91cc\u4ec0\u4e48\u90fd\u6ca1\u6709\uff5e"));
                        } else {
                            // Either marks the end of the list or installs the load-more listener.
                            updateLoadMore(hasMore);
                        }
                    } else if (refresh) {// 请求接口挂了. 就直接显示到底了.
                        // Reached on a failed or empty refresh: the no-data state and end footer
                        // appear unless the result still carries items. A failed or empty
                        // load-more changes nothing here.
                        boolean hasData = result != null && result.getItems() != null && result.getItems().size() > 0;
                        if (!hasData) {
                            showEmptyText("");
                            homePageTicketList.getRefreshableView().addFooterView(
                                    getActivityRef(HomePageTicketListActivity.this).getEndFooter("\u8fd9\u91cc\u4ec0\u4e48\u90fd\u6ca1\u6709\uff5e"));
                        }
                    }
                } catch (Exception e2) {
                    // Any exception while updating views is logged and dropped, so a bad response
                    // cannot crash the activity.
                    Logger.error("HomePageTicketListActivity", "loadTicketList handle error : ", e2);
                }
            }
        });
        task.execute();
        // The profile request is repeated with every page load, load-more included.
        loadCorporateProfile();
    }
    public void updateLoadMore(boolean hasMore) {
        // With no more pages, the end marker is shown only if the adapter already has rows;
        // otherwise a listener is attached that loads the next page on demand.
        if (!hasMore) {
            if (adapter != null && adapter.getCount() > 0) {
                homePageTicketList.setNoMoreData();
            }
        } else {
            homePageTicketList.setMore(new LoadMoreListView.OnLoadMoreListener() {

                @Override
                public boolean onLoadMore() {
                    // Refuses while a load-more or pull-to-refresh is running; the returned
                    // boolean reports whether a load began.
                    if (!isLoadingMore() && !isRefreshing()) {
                        loadTickets(false);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }
    public void setAdapterData(List<MyTicket> tickets) {
        adapter.setData(tickets);
    }

    public void showEmptyText(String text) {
        // Text is set before the list switches to its no-data state.
        homePageTicketList.setNoDataText(text);
        homePageTicketList.setNoData();
    }
    // Location lookup is disabled; always returns null.
    public static Location getLocation(Activity context) {
        Location location = null;

        return location;
    }
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);

        setTheme(R.style.app_theme);
        // The layout must be set and bound before any @BindView field is used, since initView and
        // loadTickets below depend on them.
        setContentView(R.layout.home_page_ticket_layout);
        ButterKnife.bind(this);
        textBtnBottom.setVisibility(View.VISIBLE);

        self = this;

        application = (ZhiyueApplication) getApplication();
        model = application.getZhiyueModel();

        // A missing extra leaves user, userId and mine at their defaults, so the query runs with a
        // null user id.
        user = (User) getIntent().getSerializableExtra("user");
        if(user != null) {
            userId = user.getId();
            mine = model.isMe(user.getId());
        }
        initWindow();
        // initView reads user and mine set above, so it must come after them.
        initView();
        loadTickets(true);
    }
}
