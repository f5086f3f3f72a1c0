/*
 * View bindings for the parts of the order detail. Each binding looks up its views once by id in
 * its private constructor, which is reached through the static bind factory. Setting the data
 * property fills in the texts and wires up the taps. Each tap is forwarded to the part's view
 * model, which turns it into a LiveData value.
 */
package app.platform.business.order.databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.common.mvvm.delegate.ViewHolderBinding
import app.platform.business.order.viewmodel.OrderCommodityViewModel
import app.platform.business.order.viewmodel.PickupPointSearchViewModel
import app.platform.business.order.viewmodel.PickupPointViewModel
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.dto.OrderDetailDto
import com.wellatro.shenghuoquan.buserorder.dto.PlaceList
import com.wellatro.shenghuoquan.buserorder.manager.OrderStatus

/** Binding of border_view_order_commodity_info: the goods, the amounts and the order's actions. */
class OrderCommodityInfoBinding private constructor(root: View) : ViewHolderBinding(root) {
    val rvCommodityList: RecyclerView = root.findViewById(R.id.rv_commodity_list)
    val tvMarketingName: TextView = root.findViewById(R.id.tv_marketing_name)
    val tvPayment: TextView = root.findViewById(R.id.tv_payment)
    val tvRefund: TextView = root.findViewById(R.id.tv_refund)
    val tvContact: TextView = root.findViewById(R.id.tv_contact)
    /**
     * Read when a tap happens, not when data is set, so it may be assigned before or after
     * orderDetail.
     */
    var viewModel: OrderCommodityViewModel? = null
    /**
     * Read only inside orderDetail's setter, so it has to be set before orderDetail for the refund
     * button's visibility to match it.
     */
    var orderStatus: OrderStatus? = null
    var orderDetail: OrderDetailDto? = null
        set(value) {
            field = value
            tvMarketingName.text = value?.marketingName
            // A null order or payment shows as 0.00; a payment of 12.5 shows as "实付 ¥12.50".
            tvPayment.text = "实付 ¥%.2f".format(value?.payment ?: 0.0)
            // Refund is offered only for a PAID order; any other status, or null, hides it.
            tvRefund.visibility = if (orderStatus == OrderStatus.PAID) View.VISIBLE else View.GONE
            tvRefund.setOnClickListener { viewModel?.applyRefund(value?.orderId) }
            tvContact.setOnClickListener { viewModel?.callPhone(value?.placeList?.phone) }
            tvMarketingName.setOnClickListener { viewModel?.openGroupMeal(value?.marketingId) }
        }

    /**
     * With JvmStatic, Java can call OrderCommodityInfoBinding.bind(root) without going through
     * Companion.
     */
    companion object {
        @JvmStatic
        fun bind(root: View) = OrderCommodityInfoBinding(root)
    }
}

/** Binding of border_view_order_pickup_point_info: where to pick the order up, and its phone. */
class PickupPointInfoBinding private constructor(root: View) : ViewHolderBinding(root) {
    val tvPlaceName: TextView = root.findViewById(R.id.tv_place_name)
    val tvPlaceAddress: TextView = root.findViewById(R.id.tv_place_address)
    val tvPlacePhone: TextView = root.findViewById(R.id.tv_place_phone)
    var viewModel: PickupPointViewModel? = null
    var placeList: PlaceList? = null
        set(value) {
            field = value
            tvPlaceName.text = value?.takePlaceName
            tvPlaceAddress.text = value?.location
            // Missing parts become empty strings around the space, so with neither contact nor
            // phone the text is a single space.
            tvPlacePhone.text = "${value?.contactName ?: ""} ${value?.phone ?: ""}"
            // The phone captured here belongs to this placeList; setting a new one replaces the
            // listener.
            tvPlacePhone.setOnClickListener { viewModel?.callPhone(value?.phone) }
        }

    companion object {
        @JvmStatic
        fun bind(root: View) = PickupPointInfoBinding(root)
    }
}

/** Binding of border_view_pickup_point_search: the search field with its clear and cancel. */
class PickupPointSearchBinding private constructor(root: View) : ViewHolderBinding(root) {
    val etSearch: EditText = root.findViewById(R.id.et_search)
    val tvClear: TextView = root.findViewById(R.id.tv_clear)
    val tvCancel: TextView = root.findViewById(R.id.tv_cancel)
    /**
     * Here, unlike in the other parts, setting the view model is what wires the taps, and the
     * lambdas keep the model given at that moment.
     */
    var viewModel: PickupPointSearchViewModel? = null
        set(value) {
            field = value
            tvClear.setOnClickListener { value?.clear() }
            tvCancel.setOnClickListener { value?.endSearch() }
        }

    companion object {
        @JvmStatic
        fun bind(root: View) = PickupPointSearchBinding(root)
    }
}
