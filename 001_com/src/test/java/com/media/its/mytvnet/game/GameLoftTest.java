/*
 * Robolectric tests walk the GameLoft tab of the game home through the Games helpers: start the
 * app from the splash with or without stored credentials, open tab 1, tap tiles and wait with
 * Backend.waitUntil for text to appear. They cover a category's game list, the detail and play in
 * the web view with its exit dialog, search, the login prompt and the upgrade prompt. After
 * playing, the BackendServer's watched records are checked for the game.
 */
package com.media.its.mytvnet.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.cloud_game.CloudGameSearchFragment;
import com.media.its.mytvnet.gui.cloud_game.ExitGameDialogFragment;
import com.media.its.mytvnet.gui.cloud_game.PlayGameLoftActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** GameLoft (cp 2): game home, games by category, detail with related games, play in the web view. */
@RunWith(RobolectricTestRunner.class)
public class GameLoftTest {
    /**
     * Games.start writes these into the "PrefsBaseURL" preferences with ArgIsLogin 1, so the
     * splash starts as a logged-in user; PASS goes in as the passwordMd5 argument, already in the
     * form the preferences hold.
     */
    private static final String USER = "0912345678", PASS = "e10adc3949ba59abbe56e057f20f883e";

    @Test
    public void homeRowTitleOpensTheGamesOfItsCategory() {
        // Passing null for both stores ArgIsLogin 0 and empty credentials, so the app starts
        // logged out.
        MainActivity main = Games.start(null, null);
        // Tab 1 is GameLoft (0 is OCG); openHome throws AssertionError if the tile text does not
        // show within 15 s.
        Games.openHome(main, 1, "Bóng đá đường phố");
        // Games.page limits the search to the view of the pager's current page, so the row title
        // is found on the GameLoft tab and not on the OCG page beside it.
        Games.text(Games.page(main), "Giải đố").performClick();
        // Sudoku is a game of the tapped category, so its tile showing means the category list has
        // loaded into the container.
        assertTrue(Backend.waitUntil(() -> Games.text(main.flContainer, "Sudoku") != null, 10000));
        assertNotNull(Games.text(main.flContainer, "Xếp hình vui"));
        // Games.text returns null for views that are not visible, so this passes whether the other
        // category's tile is removed or hidden.
        assertNull(Games.text(main.flContainer, "Bóng đá đường phố"));
    }

    @Test
    public void detailThenPlayInTheWebViewAndExit() {
        // The server handle is kept to read its base URL and the watched records after play.
        BackendServer server = Backend.start();
        MainActivity main = Games.start(USER, PASS);
        Games.openHome(main, 1, "Xếp hình vui");
        Games.tapGame(Games.page(main), "Xếp hình vui");
        // The detail's related row lists Sudoku, so its tile showing marks the detail as loaded.
        assertTrue(Backend.waitUntil(() -> Games.text(main.flContainer, "Sudoku") != null, 10000));
        assertEquals("Xếp hình vui", Games.shown(main.flContainer, R.id.tv_game_name));

        main.flContainer.findViewById(R.id.bt_play_game).performClick();
        // Backend.follow waits up to 10 s for the activity that main starts and returns it.
        PlayGameLoftActivity game = Backend.follow(main, PlayGameLoftActivity.class, 10000);
        String url = shadowOf((WebView) game.findViewById(R.id.wv_game_loft)).getLastLoadedUrl();
        // The check is startsWith so that a query string after the page still passes; 811 is also
        // the key looked up in the watched map below.
        assertTrue(url, url.startsWith(server.baseUrl() + "stream/game/811.html"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());   // orientation 2
        assertEquals(View.VISIBLE, game.findViewById(R.id.ivBackLeft).getVisibility());          // location_close 1
        assertEquals(View.GONE, game.findViewById(R.id.ivBackRight).getVisibility());
        // watched(userId, "game") is keyed by game id, so this confirms that starting play
        // recorded the game for the logged-in user.
        assertTrue(server.watched(server.userByName(USER).get("id").getAsString(), "game").containsKey(811));

        game.findViewById(R.id.ivBackLeft).performClick();
        // A condition that is never true makes waitUntil just run 200 ms so the dialog fragment
        // can attach; its false result is ignored.
        Backend.waitUntil(() -> false, 200);
        ExitGameDialogFragment exit = (ExitGameDialogFragment) game.getSupportFragmentManager().findFragmentByTag(ExitGameDialogFragment.TAG);
        exit.getView().findViewById(R.id.bt_cancel).performClick();
        assertFalse(game.isFinishing());
        // Back press should raise the exit dialog again; it is looked up again by tag because the
        // cancelled instance is gone.
        game.onBackPressed();
        Backend.waitUntil(() -> false, 200);
        exit = (ExitGameDialogFragment) game.getSupportFragmentManager().findFragmentByTag(ExitGameDialogFragment.TAG);
        exit.getView().findViewById(R.id.bt_exit).performClick();
        assertTrue(game.isFinishing());
    }

    /** As SearchableFragment's GameLoft tab does on a submitted query (no menu opens that screen). */
    @Test
    public void searchFindsGamesByNameAndOpensOne() {
        MainActivity main = Games.start(null, null);
        // An empty initial query means nothing is searched until setQuery.
        CloudGameSearchFragment search = CloudGameSearchFragment.newInstance("");
        main.changeFragment(search, "CloudGameSearchFragment");
        Backend.waitUntil(() -> search.getView() != null, 3000);
        // The flags are static, so they are set after the fragment is attached and before the
        // query is set.
        CloudGameSearchFragment.isVisibleToUser = true;
        CloudGameSearchFragment.isLoaded = false;
        search.setQuery("SUDO");
        // "SUDO" finding "Sudoku" means the test expects a case-insensitive name match, and the
        // other game must not show.
        assertTrue(Backend.waitUntil(() -> Games.text(main.flContainer, "Sudoku") != null, 10000));
        assertNull(Games.text(main.flContainer, "Xếp hình vui"));
        Games.tapGame(main.flContainer, "Sudoku");
        assertTrue(Backend.waitUntil(() -> main.flContainer.findViewById(R.id.tv_game_name) != null
                && "Sudoku".equals(Games.shown(main.flContainer, R.id.tv_game_name)), 10000));
    }

    @Test
    public void playAsksToLogInFirst() {
        // Logged out, so play must not open the game.
        MainActivity main = Games.detail(null, null, 1, "Sudoku");
        main.flContainer.findViewById(R.id.bt_play_game).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        // A shown dialog with no started activity means the prompt replaced play.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void gameOfAnotherPackageOffersTheUpgrade() {
        MainActivity main = Games.detail(USER, PASS, 1, "Bóng đá đường phố");
        main.flContainer.findViewById(R.id.bt_play_game).performClick();
        assertTrue(Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && Games.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Đăng ký") != null, 10000));
        assertNull(shadowOf(main).getNextStartedActivity());
        // "Đăng ký" lists the store's offers of the game's package (K+) only
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
        assertTrue(Backend.waitUntil(() -> main.findViewById(R.id.rvInAppPurchase) != null
                && ((ViewGroup) main.findViewById(R.id.rvInAppPurchase)).getChildCount() == 1, 10000));
        assertNotNull(Games.text(main.findViewById(R.id.rvInAppPurchase), "K+"));
    }
}
