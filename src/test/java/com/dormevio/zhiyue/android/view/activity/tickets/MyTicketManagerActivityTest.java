/*
 * Checks the management screen of one coupon. Each test creates a coupon on the stub server and
 * opens the screen through start, which records a started-for-result intent. Tapping the switch
 * turns purchases off on the server. The statistics and clerk rows each open their own screen.
 * Emptying the ticket table first makes the switch fail, and the status text stays as it was.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyTicketManagerActivityTest extends AppTestBase {
    private MyTicketManagerActivity open(VoTicket ticket) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start launches for a result, so the intent is read with getNextStartedActivityForResult.
        MyTicketManagerActivity.start(host, ticket);
        MyTicketManagerActivity a = Robolectric.buildActivity(MyTicketManagerActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        settle();
        return a;
    }

    @Test
    public void switchesPurchasesOffAndOpensTheOtherScreens() throws Exception {
        VoTicket ticket = TicketTestData.createTicket(server, "双人套餐", 9.9f);
        MyTicketManagerActivity a = open(ticket);
        assertEquals("双人套餐", a.titleView.getText().toString());
        // A newly created coupon starts out allowing purchases.
        assertEquals("允许购买", a.switchStatusView.getText().toString());

        a.ticketSwitch.performClick();
        settle();
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The server copy of the coupon now has status 0.
        assertEquals(0, TicketTestData.model().getTicket(ticket.getTicketId(), "").getStatus());

        a.findViewById(R.id.mtm_ll_statistics).performClick();
        assertEquals(MyTicketStatisticsActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.mtm_ll_clerk).performClick();
        assertEquals(ClerkManagerActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedSwitchGoesBack() throws Exception {
        VoTicket ticket = TicketTestData.createTicket(server, "双人套餐", 9.9f);
        // Clearing the table after the coupon object exists hands the screen a ticket the server
        // no longer has, so the switch request fails.
        server.table("ticket").clear();
        MyTicketManagerActivity a = open(ticket);
        a.ticketSwitch.performClick();
        settle();
        // The status text keeps its old value and a failure toast shows when the server refuses.
        assertEquals("允许购买", a.switchStatusView.getText().toString());
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
    }
}
