package app.common.order.user.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.wellatro.shenghuoquan.buserorder.dto.OrderDetailDto
import core.common.base.viewmodel.BaseViewModel
import core.common.order.net.api.ConfirmOrderApi

/** One order, by the "order_id" of the screen's "ParamsMap" (the handle holds the intent's extras). */
class OrderDetailViewModel(private val handle: SavedStateHandle) : BaseViewModel() {
    private val detail = MutableLiveData<OrderDetailDto?>()

    fun getOrderDetail(): LiveData<OrderDetailDto?> = detail

    fun initData() {
        (handle.get<HashMap<*, *>>("ParamsMap")?.get("order_id") as String?)?.let { loadOrderDetail(it) }
    }

    fun loadOrderDetail(orderId: String) = ConfirmOrderApi.orderDetail(orderId) { detail.value = it }

    /** The taps of the detail's parts, by key; they are logged. */
    fun handleAction(action: String) {
        Log.i("OrderDetail", action)
    }
}

/** The user's orders of one type ("NORMAL" or "REFUND"), page by page; the list holds every page loaded. */
class OrderListViewModel : BaseViewModel() {
    private var state = "REQUEST_COMPLETE"
    private var orderType = "NORMAL"
    private val loaded = ArrayList<OrderDetailDto>()
    private val orders = MutableLiveData<List<OrderDetailDto>>()

    fun getOrderList(): LiveData<List<OrderDetailDto>> = orders
    fun getRequestState() = state
    fun setRequestState(requestState: String) {
        state = requestState
    }

    fun setOrderType(type: String) {
        orderType = type
    }

    fun refreshOrders(params: HashMap<String, Any>) = load(0)

    fun loadMoreOrders(params: HashMap<String, Any>) = load(loaded.size)

    private fun load(offset: Int) {
        state = "REQUESTING"
        ConfirmOrderApi.orderList(orderType, offset) { list ->
            state = "REQUEST_COMPLETE"
            if (offset == 0) loaded.clear()
            list?.let { loaded.addAll(it) }
            orders.value = ArrayList(loaded)
        }
    }
}
