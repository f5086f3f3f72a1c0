/*
 * Part of the server stand-in (see StubServer): video templates and camera effects (lists from
 * stubs/data, and each one's file).
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class VideoRoutes {
    private VideoRoutes() {
    }

    static void register(StubServer s) {
        s.route("video/template/list", call -> StubServer.ok(s.seed("video_templates.json")));
        s.route("video/effect/list", call -> StubServer.ok(s.seed("video_effects.json")));
        // a template's file: how many pictures it takes
        s.route("video/template/file", call -> {
            JsonObject t = byId(s.seed("video_templates.json"), call.get("id"));
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("id", t.get("id").getAsInt());
            file.put("recommendPics", t.get("maxNum").getAsInt());
            return file;
        });
        s.route("video/effect/file", call -> byId(s.seed("video_effects.json"), call.get("id")));
    }

    private static JsonObject byId(JsonElement list, String id) {
        for (JsonElement e : list.getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no such id " + id);
    }
}
