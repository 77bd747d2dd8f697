// Stand-in for the cloud-game streaming server (the G-cluster game server the app's game client
// connects to), which is not rebuilt. It speaks the line protocol of the client stand-in
// jp.co.synenex.game.nativeInterface.GCGamePad on a TCP port of 127.0.0.1:
//   - takes the connection and its "TOKEN <token>" line; a token it did not issue gets
//     "CLOSE 6 0" (the app's "session refused" reason) and the connection is closed;
//   - for an issued token it sends the game's config line "CONFIG <title>", the audio format
//     "AUDIO 44100 2 16", then a few frames ("FRAME <n>" + n bytes) and audio buffers
//     ("PCM <n>" + n bytes of a tone);
//   - records every line the client sends afterwards (NAME, INPUT, MOUSE, AUDIOPAUSE), and sends
//     an audio buffer again when the client unpauses the game ("AUDIOPAUSE 0");
//   - endSessions(reason, key) ends the sessions, sending "CLOSE <reason> <key>" to open ones.
package stubs.game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GameServer {
    private static final int FRAMES = 3;
    private static final int FRAME_BYTES = 64;
    private static final int PCM_BYTES = 4096;

    private final ServerSocket server;
    private final SecureRandom random = new SecureRandom();
    /** token -> game title, for each session the portal opened. */
    private final Map<String, String> titles = new ConcurrentHashMap<>();
    private final Map<Socket, String> open = new ConcurrentHashMap<>();
    private final List<String> connected = new CopyOnWriteArrayList<>();
    private final List<String> received = new CopyOnWriteArrayList<>();

    private GameServer(ServerSocket server) {
        this.server = server;
    }

    /** Listens on 127.0.0.1:port (0 = any free port). */
    public static GameServer start(int port) throws IOException {
        GameServer s = new GameServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        Thread t = new Thread(s::acceptLoop, "GameServer");
        t.setDaemon(true);
        t.start();
        return s;
    }

    public String host() {
        return server.getInetAddress().getHostAddress();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Opens a session for a game and returns its security token. */
    public String openSession(String title) {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02x", x));
        }
        titles.put(token.toString(), title);
        return token.toString();
    }

    /** Tokens of the clients that connected with an issued token, in order. */
    public List<String> connected() {
        return new ArrayList<>(connected);
    }

    /** Every line the clients sent after their token, in order. */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    /** Whether the session of this token was opened and has not ended. */
    public boolean isRunning(String token) {
        return token != null && titles.containsKey(token);
    }

    /**
     * Ends every session: connected clients get "CLOSE reason key" (e.g. 1 = ended by the
     * server), and their tokens are refused from then on.
     */
    public void endSessions(int reason, int key) {
        titles.clear();
        for (Socket s : open.keySet()) {
            try {
                write(s.getOutputStream(), "CLOSE " + reason + " " + key);
                s.close();
            } catch (IOException e) {
                // the client is gone already
            }
        }
        open.clear();
    }

    public void stop() {
        endSessions(1, 0);
        try {
            server.close();
        } catch (IOException e) {
            // closing anyway
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "GameServer-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String first = readLine(in);
            String token = first != null && first.startsWith("TOKEN ") ? first.substring(6).trim() : "";
            String title = titles.get(token);
            if (title == null) {
                write(out, "CLOSE 6 0");
                return;
            }
            open.put(socket, token);
            connected.add(token);
            write(out, "CONFIG " + title);
            write(out, "AUDIO 44100 2 16");
            for (int i = 0; i < FRAMES; i++) {
                writeData(out, "FRAME", new byte[FRAME_BYTES]);
                writeData(out, "PCM", tone(PCM_BYTES, i));
            }
            String line;
            while ((line = readLine(in)) != null) {
                received.add(line);
                if (line.equals("AUDIOPAUSE 0")) {
                    writeData(out, "PCM", tone(PCM_BYTES, 0));
                }
            }
        } catch (IOException e) {
            // the client closed the connection
        } finally {
            open.remove(s);
        }
    }

    /** 16-bit stereo samples of a quiet square wave. */
    private static byte[] tone(int n, int phase) {
        byte[] pcm = new byte[n];
        for (int i = 0; i + 1 < n; i += 2) {
            short v = (short) ((((i / 4 + phase) / 50) % 2 == 0) ? 2000 : -2000);
            pcm[i] = (byte) v;
            pcm[i + 1] = (byte) (v >> 8);
        }
        return pcm;
    }

    private static synchronized void write(OutputStream out, String line) throws IOException {
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private static synchronized void writeData(OutputStream out, String kind, byte[] data) throws IOException {
        out.write((kind + " " + data.length + "\n").getBytes(StandardCharsets.UTF_8));
        out.write(data);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                return line.size() > 0 ? line.toString("UTF-8") : null;
            }
            line.write(b);
        }
        return line.toString("UTF-8").replace("\r", "");
    }
}
