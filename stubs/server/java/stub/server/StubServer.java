/*
 * Every request goes through handle, which reads the whole body first and then branches on the
 * path prefix. API paths go to api, which tries routes in the order they were added. A path that
 * matches with the wrong method gives 405 rather than 404, and the first route matching both path
 * and method runs its handler while holding lock. The route method turns each {name} into a
 * one-segment capture group, quotes the literal text and allows one trailing slash, and the
 * handler receives the captures percent-decoded through Req.param. Gson serialises whatever the
 * handler returns into an HTTP 200 body, an ApiError becomes the same {code, error} map that err
 * builds, and any other exception ends as HTTP 500 with the exception text. Upload slots and
 * served files sit in concurrent maps outside lock, each Blob runs its supplier at most once and
 * then drops it, and sentEmails, feedbacks and invoices return unmodifiable copies taken under
 * lock.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server (not available): a small in-memory HTTP server for the app's main API and its
 * invoice API, both under {@code /api/V2/}. Every reply is HTTP 200 with a JSON body {@code {code, error, ...}} where
 * code 200 means success (482 = async task still running); an unknown path is HTTP 404.
 * <ul>
 *   <li>{@code /api/V2/...} — the API ({@link PhotoApi}, {@link InvoiceApi}); requests carry a {@code User-Key} header
 *       issued by {@code GET user_key}; orders, invoices and titles are kept per user key.</li>
 *   <li>{@code /oss/<key>} — upload slots: PUT stores the raw bytes of an issued key, GET serves them back.</li>
 *   <li>{@code /files/<name>} — PNG/CSV files the server renders (cut-outs, photos, print sheets, exports).</li>
 *   <li>{@code /static/...} — catalogue images drawn from the data files (spec icons, clothes, models, backgrounds).</li>
 * </ul>
 * Data files (small JSON) are read from {@code stubs/server/data/} (system property {@code stub.server.data}
 * overrides the directory): app_switch.json, specs.json, half_body.json, clothes.json, service.json.
 * <p>
 * Billing stays in force: every order is created unpaid and only {@link #markPaid} pays it. Until then an order shows
 * watermarked previews, and mailing or printing its photos is refused (code 403).
 * <p>
 * Choices where the app leaves the wire format open: cutout_beauty_cut(/async) takes
 * {@code {spec_id, original_key, clothes_key ("-1"/null = none), fair_level: {skinwhite, skinsoft, ...}}}; the async
 * form answers {@code task_id}, and polling it answers code 482 for the first {@code stub.server.pendingPolls}
 * (default 1) polls; order_state answers {@code order_state}; multi_make_oss_url answers {@code result: [{key, url}]};
 * problem types are {@code common} and {@code half_body}; camelCase keys are the Kotlin names (specId, posePic,
 * serialNumber, urlExtra, pxSize, mmSize, groupName, modelUrl, contourUrl, backNumber, extraPhotoKey); invoice bodies
 * are {@code {rise_id, order_id: [..]}} and {@code {email}}.
 * <p>
 * Used in-process by Robolectric tests ({@link #ensureStarted()}) and by {@link #main} for manual runs.
 */
public final class StubServer {

    private static StubServer shared;

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final SecureRandom random = new SecureRandom();
    /** Guards all API state; every API request runs holding it. */
    final Object lock = new Object();
    final Map<String, User> users = new LinkedHashMap<>();
    final List<Map<String, Object>> sentEmails = new ArrayList<>();
    final List<Map<String, Object>> feedbacks = new ArrayList<>();
    final Map<String, Upload> oss = new ConcurrentHashMap<>();
    final Map<String, Blob> files = new ConcurrentHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final PhotoApi photo;
    private HttpServer http;
    private ExecutorService pool;

    private StubServer() {
        System.setProperty("java.awt.headless", "true");
        photo = new PhotoApi(this);
        new InvoiceApi(this);
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts a new server on 127.0.0.1:{@code port} (0 = ephemeral). */
    public static synchronized StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("stub server cannot bind port " + port, e);
        }
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    /**
     * Starts the JVM-wide server once, on system property {@code stub.server.port} (default 0), and points the app at
     * it by setting system property {@code api.base.url} to {@link #baseUrl()}.
     */
    public static synchronized StubServer ensureStarted() {
        if (shared == null) {
            shared = start(Integer.getInteger("stub.server.port", 0));
        }
        System.setProperty("api.base.url", shared.baseUrl());
        return shared;
    }

