/*
 * Tests the coupon popup in its two roles: a shop redeeming a sale reached through the QR scanner,
 * and a buyer watching a bought coupon's code until the server marks it redeemed. Coupons are made
 * through the model, sales are inserted straight into the stub server's ticket_sell table, and the
 * tests check toasts, views and the server's rows afterwards.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.view.activity.factory.QrScanActivity;
import com.dormevio.zhiyue.android.view.activity.factory.QrScanActivityFactory;
import com.taianquan.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

public class TicketPopupDetailsActivityTest extends AppTestBase {
    /** The shop scans a buyer's code: the scanner opens the popup in redeem mode. */
    private TicketPopupDetailsActivity scan(Map<String, Object> sale) throws Exception {
        Activity h = TicketTestData.host();
        QrScanActivityFactory.start(h, "userticket://" + sale.get("id"), "验劵");
        QrScanActivity scanner = Robolectric.buildActivity(QrScanActivity.class, shadowOf(h).getNextStartedActivity()).setup().get();
        settle();
        TicketPopupDetailsActivity a = Robolectric.buildActivity(TicketPopupDetailsActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();
        settle();
        return a;
    }

    @Test
    public void theShopRedeemsAScannedCoupon() throws Exception {
        VoTicket ticket = TicketTestData.createTicket(server, "双人套餐", 9.9f);
        Map<String, Object> sale = TicketTestData.sale(server, ticket, 1, "买家");
        TicketPopupDetailsActivity a = scan(sale);
        assertEquals("确认验券", a.buyButton.getText().toString());
        a.buyButton.performClick();
        settle();
        assertEquals("验劵成功", ShadowToast.getTextOfLatestToast());
        // The sale map is read again after the redeem; status 2 is the redeemed value listed in
        // TicketTestData.sale.
        assertEquals(2, ((Number) sale.get("status")).intValue());

        // Scanning the same sale a second time and confirming must fail because it is already
        // redeemed; the expected toast text ends with a space.
        TicketPopupDetailsActivity again = scan(sale);
        again.buyButton.performClick();
        settle();
        assertEquals("验劵失败 ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBuyerSeesTheCodeUntilItIsRedeemed() throws Exception {
        VoTicket free = TicketTestData.createTicket(server, "免费饮料", 0f);
        // The free coupon is bought by the user createTicket signed in, then read back with
        // getTicket so that the sell id used below comes from the server.
        TicketTestData.model().ticketBuy(free.getTicketId());
        VoTicket bought = TicketTestData.model().getTicket(free.getTicketId(), "");
        Activity h = TicketTestData.host();
        TicketPopupDetailsActivity.startForResultWithSource(h, bought, 9);
        TicketPopupDetailsActivity a = Robolectric.buildActivity(TicketPopupDetailsActivity.class,
                shadowOf(h).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(View.VISIBLE, a.qrCodeImage.getVisibility());
        assertEquals(View.GONE, a.buySucceedText.getVisibility());

        // Only the server row changes here, with no tap on the popup, so the check after five
        // seconds of main-looper time shows that the open popup picks up the redeemed status by
        // itself.
        server.find("ticket_sell", bought.getSellId()).put("status", 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
        assertEquals("验劵成功", a.buySucceedText.getText().toString());
    }
}
