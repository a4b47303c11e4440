// Stand-in for the app's backend: a small in-memory JSON REST server (JDK HttpServer on 127.0.0.1).
package com.galravel.insurance.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The app's backend for tests and local runs. Every route answers with the wrapper
 * {"code":..,"msg":..,"data":..}; {@link #SUCCESS} marks success. Relative Retrofit paths arrive
 * under /pluto/, host-rooted ones as declared. Routes marked as authenticated look the caller up by
 * the "token" header. Test-only routes live under /stub/.
 */
public class StubServer {

    public static final int SUCCESS = 0;
    public static final int FAILURE = 500;
    public static final int TOKEN_INVALID = 401;

    /** A route handler: returns the wrapper (see ok/fail) or a {@link Raw} body. */
    interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A non-JSON answer (pages, images, files). */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean auth;
        final Handler handler;

        Route(String method, String template, boolean auth, Handler handler) {
            this.method = method;
            this.auth = auth;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(template);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(sb, "([^/]+)");
            }
            m.appendTail(sb);
            pattern = Pattern.compile(sb.toString());
        }
    }

    /** One request as the handlers see it. */
    final class Call {
        final String method;
        final String path;
        final Map<String, String> vars = new LinkedHashMap<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final byte[] raw;
        final String contentType;
        final String token;
        JsonElement json;
        Accounts.User user;

        Call(HttpExchange ex, byte[] raw) {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            this.raw = raw;
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            token = ex.getRequestHeaders().getFirst("token");
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                json = new JsonParser().parse(text);
            }
        }

        JsonObject body() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        /** A body field as text ("" when absent or null). */
        String str(String key) {
            return text(body().get(key));
        }

        int num(String key, int fallback) {
            String s = str(key);
            try {
                return s.isEmpty() ? fallback : (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String var(String name) {
            return vars.get(name);
        }

        String query(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Accounts accounts;
    final Home home;
    final Customers customers;
    final Secrets secrets;
    final Search search;

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Raw> files = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    private StubServer() throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::dispatch);
        accounts = new Accounts(this);
        home = new Home(this);
        customers = new Customers(this);
        secrets = new Secrets(this);
        search = new Search(this);
        get("/index.html", false, c -> new Raw("text/html; charset=utf-8", page().getBytes(StandardCharsets.UTF_8)));
        get("/img/{name}", false, c -> new Raw("image/png", png(c.var("name"), 64, 64, null)));
        get("/files/{name}", false, c -> {
            Raw f = files.get(c.var("name"));
            return f != null ? f : new Raw(null, null);
        });
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static StubServer start() {
        try {
            StubServer server = new StubServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    /** http://127.0.0.1:PORT, the value the app takes as its base URL (it appends /pluto/ itself). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to this phone for this smsType ("10" login, "1" register, "4" forget), or null. */
    public synchronized String smsCode(String phone, String smsType) {
        return accounts.smsCode(phone, smsType);
    }

    /** Publishes the app release that sys/upgrade/version reports (initially version 1, the installed one, not forced). */
    public synchronized void publishRelease(int versionId, String description, boolean force) {
        home.setRelease(versionId, description, force);
    }

    /** Sets a user's sign status (userType: "1" signed, "2" unsigned, "3" in review, "4" rejected), as the review does. */
    public synchronized void setUserType(String phone, String userType) {
        accounts.byName.get(phone).profile.addProperty("userType", userType);
    }

    /** The stored data as JSON text, for tests to read what the server holds. */
    public synchronized String snapshot() {
        JsonObject o = new JsonObject();
        JsonArray users = new JsonArray();
        for (Accounts.User u : accounts.byName.values()) {
            JsonObject p = u.profile.deepCopy();
            p.addProperty("token", u.token);
            users.add(p);
        }
        o.add("users", users);
        o.add("customers", array(customers.customers));
        o.add("labels", array(customers.labels));
        o.add("visits", array(customers.visits));
        o.add("topics", array(secrets.topics));
        o.add("comments", array(secrets.comments));
        o.add("likes", array(secrets.likes));
        o.add("follows", array(secrets.follows));
        o.add("secretNotices", array(secrets.notices));
        o.add("homeNotices", gson.toJsonTree(home.notices));
        o.add("myTools", gson.toJsonTree(home.myTools));
        o.add("businessCards", gson.toJsonTree(home.cards));
        o.add("opinions", array(home.opinions));
        o.add("orders", array(home.orders));
        o.add("searchHistory", gson.toJsonTree(search.history));
        o.add("files", array(files.keySet()));
        return gson.toJson(o);
    }

    /** The seeded account. */
    public static final String SEED_PHONE = Accounts.SEED_PHONE;
    public static final String SEED_PASSWORD = Accounts.SEED_PASSWORD;

    public static void main(String[] args) throws Exception {
        StubServer server = start();
        System.out.println(server.baseUrl());
        System.out.println("user " + SEED_PHONE + " / " + SEED_PASSWORD);
        Thread.currentThread().join();
    }

    // ---- registration ----

    void get(String path, boolean auth, Handler h) {
        routes.add(new Route("GET", path, auth, h));
    }

    void post(String path, boolean auth, Handler h) {
        routes.add(new Route("POST", path, auth, h));
    }

    // ---- replies ----

    JsonObject ok(Object data) {
        return wrap(SUCCESS, "success", data);
    }

    JsonObject fail(int code, String msg) {
        return wrap(code, msg, null);
    }

    JsonObject wrap(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : data == null ? JsonNull.INSTANCE : gson.toJsonTree(data));
        return o;
    }

    // ---- dispatch ----

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            byte[] raw = readAll(ex.getRequestBody());
            Object result;
            int status = 200;
            synchronized (this) {
                result = route(ex, raw);
            }
            if (result == null) {
                status = 404;
                result = fail(404, "no such endpoint: " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            }
            byte[] out;
            String type;
            if (result instanceof Raw) {
                Raw r = (Raw) result;
                if (r.bytes == null) {
                    status = 404;
                    out = new byte[0];
                    type = "text/plain";
                } else {
                    out = r.bytes;
                    type = r.type;
                }
            } else {
                out = gson.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                OutputStream os = ex.getResponseBody();
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] out = gson.toJson(fail(FAILURE, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(500, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private Object route(HttpExchange ex, byte[] raw) throws Exception {
        String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (!r.method.equals(ex.getRequestMethod()) || !m.matches()) {
                continue;
            }
            Call call = new Call(ex, raw);
            for (int i = 0; i < r.names.size(); i++) {
                call.vars.put(r.names.get(i), decode(m.group(i + 1)));
            }
            call.user = accounts.byToken(call.token);
            if (r.auth && call.user == null) {
                return fail(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            return r.handler.handle(call);
        }
        return null;
    }

    // ---- files and images ----

    /** Keeps an uploaded file and returns the URL it is served at. */
    String storeFile(String suffix, String type, byte[] bytes) {
        String name = "f" + nextId() + (suffix.startsWith(".") || suffix.isEmpty() ? suffix : "." + suffix);
        files.put(name, new Raw(type, bytes));
        return baseUrl() + "/files/" + name;
    }

    /** A URL of a generated picture. */
    String img(String name) {
        return baseUrl() + "/img/" + name + ".png";
    }

    /** A flat-coloured PNG (colour from the name), with text drawn on it when text is given. */
    static byte[] png(String name, int w, int h, String text) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x808080 | (name.hashCode() & 0x7f7f7f)));
        g.fillRect(0, 0, w, h);
        if (text != null) {
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, h * 2 / 3));
            g.drawString(text, 6, h * 3 / 4);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private String page() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>H5</title></head><body>"
                + "<div id=\"app\"></div><script>document.getElementById('app').textContent = location.hash || '/';</script>"
                + "</body></html>";
    }

    // ---- small helpers ----

    String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static List<String> texts(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(text(item));
            }
        } else if (e != null && !e.isJsonNull() && !text(e).isEmpty()) {
            for (String s : text(e).split(",")) {
                out.add(s.trim());
            }
        }
        return out;
    }

    static JsonArray array(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object o : items) {
            a.add(o instanceof JsonElement ? (JsonElement) o : new JsonPrimitive(String.valueOf(o)));
        }
        return a;
    }

    /** Page pageNum (1-based) of pageSize items. */
    static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.max(0, (Math.max(pageNum, 1) - 1) * pageSize);
        if (pageSize <= 0 || from >= all.size()) {
            return pageSize <= 0 ? all : new ArrayList<T>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    static boolean contains(String haystack, String needle) {
        return haystack != null && !needle.isEmpty() && haystack.toLowerCase().contains(needle.toLowerCase());
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else {
                o.addProperty((String) kv[i], v == null ? null : String.valueOf(v));
            }
        }
        return o;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
