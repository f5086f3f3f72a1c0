/*
 * The order calls to the server (ZhiyueModel.call, off the main thread). Each answer reaches its
 * callback on the main thread: the envelope's data, or null after a toast with the failure.
 */
package core.common.order.net.api

import app.shared.client.base.view.helper.AsyncQuery
import com.dormevio.zhiyue.android.ZhiyueApplication
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper
import com.google.gson.reflect.TypeToken
import com.wellatro.bcommon.utils.ToastUtils
import com.wellatro.shenghuoquan.buserorder.dto.*
import org.json.JSONObject
import java.lang.reflect.Type

object ConfirmOrderApi {
    /**
     * Each call passes an anonymous TypeToken subclass so that the envelope type, including its
     * data type, survives erasure for parsing.
     */
    fun getConfirmOrderInfo(params: JSONObject, done: (OrderConfirmResDto?) -> Unit) =
        request(object : TypeToken<CommonResponseWrapper<OrderConfirmResDto>>() {}.type, done, "order/confirm", "params", params.toString())

    fun submitOrder(params: JSONObject, done: (CreateOrderResDto?) -> Unit) =
        request(object : TypeToken<CommonResponseWrapper<CreateOrderResDto>>() {}.type, done, "order/submit", "params", params.toString())

    /**
     * Only order_id and pay_method_id are read from the map; a missing key passes null as that
     * value.
     */
    fun charge(params: HashMap<String, String?>, done: (List<PingPayResult>?) -> Unit) =
        request(object : TypeToken<CommonResponseWrapper<List<PingPayResult>>>() {}.type, done, "order/charge",
            "order_id", params["order_id"], "pay_method_id", params["pay_method_id"])

    fun orderDetail(orderId: String, done: (OrderDetailDto?) -> Unit) =
        request(object : TypeToken<CommonResponseWrapper<OrderDetailDto>>() {}.type, done, "order/detail", "order_id", orderId)

    fun orderList(type: String, offset: Int, done: (List<OrderDetailDto>?) -> Unit) =
        request(object : TypeToken<CommonResponseWrapper<List<OrderDetailDto>>>() {}.type, done, "order/list",
            "type", type, "offset", offset.toString())

    fun refund(orderId: String, done: (Any?) -> Unit) =
        request(object : TypeToken<CommonResponseWrapper<Any>>() {}.type, done, "order/refund", "order_id", orderId)

    /**
     * Either filter may be null and is passed on as is, with its name.
     */
    fun pickupPoints(marketingId: String?, keyword: String?, done: (List<PickupPoint>?) -> Unit) =
        request(object : TypeToken<CommonResponseWrapper<List<PickupPoint>>>() {}.type, done, "order/pickup_points",
            "marketing_id", marketingId, "keyword", keyword)

    /**
     * After the method name, params alternate between name and value, as in "order_id", orderId.
     * The model call runs inside query, and its parsed envelope reaches the callback.
     */
    private fun <T> request(type: Type, done: (T?) -> Unit, name: String, vararg params: String?) {
        object : AsyncQuery<CommonResponseWrapper<T>>() {
            override fun query(result: AsyncQuery<CommonResponseWrapper<T>>.Result) {
                result.data = ZhiyueApplication.getInstance().zhiyueModel.call(type, name, *params)
            }
        }.setCallback { error, data, _ ->
            if (error == null && data != null && data.code == 0) {
                // Success needs no error, a non-null envelope and code 0; the envelope's data is
                // handed on even when it is null.
                done(data.data)
            } else {
                // In every other case the toast shows the envelope's message, else the error's,
                // else empty text, before done(null). For example, code 1 with the message "sold
                // out" toasts "sold out".
                ToastUtils.showShortSafe(data?.message ?: error?.message ?: "")
                done(null)
            }
        }.execute()
    }
}
