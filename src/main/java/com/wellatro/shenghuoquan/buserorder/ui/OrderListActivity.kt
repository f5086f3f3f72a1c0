/*
 * Shows the user's orders under two filter tabs, "NORMAL" and "REFUND", in a list driven by
 * OrderListViewModel. The activity implements OnRefreshListener and OnLoadMoreListener and registers itself on smartRefresh, so
 * onLoadMore and onRefresh are where it asks the view model for more orders or a refresh. A string request state
 * held by the view model gates every request: onLoadMore and onRefresh act only on "REQUEST_COMPLETE", tab clicks
 * are ignored while it reads "REQUESTING", and onPause forces it back to "REQUEST_COMPLETE". The
 * observer in initList receives each list, gives it to the adapter and toggles the empty view.
 */
package com.wellatro.shenghuoquan.buserorder.ui

import android.graphics.Typeface
import android.view.View
import androidx.activity.viewModels
import app.common.order.user.adapter.OrderListAdapter
import app.common.order.user.databinding.OrderListBinding
import app.common.order.user.decoration.ItemDecoration
import app.common.order.user.viewmodel.OrderListViewModel
import app.common.page.NightModeable
import app.common.theme.night.NightModeHelper
import shared.common.base.utils.TitleBarUtils
import com.wellatro.bcommon.mvvm.BaseMvvmActivity
import com.wellatro.shenghuoquan.buserorder.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import timber.log.Timber

/**
 * 订单列表页
 */
class OrderListActivity : BaseMvvmActivity<OrderListBinding, OrderListViewModel>(), NightModeable, OnRefreshListener,
    OnLoadMoreListener {

    override val layoutId: Int = R.layout.border_activity_order_list

    override val viewModel by viewModels<OrderListViewModel>()
    /**
     * Assigned in initList. Any access before initView runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listAdapter: OrderListAdapter


    override fun initView() {
        TitleBarUtils.initTitleBar(this, binding.orderListToolbar, binding.tvTitle, "参与的")
        NightModeHelper.setup(this)
        binding.orderListToolbar.setNavigationIcon(R.drawable.bcommon_icon_back)
        // initList runs first, so the adapter and observer exist before bindFilterTabs registers
        // the listeners that trigger loads.
        initList()
        bindFilterTabs()
    }

    override fun onPause() {
        super.onPause()
        // Resetting the state here keeps a request still in flight when the page is left from
        // blocking onLoadMore, onRefresh and tab clicks later. The finish calls that follow mirror the ones in
        // the list observer.
        viewModel.setRequestState("REQUEST_COMPLETE")
        if (binding.smartRefresh.isRefreshing) {
            binding.smartRefresh.finishRefresh()
        }
        if (binding.smartRefresh.isLoading) {
            binding.smartRefresh.finishLoadMore()
        }
    }

    override fun onResume() {
        super.onResume()
        binding.smartRefresh.autoRefresh()

    }

    override fun onBackPressed() {
        super.onBackPressed()

    }

    override fun getPageUrl(): String {
        return "/b/user_order/order_list"
    }

    /**
     * Asks for more orders with an empty parameter map only when no request is outstanding. In any
     * other state, such as "REQUESTING", the call is dropped rather than queued.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        when (viewModel.getRequestState()) {
            "REQUEST_COMPLETE" -> {
                viewModel.loadMoreOrders(HashMap())
            }
            else -> {
            }
        }
    }

    private fun bindFilterTabs() {
        // Registering this activity as both listeners is what makes smartRefresh call onRefresh and onLoadMore.
        binding.smartRefresh.setOnRefreshListener(this)
        binding.smartRefresh.setOnLoadMoreListener(this)
        binding.tvRefund.setOnClickListener {
            // Both tab handlers share this guard: they do nothing while loading or refreshing or a
            // request is running. This keeps a tab switch from racing an in-flight load.
            if (binding.smartRefresh.isLoading || binding.smartRefresh.isRefreshing) {
                return@setOnClickListener
            }
            val requestState = viewModel.getRequestState()
            if (requestState == "REQUESTING") {
                return@setOnClickListener
            }
            // The order type is set before autoRefresh() is called at the end of the handler, so whatever
            // autoRefresh() starts sees the new tab.
            viewModel.setOrderType("REFUND")
            binding.tvRefund.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            // The !! throws if the drawable resource cannot be loaded. setBounds is needed because
            // setCompoundDrawables draws using the bounds already on the drawable.
            val drawable = getDrawable(R.drawable.icon_react_under_text)!!
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            binding.tvRefund.setCompoundDrawables(null, null, null, drawable)
            binding.tvNormal.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            binding.tvNormal.setCompoundDrawables(null, null, null, null)
            binding.smartRefresh.autoRefresh()
        }
        binding.tvNormal.setOnClickListener {
            if (binding.smartRefresh.isLoading || binding.smartRefresh.isRefreshing) {
                return@setOnClickListener
            }
            val requestState = viewModel.getRequestState()
            if (requestState == "REQUESTING") {
                return@setOnClickListener
            }
            viewModel.setOrderType("NORMAL")

            binding.tvRefund.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            binding.tvRefund.setCompoundDrawables(null, null, null, null)
            binding.tvNormal.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            val drawable = getDrawable(R.drawable.icon_react_under_text)!!
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            binding.tvNormal.setCompoundDrawables(null, null, null, drawable)
            binding.smartRefresh.autoRefresh()
        }
    }

    private fun initList() {
        listAdapter = OrderListAdapter()
        binding.rcvOrderList.adapter = listAdapter
        val space = resources.getDimensionPixelSize(R.dimen.dp10)
        binding.rcvOrderList.addItemDecoration(ItemDecoration(space))
        // Every emitted list replaces the adapter's data. It does not append, so the view model
        // must emit the full list after a load-more.
        viewModel.getOrderList().observe(this) {
            //返回数据成功
            Timber.tag("OrderListObsver").d(">>>>>>>>>>>>>>>>>>>>>>>>")

            if (binding.smartRefresh.isRefreshing) {
                binding.smartRefresh.finishRefresh()
            }
            if (binding.smartRefresh.isLoading) {
                binding.smartRefresh.finishLoadMore()
            }
            listAdapter.setData(it)
            // itemCount is checked after setData. For example, switching to "REFUND" with zero
            // refund orders shows the empty view, and returning to a non-empty "NORMAL" list hides
            // it again.
            if (listAdapter.itemCount == 0) {
                binding.orderlistEmptyView.visibility = View.VISIBLE
            } else {
                binding.orderlistEmptyView.visibility = View.GONE
            }
        }
    }

    /**
     * Refreshes with an empty parameter map, gated by the same "REQUEST_COMPLETE" check as onLoadMore.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        when (viewModel.getRequestState()) {
            "REQUEST_COMPLETE" -> {
                viewModel.refreshOrders(HashMap())

            }
            else -> {
            }
        }
    }
}
