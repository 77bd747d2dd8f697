/*
 * Tests playback of each content type through ContentLauncher.openByType against the backend.
 * start() writes login preferences before the splash runs, so the app starts either as a guest or
 * as a returning user with product 1. Each test then opens one title, waits for its link and taps
 * play, and checks the stream request's path, session and rkey. Other checks cover a refused
 * stream key, a refused title whose link stays empty, the watch-duration log sent on pause, and
 * resuming from a saved position. The player and its link are read from PlayerFragment's private
 * fields by reflection.
 */
package com.media.its.mytvnet.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ContentLauncher;
import com.media.its.mytvnet.gui.init.SplashActivity;
import com.media.its.mytvnet.gui.player.PlayerFragment;
import com.media.its.mytvnet.model.AppConfig;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/**
 * Movies, 4K, clips, livestreams and Bluesea play with the stream key of their play
 * answer (each its own key field and suffix), an empty link is blocked, and the watch logs arrive.
 */
@RunWith(RobolectricTestRunner.class)
public class VodPlayerTest {
    private final BackendServer server = Backend.start();

    /** The app from its launcher; a user who logged in before when login (0912345678, product 1). */
    private MainActivity start(boolean login) {
        // commit() writes synchronously, so the splash screen built next reads these values.
        // Without a login, the flag, the user name and the password are cleared, and the re-auth
        // type is set to 1 instead of 7.
        RuntimeEnvironment.getApplication().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE).edit()
                .putInt("ArgIsLogin", login ? 1 : 0).putInt("ArgReAuthenType", login ? 7 : 1)
                .putString("ArgUsername", login ? "0912345678" : "")
                .putString("ArgPassword", login ? "e14fcd72fc01736928c70c08a0328de5" : "").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Backend.follow(splash, MainActivity.class, 20000);
    }

    /** Opens the content as a home tile or a notification does (ContentLauncher.openByType). */
    private PlayerFragment open(MainActivity main, int type, int id) {
        new ContentLauncher(main).openByType(type, id);
        // Both the fragment and its view must exist before callers look up views inside it.
        assertTrue(Backend.waitUntil(() -> main.getPlayerFragment() != null && main.getPlayerFragment().getView() != null, 15000));
        return main.getPlayerFragment();
    }

    /** Waits for the poster's play button (the link is in), taps it and waits for the stream request. */
    private void tapPlayAndSeeStream(PlayerFragment player, String prefix) throws Exception {
        View play = player.getView().findViewById(R.id.play_pause_button);
        // The play button can become visible before the link arrives, so the test also waits for a
        // non-empty link.
        assertTrue(Backend.waitUntil(() -> play.getVisibility() == View.VISIBLE && !streamUrl(player).isEmpty(), 15000));
        play.performClick();
        assertTrue(Backend.waitUntil(() -> streamSeen(prefix), 15000));
    }

    private boolean streamSeen(String prefix) {
        // The session is read again on each call, so the check uses the app's current session.
        String session = "session=" + AppConfig.getInstance().getSession();
        // A request counts only if it has the path prefix, the current session and an rkey
        // parameter.
        return server.streamRequests().stream().anyMatch(s -> s.startsWith(prefix) && s.contains(session) && s.contains("&rkey="));
    }

    private static String streamUrl(PlayerFragment player) {
        try {
            Field f = PlayerFragment.class.getDeclaredField("streamUrl");
            f.setAccessible(true);
            // A null link becomes "null", not an empty string.
            return String.valueOf(f.get(player));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * getResponseCode gives an error status such as 403 as a number and does not throw, so the
     * caller can assert on it.
     */
    private static int get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        int code = c.getResponseCode();
        c.disconnect();
        return code;
    }

    @Test
    public void aMoviePlaysWithItsStreamKeyAndAWrongKeyIsRefused() throws Exception {
        MainActivity main = start(false);
        PlayerFragment player = open(main, 2, 101);   // movie/detail, then movie/play-v2
        tapPlayAndSeeStream(player, "/stream/movie/101.m3u8");
        // Every hexadecimal rkey value in the link is replaced by "0123", and the server must
        // refuse that request.
        assertEquals(403, get(streamUrl(player).replaceAll("rkey=[0-9a-f]+", "rkey=0123")));
    }

    @Test
    public void a4kTitlePlays() throws Exception {
        MainActivity main = start(false);
        tapPlayAndSeeStream(open(main, 36, 402), "/stream/4k/402.m3u8");   // 4k/detail, 4k/play
    }

    @Test
    public void aClipPlays() throws Exception {
        MainActivity main = start(false);
        tapPlayAndSeeStream(open(main, 4, 201), "/stream/clip/201.m3u8");   // clip/play-v2
    }

    @Test
    public void aBlueseaMusicVideoPlays() throws Exception {
        MainActivity main = start(false);
        tapPlayAndSeeStream(open(main, 34, 601), "/stream/bluesea/601.m3u8");   // bluesea/play-v2
    }

    @Test
    public void aLivestreamOnAirPlaysAtOnce() {
        MainActivity main = start(false);
        // A live title starts streaming with no tap on play.
        open(main, 33, 501);   // livestream/get-info, live-play-v2
        assertTrue(Backend.waitUntil(() -> streamSeen("/stream/livestream/501.m3u8"), 15000));
    }

    @Test
    public void aLivestreamOnAirDraggedBackPlaysFromThatTime() {
        MainActivity main = start(false);
        PlayerFragment player = open(main, 33, 501);
        assertTrue(Backend.waitUntil(() -> streamSeen("/stream/livestream/501.m3u8"), 15000));
        SeekBar bar = player.getView().findViewById(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener drag = Shadows.shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // With the usage shown here the bar counts seconds. For example, a max of 3600 gives 3000,
        // ten minutes before the live edge.
        drag.onProgressChanged(bar, bar.getMax() - 600, true);   // ten minutes back
        drag.onStopTrackingTouch(bar);
        assertTrue(Backend.waitUntil(() -> server.streamRequests().stream().anyMatch(s -> s.startsWith("/stream/livestream/501.m3u8")
                && s.contains("mode=3") && s.contains("&rkey=")), 15000));   // livestream/tstv-play-v2
    }

    @Test
    public void aPastLivestreamPlaysAsVod() {
        // This past livestream needs product 1, so the app starts as the logged-in user.
        MainActivity main = start(true);
        open(main, 33, 503);   // vod-play-v2 (product 1)
        assertTrue(Backend.waitUntil(() -> streamSeen("/stream/livestream/503.m3u8"), 15000));
    }

    @Test
    public void aRefusedMovieLeavesAnEmptyLinkThatThePlayButtonDoesNotPlay() {
        MainActivity main = start(false);
        PlayerFragment player = open(main, 2, 102);   // needs product 1: 503 for a guest
        View play = player.getView().findViewById(R.id.play_pause_button);
        assertTrue(Backend.waitUntil(() -> play.getVisibility() == View.VISIBLE, 15000));
        // The server refused the play request, so the link stays empty even though the button
        // shows.
        assertEquals("", streamUrl(player));
        play.performClick();
        // The tap shows a dialog and does not start the player.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        // A fixed 1 s pause, so that any stream request would have had time to arrive before the
        // check below.
        Backend.waitUntil(() -> false, 1000);
        assertTrue(server.streamRequests().stream().noneMatch(s -> s.startsWith("/stream/movie/102")));
    }

    @Test
    public void aPauseOfAMovieThatPlaysLogsTheTimeWatched() throws Exception {
        MainActivity main = start(false);
        PlayerFragment player = open(main, 2, 101);
        tapPlayAndSeeStream(player, "/stream/movie/101.m3u8");
        Field exo = PlayerFragment.class.getDeclaredField("player");
        exo.setAccessible(true);
        // The test waits for STATE_READY, so the pause acts on a movie that is really playing.
        assertTrue(Backend.waitUntil(() -> readyState(exo, player), 15000));
        player.getView().findViewById(R.id.play_pause_button).performClick();
        // The value "101" may be found in any field of the log entry, not only under one key.
        assertTrue(Backend.waitUntil(() -> logged("common/write-duration", "101"), 10000));
    }

    @Test
    public void aMovieLeftPartWayIsOfferedFromWhereItStopped() throws Exception {
        MainActivity main = start(true);
        Field exo = PlayerFragment.class.getDeclaredField("player");
        exo.setAccessible(true);
        PlayerFragment first = open(main, 2, 101);
        tapPlayAndSeeStream(first, "/stream/movie/101.m3u8");
        assertTrue(Backend.waitUntil(() -> readyState(exo, first), 15000));
        // The main looper's clock moves on 4 s, so the movie has played several seconds before it
        // is closed.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        main.draggableView.minimize();
        main.draggableView.closeToLeft();   // the user swipes the player away: movie/break-point
        String user = server.userByName("0912345678").get("id").getAsString();
        // The value stays 0 until the server records a position, and the wait needs at least 3 for
        // the movie.
        assertTrue(Backend.waitUntil(() -> server.watched(user, "movie").getOrDefault(101, 0) >= 3, 10000));
        PlayerFragment again = open(main, 2, 101);
        again.getView().findViewById(R.id.play_pause_button).performClick();
        assertTrue(Backend.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 15000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The resumed position is in milliseconds, so 3000 matches the 3 recorded earlier.
        assertTrue(Backend.waitUntil(() -> position(exo, again) >= 3000, 5000));
    }

    private static long position(Field exo, PlayerFragment player) {
        try {
            return ((com.google.android.exoplayer2.Player) exo.get(player)).getCurrentPosition();
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The player is read through the field on each call, so this shows the player the fragment
     * holds at that moment.
     */
    private static boolean readyState(Field exo, PlayerFragment player) {
        try {
            return ((com.google.android.exoplayer2.Player) exo.get(player)).getPlaybackState() == com.google.android.exoplayer2.Player.STATE_READY;
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private boolean logged(String path, String value) {
        // The entry must have the exact path, and the value may be found under any key.
        return server.logs().stream().anyMatch(l -> path.equals(l.get("path")) && l.containsValue(value));
    }
}
