/*
 * Part of the server stand-in (see StubServer): coupons ("ticket"), their sales ("ticket_sell":
 * status 0 waiting for payment, 1 bought, 2 redeemed, 3 refunded), a shop's clerks ("clerk") and
 * shop verifications. A coupon made on one screen is the one listed, bought, redeemed and counted
 * on the others.
 */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TicketRoutes {
    private static final String[] FIELDS = {"title", "slogan", "price", "rawPrice", "introduce", "images",
            "shopName", "address", "lbs", "telephone"};

    private TicketRoutes() {
    }

    static void register(StubServer s) {
        s.route("ticket/create", call -> {
            // the editor saves a coupon's basic info here too, with the coupon's id
            if (!"0".equals(call.get("ticketId", "0"))) {
                return edit(s, call);
            }
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("id", s.nextId());
            t.put("ticketId", Long.parseLong((String) t.get("id")));
            t.put("userId", Long.parseLong(call.userId()));
            t.put("status", 1);
            t.put("shopName", "");
            t.put("price", 0.0);
            copy(call, t);
            s.insert("ticket", t);
            return StubServer.ok(null);
        });
        s.route("ticket/edit", call -> edit(s, call));
        s.route("ticket/get", call -> {
            Map<String, Object> t = s.find("ticket", call.get("ticketId"));
            return t == null ? null : view(s, t, call.userId());
        });
        s.route("ticket/list", call -> {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> t : s.table("ticket")) {
                if (((Number) t.get("status")).intValue() == 1) {
                    items.add(view(s, t, call.userId()));
                }
            }
            return StubServer.ok(items);
        });
        s.route("ticket/corporate/list", call -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> t : s.table("ticket")) {
                if (String.valueOf(t.get("userId")).equals(call.get("userId"))) {
                    mine.add(view(s, t, call.userId()));
                }
            }
            return page(mine, call);
        });
        s.route("ticket/open", call -> {
            Map<String, Object> t = s.find("ticket", call.get("ticketId"));
            if (t == null || !call.userId().equals(String.valueOf(t.get("userId")))) {
                return StubServer.fail(1, "no such coupon");
            }
            t.put("status", call.getInt("status", 0));
            return StubServer.ok(null);
        });
        s.route("ticket/buy", call -> {
            Map<String, Object> t = s.find("ticket", call.get("ticketId"));
            if (t == null || ((Number) t.get("status")).intValue() != 1) {
                return StubServer.fail(1, "coupon not on sale");
            }
            boolean free = ((Number) t.get("price")).doubleValue() <= 0;
            Map<String, Object> sell = new LinkedHashMap<>();
            sell.put("ticketId", String.valueOf(t.get("id")));
            sell.put("userId", call.userId());
            sell.put("name", String.valueOf(call.user.get("name")));
            sell.put("phone", String.valueOf(call.user.get("phone")));
            sell.put("time", String.valueOf(System.currentTimeMillis()));
            sell.put("status", free ? 1 : 0);
            s.insert("ticket_sell", sell);
            Map<String, Object> answer = StubServer.ok(null);
            answer.put(free ? "sellId" : "charge", free ? sell.get("id") : "charge_" + sell.get("id"));
            return answer;
        });
        s.route("ticket/sell/query", call -> {
            Map<String, Object> sell = s.find("ticket_sell", call.get("sellId"));
            return sell == null ? StubServer.fail(1, "no such sale") : StubServer.fail(((Number) sell.get("status")).intValue(), "");
        });
        s.route("ticket/scan", call -> {
            Map<String, Object> sell = s.find("ticket_sell", call.get("sellId"));
            Map<String, Object> t = sell == null ? null : s.find("ticket", String.valueOf(sell.get("ticketId")));
            if (t == null || !canRedeem(s, t, call.userId())) {
                return StubServer.fail(1, "no such coupon");
            }
            Map<String, Object> v = view(s, t, String.valueOf(sell.get("userId")));
            v.put("sellId", sell.get("id"));
            v.put("buyStatus", sell.get("status"));
            Map<String, Object> answer = StubServer.ok(null);
            answer.put("ticket", v);
            return answer;
        });
        s.route("ticket/confirm", call -> {
            Map<String, Object> sell = s.find("ticket_sell", call.get("sellId"));
            Map<String, Object> t = sell == null ? null : s.find("ticket", String.valueOf(sell.get("ticketId")));
            if (t == null || ((Number) sell.get("status")).intValue() != 1 || !canRedeem(s, t, call.userId())) {
                return StubServer.fail(1, "cannot redeem");
            }
            sell.put("status", 2);
            return StubServer.ok(null);
        });
        s.route("ticket/refund", call -> {
            Map<String, Object> sell = s.find("ticket_sell", call.get("sellId"));
            if (sell == null || !call.userId().equals(sell.get("userId")) || ((Number) sell.get("status")).intValue() != 1) {
                return StubServer.fail(1, "cannot refund");
            }
            sell.put("status", 3);
            return StubServer.ok(null);
        });
        s.route("ticket/report", call -> {
            List<Map<String, Object>> sells = new ArrayList<>();
            for (Map<String, Object> sell : s.table("ticket_sell")) {
                if (sell.get("ticketId").equals(call.get("ticketId"))
                        && ((Number) sell.get("status")).intValue() == call.getInt("status", 1)) {
                    sells.add(sell);
                }
            }
            return page(sells, call);
        });
        s.route("ticket/clerks", call -> {
            List<Map<String, Object>> clerks = new ArrayList<>();
            for (Map<String, Object> c : s.table("clerk")) {
                if (call.userId().equals(c.get("shopUserId"))) {
                    clerks.add(c);
                }
            }
            return StubServer.ok(clerks);
        });
        s.route("ticket/clerk/add", call -> {
            Map<String, Object> user = null;
            for (Map<String, Object> u : s.table("user")) {
                if (call.get("phone", "").equals(u.get("phone"))) {
                    user = u;
                }
            }
            if (user == null) {
                Map<String, Object> no = StubServer.fail(1, "");
                no.put("msg", "该手机号未注册");
                return no;
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("shopUserId", call.userId());
            c.put("clerkUserid", Long.parseLong(String.valueOf(user.get("id"))));
            c.put("name", user.get("name"));
            c.put("phone", user.get("phone"));
            s.insert("clerk", c);
            Map<String, Object> answer = new LinkedHashMap<>(c);
            answer.put("result", 0);
            answer.put("msg", "");
            return answer;
        });
        s.route("ticket/clerk/remove", call -> {
            s.table("clerk").removeIf(c -> call.userId().equals(c.get("shopUserId"))
                    && String.valueOf(c.get("clerkUserid")).equals(call.get("clerkUserid")));
            return StubServer.ok(null);
        });
        s.route("ticket/business/verify", call -> {
            Map<String, Object> v = new LinkedHashMap<>(call.params);
            v.put("userId", call.userId());
            s.insert("ticket_verify", v);
            return StubServer.ok(null);
        });
    }

    /** Changes the caller's coupon ticketId with the fields sent. */
    private static Map<String, Object> edit(StubServer s, StubServer.Call call) {
        Map<String, Object> t = s.find("ticket", call.get("ticketId"));
        if (t == null || !call.userId().equals(String.valueOf(t.get("userId")))) {
            return StubServer.fail(1, "no such coupon");
        }
        copy(call, t);
        return StubServer.ok(null);
    }

    private static void copy(StubServer.Call call, Map<String, Object> t) {
        for (String f : FIELDS) {
            if (call.get(f) != null) {
                t.put(f, f.endsWith("rice") ? (Object) Double.parseDouble(call.get(f)) : call.get(f));
            }
        }
    }

    /** The coupon as userId sees it: with that user's latest sale of it. */
    private static Map<String, Object> view(StubServer s, Map<String, Object> t, String userId) {
        Map<String, Object> v = new LinkedHashMap<>(t);
        int sold = 0;
        v.put("buyStatus", 0);
        for (Map<String, Object> sell : s.table("ticket_sell")) {
            if (sell.get("ticketId").equals(String.valueOf(t.get("id")))) {
                int status = ((Number) sell.get("status")).intValue();
                sold += status == 1 || status == 2 ? 1 : 0;
                if (userId.equals(sell.get("userId")) && status > 0) {
                    v.put("buyStatus", status);
                    v.put("sellId", sell.get("id"));
                }
            }
        }
        v.put("sellOutCnt", sold);
        return v;
    }

    /** The shop owner and the owner's clerks redeem. */
    private static boolean canRedeem(StubServer s, Map<String, Object> t, String userId) {
        String owner = String.valueOf(t.get("userId"));
        if (owner.equals(userId)) {
            return true;
        }
        for (Map<String, Object> c : s.table("clerk")) {
            if (owner.equals(c.get("shopUserId")) && userId.equals(String.valueOf(c.get("clerkUserid")))) {
                return true;
            }
        }
        return false;
    }

    /** {"items": size records from cursor next, "next": the following cursor or 0}. */
    private static Map<String, Object> page(List<Map<String, Object>> all, StubServer.Call call) {
        int from = (int) Math.min(all.size(), Long.parseLong(call.get("next", "0")));
        int to = Math.min(all.size(), from + call.getInt("size", 20));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("items", new ArrayList<>(all.subList(from, to)));
        m.put("next", to < all.size() ? to : 0);
        return m;
    }
}
