/*
 * Shows the details of one order. initView registers the top-bar callback and the refresh
 * listener, attaches an observer to the view model's order-detail data, and then calls
 * viewModel.initData. Each non-null result is converted to a status once, and that status and
 * order are passed to the status, pickup-point, consignee, commodity and order-info views. Button
 * callbacks from the child views reach the view model as fixed action keys through handleAction.
 */
package com.wellatro.shenghuoquan.buserorder.ui

import androidx.activity.viewModels
import app.common.order.user.databinding.OrderDetailBinding
import app.common.order.user.status.convert.OrderStatusConverter
import app.common.order.user.viewmodel.OrderDetailViewModel
import app.common.page.LoadingHelper
import app.common.page.NightModeable
import com.wellatro.bcommon.mvvm.BaseMvvmActivity
import com.wellatro.bcommon.widget.CommonTopBarView
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.ui.widget.OrderCommodityInfoView
import com.wellatro.shenghuoquan.buserorder.ui.widget.OrderPickupPointInfoView

class OrderDetailActivity : BaseMvvmActivity<OrderDetailBinding, OrderDetailViewModel>(), NightModeable, CommonTopBarView.OnCommonTopBarCallback, OrderPickupPointInfoView.OrderPickupPointListener, OrderCommodityInfoView.OrderCommodityInfoListener {
    override val layoutId: Int = R.layout.border_activity_order_detail
    override val viewModel by viewModels<OrderDetailViewModel>()
    /**
     * Read on first access from the "ParamsMap" extra. It is null when that extra or its
     * "order_id" entry is missing, and then the refresh listener below does nothing.
     */
    private val orderId: String? by lazy {
        (intent.getSerializableExtra("ParamsMap") as HashMap<*, *>?)?.get("order_id") as String?
    }

    override fun initView() {
        binding.topBar.setOnCommonTopBarCallback(this, null)
        initRefresh()

        // The observer is attached before initData is called at the end of initView. A null
        // emission returns right after finishRefresh, so the child views keep whatever they showed before.
        viewModel.getOrderDetail().observe(this) {
            binding.smartRefresh.finishRefresh(it != null)
            if (it == null) {
                //loadFailed
                return@observe
            }
            // The status is converted once and shared, so all five views render from the same
            // value.
            val status = OrderStatusConverter.convert(it.orderStatus)
            binding.orderStatusView.setOrderStatus(status, it)
            // Passing this as the listener routes pickup-point and commodity callbacks into
            // onCallPhone, onCallPickupPoint and onRefundRequested.
            binding.pickupPointInfoView.setPickupPoint(it.placeList, this)
            binding.consigneeInfoView.setConsigneeInfo(status, it.orderShippingInfo)
            binding.commodityInfoView.setCommodityInfo(status, it, this)
            binding.orderInfoView.setOrderInfo(status, it)
        }
        binding.smartRefresh.autoRefresh()
        viewModel.initData()
    }

    override fun onReload() {
        binding.smartRefresh.autoRefresh()
    }

    private fun initRefresh() {
        binding.smartRefresh.setEnableLoadMore(false)
        binding.smartRefresh.setOnRefreshListener {
            // This re-requests the detail by id through loadOrderDetail, unlike the initData path
            // used on first load.
            orderId?.let { orderId ->
                viewModel.loadOrderDetail(orderId)
            }
        }
    }

    override fun showLoading() {
        LoadingHelper.getInstance().show(null)
    }

    /**
     * Each view callback maps to one string action key understood by
     * OrderDetailViewModel.handleAction.
     */
    override fun onRefundRequested() {
        viewModel.handleAction("apply_refund")
    }

    /** After a refund the order is loaded again, to show its new state. */
    override fun onRefundApplied() {
        onReload()
    }

    override fun onCallPhone() {
        viewModel.handleAction("contact_seller")
    }

    override fun onCallPickupPoint() {
        viewModel.handleAction("call_up")
    }

    override fun onGroupMealClick() {

    }

    override fun getPageUrl(): String = "/b/user_order/order_detail"
}
