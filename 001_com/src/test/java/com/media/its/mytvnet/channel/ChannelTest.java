/*
 * Runs the app's channel screens under Robolectric against the in-process backend and checks what
 * appears on screen and what reaches the server. The static helpers here are shared with
 * ChannelPlayerTest. openChannels goes from the splash screen to the channel grid, grid finds one
 * tab's GridView, and tap and tapRow send real touch events to a row that is on screen. dialogText
 * and texts read visible text, and field reads private state by reflection. The tests cover
 * category tabs, keyed playback and its refusals, schedules and catch-up, TVOD, search, push
 * notifications, DRM licences, and the per-account stream limiter. Each test changes server
 * config, and the After hook resets the four keys these tests touch.
 */
package com.media.its.mytvnet.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.firebase.messaging.RemoteMessage;
import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.channel.ChannelFragment;
import com.media.its.mytvnet.gui.channel.ChannelListFragment;
import com.media.its.mytvnet.gui.channel.ChannelScheduleTabFragment;
import com.media.its.mytvnet.gui.channel.ChannelSearchFragment;
import com.media.its.mytvnet.gui.channel.TvodFragment;
import com.media.its.mytvnet.gui.init.SplashActivity;
import com.media.its.mytvnet.gui.notification.FirebaseMsgService;
import com.media.its.mytvnet.gui.player.drm2.DrmLicenseCallback;
import com.media.its.mytvnet.utils.LinkCrypto;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** Channels by category, play (stream key, refusals), schedule and catch-up, TVOD, search, DRM. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private final BackendServer server = Backend.start();

    @After
    public void restore() {
        // client_country is removed rather than set to a value, so the next test runs without it,
        // as it did before the refusal test set it.
        server.config().remove("client_country");
        server.config().addProperty("csl_token_ttl", 3600);
        server.config().addProperty("api_log", 0);
        server.config().addProperty("csl_max_streams", 1);
    }

    /** Starts the app (logged in with username/md5 when given) and opens the drawer's channel row. */
    static MainActivity openChannels(String user, String md5) {
        if (user != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE).edit()
                    .putInt("ArgReAuthenType", 7).putString("ArgUsername", user).putString("ArgPassword", md5)
                    .putInt("ArgIsLogin", 1).commit();
        }
        // setup() drives the splash through create, start and resume; follow waits up to 20
        // seconds for it to hand over to MainActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = Backend.follow(splash, MainActivity.class, 20000);
        main.findViewById(R.id.layout_channel).performClick();
        assertTrue(Backend.waitUntil(() -> grid(main, 0) != null && grid(main, 0).getCount() > 0, 15000));
        return main;
    }

    /**
     * The ChannelListFragment pages under the ChannelFragment are told apart by the tab position
     * at the end of their tag. The method returns null while that page has not been created or has
     * no view, which is why callers wait on it rather than using it once.
     */
    static GridView grid(MainActivity main, int tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChannelFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof ChannelListFragment && c.getTag().endsWith(":" + tab) && c.getView() != null) {
                        return c.getView().findViewById(R.id.grid_view);
                    }
                }
            }
        }
        return null;
    }

    /** A user's tap on the channel's row: scrolled to, it must be shown before the tap lands on it. */
    static void tap(GridView grid, String name) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(((com.media.its.mytvnet.model.ChannelInfo) grid.getItemAtPosition(i)).getChannelName())) {
                int p = i;
                grid.setSelection(p);
                Backend.waitUntil(() -> grid.getChildAt(p - grid.getFirstVisiblePosition()) != null, 2000);
                tapRow(grid, grid.getChildAt(p - grid.getFirstVisiblePosition()));
                return;
            }
        }
        fail(name + " not in the grid");
    }

    /** A touch down and up on the middle of row, a child of list, which must be shown with a height on the screen. */
    static void tapRow(ViewGroup list, View row) {
        assertTrue("the row is not shown", row != null && row.isShown() && row.getHeight() > 0 && row.getGlobalVisibleRect(new Rect()));
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
    }

    /** Whether a view with this id under view is shown (the error box, text and retry button show only on a failure). */
    static boolean shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fails on the first of the four error or empty-state views found shown under view.
     */
    static void noErrorShown(View view) {
        for (int id : new int[] {R.id.error_layout, R.id.error_textview, R.id.retry_button, R.id.no_data_text_view}) {
            assertFalse(shown(view, id));
        }
    }

    /**
     * getDeclaredField searches only the object's own runtime class, not its superclasses, so an
     * inherited field throws NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private boolean streamSeen(String prefix) {
        String session = "session=" + com.media.its.mytvnet.model.AppConfig.getInstance().getSession();
        return server.streamRequests().stream().anyMatch(s -> s.startsWith(prefix) && s.contains(session) && s.contains("&rkey="));
    }

    /** Every visible text under view. */
    static String texts(View view) {
        return Backend.texts(view);
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when there is no dialog or the latest one was dismissed, so
        // contains checks keep polling instead of matching stale text.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    @Test
    public void categoriesAreTabsAndEachTabListsItsChannels() {
        MainActivity main = openChannels(null, null);
        String screen = texts(main.flContainer);
        assertTrue(screen.contains("Quốc gia") && screen.contains("Thể thao"));
        assertEquals(3, grid(main, 0).getCount());   // Quốc gia: VTV1, VTV2, VTV3
        noErrorShown(main.flContainer);
        // Logos load asynchronously, so the test waits until both centre pixels are non-zero. A
        // fully transparent centre would also read as 0.
        assertTrue(Backend.waitUntil(() -> logoColour(grid(main, 0), 0) != 0 && logoColour(grid(main, 0), 1) != 0, 10000));
        assertNotEquals(logoColour(grid(main, 0), 0), logoColour(grid(main, 0), 1));   // VTV1's logo tells it from VTV2's
        tapTab(main, 2);
        assertTrue(Backend.waitUntil(() -> grid(main, 2) != null && grid(main, 2).getCount() == 2, 5000));   // Thể thao TV, K+ Sport 1
    }

    /** The colour in the middle of the logo the grid shows at position, 0 while none is loaded. */
    private static int logoColour(GridView grid, int position) {
        View row = grid.getChildAt(position);
        Drawable logo = row == null ? null : ((ImageView) row.findViewById(R.id.image_view)).getDrawable();
        if (!(logo instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) logo).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Only switches the page and does not wait; callers then wait on grid(main, tab), since the
     * page's fragment and data load later.
     */
    static void tapTab(MainActivity main, int tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChannelFragment) {
                ((androidx.viewpager.widget.ViewPager) f.getView().findViewById(R.id.view_pager)).setCurrentItem(tab, false);   // the page at once: Robolectric draws no frames for a smooth scroll
            }
        }
    }

    @Test
    public void aChannelPlaysWithTheStreamKeyAndItsScheduleHighlightsTheProgrammeOnAir() throws Exception {
        MainActivity main = openChannels(null, null);
        tap(grid(main, 0), "VTV1");
        assertTrue(Backend.waitUntil(() -> streamSeen("/stream/channel/1.m3u8"), 15000));
        String url = (String) field(main.getPlayerFragment(), "streamUrl");
        assertNotNull(field(main.getPlayerFragment(), "player"));
        // get returns the status code, so 200 means the server accepted the rkey the app built.
        assertEquals(200, get(url));
        // the stream refuses a wrong rkey, and the key does not come out of e with another suffix
        assertEquals(403, get(url.replaceAll("rkey=[0-9a-f]+", "rkey=0123")));
        RecyclerView schedule = main.findViewById(R.id.fragment_bottom).findViewById(R.id.recycle_view);
        // Six programmes in the day's schedule, loaded into the bottom panel after playback
        // starts.
        assertTrue(Backend.waitUntil(() -> schedule.getAdapter() != null && schedule.getAdapter().getItemCount() == 6, 5000));
        // selectedPosition is read by reflection; a value of 0 or more means the adapter marked a
        // row.
        assertTrue((Integer) field(schedule.getAdapter(), "selectedPosition") >= 0);   // the programme on air
    }

    @Test
    public void aWatermarkedChannelShowsTheViewersIdAndTheChannelLogoOnceItPlays() {
        MainActivity main = openChannels("0912345678", "e14fcd72fc01736928c70c08a0328de5");
        tapTab(main, 1);
        assertTrue(Backend.waitUntil(() -> grid(main, 1) != null && grid(main, 1).getCount() > 0, 5000));
        tap(grid(main, 1), "HTV7");
        assertTrue(Backend.waitUntil(() -> streamSeen("/stream/channel/5.m3u8"), 15000));
        View top = main.getPlayerFragment().getView();
        assertTrue(Backend.waitUntil(() -> "robolectric-device-10912345678".equals(((TextView) top.findViewById(R.id.tv_fingerprint)).getText().toString())
                && top.findViewById(R.id.tv_fingerprint).getVisibility() == View.VISIBLE, 15000));   // device id + username (type 2)
        // Exactly one view is added to the logo layout once the channel plays.
        assertEquals(1, ((ViewGroup) top.findViewById(R.id.logo_layout)).getChildCount());
    }

    @Test
    public void linkCryptoFollowsTheStandInsRule() {
        // Encrypting and then decrypting with the same suffix must give back the token. The suffix
        // is joined at the call site, so the check covers the exact key string the app builds.
        String[] enc = BackendServer.encryptStreamKey("token-1", "abcLINK_KEY_SUFFIX");
        assertEquals("token-1", LinkCrypto.decryptLink(enc[1], "abc" + "LINK_KEY_SUFFIX", enc[0]));
        try {
            LinkCrypto.decryptLink(enc[1], "abc" + "YOUR_LINK_KEY_SALT", enc[0]);
            fail("a wrong suffix decrypts");
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * getResponseCode does not throw on 4xx answers, so tests can assert 403 as well as 200; the
     * connection is closed straight after.
     */
    static int get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        int code = c.getResponseCode();
        c.disconnect();
        return code;
    }

    @Test
    public void aChannelWithoutCatchUpDaysStillListsTheDaysSchedule() throws Exception {
        server.config().addProperty("csl_max_streams", 0);   // its player takes no stream token that later cases need
        MainActivity main = tapSessionLimitedChannel(false);   // Phim HD: tvod 0, three programmes a day
        assertTrue(Backend.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ChannelSchedule") != null
                && main.getSupportFragmentManager().findFragmentByTag("ChannelSchedule").getView() != null, 15000));
        View tab = main.getSupportFragmentManager().findFragmentByTag("ChannelSchedule").getView();
        assertTrue(Backend.waitUntil(() -> texts(tab).contains("Phim HD - "), 10000));   // the day's answer came
        RecyclerView schedule = tab.findViewById(R.id.recycle_view);
        // Counts rows actually laid out in the RecyclerView, not adapter items, so the rows must
        // really be on screen.
        assertTrue("no rows: " + texts(tab), Backend.waitUntil(() -> schedule.getChildCount() == 3, 5000));
        noErrorShown(tab);
    }

    @Test
    public void aPastProgrammeOfYesterdayPlaysAsCatchUpAndLogsItsStartTime() {
        // api_log 1 makes the app send the log entry that the last assertion looks for.
        server.config().addProperty("api_log", 1);
        MainActivity main = openChannels(null, null);
        tap(grid(main, 0), "VTV1");
        assertTrue(Backend.waitUntil(() -> streamSeen("/stream/channel/1.m3u8"), 15000));
        ChannelScheduleTabFragment tab = (ChannelScheduleTabFragment) main.getSupportFragmentManager().findFragmentByTag("ChannelSchedule");
        // Yesterday by the device calendar; the date is then passed to loadSchedule as the date
        // picker would pass it.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        tab.loadSchedule("1", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime()));   // the date picker's choice
        RecyclerView schedule = tab.getView().findViewById(R.id.recycle_view);
        // The request takes yyyy-MM-dd while the screen shows dd-MM-yyyy, so this wait proves
        // yesterday's answer was shown and not today's.
        assertTrue(Backend.waitUntil(() -> texts(tab.getView())
                .contains(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(day.getTime())) && schedule.getChildCount() > 0, 5000));
        // The first row of a past day has already aired, so tapping it plays catch-up on the tvod
        // path instead of the live channel.
        tapRow(schedule, schedule.getChildAt(0));
        assertTrue(Backend.waitUntil(() -> streamSeen("/stream/tvod/1.m3u8"), 15000));
        // The entry must match on path, tag and the catch-up URL together, so other log lines
        // cannot satisfy it.
        assertTrue(Backend.waitUntil(() -> server.logs().stream().anyMatch(l -> "readwritelog/write-log".equals(l.get("path"))
                && "content_buff_time".equals(l.get("tag")) && l.get("url").contains("/stream/tvod/1.m3u8")), 15000));   // api_log 1
    }

    @Test
    public void tvodListsTheChannelsWithCatchUpAndARowOpensTheChannel() {
        // Opened as a guest straight from the splash, since this test uses the drawer's TVOD row,
        // not openChannels.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = Backend.follow(splash, MainActivity.class, 20000);
        main.findViewById(R.id.layout_tvod).performClick();
        assertTrue(Backend.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(TvodFragment.TAG) != null
                && main.getSupportFragmentManager().findFragmentByTag(TvodFragment.TAG).getView() != null, 10000));
        View tvod = main.getSupportFragmentManager().findFragmentByTag(TvodFragment.TAG).getView();
        RecyclerView list = tvod.findViewById(R.id.recycle_view);
        // The wait's result is ignored on purpose: the next assertEquals then reports the actual
        // count if it is wrong.
        Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7, 15000);
        assertEquals(7, list.getAdapter().getItemCount());   // the channels with catch-up days
        noErrorShown(tvod);
        assertTrue(Backend.waitUntil(() -> list.getChildCount() > 0, 5000));
        tapRow(list, list.getChildAt(0));
        assertTrue(Backend.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ChannelSchedule") != null, 15000));
    }

    @Test
    public void searchFiltersChannelsByName() {
        MainActivity main = openChannels(null, null);
        // Opens the search screen for the query through the activity's own fragment change, with
        // the tag used below to find it.
        main.changeFragment(ChannelSearchFragment.newInstance("vtv"), "ChannelSearchFragment");
        assertTrue(Backend.waitUntil(() -> {
            View v = main.getSupportFragmentManager().findFragmentByTag("ChannelSearchFragment").getView();
            return v != null && ((GridView) v.findViewById(R.id.grid_view)).getCount() == 3;
        }, 10000));
        View results = main.getSupportFragmentManager().findFragmentByTag("ChannelSearchFragment").getView();
        noErrorShown(results);
        tap(results.findViewById(R.id.grid_view), "VTV1");
        assertTrue(Backend.waitUntil(() -> streamSeen("/stream/channel/1.m3u8"), 15000));
    }

    @Test
    public void refusalsShowWhatTheCodeSays() {
        // play 0 (off air): the generic dialog with the server's message
        MainActivity main = openChannels(null, null);
        tapTab(main, 3);
        assertTrue(Backend.waitUntil(() -> grid(main, 3) != null && grid(main, 3).getCount() > 0, 5000));
        tap(grid(main, 3), "Kênh Bảo trì");
        assertTrue(Backend.waitUntil(() -> dialogText().contains("tạm ngừng phát sóng"), 10000));
        // No player fragment: the refusal dialog replaced playback.
        assertEquals(null, main.getPlayerFragment());
        ShadowDialog.getLatestDialog().dismiss();
        // 503: a paid channel without a login asks to log in
        tapTab(main, 0);
        assertTrue(Backend.waitUntil(() -> grid(main, 0) != null && grid(main, 0).getCount() > 0, 5000));
        tap(grid(main, 0), "VTV3");
        assertTrue(Backend.waitUntil(() -> dialogText().contains("đăng nhập"), 10000));
        ShadowDialog.getLatestDialog().dismiss();
        // -99: outside Vietnam
        server.config().addProperty("client_country", "US");
        tap(grid(main, 0), "VTV1");
        assertTrue(Backend.waitUntil(() -> dialogText().contains("Việt Nam"), 10000));
        // Besides the dialog, no keyed stream request for channel 1 under this session may reach
        // the server.
        assertTrue(server.streamRequests().stream().noneMatch(s -> s.startsWith("/stream/channel/1.m3u8") && s.contains(sessionOf(main))));
    }

    @Test
    public void aPushedPaidChannelTappedByAGuestShowsTheRefusal() throws Exception {
        MainActivity main = openChannels(null, null);
        android.os.Bundle data = new android.os.Bundle();
        // The data keys mimic a Firebase message: type, content id, body, and gcm.n.e so it
        // arrives as a notification.
        data.putString("type", "1");
        data.putString("content", "3");   // VTV3, of Gói Cơ bản
        data.putString("gcm.n.body", "VTV3");
        data.putString("gcm.n.e", "1");
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponentName();
        // The shadow ActivityManager is set to report MainActivity as the top task while the
        // message is handled.
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        Robolectric.buildService(FirebaseMsgService.class).get().onMessageReceived(new RemoteMessage(data));
        // The service posts a notification, and sending its content intent stands in for the user
        // tapping it.
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0).contentIntent.send();
        assertTrue(Backend.waitUntil(() -> dialogText().contains("Vui lòng đăng nhập để xem kênh này."), 15000));
        assertEquals(null, main.getPlayerFragment());
    }

    private String sessionOf(MainActivity main) {
        // The main argument is unused; the session comes from the AppConfig singleton.
        return com.media.its.mytvnet.model.AppConfig.getInstance().getSession();
    }

    @Test
    public void aSubscriberIsAskedToUpgradeOrToRegisterBySms() {
        MainActivity main = openChannels("0912345678", "e14fcd72fc01736928c70c08a0328de5");   // Gói Cơ bản, VinaPhone
        tapTab(main, 3);
        assertTrue(Backend.waitUntil(() -> grid(main, 3) != null && grid(main, 3).getCount() > 0, 5000));
        tap(grid(main, 3), "Phim Việt");   // Gói Cao cấp: 614
        assertTrue(Backend.waitUntil(() -> dialogText().contains("nâng cấp"), 10000));
        ShadowDialog.getLatestDialog().dismiss();
        tapTab(main, 2);
        assertTrue(Backend.waitUntil(() -> grid(main, 2) != null && grid(main, 2).getCount() > 0, 5000));
        tap(grid(main, 2), "K+ Sport 1");   // K+ sold by SMS: 713
        assertTrue(Backend.waitUntil(() -> dialogText().contains("DK KPLUS"), 10000));
        // The exact text is the message followed by the two button labels, each line ending in a
        // newline, as texts collects them.
        assertEquals("Soạn DK KPLUS gửi 9123 để đăng ký K+.\n" + main.getString(R.string.packages_register) + "\n"
                + main.getString(R.string.packages_offers) + "\n", dialogText());   // the message and two labelled buttons
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        // The left button starts an SENDTO-style activity whose data is the smsto number and whose
        // sms_body extra is the message to send.
        android.content.Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals("smsto:9123", sms.getDataString());
        assertEquals("DK KPLUS", sms.getStringExtra("sms_body"));
        // The refusal is tapped again to reopen the dialog, because the left button closed it.
        tap(grid(main, 2), "K+ Sport 1");
        assertTrue(Backend.waitUntil(() -> dialogText().contains("DK KPLUS"), 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
        assertTrue(Backend.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("VinaPromoFragment") != null, 5000));
    }

    @Test
    public void aDrmChannelsLicenceGoesToTheStandInWhichRefuses() throws Exception {
        MainActivity main = openChannels(null, null);
        tap(grid(main, 0), "VTV2");
        // This channel streams an .mpd manifest, unlike the .m3u8 channels, which marks it as the
        // DRM case.
        assertTrue(Backend.waitUntil(() -> server.streamRequests().stream().anyMatch(s -> s.startsWith("/stream/channel/2.mpd") && s.contains(sessionOf(main))), 15000));
        DrmLicenseCallback licence = (DrmLicenseCallback) field(main.getPlayerFragment(), "controller");
        try {
            // A key request with three arbitrary bytes and an empty URL must come back as
            // MediaDrmCallbackException, since the server refuses it.
            licence.executeKeyRequest(C.WIDEVINE_UUID, new ExoMediaDrm.KeyRequest(new byte[]{1, 2, 3}, ""));
            fail("the licence stand-in gave a key");
        } catch (MediaDrmCallbackException refused) {
        }
        List<java.util.Map<String, String>> asked = server.licenceRequests();
        // Exactly one licence request reached the server, and its authorization header starts with
        // pt-.
        assertEquals(1, asked.size());
        assertTrue(asked.get(0).get("authorization").startsWith("pt-"));
        // Only prints the screen and dialog text for the test log; it asserts nothing.
        System.out.println("DRM screen: " + texts(main.findViewById(R.id.fragment_top)) + " dialog: " + dialogText());
    }

    /**
     * Opens the session-limited channel (drm type 3: its base URL names the stand-in's csl/
     * limiter) as a guest, or as a user whose one stream another screen holds.
     */
    private MainActivity tapSessionLimitedChannel(boolean streamingElsewhere) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE).edit()
                .putString("ArgLogURL", server.baseUrl()).commit();
        MainActivity main = streamingElsewhere ? openChannels("0912345678", "e14fcd72fc01736928c70c08a0328de5") : openChannels(null, null);
        tapTab(main, 3);
        assertTrue(Backend.waitUntil(() -> grid(main, 3) != null && grid(main, 3).getCount() > 0, 5000));
        if (streamingElsewhere) {
            assertEquals(202, ping("qnet-" + server.userByName("0912345678").get("id").getAsString()));
        }
        tap(grid(main, 3), "Phim HD");
        return main;
    }

    @Test
    public void aSessionLimitedChannelPlaysOnASessionTokenRenewsItWhenExpiredAndEndsItOnLeaving() throws Exception {
        MainActivity main = tapSessionLimitedChannel(false);
        assertTrue(Backend.waitUntil(() -> server.streamRequests().stream().anyMatch(s -> s.startsWith("/stream/qnet/10.m3u8") && s.contains(sessionOf(main))), 15000));
        // The app's own session was the last one created; its ping returns 405 because the app's
        // stream holds the single slot.
        assertEquals(405, ping("qnet-" + server.sessions().get(server.sessions().size() - 1).manufacturerId));   // its one stream is taken
        // A TTL of 0 makes the next token the server issues expire at once.
        server.config().addProperty("csl_token_ttl", 0);
        // Advances the main looper's clock 21 seconds, one past the 20 second delay, so the first
        // ping fires without a real wait.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21));   // pings start 20 s after the token
        assertTrue(Backend.waitUntil(() -> server.logs().stream().anyMatch(l -> "write_qnet.php".equals(l.get("path"))
                && l.get("record").contains("\"426\"")), 10000));
        // The TTL is restored so the renewed token stays valid for the rest of the test.
        server.config().addProperty("csl_token_ttl", 3600);
        // A condition that is never true turns waitUntil into a plain one-second pause.
        Backend.waitUntil(() -> false, 1000);
        main.draggableView.minimize();
        // Minimising and then closing the dragged player is the user's way out; the stream slot
        // must then be freed.
        main.draggableView.closeToLeft();   // leaving ends the token (csl/end), so the account may stream elsewhere
        String account = "qnet-" + server.sessions().get(server.sessions().size() - 1).manufacturerId;
        // Polled, because the end request may arrive some time after the player closes.
        assertTrue(Backend.waitUntil(() -> ping(account) == 202, 10000));
    }

    /**
     * Wraps any exception in an AssertionError, so the method can be called inside waitUntil
     * lambdas, which cannot throw checked exceptions.
     */
    private int ping(String account) {
        try {
            return get(server.baseUrl() + "csl/ping?operatorId=local&session=" + account);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aSessionLimitedChannelDoesNotPlayWhileTheAccountStreamsElsewhere() throws Exception {
        MainActivity main = tapSessionLimitedChannel(true);
        // A plain three-second pause, since this test proves something never happens: afterwards
        // no request to the session-limited stream path may carry this session.
        Backend.waitUntil(() -> false, 3000);
        assertTrue(server.streamRequests().stream().noneMatch(s -> s.startsWith("/stream/qnet/") && s.contains(sessionOf(main))));
    }
}
