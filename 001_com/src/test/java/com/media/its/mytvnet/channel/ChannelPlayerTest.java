/*
 * Runs the app under Robolectric against the in-process backend server to check what the player
 * does after a channel starts: seeking back into the timeshift window, periodic subscription
 * checks that pause playback once the server refuses, purchase prompts instead of playback, and
 * the two drawer panels. Each test opens the app through ChannelTest's static helpers
 * (openChannels, grid, tap, tapTab, dialogText, field). It then watches two sides: the server's
 * recorded stream requests and viewer checks, and the app's own fields and dialogs. All waiting
 * goes through Backend.waitUntil with a timeout, never fixed sleeps, because loading and playback
 * finish asynchronously.
 */
package com.media.its.mytvnet.channel;

import static com.media.its.mytvnet.channel.ChannelTest.field;
import static com.media.its.mytvnet.channel.ChannelTest.grid;
import static com.media.its.mytvnet.channel.ChannelTest.openChannels;
import static com.media.its.mytvnet.channel.ChannelTest.dialogText;
import static com.media.its.mytvnet.channel.ChannelTest.tap;
import static com.media.its.mytvnet.channel.ChannelTest.tapTab;
import static com.media.its.mytvnet.channel.ChannelTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.SeekBar;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.channel.ChannelSideFragment;
import com.media.its.mytvnet.gui.channel.ScheduleSlideFragment;
import com.media.its.mytvnet.model.AppConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** The player's channel jobs: timeshift, K+ / VTVcab checks, refusals, the side panel. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPlayerTest {
    /**
     * A fresh field per test instance; its config() object is what tests change to alter server
     * answers, and restore puts the changed keys back.
     */
    private final BackendServer server = Backend.start();

    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

    @After
    public void restore() {
        // Runs after every test, because the check test lowers both intervals to 2 seconds and
        // they must not stay that short for later tests.
        server.config().addProperty("kplus_timeout", 300);
        server.config().addProperty("vtvcab_timeout", 300);
    }

    /**
     * Matching the path alone is not enough: a request counts only when it also carries the app's
     * current session and an rkey parameter, so it proves the player itself fetched the stream
     * with its key.
     */
    private boolean streamSeen(String prefix) {
        String session = "session=" + AppConfig.getInstance().getSession();
        return server.streamRequests().stream().anyMatch(s -> s.startsWith(prefix) && s.contains(session) && s.contains("&rkey="));
    }

    @Test
    public void draggingTheSeekBarBackPlaysTheTimeshiftWindow() throws Exception {
        MainActivity main = openChannels(null, null);
        tap(grid(main, 0), "VTV1");   // tstv_play 120: a two-hour window
        assertTrue(Backend.waitUntil(() -> streamSeen("/stream/channel/1.m3u8"), 15000));
        // The seek bar exists only inside the player fragment's view, which the tap above created.
        SeekBar bar = main.getPlayerFragment().getView().findViewById(R.id.seekbar);
        // A window of 120 minutes gives a max of 120 * 60 = 7200, so the bar counts seconds, and
        // progress equal to max is the live edge.
        assertTrue(Backend.waitUntil(() -> bar.getMax() == 120 * 60 && bar.getProgress() == bar.getMax(), 15000));   // the live edge
        // The shadow hands back the app's own listener, so the test can replay a drag in the order
        // a finger delivers it: start tracking, a change marked fromUser, stop tracking.
        SeekBar.OnSeekBarChangeListener user = shadowOf(bar).getOnSeekBarChangeListener();
        user.onStartTrackingTouch(bar);
        // The progress is set before the callback so that getProgress agrees with the value
        // reported: 7200 - 600 = 6600, which is 600 seconds or ten minutes back and appears in the
        // URL as shift=10.
        bar.setProgress(bar.getMax() - 600);
        user.onProgressChanged(bar, bar.getMax() - 600, true);   // ten minutes back
        user.onStopTrackingTouch(bar);
        // The switch to timeshift shows up on the server as a keyed request to the tstv path
        // instead of the live channel path.
        assertTrue(Backend.waitUntil(() -> streamSeen("/stream/tstv/1.m3u8"), 15000));
        String url = (String) field(main.getPlayerFragment(), "streamUrl");
        assertTrue(url, url.contains("/stream/tstv/1.m3u8") && url.contains("&shift=10"));
        assertEquals(200, ChannelTest.get(url));   // the rkey is the session's stream key
    }

    @Test
    public void kplusAndVtvcabAreCheckedOnTheirTimersAndStopWhenRefused() throws Exception {
        server.config().addProperty("kplus_timeout", 2);   // seconds between the checks
        server.config().addProperty("vtvcab_timeout", 2);
        MainActivity main = openChannels("0931234567", MD5_123456);   // Gói Cao cấp and K+
        tapTab(main, 2);
        assertTrue(Backend.waitUntil(() -> grid(main, 2) != null && grid(main, 2).getCount() == 2, 5000));
        tap(grid(main, 2), "K+ Sport 1");
        // At least two validations are required, not one, to prove the check repeats on its 2
        // second timer rather than running only once at start.
        assertTrue(Backend.waitUntil(() -> checks("kplus-redis update") >= 1 && checks("kplus-validate") >= 2, 20000));
        server.endProduct("0931234567", 3);   // the K+ subscription runs out: the next validation refuses
        assertTrue(Backend.waitUntil(() -> dialogText().contains("chưa đăng ký gói K+"), 10000));
        // The player is read by reflection; playWhenReady false means the app stopped playback
        // when the refusal arrived.
        assertFalse(((SimpleExoPlayer) field(main.getPlayerFragment(), "player")).getPlayWhenReady());
        // The dialog is dismissed so that dialogText reports empty again and the next wait cannot
        // match this old dialog.
        ShadowDialog.getLatestDialog().dismiss();

        tap(grid(main, 2), "Thể thao TV");   // VTVcab
        assertTrue(Backend.waitUntil(() -> checks("vtvcab-redis update") >= 1, 15000));
        watchOnAnotherPhone("0931234567", MD5_123456, 6);   // the account's newest viewer holds the lock
        assertTrue(Backend.waitUntil(() -> dialogText().contains("thiết bị khác"), 10000));
        assertFalse(((SimpleExoPlayer) field(main.getPlayerFragment(), "player")).getPlayWhenReady());
    }

    /**
     * Counts the viewer checks the server recorded whose text starts with the prefix, so repeated
     * checks add up.
     */
    private long checks(String prefix) {
        return server.viewerChecks().stream().filter(c -> c.startsWith(prefix)).count();
    }

    /** The same account on a second phone: it logs in and starts the channel there. */
    private void watchOnAnotherPhone(String user, String md5, int channelId) throws Exception {
        String key = call("v8/security/get-key", "").getAsJsonObject("data").get("key").getAsString();
        String session = call("v8/authen", "authen_type=2&app_hash=h&manufacturer_id=phone-2&key=" + key
                + "&username=" + user + "&password=" + md5).get("session").getAsString();
        assertEquals(0, call("channel/play-v2", "session=" + session + "&channel_id=" + channelId).get("result").getAsInt());
    }

    /**
     * Opening the output stream with doOutput set makes HttpURLConnection send a POST with the
     * form as its body; a non-2xx answer makes getInputStream throw, which fails the test.
     */
    private JsonObject call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void theChannelListShowsThePromptsForA716AndAn800() {
        MainActivity main = openChannels("cuong@example.com", "96e79218965eb72c92a549dd5a330112");   // no package, no mobile
        tap(grid(main, 0), "VTV3");   // a main package sold in the app: 800, the QNet prompt
        assertTrue(Backend.waitUntil(() -> dialogText().contains("Mua gói") && dialogText().contains("Gói Cơ bản"), 10000));
        // The first prompt is closed through its left button before the tab changes, so the second
        // wait sees the second prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        tapTab(main, 2);
        assertTrue(Backend.waitUntil(() -> grid(main, 2) != null && grid(main, 2).getCount() == 2, 5000));
        tap(grid(main, 2), "K+ Sport 1");   // a plugin package: 716 with package_info
        assertTrue(Backend.waitUntil(() -> dialogText().contains("Xem gói") && dialogText().contains("K+"), 10000));
        // No player fragment exists: the prompt was shown instead of starting playback.
        assertEquals(null, main.getPlayerFragment());
    }

    @Test
    public void theSidePanelSwitchesTheChannelAndTheScheduleSlideShowsItsDay() {
        MainActivity main = openChannels(null, null);
        tap(grid(main, 0), "VTV1");
        assertTrue(Backend.waitUntil(() -> streamSeen("/stream/channel/1.m3u8"), 15000));
        DrawerLayout drawer = main.getPlayerFragment().getView().findViewById(R.id.channel_player_drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);   // the user's swipe from the left edge
        android.view.View panel = shown(main, ChannelSideFragment.class).getView();
        GridView side = panel.findViewById(R.id.grid_view);
        // Ten channels in the side panel; the wait also covers the panel's own asynchronous load.
        assertTrue(Backend.waitUntil(() -> side.getCount() == 10, 10000));
        ChannelTest.noErrorShown(panel);
        tap(side, "Hà Nội 1");
        // Tapping a side panel row switches playback straight to the new channel's stream, with no
        // return to the grid.
        assertTrue(Backend.waitUntil(() -> streamSeen("/stream/channel/4.m3u8"), 15000));
        drawer.openDrawer(GravityCompat.END, false);   // the fling from the right: today's schedule
        RecyclerView day = shown(main, ScheduleSlideFragment.class).getView().findViewById(R.id.recycle_view);
        // Four schedule rows for the day of the channel now playing.
        assertTrue(Backend.waitUntil(() -> day.getAdapter() != null && day.getAdapter().getItemCount() == 4, 10000));
        // the list opens at the programme on air, and opening the drawer loads it once more: the finger scrolls to
        // the day's start until Hà Nội 1's first programme shows
        assertTrue(Backend.waitUntil(() -> {
            day.scrollToPosition(0);
            return texts(day).contains("Tin đêm");
        }, 5000));
    }

    /**
     * Polls the activity's top-level fragments for one of the given type that has a view, keeping
     * the last match. The wait's result is ignored, so after 10 seconds without a match it returns
     * null, and the caller's getView then throws. The one-element array lets the lambda store its
     * result, and the cast to T[] works because generics are erased.
     */
    private static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        T[] found = (T[]) new Fragment[1];
        Backend.waitUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = type.cast(f);
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }
}
