/*
 * Shows a paged list of a user's order items, with the user passed in as a serialized User extra.
 * onCreateContent binds the views, reads the user, sets isSelf, builds the adapter in initView and
 * starts the first load. loadOrders fetches 20 items per page through the model, keyed by this
 * screen's nextCursor, and parses the server's string next value into that cursor. The query
 * catches its own exceptions into result.error. The callback replaces or appends
 * to the orders list, updates the adapter and keeps a load-more listener installed while next
 * stays positive. The static check and complete helpers just forward to the given activity's
 * instance methods.
 */
package com.dormevio.zhiyue.android.view.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.gyf.barlibrary.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.taianquan.R;

import app.common.base.core.util.Logger;
import shared.app.base.core.util.NumberUtils;
import app.shared.client.base.view.helper.AsyncQuery;
import shared.app.base.core.ui.feature.homepage.ShopListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 个人中心的商品列表
 * 
 */

public class HomePageShopListActivity extends FrameActivityBase {

	public ZhiyueModel model;

	public ZhiyueApplication application;

	public String userId;

	public boolean isSelf;

	@BindView(R.id.btn_back)
	public FrameLayout btnBack;
	@BindView(R.id.home_page_shop_list)
	public LoadMoreListView homePageShopList;

	/**
	 * Cursor for the next page, where 0 means the first page. It belongs to this screen and is
	 * reset on every refresh.
	 */
	public long nextCursor = 0;

	public ShopListAdapter adapter;

	public User user;
	public FrameActivityBase activity;
	public List<OrderItemMeta> orders;

