// Stand-in for the cloud-game portal (the G-cluster launch portal and its virtual-game-pad pairing
// pages), which is not rebuilt: one JDK HTTP server on 127.0.0.1 that answers the game client's
// GET requests in XML from its state, handing out sessions of a stand-in GameServer.
//   /portaluserdb/backendAPI.php?method=launchPortal&householdId=H   opens a game session for H
//       and issues the pairing code its TV shows -> returncode 0, ip, port, securityToken
//       (startGameName=T, when given, is the title the game server plays)
//   /portaluserdb/backendAPI.php?method=getActiveSessions&householdId=H   a pad's way into H's
//       running session -> returncode 0, ip, port, securityToken; -100 when H runs none
//   /launchportal/virtualGamepad/checkPairingCode.php?pairingCode=N   -> returncode 0 and an
//       accessToken when N is the code of a running session; -1 otherwise
//   /launchportal/virtualGamepad/VirtualGamepadConnect.php?accessToken=T   -> returncode 0, ip,
//       port, securityToken of the session T pairs with; -100 when that session has ended
// A pairing code has 8 digits: the portal's URL selector (5), six digits, and a check digit (the
// sum of the first seven modulo 10), as jp.ralrerio.app.PairingCode reads it.
package stubs.game;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class GamePortal {
    private static final int URL_SELECTOR = 5;

    private final HttpServer http;
    private final GameServer game;
    private final String title;
    private final SecureRandom random = new SecureRandom();
    /** householdId -> token of its running game session. */
    private final Map<String, String> running = new ConcurrentHashMap<>();
    /** pairing code -> householdId. */
    private final Map<Integer, String> codes = new ConcurrentHashMap<>();
    /** access token -> householdId. */
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();

    private GamePortal(HttpServer http, GameServer game, String title) {
        this.http = http;
        this.game = game;
        this.title = title;
    }

    /** Serves on 127.0.0.1 (any free port); sessions run on game with the given game title. */
    public static GamePortal start(GameServer game, String title) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        GamePortal p = new GamePortal(http, game, title);
        http.createContext("/", p::serve);
        http.start();
        return p;
    }

    /** The portal's base URL, without a trailing slash (the app appends paths starting with /). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts a game for a household, as its TV box does; returns the session's token. */
    public synchronized String launch(String householdId) {
        return launch(householdId, title);
    }

    /** As launch(householdId), for the game the launch URL names (startGameName). */
    public synchronized String launch(String householdId, String gameTitle) {
        String token = game.openSession(gameTitle);
        running.put(householdId, token);
        codes.values().remove(householdId);
        codes.put(newPairingCode(), householdId);
        return token;
    }

    /** The pairing code the household's TV shows, or null when it runs no game. */
    public String pairingCode(String householdId) {
        for (Map.Entry<Integer, String> e : codes.entrySet()) {
            if (e.getValue().equals(householdId)) {
                return String.format("%08d", e.getKey());
            }
        }
        return null;
    }

    public void stop() {
        http.stop(0);
    }

    private int newPairingCode() {
        int code;
        do {
            StringBuilder d = new StringBuilder().append(URL_SELECTOR);
            int sum = URL_SELECTOR;
            for (int i = 0; i < 6; i++) {
                int x = random.nextInt(10);
                d.append(x);
                sum += x;
            }
            code = Integer.parseInt(d.append(sum % 10).toString());
        } while (codes.containsKey(code));
        return code;
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath();
        String body;
        if (path.equals("/portaluserdb/backendAPI.php") && "launchPortal".equals(q.get("method"))) {
            body = session(launch(q.getOrDefault("householdId", ""), q.getOrDefault("startGameName", title)));
        } else if (path.equals("/portaluserdb/backendAPI.php") && "getActiveSessions".equals(q.get("method"))) {
            body = padSession(q.getOrDefault("householdId", ""));
        } else if (path.equals("/launchportal/virtualGamepad/checkPairingCode.php")) {
            body = checkPairingCode(q.get("pairingCode"));
        } else if (path.equals("/launchportal/virtualGamepad/VirtualGamepadConnect.php")) {
            String household = accessTokens.get(q.getOrDefault("accessToken", ""));
            body = household == null ? result(-100, "unknown access token") : padSession(household);
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String checkPairingCode(String code) {
        String household = null;
        try {
            household = code == null ? null : codes.get(Integer.parseInt(code.trim()));
        } catch (NumberFormatException e) {
            // not a code
        }
        if (household == null || !game.isRunning(running.get(household))) {
            return result(-1, "invalid pairing code");
        }
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(accessToken, household);
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><returncode>0</returncode>"
                + "<returnstirng>OK</returnstirng><accessToken>" + accessToken + "</accessToken></response>";
    }

    /** A pad's own token into the household's running game, or -100 when none runs. */
    private String padSession(String household) {
        String token = running.get(household);
        if (token == null || !game.isRunning(token)) {
            return result(-100, "no active session");
        }
        return session(game.openSession(title));
    }

    private String session(String token) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><returncode>0</returncode>"
                + "<ip>" + game.host() + "</ip><port>" + game.port() + "</port>"
                + "<securityToken>" + token + "</securityToken></response>";
    }

    private static String result(int code, String text) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><returncode>" + code
                + "</returncode><returnstring>" + text + "</returnstring></response>";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }
}
