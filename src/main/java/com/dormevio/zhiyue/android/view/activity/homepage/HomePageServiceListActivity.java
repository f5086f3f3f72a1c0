/*
 * Shows a paged list of a user's services, with the user passed in as a serialized User extra.
 * onCreateContent binds the views, reads the user, decides whether the viewer is that user, builds
 * the adapter in initView and starts the first load. loadServices fetches pages of 20 on a
 * background query, keyed by this screen's nextCursor. Its callback either
 * replaces the services list (refresh) or appends to it, pushes the list to the adapter, and
 * installs a load-more listener while the server reports a positive next cursor. Pull-to-refresh,
 * adapter reloads and load-more all route back into loadServices.
 */
package com.dormevio.zhiyue.android.view.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.LocalServiceResultBean;
import com.dormevio.zhiyue.android.api.model.meta.ServiceList;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.gyf.barlibrary.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taianquan.R;

import app.common.base.core.util.Logger;
import app.shared.client.base.view.helper.AsyncQuery;
import shared.app.base.core.ui.feature.homepage.ServiceListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 个人中心的服务列表
 * 
 */

public class HomePageServiceListActivity extends FrameActivityBase {

	/**
	 * Taken from the application in onCreateContent and used for the isMe check and for every page
	 * fetch.
	 */
	public ZhiyueModel model;

	public ZhiyueApplication application;

	public String userId;

	/**
	 * True only when a user extra was present and the model reports its id as the current user. It
	 * is passed to the adapter.
	 */
	public boolean isSelf;

	@BindView(R.id.btn_back)
	public FrameLayout btnBack;
	@BindView(R.id.home_page_service_list)
	public LoadMoreListView homePageServiceList;

	/**
	 * Cursor for the next page, where 0 means the first page. It belongs to this screen, and every
	 * refresh sets it back to 0 before fetching.
	 */
	public long nextCursor = 0;

	public String token;

	public String signature;

	public ServiceListAdapter adapter;

	public User user;
	public FrameActivityBase activity;
	public List<LocalServiceResultBean> services;

	@Override
	public void initStatusBar() {
		if (ImmersionBar.isSupportStatusBarDarkFont()) {
			(immersionBar = ImmersionBar.with(this))
					.statusBarColor("#FFFFFF")
					.statusBarDarkFont(true)
					.init();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	public final void initView() {
		initBaseViews();
		ArrayList<LocalServiceResultBean> list = new ArrayList<>();
		adapter = new ServiceListAdapter(this, list, isSelf);
		homePageServiceList.setAdapter(adapter);
		// A reload requested by the adapter restarts from the first page.
		adapter.setOnReloadListener(() -> loadServices(true));
		// isSelf is set only when user is non-null, so user is dereferenced only when present. For
		// a blacklisted user, pull-to-refresh is disabled and the empty state is shown, but the
		// initial load from onCreateContent still runs.
		if ((isSelf || user != null) && user.getCodeBlackList()) {
			homePageServiceList.setMode(PullToRefreshBase.Mode.DISABLED);
			showEmpty("");

		} else {
			homePageServiceList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// A pull during a load-more starts no second load; it only completes that
					// load-more and the pull.
					if (!isLoadingMore()) {
						loadServices(true);
					} else {
						resetRefreshing();
					}
				}
			});
		}


		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	public void refreshAdapter() {
		adapter.reset();
	}

	public final void resetRefreshing() {
		stopLoadingIfBusy();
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

	}

	/**
	 * Ends the load-more state only when a load-more is active, so calling it after a plain
	 * refresh changes nothing.
	 */
	public final void stopLoadingIfBusy() {
		if (isLoadingMore()) {
			homePageServiceList.onLoadMoreComplete();
		}
	}

	public final boolean isRefreshing() {
		return homePageServiceList.isPullRefreshing();
	}

	public final boolean isLoadingMore() {
		return homePageServiceList.isLoadingMoreData();
	}

