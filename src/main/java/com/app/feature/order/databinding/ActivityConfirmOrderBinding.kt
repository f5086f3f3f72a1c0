/*
 * Views are looked up once at construction, and setVariable then wires observers and click
 * listeners against the view model. Wiring needs a lifecycle owner already set on the binding;
 * without one, setVariable returns false and binds nothing. Each call that succeeds adds another
 * set of observers and text watchers, so it is meant to run once per view model.
 */
package com.app.feature.order.databinding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.base.common.mvvm.delegate.ViewHolderBinding
import com.wellatro.bcommon.widget.CommonTopBarView
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.viewmodel.ConfirmOrderViewModel

/**
 * Binding of border_activity_confirm_order. Given the view model, it shows the pickup point,
 * marketing, coupon and price, keeps the receiver fields and the remark in step with the view
 * model both ways, and hands the taps on (pickup point, coupons, pay).
 */
class ActivityConfirmOrderBinding private constructor(root: View) : ViewHolderBinding(root) {
    val topBar: CommonTopBarView = root.findViewById(R.id.top_bar)
    val tvPickupPoint: TextView = root.findViewById(R.id.tv_pickup_point)
    val etReceivingName: EditText = root.findViewById(R.id.et_receiving_name)
    val etReceivingPhone: EditText = root.findViewById(R.id.et_receiving_phone)
    val tvMarketingName: TextView = root.findViewById(R.id.tv_marketing_name)
    val rvGoodsList: RecyclerView = root.findViewById(R.id.rv_goods_list)
    val tvCoupon: TextView = root.findViewById(R.id.tv_coupon)
    val etMark: EditText = root.findViewById(R.id.et_mark)
    val tvFinalPrice: TextView = root.findViewById(R.id.tv_final_price)
    val tvPayNow: TextView = root.findViewById(R.id.tv_pay_now)

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        // Any other value, null included, returns false; variableId is not checked.
        val vm = value as? ConfirmOrderViewModel ?: return false
        val owner = lifecycleOwner ?: return false
        // A null shipping value shows a prompt asking the user to choose a pickup point.
        vm.shipping.observe(owner) { tvPickupPoint.text = it?.takePlaceName ?: "请选择自提点" }
        vm.marketingName.observe(owner) { tvMarketingName.text = it }
        vm.couponHint.observe(owner) { tvCoupon.text = it }
        // e.g. finalPrice 12.5 shows "实付 ¥12.50" (amount paid).
        vm.finalPrice.observe(owner) {
            tvFinalPrice.text = "实付 ¥%.2f".format(it)
            // Once coupons are selected, each price change rewrites the coupon line from
            // couponName and payAmount, e.g. "Full 50" and 5.0 give "Full 50 -¥5.00", replacing
            // what couponHint set.
            if (!vm.selectedCoupons.value.isNullOrEmpty()) tvCoupon.text = "${vm.couponName.value} -¥%.2f".format(vm.payAmount.value)
        }
        twoWay(etReceivingName, vm.receiverName, owner)
        twoWay(etReceivingPhone, vm.receiverMobile, owner)
        twoWay(etMark, vm.comment, owner)
        tvPickupPoint.setOnClickListener { vm.updateTakePlaceId() }
        tvCoupon.setOnClickListener { vm.resetCouponDiscount() }
        tvPayNow.setOnClickListener { vm.submitOrder() }
        return true
    }

    /**
     * Each direction compares before writing, so a change echoes once and stops: typing "ab" sets
     * data to "ab", and the observer then sees equal text and skips setText; a model value "x"
     * sets the text, and the watcher then sees data already "x". A null from the model clears the
     * field, and the watcher then stores "" back into data.
     */
    private fun twoWay(field: EditText, data: MutableLiveData<String>, owner: LifecycleOwner) {
        data.observe(owner) { if (field.text.toString() != (it ?: "")) field.setText(it) }
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (data.value != s.toString()) data.value = s.toString()
            }
        })
    }

    /**
     * The constructor is private, so bind is the only way to get an instance.
     */
    companion object {
        @JvmStatic
        fun bind(root: View) = ActivityConfirmOrderBinding(root)
    }
}
