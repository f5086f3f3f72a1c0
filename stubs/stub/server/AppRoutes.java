/*
 * Part of the server stand-in (see StubServer): the session's user, sign-in and statistics events.
 */
package stub.server;

import java.util.LinkedHashMap;

final class AppRoutes {
    private AppRoutes() {
    }

    static void register(StubServer s) {
        s.route("user/me", call -> call.user);
        s.route("event/report", call -> {
            s.insert("event", new LinkedHashMap<>(call.params));
            return StubServer.ok(null);
        });
        // the test popups a tester asks for: 1 coupons, 2 commentators, 3 hot list
        s.route("popup/test", call -> {
            int type = call.getInt("type", 0);
            if (type < 1 || type > 3) {
                return StubServer.fail(1, "no popup of type " + type);
            }
            s.insert("popup", new LinkedHashMap<>(call.params));
            return StubServer.ok(null);
        });
        // sign-in by phone: the session's user becomes that phone's user
        s.route("user/login", call -> {
            String phone = call.get("phone", "");
            if (!phone.matches("1\\d{10}")) {
                return StubServer.fail(1, "bad phone number");
            }
            call.user.put("phone", phone);
            call.user.put("name", "用户" + phone.substring(7));
            call.user.put("anonymous", false);
            return call.user;
        });
    }
}
