/*
 * Two row bindings that find their views once and refresh them in property setters, so assigning a
 * property is what updates the row. The pickup row recomputes its mark and its click listener from
 * item, selectedPointId and selectable together, so the three can be set in any order and the last
 * assignment wins.
 */
package com.app.feature.order.databinding

import android.view.View
import android.widget.TextView
import app.base.common.mvvm.delegate.ViewHolderBinding
import com.app.feature.order.handler.OrderDetailCommodityItemHandler
import com.app.feature.order.handler.PickupPointItemHandler
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.dto.MergeOrderItem
import com.wellatro.shenghuoquan.buserorder.dto.PickupPoint

/** Binding of border_item_order_detail_commodity_list: the commodity's name, count and price. */
class BorderItemOrderDetailCommodityListBinding private constructor(root: View) : ViewHolderBinding(root) {
    val tvName: TextView = root.findViewById(R.id.tv_name)
    val tvPrice: TextView = root.findViewById(R.id.tv_price)
    var handler: OrderDetailCommodityItemHandler? = null
    var item: MergeOrderItem? = null
        set(value) {
            field = value
            tvName.text = "${value?.name} x${value?.goodsNum}"
            // e.g. price 3.5 shows "¥3.50"; a missing item or price shows "¥0.00".
            tvPrice.text = "¥%.2f".format(value?.price ?: 0.0)
        }

    companion object {
        @JvmStatic
        fun bind(root: View) = BorderItemOrderDetailCommodityListBinding(root)
    }
}

/** Binding of border_item_pickup_point_list: a pickup point, marked when it is the chosen one. */
class BorderItemPickupPointListBinding private constructor(root: View) : ViewHolderBinding(root) {
    val tvPointName: TextView = root.findViewById(R.id.tv_point_name)
    val tvPointAddress: TextView = root.findViewById(R.id.tv_point_address)
    val tvPointSelected: TextView = root.findViewById(R.id.tv_point_selected)
    var handler: PickupPointItemHandler? = null
    var item: PickupPoint? = null
        set(value) {
            field = value
            tvPointName.text = value?.takePlaceName
            // Missing parts become empty but keep their spaces, e.g. location "A", no contact and
            // phone "1" give "A  1".
            tvPointAddress.text = "${value?.location ?: ""} ${value?.contactName ?: ""} ${value?.phone ?: ""}"
            render()
        }
    /**
     * Compared with the item's takePlaceId; with no item the comparison fails and the mark stays
     * hidden.
     */
    var selectedPointId: Long = 0L
        set(value) {
            field = value
            render()
        }
    var selectable: Boolean = false
        set(value) {
            field = value
            render()
        }

    private fun render() {
        tvPointSelected.visibility = if (item?.takePlaceId == selectedPointId) View.VISIBLE else View.GONE
        // The click reads item and handler when tapped, not when set, so later reassignments are
        // seen; with no handler or no item a tap does nothing, and a row that is not selectable
        // gets no listener.
        root.setOnClickListener(if (selectable) View.OnClickListener { v -> item?.let { handler?.onItemClick(v, it) } } else null)
    }

    companion object {
        @JvmStatic
        fun bind(root: View) = BorderItemPickupPointListBinding(root)
    }
}
