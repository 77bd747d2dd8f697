// Stand-in for the streaming service's backend (for tests and the local start): the content
// endpoints (channels, movies, clips, livestreams, product/education, Bluesea, karaoke, 4K, cloud
// games, 3G packages, in-app purchase checks), served from the JSON data under resources/backend/
// with per-user favourites, watched history, break points and ratings.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Req;
import stubs.backend.BackendServer.Route;
import stubs.backend.BackendServer.Session;

import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static stubs.backend.BackendServer.envelope;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.str;

/**
 * The constructor registers a handler per endpoint path in the server's route map, then seeds
 * favourites and watched history from history.json. Handlers map a kind through KINDS to its
 * array, id field and name field in the five loaded JSON objects, filter and page the matches, and
 * render each through a per-kind view that adds posters, favourite counts, average ratings and
 * break points. Play handlers check entitlement, move the item to the newest end of the user's
 * watched history, and return a link with the session's stream token encrypted under a fresh key
 * part. playlist serves such links only to a known session and, outside .mpd and .mp4 files,
 * requires that token as rkey on RKEY_KINDS paths.
 */
final class Catalogue {
    private final BackendServer srv;
    private final JsonObject ch = BackendServer.load("channels.json").getAsJsonObject();
    private final JsonObject mv = BackendServer.load("movies.json").getAsJsonObject();
    private final JsonObject cl = BackendServer.load("clips.json").getAsJsonObject();
    private final JsonObject mu = BackendServer.load("music.json").getAsJsonObject();
    private final JsonObject gm = BackendServer.load("games.json").getAsJsonObject();
    private final long started = System.currentTimeMillis();

    /** userId -> kind -> favourite ids. */
    private final Map<String, Map<String, Set<Integer>>> favourites = new HashMap<>();
    /** userId -> kind -> id -> break point (seconds), most recent last. */
    private final Map<String, Map<String, LinkedHashMap<Integer, Integer>>> watched = new HashMap<>();
    /** "kind:id" -> userId -> stars. */
    final Map<String, Map<String, Integer>> ratings = new HashMap<>();
    /** "kplus"/"vtvcab" + userId -> {session, time} of the device holding the single-viewer lock. */
    private final Map<String, Object[]> locks = new HashMap<>();
    /** The K+ / VTVcab checks seen: "kplus-redis update <device>", "vtvcab-redis update <device>", "kplus-validate <user>". */
    final List<String> viewerChecks = new ArrayList<>();
    /** IAP purchase tokens already reported. */
    private final Set<String> purchaseTokens = new HashSet<>();

    Catalogue(BackendServer srv) {
        this.srv = srv;
        channelRoutes();
        movieRoutes();
        clipRoutes();
        livestreamRoutes();
        productRoutes();
        blueseaRoutes();
        otherRoutes();
        // history.json: the favourites and watched items users hold at the start, {userId: {"favourites"|"watched": {kind: [ids]}}}
        for (Map.Entry<String, JsonElement> u : BackendServer.load("history.json").getAsJsonObject().entrySet()) {
            for (Map.Entry<String, JsonElement> list : u.getValue().getAsJsonObject().entrySet()) {
                for (Map.Entry<String, JsonElement> kind : list.getValue().getAsJsonObject().entrySet()) {
                    for (JsonElement id : kind.getValue().getAsJsonArray()) {
                        if (list.getKey().equals("favourites")) favs(u.getKey(), kind.getKey()).add(id.getAsInt());
                        else watched(u.getKey(), kind.getKey()).put(id.getAsInt(), 0);
                    }
                }
            }
        }
    }

    private void route(String path, Route r) { srv.routes.put(path, r); }

    // ---------------------------------------------------------------- data access

    private static final String[][] KINDS = {
            // kind, data file key, id field, name field
            {"channel", "channels", "channel_id", "channel_name"},
            {"movie", "movies", "MOVIE_ID", "MOVIE_NAME"},
            {"4k", "movies_4k", "MOVIE_ID", "MOVIE_NAME"},
            {"clip", "clips", "CONTENT_ID", "CONTENT_NAME"},
            {"livestream", "livestreams", "CONTENT_ID", "CONTENT_NAME"},
            {"bluesea", "bluesea", "CONTENT_ID", "CONTENT_NAME"},
            {"karaoke", "karaoke", "CONTENT_ID", "CONTENT_NAME"},
            {"game", "games", "id", "name"}};

    private String[] kind(String kind) {
        for (String[] k : KINDS) if (k[0].equals(kind)) return k;
        throw new IllegalArgumentException(kind);
    }

