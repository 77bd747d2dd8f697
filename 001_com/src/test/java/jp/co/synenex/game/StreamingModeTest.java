package jp.co.synenex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.R;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;

import jp.co.synenex.game.activity.StreamingModeActivity;
import stubs.game.GameServer;

/** The game screen as the cloud-game detail hands off to it, against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LocalSockets.ShadowServer.class, LocalSockets.ShadowSocket.class})
public class StreamingModeTest {
    private GameServer game;
    private StreamingModeActivity screen;

    /** Ends the test's session and lets its screen close, as its static state outlives it. */
    @After
    public void endSession() {
        if (game != null) {
            game.stop();
        }
        if (screen != null) {
            Backend.waitUntil(screen::isFinishing, 5000);
            Backend.waitUntil(() -> false, 300);
        }
    }

    /** The extras OcgDetailGameFragment.openStreamingActivity puts on its intent. */
    StreamingModeActivity launch(String host, int port, String token) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), StreamingModeActivity.class);
        i.putExtra("hostname", host);
        i.putExtra("port", port);
        i.putExtra("securitytoken", token);
        i.putExtra("starttime", System.currentTimeMillis());
        return screen = Robolectric.buildActivity(StreamingModeActivity.class, i).setup().get();
    }

    /** A finger put down on a view's centre (or on x, y) and lifted. */
    static void tap(android.app.Activity a, View v, float x, float y) {
        if (v != null) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            x = at[0] + v.getWidth() / 2f;
            y = at[1] + v.getHeight() / 2f;
        }
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private boolean received(String line) {
        return Backend.waitUntil(() -> game.received().contains(line), 5000);
    }

    @Test
    public void streamsTheGameWithTheOnScreenPad() throws Exception {
        AtomicInteger pcm = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> pcm.addAndGet(data.length));
        game = GameServer.start(0);
        String token = game.openSession("StandInGame");

        StreamingModeActivity a = launch(game.host(), game.port(), token);

        assertTrue(Backend.waitUntil(() -> a.findViewById(R.id.gamepad_1_button) != null, 5000));
        assertEquals(token, game.connected().get(0));
        assertTrue(received("NAME Android for Mars"));
        assertTrue(Backend.waitUntil(() -> pcm.get() > 0, 5000));

        tap(a, a.findViewById(R.id.gamepad_1_button), 0, 0);
        assertTrue(received("INPUT 3 1"));
        assertTrue(received("INPUT 3 0"));
        tap(a, a.findViewById(R.id.gamepad_dpad_up), 0, 0);
        assertTrue(received("INPUT 10000 0"));
        assertTrue(received("INPUT 10000 -1"));
        tap(a, null, 150, 120);
        assertTrue(received("MOUSE 256 150 257 120"));
        assertTrue(received("INPUT 258 1"));
    }

    @Test
    public void stopAndResumeBroadcastsPauseAndResumeTheGame() throws Exception {
        game = GameServer.start(0);
        StreamingModeActivity a = launch(game.host(), game.port(), game.openSession("StandInGame"));
        assertTrue(Backend.waitUntil(() -> a.findViewById(R.id.gamepad_1_button) != null, 5000));

        a.sendBroadcast(new Intent(StreamingModeActivity.STOP_SESSION_BROADCAST_NAME));
        assertTrue(received("INPUT 116 1"));
        assertTrue(received("AUDIOPAUSE 1"));
        a.sendBroadcast(new Intent(StreamingModeActivity.RESUME_SESSION_BROADCAST_NAME));
        assertTrue(received("INPUT 117 1"));
        assertTrue(received("AUDIOPAUSE 0"));
    }

    @Test
    public void aRefusedConnectionClosesTheScreen() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        StreamingModeActivity a = launch("127.0.0.1", port, "token");

        assertTrue(Backend.waitUntil(a::isFinishing, 15000));
    }

    @Test
    public void theServerEndingTheSessionShowsTheError() throws Exception {
        game = GameServer.start(0);
        StreamingModeActivity a = launch(game.host(), game.port(), game.openSession("StandInGame"));
        assertTrue(Backend.waitUntil(() -> a.findViewById(R.id.gamepad_1_button) != null, 5000));

        game.endSessions(1, 0);

        assertTrue(Backend.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.error_message_common),
                shadowOf(d).getMessage().toString());
    }
}
