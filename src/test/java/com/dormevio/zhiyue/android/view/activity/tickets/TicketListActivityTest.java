/*
 * Drives the coupon list screen under Robolectric against the stub server. Coupons are created
 * through the app's own model, and the screen is built from the intent a plain host screen starts.
 * Each test then reads the rendered list, the list calls the server received or the next activity
 * started.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.taianquan.AppTestBase;
import com.taianquan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.server.StubServer;

import java.util.ArrayList;
import java.util.List;

public class TicketListActivityTest extends AppTestBase {
    @Test
    public void listsTheCouponsOnSale() throws Exception {
        TicketTestData.createTicket(server, "双人套餐", 9.9f);
        TicketTestData.createTicket(server, "免费饮料", 0f);
        android.app.Activity h = TicketTestData.host();
        // startTicketList only records an intent on the host, and the next line builds the screen
        // from it, so the screen sees exactly the extras the starter put.
        TicketListActivity.startTicketList(h, 1, 0);
        TicketListActivity a = Robolectric.buildActivity(TicketListActivity.class,
                shadowOf(h).getNextStartedActivity()).setup().get();
        settle();
        ListView list = a.findViewById(R.id.ticket_list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second coupon created, priced 0, so its text ends in '免费' after two spaces
        // rather than a price; clicking that row must start TicketDetailsActivity.
        assertEquals("免费饮料  免费", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        assertEquals(TicketDetailsActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsTheTypeItIsStartedWith() throws Exception {
        List<String> asked = new ArrayList<>();
        // The route records the type parameter of each list call and answers with an empty list,
        // so only the request is checked.
        server.route("ticket/list", call -> {
            asked.add(call.get("type"));
            return StubServer.ok(List.of());
        });
        android.app.Activity h = TicketTestData.host();
        TicketListActivity.startTicketList(h, 2, 1);
        Robolectric.buildActivity(TicketListActivity.class, shadowOf(h).getNextStartedActivity()).setup();
        settle();
        // Started with type 2, exactly one list call is expected, carrying the type as the string
        // '2'.
        assertEquals(List.of("2"), asked);
    }
}
