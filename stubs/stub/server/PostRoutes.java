/*
 * Part of the server stand-in (see StubServer): posting. Articles ("article") and comments
 * ("comment") are kept as posted; the compose form's settings, the clips and the topics come from
 * seed files; each user's contact ("contact") is kept as last set.
 */
package stub.server;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PostRoutes {
    private PostRoutes() {
    }

    static void register(StubServer s) {
        s.route("comment/post", call -> {
            if (call.get("text", "").trim().isEmpty()) {
                return StubServer.fail(1, "评论不能为空");
            }
            Map<String, Object> c = new LinkedHashMap<>(call.params);
            c.put("userId", call.userId());
            return StubServer.ok(s.insert("comment", c));
        });
        s.route("article/post", call -> {
            if (call.get("clipId", "").isEmpty()) {
                return StubServer.fail(1, "请选择栏目");
            }
            if ((call.get("title", "") + call.get("text", "") + call.get("images", "") + call.get("linkUrl", "")).trim().isEmpty()) {
                return StubServer.fail(1, "内容不能为空");
            }
            Map<String, Object> a = new LinkedHashMap<>(call.params);
            a.put("userId", call.userId());
            return StubServer.ok(s.insert("article", a));
        });
        s.route("post/config", call -> s.seed("post_config.json"));
        s.route("clip/list", call -> s.seed("clips.json"));
        s.route("subject/list", call -> s.seed("subjects.json"));
        s.route("video/rule/list", call -> List.of());
        s.route("clip/canContrib", call -> StubServer.ok(null));
        s.route("dating/userSelfHtml", call -> StubServer.ok(Map.of("html", "<p>" + call.user.getOrDefault("name", "") + "</p>", "height", 0)));
        s.route("link/resolve", call -> {
            String url = call.get("url", "");
            return Map.of("linkUrl", url, "linkTitle", String.valueOf(URI.create(url).getHost()), "linkType", 0);
        });
        s.route("contact/get", call -> contact(s, call));
        s.route("contact/update", call -> {
            Map<String, Object> c = contact(s, call);
            for (String k : new String[]{"name", "address", "phone"}) {
                if (call.get(k) != null) {
                    c.put(k, call.get(k));
                }
            }
            return c;
        });
    }

    private static Map<String, Object> contact(StubServer s, StubServer.Call call) {
        Map<String, Object> c = s.find("contact", call.userId());
        if (c == null) {
            c = new LinkedHashMap<>();
            c.put("id", call.userId());
            c.put("name", call.user.get("name"));
            c.put("phone", call.user.getOrDefault("phone", ""));
            s.insert("contact", c);
        }
        return c;
    }
}
