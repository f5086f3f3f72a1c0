package com.wellatro.shenghuoquan.buserorder.manager

/** An order's state, as the server names it, with the words the screens show. */
enum class OrderStatus(val label: String) {
    UNPAID("待支付"), PAID("待自提"), FINISHED("已完成"), REFUNDING("退款中"), REFUNDED("已退款"), UNKNOWN("")
}