	public void loadServices(boolean refresh) {
		if (refresh) {
			// A refresh clears the adapter before the request, so the old rows disappear while the
			// first page loads.
			refreshAdapter();
		}
		new AsyncQuery<ServiceList.DataBean>() {
			@Override
			public void query(AsyncQuery<ServiceList.DataBean>.Result result) throws Exception {
				if (refresh) {
					// The reset happens on the background query just before the fetch, so this
					// request reads the cursor as 0.
					nextCursor = 0;
				}
				// Asks for 20 items starting at nextCursor. The second argument is always 0.
				ServiceList.DataBean page = model.getMyServiceList(userId, 0, String.valueOf(nextCursor), String.valueOf(20), signature, token).getData();
				result.data = page;
				result.count = page == null ? 0 : page.getArticles().size();
				// The server's next value becomes the cursor for the following load-more. With no
				// data it falls back to 0, which restarts paging.
				nextCursor = result.data != null ? result.data.getNext() : 0;
			}
		}.setCallback(new AsyncQuery.QueryCallback<ServiceList.DataBean>() {
			@Override
			public void handle(Exception error, ServiceList.DataBean data, int callTimes) {
				try {
					stopLoadingIfBusy();
					// 每次load完后都把脚先去掉，确保第一页不出现footer
					if ((homePageServiceList.getRefreshableView()).getFooterViewsCount() > 0) {
						(homePageServiceList.getRefreshableView()).removeFooterView(activity.getFooterView("-"));
					}

					// An error, missing data or an empty page all show the empty state and add the
					// text footer, on load-more as well as on refresh.
					if (error != null || data == null || data.getArticles() == null || data.getArticles().size() <= 0) {
						showEmpty("");
						(homePageServiceList.getRefreshableView()).addFooterView(activity.getTextFooterView("这里什么都没有～"));
					} else {
						if (refresh) {
							if (services != null)
								services.clear();

							// On refresh the old list is cleared and then replaced by the page's
							// own list, so later load-more pages are appended to that returned
							// list.
							services= data.getArticles();
						} else {
							if (services == null) {
								services = new ArrayList<>();
							}

							services.addAll(data.getArticles());
						}
						updateAdapter(services);

						boolean hasData = data != null &&data.getArticles()!= null && data.getArticles().size() > 0;
						// For example, next = 40 keeps load-more enabled, and next = 0 ends
						// paging.
						boolean hasMore = data.getNext() > 0;
						if (!hasData) {
							showEmpty("");
							(homePageServiceList.getRefreshableView()).addFooterView(activity.getTextFooterView("这里什么都没有～"));
						} else {
							updateLoadMore(hasMore);
						}
					}
				} catch (Exception e) {
					Logger.d("HomePageTicketListActivity", "loadCollectPost handle error : ", e);
				}
			}

			@Override
			public void onBegin() {
			}
		}).execute();
	}

	public void updateLoadMore(boolean hasMore) {
		if (!hasMore) {
			// The no-more marker is set only when the adapter already holds rows, so an empty list
			// keeps its empty state.
			if (adapter != null && adapter.getCount() > 0) {
				homePageServiceList.setNoMoreData();
			}

		} else {
			homePageServiceList.setMore(new LoadMoreListView.OnLoadMoreListener() {
				@Override
				public boolean onLoadMore() {
					// Returns false without loading while either a refresh or a load-more is in
					// progress, so pages are never requested twice at once.
					if (isRefreshing() || isLoadingMore()) {
						return false;
					}
					loadServices(false);
					return true;
				}
			});
		}
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setTheme(R.style.app_theme);
		setContentView(R.layout.home_page_service_layout);
		ButterKnife.bind(this);
		activity = this;
		initBaseViews();
		application = (ZhiyueApplication) getApplication();
		model = application.getZhiyueModel();
		Intent intent = getIntent();
		// If the extra is absent, userId stays null and isSelf false, and the first load still
		// runs with a null id.
		user = (User) intent.getSerializableExtra("user");
		if (user != null) {
			userId = user.getId();
			isSelf = model.isMe(user.getId());
		}
		
		initBaseState();
		initView();
		// First page load; refresh=true resets the cursor.
		loadServices(true);

	}

	/**
	 * 更新适配器
	 *
	 *
	 */
	public void updateAdapter(List<LocalServiceResultBean> services) {
		adapter.setData(services);
	}

	/**
	 * 展示空字样
	 *
	 * @param noDataText 展示字样
	 */
	public void showEmpty(String noDataText) {
		// Every caller in this class passes an empty string.
		homePageServiceList.setNoDataText(noDataText);
		homePageServiceList.setNoData();
	}

}
