/*
 * Runs the order confirmation screen and exposes its state as LiveData. requestConfirmOrderInfo
 * loads shipping, goods and coupon data through ConfirmOrderApi and keeps the request JSONObject
 * for later. Goods totals and coupon choices feed recalculatePrice, which publishes the discount
 * and the amount to pay. submitOrder checks the pickup point and receiver fields, writes them into
 * that same JSONObject and sends it. It then either publishes the order id at once or requests a
 * charge and publishes its JSON. currentParamsJson is lateinit, so submitOrder needs a successful
 * requestConfirmOrderInfo first, or reading it throws UninitializedPropertyAccessException.
 */
package com.wellatro.shenghuoquan.buserorder.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.wellatro.bcommon.utils.CPointUtils
import com.wellatro.shenghuoquan.buserorder.dto.CouponDto
import com.wellatro.shenghuoquan.buserorder.dto.CreateOrderResDto
import com.wellatro.shenghuoquan.buserorder.dto.GoodsDto
import com.wellatro.shenghuoquan.buserorder.dto.MarketingInfo
import com.wellatro.shenghuoquan.buserorder.dto.OrderConfirmResDto
import com.wellatro.shenghuoquan.buserorder.dto.PickupPoint
import com.wellatro.shenghuoquan.buserorder.dto.PingPayResult
import com.wellatro.shenghuoquan.buserorder.dto.Shipping

import core.common.base.viewmodel.BaseViewModel
import core.common.base.viewmodel.MessageEvent
import core.common.order.net.api.ConfirmOrderApi

import org.json.JSONArray
import org.json.JSONObject

class ConfirmOrderViewModel : BaseViewModel() {
    //当前参数JSONObject
    private lateinit var currentParamsJson: JSONObject

    //所有商品总价
    private var totalPrice = 0.0

    //优惠券折扣价格
    private var couponDiscount = 0.0

    //营销信息
    private var marketingInfo: MarketingInfo? = null

    //订单编号
    private var orderId: String? = null


    //优惠金额（不超过商品总价）
    val payAmount = MutableLiveData<Double>(0.0)

    //优惠券标题
    val couponName = MutableLiveData<String>("红包/优惠券")

    //配送方式
    val shipping = MutableLiveData<Shipping>()
    /**
     * Filled from the loaded shipping data, or with "" when it is missing, and checked in
     * submitOrder. The same applies to receiverMobile.
     */
    val receiverName = MutableLiveData<String>()
    val receiverMobile = MutableLiveData<String>()

    //营销类型
    val marketingName = MutableLiveData<String>()

    //选中的优惠券
    val selectedCoupons = MutableLiveData<List<CouponDto>>()

    //可用优惠券列表
    val availableCoupons = MutableLiveData<List<CouponDto>>()

    //优惠券提示文字
    val couponHint = MutableLiveData<String>()

    //实付
    val finalPrice = MutableLiveData<Double>(0.0)

    //买家留言
    val comment = MutableLiveData<String>()

    //所有商品数据
    private val goodsListData = MutableLiveData<List<GoodsDto>>()
    val goodsList: LiveData<List<GoodsDto>> = goodsListData

    //自提点改变事件
    private val takePlaceId = MutableLiveData<Long>()
    /**
     * Changes only when updateTakePlaceId is called, so setPickupPoint alone does not emit here.
     */
    val takePlaceIdData: LiveData<Long> = takePlaceId

    //优惠券点击事件
    private val confirmedCoupons = MutableLiveData<List<CouponDto>>()
    val confirmedCouponsData: LiveData<List<CouponDto>> = confirmedCoupons

    //跳转收银台
    private val payOrderId = MutableLiveData<String>()
    /**
     * Set either from a submitted order that has payment == 0 or from publishOrderId after a
     * charge.
     */
    val payOrderIdData: LiveData<String> = payOrderId

    //请求支付
    private val chargeJson = MutableLiveData<String>()
    val chargeJsonData: LiveData<String> = chargeJson

    //加载状态
    private val showLoading = MutableLiveData<Boolean>()
    /**
     * submitOrder sets false when it passes validation and starts a request. True is set when
     * submitOrder or charge gets a null result.
     */
    val showLoadingData: LiveData<Boolean> = showLoading


