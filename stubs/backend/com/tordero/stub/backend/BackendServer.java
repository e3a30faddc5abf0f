// A stand-in for the app's HTTP backend (test code only): a loopback HTTP proxy target that serves the app's endpoints from in-memory state seeded from seed.json.
package com.tordero.stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The app reaches it through the JVM proxy properties, so each request line carries the app's own
 * absolute URL; it dispatches on host and path. JSON replies use the envelope the app reads:
 * {"isSuccess":1|0,"msg":..,"data":..} (plus the count/isRedirect/login fields some screens read).
 */
public final class BackendServer {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A failed call: isSuccess 0 with this message (and data when given). */
    static final class Fail extends RuntimeException {
        final Object data;

        Fail(String msg) {
            this(msg, null);
        }

        Fail(String msg, Object data) {
            super(msg);
            this.data = data;
        }
    }

    /** A successful reply that also carries a msg. */
    static final class Said {
        final String msg;
        final Object data;

        Said(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** One request: its host, path and parameters (query, form or multipart text parts). */
    final class Req {
        final String host, path;
        final Map<String, String> p = new HashMap<>();
        final List<String> files = new ArrayList<>();

        Req(String host, String path) {
            this.host = host;
            this.path = path;
        }

        String get(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        String need(String k) {
            String v = get(k);
            if (v.isEmpty()) throw new Fail("缺少参数" + k);
            return v;
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(get(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String k) {
            try {
                return Double.parseDouble(get(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        JSONObject user() {
            return user("userId");
        }

        JSONObject user(String key) {
            JSONObject u = findUser(get(key));
            if (u == null) throw new Fail("请先登录");
            return u;
        }
    }

    final JSONObject seed;
    final Map<String, JSONObject> skus = new LinkedHashMap<>();
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    final Map<Integer, JSONObject> posts = new LinkedHashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final Map<String, String[]> codeTokens = new HashMap<>();
    final long started = System.currentTimeMillis();
    private final Map<String, Handler> routes = new HashMap<>();
    private long seq = 100;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private BackendServer() throws IOException {
        seed = JSON.parseObject(readSeed());
        Catalog.routes(this);
        Account.routes(this);
        Trade.routes(this);
        Expert.routes(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on a free loopback port with state seeded fresh from the data file. */
    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS/check code the server sent to this phone, as the phone would read it. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Marks an order (or a recharge) paid, as the payment provider's notice would. */
    public synchronized void markOrderPaid(String orderNumber) {
        Trade.paid(this, orders.get(orderNumber));
    }

    /**
     * Hands an order that waits for delivery (paid, or cash on delivery) to the carrier, as the warehouse would; any other
     * order (unpaid, cancelled, shipped, unknown) it refuses, saying why.
     */
    public synchronized void markOrderShipped(String orderNumber) {
        JSONObject o = orders.get(orderNumber);
        if (o == null) throw new IllegalArgumentException("no order " + orderNumber);
        int status = o.getIntValue("status");
        boolean cancelled = o.getBooleanValue("isCancel");
        if (status != Trade.WAIT_DELIVER || cancelled) {
            throw new IllegalArgumentException("order " + orderNumber + " does not wait for delivery: it is " + (cancelled ? "cancelled"
                    : status == Trade.WAIT_PAY ? "unpaid" : status == Trade.DELIVERING ? "shipped" : status == Trade.DONE ? "completed" : "status " + status));
        }
        // Cash on delivery: the carrier collects the cash at the door, and the stand-in has no delivery event.
        if (o.getIntValue("payType") == 3) Trade.paid(this, o);
        o.put("status", Trade.DELIVERING);
        o.put("shipped", System.currentTimeMillis());
    }

    /** Adds capital to a user's Meilibao, as a paid deposit would. */
    public synchronized void addMeilibaoCapital(String userId, double amount) {
        JSONObject u = users.get(userId);
        u.put("meilibao", u.getDoubleValue("meilibao") + amount);
    }

    /** Publishes a new version of the app, as a release would. */
    public synchronized void setLatestVersion(String version) {
        seed.getJSONObject("version").put("latest", version);
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    synchronized long nextId() {
        return ++seq;
    }

    JSONObject findUser(String idOrToken) {
        if (idOrToken == null || idOrToken.isEmpty()) return null;
        JSONObject u = users.get(idOrToken);
        if (u != null) return u;
        for (JSONObject x : users.values()) {
            if (idOrToken.equals(x.getString("userEds"))) return x;
        }
        return null;
    }

    /** Issues a fresh 6-digit code for the phone and returns the token that names it. */
    String issueCode(String phone) {
        String code = String.valueOf(100000 + (int) (nextId() * 7919 % 900000));
        String token = "c" + Long.toHexString(System.nanoTime()) + nextId();
        lastCodes.put(phone, code);
        System.err.println("[backend stand-in] SMS to " + phone + ": " + code);
        codeTokens.put(token, new String[]{phone, code});
        return token;
    }

    /** Checks a typed code for the phone, by its token when one is given; a code is used once. */
    void checkCode(String phone, String code, String token) {
        boolean ok;
        if (token != null && !token.isEmpty()) {
            String[] issued = codeTokens.get(token);
            ok = issued != null && issued[0].equals(phone) && issued[1].equals(code);
        } else {
            ok = code != null && code.equals(lastCodes.get(phone));
        }
        if (!ok) throw new Fail("验证码错误");
        codeTokens.remove(token);
        lastCodes.remove(phone);
    }

    static String img(String kind, Object id) {
        return "http://img.store.example/" + kind + "/" + id + ".jpg";
    }

    /** A price as the app shows it: "590" or "12.50". */
    static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** Page `page` (from 1) of `size` items. */
    static JSONArray page(List<?> all, int page, int size) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, (page - 1) * size); i < all.size() && i < page * size; i++) out.add(all.get(i));
        return out;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            host = host.replaceAll(":\\d+$", "").toLowerCase();
            String path = uri.getRawPath() == null ? "" : uri.getRawPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            byte[] body = readAll(ex.getRequestBody());
            if (path.matches("(?i).*\\.(jpg|jpeg|png|gif|webp)") || host.startsWith("img.") || host.startsWith("cdn.")) {
                send(ex, 200, "image/png", placeholderPng());
                return;
            }
            Req r = new Req(host, decode(path));
            parseParams(r, uri.getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) parseMultipart(r, body, type);
            else if (body.length > 0) parseParams(r, new String(body, StandardCharsets.UTF_8));
            Handler h = host.startsWith("trace.") ? q -> null : routes.get(r.path);
            if (h == null && r.path.matches(".*?\\d+\\.html")) h = routes.get("<sku>.html");
            if (h == null) {
                System.err.println("[backend stand-in] no endpoint for " + ex.getRequestMethod() + " " + uri);
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject reply = obj("count", 0, "isRedirect", 0);
            synchronized (this) {
                reply.put("login", findUser(r.get("userId")) != null ? 1 : 0);
                try {
                    Object out = h.handle(r);
                    reply.put("isSuccess", 1);
                    if (out instanceof Said) {
                        reply.put("msg", ((Said) out).msg);
                        out = ((Said) out).data;
                    }
                    if (out instanceof List) reply.put("count", ((List<?>) out).size());
                    if (out != null) reply.put("data", out);
                } catch (Fail f) {
                    reply.put("isSuccess", 0);
                    reply.put("msg", f.getMessage());
                    if (f.data != null) reply.put("data", f.data);
                }
            }
            send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseParams(Req r, String query) {
        if (query == null) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            r.p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static void parseMultipart(Req r, byte[] body, String type) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4).replaceAll("\r\n$", "");
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) r.files.add(name);
            else r.p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String readSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        if (in != null) return new String(readAll(in), StandardCharsets.UTF_8);
        return new String(Files.readAllBytes(new File("stubs/backend/com/tordero/stub/backend/seed.json").toPath()), StandardCharsets.UTF_8);
    }

    /** A plain 64x64 light-grey PNG, built here. */
    private static byte[] placeholderPng() throws IOException {
        int size = 64;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size * 3; x++) z.write(0xDD);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
