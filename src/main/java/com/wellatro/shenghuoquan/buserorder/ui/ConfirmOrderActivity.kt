/*
 * Runs the order-confirmation screen. It reads the caller's parameters, asks ConfirmOrderViewModel
 * for order info, and reacts to its LiveData by filling the goods list, opening the voucher,
 * pickup-point or order-detail pages, or starting a Ping++ payment. Choices made on other screens
 * come back as EventCenter messages and are handed to the view model. The payment result reaches
 * onActivityResult, which either publishes the order id or offers a dialog to leave or retry the
 * charge.
 */
package com.wellatro.shenghuoquan.buserorder.ui

import android.app.Activity
import android.content.Intent
import android.text.InputFilter
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.pingplusplus.android.Pingpp
import com.wellatro.bcommon.mvvm.BaseMvvmActivity
import com.wellatro.bcommon.utils.InputFilterUtil
import com.wellatro.bcommon.widget.CommonTopBarView
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.dto.CouponDto
import com.wellatro.shenghuoquan.buserorder.dto.PickupPoint
import com.wellatro.shenghuoquan.buserorder.viewmodel.ConfirmOrderViewModel
import com.app.base.dialog.ConfirmDialog
import com.app.core.bridge.XBridManager
import com.app.core.event.EventCenter
import com.app.core.event.EventMessage
import com.app.feature.order.adapter.ConfirmGoodsAdapter
import com.app.feature.order.databinding.ActivityConfirmOrderBinding
import app.common.page.NightModeable
import com.app.router.RouterManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import timber.log.Timber

class ConfirmOrderActivity : BaseMvvmActivity<ActivityConfirmOrderBinding, ConfirmOrderViewModel>(),
    NightModeable, CommonTopBarView.OnCommonTopBarCallback {
    private val goodsAdapter: ConfirmGoodsAdapter by lazy { ConfirmGoodsAdapter() }
    /**
     * Stays null when the intent has no ParamsMap, and that blocks navigation to the pickup-point
     * page.
     */
    private var marketingId: String? = null
    override val layoutId: Int = R.layout.border_activity_confirm_order

    override val viewModel: ConfirmOrderViewModel by viewModels()

    /**
     * The event subscription and the observers are set up before handleIntentParams starts the
     * info request.
     */
    override fun initView() {
        binding.topBar.setOnCommonTopBarCallback(this, null)
        EventCenter.getInstance().register(this)
        setInputFilters()
        bindObservers()
        setupGoodsList()
        handleIntentParams(intent)
        viewModel.trackPageExpose()
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun onEvent(event: EventMessage?) {
        // Each event type has a fixed payload: a PickupPoint for a chosen point, or a list of row
        // positions for a chosen coupon, as VoucherAdapter posts it. A null event or an unknown
        // type is ignored.
        when (event?.type) {
            "confirm_order_choose_point_success" -> {
                val point = event?.data as PickupPoint
                viewModel.setPickupPoint(point)
            }
            "confirm_order_choose_coupon_success" -> {
                val list = event?.data as List<Int>
                viewModel.applyCoupons(list)
            }
        }
    }

    fun bindObservers() {
        with(viewModel) {
            goodsList.observe(this@ConfirmOrderActivity, { list ->
                goodsAdapter.replaceItems(list)
            })
            confirmedCouponsData.observe(this@ConfirmOrderActivity, Observer<List<CouponDto>> { list ->
                val map = hashMapOf<String?, Any>()
                map["couponList"] = list
                RouterManager.getInstance().navigate("/b/user_order/choose_voucher", map)
            })
            takePlaceIdData.observe(this@ConfirmOrderActivity, { pickupPointId ->
                marketingId?.let { id ->
                    val map = hashMapOf<String?, Any>()
                    map["pickupPointId"] = pickupPointId
                    map["marketingId"] = id
                    RouterManager.getInstance().navigate("/b/user_order/pick_up_point", map)
                    viewModel.trackButtonClick(1)
                }
            })
            payOrderIdData.observe(this@ConfirmOrderActivity, { orderId ->
                notifyRefreshAndFinish()
                val map = hashMapOf<String?, Any?>()
                map["order_id"] = orderId
                RouterManager.getInstance().navigate("/b/user_order/order_detail", map)
            })
            chargeJsonData.observe(this@ConfirmOrderActivity, { chargeJson ->
                Pingpp.createPayment(this@ConfirmOrderActivity, chargeJson)
                Timber.tag("").d("$chargeJson")
            })
            showLoadingData.observe(this@ConfirmOrderActivity, {
                // The pay button takes taps only while the emitted value is true.
                binding.tvPayNow.isClickable = it
            })
        }
    }

    fun notifyRefreshAndFinish() {
        XBridManager.getInstance().sendEvent("notify_refresh_group_meal_event_details", null, null)
        finish()
    }

    fun handleIntentParams(intent: Intent?) {
        // The extra must be a HashMap. It is turned into a JSONObject so that the marketing id and
        // the full request both come from one object.
        val params = intent?.getSerializableExtra("ParamsMap")
        params?.let {
            val jsonObject = JSONObject(params as HashMap<*, *>)
            parseMarketingId(jsonObject)
        }
    }

    private fun setupGoodsList() {
        binding.rvGoodsList.apply {
            adapter = goodsAdapter
        }
    }

    private fun parseMarketingId(paramsJson: JSONObject) {
        Timber.tag("").d("$paramsJson")
        // optInt gives 0 when marketing_id is missing or not a number. So once params exist,
        // marketingId becomes a string such as "0" and never stays null.
        marketingId = paramsJson.optInt("marketing_id").toString()
        submitParams(paramsJson)
    }

    private fun submitParams(paramsJson: JSONObject) {
        viewModel.requestConfirmOrderInfo(paramsJson)
    }

    private fun setInputFilters() {
        // The receiver name is capped at 10 characters and the remark at 50, each also passing
        // through InputFilterUtil's numbers-and-Chinese filter.
        binding.etReceivingName.filters =
            arrayOf(InputFilterUtil.getNumbersAndChineseFilter(), InputFilter.LengthFilter(10))
        binding.etMark.filters =
            arrayOf(InputFilterUtil.getNumbersAndChineseFilter(), InputFilter.LengthFilter(50))
    }

    override fun getPagePath(): String = "/b/user_order/confirm_order"


    override fun onBackClick() {
        RouterManager.getInstance().back(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only Ping++ results that come back OK with data attached are handled here. Every other
        // result gets only the super call above.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                val bundle = data.extras
                bundle?.let {
                    val result = it.getString("pay_result")
                    val errorMsg = it.getString("error_msg") // 错误信息
                    val extraMsg = it.getString("extra_msg")
                    // A pay_result containing "success" publishes the order id. Anything else
                    // shows a dialog: the left button leaves the screen and the right button asks
                    // the view model to charge again.
                    if (result.contains("success")) {
                        viewModel.publishOrderId()
                    } else {
                        Timber.tag("").d("$errorMsg \n $extraMsg")
                        ConfirmDialog(this,
                            "",
                            listOf("", ""),
                            object : ConfirmDialog.Listener {
                                override fun onLeftClick() {
                                    notifyRefreshAndFinish()
                                }

                                override fun onRightClick() {
                                    viewModel.retryCharge()
                                }

                            }).show()
                    }
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so this Activity gets no events after it is
        // destroyed.
        EventCenter.getInstance().unregister(this)
    }


}
