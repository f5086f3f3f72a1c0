/*
 * Shows an order's commodity list and reacts to events that its view model publishes. A refund
 * order id opens a confirmation dialog, a phone number opens the dialer after a permission check,
 * and a marketing id routes to a web page. The observers are registered once, during construction,
 * with the hosting context as lifecycle owner. setCommodityInfo later supplies the bound data and
 * the listener, so events that arrive before that call reach no listener. Each handled event is
 * reported to the optional listener once the view's own reaction has started.
 */
package com.wellatro.shenghuoquan.buserorder.ui.widget

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tbruyelle.rxpermissions3.RxPermissions
import com.wellatro.bcommon.utils.ToastUtils
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.adapter.OrderDetailCommodityListAdapter
import com.wellatro.shenghuoquan.buserorder.dto.OrderDetailDto
import com.wellatro.shenghuoquan.buserorder.manager.OrderStatus
import app.platform.business.order.databinding.OrderCommodityInfoBinding
import app.platform.business.order.viewmodel.OrderCommodityViewModel
import com.app.base.dialog.ConfirmDialog
import app.platform.router.Router

class OrderCommodityInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Callbacks fire as soon as the view starts its own reaction, not when that reaction finishes.
     * Only onRefundApplied waits for a reported outcome.
     */
    interface OrderCommodityInfoListener {
        /**
         * 当用户申请退款时触发
         */
        fun onRefundRequested()

        /**
         * 退款申请成功后触发
         */
        fun onRefundApplied()

        /**
         * 打开团餐详情页时触发
         */
        fun onGroupMealClick()

        /**
         * 请求拨打电话时触发
         */
        fun onCallPhone()
    }

    /**
     * Inflated and attached to this layout during property initialisation, which runs before the
     * init block, so the child views already exist when the observers are set up.
     */
    private val binding: OrderCommodityInfoBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.border_view_order_commodity_info,
        this,
        true
    )

    private val adapter: OrderDetailCommodityListAdapter by lazy { OrderDetailCommodityListAdapter() }

    /**
     * Lazy, but first read in init through observeViewModel, so it is created with the view. Each
     * instance of this view gets its own.
     */
    private val viewModel: OrderCommodityViewModel by lazy { OrderCommodityViewModel() }

    private var listener: OrderCommodityInfoListener? = null

    init {
        initRecyclerView()
        observeViewModel()
    }

    /**
     * Must be called to fill the layout. It attaches the view model and data to the binding and
     * replaces the adapter's items with info.mergeOrderItemList. A later call swaps both the
     * listener and the list.
     */
    fun setCommodityInfo(status: OrderStatus, info: OrderDetailDto, listener: OrderCommodityInfoListener?) {
        binding.viewModel = viewModel
        binding.orderStatus = status
        binding.orderDetail = info
        this.listener = listener

        adapter.replaceItems(info.mergeOrderItemList)
    }

    private fun initRecyclerView() {
        binding.rvCommodityList.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rvCommodityList.adapter = adapter
        binding.rvCommodityList.addItemDecoration(OrderDetailCommodityListAdapter.CommodityItemDecoration())
    }

    private fun observeViewModel() {
        // Requires the view's context to be a LifecycleOwner, or the cast fails during
        // construction. Each emitted order id opens a new confirmation dialog.
        viewModel.refundOrderId.observe(context as LifecycleOwner, Observer { orderId ->
            ConfirmDialog(
                context,
                "您是要申请退款吗？",
                arrayListOf("取消", "确定"),
                object : ConfirmDialog.Callback {
                    // Only confirming sends the refund request for the emitted id. Cancelling does
                    // nothing.
                    override fun onConfirm() {
                        viewModel.requestRefund(orderId)
                    }

                    override fun onCancel() {
                    }
                },
                null,
                R.color.color_FD7823
            ).show()
            // Fires right after the dialog is shown, before the user chooses either button.
            listener?.onRefundRequested()
        })

        // A false result is ignored. Only true shows the toast and notifies the listener.
        viewModel.refundSucceeded.observe(context as LifecycleOwner, Observer { result ->
            if (result) {
                ToastUtils.showShortSafe("已申请退款")
                listener?.onRefundApplied()
            }
        })

        // The context must also be a FragmentActivity for the permission request. The number is
        // not checked for null or empty here.
        viewModel.phoneNumber.observe(context as LifecycleOwner, Observer { phoneNumber ->
            RxPermissions(context as FragmentActivity)
                .request(Manifest.permission.CALL_PHONE)
                .subscribe {
                    if (!it) {
                        ToastUtils.showShortSafe("请在设置里同意相关权限")
                        return@subscribe
                    }

                    // ACTION_DIAL opens the dialer with the number filled in, for example 12345
                    // becomes tel:12345. The user still has to place the call.
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:$phoneNumber")
                    intent.data = data
                    context.startActivity(intent)
                }
            // Runs once the permission request has been started, so the listener is told whether
            // or not permission is granted.
            listener?.onCallPhone()
        })

        // The marketing id is appended as a query value, so an id of 42 gives a page_url ending in
        // marketing_id=42.
        viewModel.groupMealMarketingId.observe(context as LifecycleOwner, Observer { marketingId ->
            Router.instance().navigate(
                "/b/xbird_business/common_web_view",
                mapOf("page_url" to "xbrid_pindan_group-meal-detail?marketing_id=$marketingId")
            )
            listener?.onGroupMealClick()
        })
    }
}
