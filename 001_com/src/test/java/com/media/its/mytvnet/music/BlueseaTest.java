/*
 * Robolectric tests that drive the Bluesea music screens through a real MainActivity started by
 * MusicApp, with Backend serving the content. A test either opens the section from the home menu
 * through openMusic or puts a fragment in place directly with changeFragment. It then polls with
 * waitFor, for up to ten seconds, until a fragment found by its type shows a given text.
 * Server-side effects such as favourites are read back from the BackendServer, and the clip
 * hand-off is checked in the arguments of main.playerFragment. The callback helper turns an API
 * call's outcome into a flag that the polling can watch.
 */
package com.media.its.mytvnet.music;

import static com.media.its.mytvnet.music.MusicApp.fragment;
import static com.media.its.mytvnet.music.MusicApp.shows;
import static com.media.its.mytvnet.music.MusicApp.text;
import static com.media.its.mytvnet.music.MusicApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ContentApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.gui.bluesea.BlueseaClipInfoFragment;
import com.media.its.mytvnet.gui.bluesea.BlueseaClipSearchFragment;
import com.media.its.mytvnet.gui.bluesea.BlueseaFavoriteFragment;
import com.media.its.mytvnet.gui.bluesea.BlueseaFragment;
import com.media.its.mytvnet.gui.bluesea.BlueseaListFragment;
import com.media.its.mytvnet.gui.bluesea.BlueseaMVFragment;
import com.media.its.mytvnet.gui.bluesea.BlueseaStoryFragment;
import com.media.its.mytvnet.gui.bluesea.BlueseaWatchedFragment;
import com.media.its.mytvnet.gui.bluesea.StoryListFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ContentInfo;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** Bluesea: home tabs, categories, clip detail with favourite and the player hand-off, search, watched, favourites. */
@RunWith(RobolectricTestRunner.class)
public class BlueseaTest {

    /**
     * Clicks the home row for Bluesea and returns only once a BlueseaFragment with a view exists,
     * so callers can look up its tabs at once; the assert fails the calling test if that takes
     * longer than waitFor's ten seconds.
     */
    private static MainActivity openMusic(boolean loggedIn) {
        MainActivity main = MusicApp.start(loggedIn);
        main.findViewById(R.id.layout_bluesea).performClick();
        assertTrue(waitFor(() -> fragment(main, BlueseaFragment.class) != null));
        return main;
    }

    @Test
    public void homeHasOneTabPerCategoryAndTheCategoriesOpenTheirLists() {
        MainActivity main = openMusic(false);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // The tab count is polled because the tabs are built from categories that arrive from the
        // server; three are expected, though only the first two labels are checked by name.
        assertTrue(waitFor(() -> tabs.getTabCount() == 3));
        assertEquals("MV", tabs.getTabAt(0).getText().toString());
        assertEquals("Truyện", tabs.getTabAt(1).getText().toString());
        // The MV tab must show both a category name and a clip inside it, so the check covers the
        // category rows and their clip lists.
        assertTrue(waitFor(() -> shows(fragment(main, BlueseaMVFragment.class), "K-Pop")
                && shows(fragment(main, BlueseaMVFragment.class), "Hoa nở không màu")));
        assertTrue(waitFor(() -> shows(fragment(main, BlueseaStoryFragment.class), "Tấm Cám")));
        // Several BlueseaListFragment instances can exist at once; fragment returns the first one
        // that has a view, which here is the list showing this clip.
        assertTrue(waitFor(() -> shows(fragment(main, BlueseaListFragment.class), "Mưa chiều miền trung")));

        // a story category's title opens its tabs (bluesea/list-v2 of the category)
        text(fragment(main, BlueseaStoryFragment.class).getView(), "Cổ tích").performClick();
        // The story category's list is a separate fragment that shows the stories of the category
        // that was clicked.
        assertTrue(waitFor(() -> shows(fragment(main, StoryListFragment.class), "Sọ Dừa")));
        main.onBackPressed();
        // an MV category's title opens its tabs, starting at that category
        assertTrue(waitFor(() -> shows(fragment(main, BlueseaMVFragment.class), "K-Pop")));
        // The MV fragment is looked up again after back, because the view found before the story
        // list opened may no longer be the one on screen.
        text(fragment(main, BlueseaMVFragment.class).getView(), "K-Pop").performClick();
        // anyShows checks every BlueseaListFragment in the tree, since fragment would return the
        // first one with a view, and that may belong to another category.
        assertTrue(waitFor(() -> MusicApp.anyShows(main, BlueseaListFragment.class, "Spring Day")));
    }