    /**
     * A buttonType of 1 logs self_pick_up_site and 2 logs immediate_payment. Any other value logs
     * an empty widget name. Every button shares the same event_id.
     */
    fun trackButtonClick(buttonType: Int) {
        CPointUtils.performCommitLog(JSONObject().apply {
            put("eventName", "CLICK_WIDGET")
            put("contextMap", JSONObject().apply {
                put("page", "ORDER_CONFIRMATION_PAGE")
            })
            put("entitiesMap", JSONObject().apply {
                put("widget_info", JSONObject().apply {
                    put("widget_type", "BUTTON")
                    put(
                        "widget_name", when (buttonType) {
                            1 -> "self_pick_up_site"
                            2 -> "immediate_payment"
                            else -> ""
                        }
                    )
                })
            })
            put("propertiesMap", JSONObject().apply {
                put("event_id", "SHQNG_R_1632389039520")
            })
            put("logType", 1)
        })
    }

    /**
     * Logs one EXPOSE_PAGE event for the confirmation page each time it is called.
     */
    fun trackPageExpose() {
        CPointUtils.performCommitLog(JSONObject().apply {
            put("eventName", "EXPOSE_PAGE")
            put("contextMap", JSONObject().apply {
                put("page", "ORDER_CONFIRMATION_PAGE")
            })
            put("propertiesMap", JSONObject().apply {
                put("event_id", "SHQNG_R_1632389690431")
            })
            put("logType", 1)
        })
    }

    /**
     * Checks run in a fixed order, and the first failure shows its message and returns before the
     * loading flag or params change. A one-character name is rejected, and a mobile value of 10 or
     * 12 characters fails the exact-length-11 check.
     */
    fun submitOrder() {
        if (shipping.value?.takePlaceId == null) {
            showMessage(MessageEvent(msg = "请选择自提点"))
            return
        }
        if (receiverName.value.isNullOrBlank()) {
            showMessage(MessageEvent(msg = "请输入收货人姓名"))
            return
        }
        if (receiverName.value?.length == 1) {
            showMessage(MessageEvent(msg = "姓名必须为2到10个字符"))
            return
        }
        if (receiverMobile.value.isNullOrBlank()) {
            showMessage(MessageEvent(msg = "请输入手机号码"))
            return
        }
        if (receiverMobile.value?.length != 11) {
            showMessage(MessageEvent(msg = "请输入11位手机号码"))
            return
        }
        setShowLoading(false)
        //如果优惠券选择了
        if (!selectedCoupons.value.isNullOrEmpty()) {
            //将优惠券解析为数组 put到请求参数中
            currentParamsJson.put("coupon_list", JSONArray(Gson().toJson(selectedCoupons.value)))
        }
        // With org.json, putting a null value removes the key, so an empty take_place_id or
        // comment is left out of the request rather than sent as null.
        currentParamsJson.apply {
            put("take_place_id", shipping.value?.takePlaceId)
            put("receiver_name", receiverName.value)
            put("receiver_mobile", receiverMobile.value)
            put("comment", comment.value)
        }
        // A null result means the request failed. Otherwise payment == 0 means no payment is due,
        // and any other value starts a charge for the returned orderId.
        ConfirmOrderApi.submitOrder(currentParamsJson) { it: CreateOrderResDto? ->
            it ?: let {
                //错误
                setShowLoading(true)
                return@submitOrder
            }
            //判断订单是否需要支付
            if (it.payment == 0) {
                //不需要支付 直接跳转
                payOrderId.value = it.orderId
            } else {
                //需要支付 发起charge请求
                requestCharge(it.orderId)
            }
        }
        // Logged right after the request is sent, not after its result arrives.
        trackButtonClick(2)
    }

    //设置是否显示进度
    fun setShowLoading(flag: Boolean) {
        // Writes directly to the LiveData value, so it must be called on the main thread.
        showLoading.value = flag
    }

    //跳转收银台
    fun publishOrderId() {
        // Publishes the orderId stored by requestCharge, which is null until a charge has been
        // requested.
        payOrderId.value = orderId
    }

    //请求商品信息
    fun requestConfirmOrderInfo(paramsJson: JSONObject) {
        // A null response returns early, so currentParamsJson is assigned only after a successful
        // load.
        ConfirmOrderApi.getConfirmOrderInfo(paramsJson) { it: OrderConfirmResDto? ->
            it ?: return@getConfirmOrderInfo
            //保存json对象
            currentParamsJson = paramsJson
            //配送信息
            shipping.value = it.shipping
            // A missing shipping object gives "" here, so submitOrder reports the field as blank.
            receiverName.value = it.shipping?.receiverName ?: ""
            receiverMobile.value = it.shipping?.receiverMobile ?: ""
            //营销
            marketingInfo = it.marketingInfo
            // Falls back to "" when there is no marketing info, so observers never get null from
            // this load.
            marketingName.value = marketingInfo?.marketingName ?: ""
            //商品信息
            goodsListData.value = it.goodsList
            //根据商品价格更新实付
            accumulateGoodsTotal(it.goodsList)
            //发布优惠券可用数量
            availableCoupons.value = it.couponList
            // The hint is built from the same list published as availableCoupons.
            updateCouponHint(it.couponList)
        }
    }

