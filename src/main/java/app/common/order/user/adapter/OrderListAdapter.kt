/*
 * Shows each order as one text line of marketing name, status label and payment, and sends a tap
 * to the order detail route with the order's id.
 */
package app.common.order.user.adapter

import android.widget.TextView
import com.app.base.adapter.TextLineAdapter
import com.app.router.RouterManager
import com.wellatro.shenghuoquan.buserorder.dto.OrderDetailDto
import com.wellatro.shenghuoquan.buserorder.manager.OrderStatus

/** The user's orders, a line each; tapping one opens its detail. */
class OrderListAdapter : TextLineAdapter<OrderDetailDto>() {
    fun setData(list: List<OrderDetailDto>?) = replace(list)

    override fun bind(line: TextView, item: OrderDetailDto) {
        // The match is by exact enum name; an orderStatus that is null or matches no name shows as
        // UNKNOWN.
        val status = OrderStatus.values().find { it.name == item.orderStatus } ?: OrderStatus.UNKNOWN
        // The payment is rounded to two decimals, so 12.5 shows as ¥12.50.
        line.text = "%s %s ¥%.2f".format(item.marketingName, status.label, item.payment)
        line.setOnClickListener {
            RouterManager.getInstance().navigate("/b/user_order/order_detail", mapOf("order_id" to item.orderId))
        }
    }
}