    @Test
    public void clipHandsItsIdTypeAndProviderToThePlayer() {
        MainActivity main = openMusic(false);
        assertTrue(waitFor(() -> shows(fragment(main, BlueseaMVFragment.class), "Hoa nở không màu")));
        ((View) text(fragment(main, BlueseaMVFragment.class).getView(), "Hoa nở không màu").getParent())
                .findViewById(R.id.clip_image_view).performClick();
        // the player opens after the draggable view's 500 ms; only the hand-off is checked here
        for (int ms = 0; ms < 700 && main.playerFragment == null; ms++) {
            // The main looper is advanced one millisecond at a time for at most 700 ms, stopping
            // as soon as playerFragment is set; if it never is, the next line fails with a
            // NullPointerException.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        Bundle play = main.playerFragment.getArguments();
        // The bundle must carry the clip type, the id as a String, partition 1, bluesea_type 34
        // (the type the favourite test also passes for clip 601) and provider 6.
        assertEquals(MainApp.BLUEASEA_CLIP_TYPE, play.getInt("type"));
        assertEquals("601", play.getString("id"));
        assertEquals(1, play.getInt("partition"));
        assertEquals(34, play.getInt("bluesea_type"));
        assertEquals(6, play.getInt("provider_id"));
        // The clip detail counts either as main's bottomFragment or as any fragment of that type
        // with a view somewhere in the tree.
        assertTrue(main.bottomFragment instanceof BlueseaClipInfoFragment || fragment(main, BlueseaClipInfoFragment.class) != null);
    }

    @Test
    public void clipDetailShowsRelatedAndTheFavouriteChangesTheServer() {
        BackendServer server = Backend.start();
        MainActivity main = MusicApp.start(true);
        String user = MusicApp.userId();
        // The detail is created straight from id, bluesea type and name, the same way a clip click
        // would hand them over, so the test does not depend on the home lists.
        BlueseaClipInfoFragment info = BlueseaClipInfoFragment.newInstance("601", 34, "Hoa nở không màu");
        main.changeFragment(info, BlueseaClipInfoFragment.TAG);
        // detail and related (same category)
        assertTrue(waitFor(() -> shows(info, "Ngày mai người ta lấy chồng")));
        View fav = info.getView().findViewById(R.id.layout_fav);
        String add = main.getString(R.string.add_favor), remove = main.getString(R.string.remove_favor);
        // Either label is accepted because the starting favourite state depends on what the server
        // already holds for this user.
        assertTrue(waitFor(() -> shows(info, add) || shows(info, remove)));
        // The starting state is read from the server, so the test works whichever way 601 begins;
        // two clicks toggle it and then put it back.
        boolean was = server.favourites(user, "bluesea").contains(601);
        fav.performClick();
        assertTrue(waitFor(() -> server.favourites(user, "bluesea").contains(601) != was));
        // After the first toggle the button offers the opposite action: add if 601 had been a
        // favourite, remove if it had not.
        assertTrue(waitFor(() -> shows(info, was ? add : remove)));
        fav.performClick();
        assertTrue(waitFor(() -> server.favourites(user, "bluesea").contains(601) == was));
    }

    @Test
    public void favouriteWithoutLoginAsksToLogIn() {
        MainActivity main = MusicApp.start(false);
        main.changeFragment(BlueseaClipInfoFragment.newInstance("611", 16, "Tấm Cám"), BlueseaClipInfoFragment.TAG);
        assertTrue(waitFor(() -> shows(fragment(main, BlueseaClipInfoFragment.class), "Tấm Cám")
                && shows(fragment(main, BlueseaClipInfoFragment.class), main.getString(R.string.add_favor))));
        fragment(main, BlueseaClipInfoFragment.class).getView().findViewById(R.id.layout_fav).performClick();
        // The dialog is taken right after the click without waitFor, so the login prompt has to
        // appear without waiting for any server answer.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(text(dialog.getWindow().getDecorView(), main.getString(R.string.errormsg_request_login)) != null);
    }

    /** Search, watched and favourites: screens no menu opens; shown here as their host would show them. */
    @Test
    public void searchWatchedAndFavouriteLists() {
        MainActivity main = MusicApp.start(true);
        BlueseaClipSearchFragment search = new BlueseaClipSearchFragment();
        Bundle q = new Bundle();
        q.putString("sQuery", "spring");
        search.setArguments(q);
        main.changeFragment(search, "BlueseaClipSearchFragment");
        assertTrue(waitFor(() -> search.getView() != null));
        // Clicking retry makes the fragment run the query it was given under sQuery.
        search.getView().findViewById(R.id.retry_button).performClick();
        assertTrue(waitFor(() -> shows(search, "Spring Day")));

        // a keyword that matches nothing shows the empty text
        BlueseaClipSearchFragment none = new BlueseaClipSearchFragment();
        q = new Bundle();
        q.putString("sQuery", "không có bài này");
        none.setArguments(q);
        main.changeFragment(none, "BlueseaClipSearchFragment");
        assertTrue(waitFor(() -> none.getView() != null));
        none.getView().findViewById(R.id.retry_button).performClick();
        assertTrue(waitFor(() -> none.getView().findViewById(R.id.no_data_text_view).getVisibility() == View.VISIBLE));

        // the player's play call (bluesea/play-v2) and a favourite put them on the user's lists
        HashMap<String, String> p = new HashMap<>();
        p.put("content_id", "621");
        // One flag per call, held in an array so that the callbacks can set them: index 0 for
        // play, index 1 for the favourite.
        boolean[] done = new boolean[2];
        ContentApi.loadBlueseaPlay(p, callback(done, 0));
        // The favourite call gets its own copy of the map, so the two requests never share one
        // mutable parameter map.
        ContentApi.addBlueseaFavorite(new HashMap<>(p), callback(done, 1));
        assertTrue(waitFor(() -> done[0] && done[1]));

        // with a session the server no longer knows, each list re-authenticates and loads
        AppConfig.getInstance().setSession("ended-session");
        // The static flag is set before the fragment is created, so the list is already marked
        // visible when it loads.
        BlueseaWatchedFragment.isVisibleToUser = true;
        BlueseaWatchedFragment watched = new BlueseaWatchedFragment();
        main.changeFragment(watched, "BlueseaWatchedFragment");
        assertTrue(waitFor(() -> shows(watched, "Mưa chiều miền trung")));
        // The session is set to the unknown value again, so the favourites list also starts from a
        // session the server does not know rather than from whatever the watched list left behind.
        AppConfig.getInstance().setSession("ended-session");
        BlueseaFavoriteFragment.isVisibleToUser = true;
        BlueseaFavoriteFragment favourites = new BlueseaFavoriteFragment();
        main.changeFragment(favourites, "BlueseaFavoriteFragment");
        assertTrue(waitFor(() -> shows(favourites, "Mưa chiều miền trung")));
        // If the favourites list shows Spring Day, the server's Bluesea favourites for this user
        // must also contain 603.
        assertFalse(shows(favourites, "Spring Day") && !Backend.start().favourites(MusicApp.userId(), "bluesea").contains(603));
    }

    /**
     * Builds a callback that requires a result of 0 and then sets done[i]; any error throws an
     * AssertionError carrying the error's message.
     */
    private static ResultCallback<ApiResponse2<ContentInfo>> callback(boolean[] done, int i) {
        return new ResultCallback<ApiResponse2<ContentInfo>>() {
            @Override
            public void onSuccess(ApiResponse2<ContentInfo> data) {
                assertEquals(0, data.getResult());
                done[i] = true;
            }

            @Override
            public void onError(ErrorMessage error) {
                throw new AssertionError(error.getMessage());
            }
        };
    }
}
