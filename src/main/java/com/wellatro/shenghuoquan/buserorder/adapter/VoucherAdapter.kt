/*
 * Binds coupon rows. A tap on "use immediately" reports the tapped row back to the caller and
 * closes the screen.
 */
package com.wellatro.shenghuoquan.buserorder.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.dto.CouponDto
import com.app.base.ext.onClick
import com.app.core.event.EventCenter
import com.app.core.event.EventMessage

class VoucherAdapter : BaseQuickAdapter<CouponDto, BaseViewHolder>(R.layout.border_voucher_item) {
    override fun convert(holder: BaseViewHolder, item: CouponDto) {
        holder.getView<TextView>(R.id.tv_voucher_name).text = item.name
        holder.getView<TextView>(R.id.tv_voucher_amount).text = item.amount
        // Start and end times are joined directly, with nothing between them.
        holder.getView<TextView>(R.id.tv_start_end_time).text = "${item.startTime}${item.endTime}"
        holder.getView<TextView>(R.id.tv_voucher_condition).text = item.scopeUse
        holder.getView<TextView>(R.id.tv_voucher_desc).text = item.desc
        holder.getView<View>(R.id.tv_use_immediately).onClick {
            // The payload is a one-element list holding the row's layout position, which
            // ConfirmOrderActivity reads as List<Int> under this event type. The hosting context
            // is cast to Activity and finished right after posting.
            EventCenter.getInstance().post(EventMessage("confirm_order_choose_coupon_success", arrayListOf(holder.layoutPosition)))
            (context as Activity).finish()
        }

    }
}
