/*
 * Robolectric tests drive the favourites, history and search screens against the BackendServer,
 * whose user 1001 starts with favourite and watched items. Each test gets a fresh server from the
 * field initializer, starts the app through SplashActivity and, where needed, logs in through
 * AccountActivity. Pages of the tabbed screens are found with child, which looks in the child
 * fragment manager of the fragment in fragment_container. Checks poll with until, a 15 s
 * Backend.waitUntil, because loads finish on later looper turns. shows is null-safe, so a
 * condition can be polled before the page exists.
 */
package com.media.its.mytvnet.hubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.StartApp;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.gui.clip.ClipSearchFragment;
import com.media.its.mytvnet.gui.clip.FavoriteClipFragment;
import com.media.its.mytvnet.gui.init.SplashActivity;
import com.media.its.mytvnet.gui.movie.MovieFavoriteFragment;
import com.media.its.mytvnet.gui.movie.MovieFreeSearchFragment;
import com.media.its.mytvnet.gui.movie.MovieSearchFragment;
import com.media.its.mytvnet.gui.clip.WatchedClipFragment;
import com.media.its.mytvnet.gui.movie.WatchedMovieFragment;
import com.media.its.mytvnet.gui.movie.WatchedMovieFreeFragment;
import com.media.its.mytvnet.gui.ocg_cloud_game.OcgSearchFragment;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/**
 * Favourites (account menu), history (drawer) and search (toolbar) against the
 * stand-in; the test user 1001 starts with the favourites and watched items of history.json.
 */
@RunWith(RobolectricTestRunner.class)
public class HubsTest {
    /**
     * JUnit builds a new test instance for each test, so Backend.start runs once per test before
     * its body.
     */
    private final BackendServer server = Backend.start();

    @Test
    public void favouritesLoadTheSelectedTabAndADetailRemovesTheFavourite() {
        // login returns to MainActivity, so the account screen is opened a second time, now as a
        // logged-in user.
        AccountActivity account = openAccount(login());
        ((RecyclerView) account.findViewById(R.id.rvUserInfo)).findViewHolderForAdapterPosition(3).itemView.performClick();
        // Row 3 of the user-info list opens the favourites; the movie tab is selected first and
        // must show the favourite title.
        assertTrue(until(() -> shows(child(account, MovieFavoriteFragment.class), "Hiệp sĩ rồng")));
        // with the livestream tab selected the clip page stands beside it, but loads only once selected
        ((ViewPager) account.findViewById(R.id.view_pager)).setCurrentItem(1);
        // A never-true condition just lets 1 s of work run, so a load of the clip page would have
        // had time to happen.
        Backend.waitUntil(() -> false, 1000);
        Fragment clips = child(account, FavoriteClipFragment.class);
        // The clip page exists beside the selected tab but must not have loaded yet.
        assertFalse(shows(clips, "Hài cuối tuần"));
        ((ViewPager) account.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Selecting its tab is what triggers the clip page's load.
        assertTrue(until(() -> shows(clips, "Hài cuối tuần")));

        ((ViewPager) account.findViewById(R.id.view_pager)).setCurrentItem(0);
        assertTrue(until(() -> shows(child(account, MovieFavoriteFragment.class), "Hiệp sĩ rồng")));
        RecyclerView grid = child(account, MovieFavoriteFragment.class).getView().findViewById(R.id.recyclerview);
        // The first tile of the favourite movies opens the detail, whose favourite button reads as
        // remove because the movie is a favourite.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A one-element array lets the lambda store the found fragment while the local itself
        // stays effectively final.
        Fragment[] detail = new Fragment[1];
        assertTrue(until(() -> (detail[0] = account.getSupportFragmentManager().findFragmentByTag("MovieInfoFragment")) != null
                && shows(detail[0], account.getString(R.string.remove_favor))));
        detail[0].getView().findViewById(R.id.layout_fav).performClick();
        // The first tap removes movie 106 from user 1001's favourites on the server and the label
        // flips to add; the second tap adds it back, so the server ends as it began.
        assertTrue(until(() -> !server.favourites("1001", "movie").contains(106)));
        assertTrue(until(() -> shows(detail[0], account.getString(R.string.add_favor))));
        detail[0].getView().findViewById(R.id.layout_fav).performClick();
        assertTrue(until(() -> server.favourites("1001", "movie").contains(106)));
    }

    @Test
    public void favouritesFromTheDrawerWithoutLoginShowTheServersMessage() {
        // startMain writes no credentials, so the favourites open without a login.
        MainActivity main = startMain();
        main.findViewById(R.id.layout_favorite).performClick();
        // The server's answer must leave the no-data view visible and none of user 1001's
        // favourites listed.
        assertTrue(until(() -> child(main, MovieFavoriteFragment.class) != null
                && child(main, MovieFavoriteFragment.class).getView().findViewById(R.id.no_data_text_view).getVisibility() == View.VISIBLE
                && !shows(child(main, MovieFavoriteFragment.class), "Hiệp sĩ rồng")));
    }

    @Test
    public void historyInMainActivityListsWatchedItemsAndOpensAClip() {
        MainActivity main = login();
        main.findViewById(R.id.layout_history).performClick();
        // The watched-movie page loads first as the selected tab.
        assertTrue(until(() -> shows(child(main, WatchedMovieFragment.class), "Hiệp sĩ rồng")));
        // the free page beside it loads once selected: free titles only
        Fragment free = child(main, WatchedMovieFreeFragment.class);
        // The free page must stay empty until selected, then list only free titles, never the paid
        // one.
        assertFalse(shows(free, "Chú mèo phiêu lưu"));
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertTrue(until(() -> shows(free, "Chú mèo phiêu lưu")));
        assertFalse(shows(free, "Hiệp sĩ rồng"));
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertTrue(until(() -> shows(child(main, WatchedClipFragment.class), "Hài cuối tuần")));
        // the clip tab's host is MainActivity here: its tile opens the clip's detail beside the player
        RecyclerView grid = child(main, WatchedClipFragment.class).getView().findViewById(R.id.recyclerview);
        // The tap goes to clip_image_view inside the tile.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clip_image_view).performClick();
        // With MainActivity as host the clip detail is added to its own fragment manager under the
        // tag ClipInfoFragment.
        assertTrue(until(() -> shows(main.getSupportFragmentManager().findFragmentByTag("ClipInfoFragment"), "Hài cuối tuần")));
    }

    @Test
    public void toolbarSearchSearchesTheVisibleTabAndIgnoresAnEmptySubmit() {
        MainActivity main = startMain();
        main.findViewById(R.id.action_search).performClick();
        SearchView[] search = new SearchView[1];
        // find walks the whole window, since the SearchView sits in the toolbar and not in the
        // page.
        assertTrue(until(() -> (search[0] = find(main.getWindow().getDecorView(), SearchView.class)) != null
                && child(main, MovieSearchFragment.class) != null));
        search[0].setQuery("", true);
        Backend.waitUntil(() -> false, 500);
        // An empty submit must leave the movie search list with zero items.
        assertEquals(0, count(child(main, MovieSearchFragment.class)));

        search[0].setQuery("bong", true);
        // "bong" finding "bóng" means the test expects the search to ignore accents.
        assertTrue(until(() -> shows(child(main, MovieSearchFragment.class), "Sát thủ bóng đêm")));
        // the free-movie page beside it has not searched
        assertEquals(0, count(child(main, MovieFreeSearchFragment.class)));
        ViewPager pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        assertTrue(until(() -> shows(child(main, ClipSearchFragment.class), "Khoảnh khắc bóng đá")));
        pager.setCurrentItem(3);
        assertTrue(until(() -> shows(child(main, OcgSearchFragment.class), "Chiến binh bóng tối")));
        // After switching to page 3, the activity's searchType is expected to equal that page
        // index.
        assertEquals(3, main.searchType);
    }

    // ------------------------------------------------------------------ helpers

    private static MainActivity startMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // follow waits up to 20 s for the splash to start MainActivity.
        return Backend.follow(splash, MainActivity.class, 20000);
    }

