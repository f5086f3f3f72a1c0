/*
 * Part of the server stand-in (see StubServer): group-buying orders. Marketings with their goods,
 * coupons and pickup points come from stubs/data/orders.json; a submitted order is stored for its
 * user and answers the order list, detail, charge and refund calls.
 */
package stub.server;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderRoutes {
    private static final int PAGE = 10;

    private OrderRoutes() {
    }

    static void register(StubServer s) {
        Map<String, Object> seed = s.gson.fromJson(s.seed("orders.json"), Map.class);
        s.route("order/confirm", call -> {
            Map<String, Object> marketing = marketing(seed, json(s, call).get("marketing_id"));
            if (marketing == null) {
                return StubServer.fail(1, "活动不存在");
            }
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("shipping", new LinkedHashMap<>());
            res.put("marketingInfo", marketing);
            res.put("goodsList", marketing.get("goodsList"));
            res.put("couponList", seed.get("coupons"));
            return StubServer.ok(res);
        });
        s.route("order/submit", call -> {
            Map<String, Object> p = json(s, call);
            Map<String, Object> marketing = marketing(seed, p.get("marketing_id"));
            Map<String, Object> point = find(list(seed.get("pickupPoints")), "takePlaceId", p.get("take_place_id"));
            if (marketing == null || point == null) {
                return StubServer.fail(1, "请选择自提点");
            }
            double total = 0;
            for (Map<String, Object> g : list(marketing.get("goodsList"))) {
                total += num(g.get("price")) * num(g.get("goodsNum"));
            }
            for (Map<String, Object> c : list(p.get("coupon_list"))) {
                total -= Double.parseDouble(String.valueOf(c.get("amount")));
            }
            Map<String, Object> shipping = new LinkedHashMap<>(point);
            shipping.put("receiverName", p.get("receiver_name"));
            shipping.put("receiverMobile", p.get("receiver_mobile"));
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("orderId", s.nextId());
            order.put("id", order.get("orderId"));
            order.put("userId", call.userId());
            order.put("orderStatus", total > 0 ? "UNPAID" : "PAID");
            order.put("marketingId", marketing.get("marketingId"));
            order.put("marketingName", marketing.get("marketingName"));
            order.put("payment", Math.max(0, total));
            order.put("comment", p.get("comment"));
            order.put("createTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            order.put("placeList", point);
            order.put("orderShippingInfo", shipping);
            order.put("mergeOrderItemList", marketing.get("goodsList"));
            s.insert("order", order);
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("orderId", order.get("orderId"));
            res.put("payment", (int) Math.round(Math.max(0, total) * 100));
            return StubServer.ok(res);
        });
        s.route("order/charge", call -> {
            Map<String, Object> order = mine(s, call);
            if (order == null) {
                return StubServer.fail(1, "订单不存在");
            }
            Map<String, Object> charge = new LinkedHashMap<>();
            charge.put("order_no", order.get("orderId"));
            charge.put("amount", Math.round(num(order.get("payment")) * 100));
            charge.put("channel", call.get("pay_method_id"));
            return StubServer.ok(List.of(Map.of("v", charge)));
        });
        s.route("order/detail", call -> {
            Map<String, Object> order = mine(s, call);
            return order == null ? StubServer.fail(1, "订单不存在") : StubServer.ok(order);
        });
        s.route("order/list", call -> {
            boolean refund = "REFUND".equals(call.get("type"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> o : s.table("order")) {
                if (call.userId().equals(o.get("userId")) && refund == String.valueOf(o.get("orderStatus")).startsWith("REFUND")) {
                    found.add(0, o);
                }
            }
            int from = Math.min(call.getInt("offset", 0), found.size());
            return StubServer.ok(found.subList(from, Math.min(from + PAGE, found.size())));
        });
        s.route("order/refund", call -> {
            Map<String, Object> order = mine(s, call);
            if (order == null || !"PAID".equals(order.get("orderStatus"))) {
                return StubServer.fail(1, "该订单不能退款");
            }
            order.put("orderStatus", "REFUNDING");
            return StubServer.ok(order.get("orderId"));
        });
        s.route("order/pickup_points", call -> {
            String keyword = call.get("keyword", "");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> point : list(seed.get("pickupPoints"))) {
                if ((point.get("takePlaceName") + " " + point.get("location")).contains(keyword)) {
                    found.add(point);
                }
            }
            return StubServer.ok(found);
        });
    }

    private static Map<String, Object> json(StubServer s, StubServer.Call call) {
        return s.gson.fromJson(call.get("params", "{}"), Map.class);
    }

    private static Map<String, Object> mine(StubServer s, StubServer.Call call) {
        Map<String, Object> order = s.find("order", call.get("order_id", ""));
        return order != null && call.userId().equals(order.get("userId")) ? order : null;
    }

    private static Map<String, Object> marketing(Map<String, Object> seed, Object id) {
        return find(list(seed.get("marketings")), "marketingId", id);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object value) {
        return value == null ? List.of() : (List<Map<String, Object>>) value;
    }

    private static Map<String, Object> find(List<Map<String, Object>> records, String key, Object id) {
        for (Map<String, Object> r : records) {
            if (id != null && num(r.get(key)) == num(id)) {
                return r;
            }
        }
        return null;
    }

    private static double num(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
    }
}
