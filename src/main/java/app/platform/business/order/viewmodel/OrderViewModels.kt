/*
 * The view models of the order detail's parts. Each tap becomes a LiveData value that the part's
 * view acts on (dialog, dialer, web page).
 */
package app.platform.business.order.viewmodel

import androidx.lifecycle.MutableLiveData
import core.common.order.net.api.ConfirmOrderApi

class OrderCommodityViewModel : PickupPointViewModel() {
    val refundOrderId = MutableLiveData<String>()
    val refundSucceeded = MutableLiveData<Boolean>()
    val groupMealMarketingId = MutableLiveData<Long>()

    fun applyRefund(orderId: String?) {
        refundOrderId.value = orderId
    }

    fun openGroupMeal(marketingId: Long?) {
        groupMealMarketingId.value = marketingId
    }

    fun requestRefund(orderId: String) {
        ConfirmOrderApi.refund(orderId) { refundSucceeded.value = it != null }
    }
}

/** Also the commodity part's: its contact tap dials the same way. */
open class PickupPointViewModel {
    val phoneNumber = MutableLiveData<String?>()

    fun callPhone(phone: String?) {
        phoneNumber.value = phone
    }
}

class PickupPointSearchViewModel {
    val inputCleared = MutableLiveData<Unit>()
    val searchEnded = MutableLiveData<Unit>()

    fun clear() {
        inputCleared.value = Unit
    }

    fun endSearch() {
        searchEnded.value = Unit
    }
}
