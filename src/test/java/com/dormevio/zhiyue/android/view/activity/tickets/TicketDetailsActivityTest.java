/*
 * Tests the coupon detail screen, opened from a host with a coupon id, for a free coupon and a
 * priced one. A free coupon is taken with one tap, which starts the code popup with buyStatus 1
 * and marks the sale on the server. A priced coupon starts the payment library's PaymentActivity
 * instead. When that activity comes back without a payment, the button is enabled again and the
 * sale stays at status 0.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.pingplusplus.android.PaymentActivity;
import com.taianquan.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class TicketDetailsActivityTest extends AppTestBase {
    private TicketDetailsActivity open(VoTicket ticket) throws Exception {
        Activity h = TicketTestData.host();
        TicketDetailsActivity.start(h, ticket.getTicketId(), 1, "");
        TicketDetailsActivity a = Robolectric.buildActivity(TicketDetailsActivity.class,
                shadowOf(h).getNextStartedActivity()).setup().get();
        settle();
        return a;
    }

    @Test
    public void takesAFreeCouponAndShowsItsCode() throws Exception {
        VoTicket ticket = TicketTestData.createTicket(server, "免费饮料", 0f);
        TicketDetailsActivity a = open(ticket);
        assertEquals("免费饮料", a.juanName.getText().toString());
        // A zero price shows as the free label, and the button offers to claim the coupon.
        assertEquals("免费", a.juanPrice.getText().toString());
        assertEquals("免费领劵", a.submitButton.getText().toString());

        a.submitButton.performClick();
        settle();
        Intent popup = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(TicketPopupDetailsActivity.class.getName(), popup.getComponent().getClassName());
        // The popup gets the coupon with buyStatus 1, and the sale row on the server has status 1.
        assertEquals(1, ((VoTicket) popup.getSerializableExtra("ticket")).getBuyStatus());
        assertEquals(1, ((Number) server.table("ticket_sell").get(0).get("status")).intValue());
    }

    @Test
    public void aPricedCouponStaysUnpaidWhenThePaymentIsNotMade() throws Exception {
        VoTicket ticket = TicketTestData.createTicket(server, "双人套餐", 9.9f);
        TicketDetailsActivity a = open(ticket);
        // A priced coupon shows the yen sign before its price.
        assertEquals("¥9.9", a.juanPrice.getText().toString());
        a.submitButton.performClick();
        settle();
        Intent pay = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());

        // The payment screen is only created, never paid, so its default result is handed back to
        // the details screen as an unpaid return.
        ActivityController<PaymentActivity> payment = Robolectric.buildActivity(PaymentActivity.class, pay).create();
        shadowOf(a).receiveResult(pay, shadowOf(payment.get()).getResultCode(), shadowOf(payment.get()).getResultIntent());
        // The main looper is run one second ahead so that any delayed work after the result
        // finishes before the button is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(a.submitButton.isEnabled());
        // The first started activity is the payment screen. A second call returns null, so no code
        // popup followed it.
        shadowOf(a).getNextStartedActivity(); // the payment screen
        assertEquals(null, shadowOf(a).getNextStartedActivity()); // and no coupon code after it
        assertEquals(0, ((Number) server.table("ticket_sell").get(0).get("status")).intValue());
    }
}
