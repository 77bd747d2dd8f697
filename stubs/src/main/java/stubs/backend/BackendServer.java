// Stand-in for the streaming service's backend (for tests and the local start): one small HTTP
// server on 127.0.0.1 that answers the app's form POSTs from the JSON data under
// resources/backend/ and from its in-memory state (sessions, users, devices, favourites, ...).
//
// JSON field names chosen for models that are missing from the app's model/ package (the app's
// model classes must match these; see stubs/BACKEND.md):
//   Category (homepage/cate)   id, name, title, type, list_url, description, message,
//                              product_plugin_service, product_name, poster_layout, content_type
//   Channel (list_url items)   id, content_id, name, title, image_url, type, content_type,
//                              live_status, time_shift
//   HotItem (menu_left, product/hot, product/free-cate)
//                              id, type, product_id, label, label_color, background_color, image
//   ProfileItem (user_profile) id, name_vi, name_en
//   TvodItem (channel/tvod)    channel_id, channel_name, image_url, schedule{time,title}, content
//   Device                     id, name, status, last_login, is_current
//   ExtraInfo ("e")            iv, key, key_prefix, encoded, encoded_key (see encryptStreamKey)
//   Category2 (bluesea/home)   CATE_ID, TYPE_ID, CATE_NAME, VIEW_TYPE
//   KaraokeCategory            id, name
//   Voucher                    result, message, product_name, days, expire_date
//   InboxMessage               id, title, content, read
//   Carrier                    id, name, logo_url, status, available, default
//   MobilePackageList          carrier_id, list[MobilePackage]
//   MobilePackage / DataChildItem / DataBundle
//                              id, name, price, period, days, syntax, short_code, sms_number,
//                              sms_syntax, sms_body, status, description
//   GenreItem                  id, image_url, sms_number, sms_body, sms_enabled, channel_enabled
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class BackendServer {

    /** An API error: the dispatcher answers it as {"result": code, "message": message}. */
    static final class ApiError extends RuntimeException {
        final int code;
        JsonElement data;
        ApiError(int code, String message) { super(message); this.code = code; }
        ApiError(int code, String message, JsonElement data) { this(code, message); this.data = data; }
    }

    interface Route { JsonObject handle(Req r); }

    /** A session issued by v8/authen; userId is null for a device (not logged in) session. */
    public static final class Session {
        public final String id, manufacturerId;
        public volatile String userId;
        Session(String id, String manufacturerId, String userId) { this.id = id; this.manufacturerId = manufacturerId; this.userId = userId; }
    }

    /** One request: its path, form/query parameters and the session they name. */
    final class Req {
        final String path;
        final Map<String, String> p;
        Req(String path, Map<String, String> p) { this.path = path; this.p = p; }
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        String s(String... ks) { for (String k : ks) if (!s(k).isEmpty()) return s(k); return ""; }
        int i(String k, int def) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; } }
        /** The session named by the request; absent or unknown answers -21 (re-authenticate). */
        Session session() {
            Session ss = sessions.get(s("session"));
            if (ss == null) throw new ApiError(-21, "Phiên làm việc đã hết hạn.");
            return ss;
        }
        /** The device of the request: the session's, else the manufacturer_id field. */
        String mf() { Session ss = sessions.get(s("session")); return ss != null ? ss.manufacturerId : s("manufacturer_id"); }
        /** The logged-in user or null. */
        JsonObject user() {
            Session ss = sessions.get(s("session"));
            return ss == null || ss.userId == null ? null : users.get(ss.userId);
        }
        /** The logged-in user; a device session answers 503 (log in first). */
        JsonObject needUser() {
            session();
            JsonObject u = user();
            if (u == null) throw new ApiError(503, "Vui lòng đăng nhập để sử dụng chức năng này.");
            return u;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();
    static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private final HttpServer http;
    private final String baseUrl;
    final Map<String, Route> routes = new HashMap<>();
    final JsonObject config = load("config.json").getAsJsonObject();
    final JsonObject packages = load("packages.json").getAsJsonObject();
    final Catalogue catalogue;

    // state
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Set<String> issuedKeys = new HashSet<>();
    /** userId -> devices {id, manufacturer_id, name, model, last_login}. */
    final Map<String, List<JsonObject>> devices = new HashMap<>();
    /** mobile -> OTP sent by register / forgot-password / update-mobile. */
    final Map<String, String> otps = new HashMap<>();
    /** verify_id -> social sign-in waiting for a mobile {email, fullname, mobile}. */
    final Map<String, JsonObject> socialPending = new HashMap<>();
    /** manufacturer_id -> FCM id. */
    final Map<String, String> fcmIds = new HashMap<>();
    /** Recorded log calls: each with "path" and the form fields. */
    final List<Map<String, String>> logs = new ArrayList<>();
    /** A csl token's licence account and when it was issued (ms). */
    private record CslToken(String account, long issued) {}
    /** csl token -> its account and issue time. */
    final Map<String, CslToken> cslTokens = new LinkedHashMap<>();
    /** e-mail confirmation token -> userId; the link is printed (the stand-in's "mail"). */
    final Map<String, String> mailTokens = new HashMap<>();
    /** userId -> inbox message ids read. */
    final Map<String, Set<Integer>> readMessages = new HashMap<>();
    /** Billing is unpaid unless a test pays: web payments made ("userId:productId"), Play tokens paid (token -> SKU). */
    final Set<String> webPayments = new HashSet<>();
    final Map<String, String> paidPlayTokens = new HashMap<>();
    private int nextDeviceId = 1, nextUserId = 2000;

    private BackendServer(int port) throws IOException {
        for (JsonElement e : load("users.json").getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            List<JsonObject> ds = new ArrayList<>();
            for (JsonElement d : u.remove("devices").getAsJsonArray()) {
                JsonObject dev = d.getAsJsonObject();
                dev.addProperty("id", nextDeviceId++);
                ds.add(dev);
            }
            users.put(u.get("id").getAsString(), u);
            devices.put(u.get("id").getAsString(), ds);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::serve);
        startRoutes();
        accountRoutes();
        catalogue = new Catalogue(this);
    }

    // ---------------------------------------------------------------- API for tests and main

    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot bind 127.0.0.1:" + port, e);
        }
    }

    public void stop() { http.stop(0); }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() { return baseUrl; }

    /** The minimum version_number; an older app gets is_app_update = 1. */
    public synchronized int minVersion() { return config.get("min_version").getAsInt(); }
    public synchronized void setMinVersion(int v) { config.addProperty("min_version", v); }

    /** The live configuration (data/config.json); a test may change entries, e.g. popup_farewell. */
    public synchronized JsonObject config() { return config; }

    public synchronized Map<String, JsonObject> users() { return Collections.unmodifiableMap(new LinkedHashMap<>(users)); }
    public synchronized JsonObject userByName(String usernameOrEmail) { return findUser(usernameOrEmail); }
    public synchronized List<Session> sessions() { return List.copyOf(sessions.values()); }
    public synchronized List<JsonObject> devices(String userId) { return List.copyOf(devices.getOrDefault(userId, List.of())); }
    /** Favourite ids of a kind: movie, clip, livestream, 4k, bluesea. */
    public synchronized Set<Integer> favourites(String userId, String kind) { return Set.copyOf(catalogue.favs(userId, kind)); }
    /** Watched ids of a kind, in watch order, with their break points. */
    public synchronized Map<Integer, Integer> watched(String userId, String kind) { return Collections.unmodifiableMap(new LinkedHashMap<>(catalogue.watched(userId, kind))); }
    public synchronized Integer rating(String userId, String kind, int id) { return catalogue.ratings.getOrDefault(kind + ":" + id, Map.of()).get(userId); }
    /** The last OTP sent to a mobile number (the stand-in's "SMS"). */
    public synchronized String otp(String mobile) { return otps.get(mobile); }
    public synchronized List<Map<String, String>> logs() { return List.copyOf(logs); }
    public synchronized Map<String, String> fcmIds() { return Map.copyOf(fcmIds); }
    /** Stream requests seen (path and query), oldest first. */
    public synchronized List<String> streamRequests() { return List.copyOf(streamRequests); }
    /** The K+ / VTVcab checks seen (kplus-redis, vtvcab-redis with action and device; kplus-validate with user). */
    public synchronized List<String> viewerChecks() { return List.copyOf(catalogue.viewerChecks); }
    /** Test only: the user pays the payment site for the product; the page's next "Mua" of it succeeds. */
    public synchronized void payWeb(String username, int productId) {
        webPayments.add(str(findUser(username), "id") + ":" + productId);
    }
    /** Test only: Google Play reports the purchase token of the SKU as paid; payment/check-iap accepts it once. */
    public synchronized void payPlayToken(String token, String sku) { paidPlayTokens.put(token, sku); }
    /** A user's subscription to a product runs out (its days are over). */
    public synchronized void endProduct(String username, int productId) {
        findUser(username).getAsJsonArray("products").remove(new com.google.gson.JsonPrimitive(productId));
    }
    /** Test only: the livestream's window starts at this time instead of its offset from the start. */
    public synchronized void startLivestreamAt(int id, long startMillis) { catalogue.startLivestreamAt(id, startMillis); }
    /** DRM licence requests seen {path, deviceId, authorization}; every one was refused (403). */
    public synchronized List<Map<String, String>> licenceRequests() { return List.copyOf(licenceRequests); }
    private final List<String> streamRequests = new ArrayList<>();
    /** While set, the streaming server (CDN) is down: every stream request is answered 503. */
    private volatile boolean streamsDown;
    public void setStreamsDown(boolean down) { streamsDown = down; }
    /** Test only: the next call of each of these paths answers result 1 (busy) instead of its data, and the path leaves the set. */
    private final Set<String> refuseNext = new HashSet<>();
    public synchronized void refuseNext(String path) { refuseNext.add(path); }
    /** Whether a refuseNext of the path still waits for its call. */
    public synchronized boolean refusing(String path) { return refuseNext.contains(path); }
    /** Test only: the next call of each of these paths, or of a path with its URL query ("cloudgame/list-cate?id=1"), answers HTTP 500, and it leaves the set. */
    private final Set<String> failNext = new HashSet<>();
    public synchronized void failNext(String call) { failNext.add(call); }
    /** Whether a failNext of the call still waits for it. */
    public synchronized boolean failing(String call) { return failNext.contains(call); }
    private final List<Map<String, String>> licenceRequests = new ArrayList<>();

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equals("write_qnet.php")) {   // the QNet error log: a JSON record, kept with the other logs
                synchronized (this) { logs.add(Map.of("path", path, "record", raw)); }
                send(ex, 200, "text/plain", new byte[0]);
                return;
            }
            parseForm(raw, params);
            if (path.startsWith("img/")) { send(ex, 200, "image/png", art(path)); return; }
            if (path.startsWith("drm/")) {   // the DRM licence server stand-in: records the request, always refuses
                synchronized (this) { licenceRequests.add(Map.of("path", path, "deviceId", params.getOrDefault("deviceId", ""),
                        "authorization", String.valueOf(ex.getRequestHeaders().getFirst("Authorization")))); }
                send(ex, 403, "text/plain", "licence refused".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("csl/")) {   // the session limiter of protected channels
                String[] out;
                synchronized (this) { out = csl(path.substring(4), params); }
                send(ex, Integer.parseInt(out[0]), "application/json", out[1].getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("stream/")) {
                byte[] body;
                synchronized (this) { streamRequests.add(ex.getRequestURI().toString()); }
                if (streamsDown) { send(ex, 503, "text/plain", "stream server down".getBytes(StandardCharsets.UTF_8)); return; }
                body = catalogue.playlist(path, params);
                if (body == null) send(ex, 403, "text/plain", "session or rkey".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, path.endsWith(".aac") ? "audio/aac" : path.endsWith(".ts") ? "video/mp2t" : path.endsWith(".html") ? "text/html" : "application/vnd.apple.mpegurl", body);
                return;
            }
            if (path.equals("mail/confirm") || path.startsWith("payment/") && !path.startsWith("payment/check") && !path.startsWith("payment/iap")) {
                String html;
                synchronized (this) { html = path.equals("mail/confirm") ? confirmMail(params.get("token")) : paymentPage(path.substring(8), new Req(path, params)); }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", (html == null ? "Not found" : html).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(path);
            JsonObject out;
            int status = 200;
            if (route == null) {
                status = 404;
                out = err(404, "Unknown path " + path);
            } else {
                synchronized (this) {
                    if (failNext.remove(path) || failNext.remove(path + "?" + ex.getRequestURI().getRawQuery())) { status = 500; out = err(-1, "Internal Server Error"); }
                    else try { out = refuseNext.remove(path) ? err(1, "Hệ thống đang bận, vui lòng thử lại sau.") : route.handle(new Req(path, params)); }
                    catch (ApiError e) { out = envelope(e.code, e.getMessage(), e.data); }
                }
            }
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(err(-1, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * csl/ping with session = a licence account: a token (202) while the account holds fewer than
     * csl_max_streams live ones, else 405; csl/ping with a token: 200 while it lives, 426 once
     * older than csl_token_ttl seconds, 405 when unknown; csl/refresh drops the account's
     * expired tokens and gives a new one (200); csl/end ends a token.
     */
    private String[] csl(String op, Map<String, String> p) {
        String token = p.get("token"), account = p.getOrDefault("session", "");
        if (op.equals("end")) return new String[]{cslTokens.remove(String.valueOf(token)) != null ? "200" : "404", ""};
        if (op.equals("ping") && token != null) {
            CslToken t = cslTokens.get(token);
            return new String[]{t == null ? "405" : cslExpired(t) ? "426" : "200", ""};
        }
        if (op.equals("refresh")) cslTokens.values().removeIf(t -> t.account().equals(account) && cslExpired(t));
        else if (!op.equals("ping")) return new String[]{"404", ""};
        if (cslTokens.values().stream().filter(t -> t.account().equals(account)).count() >= config.get("csl_max_streams").getAsInt())
            return new String[]{"405", ""};
        String t = randomHex(16);
        cslTokens.put(t, new CslToken(account, System.currentTimeMillis()));
        return new String[]{op.equals("ping") ? "202" : "200", "{\"token\":\"" + t + "\"}"};
    }

    /** Whether the token is csl_token_ttl seconds old or older. */
    private boolean cslExpired(CslToken t) {
        return System.currentTimeMillis() - t.issued() >= config.get("csl_token_ttl").getAsLong() * 1000;
    }

    /** Whether a licence account holds a live csl token. */
    synchronized boolean cslLive(String account) {
        return cslTokens.values().stream().anyMatch(t -> t.account().equals(account) && !cslExpired(t));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static JsonElement load(String name) {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name);
        if (in == null) throw new IllegalStateException("missing data file backend/" + name);
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) { return JsonParser.parseReader(r); }
        catch (IOException e) { throw new IllegalStateException(e); }
    }

    /** The envelope {"result":0, "message", "server_time", "data"}. */
    static JsonObject ok(JsonElement data) { return envelope(0, "Thành công", data); }

    static JsonObject err(int code, String message) { return envelope(code, message, null); }

    static JsonObject envelope(int result, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("message", message);
        o.addProperty("server_time", now());
        if (data != null) o.add("data", data);
        return o;
    }

    static String now() { return new SimpleDateFormat(DATE_TIME, Locale.ENGLISH).format(new Date()); }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /**
     * Encrypts a stream link the way play answers carry it: AES/CBC/PKCS5Padding with a fresh
     * random 128-bit key and IV. Returns {"url": base64(ciphertext of the UTF-8 link),
     * "e": {"key": base64(key), "iv": base64(iv)}}. The app decrypts url with e.key and e.iv.
     */
    public static JsonObject encryptLink(String plain) {
        try {
            byte[] key = new byte[16], iv = new byte[16];
            RANDOM.nextBytes(key);
            RANDOM.nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            Base64.Encoder b64 = Base64.getEncoder();
            JsonObject e = new JsonObject();
            e.addProperty("key", b64.encodeToString(key));
            e.addProperty("iv", b64.encodeToString(iv));
            JsonObject out = new JsonObject();
            out.addProperty("url", b64.encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8))));
            out.add("e", e);
            return out;
        } catch (Exception ex) { throw new IllegalStateException(ex); }
    }

    /**
     * The stream key rule (stubs/BACKEND.md, "Link encryption"; utils.LinkCrypto in the app):
     * AES/CBC/PKCS5Padding of the UTF-8 token under the AES key SHA-256(UTF-8 keyString) with a
     * fresh random 16-byte IV. Returns {base64 iv, base64 cipher text}.
     */
    public static String[] encryptStreamKey(String token, String keyString) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            byte[] key = MessageDigest.getInstance("SHA-256").digest(keyString.getBytes(StandardCharsets.UTF_8));
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            Base64.Encoder b64 = Base64.getEncoder();
            return new String[]{b64.encodeToString(iv), b64.encodeToString(c.doFinal(token.getBytes(StandardCharsets.UTF_8)))};
        } catch (Exception ex) { throw new IllegalStateException(ex); }
    }

    /** The inverse of encryptLink, for checks. */
    public static String decryptLink(String url, JsonObject e) {
        try {
            Base64.Decoder d = Base64.getDecoder();
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(d.decode(e.get("key").getAsString()), "AES"), new IvParameterSpec(d.decode(e.get("iv").getAsString())));
            return new String(c.doFinal(d.decode(url)), StandardCharsets.UTF_8);
        } catch (Exception ex) { throw new IllegalStateException(ex); }
    }

    // ---------------------------------------------------------------- users and sessions

    JsonObject findUser(String name) {
        String n = name == null ? "" : name.trim().toLowerCase(Locale.ROOT).replaceFirst("^\\+?84", "0");
        if (n.isEmpty()) return null;
        for (JsonObject u : users.values())
            if (n.equals(str(u, "username").toLowerCase(Locale.ROOT)) || n.equals(str(u, "mobile")) || n.equals(str(u, "email").toLowerCase(Locale.ROOT))) return u;
        return null;
    }

    static String str(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }

    Set<Integer> products(JsonObject user) {
        Set<Integer> s = new LinkedHashSet<>();
        if (user != null) for (JsonElement e : user.getAsJsonArray("products")) s.add(e.getAsInt());
        return s;
    }

    JsonObject product(int id) {
        for (JsonElement e : packages.getAsJsonArray("products"))
            if (e.getAsJsonObject().get("product_id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** UserProfile: id, device_id, fullname, email, mobile, product_name, device_count, ... */
    JsonObject profile(JsonObject u, String manufacturerId) {
        JsonObject o = new JsonObject();
        String uid = str(u, "id");
        o.addProperty("id", uid);
        int deviceId = 0;
        List<JsonObject> ds = devices.getOrDefault(uid, List.of());
        for (JsonObject d : ds) if (str(d, "manufacturer_id").equals(manufacturerId)) deviceId = d.get("id").getAsInt();
        o.addProperty("device_id", deviceId);
        for (String k : new String[]{"fullname", "email", "mobile"}) o.addProperty(k, str(u, k));
        List<String> main = new ArrayList<>(), plugin = new ArrayList<>();
        for (int pid : products(u)) {
            JsonObject p = product(pid);
            if (p != null) (p.get("main").getAsInt() == 1 ? main : plugin).add(str(p, "product_name"));
        }
        o.addProperty("product_name", String.join(", ", main));
        o.addProperty("plugin_product_name", String.join(", ", plugin));
        o.addProperty("device_count", ds.size());
        o.addProperty("mobile_verify", u.get("mobile_verify").getAsInt());
        o.addProperty("email_verify", u.get("email_verify").getAsInt());
        return o;
    }

    /** Registers the device for the user; false when the device limit is reached. */
    boolean attachDevice(JsonObject u, Req r) {
        List<JsonObject> ds = devices.computeIfAbsent(str(u, "id"), k -> new ArrayList<>());
        String mf = r.s("manufacturer_id");
        for (JsonObject d : ds) if (str(d, "manufacturer_id").equals(mf)) { d.addProperty("last_login", now()); return true; }
        if (ds.size() >= config.get("device_limit").getAsInt()) return false;
        JsonObject d = new JsonObject();
        d.addProperty("id", nextDeviceId++);
        d.addProperty("manufacturer_id", mf);
        d.addProperty("name", r.s("device_name").isEmpty() ? "Android" : r.s("device_name"));
        d.addProperty("model", r.s("device_model"));
        d.addProperty("last_login", now());
        ds.add(d);
        return true;
    }

    /** Drops every session of that user on that device (after logout or device removal). */
    void dropSessions(String userId, String manufacturerId) {
        sessions.values().removeIf(s -> userId.equals(s.userId) && (manufacturerId == null || manufacturerId.equals(s.manufacturerId)));
    }

    JsonObject newUser(String mobile, String email, String fullname, String passwordMd5) {
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(nextUserId++));
        u.addProperty("username", mobile.isEmpty() ? email : mobile);
        u.addProperty("mobile", mobile);
        u.addProperty("email", email);
        u.addProperty("fullname", fullname);
        u.addProperty("password_md5", passwordMd5.toLowerCase(Locale.ROOT));
        u.add("products", new JsonArray());
        u.addProperty("mobile_verify", mobile.isEmpty() ? 0 : 1);
        u.addProperty("email_verify", 0);
        users.put(str(u, "id"), u);
        devices.put(str(u, "id"), new ArrayList<>());
        return u;
    }

    String sendOtp(String mobile) {
        String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
        otps.put(mobile, otp);
        System.out.println("[backend stand-in] SMS to " + mobile + ": OTP " + otp);
        return otp;
    }

    void sendConfirmMail(JsonObject u) {
        String token = randomHex(12);
        mailTokens.put(token, str(u, "id"));
        System.out.println("[backend stand-in] mail to " + str(u, "email") + ": " + baseUrl + "mail/confirm?token=" + token);
    }

    /** The last e-mail confirmation link sent to a user, for tests. */
    public synchronized String confirmLink(String userId) {
        String link = null;
        for (Map.Entry<String, String> e : mailTokens.entrySet()) if (e.getValue().equals(userId)) link = baseUrl + "mail/confirm?token=" + e.getKey();
        return link;
    }

    void checkOtp(String mobile, String otp) {
        if (otp.isEmpty() || !otp.equals(otps.get(mobile))) throw new ApiError(601, "Mã OTP không đúng.");
        otps.remove(mobile);
    }

    static boolean isPhone(String s) { return s.matches("0\\d{9,10}"); }

    /** A mobile number as the OTP screens send it (+84…/84… as typed) in its 0… form. */
    static String localMobile(String s) { return s.replaceFirst("^\\+?84(?=\\d{9,10}$)", "0"); }

    // ---------------------------------------------------------------- start chain

    private boolean appOutdated(Req r) { return r.i("version_number", 0) < minVersion(); }

    /** The fields that v8/authen and get-system-config copy from data. */
    private void copyConfig(JsonObject into) {
        for (String k : new String[]{"is_review", "business_type", "user_profile", "menu_left", "bottom_nav", "api_log",
                "kplus_timeout", "vtvcab_timeout", "remote_controller_config", "drm_today_info", "popup_farewell", "icon_header"})
            if (config.has(k) && !config.get(k).isJsonNull()) into.add(k, config.get(k).deepCopy());
    }

    private void startRoutes() {
        routes.put("v8/security/get-key", r -> {
            String key = randomHex(16);
            issuedKeys.add(key);
            JsonObject d = new JsonObject();
            d.addProperty("key", key);
            d.addProperty("round", 1 + RANDOM.nextInt(9));
            return ok(d);
        });
        routes.put("v8/authen", this::authen);
        routes.put("v8/security/get-system-config", r -> {
            Session s = r.session();
            JsonObject d = new JsonObject();
            d.addProperty("api_server", baseUrl);
            d.addProperty("session", s.id);
            d.addProperty("is_app_update", appOutdated(r) ? 1 : 0);
            d.addProperty("ott_login", s.userId != null ? 1 : 0);
            copyConfig(d);
            return ok(d);
        });
        routes.put("v8/payment/config", r -> {
            r.session();
            JsonObject d = new JsonObject();
            for (String k : new String[]{"product", "package", "success", "topup_option", "topup_complete", "payment_complete", "cancel", "session_timeout"})
                d.addProperty(k, baseUrl + "payment/" + k.replace('_', '-'));
            return ok(d);
        });
        routes.put("homepage/cate", r -> {
            r.session();
            JsonArray out = new JsonArray();
            for (JsonElement e : config.getAsJsonArray("home")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.remove("source");
                c.remove("limit");
                c.addProperty("list_url", baseUrl + "homepage/list?id=" + c.get("id").getAsInt());
                out.add(c);
            }
            return ok(out);
        });
        routes.put("homepage/list", r -> {
            r.session();
            int id = r.i("id", r.i("shortcut_type_id", 0));
            for (JsonElement e : config.getAsJsonArray("home")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("id").getAsInt() == id) return ok(catalogue.homeItems(str(c, "source"), c.get("limit").getAsInt(), r));
            }
            throw new ApiError(404, "Không tìm thấy mục.");
        });
        routes.put("promotion/get-promotion", r -> {
            r.session();
            // shown to a device that is not logged in
            return ok(r.user() == null ? config.getAsJsonArray("promotions").deepCopy() : new JsonArray());
        });
        routes.put("notification/update-fcm-id", r -> {
            Session s = r.session();
            String fcm = r.s("fcm_id", "token", "fcm_token");
            if (fcm.isEmpty()) throw new ApiError(1, "Thiếu fcm_id.");
            fcmIds.put(s.manufacturerId, fcm);
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            return o;
        });
        for (String path : new String[]{"log/member-access", "readwritelog/write-log", "readwritelog/net-log-cdn",
                "readwritelog/net-log-image-error", "common/write-duration"}) {
            routes.put(path, r -> {
                Map<String, String> entry = new LinkedHashMap<>(r.p);
                entry.put("path", r.path);
                logs.add(entry);
                JsonObject o = ok(null);
                if (path.startsWith("log/") || path.endsWith("write-log")) o.addProperty("data", String.valueOf(logs.size()));
                return o;
            });
        }
    }

    /** v8/authen: answers a flat AppConfig. */
    private JsonObject authen(Req r) {
        if (r.s("app_hash").isEmpty()) throw new ApiError(-1, "Thiếu app_hash.");
        if (!issuedKeys.remove(r.s("key"))) throw new ApiError(-1, "Khóa bảo mật không hợp lệ.");
        if (r.s("manufacturer_id").isEmpty()) throw new ApiError(-1, "Thiếu manufacturer_id.");
        int type = r.i("authen_type", 1);
        JsonObject user = null;
        String verifyId = null;
        if (type == 7) type = r.s("username").isEmpty() ? 3 : 2;   // stored credentials
        switch (type) {
            case 1: break;
            case 2: {
                user = findUser(r.s("username", "email"));
                if (user == null || !str(user, "password_md5").equalsIgnoreCase(r.s("password")))
                    throw new ApiError(572, "Tài khoản hoặc mật khẩu không đúng.");
                break;
            }
            case 3: case 4: {
                if (r.s("token").isEmpty()) throw new ApiError(572, "Đăng nhập mạng xã hội thất bại.");
                user = r.s("email").isEmpty() ? null : findUser(r.s("email"));
                if (user == null) {
                    verifyId = UUID.randomUUID().toString();
                    JsonObject pend = new JsonObject();
                    pend.addProperty("email", r.s("email"));
                    pend.addProperty("fullname", r.s("fullname"));
                    socialPending.put(verifyId, pend);
                    JsonObject o = err(577, "Vui lòng cập nhật số điện thoại.");
                    o.addProperty("verify_id", verifyId);
                    return o;
                }
                break;
            }
            case 5: case 6: {
                String mobile = localMobile(r.s("mobile", "username"));
                if (r.s("password").isEmpty()) throw new ApiError(1, "Thiếu mật khẩu.");
                checkOtp(mobile, r.s("otp"));
                user = findUser(mobile);
                JsonObject pend = type == 6 ? socialPending.remove(r.s("verify_id")) : null;
                if (type == 6 && pend == null) throw new ApiError(1, "Phiên xác thực không hợp lệ.");
                if (user == null) user = newUser(mobile, pend == null ? "" : str(pend, "email"), pend == null ? "" : str(pend, "fullname"), r.s("password"));
                else user.addProperty("password_md5", r.s("password").toLowerCase(Locale.ROOT));
                break;
            }
            default: throw new ApiError(-1, "authen_type không hợp lệ.");
        }
        if (user != null && !attachDevice(user, r))
            throw new ApiError(573, "Tài khoản đã đăng nhập trên quá " + config.get("device_limit").getAsInt() + " thiết bị.");
        Session s = new Session(randomHex(20), r.s("manufacturer_id"), user == null ? null : str(user, "id"));
        boolean newDevice = sessions.values().stream().noneMatch(x -> x.manufacturerId.equals(s.manufacturerId));
        sessions.values().removeIf(x -> x.manufacturerId.equals(s.manufacturerId));   // one session per device
        sessions.put(s.id, s);
        JsonObject o = err(0, "Thành công");
        o.addProperty("session", s.id);
        o.addProperty("api_server", baseUrl);
        o.addProperty("is_app_update", appOutdated(r) ? 1 : 0);
        o.addProperty("ott_login", user != null ? 1 : 0);
        o.addProperty("user_type", user != null ? 1 : 0);
        o.addProperty("new_device", newDevice ? 1 : 0);
        // the access record the app queues and sends back once a day (log/member-access)
        o.addProperty("response_log_access", s.manufacturerId + "|" + s.id);
        copyConfig(o);
        return o;
    }

    // ---------------------------------------------------------------- account

    private void accountRoutes() {
        routes.put("account/register", r -> {
            r.session();
            String mobile = localMobile(r.s("username", "mobile"));
            if (!isPhone(mobile)) throw new ApiError(1, "Số điện thoại không hợp lệ.");
            if (findUser(mobile) != null && r.i("resend", 0) == 0 && !otps.containsKey(mobile))
                throw new ApiError(2, "Số điện thoại đã được đăng ký.");
            sendOtp(mobile);
            return envelope(0, "Mã OTP đã được gửi tới " + mobile + ".", new JsonObject());
        });
        routes.put("account/social-mobile", r -> {
            r.session();
            String mobile = localMobile(r.s("mobile"));
            if (!isPhone(mobile)) throw new ApiError(1, "Số điện thoại không hợp lệ.");
            if (!socialPending.containsKey(r.s("verify_id"))) throw new ApiError(1, "Phiên xác thực không hợp lệ.");
            sendOtp(mobile);
            return envelope(0, "Mã OTP đã được gửi tới " + mobile + ".", new JsonObject());
        });
        routes.put("account/forgot-password", r -> {
            r.session();
            JsonObject u = findUser(r.s("username"));
            if (u == null) throw new ApiError(1, "Tài khoản không tồn tại.");
            if (isPhone(localMobile(r.s("username")))) {
                sendOtp(str(u, "mobile"));
                return envelope(0, "Mã OTP đã được gửi.", GSON.toJsonTree("mobile"));
            }
            return envelope(0, "Hướng dẫn đặt lại mật khẩu đã được gửi tới email.", GSON.toJsonTree("email"));
        });
        routes.put("account/fp-otp", r -> {
            r.session();
            JsonObject u = findUser(r.s("mobile"));
            if (u == null) throw new ApiError(1, "Tài khoản không tồn tại.");
            if (r.s("password").isEmpty()) throw new ApiError(1, "Thiếu mật khẩu.");
            checkOtp(str(u, "mobile"), r.s("otp"));
            u.addProperty("password_md5", r.s("password").toLowerCase(Locale.ROOT));
            return envelope(0, "Đổi mật khẩu thành công.", profile(u, r.mf()));
        });
        routes.put("account/change-password", r -> {
            JsonObject u = r.needUser();
            if (!str(u, "password_md5").equalsIgnoreCase(r.s("old_password"))) throw new ApiError(1, "Mật khẩu cũ không đúng.");
            if (r.s("new_password").isEmpty()) throw new ApiError(1, "Thiếu mật khẩu mới.");
            u.addProperty("password_md5", r.s("new_password").toLowerCase(Locale.ROOT));
            return envelope(0, "Đổi mật khẩu thành công.", profile(u, r.mf()));
        });
        routes.put("account/info", r -> ok(profile(r.needUser(), r.mf())));
        routes.put("account/update-mobile", r -> {
            JsonObject u = r.needUser();
            String mobile = r.s("mobile");
            if (!isPhone(mobile)) throw new ApiError(1, "Số điện thoại không hợp lệ.");
            JsonObject other = findUser(mobile);
            if (other != null && other != u) throw new ApiError(2, "Số điện thoại đã được sử dụng.");
            sendOtp(mobile);
            return envelope(0, "Mã OTP đã được gửi tới " + mobile + ".", profile(u, r.mf()));
        });
        routes.put("account/update-mobile-otp", r -> {
            JsonObject u = r.needUser();
            checkOtp(r.s("mobile"), r.s("otp"));
            u.addProperty("mobile", r.s("mobile"));
            u.addProperty("mobile_verify", 1);
            return envelope(0, "Cập nhật số điện thoại thành công.", profile(u, r.mf()));
        });
        routes.put("account/update-email", r -> {
            JsonObject u = r.needUser();
            String email = r.s("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(1, "Email không hợp lệ.");
            JsonObject other = findUser(email);
            if (other != null && other != u) throw new ApiError(2, "Email đã được sử dụng.");
            u.addProperty("email", email);
            u.addProperty("email_verify", 0);
            mailTokens.values().remove(str(u, "id"));
            sendConfirmMail(u);
            return envelope(0, "Email xác nhận đã được gửi tới " + email + ".", profile(u, r.mf()));
        });
        routes.put("account/list-device", r -> {
            JsonObject u = r.needUser();
            JsonArray out = new JsonArray();
            for (JsonObject d : devices.getOrDefault(str(u, "id"), List.of())) out.add(deviceJson(d, r));
            return ok(out);
        });
        routes.put("account/delete-device", r -> {
            JsonObject u = r.needUser();
            List<JsonObject> ds = devices.get(str(u, "id"));
            for (String idStr : r.s("device_id").split(",")) {
                JsonObject d = ds.stream().filter(x -> x.get("id").getAsString().equals(idStr.trim())).findFirst().orElse(null);
                if (d == null) throw new ApiError(1, "Thiết bị không tồn tại.");
                if (str(d, "manufacturer_id").equals(r.mf())) throw new ApiError(2, "Không thể xóa thiết bị đang dùng.");
            }
            JsonObject last = null;
            for (String idStr : r.s("device_id").split(",")) {
                for (JsonObject d : new ArrayList<>(ds))
                    if (d.get("id").getAsString().equals(idStr.trim())) { ds.remove(d); dropSessions(str(u, "id"), str(d, "manufacturer_id")); last = d; }
            }
            return envelope(0, "Đã xóa thiết bị.", deviceJson(last, r));
        });
        routes.put("account/delete-oldest-device", r -> {
            r.session();
            JsonObject u = findUser(r.s("username", "email"));
            if (u == null || !str(u, "password_md5").equalsIgnoreCase(r.s("password"))) throw new ApiError(572, "Tài khoản hoặc mật khẩu không đúng.");
            List<JsonObject> ds = devices.get(str(u, "id"));
            if (ds.isEmpty()) throw new ApiError(1, "Không có thiết bị nào.");
            JsonObject oldest = Collections.min(ds, (a, b) -> str(a, "last_login").compareTo(str(b, "last_login")));
            ds.remove(oldest);
            dropSessions(str(u, "id"), str(oldest, "manufacturer_id"));
            return envelope(0, "Đã xóa thiết bị " + str(oldest, "name") + ".", GSON.toJsonTree(str(oldest, "name")));
        });
        routes.put("account/logout", r -> {
            Session s = r.session();
            JsonObject u = r.user();
            sessions.remove(s.id);
            return envelope(0, "Đã đăng xuất.", u == null ? new JsonObject() : profile(u, s.manufacturerId));
        });
        routes.put("account/service-product", r -> {
            Set<Integer> owned = products(r.needUser());
            JsonObject d = new JsonObject();
            JsonArray main = new JsonArray(), plugin = new JsonArray();
            for (JsonElement e : packages.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject(), o = new JsonObject();
                for (String k : new String[]{"product_name", "product_logo", "product_picture", "is_free"}) o.add(k, p.get(k));
                o.addProperty("registered", owned.contains(p.get("product_id").getAsInt()) ? 1 : 0);
                o.addProperty("expire_date_text", owned.contains(p.get("product_id").getAsInt()) ? "Còn hiệu lực" : "");
                (p.get("main").getAsInt() == 1 ? main : plugin).add(o);
            }
            d.add("main", main);
            d.add("plugin", plugin);
            return ok(d);
        });
        routes.put("package/voucher-v4", r -> {
            JsonObject u = r.needUser();
            String code = r.s("voucher").toUpperCase(Locale.ROOT);
            JsonObject v = packages.getAsJsonObject("vouchers").getAsJsonObject(code);
            if (v == null) throw new ApiError(2, "Mã không hợp lệ hoặc đã được sử dụng.");
            packages.getAsJsonObject("vouchers").remove(code);
            int pid = v.get("product_id").getAsInt();
            if (!products(u).contains(pid)) u.getAsJsonArray("products").add(pid);
            JsonObject item = new JsonObject();
            item.addProperty("result", 0);
            item.addProperty("message", "Kích hoạt thành công");
            item.addProperty("product_name", str(product(pid), "product_name"));
            item.addProperty("days", v.get("days").getAsInt());
            item.addProperty("expire_date", new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + v.get("days").getAsLong() * 86_400_000L)));
            JsonArray out = new JsonArray();
            out.add(item);
            return envelope(0, "Kích hoạt mã thành công.", out);
        });
        routes.put("package/voucher-send-mail", r -> {
            JsonObject u = r.needUser();
            String email = r.s("email").isEmpty() ? str(u, "email") : r.s("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(1, "Email không hợp lệ.");
            if (!email.equalsIgnoreCase(str(u, "email"))) { u.addProperty("email", email); u.addProperty("email_verify", 0); }
            if (u.get("email_verify").getAsInt() == 1) throw new ApiError(2, "Email đã được xác nhận.");
            mailTokens.values().remove(str(u, "id"));
            sendConfirmMail(u);
            String sent = "Email xác nhận đã được gửi tới " + email + ".";
            return envelope(0, sent, voucher(0, sent));
        });
        routes.put("package/message", r -> {
            r.session();
            return envelope(0, str(config, "package_message"), voucher(0, str(config, "package_message")));
        });
        routes.put("package/check-vnpt-bonus", r -> {
            JsonObject u = r.needUser();
            if (u.get("email_verify").getAsInt() != 1) throw new ApiError(637, "Email chưa được xác nhận.");
            int bonus = config.get("bonus_product_id").getAsInt();
            if (!products(u).contains(bonus)) u.getAsJsonArray("products").add(bonus);
            return ok(voucher(0, "Bạn đã nhận " + str(product(bonus), "product_name") + "."));
        });
        routes.put("other/message-inbox", r -> {
            JsonObject u = r.needUser();
            JsonArray out = new JsonArray();
            for (JsonElement e : config.getAsJsonArray("inbox")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("read", readMessages.getOrDefault(str(u, "id"), Set.of()).contains(m.get("id").getAsInt()) ? 1 : 0);
                out.add(m);
            }
            return ok(out);
        });
        routes.put("other/message-inbox-detail", r -> {
            JsonObject u = r.needUser();
            for (JsonElement e : config.getAsJsonArray("inbox"))
                if (e.getAsJsonObject().get("id").getAsInt() == r.i("message_id", -1)) {
                    readMessages.computeIfAbsent(str(u, "id"), k -> new HashSet<>()).add(r.i("message_id", -1));
                    JsonObject m = e.getAsJsonObject().deepCopy();
                    m.addProperty("read", 1);
                    return ok(m);
                }
            throw new ApiError(1, "Tin nhắn không tồn tại.");
        });
    }

    private static JsonObject voucher(int result, String message) {
        JsonObject v = new JsonObject();
        v.addProperty("result", result);
        v.addProperty("message", message);
        return v;
    }

    private JsonObject deviceJson(JsonObject d, Req r) {
        JsonObject o = new JsonObject();
        if (d == null) return o;
        o.add("id", d.get("id"));
        o.addProperty("name", str(d, "name"));
        o.addProperty("status", 1);
        o.addProperty("last_login", str(d, "last_login"));
        o.addProperty("is_current", str(d, "manufacturer_id").equals(r.mf()) ? 1 : 0);
        return o;
    }

    // ---------------------------------------------------------------- payment web pages

    /**
     * The pages behind v8/payment/config. "success?product_id=N&session=S" registers the product
     * only when the user has paid for it (payWeb, a test's own call); otherwise it reports the
     * payment as not made.
     */
    private String paymentPage(String page, Req r) {
        Session s = sessions.get(r.s("session"));
        JsonObject u = s == null || s.userId == null ? null : users.get(s.userId);
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        switch (page) {
            case "product": case "package": {
                b.append("Gói dịch vụ</title></head><body><h1>Gói dịch vụ</h1>");
                if (s == null) return b.append("<p>Phiên làm việc đã hết hạn.</p><a href=\"").append(baseUrl).append("payment/session-timeout\">OK</a></body></html>").toString();
                if (u == null) b.append("<p>Vui lòng đăng nhập để mua gói.</p>");
                b.append("<ul>");
                for (JsonElement e : packages.getAsJsonArray("products")) {
                    JsonObject p = e.getAsJsonObject();
                    boolean owned = products(u).contains(p.get("product_id").getAsInt());
                    b.append("<li>").append(str(p, "product_name")).append(" - ").append(p.get("price").getAsInt()).append("đ / ").append(p.get("days").getAsInt()).append(" ngày ");
                    if (owned) b.append("(đã đăng ký)");
                    else if (u != null) b.append("<a href=\"").append(baseUrl).append("payment/success?product_id=").append(p.get("product_id").getAsInt()).append("&session=").append(s.id).append("\">Mua</a>");
                    b.append("</li>");
                }
                return b.append("</ul><a href=\"").append(baseUrl).append("payment/cancel\">Hủy</a></body></html>").toString();
            }
            case "success": case "payment-complete": case "topup-complete": {
                int pid = r.i("product_id", -1);
                if (page.equals("success") && (u == null || !webPayments.remove(str(u, "id") + ":" + pid)))
                    return b.append("Chưa thanh toán</title></head><body><h1>Thanh toán chưa được thực hiện</h1><a href=\"").append(baseUrl)
                            .append("payment/product?session=").append(r.s("session")).append("\">Quay lại</a></body></html>").toString();
                if (page.equals("success") && product(pid) != null && !products(u).contains(pid)) u.getAsJsonArray("products").add(pid);
                // the payment site then redirects to the payment_complete page the app watches for
                String done = page.equals("success") ? "<meta http-equiv=\"refresh\" content=\"0;url=" + baseUrl + "payment/payment-complete\">" : "";
                return b.append("Thành công</title>").append(done).append("</head><body><h1>Thanh toán thành công</h1></body></html>").toString();
            }
            case "cancel": return b.append("Hủy</title></head><body><h1>Đã hủy giao dịch</h1></body></html>").toString();
            case "session-timeout": return b.append("Hết phiên</title></head><body><h1>Phiên làm việc đã hết hạn</h1></body></html>").toString();
            case "topup-option": return b.append("Nạp tiền</title></head><body><h1>Chọn hình thức nạp tiền</h1></body></html>").toString();
            default: return null;
        }
    }

    /** The page behind an e-mail confirmation link: marks the e-mail verified. */
    private String confirmMail(String token) {
        String uid = mailTokens.remove(token == null ? "" : token);
        JsonObject u = uid == null ? null : users.get(uid);
        if (u != null) u.addProperty("email_verify", 1);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Email</title></head><body><h1>"
                + (u != null ? "Email đã được xác nhận" : "Liên kết không hợp lệ") + "</h1></body></html>";
    }

    /**
     * The art of an img/{kind}/{id}.png URL: a solid placeholder whose shape tells the kind (logo
     * for channels, their logos and carriers, banner for clips, livestreams and promotions, poster
     * for the rest) and whose colour comes from its kind and id, so that two channels or two titles differ.
     */
    static byte[] art(String path) throws IOException {
        String name = path.substring(4).replaceFirst("\\.png$", ""), kind = name.split("/")[0];
        int[] size = Set.of("channel", "logo", "carrier").contains(kind) ? new int[]{64, 64} : Set.of("clip", "livestream", "promotion").contains(kind) ? new int[]{160, 90} : new int[]{80, 120};
        BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
        // the golden-ratio multiple spreads near names (VTV1, VTV2) far apart on the colour wheel
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(),
                Color.HSBtoRGB((name.hashCode() * 0x9E3779B9 >>> 22) / 1024f, 0.6f, 0.75f));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
