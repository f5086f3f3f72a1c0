package com.wellatro.shenghuoquan.buserorder.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.wellatro.bcommon.widget.CommonTopBarView
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.adapter.VoucherAdapter
import com.wellatro.shenghuoquan.buserorder.dto.CouponDto

/**
 * The route "/b/user_order/choose_voucher": the "couponList" it is given, through VoucherAdapter,
 * whose "use" button sends the chosen coupon's place back and closes this screen.
 */
class ChooseVoucherActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.border_activity_choose_voucher)
        findViewById<CommonTopBarView>(R.id.top_bar).setTitle("选择优惠券")
        val params = intent.getSerializableExtra("ParamsMap") as HashMap<*, *>?
        val coupons = (params?.get("couponList") as List<*>?)?.filterIsInstance<CouponDto>()
        findViewById<RecyclerView>(R.id.rv_voucher_list).adapter = VoucherAdapter().apply { setList(coupons) }
    }
}
