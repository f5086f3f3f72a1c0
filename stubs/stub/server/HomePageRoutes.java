/*
 * Part of the server stand-in (see StubServer): users' home pages, their services and order
 * items (paged by the cursor "next", 0 at the end) and the showcase of their shop.
 */
package stub.server;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomePageRoutes {
    private HomePageRoutes() {
    }

    static void register(StubServer s) {
        s.route("user/info", call -> {
            Map<String, Object> user = s.find("user", call.get("userId"));
            if (user == null) {
                throw new IllegalArgumentException("no such user");
            }
            return user;
        });
        s.route("user/statistics", call -> {
            Map<String, Object> visit = new LinkedHashMap<>();
            visit.put("userId", call.get("userId"));
            visit.put("visitor", call.userId());
            s.insert("visit", visit);
            return StubServer.ok(ofUser(s, "visit", call.get("userId")).size());
        });
        s.route("homepage/services", call -> {
            List<Map<String, Object>> all = ofUser(s, "service", call.get("userId"));
            int next = call.getInt("next", 0);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("articles", page(all, next, call.getInt("size", 20)));
            data.put("next", nextOf(all, next, call.getInt("size", 20)));
            return StubServer.ok(data);
        });
        s.route("homepage/orderItems", call -> {
            List<Map<String, Object>> all = ofUser(s, "orderItem", call.get("userId"));
            int next = call.getInt("next", 0);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("items", page(all, next, call.getInt("size", 20)));
            answer.put("next", String.valueOf(nextOf(all, next, call.getInt("size", 20))));
            return answer;
        });
        // what a showcase card of the signed-in user may show: one of their shops (order items)
        // or, as goods, one of their services
        s.route("showcase/candidates", call -> {
            if ("shop".equals(call.get("type"))) {
                return ofUser(s, "orderItem", call.userId());
            }
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map<String, Object> service : ofUser(s, "service", call.userId())) {
                goods.add(Map.of("itemId", service.get("id"), "title", service.get("title")));
            }
            return goods;
        });
        // the signed-in user's showcase, replaced as a whole; every card must name its item
        s.route("showcase/save", call -> {
            List<Map<String, Object>> cards = s.gson.fromJson(call.get("showCases", "[]"),
                    new TypeToken<List<Map<String, Object>>>() {}.getType());
            for (Map<String, Object> card : cards) {
                if (card.get("itemId") == null) {
                    return StubServer.fail(1, "请选择要展示的内容");
                }
            }
            s.table("showcase").removeIf(r -> call.userId().equals(r.get("userId")));
            Map<String, Object> showcase = new LinkedHashMap<>();
            showcase.put("userId", call.userId());
            showcase.put("cards", cards);
            s.insert("showcase", showcase);
            Map<String, Object> answer = StubServer.ok(null);
            answer.put("message", "保存成功");
            return answer;
        });
    }

    static List<Map<String, Object>> ofUser(StubServer s, String kind, String userId) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> r : s.table(kind)) {
            if (String.valueOf(r.get("userId")).equals(userId)) {
                mine.add(r);
            }
        }
        return mine;
    }

    static List<Map<String, Object>> page(List<Map<String, Object>> all, int from, int size) {
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    private static int nextOf(List<Map<String, Object>> all, int from, int size) {
        return from + size < all.size() ? from + size : 0;
    }
}
