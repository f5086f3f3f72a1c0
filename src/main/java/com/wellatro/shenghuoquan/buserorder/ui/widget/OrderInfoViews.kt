/*
 * The order detail's plain parts: its state, who receives it, and the order's own data.
 */
package com.wellatro.shenghuoquan.buserorder.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.wellatro.shenghuoquan.buserorder.dto.OrderDetailDto
import com.wellatro.shenghuoquan.buserorder.dto.Shipping
import com.wellatro.shenghuoquan.buserorder.manager.OrderStatus

class OrderStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun setOrderStatus(status: OrderStatus, detail: OrderDetailDto) {
        // Shows only the status label; UNKNOWN's label is empty, so the view goes blank.
        text = status.label
    }
}

class ConsigneeInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun setConsigneeInfo(status: OrderStatus, shipping: Shipping?) {
        // A null shipping, or null fields, leaves only the receiver label followed by blank
        // spaces.
        text = "收货人 ${shipping?.receiverName ?: ""} ${shipping?.receiverMobile ?: ""}"
    }
}

class OrderInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun setOrderInfo(status: OrderStatus, detail: OrderDetailDto) {
        // orderId goes in as is, so a null id shows as the word null, while a null createTime
        // shows blank.
        text = "订单编号 ${detail.orderId}\n下单时间 ${detail.createTime ?: ""}"
    }
}
