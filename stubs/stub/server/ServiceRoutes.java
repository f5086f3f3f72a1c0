/*
 * Part of the server stand-in (see StubServer): local services (table "service"), the user's
 * shops (table "orderItem"), uploaded pictures, the cities with their apps and places (seed
 * regions.json; the city recommended is the one nearest to the user's position), the user's chosen
 * app and an app's start-up data.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ServiceRoutes {
    private ServiceRoutes() {
    }

    static void register(StubServer s) {
        s.route("shop/items", call -> Map.of("items", HomePageRoutes.page(
                HomePageRoutes.ofUser(s, "orderItem", call.userId()), call.getInt("offset", 0), call.getInt("size", 10))));
        s.route("shop/create", call -> {
            if (call.get("title", "").isBlank()) {
                return StubServer.fail(1, "请输入店铺名称");
            }
            Map<String, Object> shop = new LinkedHashMap<>();
            shop.put("id", s.nextId());
            shop.put("itemId", shop.get("id"));
            shop.put("userId", call.userId());
            shop.put("title", call.get("title"));
            shop.put("sellAreaBvoList", List.of(Map.of("areaName", call.get("areaName", ""))));
            return StubServer.ok(s.insert("orderItem", shop));
        });
        s.route("image/upload", call -> {
            Map<String, Object> image = new LinkedHashMap<>(call.params);
            return StubServer.ok(s.insert("image", image).get("id"));
        });
        s.route("service/release", call -> saveService(s, call, new LinkedHashMap<>()));
        s.route("service/edit", call -> {
            JsonObject body = s.gson.fromJson(call.get("body"), JsonObject.class);
            Map<String, Object> old = s.find("service", body.getAsJsonObject("serviceInfo").get("id").getAsString());
            if (old == null || !call.userId().equals(old.get("userId"))) {
                return StubServer.fail(403, "没有这个服务");
            }
            return saveService(s, call, old);
        });
        s.route("service/info", call -> {
            Map<String, Object> service = s.find("service", call.get("serviceId"));
            return service == null ? StubServer.fail(404, "没有这个服务") : StubServer.ok(Map.of("serviceInfoBvo", service));
        });
        s.route("app/region", call -> {
            JsonObject region = s.seed("regions.json").getAsJsonObject();
            region.add("recommendCity", nearestCity(region, call.get("lbs", "")));
            return StubServer.ok(region);
        });
        s.route("portal/setApp", call -> {
            if (cityOf(s, call.get("appId")) == null) {
                return Map.of("code", "1", "message", "没有这个城市");
            }
            call.user.put("appId", call.get("appId"));
            return Map.of("code", "0", "message", "");
        });
        s.route("app/startup", call -> {
            String city = cityOf(s, call.get("appId"));
            if (city == null) {
                return StubServer.fail(404, "没有这个应用");
            }
            return Map.of("homeBanner", 1, "abTest", 0, "scoreTaskList", List.of(), "buildParam", Map.of("appName", city));
        });
    }

    /** Stores the posted service (ReleaseServiceMeta as JSON in "body") into record; answers its id. */
    private static Map<String, Object> saveService(StubServer s, StubServer.Call call, Map<String, Object> record) {
        JsonObject body = s.gson.fromJson(call.get("body"), JsonObject.class);
        JsonObject info = body.getAsJsonObject("serviceInfo");
        if (!info.has("title") || info.get("title").getAsString().isBlank()) {
            return StubServer.fail(1, "请输入标题");
        }
        record.put("userId", call.userId());
        record.put("partnerId", info.has("partnerId") ? info.get("partnerId").getAsLong() : 0);
        record.put("title", info.get("title").getAsString());
        record.put("images", info.has("images") ? info.get("images").getAsString() : "");
        record.put("memo", body.getAsJsonObject("serviceInfoExt").get("memo").getAsString());
        record.put("qaStatus", body.get("qaStatus").getAsInt());
        record.put("serviceProjects", s.gson.fromJson(body.get("serviceProjects"), List.class));
        List<Map<String, Object>> shops = new ArrayList<>();
        List<String> areas = new ArrayList<>();
        JsonArray ids = body.has("shopIds") ? body.getAsJsonArray("shopIds") : new JsonArray();
        for (JsonElement id : ids) {
            Map<String, Object> shop = s.find("orderItem", id.getAsString());
            if (shop != null) {
                shops.add(Map.of("itemId", shop.get("itemId"), "name", shop.get("title")));
                for (Object area : (List<?>) shop.get("sellAreaBvoList")) {
                    areas.add(String.valueOf(((Map<?, ?>) area).get("areaName")));
                }
            }
        }
        record.put("shopInfoList", shops);
        record.put("serviceArea", String.join(",", areas));
        if (!record.containsKey("id")) {
            s.insert("service", record);
            record.put("serviceId", Long.parseLong((String) record.get("id")));
        }
        return StubServer.ok(String.valueOf(record.get("id")));
    }

    /** The city nearest to lbs ("longitude,latitude"); the first city when lbs is no position. */
    private static JsonObject nearestCity(JsonObject region, String lbs) {
        String[] at = lbs.split(",");
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement p : region.getAsJsonArray("provinceBvo")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cityList")) {
                JsonObject city = c.getAsJsonObject();
                double distance = 0;
                if (at.length == 2) {
                    double lat = Double.parseDouble(at[1]);
                    double east = (city.get("lng").getAsDouble() - Double.parseDouble(at[0])) * Math.cos(Math.toRadians(lat));
                    double north = city.get("lat").getAsDouble() - lat;
                    distance = east * east + north * north;
                }
                if (nearest == null || distance < best) {
                    nearest = city;
                    best = distance;
                }
            }
        }
        return nearest;
    }

    private static String cityOf(StubServer s, String appId) {
        for (JsonElement p : s.seed("regions.json").getAsJsonObject().getAsJsonArray("provinceBvo")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cityList")) {
                if (c.getAsJsonObject().get("appId").getAsString().equals(appId)) {
                    return c.getAsJsonObject().get("cityName").getAsString();
                }
            }
        }
        return null;
    }
}
