/*
 * Gives LocalServerSocket and LocalSocket in-process Robolectric shadows that join the two ends by
 * socket name. A server puts its name and a queue of pending peers in a shared static map.
 * connect() builds two NIO pipes, one for each direction, wires a new peer socket to the opposite
 * ends, and queues that peer for accept(). Each end then reads what the other end writes. Closing
 * a server removes its name, but accept() is not woken. Closing a socket closes its own streams,
 * and the other end sees end of stream.
 */
package jp.co.synenex.game;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.Pipe;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Robolectric has no Unix-domain sockets: these shadows give LocalServerSocket/LocalSocket an
 * in-process stream per connection, by name, which the game screens and the GCGamePad client
 * stand-in talk over. As on Android, close() does not wake a blocked accept().
 */
public final class LocalSockets {
    /**
     * The map is static and concurrent because servers and clients register and look up names from
     * different threads. Each queue holds connected peers that accept() has not taken yet.
     */
    private static final Map<String, BlockingQueue<LocalSocket>> servers = new ConcurrentHashMap<>();

    @Implements(LocalServerSocket.class)
    public static class ShadowServer {
        private String name;
        private BlockingQueue<LocalSocket> pending;

        @Implementation
        protected void __constructor__(String name) throws IOException {
            this.name = name;
            pending = new LinkedBlockingQueue<>();
            // putIfAbsent keeps the first server under a name, and a second server with the same
            // name throws.
            if (servers.putIfAbsent(name, pending) != null) {
                throw new IOException("Address already in use: " + name);
            }
        }

        @Implementation
        protected LocalSocket accept() throws IOException {
            try {
                // This blocks until a client connects. An interrupt becomes an IOException.
                return pending.take();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }

        @Implementation
        protected void close() {
            // The two-argument remove deletes the entry only if it still holds this server's
            // queue, so it cannot unregister a later server with the same name. Peers that are
            // already queued stay unaccepted.
            servers.remove(name, pending);
        }
    }

    @Implements(LocalSocket.class)
    public static class ShadowSocket {
        private InputStream in;
        private OutputStream out;

        @Implementation
        protected void __constructor__() {
        }

        @Implementation
        protected void __constructor__(int sockType) {
        }

        @Implementation
        protected void connect(LocalSocketAddress endpoint) throws IOException {
            // A name with no server fails at once, and nothing waits for a server to start.
            BlockingQueue<LocalSocket> server = servers.get(endpoint.getName());
            if (server == null) {
                throw new IOException("Connection refused: " + endpoint.getName());
            }
            Pipe toServer = Pipe.open();
            Pipe toClient = Pipe.open();
            // The peer gets its streams before it is queued, so accept() never gives back an
            // unconnected socket.
            LocalSocket peer = new LocalSocket();
            ShadowSocket p = Shadow.extract(peer);
            // The peer reads what this side writes and writes what this side reads, through two
            // separate pipes.
            p.in = Channels.newInputStream(toServer.source());
            p.out = Channels.newOutputStream(toClient.sink());
            in = Channels.newInputStream(toClient.source());
            out = Channels.newOutputStream(toServer.sink());
            // add on a LinkedBlockingQueue with no size limit does not block the connecting
            // thread.
            server.add(peer);
        }

        @Implementation
        protected InputStream getInputStream() throws IOException {
            // Streams are asked for before connect() throws, as they would on a closed socket.
            if (in == null) {
                throw new IOException("not connected");
            }
            return in;
        }

        @Implementation
        protected OutputStream getOutputStream() throws IOException {
            if (out == null) {
                throw new IOException("not connected");
            }
            return out;
        }

        @Implementation
        protected void close() throws IOException {
            if (out != null) {
                // Closing the output closes its pipe's sink, so a read on the other end sees end
                // of stream.
                out.close();
            }
            if (in != null) {
                in.close();
            }
        }
    }

    private LocalSockets() {
    }
}