    /** {@code http://127.0.0.1:<port>/api/V2/} */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/V2/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        synchronized (StubServer.class) {
            if (shared == this) shared = null;
        }
        http.stop(0);
        pool.shutdownNow();
    }

    /** Manual run: starts on {@code stub.server.port} (default 8787) and blocks. */
    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(Integer.getInteger("stub.server.port", 8787));
        System.setProperty("api.base.url", s.baseUrl());
        System.out.println("stub server: " + s.baseUrl() + "  (data: " + dataDir() + ")");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- in-process API (tests only)

    /** Marks an order paid, as the payment provider's notification would. Returns false for an unknown order. */
    public boolean markPaid(String orderId) {
        synchronized (lock) {
            for (User u : users.values()) {
                PhotoApi.Order o = u.orders.get(orderId);
                if (o != null) {
                    if (!o.paid) {
                        o.paid = true;
                        o.payTime = now();
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /** All orders of all users, as the API shows them (InfoOrderEle shape) plus {@code user_key}. */
    public List<Map<String, Object>> orders() {
        synchronized (lock) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (User u : users.values()) {
                for (PhotoApi.Order o : u.orders.values()) {
                    Map<String, Object> m = o.json();
                    m.put("user_key", u.key);
                    out.add(m);
                }
            }
            return out;
        }
    }

    /**
     * Mails the server would have sent: {@code kind} ("order" | "invoice"), {@code user_key}, {@code to},
     * {@code subject}, {@code content}, {@code filename}, {@code order_id} or {@code invoice_id}, {@code attachments}.
     */
    public List<Map<String, Object>> sentEmails() {
        synchronized (lock) {
            return copy(sentEmails);
        }
    }

    /** Feedback received: {@code user_key}, {@code create_time}, {@code body} (parsed JSON as a map), {@code raw}. */
    public List<Map<String, Object>> feedbacks() {
        synchronized (lock) {
            return copy(feedbacks);
        }
    }

    /** Bytes PUT to upload slots, by key. */
    public Map<String, byte[]> uploads() {
        Map<String, byte[]> out = new LinkedHashMap<>();
        oss.forEach((k, u) -> {
            if (u.bytes != null) out.put(k, u.bytes.clone());
        });
        return out;
    }

    /** All invoices of all users (record shape plus {@code order_id} list, {@code rise_id} and {@code user_key}). */
    public List<Map<String, Object>> invoices() {
        synchronized (lock) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (User u : users.values()) {
                for (Map<String, Object> inv : u.invoices.values()) {
                    Map<String, Object> m = new LinkedHashMap<>(inv);
                    m.put("user_key", u.key);
                    out.add(m);
                }
            }
            return copy(out);
        }
    }

    private List<Map<String, Object>> copy(List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) out.add(Collections.unmodifiableMap(new LinkedHashMap<>(m)));
        return Collections.unmodifiableList(out);
    }

    // ---------------------------------------------------------------- state types

    static final class User {
        final String key;
        final String id;
        final long created = now();
        final Map<String, PhotoApi.Order> orders = new LinkedHashMap<>();
        final Map<Integer, Map<String, Object>> titles = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> invoices = new LinkedHashMap<>();
        int nextRiseId = 1;

        User(String key, String id) {
            this.key = key;
            this.id = id;
        }
    }

    /** An upload slot; bytes stay null until the client PUTs them. */
    static final class Upload {
        final String owner;
        volatile byte[] bytes;

        Upload(String owner) {
            this.owner = owner;
        }
    }

    /** A served file, rendered on first request. */
    static final class Blob {
        final String type;
        private Supplier<byte[]> make;
        private byte[] bytes;

        Blob(String type, Supplier<byte[]> make) {
            this.type = type;
            this.make = make;
        }

        synchronized byte[] bytes() {
            if (bytes == null) {
                bytes = make.get();
                make = null;
            }
            return bytes;
        }
    }

    /** A failure answered as HTTP 200 with {code, error}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static ApiError fail(int code, String message) {
        return new ApiError(code, message);
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private record Route(String method, Pattern pattern, Handler handler) {
    }

    /** Registers an API route; {@code template} is relative to /api/V2/, with {name} for one path segment. */
    void route(String method, String template, Handler handler) {
        StringBuilder re = new StringBuilder("^");
        Matcher m = Pattern.compile("\\{[^}]+}").matcher(template);
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
            last = m.end();
        }
        re.append(Pattern.quote(template.substring(last))).append("/?$");
        routes.add(new Route(method, Pattern.compile(re.toString()), handler));
    }

    /** One API request. */
    final class Req {
        final HttpExchange ex;
        final String method;
        final List<String> params;
        final Map<String, String> query;
        final byte[] body;
        private JsonObject json;

        Req(HttpExchange ex, List<String> params, byte[] body) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.params = params;
            this.query = parseQuery(ex.getRequestURI().getRawQuery());
            this.body = body;
        }

        String param(int i) {
            return params.get(i);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** Root of this server as the client reached it, e.g. {@code http://127.0.0.1:8787/}. */
        String base() {
            String host = header("Host");
            return "http://" + (host == null || host.isBlank() ? "127.0.0.1:" + port() : host) + "/";
        }

        /** The body as a JSON object; an empty body is an empty object. */
        JsonObject json() {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.isEmpty()) {
                    json = new JsonObject();
                } else {
                    try {
                        JsonElement e = JsonParser.parseString(text);
                        if (!e.isJsonObject()) throw fail(400, "请求体应为 JSON 对象");
                        json = e.getAsJsonObject();
                    } catch (RuntimeException e) {
                        if (e instanceof ApiError) throw e;
                        throw fail(400, "请求体不是有效的 JSON");
                    }
                }
            }
            return json;
        }

        /** The caller's user (header User-Key), or code 401. */
        User user() {
            String key = header("User-Key");
            User u = key == null ? null : users.get(key.trim());
            if (u == null) throw fail(401, "用户未登录或已注销，请重新获取 user_key");
            return u;
        }

        /** The caller's user or null. */
        User userOrNull() {
            String key = header("User-Key");
            return key == null ? null : users.get(key.trim());
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/api/V2/")) {
                api(ex, path.substring("/api/V2/".length()), body);
            } else if (path.startsWith("/oss/") && path.length() > 5) {
                ossRequest(ex, method, decode(path.substring(5)), body);
            } else if (path.startsWith("/files/") && method.equals("GET")) {
                Blob b = files.get(decode(path.substring(7)));
                if (b == null) send(ex, 404, "text/plain", bytes("not found"));
                else send(ex, 200, b.type, b.bytes());
            } else if (path.startsWith("/static/") && method.equals("GET")) {
                byte[] png = photo.staticImage(decode(path.substring(8)));
                if (png == null) send(ex, 404, "text/plain", bytes("not found"));
                else send(ex, 200, "image/png", png);
            } else {
                send(ex, 404, "text/plain", bytes("not found"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", bytes(String.valueOf(e)));
            } catch (IOException ignored) {
                // headers already sent
            }
        }
    }

    private void api(HttpExchange ex, String path, byte[] body) throws Exception {
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!r.method.equals(ex.getRequestMethod())) continue;
            List<String> params = new ArrayList<>();
            for (int i = 1; i <= m.groupCount(); i++) params.add(decode(m.group(i)));
            Object reply;
            try {
                synchronized (lock) {
                    reply = r.handler.handle(new Req(ex, params, body));
                }
            } catch (ApiError e) {
                reply = err(e.code, e.getMessage());
            }
            sendJson(ex, reply);
            return;
        }
        if (pathKnown) sendJson(ex, 405, err(405, "method not allowed"));
        else sendJson(ex, 404, err(404, "no such API: " + path));
    }

    private void ossRequest(HttpExchange ex, String method, String key, byte[] body) throws IOException {
        Upload u = oss.get(key);
        if (method.equals("PUT")) {
            if (u == null) {
                send(ex, 403, "text/plain", bytes("upload slot not issued: " + key));
            } else {
                u.bytes = body;
                send(ex, 200, "text/plain", new byte[0]);
            }
        } else if (method.equals("GET")) {
            if (u == null || u.bytes == null) send(ex, 404, "text/plain", bytes("not found"));
            else send(ex, 200, sniff(u.bytes), u.bytes);
        } else {
            send(ex, 405, "text/plain", bytes("method not allowed"));
        }
    }

    private void sendJson(HttpExchange ex, Object reply) throws IOException {
        sendJson(ex, 200, reply);
    }

    private void sendJson(HttpExchange ex, int status, Object reply) throws IOException {
        send(ex, status, "application/json; charset=utf-8", bytes(gson.toJson(reply)));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, data.length == 0 || head ? -1 : data.length);
        if (data.length > 0 && !head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (in) {
            return in.readAllBytes();
        }
    }

    private static String sniff(byte[] b) {
        if (b.length > 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) return "image/jpeg";
        if (b.length > 8 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        return "application/octet-stream";
    }

    /** Percent-decodes one path segment ('+' stays '+'). */
    static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---------------------------------------------------------------- shared helpers

    /** Registers a served file and returns its absolute URL. */
    String putFile(String base, String name, String type, Supplier<byte[]> make) {
        files.put(name, new Blob(type, make));
        return base + "files/" + name;
    }

    /** Issues an upload slot for the caller and returns {key, url}. */
    Map<String, Object> issueUpload(Req r) {
        User u = r.userOrNull();
        String key = "orig_" + stamp().substring(0, 8) + "_" + hex(8);
        oss.put(key, new Upload(u == null ? null : u.key));
        return map("key", key, "url", r.base() + "oss/" + key);
    }

    /** Bytes PUT for an issued key, or null. */
    byte[] uploaded(String key) {
        Upload u = key == null ? null : oss.get(key);
        return u == null ? null : u.bytes;
    }

    User newUser() {
        String key;
        do {
            key = hex(16);
        } while (users.containsKey(key));
        String id;
        do {
            id = String.valueOf(10_000_000 + random.nextInt(90_000_000));
        } while (idTaken(id));
        User u = new User(key, id);
        users.put(key, u);
        return u;
    }

    private boolean idTaken(String id) {
        for (User u : users.values()) if (u.id.equals(id)) return true;
        return false;
    }

    /** Forgets a user: key, orders, invoices, titles and upload slots. */
    void forget(User u) {
        users.remove(u.key);
        oss.values().removeIf(up -> u.key.equals(up.owner));
    }

    static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("error", null);
        return m;
    }

    static Map<String, Object> err(int code, String error) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("error", error);
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    String hex(int nBytes) {
        byte[] b = new byte[nBytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** yyyyMMddHHmmss, local time. */
    static String stamp() {
        return new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
    }

    /** Seconds since the epoch. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static boolean isEmail(String s) {
        return s != null && s.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    }

    // JSON body readers: the first of the names present wins.

    static JsonElement field(JsonObject o, String... names) {
        for (String n : names) {
            JsonElement e = o.get(n);
            if (e != null && !e.isJsonNull()) return e;
        }
        return null;
    }

    static String str(JsonObject o, String... names) {
        JsonElement e = field(o, names);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    static Integer integer(JsonObject o, String... names) {
        JsonElement e = field(o, names);
        if (e == null || !e.isJsonPrimitive()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        try {
            if (p.isBoolean()) return p.getAsBoolean() ? 1 : 0;
            return (int) Math.round(Double.parseDouble(p.getAsString().trim()));
        } catch (NumberFormatException ex) {
            throw fail(400, "字段 " + names[0] + " 应为数字");
        }
    }

    static boolean bool(JsonObject o, String... names) {
        JsonElement e = field(o, names);
        if (e == null || !e.isJsonPrimitive()) return false;
        String v = e.getAsString().trim();
        return v.equalsIgnoreCase("true") || v.equals("1");
    }

    static JsonObject obj(JsonObject o, String... names) {
        JsonElement e = field(o, names);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray arr(JsonObject o, String... names) {
        JsonElement e = field(o, names);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    /** JSON → plain Java (Map, List, String, Boolean, Integer/Long/Double). */
    static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) m.put(en.getKey(), plain(en.getValue()));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) l.add(plain(x));
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        double d = p.getAsDouble();
        if (d == Math.rint(d) && Math.abs(d) < 9e15) {
            long l = (long) d;
            return l == (int) l ? (Object) (int) l : (Object) l;
        }
        return d;
    }

    static int toInt(Object o) {
        return o instanceof Number n ? n.intValue() : Integer.parseInt(String.valueOf(o).trim());
    }

    // ---------------------------------------------------------------- data files

    /** Reads {@code stubs/server/data/<name>} as plain Java values. */
    static Object loadData(String name) {
        Path p = dataDir().resolve(name);
        try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
            return plain(JsonParser.parseReader(r));
        } catch (IOException e) {
            throw new UncheckedIOException("stub server data file " + p, e);
        }
    }

    /** Property stub.server.data, else stubs/server/data above the working dir or above this class's location. */
    static Path dataDir() {
        String prop = System.getProperty("stub.server.data");
        if (prop != null && !prop.isBlank()) return Paths.get(prop);
        List<Path> starts = new ArrayList<>();
        starts.add(Paths.get(System.getProperty("user.dir")).toAbsolutePath());
        try {
            starts.add(Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException | RuntimeException ignored) {
            // no code source
        }
        for (Path start : starts) {
            for (Path d = start; d != null; d = d.getParent()) {
                Path c = d.resolve("stubs/server/data");
                if (Files.isDirectory(c)) return c;
            }
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstub.server.data=<dir>");
    }
}
