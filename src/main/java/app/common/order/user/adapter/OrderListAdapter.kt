package app.common.order.user.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.router.RouterManager
import com.wellatro.shenghuoquan.buserorder.dto.OrderDetailDto
import com.wellatro.shenghuoquan.buserorder.manager.OrderStatus

/** The user's orders, a line each; tapping one opens its detail. */
class OrderListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<OrderDetailDto>()

    fun setData(list: List<OrderDetailDto>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val order = items[position]
        val status = OrderStatus.values().find { it.name == order.orderStatus } ?: OrderStatus.UNKNOWN
        (holder.itemView as TextView).text = "%s %s ¥%.2f".format(order.marketingName, status.label, order.payment)
        holder.itemView.setOnClickListener {
            RouterManager.getInstance().navigate("/b/user_order/order_detail", mapOf("order_id" to order.orderId))
        }
    }
}
