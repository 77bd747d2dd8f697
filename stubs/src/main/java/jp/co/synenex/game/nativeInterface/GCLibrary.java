// Stand-in for the cloud-game client's audio bridge (jp.co.synenex.game.nativeInterface.GCLibrary),
// whose native library is not rebuilt. The app's GCAudioThread extends it: the client (GCGamePad)
// calls its audio callbacks (audioInit/audioOpen/audioClose/audioPause/audioResume) as the native
// side did, and queues the PCM it receives, which GCAudioThread pulls with gc_feed_audio.
package jp.co.synenex.game.nativeInterface;

import android.util.Log;

import java.util.ArrayDeque;

public class GCLibrary {
    private static final int MAX_QUEUED_BUFFERS = 64;
    private static final ArrayDeque<byte[]> pcm = new ArrayDeque<>();
    private static int headOffset;
    private static volatile GCLibrary current;

    protected GCLibrary() {
        current = this;
    }

    public void audioInit() {
    }

    /** Returns the buffer size in bytes, or 0 when the format cannot be played. */
    public int audioOpen(int sampleRate, int channel, int bps, int audioBufferSize) {
        return 0;
    }

    public void audioClose() {
    }

    public int audioPause() {
        return 0;
    }

    public int audioResume() {
        return 0;
    }

    protected static void gc_init_native_audio() {
        synchronized (pcm) {
            pcm.clear();
            headOffset = 0;
        }
    }

    /** Copies up to len queued PCM bytes into data and returns how many; 0 when none is queued. */
    protected static int gc_feed_audio(byte[] data, int len) {
        int n = 0;
        synchronized (pcm) {
            while (n < len && !pcm.isEmpty()) {
                byte[] head = pcm.peekFirst();
                int k = Math.min(len - n, head.length - headOffset);
                System.arraycopy(head, headOffset, data, n, k);
                n += k;
                headOffset += k;
                if (headOffset == head.length) {
                    pcm.pollFirst();
                    headOffset = 0;
                }
            }
        }
        return n;
    }

    /** The oldest buffer is dropped when the player falls behind. */
    static void queueAudio(byte[] buffer) {
        synchronized (pcm) {
            if (pcm.size() >= MAX_QUEUED_BUFFERS) {
                pcm.pollFirst();
                headOffset = 0;
            }
            pcm.addLast(buffer);
        }
    }

    /**
     * The audio player the client calls back: the app's GCAudioThread singleton, looked up by name
     * as the native side did; null if the app has none.
     */
    static GCLibrary player() {
        if (current == null) {
            try {
                Class.forName("jp.co.synenex.game.gcdongle.GCAudioThread").getMethod("getInstance").invoke(null);
            } catch (ReflectiveOperationException | LinkageError e) {
                Log.w("GCLibrary", "no audio player: " + e);
            }
        }
        return current;
    }
}