    private static AccountActivity openAccount(MainActivity main) {
        main.findViewById(R.id.layout_Account).performClick();
        AccountActivity account = Backend.follow(main, AccountActivity.class, 10000);
        // Idling the main looper runs the account screen's posted work before it is used.
        shadowOf(Looper.getMainLooper()).idle();
        return account;
    }

    private static MainActivity login() {
        AccountActivity account = openAccount(startMain());
        ((EditText) account.findViewById(R.id.edittext_mobile_email)).setText("0912345678");
        ((EditText) account.findViewById(R.id.edittext_password)).setText("123456");
        account.findViewById(R.id.button_login).performClick();
        // A successful login leads from AccountActivity to MainActivity, which follow returns.
        return Backend.follow(account, MainActivity.class, 20000);
    }

    private static boolean until(BooleanSupplier condition) {
        return Backend.waitUntil(condition, 15000);
    }

    private static boolean shows(Fragment f, String text) {
        // A fragment that is null or has no view yet counts as not showing the text, so callers
        // can poll before the page exists.
        return f != null && f.getView() != null && StartApp.texts(f.getView()).contains(text);
    }

    private static int count(Fragment f) {
        // Expects an attached fragment with a recyclerview and an adapter; a null fragment or view
        // throws.
        RecyclerView list = f.getView().findViewById(R.id.recyclerview);
        return list.getAdapter().getItemCount();
    }

    /** A page of the tabbed screen shown in fragment_container. */
    private static <T extends Fragment> T child(FragmentActivity activity, Class<T> type) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Returns null while the host is missing or detached, so polled conditions retry instead
        // of failing.
        if (host == null || !host.isAdded()) return null;
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first: the view itself, then each child in order; the first match wins, or null
        // when none matches.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
