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
    }
}