	@Override
	public void initStatusBar() {
		if (ImmersionBar.isSupportStatusBarDarkFont()) {
			(immersionBar = ImmersionBar.with(this)).statusBarColor("#FFFFFF").statusBarDarkFont(true).init();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	public final void initView() {
		initBaseViews();
		ArrayList<OrderItemMeta> list = new ArrayList<>();
		adapter = new ShopListAdapter(this, list, isSelf);
		homePageShopList.setAdapter(adapter);
		// isSelf can be true only when user was non-null. For a blacklisted user, pull-to-refresh
		// is disabled and the empty state is shown, yet the initial load still runs.
		if ((isSelf || user != null) && user.getCodeBlackList()) {
			homePageShopList.setMode(PullToRefreshBase.Mode.DISABLED);
			showEmpty("");

		} else {
			homePageShopList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// A pull during a load-more only completes that load-more and the pull instead
					// of starting another load.
					if (!isLoadingMore()) {
						loadOrders(true);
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
	 * Calls onLoadMoreComplete only while a load-more is active, so calling it after a refresh
	 * does nothing.
	 */
	public final void stopLoadingIfBusy() {
		if (isLoadingMore()) {
			homePageShopList.onLoadMoreComplete();
		}
	}

	public final boolean isRefreshing() {
		return homePageShopList.isPullRefreshing();
	}

	public final boolean isLoadingMore() {
		return homePageShopList.isLoadingMoreData();
	}
	
	/**
	 * Static wrappers used by the anonymous callbacks; each one only calls the matching instance
	 * method on act.
	 */
	public static boolean checkRefreshing(HomePageShopListActivity act) {
		return act.isRefreshing();
	}

	public static boolean checkLoadingMore(HomePageShopListActivity act) {
		return act.isLoadingMore();
	}
	
	public static void completeLoading(HomePageShopListActivity act) {
		act.stopLoadingIfBusy();
	}

	public void loadOrders(boolean refresh) {
		if (refresh) {
			// Clears the adapter up front, so a refresh starts from an empty list while the first
			// page loads.
			refreshAdapter();
		}
		new AsyncQuery<OrderItemMetas>() {
			@Override
			public void query(AsyncQuery<OrderItemMetas>.Result result) {
				try {
					if (refresh) {
						nextCursor = 0;
					}
					// Requests 20 items after nextCursor, passing no signature or token.
					OrderItemMetas page = model.getUserOrderItems(userId, String.valueOf(nextCursor), String.valueOf(20));
					result.data = page;
					result.count = page == null ? 0 : page.getItems().size();
					// next arrives as a string and is parsed with Long.parseLong; an empty or missing
					// value, as on the last page, gives 0. A non-numeric value throws, the catch
					// stores that exception, and the callback then takes its error branch.
					nextCursor = result.data != null && !TextUtils.isEmpty(result.data.getNext()) ? Long.parseLong(result.data.getNext()) : 0;
				} catch (Exception e) {
					// Records the failure in result.error; the callback branches on a non-null
					// error.
					result.error = e;
					Logger.d("HomePageTicketListActivity", "loadShopList query error ", e);
				}
			}
		}.setCallback(new AsyncQuery.QueryCallback<OrderItemMetas>() {
			@Override
			public void handle(Exception error, OrderItemMetas data, int callTimes) {
				try {
					completeLoading(HomePageShopListActivity.this);
					// 每次load完后都把脚先去掉，确保第一页不出现footer
					if ((homePageShopList.getRefreshableView()).getFooterViewsCount() > 0) {
						(homePageShopList.getRefreshableView()).removeFooterView(activity.getFooterView("-"));
					}

					// A failed or empty load shows the empty state only for the owner and adds no
					// footer, so other viewers just see an empty list after a refresh.
					if (error != null || data == null || data.getItems().size() <= 0) {
						if (isSelf) {
							showEmpty("");
						}
					} else {
						if (refresh) {
							if (orders != null)
								orders.clear();

							// On refresh the old list is cleared and then replaced by the page's
							// own list, and later pages are appended to it.
							orders = data.getItems();
						} else {
							if (orders == null) {
								orders = new ArrayList<>();
							}

							orders.addAll(data.getItems());
						}
						updateAdapter(orders);

						boolean hasData = data != null && data.getItems().size() > 0;
						// NumberUtils.toLong converts the string, so for example "40" keeps
						// load-more on and "0" ends paging.
						boolean hasMore = NumberUtils.toLong(data.getNext()) > 0;
						if (!hasData) {
							showEmpty("");
							(homePageShopList.getRefreshableView()).addFooterView(activity.getTextFooterView("这里什么都没有～"));
						} else {
							updateLoadMore(hasMore);
						}
					}
				} catch (Exception e) {
					Logger.d("HomePageTicketListActivity", "loadCollectShop handle error : ", e);
				}
			}

			@Override
			public void onBegin() {
			}
		}).execute();
	}

	public void updateLoadMore(boolean hasMore) {
		if (!hasMore) {
			// The no-more marker is set only when rows already exist, leaving an empty list in its
			// empty state.
			if (adapter != null && adapter.getCount() > 0) {
				homePageShopList.setNoMoreData();
			}

		} else {
			homePageShopList.setMore(new LoadMoreListView.OnLoadMoreListener() {
				@Override
				public boolean onLoadMore() {
					// Returns false without loading while a refresh or load-more is in progress,
					// so no second page request overlaps.
					if (checkRefreshing(HomePageShopListActivity.this) || checkLoadingMore(HomePageShopListActivity.this)) {
						return false;
					}

					loadOrders(false);
					return true;
				}
			});
		}
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
        setTheme(R.style.app_theme);
        setContentView(R.layout.home_page_shop_layout);
        ButterKnife.bind(this);
		activity = this;
		initBaseViews();
		application = (ZhiyueApplication) getApplication();
		model = application.getZhiyueModel();
		Intent intent = getIntent();
		user = (User) intent.getSerializableExtra("user");
		// Also requires a non-empty id, so a user with an empty id leaves userId null and isSelf
		// false.
		if (user != null && !TextUtils.isEmpty(user.getId())) {
			userId = user.getId();
			isSelf = model.isMe(user.getId());
		}

		initBaseState();

		initView();
		// First page load with refresh=true, which resets the cursor to 0.
		loadOrders(true);

	}

	/**
	 * 更新适配器
	 *
	 *
	 */
	public void updateAdapter(List<OrderItemMeta> orders) {
		adapter.setData(orders);
	}

	/**
	 * 展示空字样
	 *
	 * @param noDataText 展示字样
	 */
	public void showEmpty(String noDataText) {
		// Every caller in this class passes an empty string.
		homePageShopList.setNoDataText(noDataText);
		homePageShopList.setNoData();
	}

}
