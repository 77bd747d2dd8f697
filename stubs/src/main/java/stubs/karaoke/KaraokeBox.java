// Stand-in for the karaoke box on the local network, the peer of the app's karaoke remote
// (gui.karaoke.RemoteActivity, utils.RemoteClient). It answers RemoteClient's TCP protocol on
// 127.0.0.1: one JSON command line per connection, one JSON answer line back. The box holds a
// playlist of songs of the backend stand-in's karaoke catalogue (resources/backend/music.json);
// its name and first playlist come from resources/karaoke/box.json.
//
// Commands ({"action": ...}):
//   get_playlist                       the playlist
//   add_song     {"content_id": id}    appends the catalogue song, answers the playlist
//   remove_song  {"content_id": id}    drops the song from the playlist, answers the playlist
// Answer: {"result":0,"data":[song, ...]} (song fields as the app's ContentItem reads them), or
// {"result":1,"message":...} for an unknown action or song. The box is found over NSD (type
// SERVICE_TYPE, name from box.json); the app sends its commands to port 8080.
package stubs.karaoke;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class KaraokeBox {
    public static final int PORT = 8080;
    public static final String SERVICE_TYPE = "_http._tcp.";

    private final ServerSocket server;
    private final String name;
    private final Map<Integer, JsonObject> catalogue = new LinkedHashMap<>();
    private final List<Integer> playlist = new ArrayList<>();

    private KaraokeBox(ServerSocket server) {
        this.server = server;
        JsonObject box = load("/karaoke/box.json").getAsJsonObject();
        name = box.get("name").getAsString();
        for (JsonElement e : load("/backend/music.json").getAsJsonObject().getAsJsonArray("karaoke")) {
            JsonObject song = e.getAsJsonObject();
            catalogue.put(song.get("CONTENT_ID").getAsInt(), song);
        }
        for (JsonElement e : box.getAsJsonArray("playlist")) playlist.add(e.getAsInt());
    }

    /** Starts the box on 127.0.0.1:port (0 = any free port). */
    public static KaraokeBox start(int port) {
        try {
            ServerSocket s = new ServerSocket();
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            KaraokeBox box = new KaraokeBox(s);
            Thread t = new Thread(box::serve, "karaoke-box");
            t.setDaemon(true);
            t.start();
            return box;
        } catch (IOException e) {
            throw new IllegalStateException("karaoke box cannot listen on " + port, e);
        }
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    /** The name the box advertises over NSD. */
    public String name() { return name; }

    public int port() { return server.getLocalPort(); }

    /** The names of the songs on the playlist, in order. */
    public synchronized List<String> playlistNames() {
        List<String> out = new ArrayList<>();
        for (int id : playlist) out.add(catalogue.get(id).get("CONTENT_NAME").getAsString());
        return out;
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                String line = in.readLine();
                String answer = new Gson().toJson(line == null ? error("empty command") : handle(line));
                OutputStream out = s.getOutputStream();
                out.write((answer + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                // closed by stop(), or the peer went away: take the next connection
            }
        }
    }

    synchronized JsonObject handle(String line) {
        JsonObject cmd;
        try {
            cmd = JsonParser.parseString(line).getAsJsonObject();
        } catch (RuntimeException e) {
            return error("not a JSON command");
        }
        String action = cmd.has("action") ? cmd.get("action").getAsString() : "";
        int id = cmd.has("content_id") ? cmd.get("content_id").getAsInt() : 0;
        switch (action) {
            case "get_playlist":
                break;
            case "add_song":
                if (!catalogue.containsKey(id)) return error("unknown song " + id);
                playlist.add(id);
                break;
            case "remove_song":
                if (!playlist.remove((Integer) id)) return error("song " + id + " is not on the playlist");
                break;
            default:
                return error("unknown action " + action);
        }
        JsonArray data = new JsonArray();
        for (int i : playlist) data.add(catalogue.get(i).deepCopy());
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.add("data", data);
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.addProperty("message", message);
        return o;
    }

    private static JsonElement load(String path) {
        try (InputStream in = KaraokeBox.class.getResourceAsStream(path)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(path, e);
        }
    }
}
