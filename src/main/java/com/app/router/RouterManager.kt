/*
 * The app's page router: a route names a screen, and its params reach the screen as the
 * serializable "ParamsMap" extra. Screens are named by class name, so the table needs none of them
 * at compile time.
 */
package com.app.router

import android.app.Activity
import android.content.Intent
import com.dormevio.zhiyue.android.ZhiyueApplication
import java.lang.ref.WeakReference

class RouterManager private constructor() {
    /** The screen in front, set by the base screens as they resume. */
    var top: WeakReference<Activity>? = null

    fun navigate(path: String, params: Map<*, *>?) {
        val screen = ROUTES[path] ?: return
        val app = ZhiyueApplication.getInstance()
        app.startActivity(Intent().setClassName(app, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("ParamsMap", HashMap<Any?, Any?>(params ?: emptyMap<Any?, Any?>())))
    }

    fun back(params: Map<*, *>?) {
        top?.get()?.finish()
    }

    companion object {
        private val INSTANCE = RouterManager()
        private val ROUTES = mapOf(
            "/b/user_order/confirm_order" to "com.wellatro.shenghuoquan.buserorder.ui.ConfirmOrderActivity",
            "/b/user_order/order_detail" to "com.wellatro.shenghuoquan.buserorder.ui.OrderDetailActivity",
            "/b/user_order/order_list" to "com.wellatro.shenghuoquan.buserorder.ui.OrderListActivity",
            "/b/user_order/choose_voucher" to "com.wellatro.shenghuoquan.buserorder.ui.ChooseVoucherActivity",
            "/b/user_order/pick_up_point" to "com.wellatro.shenghuoquan.buserorder.ui.PickupPointActivity",
            "/b/xbird_business/common_web_view" to "com.wellatro.shenghuoquan.bxbirdbusiness.ui.CommonWebViewActivity"
        )

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
