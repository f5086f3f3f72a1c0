/*
 * Tests the sales list of one coupon, which has status tabs and loads sales page by page. Sales
 * are added on the stub server with a status number: status 1 shows in the default tab and status
 * 2 under the consume tab. The screen is opened through launch with the coupon's id. The tests
 * check that a pull shows one page and a swipe up loads the rest, that a tab switch reloads the
 * list, that rows show a sale time, and that an anonymous user is sent to sign in first.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.taianquan.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyTicketStatisticsActivityTest extends AppTestBase {
    private MyTicketStatisticsActivity open(long ticketId) throws Exception {
        android.app.Activity h = TicketTestData.host();
        MyTicketStatisticsActivity.launch(h, ticketId, 1);
        MyTicketStatisticsActivity a = Robolectric.buildActivity(MyTicketStatisticsActivity.class,
                shadowOf(h).getNextStartedActivity()).setup().get();
        settle();
        return a;
    }

    @Test
    public void aPullShowsNewSalesThatPageUnderEachStatusTab() throws Exception {
        VoTicket ticket = TicketTestData.createTicket(server, "双人套餐", 9.9f);
        // Nineteen status-1 sales plus one status-2 sale, so the first tab opens with 19 rows.
        for (int i = 0; i < 19; i++) {
            TicketTestData.sale(server, ticket, 1, "买家" + i);
        }
        TicketTestData.sale(server, ticket, 2, "核销者");
        MyTicketStatisticsActivity a = open(ticket.getTicketId());
        assertEquals(19, a.adapter.getCount());
        TicketTestData.sale(server, ticket, 1, "新买家");
        TicketTestData.sale(server, ticket, 1, "又一个买家");
        pull(a.listView);
        // After two more sales, a pull shows 20 rows, not 21, because it reloads only the first
        // page; the swipe up below fetches the 21st.
        assertEquals(20, a.adapter.getCount());
        swipeUp(a.listView.getRefreshableView());
        assertEquals(21, a.adapter.getCount());

        // Checking consumeRadio switches to status 2, which holds only the 核销者 sale.
        a.consumeRadio.setChecked(true);
        settle();
        assertEquals(1, a.adapter.getCount());
        assertEquals("核销者", a.adapter.getItem(0).getName());
    }

    @Test
    public void showsWhenEachSaleWasMade() throws Exception {
        VoTicket ticket = TicketTestData.createTicket(server, "双人套餐", 9.9f);
        for (String buyer : new String[]{"张三", "李四", "王五"}) {
            TicketTestData.sale(server, ticket, 1, buyer);
        }
        MyTicketStatisticsActivity a = open(ticket.getTicketId());
        ListView list = a.listView.getRefreshableView();
        assertEquals(3, a.adapter.getCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Every row's text2 shows the same minute-precision time.
            assertEquals("2026-12-18 09:30", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        }
    }

    @Test
    public void anAnonymousUserSignsInFirst() throws Exception {
        // Opened with no one signed in, the screen asks for login for a result and keeps the
        // no-data view hidden until then.
        MyTicketStatisticsActivity a = open(1);
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(VipLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(View.GONE, a.noDataView.getVisibility());

        VipLoginActivity l = Robolectric.buildActivity(VipLoginActivity.class, login).setup().get();
        // A three-digit phone is refused, and the login screen stays open.
        l.phoneInput.setText("123");
        l.loginButton.performClick();
        settle();
        assertEquals(false, l.isFinishing());
        l.phoneInput.setText("13800000000");
        l.loginButton.performClick();
        settle();
        assertEquals(VipLoginActivity.RESULT_LOGGED_IN, shadowOf(l).getResultCode());

        // Handing the login result back makes the screen load. Ticket 1 has no sales, so the empty
        // view appears.
        shadowOf(a).receiveResult(login, shadowOf(l).getResultCode(), null);
        settle();
        assertEquals(View.VISIBLE, a.noDataView.getVisibility());
    }
}
