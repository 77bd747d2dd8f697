// Stand-in for the cloud-game client (jp.co.synenex.game.nativeInterface.GCGamePad), whose native
// library and game server are not rebuilt: a plain Java client. CreateClient connects over TCP to
// the host and port set with setServerAddress and sends the security token; ReceiverClient reads
// the server until it closes, queues audio for the app's GCAudioThread (through GCLibrary) and
// tells the app through its local socket: 'c' connected, 'r' frame (with "PUTCONFIG:<title>:"
// for the game config), 'a' application message, -1 end. Input goes to the server.
//
// Line protocol of this stand-in (UTF-8 lines; <n> raw bytes follow a FRAME or PCM line):
//   client -> server: TOKEN <token> | NAME <input device name> | INPUT <axis> <value>
//                     | MOUSE <axisX> <x> <axisY> <y> | AUDIOPAUSE <0|1>
//   server -> client: CONFIG <title> | FRAME <n> | AUDIO <sampleRate> <channels> <bits> | PCM <n>
//                     | MESSAGE <text> | CLOSE <reason> <key>
package jp.co.synenex.game.nativeInterface;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GCGamePad {
    private static final String TAG = "GCGamePad";
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int MESSAGE_BLOCK = 2048;

    private static volatile String localSocketName;
    private static volatile String host;
    private static volatile int port;
    private static volatile String securityToken;
    private static volatile int framesPerBuffer = 1024;
    private static volatile int closeReason;
    private static volatile int closeKey;
    private static volatile boolean audioOpen;
    private static volatile Socket socket;
    private static volatile ExecutorService sender;
    private static LocalSocket localSocket;

    public static void setLocalSocketName(String name) {
        localSocketName = name;
    }

    public static void setServerAddress(String hostname, int portNo) {
        host = hostname;
        port = portNo;
    }

    public static void setSecurityToken(String token) {
        securityToken = token;
    }

    /** The device's output rate is not used: the server's AUDIO line gives the stream's rate. */
    public static void setOpenslesAudio(int sampleRate, int frames) {
        framesPerBuffer = frames;
    }

    public static void setTouchInputName(String name) {
        send("NAME " + name);
    }

    /** Returns true if the input was queued for a connected server. */
    public static boolean sendInput(int axis, int value) {
        return send("INPUT " + axis + " " + value);
    }

    public static boolean sendMouse(int axisX, int x, int axisY, int y) {
        return send("MOUSE " + axisX + " " + x + " " + axisY + " " + y);
    }

    /** 1 pauses, 0 resumes the game's audio, here and on the server. */
    public static void AudioPause(int pause) {
        send("AUDIOPAUSE " + pause);
        GCLibrary player = audioOpen ? GCLibrary.player() : null;
        if (player != null) {
            if (pause == 1) {
                player.audioPause();
            } else {
                player.audioResume();
            }
        }
    }

    /** Returns 0 once connected, -1 if the server cannot be reached. */
    public static synchronized int CreateClient() {
        closeReason = 0;
        closeKey = 0;
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot connect to " + host + ":" + port + ": " + e);
            return -1;
        }
        socket = s;
        sender = Executors.newSingleThreadExecutor();
        send("TOKEN " + securityToken);
        try {
            LocalSocket local = new LocalSocket();
            local.connect(new LocalSocketAddress(localSocketName));
            localSocket = local;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "no local socket " + localSocketName + ": " + e);
        }
        notifyApp("c");
        return 0;
    }

    /** Blocks until the server closes the session or stopClient is called. */
    public static void ReceiverClient() {
        Socket s = socket;
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            String line;
            while ((line = readLine(in)) != null) {
                String[] f = line.split(" ", 2);
                String arg = f.length > 1 ? f[1] : "";
                switch (f[0]) {
                    case "CONFIG":
                        notifyApp("rPUTCONFIG:" + arg + ":");
                        break;
                    case "FRAME":
                        in.skipBytes(Integer.parseInt(arg.trim()));
                        notifyApp("r");
                        break;
                    case "AUDIO":
                        openAudio(arg.trim().split(" "));
                        break;
                    case "PCM":
                        byte[] buffer = new byte[Integer.parseInt(arg.trim())];
                        in.readFully(buffer);
                        GCLibrary.queueAudio(buffer);
                        break;
                    case "MESSAGE":
                        notifyApp("a" + arg);
                        break;
                    case "CLOSE":
                        String[] c = arg.trim().split(" ");
                        closeReason = Integer.parseInt(c[0]);
                        closeKey = c.length > 1 ? Integer.parseInt(c[1]) : 0;
                        return;
                    default:
                        Log.w(TAG, "unknown line from server: " + line);
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "session ended: " + e);
        } finally {
            endSession();
        }
    }

    public static void stopClient() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                Log.w(TAG, "close: " + e);
            }
        }
    }

    public static int getServerSideCloseReason() {
        return closeReason;
    }

    public static int getServerSideCloseKey() {
        return closeKey;
    }

    private static void openAudio(String[] format) {
        int sampleRate = Integer.parseInt(format[0]);
        int channels = Integer.parseInt(format[1]);
        int bits = Integer.parseInt(format[2]);
        GCLibrary player = GCLibrary.player();
        if (player != null && !audioOpen) {
            GCLibrary.gc_init_native_audio();
            player.audioInit();
            audioOpen = player.audioOpen(sampleRate, channels, bits, framesPerBuffer * channels * bits / 8) > 0;
        }
    }

    private static synchronized void endSession() {
        stopClient();
        socket = null;
        if (sender != null) {
            sender.shutdown();
            sender = null;
        }
        if (audioOpen) {
            audioOpen = false;
            GCLibrary player = GCLibrary.player();
            if (player != null) {
                player.audioClose();
            }
        }
        notifyApp(new byte[] {-1});
        if (localSocket != null) {
            try {
                localSocket.close();
            } catch (IOException e) {
                Log.w(TAG, "local close: " + e);
            }
            localSocket = null;
        }
    }

    /** Writes on the sender thread, so that callers on the main thread do no network I/O. */
    private static boolean send(String line) {
        final Socket s = socket;
        final ExecutorService out = sender;
        if (s == null || out == null) {
            return false;
        }
        final byte[] bytes = (line + "\n").getBytes(StandardCharsets.UTF_8);
        out.execute(() -> {
            try {
                s.getOutputStream().write(bytes);
            } catch (IOException e) {
                Log.w(TAG, "send: " + e);
            }
        });
        return true;
    }

    private static void notifyApp(String message) {
        notifyApp(message.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The app reads its local socket MESSAGE_BLOCK bytes at a time and takes each read as one
     * message, so each message is sent as one zero-padded block of that size.
     */
    private static synchronized void notifyApp(byte[] message) {
        if (localSocket == null) {
            return;
        }
        try {
            OutputStream out = localSocket.getOutputStream();
            out.write(Arrays.copyOf(message, Math.max(MESSAGE_BLOCK, message.length)));
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "local socket: " + e);
        }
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
