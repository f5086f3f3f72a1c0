/*
 * Shows a pickup point and lets the user dial its phone number. The observer is set up during
 * construction with the context as lifecycle owner, while setPickupPoint later binds the place
 * data and the listener. A null or empty number from the view model is ignored. Any other number
 * triggers a call-permission request, and the dialer opens only once that permission is granted.
 */
package com.wellatro.shenghuoquan.buserorder.ui.widget

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.wellatro.bcommon.utils.ToastUtils
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.dto.PlaceList
import app.platform.business.order.databinding.PickupPointInfoBinding
import app.platform.business.order.viewmodel.PickupPointViewModel

class OrderPickupPointInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface OrderPickupPointListener {
        /**
         * 请求拨打电话时触发
         */
        fun onCallPickupPoint()
    }

    private val binding: PickupPointInfoBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.border_view_order_pickup_point_info,
        this,
        true
    )

    private val viewModel: PickupPointViewModel by lazy { PickupPointViewModel() }

    private var listener: OrderPickupPointListener? = null

    init {
        observePhoneNumber()
    }

    /**
     * placeList may be null and is handed to the binding unchanged. This call is also what
     * attaches the view model to the layout.
     */
    fun setPickupPoint(placeList: PlaceList?, listener: OrderPickupPointListener?) {
        binding.viewModel = viewModel
        binding.placeList = placeList
        this.listener = listener
    }

    private fun observePhoneNumber() {
        // Requires the context to be a LifecycleOwner, and below, a FragmentActivity.
        viewModel.phoneNumber.observe(context as LifecycleOwner, Observer { phoneNumber ->
            if (phoneNumber.isNullOrEmpty()) {
                return@Observer
            }

            RxPermissions(context as FragmentActivity).request(Manifest.permission.CALL_PHONE)
                .subscribe {
                    // A denial shows a toast and skips the dialer, but the listener below is still
                    // notified.
                    if (!it) {
                        ToastUtils.showShortSafe("请在设置里同意相关权限")
                        return@subscribe
                    }
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:$phoneNumber")
                    intent.data = data
                    context.startActivity(intent)
                }
            // Called as soon as the permission request is started, not after dialing.
            listener?.onCallPickupPoint()
        })
    }
}