    private List<JsonObject> all(String kind) {
        String key = kind(kind)[1];
        for (JsonObject src : new JsonObject[]{ch, mv, cl, mu, gm})
            if (src.has(key)) {
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement e : src.getAsJsonArray(key)) out.add(e.getAsJsonObject());
                return out;
            }
        throw new IllegalStateException(key);
    }

    private int idOf(String kind, JsonObject o) { return o.get(kind(kind)[2]).getAsInt(); }

    private String nameOf(String kind, JsonObject o) { return str(o, kind(kind)[3]); }

    private JsonObject find(String kind, int id) {
        for (JsonObject o : all(kind)) if (idOf(kind, o) == id) return o;
        throw new ApiError(1, "Nội dung không tồn tại.");
    }

    private JsonObject find(String kind, Req r, String... idParams) {
        String v = r.s(idParams);
        try { return find(kind, Integer.parseInt(v)); }
        catch (NumberFormatException e) { throw new ApiError(1, "Nội dung không tồn tại."); }
    }

    private List<JsonObject> filter(String kind, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(kind)) if (p.test(o)) out.add(o);
        return out;
    }

    static String fold(String s) {
        return Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .replace('đ', 'd').replace('Đ', 'D').toLowerCase(Locale.ROOT);
    }

    private Predicate<JsonObject> nameMatches(String kind, Req r) {
        String k = fold(r.s("keyword"));
        return o -> fold(nameOf(kind, o)).contains(k);
    }

    private static int num(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsInt(); }

    /** One page of a list: page (1-based) and num/limit (default 20). */
    private static <T> List<T> page(List<T> items, Req r) {
        int size = Math.max(1, r.i("num", r.i("limit", 20)));
        int from = (Math.max(1, r.i("page", 1)) - 1) * size;
        return from >= items.size() ? List.of() : items.subList(from, Math.min(items.size(), from + size));
    }

    private String img(String kind, int id) { return srv.baseUrl() + "img/" + kind + "/" + id + ".png"; }

    // ---------------------------------------------------------------- per-user state

    Set<Integer> favs(String userId, String kind) {
        return favourites.computeIfAbsent(userId, k -> new HashMap<>()).computeIfAbsent(kind, k -> new LinkedHashSet<>());
    }

    LinkedHashMap<Integer, Integer> watched(String userId, String kind) {
        return watched.computeIfAbsent(userId, k -> new HashMap<>()).computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    private static String uid(Req r) { JsonObject u = r.user(); return u == null ? null : str(u, "id"); }

    private void markWatched(Req r, String kind, int id) {
        String u = uid(r);
        if (u == null) return;
        LinkedHashMap<Integer, Integer> w = watched(u, kind);
        Integer bp = w.remove(id);
        w.put(id, bp == null ? 0 : bp);
    }

    private int favCount(String kind, int id) {
        int n = 0;
        for (Map<String, Set<Integer>> m : favourites.values()) if (m.getOrDefault(kind, Set.of()).contains(id)) n++;
        return n;
    }

    private int[] rating(String kind, int id) {
        Map<String, Integer> m = ratings.getOrDefault(kind + ":" + id, Map.of());
        int sum = 0;
        for (int v : m.values()) sum += v;
        return new int[]{m.size(), m.isEmpty() ? 0 : Math.round((float) sum / m.size())};
    }

    /** Items of a kind from a per-user id collection, newest first. */
    private List<JsonObject> fromIds(String kind, Iterable<Integer> ids, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (int id : ids) {
            for (JsonObject o : all(kind)) if (idOf(kind, o) == id && p.test(o)) out.add(0, o);
        }
        return out;
    }

    private JsonObject setFav(Req r, String kind, int id, Boolean add) {
        String u = str(r.needUser(), "id");
        find(kind, id);
        Set<Integer> f = favs(u, kind);
        boolean now = add == null ? !f.contains(id) : add;
        if (now) f.add(id); else f.remove(id);
        JsonObject d = new JsonObject();
        d.addProperty("FAVORITE", now ? 1 : 0);
        d.addProperty("FAV_COUNT", favCount(kind, id));
        return envelope(0, now ? "Đã thêm vào yêu thích." : "Đã xóa khỏi yêu thích.", d);
    }

    // ---------------------------------------------------------------- entitlement and links

    private boolean entitled(Req r, JsonObject item) {
        int need = num(item, item.has("REQUIRE_PRODUCT_ID") ? "REQUIRE_PRODUCT_ID" : "product_id");
        return need == 0 || num(item, "free") == 1 || srv.products(r.user()).contains(need);
    }

    /** Refuses play: 503 (log in) when not logged in, 716 (buy a package) otherwise. */
    private void requireEntitled(Req r, JsonObject item) {
        if (entitled(r, item)) return;
        if (r.user() == null) throw new ApiError(503, "Vui lòng đăng nhập để xem nội dung này.");
        int need = num(item, item.has("REQUIRE_PRODUCT_ID") ? "REQUIRE_PRODUCT_ID" : "product_id");
        JsonObject p = srv.product(need);
        throw new ApiError(716, "Nội dung thuộc " + (p == null ? "gói khác" : str(p, "product_name")) + ". Vui lòng đăng ký gói để xem.",
                packageInfo(r.user(), p));
    }

    /**
     * A 716 refusal's data: package_info {product_id, product_name, price, carrier_id (1
     * VinaPhone, 2 Mobifone, 0 none), btn_left, btn_right, package_list = that carrier's mobile
     * packages, package_group = that carrier as the one group of them}; empty when the product
     * is unknown.
     */
    private JsonObject packageInfo(JsonObject u, JsonObject p) {
        JsonObject d = new JsonObject(), pk = new JsonObject();
        if (p == null) return d;
        pk.addProperty("product_id", num(p, "product_id"));
        pk.addProperty("product_name", str(p, "product_name"));
        pk.addProperty("price", num(p, "price"));
        // the prompt's buttons, and the data packages of the subscriber's carrier (VinaPhone 1, Mobifone 2)
        int carrier = carrierOf(str(u, "mobile"));
        pk.addProperty("carrier_id", carrier);
        pk.addProperty("btn_left", "Để sau");
        pk.addProperty("btn_right", "Xem gói");
        JsonArray groups = new JsonArray();
        for (JsonElement c : srv.packages.getAsJsonArray("carriers"))
            if (num(c.getAsJsonObject(), "id") == carrier) groups.add(carrierGroup(c.getAsJsonObject(), 0));
        pk.add("package_list", groups.size() == 0 ? new JsonArray() : groups.get(0).getAsJsonObject().getAsJsonArray("list"));
        pk.add("package_group", groups);
        d.add("package_info", pk);
        return d;
    }

    /**
     * Channel play rules, in this order: the client's country (config client_country, the
     * stand-in for a geo-IP lookup; loopback has none) must be VN, else -99; a channel off air
     * (on_air 0) answers result 0 with play 0 and its message; not logged in and not entitled
     * → 503; a main package channel for a user holding another main package → 614 (upgrade); a
     * package sold by SMS (sms_number) for a VinaPhone subscriber (mobile 091/094/088/081-085)
     * → 713 with mobile_syntax/register_syntax; otherwise 716 with package_info.
     * Returns the channel's view when it is refused with play 0, else null.
     */
    private JsonObject channelRefusal(Req r, JsonObject c) {
        if (!"VN".equals(str(srv.config, "client_country").isEmpty() ? "VN" : str(srv.config, "client_country")))
            throw new ApiError(-99, "Dịch vụ chỉ hỗ trợ xem tại Việt Nam.");
        if (c.has("on_air") && num(c, "on_air") == 0) {
            JsonObject v = channelView(c, r);
            v.addProperty("play", 0);
            v.addProperty("message", "Kênh " + nameOf("channel", c) + " đang tạm ngừng phát sóng.");
            return v;
        }
        if (entitled(r, c)) return null;
        JsonObject u = r.user();
        if (u == null) throw new ApiError(503, "Vui lòng đăng nhập để xem kênh này.");
        JsonObject p = srv.product(num(c, "product_id"));
        boolean holdsMain = false;
        for (int id : srv.products(u)) { JsonObject h = srv.product(id); holdsMain |= h != null && num(h, "main") == 1; }
        if (p != null && num(p, "main") == 1 && holdsMain)
            throw new ApiError(614, "Kênh thuộc " + str(p, "product_name") + ". Vui lòng nâng cấp gói để xem.");
        if (p != null && num(p, "main") == 1 && !holdsMain && soldInApp(num(p, "product_id"), null)) {
            // a first main package is bought in the app's store: 800 with the QNet prompt's payment_info
            JsonObject pay = new JsonObject(), d = new JsonObject();
            pay.addProperty("btn_left", "Để sau");
            pay.addProperty("btn_right", "Mua gói");
            pay.addProperty("package_data", String.valueOf(num(p, "product_id")));
            d.add("payment_info", pay);
            throw new ApiError(800, "Kênh thuộc " + str(p, "product_name") + ". Vui lòng mua gói để xem.", d);
        }
        if (p != null && !str(p, "sms_number").isEmpty() && carrierOf(str(u, "mobile")) == 1)
        {
            JsonObject d = new JsonObject();
            d.addProperty("mobile_syntax", str(p, "sms_number"));
            d.addProperty("register_syntax", str(p, "sms_syntax"));
            throw new ApiError(713, "Soạn " + str(p, "sms_syntax") + " gửi " + str(p, "sms_number") + " để đăng ký " + str(p, "product_name") + ".", d);
        }
        throw new ApiError(716, "Kênh thuộc " + (p == null ? "gói khác" : str(p, "product_name")) + ". Vui lòng đăng ký gói để xem.", packageInfo(u, p));
    }

    /** The carrier of a mobile number by its prefix: VinaPhone 1, Mobifone 2, else 0. */
    private static int carrierOf(String mobile) {
        return mobile.matches("0(91|94|88|8[1-5])\\d+") ? 1 : mobile.matches("0(90|93|89|70|7[6-9])\\d+") ? 2 : 0;
    }

    /**
     * Whether the app's store sells the product (an iap group for sale with it as a child product),
     * under this SKU unless sku is null.
     */
    private boolean soldInApp(int productId, String sku) {
        for (JsonElement g : srv.packages.getAsJsonArray("iap"))
            if (num(g.getAsJsonObject(), "for_sale_iap") == 1)
                for (JsonElement c : g.getAsJsonObject().getAsJsonArray("child_product"))
                    if (num(c.getAsJsonObject(), "product_id") == productId && (sku == null || sku.equals(str(c.getAsJsonObject(), "iap_product_id")))) return true;
        return false;
    }

    /** Stream kinds whose links need the stream key ("rkey") of the session (BACKEND.md, Link encryption). */
    static final Set<String> RKEY_KINDS = Set.of("channel", "tstv", "tvod", "movie", "4k", "clip", "bluesea", "livestream");
    /** The key id of the DRM channels' content (in their manifest and its pssh box). */
    private static final String DRM_KID = "6d797476-6e65-742d-6b65-792d30303031";

    /** sessionId -> stream token: what a play answer's e carries encrypted and the stream link needs as rkey. */
    private final Map<String, String> streamTokens = new HashMap<>();

    String streamToken(String sessionId) {
        return streamTokens.computeIfAbsent(sessionId, k -> BackendServer.randomHex(16));
    }

    /**
     * Adds the plain link ("url") and its "e" to a play answer under the stream key rule: e holds
     * iv, the key part (keyField: "key" or "key_prefix", fresh per answer) and cipherField = the
     * session's stream token encrypted under (key part + suffix), the suffix being the string the
     * app's player code appends for this call. A DRM channel (drm = 1) gets a DASH link and
     * drm_data (type 2: licence URL on this server, which always refuses, and a playback token).
     */
    private JsonObject withStreamKey(JsonObject view, JsonObject item, Req r, String kind, int id, String extra,
                                     String keyField, String cipherField, String suffix) {
        Session s = r.session();
        boolean drm = num(item, "drm") == 1, limited = num(item, "drm") == 3;
        view.addProperty("url", srv.baseUrl() + "stream/" + (limited ? "qnet" : kind) + "/" + id + (drm ? ".mpd" : ".m3u8") + "?session=" + s.id + extra);
        String part = BackendServer.randomHex(8);
        String[] enc = BackendServer.encryptStreamKey(streamToken(s.id), part + suffix);
        JsonObject e = new JsonObject();
        e.addProperty("iv", enc[0]);
        e.addProperty(keyField, part);
        e.addProperty(cipherField, enc[1]);
        view.add("e", e);
        view.addProperty("server_time", BackendServer.now());
        if (drm) {
            JsonObject d = new JsonObject();
            d.addProperty("type", 2);
            d.addProperty("license_url", srv.baseUrl() + "drm/license");
            d.addProperty("device_id", s.manufacturerId);
            d.addProperty("playback_token", "pt-" + streamToken(s.id));
            view.add("drm_data", d);
        }
        if (limited) {   // type 3: the stream plays while the account holds a token of this server's csl/ session limiter
            JsonObject d = new JsonObject();
            d.addProperty("type", 3);
            d.addProperty("base_url", srv.baseUrl());
            d.addProperty("license_account", cslAccount(s));
            d.addProperty("channel_name", nameOf("channel", item));
            d.addProperty("channel_title", str(item, "mf_code"));
            d.addProperty("channel_type", "live");
            view.add("drm_data", d);
        }
        return view;
    }

    private static String cslAccount(BackendServer.Session s) {
        return "qnet-" + (s.userId != null ? s.userId : s.manufacturerId);
    }

    /**
     * What a stream link serves: an HLS playlist (a live window for channels and timeshift, else
     * one segment), its segment, a DASH manifest or a game page; null for an unknown session.
     */
    byte[] playlist(String path, Map<String, String> params) {
        synchronized (srv) {
            if (!srv.sessions.containsKey(params.getOrDefault("session", ""))) return null;
            String[] parts = path.split("/");
            if (parts.length > 1 && parts[1].equals("qnet") && !srv.cslLive(cslAccount(srv.sessions.get(params.get("session"))))) return null;
            if (parts.length > 1 && RKEY_KINDS.contains(parts[1]) && !path.endsWith(".mpd") && !path.endsWith(".mp4")
                    && !streamToken(params.get("session")).equals(params.getOrDefault("rkey", ""))) return null;
        }
        if (path.endsWith(".mpd")) {   // a DRM (Widevine) protected DASH manifest, a video and an audio set: playable only with a licence
            String base = "/" + path.replace(".mpd", "") + "/", q = "?session=" + params.get("session");
            // the Widevine pssh box (its data names the key id) that the player sends in its licence request
            String protection = "<ContentProtection schemeIdUri=\"urn:mpeg:dash:mp4protection:2011\" value=\"cenc\" cenc:default_KID=\"" + DRM_KID + "\"/>"
                    + "<ContentProtection schemeIdUri=\"urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed\"><cenc:pssh>"
                    + "AAAAMnBzc2gAAAAA7e+LqXnWSs6jyCfc1R0h7QAAABISEG15dHZuZXQta2V5LTAwMDE=</cenc:pssh></ContentProtection>";
            return ("<?xml version=\"1.0\"?>\n<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" xmlns:cenc=\"urn:mpeg:cenc:2013\" type=\"static\""
                    + " mediaPresentationDuration=\"PT10S\" minBufferTime=\"PT2S\" profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\"><Period>"
                    + "<AdaptationSet mimeType=\"video/mp4\" codecs=\"avc1.42c01e\">" + protection
                    + "<Representation id=\"v\" bandwidth=\"100000\" width=\"320\" height=\"180\"><BaseURL>" + base + "0.mp4" + q
                    + "</BaseURL><SegmentBase indexRange=\"0-0\"/></Representation></AdaptationSet>"
                    + "<AdaptationSet mimeType=\"audio/mp4\" codecs=\"mp4a.40.2\" lang=\"vi\">" + protection
                    + "<Representation id=\"a\" bandwidth=\"64000\" audioSamplingRate=\"44100\"><BaseURL>" + base + "1.mp4" + q
                    + "</BaseURL><SegmentBase indexRange=\"0-0\"/></Representation></AdaptationSet></Period></MPD>\n").getBytes(StandardCharsets.UTF_8);
        }
        if (path.endsWith(".html")) return ("<!DOCTYPE html><html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        if (path.endsWith(".aac")) {   // ten ADTS frame headers (AAC LC, 44.1 kHz, stereo), empty payloads: packed audio a player can prepare
            byte[] aac = new byte[10 * 64];
            for (int f = 0; f < aac.length; f += 64) {
                byte[] h = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, (byte) (64 >> 3), (byte) ((64 & 7) << 5 | 0x1F), (byte) 0xFC};
                System.arraycopy(h, 0, aac, f, h.length);
            }
            return aac;
        }
        boolean live = path.startsWith("stream/channel/") || path.startsWith("stream/tstv/");
        if (path.endsWith(".ts") && live) return liveSegment();
        if (live) {   // a live window: three 10 s segments ending now, moving on as time passes
            long seq = System.currentTimeMillis() / 10_000 - 3;
            StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + seq + "\n");
            for (long i = seq; i < seq + 3; i++)
                m.append("#EXTINF:10.0,\n/").append(path.replace(".m3u8", "")).append("/").append(i).append(".ts").append(segmentQuery(params)).append("\n");
            return m.toString().getBytes(StandardCharsets.UTF_8);
        }
        return ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:10.0,\n/"
                + path.replace(".m3u8", "") + "/0.aac" + segmentQuery(params) + "\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8);
    }

    /** A segment link's query: the playlist's session and rkey. */
    private static String segmentQuery(Map<String, String> params) {
        return "?session=" + params.get("session") + (params.containsKey("rkey") ? "&rkey=" + params.get("rkey") : "");
    }

    /**
     * A live segment a player can prepare: MPEG-TS with a PAT and a PMT naming one ID3 metadata
     * stream (no samples), so the stream has a track and plays as silence.
     */
    private static byte[] liveSegment() {
        byte[] pat = {0x00, (byte) 0xB0, 0x0D, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00, 0x00, 0x01, (byte) 0xF0, 0x00};
        byte[] pmt = {0x02, (byte) 0xB0, 0x12, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00, (byte) 0xFF, (byte) 0xFF, (byte) 0xF0, 0x00,
                0x15, (byte) 0xE1, 0x00, (byte) 0xF0, 0x00};
        byte[] out = new byte[188 * 2];
        java.util.Arrays.fill(out, (byte) 0xFF);
        tsSection(out, 0, 0x0000, pat);
        tsSection(out, 188, 0x1000, pmt);
        return out;
    }

    /** Writes one TS packet at off on pid carrying the PSI section and its CRC-32 (MPEG-2). */
    private static void tsSection(byte[] out, int off, int pid, byte[] section) {
        out[off] = 0x47; out[off + 1] = (byte) (0x40 | (pid >> 8)); out[off + 2] = (byte) pid; out[off + 3] = 0x10; out[off + 4] = 0;
        System.arraycopy(section, 0, out, off + 5, section.length);
        int crc = 0xFFFFFFFF;
        for (byte b : section) {
            crc ^= (b & 0xFF) << 24;
            for (int i = 0; i < 8; i++) crc = crc < 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
        }
        for (int i = 0; i < 4; i++) out[off + 5 + section.length + i] = (byte) (crc >>> (24 - 8 * i));
    }

    // ---------------------------------------------------------------- views

    private JsonObject strip(JsonObject o) {
        JsonObject c = o.deepCopy();
        for (String k : new String[]{"free", "episodes", "schedule", "start_offset_min", "duration_min"}) c.remove(k);
        return c;
    }

    private JsonObject channelView(JsonObject c, Req r) {
        JsonObject v = strip(c);
        int id = idOf("channel", c);
        v.addProperty("thumbnail_smartphone", img("channel", id));
        if (v.has("player_logo_config")) for (JsonElement l : v.getAsJsonArray("player_logo_config")) l.getAsJsonObject().addProperty("image_url", img("logo", id));
        v.addProperty("type_id", "1");
        v.addProperty("provider_id", "1");
        v.addProperty("product_plugin_id_new", String.valueOf(num(c, "product_id")));
        boolean can = entitled(r, c);
        v.addProperty("play", can ? 1 : 0);
        if (!can) v.addProperty("message", r.user() == null ? "Vui lòng đăng nhập để xem kênh này." : "Kênh thuộc gói khác. Vui lòng đăng ký gói để xem.");
        return v;
    }

    private JsonObject movieView(String kind, JsonObject m, Req r) {
        JsonObject v = strip(m);
        int id = idOf(kind, m);
        String u = uid(r);
        v.addProperty("MOVIE_VER_POSTER", img(kind, id));
        v.addProperty("MOVIE_HOR_POSTER", img(kind, id));
        v.addProperty("FAVORITE", u != null && favs(u, kind).contains(id) ? 1 : 0);
        v.addProperty("FAV_COUNT", favCount(kind, id));
        int[] rt = rating(kind, id);
        v.addProperty("RATE_COUNT", rt[0]);
        v.addProperty("RATE_VALUE", rt[1]);
        v.addProperty("break_point", u == null ? 0 : watched(u, kind).getOrDefault(id, 0));
        JsonArray parts = new JsonArray();
        for (int p = 1; p <= Math.max(1, num(m, "episodes")); p++) {
            JsonObject pm = new JsonObject();
            pm.addProperty("MOVIE_ID", String.valueOf(id));
            pm.addProperty("PARTITION", p);
            pm.addProperty("QUALITY", "HD");
            parts.add(pm);
        }
        v.add("PARTITION", parts);
        return v;
    }

    private JsonObject clipView(JsonObject c, Req r) {
        JsonObject v = strip(c);
        int id = idOf("clip", c);
        String u = uid(r);
        v.addProperty("CONTENT_HOR_POSTER", img("clip", id));
        v.addProperty("FAVORITE", u != null && favs(u, "clip").contains(id) ? 1 : 0);
        v.addProperty("FAV_COUNT", favCount("clip", id));
        int[] rt = rating("clip", id);
        v.addProperty("RATE_COUNT", rt[0]);
        v.addProperty("RATE_VALUE", rt[1]);
        v.addProperty("break_point", u == null ? 0 : watched(u, "clip").getOrDefault(id, 0));
        JsonArray parts = new JsonArray();
        for (int p = 1; p <= Math.max(1, num(c, "episodes")); p++) {
            JsonObject pm = new JsonObject();
            pm.addProperty("CONTENT_ID", String.valueOf(id));
            pm.addProperty("SERIES_PARTITION", p);
            pm.addProperty("SERIES_QUALITY", "HD");
            parts.add(pm);
        }
        v.add("PARTITION", parts);
        return v;
    }

    private long[] liveWindow(JsonObject l) {
        long start = started + num(l, "start_offset_min") * 60_000L;
        return new long[]{start, start + num(l, "duration_min") * 60_000L};
    }

    /** Moves a livestream's window to start at the given time (to the minute); its length stays. */
    void startLivestreamAt(int id, long startMillis) {
        find("livestream", id).addProperty("start_offset_min", Math.round((startMillis - started) / 60_000.0));
    }

    private JsonObject liveView(JsonObject l, Req r) {
        JsonObject v = strip(l);
        int id = idOf("livestream", l);
        String u = uid(r);
        long[] w = liveWindow(l);
        long now = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat(BackendServer.DATE_TIME, Locale.ENGLISH);
        v.addProperty("CONTENT_HOR_POSTER", img("livestream", id));
        v.addProperty("START_TIME", f.format(new Date(w[0])));
        v.addProperty("END_TIME", f.format(new Date(w[1])));
        int live = num(l, "VOD_TYPE") == 1 && now >= w[0] && now < w[1] ? 1 : 0;
        v.addProperty("IS_LIVE", live);
        v.addProperty("is_live", live);
        // 0 not started, 1 on air, 2 ended
        v.addProperty("status", now < w[0] ? 0 : now < w[1] ? 1 : 2);
        v.addProperty("FAVORITE", u != null && favs(u, "livestream").contains(id) ? 1 : 0);
        v.addProperty("FAV_COUNT", favCount("livestream", id));
        int[] rt = rating("livestream", id);
        v.addProperty("RATING_COUNT", rt[0]);
        v.addProperty("RATING_VALUE", rt[1]);
        return v;
    }

    private JsonObject infoView(String kind, JsonObject o, Req r) {
        JsonObject v = strip(o);
        int id = idOf(kind, o);
        String u = uid(r);
        v.addProperty("CONTENT_VER_POSTER", img(kind, id));
        v.addProperty("CONTENT_HOR_POSTER", img(kind, id));
        v.addProperty("IS_FAV", u != null && favs(u, kind).contains(id) ? 1 : 0);
        v.addProperty("FAV_COUNT", favCount(kind, id));
        int[] rt = rating(kind, id);
        v.addProperty("RATING_COUNT", rt[0]);
        v.addProperty("RATING_VALUE", rt[1]);
        return v;
    }

    private JsonObject view(String kind, JsonObject o, Req r) {
        switch (kind) {
            case "channel": return channelView(o, r);
            case "movie": case "4k": return movieView(kind, o, r);
            case "clip": return clipView(o, r);
            case "livestream": return liveView(o, r);
            default: return infoView(kind, o, r);
        }
    }

    private JsonArray views(String kind, List<JsonObject> items, Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(view(kind, o, r));
        return a;
    }

    private JsonObject list(String kind, List<JsonObject> items, Req r) { return ok(views(kind, page(items, r), r)); }

    /** The items behind a home category's list_url, as Channel rows. */
    JsonArray homeItems(String kind, int limit, Req r) {
        JsonArray out = new JsonArray();
        int typeOf = Map.of("channel", 1, "movie", 2, "clip", 4, "livestream", 33).getOrDefault(kind, 0);
        for (JsonObject o : all(kind)) {
            if (out.size() >= limit) break;
            JsonObject v = view(kind, o, r), c = new JsonObject();
            int id = idOf(kind, o);
            c.addProperty("id", id);
            c.addProperty("content_id", id);
            c.addProperty("name", nameOf(kind, o));
            c.addProperty("title", nameOf(kind, o));
            c.addProperty("image_url", img(kind, id));
            c.addProperty("type", typeOf);
            c.addProperty("content_type", typeOf);
            c.addProperty("live_status", num(v, "is_live"));
            c.addProperty("time_shift", num(o, "tstv_play"));
            out.add(c);
        }
        return out;
    }

    // ---------------------------------------------------------------- channels

    private List<String[]> programmes(JsonObject c) {
        List<String[]> out = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("schedule")) out.add(new String[]{e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString()});
        return out;
    }

    private static long at(String date, String hhmm) {
        try { return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(date + " " + hhmm).getTime(); }
        catch (ParseException e) { throw new ApiError(1, "Ngày giờ không hợp lệ."); }
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
    }

    /** Days from today to the date (negative in the past); rejects a malformed date. */
    private static int daysFromToday(String date) {
        for (int d = -60; d <= 60; d++) if (day(d).equals(date)) return d;
        throw new ApiError(1, "Ngày không hợp lệ.");
    }

    private void channelRoutes() {
        route("channel/category-v2", r -> {
            r.session();
            return ok(ch.getAsJsonArray("categories").deepCopy());
        });
        route("channel/list", r -> {
            r.session();
            String cate = r.s("cate_id", "category_id");
            return ok(views("channel", filter("channel", c -> (cate.isEmpty() || List.of(str(c, "list_id").split(",")).contains(cate))
                    && nameMatches("channel", r).test(c)), r));
        });
        route("channel/detail-v2", r -> {
            r.session();
            JsonObject v = channelView(find("channel", r, "channel_id", "content_id"), r);
            // a channel the user may not play: its refusal is the answer's message, which the app shows
            return num(v, "play") == 1 ? ok(v) : envelope(0, str(v, "message"), v);
        });
        route("channel/play-v2", r -> {
            JsonObject c = find("channel", r, "channel_id", "content_id");
            JsonObject off = channelRefusal(r, c);
            if (off != null) return envelope(0, str(off, "message"), off);
            markWatched(r, "channel", idOf("channel", c));
            for (String which : new String[]{"kplus", "vtvcab"})   // the newest viewer holds the account's lock
                if (num(c, "is_" + which) == 1 && r.user() != null) locks.put(which + ":" + str(r.needUser(), "id"), new Object[]{r.session().id, System.currentTimeMillis()});
            return ok(withStreamKey(channelView(c, r), c, r, "channel", idOf("channel", c), "&quality=" + r.i("quality", 1),
                    "key_prefix", "encoded_key", "LINK_KEY_SUFFIX"));
        });
        route("channel/play-tstv-v2", r -> {
            JsonObject c = find("channel", r, "channel_id", "content_id");
            if (channelRefusal(r, c) != null) throw new ApiError(1, "Kênh đang tạm ngừng phát sóng.");
            if (num(c, "tstv_play") <= 0) throw new ApiError(1, "Kênh không hỗ trợ xem lại tức thời.");
            return ok(withStreamKey(channelView(c, r), c, r, "tstv", idOf("channel", c), "&shift=" + r.i("duration", 0),
                    "key_prefix", "encoded_key", "LINK_KEY_SUFFIX"));
        });
        route("channel/tvod", r -> {
            r.session();
            JsonArray out = new JsonArray();
            long now = System.currentTimeMillis();
            for (JsonObject c : filter("channel", c -> num(c, "tvod") > 0)) {
                String[] cur = null;
                for (String[] p : programmes(c)) if (at(day(0), p[0]) <= now) cur = p;
                JsonObject t = new JsonObject(), s = new JsonObject();
                t.addProperty("channel_id", idOf("channel", c));
                t.addProperty("channel_name", nameOf("channel", c));
                t.addProperty("image_url", img("channel", idOf("channel", c)));
                s.addProperty("time", cur == null ? "" : cur[0]);
                s.addProperty("title", cur == null ? "" : cur[1]);
                t.add("schedule", s);
                if (cur != null) t.addProperty("content", cur[1]);
                out.add(t);
            }
            return ok(out);
        });
        route("channel/schedule", r -> {
            r.session();
            JsonObject c = find("channel", r, "channel_id");
            String date = r.s("date").isEmpty() ? day(0) : r.s("date");
            int d = daysFromToday(date);
            int back = Math.max(num(c, "tvod"), num(c, "tvod_play"));
            if (d < -back || d > 1) throw new ApiError(1, "Không có lịch phát sóng cho ngày " + date + ".");
            List<String[]> ps = programmes(c);
            long now = System.currentTimeMillis();
            JsonArray items = new JsonArray();
            for (int i = 0; i < ps.size(); i++) {
                long start = at(date, ps.get(i)[0]);
                long end = i + 1 < ps.size() ? at(date, ps.get(i + 1)[0]) : start + (at(date, "23:59") - start) + 60_000;
                JsonObject it = new JsonObject();
                it.addProperty("time", ps.get(i)[0]);
                it.addProperty("title", ps.get(i)[1]);
                it.addProperty("status", now >= end ? (-d <= num(c, "tvod_play") ? "PLAYED" : "LOCKED") : now >= start ? "PLAYING" : "PENDING");
                items.add(it);
            }
            JsonObject o = new JsonObject();
            o.addProperty("channel_id", idOf("channel", c));
            o.addProperty("mf_code", str(c, "mf_code"));
            o.addProperty("channel_name", nameOf("channel", c));
            o.addProperty("tvod", num(c, "tvod"));
            o.addProperty("tvod_play", num(c, "tvod_play"));
            o.addProperty("thumbnail_smartphone", img("channel", idOf("channel", c)));
            o.addProperty("schedule_date", date);
            o.add("schedule", items);
            return ok(o);
        });
        route("channel/play-tvod-v2", r -> {
            JsonObject c = find("channel", r, "channel_id", "content_id");
            if (channelRefusal(r, c) != null) throw new ApiError(1, "Kênh đang tạm ngừng phát sóng.");
            String date = r.s("date").isEmpty() ? day(0) : r.s("date");
            if (date.matches("\\d{6}")) date = "20" + date.substring(0, 2) + "-" + date.substring(2, 4) + "-" + date.substring(4);   // the app's yyMMdd
            String start = r.s("start_time", "time");
            if (start.matches("\\d{4}")) start = start.substring(0, 2) + ":" + start.substring(2);   // the app's HHmm
            if (!start.matches("\\d{1,2}:\\d{2}(:\\d{2})?")) throw new ApiError(1, "Thiếu giờ bắt đầu chương trình.");
            int d = daysFromToday(date);
            if (-d > num(c, "tvod_play") || at(date, start.substring(0, 5)) > System.currentTimeMillis())
                throw new ApiError(1, "Chương trình chưa có hoặc đã hết hạn xem lại.");
            return ok(withStreamKey(channelView(c, r), c, r, "tvod", idOf("channel", c), "&date=" + date + "&start=" + start.substring(0, 5),
                    "key", "encoded", "YOUR_LINK_KEY_SALT"));
        });
        route("channel/kplus-redis", r -> singleViewer(r, "kplus"));
        route("channel/vtvcab-redis", r -> singleViewer(r, "vtvcab"));
        route("channel/kplus-validate", r -> {
            JsonObject u = r.needUser();
            viewerChecks.add("kplus-validate " + str(u, "id"));
            if (!srv.products(u).contains(3)) throw new ApiError(716, "Tài khoản chưa đăng ký gói K+.");
            JsonObject d = new JsonObject();
            d.addProperty("time_validate", srv.config.get("kplus_timeout").getAsInt());
            return ok(d);
        });
    }

    /**
     * K+ / VTVcab single-viewer rule: one device per account may watch. action update/check
     * holds or checks the lock (another device holding it within the timeout answers 721),
     * reset (or clear_state_vtvcab=1) releases it.
     */
    private JsonObject singleViewer(Req r, String which) {
        Session s = r.session();
        JsonObject u = r.needUser();
        String key = which + ":" + str(u, "id");
        long now = System.currentTimeMillis(), timeout = srv.config.get(which + "_timeout").getAsInt() * 2000L;   // a viewer that missed a check has gone
        Object[] lock = locks.get(key);
        boolean otherHolds = lock != null && !lock[0].equals(s.id) && now - (Long) lock[1] < timeout;
        String action = r.s("action").isEmpty() ? ("1".equals(r.s("clear_state_vtvcab")) ? "reset" : "update") : r.s("action");
        viewerChecks.add(which + "-redis " + action + " " + s.manufacturerId);
        if (action.equals("reset")) {
            if (lock != null && lock[0].equals(s.id)) locks.remove(key);
            return ok(null);
        }
        if (otherHolds) throw new ApiError(721, "Tài khoản đang xem trên thiết bị khác.");
        if (action.equals("update")) locks.put(key, new Object[]{s.id, now});
        if (which.equals("vtvcab")) return ok(null);
        JsonObject fp = new JsonObject(), d = new JsonObject();
        fp.addProperty("isShow", 1);
        fp.addProperty("showTime", 10);
        fp.addProperty("topNormal", 50);
        fp.addProperty("type", 2);
        fp.addProperty("textSize", 14);
        fp.addProperty("ipClient", "127.0.0.1");
        d.add("finger_print", fp);
        return ok(d);
    }

    // ---------------------------------------------------------------- movies, 4K, ratings

    private Predicate<JsonObject> movieType(String t) {
        switch (t) {
            case "single": return m -> num(m, "TYPE_ID") == 1;
            case "series": return m -> num(m, "TYPE_ID") == 2;
            case "free": return m -> num(m, "free") == 1;
            case "fee": return m -> num(m, "free") == 0;
            default: return m -> true;
        }
    }

    private static final Map<String, String> RATE_KINDS = Map.of("1", "channel", "2", "movie", "36", "4k", "4", "clip",
            "33", "livestream", "34", "bluesea", "16", "bluesea", "35", "bluesea");

    private String rateKind(Req r) {
        String k = RATE_KINDS.get(r.s("content_type"));
        if (k == null) throw new ApiError(1, "content_type không hợp lệ.");
        return k;
    }

    private JsonObject movieList(String kind, Req r, Predicate<JsonObject> p) { return list(kind, filter(kind, p), r); }

    private void movieRoutes() {
        route("movie/home", r -> {
            r.session();
            Predicate<JsonObject> t = movieType(r.s("type", "movie_type"));
            JsonArray out = new JsonArray();
            for (JsonElement e : mv.getAsJsonArray("categories")) {
                JsonObject cat = e.getAsJsonObject().deepCopy();
                int id = num(cat, "category_id");
                List<JsonObject> ms = filter("movie", m -> num(m, "CATE_ID") == id && t.test(m));
                if (ms.isEmpty()) continue;
                cat.add("movie", views("movie", ms, r));
                out.add(cat);
            }
            return ok(out);
        });
        route("movie/list", r -> {
            r.session();
            int cate = r.i("category_id", r.i("cate_id", 0));
            Predicate<JsonObject> t = movieType(r.s("movie_type", "type"));
            return movieList("movie", r, m -> (cate == 0 || num(m, "CATE_ID") == cate) && t.test(m));
        });
        route("banner", r -> {
            r.session();
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : mv.getAsJsonArray("banner")) out.add(find("movie", e.getAsInt()));
            return ok(views("movie", out, r));
        });
        route("movie/detail", r -> { r.session(); return ok(movieView("movie", find("movie", r, "movie_id", "content_id"), r)); });
        route("movie/related", r -> {
            r.session();
            JsonObject m = find("movie", r, "movie_id", "content_id");
            return movieList("movie", r, o -> num(o, "CATE_ID") == num(m, "CATE_ID") && o != m);
        });
        route("movie/free", r -> { r.session(); return movieList("movie", r, movieType("free")); });
        route("movie/search", r -> { r.session(); return movieList("movie", r, nameMatches("movie", r)); });
        route("movie/search-free", r -> { r.session(); return movieList("movie", r, nameMatches("movie", r).and(movieType("free"))); });
        route("movie/play-v2", r -> play("movie", r));
        route("movie/watched-plugin", r -> list("movie", fromIds("movie", watched(str(r.needUser(), "id"), "movie").keySet(), movieType("fee")), r));
        route("movie/watched-free", r -> list("movie", fromIds("movie", watched(str(r.needUser(), "id"), "movie").keySet(), movieType("free")), r));
        route("movie/favorite", r -> list("movie", fromIds("movie", favs(str(r.needUser(), "id"), "movie"), m -> true), r));
        route("movie/add-favorite", r -> setFav(r, "movie", idOf("movie", find("movie", r, "movie_id", "content_id")), true));
        route("movie/remove-favorite", r -> setFav(r, "movie", idOf("movie", find("movie", r, "movie_id", "content_id")), false));
        route("movie/break-point", r -> breakPoint(r, "movie", "movie_id", "content_id"));

        route("4k/list", r -> { r.session(); return movieList("4k", r, nameMatches("4k", r)); });
        route("4k/detail", r -> { r.session(); return ok(movieView("4k", find("4k", r, "movie_id", "content_id"), r)); });
        route("4k/related-list", r -> {
            r.session();
            JsonObject m = find("4k", r, "movie_id", "content_id");
            return movieList("4k", r, o -> o != m);
        });
        route("4k/play", r -> play("4k", r));
        route("4k/recent-list", r -> list("4k", fromIds("4k", watched(str(r.needUser(), "id"), "4k").keySet(), m -> true), r));
        route("4k/fav-list", r -> list("4k", fromIds("4k", favs(str(r.needUser(), "id"), "4k"), m -> true), r));
        route("4k/fav-add", r -> setFav(r, "4k", idOf("4k", find("4k", r, "movie_id", "content_id")), true));
        route("4k/fav-remove", r -> setFav(r, "4k", idOf("4k", find("4k", r, "movie_id", "content_id")), false));

        route("rating/get", r -> {
            r.session();
            String kind = rateKind(r);
            int id = r.i("content_id", -1);
            find(kind, id);
            String u = uid(r);
            Integer mine = u == null ? null : ratings.getOrDefault(kind + ":" + id, Map.of()).get(u);
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.addProperty("data", String.valueOf(mine == null ? 0 : mine));
            return o;
        });
        route("rating/rate", r -> {
            String u = str(r.needUser(), "id");
            String kind = rateKind(r);
            int id = r.i("content_id", -1);
            find(kind, id);
            int v = r.i("rating_value", 0);
            if (v < 1 || v > 5) throw new ApiError(1, "Đánh giá phải từ 1 đến 5 sao.");
            ratings.computeIfAbsent(kind + ":" + id, k -> new HashMap<>()).put(u, v);
            JsonObject o = new JsonObject();
            o.addProperty("result", 0);
            o.addProperty("data", String.valueOf(rating(kind, id)[1]));
            return o;
        });
    }

    /** A play answer for a movie, 4K title, clip or Bluesea item: entitlement, link, history. */
    private JsonObject play(String kind, Req r) {
        JsonObject o = find(kind, r, "movie_id", "clip_id", "content_id");
        requireEntitled(r, o);
        int id = idOf(kind, o), part = Math.max(1, r.i("partition", 1));
        if (num(o, "episodes") > 0 && part > num(o, "episodes")) throw new ApiError(1, "Tập phim không tồn tại.");
        markWatched(r, kind, id);
        // the key field, cipher field and suffix the player code reads for this kind (BACKEND.md, Link encryption)
        String[] rule = kind.equals("movie") ? new String[]{"key", "cipher_text", "<LINK_KEY_SUFFIX>"}
                : kind.equals("bluesea") ? new String[]{"key", "link", "QumyveJTb"}
                : new String[]{"key_prefix", "encrypted_text", "YOUR_KEY_SUFFIX"};   // 4k, clip
        return ok(withStreamKey(view(kind, o, r), o, r, kind, id, "&partition=" + part, rule[0], rule[1], rule[2]));
    }

    private JsonObject breakPoint(Req r, String kind, String... idParams) {
        String u = str(r.needUser(), "id");
        int id = idOf(kind, find(kind, r, idParams));
        int bp = r.i("break_point", r.i("time", r.i("duration", 0)));
        watched(u, kind).remove(id);
        watched(u, kind).put(id, bp);
        return ok(view(kind, find(kind, id), r));
    }

    // ---------------------------------------------------------------- clips

    private static Predicate<JsonObject> product(int pid) { return c -> num(c, "product_id") == pid; }

    private List<JsonObject> clipHistory(Req r, boolean favouritesList, int pid) {
        String u = str(r.needUser(), "id");
        return fromIds("clip", favouritesList ? favs(u, "clip") : watched(u, "clip").keySet(), product(pid));
    }

    private void clipRoutes() {
        route("clip/list", r -> {
            r.session();
            int cate = r.i("cate_id", 0);
            return list("clip", filter("clip", product(0).and(c -> cate == 0 || num(c, "CATE_ID") == cate)), r);
        });
        route("clip/detail", r -> { r.session(); return ok(clipView(find("clip", r, "clip_id", "content_id"), r)); });
        route("clip/play-v2", r -> play("clip", r));
        route("clip/related", r -> {
            r.session();
            JsonObject c = find("clip", r, "clip_id", "content_id");
            return list("clip", filter("clip", o -> o != c && num(o, "product_id") == num(c, "product_id") && num(o, "CATE_ID") == num(c, "CATE_ID")), r);
        });
        route("clip/search", r -> { r.session(); return list("clip", filter("clip", nameMatches("clip", r)), r); });
        // the app adds and removes a clip favourite with the same call: it toggles
        route("clip/add-favorite", r -> setFav(r, "clip", idOf("clip", find("clip", r, "clip_id", "content_id")), null));
        route("clip/favorite-clip", r -> list("clip", clipHistory(r, true, 0), r));
        route("clip/favorite", r -> list("clip", clipHistory(r, true, 11), r));
        route("clip/favorite-edu", r -> list("clip", clipHistory(r, true, 10), r));
        route("clip/watched", r -> list("clip", clipHistory(r, false, 0), r));
        route("clip/watched-news", r -> list("clip", clipHistory(r, false, 11), r));
        route("clip/watched-edu", r -> list("clip", clipHistory(r, false, 10), r));
        route("clip/break-point", r -> breakPoint(r, "clip", "clip_id", "content_id"));
    }

    // ---------------------------------------------------------------- livestreams

    private JsonObject livePlay(Req r, int vodType) {
        JsonObject l = find("livestream", r, "content_id");
        requireEntitled(r, l);
        long[] w = liveWindow(l);
        long now = System.currentTimeMillis();
        if (vodType == 1 && now < w[0]) throw new ApiError(1, "Sự kiện chưa bắt đầu.");
        if (vodType == 1 && now >= w[1] && num(l, "VOD_TYPE") == 1) throw new ApiError(1, "Sự kiện đã kết thúc.");
        markWatched(r, "livestream", idOf("livestream", l));
        // live and tstv: e.key + YOUR_LINK_KEY_SALT in encoded; vod: e.key + <LINK_KEY_SUFFIX> in cipher_text
        return ok(vodType == 2 ? withStreamKey(liveView(l, r), l, r, "livestream", idOf("livestream", l), "&mode=2", "key", "cipher_text", "<LINK_KEY_SUFFIX>")
                : withStreamKey(liveView(l, r), l, r, "livestream", idOf("livestream", l), "&mode=" + vodType, "key", "encoded", "YOUR_LINK_KEY_SALT"));
    }

    private void livestreamRoutes() {
        route("livestream/list", r -> { r.session(); return list("livestream", all("livestream"), r); });
        route("livestream/related", r -> {
            r.session();
            JsonObject l = find("livestream", r, "content_id");
            return list("livestream", filter("livestream", o -> o != l), r);
        });
        route("livestream/get-info", r -> { r.session(); return ok(liveView(find("livestream", r, "content_id"), r)); });
        route("livestream/get-status", r -> { r.session(); return ok(liveView(find("livestream", r, "content_id"), r)); });
        route("livestream/live-play-v2", r -> livePlay(r, 1));
        route("livestream/tstv-play-v2", r -> livePlay(r, 3));
        route("livestream/vod-play-v2", r -> livePlay(r, 2));
        route("livestream/fav-add", r -> {
            JsonObject res = setFav(r, "livestream", idOf("livestream", find("livestream", r, "content_id")), true);
            JsonObject o = new JsonObject();   // SimpleResponse
            o.addProperty("result", 0);
            o.addProperty("data", res.get("message").getAsString());
            return o;
        });
        route("livestream/fav-remove", r -> setFav(r, "livestream", idOf("livestream", find("livestream", r, "content_id")), false));
        route("livestream/fav-list", r -> list("livestream", fromIds("livestream", favs(str(r.needUser(), "id"), "livestream"), o -> true), r));
    }

    // ---------------------------------------------------------------- product (education, news, hot, free, bundles)

    private JsonObject productGroup(int pid) {
        for (JsonElement e : cl.getAsJsonArray("products")) if (num(e.getAsJsonObject(), "product_id") == pid) return e.getAsJsonObject();
        throw new ApiError(1, "Sản phẩm không tồn tại.");
    }

    private JsonObject packageItem(JsonObject p) {
        JsonObject o = p.deepCopy();
        o.remove("carrier_id");
        return o;
    }

    private void productRoutes() {
        route("product/hot", r -> {
            r.session();
            JsonArray out = new JsonArray();
            for (JsonElement e : cl.getAsJsonArray("products")) {
                JsonObject h = e.getAsJsonObject().deepCopy();
                h.remove("cates");
                out.add(h);
            }
            return ok(out);
        });
        route("product/cate", r -> { r.session(); return ok(productGroup(r.i("product_id", -1)).getAsJsonArray("cates").deepCopy()); });
        route("product/banner-movie", r -> {
            r.session();
            productGroup(r.i("product_id", 12));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : mv.getAsJsonArray("banner")) out.add(find("movie", e.getAsInt()));
            return ok(views("movie", out, r));
        });
        route("product/movie-list", r -> {
            r.session();
            int cate = r.i("cate_id", 0);
            return movieList("movie", r, m -> cate == 0 || num(m, "CATE_ID") == cate);
        });
        route("product/banner-clip", r -> {
            r.session();
            int pid = r.i("product_id", 10);
            List<JsonObject> cs = filter("clip", product(pid));
            return ok(views("clip", cs.subList(0, Math.min(3, cs.size())), r));
        });
        route("product/clip-list", r -> {
            r.session();
            int cate = r.i("cate_id", 0), pid = r.i("product_id", 0);
            return list("clip", filter("clip", c -> (pid == 0 || num(c, "product_id") == pid) && (cate == 0 || num(c, "CATE_ID") == cate)), r);
        });
        route("product/parent-cate-clip-list", r -> {
            r.session();
            int pid = r.i("product_id", 10), cate = r.i("cate_id", 0);
            JsonArray out = new JsonArray();
            for (JsonElement e : productGroup(pid).getAsJsonArray("cates")) {
                JsonObject cat = e.getAsJsonObject(), o = new JsonObject();
                if (cate != 0 && num(cat, "CATE_ID") != cate) continue;
                o.addProperty("CATE_ID", String.valueOf(num(cat, "CATE_ID")));
                o.addProperty("CATE_NAME", str(cat, "CATE_NAME"));
                JsonArray items = new JsonArray();
                for (JsonObject c : page(filter("clip", product(pid).and(c -> num(c, "CATE_ID") == num(cat, "CATE_ID"))), r)) {
                    JsonObject s = new JsonObject();
                    s.add("CONTENT_ID", c.get("CONTENT_ID"));
                    s.add("CONTENT_NAME", c.get("CONTENT_NAME"));
                    s.addProperty("CONTENT_HOR_POSTER", img("clip", idOf("clip", c)));
                    s.add("PROVIDER_ID", c.get("PROVIDER_ID"));
                    s.add("TYPE_ID", c.get("TYPE_ID"));
                    items.add(s);
                }
                o.add("CONTENT_LIST", items);
                out.add(o);
            }
            return ok(out);
        });
        route("product/free-cate", r -> { r.session(); return ok(cl.getAsJsonArray("free_cates").deepCopy()); });
        route("product/free-movie-list", r -> { r.session(); return movieList("movie", r, movieType("free")); });
        route("product/free-clip-list", r -> { r.session(); return list("clip", filter("clip", c -> num(c, "free") == 1 && num(c, "product_id") == 0), r); });
        route("product/data-bundle", r -> {
            r.session();
            JsonArray out = new JsonArray();
            for (JsonElement e : srv.packages.getAsJsonArray("mobile_packages")) out.add(packageItem(e.getAsJsonObject()));
            return ok(out);
        });
        route("product/group-bundle", r -> {
            r.session();
            JsonArray out = new JsonArray();
            for (JsonElement c : srv.packages.getAsJsonArray("carriers")) out.add(carrierGroup(c.getAsJsonObject(), 0));
            return ok(out);
        });
    }

    /** A carrier's data packages (of product pid only, unless pid is 0) as a group {group_id, group_name, list}. */
    private JsonObject carrierGroup(JsonObject carrier, int pid) {
        JsonObject g = new JsonObject();
        JsonArray items = new JsonArray();
        for (JsonElement e : srv.packages.getAsJsonArray("mobile_packages")) {
            JsonObject p = e.getAsJsonObject();
            if (num(p, "carrier_id") == num(carrier, "id") && (pid == 0 || num(p, "product_id") == pid)) items.add(packageItem(p));
        }
        g.add("group_id", carrier.get("id"));
        g.add("group_name", carrier.get("name"));
        g.add("list", items);
        return g;
    }

    /**
     * A copy of a packages.json list, each entry with its picture (img of kind and its id) under
     * field: the carriers' logos, which are all that the 3G screens' carrier buttons show, and the
     * promotions' cards.
     */
    private JsonArray withPictures(String list, String field, String kind) {
        JsonArray out = srv.packages.getAsJsonArray(list).deepCopy();
        for (JsonElement e : out) e.getAsJsonObject().addProperty(field, img(kind, num(e.getAsJsonObject(), "id")));
        return out;
    }

    // ---------------------------------------------------------------- Bluesea and karaoke

    private void blueseaRoutes() {
        route("bluesea/home", r -> { r.session(); return ok(mu.getAsJsonArray("bluesea_home").deepCopy()); });
        route("bluesea/cate-v2", r -> {
            r.session();
            int parent = r.i("cate_id", 0), type = r.i("type_id", 0);
            JsonArray out = new JsonArray();
            for (JsonElement e : mu.getAsJsonArray("bluesea_cates")) {
                JsonObject c = e.getAsJsonObject();
                if ((parent != 0 && num(c, "parent") != parent) || (type != 0 && num(c, "TYPE_ID") != type)) continue;
                JsonObject o = c.deepCopy();
                o.remove("parent");
                o.add("LIST_CONTENT", views("bluesea", page(filter("bluesea", b -> num(b, "CATE_ID") == num(c, "CATE_ID")), r), r));
                out.add(o);
            }
            return ok(out);
        });
        route("bluesea/list-v2", r -> {
            r.session();
            int cate = r.i("cate_id", 0), type = r.i("type_id", 0);
            // a home category (bluesea/home) holds the items of its sub-categories
            Set<Integer> cates = new HashSet<>(List.of(cate));
            for (JsonElement e : mu.getAsJsonArray("bluesea_cates"))
                if (num(e.getAsJsonObject(), "parent") == cate) cates.add(num(e.getAsJsonObject(), "CATE_ID"));
            return list("bluesea", filter("bluesea", b -> (cate == 0 || cates.contains(num(b, "CATE_ID"))) && (type == 0 || num(b, "TYPE_ID") == type)), r);
        });
        route("bluesea/detail", r -> { r.session(); return ok(infoView("bluesea", find("bluesea", r, "content_id"), r)); });
        route("bluesea/search", r -> { r.session(); return list("bluesea", filter("bluesea", nameMatches("bluesea", r)), r); });
        route("bluesea/related", r -> {
            r.session();
            JsonObject b = find("bluesea", r, "content_id");
            return list("bluesea", filter("bluesea", o -> o != b && num(o, "CATE_ID") == num(b, "CATE_ID")), r);
        });
        route("bluesea/play-v2", r -> play("bluesea", r));
        route("bluesea/play-audio-v2", r -> play("bluesea", r));
        route("bluesea/fav-add", r -> setFav(r, "bluesea", idOf("bluesea", find("bluesea", r, "content_id")), true));
        route("bluesea/fav-remove", r -> setFav(r, "bluesea", idOf("bluesea", find("bluesea", r, "content_id")), false));
        route("bluesea/fav-list", r -> list("bluesea", fromIds("bluesea", favs(str(r.needUser(), "id"), "bluesea"), o -> true), r));
        route("bluesea/recent-list", r -> list("bluesea", fromIds("bluesea", watched(str(r.needUser(), "id"), "bluesea").keySet(), o -> true), r));

        route("karaoke/category", r -> { r.session(); return ok(mu.getAsJsonArray("karaoke_cates").deepCopy()); });
        route("karaoke/list-v2", r -> {
            r.session();
            int cate = r.i("cate_id", r.i("type_id", 0));
            return list("karaoke", filter("karaoke", k -> cate == 0 || num(k, "CATE_ID") == cate), r);
        });
        route("karaoke/search-v2", r -> {
            r.session();
            String k = fold(r.s("keyword"));
            return list("karaoke", filter("karaoke", o -> fold(str(o, "CONTENT_NAME")).contains(k) || fold(str(o, "CONTENT_SINGER")).contains(k)), r);
        });
    }

    // ---------------------------------------------------------------- cloud games, 3G, promotions, IAP

    private JsonObject gameItem(JsonObject g) {
        JsonObject o = new JsonObject();
        o.add("id", g.get("id"));
        o.add("name", g.get("name"));
        o.addProperty("thumbnail", img("game", num(g, "id")));
        o.add("cate_id", g.get("cate_id"));
        return o;
    }

    private JsonObject games(List<JsonObject> gs, Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject g : page(gs, r)) out.add(gameItem(g));
        return ok(out);
    }

    private stubs.game.GamePortal portal;

    /** The portal's address: config "game_portal", else a portal and game server of its own on 127.0.0.1. */
    private synchronized String portalUrl() throws java.io.IOException {
        String set = srv.config.has("game_portal") ? str(srv.config, "game_portal") : "";
        if (!set.isEmpty()) return set;
        if (portal == null) portal = stubs.game.GamePortal.start(stubs.game.GameServer.start(0), "MyTV Net");
        return portal.baseUrl();
    }

    /** The portal's launch URL for the user's household, as the OCG client fetches it. */
    private String launchUrl(Req r, JsonObject g) {
        try {
            String enc = java.net.URLEncoder.encode(str(g, "name"), StandardCharsets.UTF_8);
            return portalUrl() + "/portaluserdb/backendAPI.php?method=launchPortal&householdId=" + str(r.needUser(), "id")
                    + "&deviceId=" + java.net.URLEncoder.encode(r.mf(), StandardCharsets.UTF_8)
                    + "&firmwareVersion=" + java.net.URLEncoder.encode(r.s("firmware_version"), StandardCharsets.UTF_8)
                    + "&operator=mytvnet&clientIpAddress=127.0.0.1&clientProfileBase=android&type=" + r.s("type")
                    + "&startGameName=" + enc + "&startGameDirectly=true";
        } catch (java.io.IOException e) {
            throw new ApiError(1, "Không mở được cổng game.");
        }
    }

    private void otherRoutes() {
        route("cloudgame/home", r -> {
            r.session();
            int cp = r.i("cp", 0);
            JsonArray out = new JsonArray();
            for (JsonElement e : gm.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                if (cp != 0 && num(c, "cp") != cp) continue;
                c.addProperty("url_get_game", srv.baseUrl() + "cloudgame/list-cate?id=" + num(c, "id"));
                out.add(c);
            }
            return ok(out);
        });
        route("cloudgame/list-cate", r -> {
            r.session();
            int id = r.i("id", r.i("cate_id", 0)), self = r.i("game_id", 0);
            // with game_id (a detail's related row) the game itself is left out
            return games(filter("game", g -> (id == 0 || num(g, "cate_id") == id) && num(g, "id") != self), r);
        });
        route("cloudgame/search", r -> {
            r.session();
            int cp = r.i("cp", 0);
            List<JsonObject> found = filter("game", nameMatches("game", r).and(g -> cp == 0 || num(g, "cp") == cp));
            return found.isEmpty() ? envelope(0, "Không tìm thấy game phù hợp.", new JsonArray()) : games(found, r);
        });
        route("cloudgame/watched", r -> { int cp = r.i("cp", 0); return games(fromIds("game", watched(str(r.needUser(), "id"), "game").keySet(), g -> cp == 0 || num(g, "cp") == cp), r); });
        route("cloudgame/add-recent", r -> {
            JsonObject g = find("game", r, "id", "game_id");
            watched(str(r.needUser(), "id"), "game").remove(num(g, "id"));
            watched(str(r.needUser(), "id"), "game").put(num(g, "id"), 0);
            return ok(new JsonObject());
        });
        route("cloudgame/detail", r -> {
            r.session();
            JsonObject g = find("game", r, "id", "game_id");
            JsonObject o = new JsonObject();
            o.add("name", g.get("name"));
            o.addProperty("thumbnail", img("game", num(g, "id")));
            o.add("orientation", g.get("orientation"));
            JsonArray shots = new JsonArray();
            shots.add(img("game", num(g, "id")));
            o.add("game_screenshot", shots);
            o.add("description", g.get("description"));
            for (JsonElement e : gm.getAsJsonArray("categories"))
                if (num(e.getAsJsonObject(), "id") == num(g, "cate_id")) o.add("cate_name", e.getAsJsonObject().get("name"));
            o.add("cps", g.get("cps"));
            int plays = 0;
            for (Map<String, LinkedHashMap<Integer, Integer>> w : watched.values())
                if (w.getOrDefault("game", new LinkedHashMap<>()).containsKey(num(g, "id"))) plays++;
            o.addProperty("game_view", num(g, "game_view") + plays);
            return ok(o);
        });
        route("cloudgame/play", r -> {
            JsonObject g = find("game", r, "id", "game_id");
            if (!entitled(r, g) && r.user() != null) {
                // a game of another package: 800 with the upgrade prompt's payment_info
                JsonObject p = srv.product(num(g, "product_id"));
                JsonObject pay = new JsonObject();
                pay.addProperty("btn_left", "Để sau");
                pay.addProperty("btn_right", "Đăng ký");
                pay.addProperty("package_data", String.valueOf(num(g, "product_id")));
                JsonObject o = new JsonObject();
                o.add("payment_info", pay);
                return envelope(800, "Game thuộc " + (p == null ? "gói khác" : str(p, "product_name")) + ". Vui lòng đăng ký gói để chơi.", o);
            }
            requireEntitled(r, g);
            markWatched(r, "game", num(g, "id"));
            JsonObject o = new JsonObject();
            o.addProperty("game_url", srv.baseUrl() + "stream/game/" + num(g, "id") + ".html?session=" + r.session().id);
            o.add("orientation", g.get("orientation"));
            o.add("location_close", g.get("location_close"));
            // an OCG game (cp 1) asked with full_link=1 gets the portal's launch URL as param
            o.addProperty("param", num(g, "cp") == 1 && r.i("full_link", 0) == 1 ? launchUrl(r, g) : "");
            return ok(o);
        });

        route("3g/get-carrier-list", r -> { r.session(); return ok(withPictures("carriers", "logo_url", "carrier")); });
        route("3g/get-carrier-list-v2", r -> { r.session(); return ok(withPictures("carriers", "logo_url", "carrier")); });
        route("3g/check-ip-range", r -> {
            r.session();
            // the stand-in is reached over loopback, never over a carrier's mobile network
            JsonObject o = new JsonObject();
            o.addProperty("is_3g_vinaphone", false);
            o.addProperty("is_3g_usage", false);
            o.addProperty("3g_promotion_type", 0);
            return ok(o);
        });
        route("3g/package-list", r -> {
            r.session();
            int carrier = r.i("carrier_id", 1);
            JsonArray items = new JsonArray();
            for (JsonElement e : srv.packages.getAsJsonArray("mobile_packages"))
                if (num(e.getAsJsonObject(), "carrier_id") == carrier) items.add(packageItem(e.getAsJsonObject()));
            JsonObject o = new JsonObject();
            o.addProperty("carrier_id", carrier);
            for (JsonElement c : srv.packages.getAsJsonArray("carriers"))
                if (num(c.getAsJsonObject(), "id") == carrier) o.addProperty("title", "Gói data " + str(c.getAsJsonObject(), "name"));
            o.addProperty("description", "Xem MyTV không tính cước data di động.");
            o.addProperty("ps", "Soạn tin theo cú pháp để đăng ký.");
            o.add("list", items);
            return ok(o);
        });
        route("3g/package-list-v2", r -> {
            r.session();
            int carrier = r.i("carrier_id", 1), pid = r.i("product_id", 0);
            JsonArray out = new JsonArray();
            for (JsonElement c : srv.packages.getAsJsonArray("carriers")) {
                if (num(c.getAsJsonObject(), "id") != carrier) continue;
                JsonObject g = carrierGroup(c.getAsJsonObject(), pid), pd = new JsonObject();
                g.addProperty("product_name", pid == 0 ? "" : str(srv.product(pid), "product_name"));
                g.addProperty("note", "Soạn tin theo cú pháp để đăng ký.");
                pd.add("PACKAGE_DATA", g);
                out.add(pd);
            }
            return ok(out);
        });
        route("promotion/get-vina-promotion", r -> { r.session(); return ok(withPictures("vina_promotions", "image_url", "promotion")); });

        route("payment/iap-get-list", r -> {
            r.session();
            // list_product_id (the 800 prompt's package_data, a comma list) keeps the groups selling one of those products
            List<String> want = r.s("list_product_id").isEmpty() ? List.of() : List.of(r.s("list_product_id").split("\\s*,\\s*"));
            JsonArray out = new JsonArray();
            JsonArray groups = srv.packages.getAsJsonArray("iap");
            for (int i = 0; i < groups.size(); i++) {
                JsonObject g = groups.get(i).getAsJsonObject().deepCopy();
                boolean sells = want.isEmpty();
                for (JsonElement c : g.getAsJsonArray("child_product")) {
                    sells |= want.contains(String.valueOf(num(c.getAsJsonObject(), "product_id")));
                    c.getAsJsonObject().addProperty("image", img("iap", num(c.getAsJsonObject(), "product_id")));
                }
                g.addProperty("image", img("iap-group", i + 1));
                if (sells) out.add(g);
            }
            return ok(out);
        });
        route("payment/check-product", r -> {
            JsonObject u = r.needUser();
            int pid = r.i("product_id_check", r.i("product_id", -1));
            if (srv.product(pid) == null) throw new ApiError(1, "Gói không tồn tại.");
            if (srv.products(u).contains(pid)) throw new ApiError(778, "Bạn đã đăng ký gói " + str(srv.product(pid), "product_name") + ".");
            return ok(null);
        });
        route("payment/check-iap", r -> {
            JsonObject u = r.needUser();
            int pid = r.i("product_id", -1);
            String token = r.s("iap_purchase_token");
            if (token.isEmpty() || r.s("iap_product_id").isEmpty()) throw new ApiError(1, "Thiếu thông tin giao dịch.");
            if (srv.product(pid) == null) throw new ApiError(1, "Gói không tồn tại.");
            // Google Play's verification stand-in: only a token a test paid (payPlayToken) for this SKU counts
            if (!r.s("iap_product_id").equals(srv.paidPlayTokens.get(token))) throw new ApiError(3, "Giao dịch chưa được thanh toán.");
            // the paid SKU grants its own product only
            if (!soldInApp(pid, r.s("iap_product_id"))) throw new ApiError(3, "Giao dịch không thuộc gói này.");
            if (!purchaseTokens.add(token)) throw new ApiError(2, "Giao dịch đã được ghi nhận.");
            if (!srv.products(u).contains(pid)) u.getAsJsonArray("products").add(pid);
            return envelope(0, "Đăng ký gói " + str(srv.product(pid), "product_name") + " thành công.", new JsonObject());
        });
    }
}