    //请求charge
    fun requestCharge(orderId: String?) {
        //charge 参数
        val params = HashMap<String, String?>()
        // orderId is stored before the call so that retryCharge and publishOrderId can reuse it
        // even when this charge fails.
        params["order_id"] = orderId
        params["pay_method_id"] = "105"
        this.orderId = orderId
        // Only the v of the first result is serialized to JSON and published for the payment step.
        ConfirmOrderApi.charge(params) { it: List<PingPayResult>? ->
            it ?: let {
                //错误
                setShowLoading(true)
                return@charge
            }
            //发布json
            chargeJson.value = Gson().toJson(it[0].v)
        }
    }

    fun retryCharge() {
        // Repeats the charge with the orderId kept from the last requestCharge call.
        requestCharge(orderId)
    }

    //更新优惠券事件
    fun updateCouponHint(couponDtoList: List<CouponDto>?) {
        // For example, a list of 3 coupons gives "3 张优惠券可用", and a null or empty list gives the
        // "no coupons" text.
        couponHint.value =
            if (couponDtoList.isNullOrEmpty()) "当前暂无可使用优惠券" else couponDtoList.size.toString() + " 张优惠券可用"
    }

    //累加所有商品的价钱
    fun accumulateGoodsTotal(goodsDtoList: List<GoodsDto>?) {
        // Adds to totalPrice without resetting it, so a second call adds on top of the first. A
        // null or empty list changes nothing and skips the recalculation. Example: goods priced
        // 12.5 × 2 and 5.0 × 1 add 30.0.
        goodsDtoList?.takeIf { it.isNotEmpty() }?.also {
            for (goodsDto in it) {
                totalPrice += goodsDto.price * goodsDto.goodsNum
            }
            recalculatePrice()
        }
    }

    //重算价格
    fun recalculatePrice() {
        // With a total of 30.0 and a discount of 50.0, the final price is clamped to 0.0 and
        // payAmount becomes 30.0. With a discount of 10.0, the final price is 20.0 and payAmount
        // is 10.0.
        var finalPayAmout = totalPrice - couponDiscount
        if (finalPayAmout < 0) { //首先判断实际支付价格是否小于0
            finalPayAmout = 0.0
            payAmount.value = totalPrice //优惠金额为全部商品价格
        } else {
            payAmount.value = couponDiscount //优惠金额为所有优惠券的金额
        }
        finalPrice.value = finalPayAmout
    }

    //刷新自提点ID
    fun updateTakePlaceId() {
        // Re-emits the current pickup id, which may be null, to takePlaceIdData observers.
        takePlaceId.value = shipping.value?.takePlaceId
    }

    fun setPickupPoint(point: PickupPoint) {
        // The first two Shipping fields are null, and receiverName and receiverMobile are left as
        // they were, so entered receiver details survive a change of pickup point.
        shipping.value = Shipping(
            null,
            null,
            point.takePlaceId,
            point.takePlaceName,
            point.contactName,
            point.phone,
            point.location
        )
    }

    //重置优惠券
    fun resetCouponDiscount() {
        // Clears only the discount and republishes the available list to confirmedCoupons. It does
        // not recalculate prices or clear selectedCoupons.
        couponDiscount = 0.0
        confirmedCoupons.value = availableCoupons.value
    }

    //选择了优惠券
    fun applyCoupons(indexList: List<Int>) {
        // This local list shadows the selectedCoupons property, hence the this. when publishing.
        val selectedCoupons = ArrayList<CouponDto>()
        for (index in indexList) {
            // Out-of-range indexes throw from get. A null entry comes only from a null
            // availableCoupons list.
            val couponDto = availableCoupons.value?.get(index)
            couponDto?.also {
                // A null amount counts as 0.0. The sum adds to any earlier couponDiscount unless
                // resetCouponDiscount ran first.
                couponDiscount += it.amount?.toDouble() ?: 0.0
                selectedCoupons.add(it)
            }
        }
        this.selectedCoupons.value = selectedCoupons
        //这是所选第一张优惠券的名字
        couponName.value = selectedCoupons.firstOrNull()?.name
        //重算价格数据
        recalculatePrice()
    }
}
