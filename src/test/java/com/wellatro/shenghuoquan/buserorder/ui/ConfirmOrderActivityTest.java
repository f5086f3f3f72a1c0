/*
 * Checks the order confirmation page against the test server through the helpers of
 * OrderTestSupport. The tests follow an order from two goods at ¥30.00 through choosing a pickup
 * point, filling in the receiver and taking a coupon, and then check what pressing pay does. A
 * coupon that covers the whole amount finishes the page and opens the order detail. Missing input
 * is refused before any order is stored. An unpaid charge keeps the page open with a dialog.
 */
package com.wellatro.shenghuoquan.buserorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ConfirmOrderActivityTest extends OrderTestSupport {
    @Test
    public void anOrderItsCouponPaysForIsShownInDetail() throws Exception {
        ConfirmOrderActivity page = openConfirmOrder();
        assertEquals(2, rows(page, R.id.rv_goods_list));
        assertEquals("实付 ¥30.00", text(page, R.id.tv_final_price));
        choosePickupPoint(page);
        assertEquals("东门便利店", text(page, R.id.tv_pickup_point));
        fillAndChooseCoupon(page, 1);
        assertEquals("新人券 -¥30.00", text(page, R.id.tv_coupon));
        assertEquals("实付 ¥0.00", text(page, R.id.tv_final_price));
        page.findViewById(R.id.tv_pay_now).performClick();
        pass();
        assertTrue(page.isFinishing());
        OrderDetailActivity detail = follow(OrderDetailActivity.class);
        // "待自提" means waiting for pickup; the detail page is expected to show the pickup point
        // chosen on the confirmation page.
        assertEquals("待自提", text(detail, R.id.order_status_view));
        assertEquals("东门便利店", text(detail, R.id.tv_place_name));
        // Exactly one order row on the server shows that paying was sent once.
        assertEquals(1, server.table("order").size());
    }

    @Test
    public void withoutPickupPointOrReceiverNothingIsSent() throws Exception {
        ConfirmOrderActivity page = openConfirmOrder();
        page.findViewById(R.id.tv_pay_now).performClick();
        pass();
        assertEquals("请选择自提点", ShadowToast.getTextOfLatestToast());
        choosePickupPoint(page);
        page.findViewById(R.id.tv_pay_now).performClick();
        pass();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("order").isEmpty());
    }

    @Test
    public void anUnpaidChargeAsksToRetryOrLeave() throws Exception {
        ConfirmOrderActivity page = openConfirmOrder();
        choosePickupPoint(page);
        fillAndChooseCoupon(page, 0);
        assertEquals("实付 ¥20.00", text(page, R.id.tv_final_price));
        page.findViewById(R.id.tv_pay_now).performClick();
        pass();
        ShadowActivity.IntentForResult payment = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Pingpp.REQUEST_CODE_PAYMENT, payment.requestCode);
        // The payment activity is only created, not resumed, and its result code and intent are
        // handed back to the page as if it had closed.
        PaymentActivity sdk = Robolectric.buildActivity(PaymentActivity.class, payment.intent).create().get();
        shadowOf(page).receiveResult(payment.intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(page.isFinishing());
        // The stored order stays "UNPAID" while the page shows a dialog to try again or leave.
        assertEquals("UNPAID", server.table("order").get(0).get("orderStatus"));
    }
}
