package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ticket.PostTicket;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer;

/** Coupons and users made the way the app makes them, for the coupon screens' tests. */
final class TicketTestData {
    private TicketTestData() {
    }

    static ZhiyueModel model() {
        return ZhiyueApplication.getInstance().getZhiyueModel();
    }

    /** Signs the app in as a shop owner (once) and creates a coupon; returns it as the server shows it. */
    static VoTicket createTicket(StubServer server, String title, float price) throws Exception {
        if (model().isUserAnonymous()) {
            model().login("13800000000");
        }
        PostTicket t = new PostTicket();
        t.setTitle(title);
        t.setPrice(price);
        t.setShopName("老王面馆");
        t.setAddress("人民路 1 号");
        model().createTicket(t);
        List<Map<String, Object>> all = server.table("ticket");
        return model().getTicket(Long.parseLong((String) all.get(all.size() - 1).get("id")), "");
    }

    /** A plain screen to start the coupon screens from, as the app's screens do. */
    static android.app.Activity host() {
        return org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    static Map<String, Object> user(StubServer server, String name, String phone) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("name", name);
        u.put("phone", phone);
        u.put("anonymous", false);
        return server.insert("user", u);
    }

    /** A sale of ticket to another user, in status (1 bought, 2 redeemed, 3 refunded). */
    static Map<String, Object> sale(StubServer server, VoTicket ticket, int status, String name) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("ticketId", String.valueOf(ticket.getTicketId()));
        s.put("userId", "9");
        s.put("name", name);
        s.put("phone", "13900000000");
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(2026, Calendar.DECEMBER, 18, 9, 30);
        s.put("time", String.valueOf(time.getTimeInMillis())); // made on 2026-12-18 at 09:30 local time
        s.put("status", status);
        return server.insert("ticket_sell", s);
    }
}
