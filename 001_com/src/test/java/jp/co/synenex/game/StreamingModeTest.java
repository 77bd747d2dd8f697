/*
 * Launches StreamingModeActivity with the extras the cloud-game detail uses and checks it against
 * a local GameServer: the session connects with its token, sound reaches an AudioTrack, pad
 * buttons and bare touches turn into INPUT and MOUSE lines, broadcasts pause and resume the game,
 * and a refused connection or a server-ended session ends the screen. The static helpers follow,
 * tap, close and dialogMessage are shared with ModeSelectTest. A test keeps its server in game and
 * its screen controller in screen, and the teardown stops the server before close destroys the
 * screen. The last two tests drive StreamingModePreferenceActivity alone.
 */
package jp.co.synenex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;

import jp.co.synenex.game.activity.StreamingModeActivity;
import jp.co.synenex.game.activity.StreamingModePreferenceActivity;
import stubs.game.GameServer;

/** The game screen as the cloud-game detail hands off to it, against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LocalSockets.ShadowServer.class, LocalSockets.ShadowSocket.class})
public class StreamingModeTest {
    // Null in tests that start no server, which the teardown checks before stopping it.
    private GameServer game;
    // Set only by launch, so it stays null for the settings tests and close skips it.
    private ActivityController<StreamingModeActivity> screen;

    @After
    public void endSession() {
        if (game != null) {
            game.stop();
        }
        close(screen);
    }

    /**
     * Lets a game screen whose session ended finish and be destroyed, as Android does: its
     * client state is static and its local socket name must be free for the next one.
     */
    static void close(ActivityController<?> session) {
        if (session != null) {
            // This wait does not assert: a screen that has not finished within five seconds is
            // still destroyed.
            Backend.waitUntil(session.get()::isFinishing, 5000);
            // The condition is never true, so this always spends the full 300 ms before the
            // lifecycle is driven down to destroy.
            Backend.waitUntil(() -> false, 300);
            session.pause().stop().destroy();
        }
    }

    /** Starts the activity that from asked for, as Android would, keeping its controller. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // A one-slot array lets the polling lambda hand back the intent it found, as a lambda can
        // capture only effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // consumed once and a second follow waits for a newer one.
        assertTrue(Backend.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 10000));
        // Fails if some other activity was the next one started.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // The found intent is passed to the new activity so it receives the same extras.
        return Robolectric.buildActivity(type, next[0]).setup();
    }

    /** The extras OcgDetailGameFragment.openStreamingActivity puts on its intent. */
    StreamingModeActivity launch(String host, int port, String token) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), StreamingModeActivity.class);
        i.putExtra("hostname", host);
        i.putExtra("port", port);
        i.putExtra("securitytoken", token);
        // starttime is the current wall-clock time in milliseconds.
        i.putExtra("starttime", System.currentTimeMillis());
        screen = Robolectric.buildActivity(StreamingModeActivity.class, i).setup();
        return screen.get();
    }

    /** A finger put down on a view's centre (or on x, y) and lifted. */
    static void tap(Activity a, View v, float x, float y) {
        if (v != null) {
            // With a view, the given x and y are replaced by its centre in window coordinates. For
            // example, a 100 by 60 view at 20, 40 is tapped at 70, 70.
            int[] at = new int[2];
            v.getLocationInWindow(at);
            x = at[0] + v.getWidth() / 2f;
            y = at[1] + v.getHeight() / 2f;
        }
        // Both events share down time t, and the up carries event time t + 50. Meta state is 0.
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    // Waits up to five seconds for line, and on failure puts the whole received list into the
    // message.
    private void received(String line) {
        assertTrue(line + " not in " + game.received(),
                Backend.waitUntil(() -> game.received().contains(line), 5000));
    }

    static String dialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog was shown or it has no message, so polling callers keep waiting
        // instead of failing on a null.
        return d == null || shadowOf(d).getMessage() == null ? null : shadowOf(d).getMessage().toString();
    }

    @Test
    public void streamsTheGameWithTheOnScreenPad() throws Exception {
        // Adds up the length of every audio buffer written to any AudioTrack, so a positive count
        // shows the game's sound reached playback.
        AtomicInteger pcm = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> pcm.addAndGet(data.length));
        game = GameServer.start(0);
        String token = game.openSession("StandInGame");

        StreamingModeActivity a = launch(game.host(), game.port(), token);

        assertTrue(Backend.waitUntil(() -> a.findViewById(R.id.gamepad_1_button) != null, 5000));
        // The first connection must carry the token openSession issued.
        assertEquals(token, game.connected().get(0));
        received("NAME Android for Mars");
        assertTrue(Backend.waitUntil(() -> pcm.get() > 0, 5000));

        View button = a.findViewById(R.id.gamepad_1_button);
        // the pad is laid out and has faded in before a finger finds its button
        Backend.waitUntil(() -> button.isShown() && button.getWidth() > 0, 5000);
        // A further full second always passes before the tap, as the wait above does not assert.
        Backend.waitUntil(() -> false, 1000);
        tap(a, button, 0, 0);
        received("INPUT 3 1");
        received("INPUT 3 0");
        tap(a, a.findViewById(R.id.gamepad_dpad_up), 0, 0);
        received("INPUT 10000 0");
        received("INPUT 10000 -1");
        // Without a view the tap lands at exactly 150, 120, and those coordinates must appear in
        // the MOUSE line.
        tap(a, null, 150, 120);
        received("MOUSE 256 150 257 120");
        received("INPUT 258 1");
    }

    @Test
    public void stopAndResumeBroadcastsPauseAndResumeTheGame() throws Exception {
        game = GameServer.start(0);
        AtomicInteger pcm = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> pcm.addAndGet(data.length));
        StreamingModeActivity a = launch(game.host(), game.port(), game.openSession("StandInGame"));
        assertTrue(Backend.waitUntil(() -> a.findViewById(R.id.gamepad_1_button) != null, 5000));
        assertTrue(Backend.waitUntil(() -> pcm.get() > 0, 5000));

        a.sendBroadcast(new Intent(StreamingModeActivity.STOP_SESSION_BROADCAST_NAME));
        // Both lines must arrive for the stop broadcast before the sound count is read.
        received("INPUT 116 1");
        received("AUDIOPAUSE 1");
        Backend.waitUntil(() -> false, 300);
        // The count is read 300 ms after the pause lines, and only growth beyond it passes the
        // check after resuming.
        int played = pcm.get();
        a.sendBroadcast(new Intent(StreamingModeActivity.RESUME_SESSION_BROADCAST_NAME));
        received("INPUT 117 1");
        received("AUDIOPAUSE 0");
        // the game's sound plays again at once, not after the paused fetcher's long sleep
        assertTrue(Backend.waitUntil(() -> pcm.get() > played, 3000));
    }

    @Test
    public void leavingTheGameAndComingBackStreamsItAgain() throws Exception {
        game = GameServer.start(0);
        launch(game.host(), game.port(), game.openSession("StandInGame"));
        received("NAME Android for Mars");

        screen.pause().stop();
        // the ended session's threads hand their end to the screen before it comes back
        assertTrue(Backend.waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getEnclosingClass() == StreamingModeActivity.class), 5000));
        // idle runs every task queued on the main looper, so whatever the ended threads posted is
        // handled before the restart.
        shadowOf(Looper.getMainLooper()).idle();
        screen.restart().start().resume();

        // Two connections means the first launch plus a new one after coming back.
        assertTrue(Backend.waitUntil(() -> game.connected().size() == 2, 5000));
    }

    @Test
    public void aFadedPadComesBackOnATouchAndTakesInputAgain() throws Exception {
        // The fade-out setting is committed before launch, so it is in place when the screen
        // starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("streaming_gamepad_fadeout_checkbox_key", true).commit();
        game = GameServer.start(0);
        StreamingModeActivity a = launch(game.host(), game.port(), game.openSession("StandInGame"));
        received("NAME Android for Mars");
        View button = a.findViewById(R.id.gamepad_1_button);

        // five idle seconds fade the pad; the first touch only brings it back
        assertTrue(Backend.waitUntil(() -> faded(button), 8000));
        tap(a, button, 0, 0);
        assertTrue(Backend.waitUntil(() -> !faded(button), 2000));
        tap(a, button, 0, 0);
        received("INPUT 3 1");
    }

    private static boolean faded(View v) {
        // Walks from the view up through each parent that is a View. An alpha below 1 on any of
        // them counts as faded.
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getAlpha() < 1f) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aRefusedConnectionClosesTheScreen() throws Exception {
        int port;
        // Binding port 0 picks a free port. Closing the socket at once leaves that port with no
        // listener, so the screen's connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        StreamingModeActivity a = launch("127.0.0.1", port, "token");

        // Allows up to 15 seconds, more than the other waits, for the screen to give up and
        // finish.
        assertTrue(Backend.waitUntil(a::isFinishing, 15000));
    }

    @Test
    public void theServerEndingTheSessionShowsTheError() throws Exception {
        game = GameServer.start(0);
        StreamingModeActivity a = launch(game.host(), game.port(), game.openSession("StandInGame"));
        assertTrue(Backend.waitUntil(() -> a.findViewById(R.id.gamepad_1_button) != null, 5000));

        game.endSessions(1, 0);

        String error = a.getString(R.string.error_message_common);
        // The server ending the session must show error_message_common as the latest dialog's
        // message.
        assertTrue(Backend.waitUntil(() -> error.equals(dialogMessage()), 5000));
    }

    /** The game's settings screen with the extras StreamingModeActivity.transitToPreference gives it (nothing calls that yet). */
    private static ActivityController<StreamingModePreferenceActivity> settings() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), StreamingModePreferenceActivity.class);
        return Robolectric.buildActivity(StreamingModePreferenceActivity.class,
                i.putExtra("gamepadmode", 0).putExtra("userinfo", "ABCD1234EFGH")).setup();
    }

    @Test
    public void settingsInquiryLinkOpensWithItsQuery() {
        StreamingModePreferenceActivity p = settings().get();
        // Row 5 is the inquiry link. The URL it passes in intent_key_open_url must carry
        // ref=singleApp, and that URL is the assertion's failure message.
        shadowOf(p.getListView()).performItemClick(5);
        String url = shadowOf(p).getNextStartedActivity().getStringExtra("intent_key_open_url");
        assertEquals(url, "singleApp", Uri.parse(url).getQueryParameter("ref"));
    }

    @Test
    public void backFromTheSettingsKeepsTheGameStreaming() {
        ActivityController<StreamingModePreferenceActivity> settings = settings();
        // Back is expected to start StreamingModeActivity again.
        settings.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(StreamingModeActivity.class.getName(), shadowOf(settings.get()).getNextStartedActivity().getComponent().getClassName());
        // Android's order for an activity that starts another: its user-leaving hint, then its pause
        settings.userLeaving().pause();
        // Neither userLeaving nor pause may send the stop broadcast, which would pause the game as
        // the broadcast test shows.
        assertTrue("the game's stop broadcast went out", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .noneMatch(i -> StreamingModeActivity.STOP_SESSION_BROADCAST_NAME.equals(i.getAction())));
    }
}
