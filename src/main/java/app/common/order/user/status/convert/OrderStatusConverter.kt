package app.common.order.user.status.convert

import com.wellatro.shenghuoquan.buserorder.manager.OrderStatus

object OrderStatusConverter {
    /** The server's status name as an OrderStatus (UNKNOWN for a name it doesn't know). */
    @JvmStatic
    fun convert(status: String?): OrderStatus = OrderStatus.values().find { it.name == status } ?: OrderStatus.UNKNOWN
}
