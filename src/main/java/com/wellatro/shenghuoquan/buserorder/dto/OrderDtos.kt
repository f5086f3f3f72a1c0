/*
 * The order screens' data as the server sends it (read with Gson).
 */
package com.wellatro.shenghuoquan.buserorder.dto

import java.io.Serializable

/**
 * Every field has a default, so Kotlin gives the class a no-argument constructor and Gson keeps
 * these defaults for fields the server leaves out. Being Serializable lets it travel in Intent
 * extras.
 */
data class Shipping(
    val receiverName: String? = null,
    val receiverMobile: String? = null,
    val takePlaceId: Long? = null,
    val takePlaceName: String? = null,
    val contactName: String? = null,
    val phone: String? = null,
    val location: String? = null
) : Serializable

/** A pickup point: a Shipping without the receiver. */
typealias PickupPoint = Shipping

/**
 * A missing price or count reads as 0.0 or 0.
 */
data class GoodsDto(val name: String? = null, val price: Double = 0.0, val goodsNum: Int = 0) : Serializable

data class CouponDto(
    val name: String? = null,
    val amount: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val scopeUse: String? = null,
    val desc: String? = null
) : Serializable

data class MarketingInfo(val marketingId: Long? = null, val marketingName: String? = null)

/**
 * Not Serializable, unlike the parts it holds, so it cannot be put into an extra as a whole.
 */
data class OrderConfirmResDto(
    val shipping: Shipping? = null,
    val marketingInfo: MarketingInfo? = null,
    val goodsList: List<GoodsDto>? = null,
    val couponList: List<CouponDto>? = null
)

data class CreateOrderResDto(val orderId: String? = null, val payment: Int = 0)

/** One way to pay; v is the charge the payment SDK takes. */
data class PingPayResult(val v: Any? = null)

typealias MergeOrderItem = GoodsDto

/**
 * A single pickup point, not a collection, so placeList holds one Shipping.
 */
typealias PlaceList = PickupPoint

/**
 * orderStatus stays the server's string; this class does no mapping to OrderStatus.
 */
data class OrderDetailDto(
    val orderId: String? = null,
    val orderStatus: String? = null,
    val marketingId: Long? = null,
    val marketingName: String? = null,
    val payment: Double = 0.0,
    val createTime: String? = null,
    val placeList: PlaceList? = null,
    val orderShippingInfo: Shipping? = null,
    val mergeOrderItemList: List<MergeOrderItem>? = null
)
