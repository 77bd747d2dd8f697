/*
 * Tests the player's controls on movie 101 while the stream server answers 503, so the player
 * keeps retrying and never decodes frames. play() goes from the splash screen to the main screen,
 * keeps the ActivityController so that rotations can be simulated, opens the movie and taps play.
 * It fills the main, fragment and controller fields that every other helper reads, so each test
 * calls it first. Private PlayerFragment fields such as the player and its link are read by
 * reflection. Taps are fed to the video view as touch events, and rotations are simulated through
 * qualifiers and a configuration change.
 */
package com.media.its.mytvnet.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ContentLauncher;
import com.media.its.mytvnet.gui.init.SplashActivity;
import com.media.its.mytvnet.gui.player.PlayerFragment;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;

import stubs.backend.BackendServer;

/**
 * The player's controls on a movie (101) that the user started. The stream server is
 * down (503), so the player stays buffering between its retries (Robolectric decodes no frames).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {
    private final BackendServer server = Backend.start();
    /**
     * These three fields are set only by play() and are null before it runs.
     */
    private MainActivity main;
    private PlayerFragment fragment;
    private ActivityController<MainActivity> controller;

    /** From the launcher, opens the movie as a home tile does and taps play once the link is in. */
    private SimpleExoPlayer play() {
        // Set before the splash starts, so every stream request in the test gets the failing
        // answer.
        server.setStreamsDown(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The lambda cannot assign a local variable, so the started intent goes into this one-slot
        // array.
        Intent[] next = new Intent[1];   // as Backend.follow, keeping the controller for rotations
        assertTrue(Backend.waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 20000));
        main = (controller = Robolectric.buildActivity(MainActivity.class, next[0]).setup()).get();
        new ContentLauncher(main).openByType(2, 101);
        // The assignment inside the condition saves the fragment in the field that view(), field()
        // and tap() read.
        assertTrue(Backend.waitUntil(() -> (fragment = main.getPlayerFragment()) != null && fragment.getView() != null, 15000));
        assertTrue(Backend.waitUntil(() -> view(R.id.play_pause_button).getVisibility() == View.VISIBLE
                && !String.valueOf(field("streamUrl")).isEmpty(), 15000));
        // The link is known at this point, so this first tap starts playback and does not just
        // toggle.
        view(R.id.play_pause_button).performClick();
        // The poster going away shows that the tap started the player, not only that the field was
        // set.
        assertTrue(Backend.waitUntil(() -> exo() != null && view(R.id.poster_layout).getVisibility() == View.GONE, 10000));
        return exo();
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private SimpleExoPlayer exo() {
        return (SimpleExoPlayer) field("player");
    }

    /**
     * Any reflection failure becomes an AssertionError, so callers fail the test without declaring
     * checked exceptions.
     */
    private Object field(String name) {
        try {
            Field f = PlayerFragment.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** One tap (or two quick ones) on the video at a share of the screen's width. */
    private void tap(float widthShare, int taps) {
        View video = view(R.id.player_view);
        // The x position is a share of the screen width; for example, 0.75 of 1080 px is 810 px. y
        // stays at 20 px.
        float x = main.getResources().getDisplayMetrics().widthPixels * widthShare;
        long t = SystemClock.uptimeMillis();
        // Each tap is a down followed by an up 50 ms later, and taps start 150 ms apart, so two
        // taps make one quick double tap.
        for (int i = 0; i < taps; i++, t += 150) {
            video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
            video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 20, 0));
        }
        // The condition is never true, so this is a fixed 400 ms pause that lets the view react to
        // the taps before the caller asserts.
        Backend.waitUntil(() -> false, 400);
    }

    /** Android applies a requested rotation: new qualifiers, then onConfigurationChanged (configChanges). */
    private void rotate(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        // The display is changed too, so the display size matches the new qualifiers.
        ShadowDisplayManager.changeDisplay(Display.DEFAULT_DISPLAY, qualifiers);
        Configuration c = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        main.getResources().getDisplayAdjustments().getConfiguration().setTo(c);   // Display.getSize reads these
        // This delivers onConfigurationChanged to the same activity instance, and it relies on the
        // controller kept by play().
        controller.configurationChange(c);
        Backend.waitUntil(() -> false, 100);
    }

    private int visibility(int id) {
        return view(id).getVisibility();
    }

    @Test
    public void playPauseTogglesThePlayerAndExitShareAndMoreActOnTheOverlay() {
        SimpleExoPlayer exo = play();
        assertTrue(exo.getPlayWhenReady());
        // The first click in play() started playback, so this click only pauses.
        view(R.id.play_pause_button).performClick();   // the poster is gone: the button toggles
        assertFalse(exo.getPlayWhenReady());
        view(R.id.play_pause_button).performClick();
        assertTrue(exo.getPlayWhenReady());

        view(R.id.bt_exit).performClick();
        Backend.waitUntil(() -> false, 100);
        // The exit button hides the controls overlay without leaving the player.
        assertEquals(View.INVISIBLE, visibility(R.id.visibility_layout));
        view(R.id.bt_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an intent that carries plain text.
        assertEquals("text/plain", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        assertEquals(View.INVISIBLE, visibility(R.id.bt_more));   // hidden by the code; its panel:
        view(R.id.bt_more).performClick();
        // The more panel replaces the controls overlay.
        assertEquals(View.GONE, visibility(R.id.visibility_layout));
        assertEquals(View.VISIBLE, visibility(R.id.more_setting));
    }

    @Test
    public void fullScreenRotatesAndLaysOutTheRotationLockFreezesItAndTheScreenLockIgnoresTaps() {
        SimpleExoPlayer exo = play();
        view(R.id.bt_fullscreen).performClick();   // playing in portrait: ask for landscape
        // The request is made at once, but the layout changes only after rotate().
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, main.getRequestedOrientation());
        assertEquals(View.VISIBLE, visibility(R.id.iv_unclock_screen));
        rotate("w470dp-h320dp-land");
        assertTrue(main.isPlayerVisible);
        assertEquals(View.GONE, visibility(R.id.minimize_view));
        // The video box is laid out at 16:9 over the landscape width. For example, a width of 940
        // px gives a height of 940 * 9 / 16 = 528 after integer division.
        ViewGroup.LayoutParams video = view(R.id.videoView).getLayoutParams();   // 16:9 over the width
        // In landscape the width is larger than the height, so a box that spans the width is wider
        // than the screen's height.
        assertTrue(video.width > main.getResources().getDisplayMetrics().heightPixels);
        assertEquals(video.width * 9 / 16, video.height);

        // The rotation button switches between locked and full-sensor orientation.
        view(R.id.bt_rotation).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, main.getRequestedOrientation());
        view(R.id.bt_rotation).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, main.getRequestedOrientation());

        view(R.id.iv_unclock_screen).performClick();   // lock the screen
        Backend.waitUntil(() -> false, 100);
        // Locking the screen also fixes the orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, main.getRequestedOrientation());
        assertEquals(View.GONE, visibility(R.id.visibility_layout));
        assertEquals(View.VISIBLE, visibility(R.id.rlClockScreen));
        long position = exo.getCurrentPosition();
        // On the locked screen a single tap on the right side only hides the lock overlay. The
        // controls stay hidden.
        tap(0.75f, 1);   // a tap only toggles the lock screen, a double tap does not seek
        assertEquals(View.GONE, visibility(R.id.rlClockScreen));
        assertEquals(View.GONE, visibility(R.id.visibility_layout));
        tap(0.75f, 2);
        // The position is unchanged, so a double tap does not seek while the screen is locked, and
        // the lock overlay is back after the two taps.
        assertEquals(position, exo.getCurrentPosition());
        assertEquals(View.GONE, visibility(R.id.visibility_layout));
        assertEquals(View.VISIBLE, visibility(R.id.rlClockScreen));

        view(R.id.iv_clock_screen).performClick();   // unlock: the controls are back, taps toggle them
        Backend.waitUntil(() -> false, 100);
        // Unlocking gives back the full-sensor orientation that was set before the lock.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, main.getRequestedOrientation());
        assertEquals(View.VISIBLE, visibility(R.id.visibility_layout));
        tap(0.5f, 1);
        // Once the screen is unlocked, a tap at the centre hides the controls.
        assertEquals(View.GONE, visibility(R.id.visibility_layout));

        view(R.id.bt_fullscreen).performClick();   // back to portrait
        // Leaving full screen asks for portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, main.getRequestedOrientation());
        rotate("w320dp-h470dp-port");
        // After the portrait rotation the player is no longer full screen, and the minimize bar is
        // back.
        assertFalse(main.isPlayerVisible);
        assertEquals(View.VISIBLE, visibility(R.id.minimize_view));
    }

    @Test
    public void theScreenLockOverlayHidesAfterItsTimeout() {
        play();
        view(R.id.iv_unclock_screen).performClick();
        // The overlay must still show 2900 ms after the lock tap and be gone by 3100 ms, which
        // puts its timeout between those two values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.VISIBLE, visibility(R.id.rlClockScreen));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, visibility(R.id.rlClockScreen));
    }

    @Test
    public void theSeekBarSeeksAndADoubleTapJumpsTenSecondsByHalf() {
        SimpleExoPlayer exo = play();
        SeekBar bar = (SeekBar) view(R.id.seekbar);
        long t = SystemClock.uptimeMillis();
        // The touch lands at 60% of the track inside the padding. For example, a width of 500 with
        // 20 px of padding on each side gives 20 + 460 * 0.6 = 296.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.6f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
        int progress = bar.getProgress();
        assertTrue(progress > 0);
        // Seeking from the bar sets the player to the bar's progress, read as milliseconds.
        assertEquals(progress, exo.getCurrentPosition());   // the bar's progress, as milliseconds

        tap(0.75f, 2);   // right half: forward 10 s from the bar
        // The forward jump is counted from the bar's progress, so the position is progress +
        // 10000.
        assertEquals(progress + 10000, exo.getCurrentPosition());
        assertEquals(View.VISIBLE, visibility(R.id.rlNext));
        // The progress is read again because the bar has moved since the first seek.
        progress = bar.getProgress();   // the clock has moved the bar to the player (at most its max)
        tap(0.25f, 2);   // left half: back 10 s from the bar
        // The backward jump is counted from the bar's new progress.
        assertEquals(progress - 10000, exo.getCurrentPosition());
        assertEquals(View.VISIBLE, visibility(R.id.rlPrevious));
    }

    @Test
    public void aFailingStreamIsRetriedThreeTimesThenRelinkedThenReportedToTheCdnLog() {
        // The flag is set in the server's config before play() starts, so the app reads it when it
        // loads the config.
        server.config().addProperty("api_log", 1);   // the app's config asks for CDN reports
        play();
        // A playbackState of 3 marks the third retry on the failing stream.
        assertTrue(Backend.waitUntil(() -> fragment.playbackState == 3, 20000));   // three retries
        // the fourth error asks for the link again: the poster and its play button come back
        assertTrue(Backend.waitUntil(() -> fragment.playbackState == 0
                && visibility(R.id.poster_layout) == View.VISIBLE && visibility(R.id.play_pause_button) == View.VISIBLE, 15000));
        // After the first failed round no CDN report has been sent yet.
        assertTrue(server.logs().stream().noneMatch(l -> l.get("path").equals("readwritelog/net-log-cdn")));

        view(R.id.play_pause_button).performClick();   // fails again: three retries, then the report
        // The link is read after the new tap, so it is the one the report must carry as cdn_url.
        String url = String.valueOf(field("streamUrl"));
        assertTrue(Backend.waitUntil(() -> server.logs().stream().anyMatch(l -> l.get("path").equals("readwritelog/net-log-cdn")
                && url.equals(l.get("cdn_url"))), 30000));
        assertTrue(Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        TextView reply = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);   // the log's answer
        // The dialog shows the text of the log server's answer.
        assertEquals("Thành công", reply.getText().toString());
        // The two rounds together send at least eight requests for the movie's stream.
        assertTrue(server.streamRequests().stream().filter(s -> s.startsWith("/stream/movie/101")).count() >= 8);
    }
}
