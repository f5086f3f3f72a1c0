/*
 * Stand-in for the app's server, which can't be had here: a small in-memory HTTP server on
 * localhost. The app's ZhiyueModel posts forms to /api/{name}; each name is a route that reads the
 * form and answers JSON from what earlier calls stored. Sessions follow the JSESSIONID cookie, and
 * a new session gets a new anonymous user. Seed lists come from JSON files in stubs/data.
 * Each part of the app registers its routes from its own class (see ROUTES).
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

public final class StubServer {
    /** One call: its form fields and the session's user. */
    public static final class Call {
        public final Map<String, String> params;
        public final Map<String, Object> user;

        Call(Map<String, String> params, Map<String, Object> user) {
            this.params = params;
            this.user = user;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String get(String name, String fallback) {
            String v = params.get(name);
            return v == null ? fallback : v;
        }

        public int getInt(String name, int fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
        }

        public String userId() {
            return String.valueOf(user.get("id"));
        }
    }

    public interface Route {
        Object answer(Call call) throws Exception;
    }

    /** Every part's route registration, in one place. */
    static final List<Consumer<StubServer>> ROUTES = List.of(
            AppRoutes::register,
            ServiceRoutes::register,
            TicketRoutes::register,
            PostRoutes::register,
            HomePageRoutes::register,
            ZhipinRoutes::register,
            VideoRoutes::register,
            OrderRoutes::register);

    public final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
    /** Stored records by kind, each a map of fields with an "id". */
    private final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private HttpServer http;

    public StubServer() {
        for (Consumer<StubServer> r : ROUTES) {
            r.accept(this);
        }
    }

    public void route(String name, Route route) {
        routes.put(name, route);
    }

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** The stored records of a kind, oldest first; the list is shared and may be changed. */
    public synchronized List<Map<String, Object>> table(String kind) {
        return tables.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    public synchronized Map<String, Object> insert(String kind, Map<String, Object> record) {
        if (!record.containsKey("id")) {
            record.put("id", nextId());
        }
        table(kind).add(record);
        return record;
    }

    public synchronized Map<String, Object> find(String kind, String id) {
        for (Map<String, Object> r : table(kind)) {
            if (String.valueOf(r.get("id")).equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** A seed file of stubs/data read as JSON. */
    public JsonElement seed(String file) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(
                    Paths.get(System.getProperty("stub.data", "stubs/data"), file)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("no seed file " + file, e);
        }
    }

    /** The {"code":0,"message":"","data":...} envelope most answers use. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("result", 0);
        m.put("message", "");
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("result", code);
        m.put("message", message);
        return m;
    }

    /** Starts on a free port of this machine (port 0) or the given one; returns the base address. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String session = sessionOf(ex.getRequestHeaders().getFirst("Cookie"));
        if (session == null || !sessions.containsKey(session)) {
            session = UUID.randomUUID().toString();
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", nextId());
            user.put("name", "");
            user.put("anonymous", true);
            insert("user", user);
            sessions.put(session, user);
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
        }
        int status = 200;
        String body;
        Route route = path.startsWith("/api/") ? routes.get(path.substring(5)) : null;
        if (route == null) {
            status = 404;
            body = "{\"message\":\"no such call\"}";
        } else {
            try {
                Object answer = route.answer(new Call(params, sessions.get(session)));
                body = answer instanceof String ? (String) answer : gson.toJson(answer);
            } catch (Exception e) {
                status = 500;
                body = gson.toJson(fail(500, String.valueOf(e.getMessage())));
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String sessionOf(String cookie) {
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String p = part.trim();
            if (p.startsWith("JSESSIONID=")) {
                return p.substring("JSESSIONID=".length());
            }
        }
        return null;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
