package com.media.its.mytvnet.utils;

import com.media.its.mytvnet.common.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * TCP client of the karaoke box. One command per connection: the command (a JSON text such as
 * {"action":"get_playlist"}) is sent as one line, and the box answers with one line of JSON,
 * which goes to the listener as bytes. The constructor does the whole exchange and blocks, so it
 * must run off the main thread. When the box cannot be reached or does not answer in time, the
 * listener is not called.
 */
public class RemoteClient {

    private static final String TAG = "RemoteClient";
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int READ_TIMEOUT_MS = 10000;

    /**
     * Receives the box's answer line (UTF-8, without the line end).
     */
    public interface ResponseListener {
        void onResponse(byte[] response);
    }

    public RemoteClient(String host, int port, String message, ResponseListener listener) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            socket.setSoTimeout(READ_TIMEOUT_MS);
            OutputStream out = socket.getOutputStream();
            out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line = in.readLine();
            if (line != null && listener != null) {
                listener.onResponse(line.getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            LogUtil.logError(TAG, "command to " + host + ":" + port + " failed: " + e.getMessage());
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
