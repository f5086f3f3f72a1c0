/*
 * Gives typed access to the views of the order detail and order list layouts. bind wraps an
 * already inflated root, and the constructor looks up each view once by id, so callers use the
 * fields instead of calling findViewById again. A field is non-null, so a layout missing one of
 * these ids fails with a null error when bind runs.
 */
package app.common.order.user.databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.base.common.mvvm.delegate.ViewHolderBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.wellatro.bcommon.widget.CommonEmptyPageView
import com.wellatro.bcommon.widget.CommonTopBarView
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.ui.widget.ConsigneeInfoView
import com.wellatro.shenghuoquan.buserorder.ui.widget.OrderCommodityInfoView
import com.wellatro.shenghuoquan.buserorder.ui.widget.OrderInfoView
import com.wellatro.shenghuoquan.buserorder.ui.widget.OrderPickupPointInfoView
import com.wellatro.shenghuoquan.buserorder.ui.widget.OrderStatusView

/** Binding of border_activity_order_detail. */
class OrderDetailBinding private constructor(root: View) : ViewHolderBinding(root) {
    /**
     * The fields are filled in declaration order during construction; if an id repeats in the
     * tree, the first match is taken.
     */
    val topBar: CommonTopBarView = root.findViewById(R.id.top_bar)
    val smartRefresh: SmartRefreshLayout = root.findViewById(R.id.smart_refresh)
    val orderStatusView: OrderStatusView = root.findViewById(R.id.order_status_view)
    val pickupPointInfoView: OrderPickupPointInfoView = root.findViewById(R.id.pickup_point_info_view)
    val consigneeInfoView: ConsigneeInfoView = root.findViewById(R.id.consignee_info_view)
    val commodityInfoView: OrderCommodityInfoView = root.findViewById(R.id.commodity_info_view)
    val orderInfoView: OrderInfoView = root.findViewById(R.id.order_info_view)

    companion object {
        // @JvmStatic lets Java call OrderDetailBinding.bind(root) without going through Companion,
        // and the private constructor leaves bind as the only way to make one.
        @JvmStatic
        fun bind(root: View) = OrderDetailBinding(root)
    }
}

/** Binding of border_activity_order_list. */
class OrderListBinding private constructor(root: View) : ViewHolderBinding(root) {
    /**
     * The list, refresh layout and empty view are found the same way, once, when the binding is
     * made.
     */
    val orderListToolbar: Toolbar = root.findViewById(R.id.order_list_toolbar)
    val tvTitle: TextView = root.findViewById(R.id.tv_title)
    val tvNormal: TextView = root.findViewById(R.id.tv_normal)
    val tvRefund: TextView = root.findViewById(R.id.tv_refund)
    val smartRefresh: SmartRefreshLayout = root.findViewById(R.id.smart_refresh)
    val rcvOrderList: RecyclerView = root.findViewById(R.id.rcv_order_list)
    val orderlistEmptyView: CommonEmptyPageView = root.findViewById(R.id.orderlist_empty_view)

    companion object {
        @JvmStatic
        fun bind(root: View) = OrderListBinding(root)
    }
}
