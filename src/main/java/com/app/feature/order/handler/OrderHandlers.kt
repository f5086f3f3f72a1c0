package com.app.feature.order.handler

import android.app.Activity
import android.view.View
import com.app.core.event.EventCenter
import com.app.core.event.EventMessage
import com.wellatro.shenghuoquan.buserorder.dto.PickupPoint

/** A tapped pickup point goes back to the order being confirmed, and the list closes. */
class PickupPointItemHandler {
    fun onItemClick(view: View, item: PickupPoint) {
        EventCenter.getInstance().post(EventMessage("confirm_order_choose_point_success", item))
        (view.context as? Activity)?.finish()
    }
}

/** A commodity row of an order's detail: nothing happens when it is tapped. */
class OrderDetailCommodityItemHandler
