/*
 * The app's page router: a route names a screen, and its params reach the screen as the
 * serializable "ParamsMap" extra.
 */
package com.app.router

import android.app.Activity
import android.content.Intent
import com.dormevio.zhiyue.android.ZhiyueApplication
import com.wellatro.shenghuoquan.buserorder.ui.ChooseVoucherActivity
import com.wellatro.shenghuoquan.buserorder.ui.ConfirmOrderActivity
import com.wellatro.shenghuoquan.buserorder.ui.OrderDetailActivity
import com.wellatro.shenghuoquan.buserorder.ui.OrderListActivity
import com.wellatro.shenghuoquan.buserorder.ui.PickupPointActivity
import com.wellatro.shenghuoquan.bxbirdbusiness.ui.CommonWebViewActivity
import java.lang.ref.WeakReference

/**
 * One instance, reached through getInstance; routes come from a fixed table in the companion.
 */
class RouterManager private constructor() {
    /** The screen in front, set by the base screens as they resume. */
    var top: WeakReference<Activity>? = null

    fun navigate(path: String, params: Map<*, *>?) {
        // An unknown path starts nothing and reports no error, e.g. "/b/user_order/cart".
        val screen = ROUTES[path] ?: return
        val app = ZhiyueApplication.getInstance()
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, since there is no
        // activity task to join. Params are copied into a HashMap because the extra must be
        // Serializable, so each key and value must be serializable too; null params give an empty
        // map.
        app.startActivity(Intent(app, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("ParamsMap", HashMap<Any?, Any?>(params ?: emptyMap<Any?, Any?>())))
    }

    /**
     * Finishes the screen in front; when top is unset or its screen has been collected, nothing
     * happens.
     */
    fun back(params: Map<*, *>?) {
        top?.get()?.finish()
    }

    companion object {
        private val INSTANCE = RouterManager()
        /**
         * Paths must match exactly, leading slash included; a query string or trailing slash finds
         * no route.
         */
        private val ROUTES = mapOf(
            "/b/user_order/confirm_order" to ConfirmOrderActivity::class.java,
            "/b/user_order/order_detail" to OrderDetailActivity::class.java,
            "/b/user_order/order_list" to OrderListActivity::class.java,
            "/b/user_order/choose_voucher" to ChooseVoucherActivity::class.java,
            "/b/user_order/pick_up_point" to PickupPointActivity::class.java,
            "/b/xbird_business/common_web_view" to CommonWebViewActivity::class.java
        )

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
