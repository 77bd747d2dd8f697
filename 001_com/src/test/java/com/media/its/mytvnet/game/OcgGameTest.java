package com.media.its.mytvnet.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.gui.ocg_cloud_game.OcgDetailHistoryGameActivity;
import com.media.its.mytvnet.gui.ocg_cloud_game.OcgSearchFragment;
import com.media.its.mytvnet.model.AppConfig;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import jp.co.synenex.game.activity.StreamingModeActivity;
import stubs.backend.BackendServer;

/**
 * OCG streamed games (cp 1): detail → cloudgame/play (full_link=1, type=xml) → the
 * portal's XML (the stand-in's portal setting, config "game_portal") → StreamingModeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class OcgGameTest {
    private static final String USER = "0912345678", PASS = "e10adc3949ba59abbe56e057f20f883e";
    private final BackendServer server = Backend.start();

    @After
    public void portalBack() {
        server.config().addProperty("game_portal", "");
    }

    /** The streaming screen the activity asked for (its intent), waited for. */
    private static Intent streaming(Activity from) {
        Intent[] next = new Intent[1];
        Backend.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 15000);
        assertNotNull(next[0]);
        assertEquals(StreamingModeActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void playFetchesThePortalAndStartsTheStreamingClient() {
        MainActivity main = Games.detail(USER, PASS, 0, "Đua xe tốc độ");
        // the related row: the other games of its category, not the game itself
        View related = main.flContainer.findViewById(R.id.rv_game_suggest);
        assertTrue(Backend.waitUntil(() -> Games.text(related, "Chiến binh bóng tối") != null, 10000));
        assertNull(Games.text(related, "Đua xe tốc độ"));
        main.flContainer.findViewById(R.id.bt_play_game).performClick();
        Intent i = streaming(main);
        assertEquals("127.0.0.1", i.getStringExtra("hostname"));
        assertTrue(i.getIntExtra("port", 0) > 0);
        assertTrue(i.getStringExtra("securitytoken").length() > 0);
        assertTrue(server.watched(server.userByName(USER).get("id").getAsString(), "game").containsKey(802));
    }

    @Test
    public void unreachablePortalShowsItsError() throws Exception {
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        server.config().addProperty("game_portal", "http://127.0.0.1:" + closed);
        MainActivity main = Games.detail(USER, PASS, 0, "Đua xe tốc độ");
        main.flContainer.findViewById(R.id.bt_play_game).performClick();
        String msg = main.getString(R.string.mode_select_unreachable_error);
        assertTrue(Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && Games.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), msg) != null, 15000));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void gameOfAnotherPackageOffersTheUpgrade() {
        MainActivity main = Games.detail(USER, PASS, 0, "Chiến binh bóng tối");
        main.flContainer.findViewById(R.id.bt_play_game).performClick();
        assertTrue(Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && Games.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Đăng ký") != null, 10000));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        Games.later(ShadowDialog.getLatestDialog());
    }

    /** As SearchableFragment's OCG tab does on a submitted query (no menu opens that screen). */
    @Test
    public void searchWithoutAMatchSaysSo() {
        MainActivity main = Games.start(null, null);
        OcgSearchFragment search = OcgSearchFragment.newInstance("");
        main.changeFragment(search, OcgSearchFragment.TAG);
        Backend.waitUntil(() -> search.getView() != null, 3000);
        OcgSearchFragment.isVisibleToUser = true;
        OcgSearchFragment.isLoaded = false;
        search.search("tetris");
        assertTrue(Backend.waitUntil(() -> Games.text(search.getView(), "Không tìm thấy game phù hợp.") != null, 10000));
    }

    @Test
    public void playedGameScreenStartsTheStreamingClient() {
        Games.start(USER, PASS);
        Intent open = new Intent().putExtra("DetailGameId", 802).putExtra("DetailGameIdCate", 1);
        open.setClassName("com.media.its.mytvnet", OcgDetailHistoryGameActivity.class.getName());
        OcgDetailHistoryGameActivity played = Robolectric.buildActivity(OcgDetailHistoryGameActivity.class, open).setup().get();
        assertTrue(Backend.waitUntil(() -> "Đua xe tốc độ".equals(Games.shown(played.getWindow().getDecorView(), R.id.tv_game_name)), 10000));
        played.findViewById(R.id.bt_play_game).performClick();
        assertEquals("127.0.0.1", streaming(played).getStringExtra("hostname"));

        // a game of another package (result 800) offers the upgrade there too
        played.finish();
        open.putExtra("DetailGameId", 801);
        OcgDetailHistoryGameActivity other = Robolectric.buildActivity(OcgDetailHistoryGameActivity.class, open).setup().get();
        assertTrue(Backend.waitUntil(() -> "Chiến binh bóng tối".equals(Games.shown(other.getWindow().getDecorView(), R.id.tv_game_name)), 10000));
        other.findViewById(R.id.bt_play_game).performClick();
        assertTrue(Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && Games.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Đăng ký") != null, 10000));
        assertEquals(null, shadowOf(other).getNextStartedActivity());
    }

    /** A category whose games fail (HTTP 500) while a later one ("Chiến thuật") still loads: no pull can start a second load until the last has come. */
    @Test
    public void pullStaysOffUntilTheLastCategoryHasCome() throws InterruptedException {
        MainActivity main = Games.start(null, null);
        server.failNext("cloudgame/list-cate?id=1");
        main.findViewById(R.id.layout_game).performClick();
        long end = System.currentTimeMillis() + 15000;
        synchronized (server) {   // the app runs only while the stand-in cannot answer
            while (server.failing("cloudgame/list-cate?id=1") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                server.wait(20);   // the stand-in answers meanwhile
            }
            // the app takes the failure in and asks for the next category, which waits
            String failed = main.getString(R.string.home_cate_api_data_fail);
            assertTrue(Backend.waitUntil(() -> Games.text(Games.page(main), failed) != null, 10000));
            assertFalse("pull on while a category loads", Games.page(main).findViewById(R.id.fragment_main_swipe_refresh_layout).isEnabled());
        }
        assertTrue(Backend.waitUntil(() -> Games.text(Games.page(main), main.getString(R.string.home_cate_no_data)) != null, 10000));
        assertTrue(Games.page(main).findViewById(R.id.fragment_main_swipe_refresh_layout).isEnabled());
    }

    /** The server dropped the session (-21) while a re-auth runs, as another screen started one: the home loads once it is done. */
    @Test
    public void homeLoadsAfterTheReAuthThatWasRunning() {
        MainActivity main = Games.start(null, null);
        AppConfig.getInstance().setSession("ended-session");
        synchronized (server) {   // no answer until the re-auth runs
            main.findViewById(R.id.layout_game).performClick();
            assertTrue(Backend.waitUntil(() -> main.flContainer.findViewById(R.id.view_pager) != null && Games.page(main) != null, 5000));
            AppApi.reAuthenticate(false, main, () -> { });
        }
        assertTrue("the home list never came", Backend.waitUntil(() -> Games.text(Games.page(main), "Đua xe tốc độ") != null, 15000));
    }

    /** The app is rebuilt from its saved state (as after Android ended it in the background) on the game home: the list comes again. */
    @Test
    public void homeRebuiltFromSavedStateListsItsGamesAgain() {
        MainActivity main = Games.start(null, null);
        Games.openHome(main, 0, "Đua xe tốc độ");
        ActivityController<?> app = ReflectionHelpers.getField(shadowOf(main), "controller");
        app.recreate();
        MainActivity again = (MainActivity) app.get();
        assertTrue("the rebuilt home stays blank", Backend.waitUntil(() -> Games.text(again.flContainer, "Đua xe tốc độ") != null, 15000));
    }
}
