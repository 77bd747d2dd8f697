/*
 * Drives the clip screens end to end under Robolectric, using the Clips helpers to reach the free
 * row, the search screen and the account area, then reading back visible text. JUnit builds a new
 * instance for each test method, so each test starts from a freshly launched MainActivity held in
 * the field. The server field is read to check what the backend stored, such as a user's favourite
 * clip ids. openFreeClip and accountRow are the shared paths into the clip detail and the account
 * lists; the favourite tests sign in with Clips.login before clicking.
 */
package com.media.its.mytvnet.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.SearchableFragment;
import com.media.its.mytvnet.gui.account.AccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** Clips: the free row's clip list, the detail, episodes, favourite, search and the user's lists. */
@RunWith(RobolectricTestRunner.class)
public class ClipsTest {
    /**
     * Field initialisers run in declaration order, so Clips.start, which itself calls
     * Backend.start, has already waited for the home list before server is fetched.
     */
    private final MainActivity main = Clips.start();
    /**
     * Read in assertions: favourites(user, kind) gives the ids the backend holds for that user and
     * kind, compared here with clip ids such as 202.
     */
    private final BackendServer server = Backend.start();

    /** Drawer row free, tab 2, a clip: the detail from clip/play-v2, related clips, hand-off to the player. */
    private View openFreeClip(int row) {
        // Opens the free product screen from the drawer; Clips.tab then waits for its tab layout
        // to appear.
        main.findViewById(R.id.layout_free).performClick();
        // Index 1 is the second tab, the clips; tab waits up to 8 s for the tab count to exceed
        // the index, waits 700 ms after selecting, then returns the adapter's fragment at that
        // index.
        Fragment clips = Clips.tab(main.flContainer, 1);
        // list waits until recyclerview has adapter items and laid-out children, so row is a
        // position within those clips.
        Clips.tapRow(Clips.list(clips.getView(), R.id.recyclerview), row);
        return Clips.bottom(main, "ClipInfoFragment");
    }

    @Test
    public void freeClipOpensItsDetailAndEpisodesGoToThePlayer() {
        // Row 1 opens clip 202, the id the player is handed below.
        View info = openFreeClip(1);
        assertTrue(Clips.shows(info, "Nấu ăn mỗi ngày."));
        assertEquals("Bếp nhà mình", ((TextView) info.findViewById(R.id.clip_name)).getText().toString());
        assertTrue(Clips.texts(Clips.list(info, R.id.clip_relate)).contains("Hài cuối tuần"));
        // The detail hands the clip to the player fragment through its arguments; partition 1 is
        // the first episode.
        Bundle player = main.playerFragment.getArguments();
        assertEquals("202", player.getString("id"));
        assertEquals(1, player.getInt("partition"));

        // three episodes: the button opens the picker, the third one goes to the player
        TextView episode = info.findViewById(R.id.btn_ep);
        // The label is the localised episode word plus the partition number.
        assertEquals(main.getString(R.string.movie_episode) + " 1", episode.getText().toString());
        info.findViewById(R.id.ep_button).performClick();
        // The picker is a child of the detail fragment, so it is looked up in the detail's child
        // manager rather than the activity's.
        Fragment detail = main.getSupportFragmentManager().findFragmentByTag("ClipInfoFragment");
        Backend.waitUntil(() -> detail.getChildFragmentManager().findFragmentByTag("EpisodeDialogFragment") != null, 3000);
        DialogFragment picker = (DialogFragment) detail.getChildFragmentManager().findFragmentByTag("EpisodeDialogFragment");
        // The dialog's window is outside the activity's view tree, so the list is searched from
        // the dialog's decor view; position 2 is the third episode.
        Clips.tapRow(Clips.list(picker.getDialog().getWindow().getDecorView(), R.id.recycle_view), 2);
        // The pick reaches the player asynchronously; partition 3 answers position 2, since
        // partitions count from one.
        Backend.waitUntil(() -> main.playerFragment.getArguments().getInt("partition") == 3, 3000);
        assertEquals(3, main.playerFragment.getArguments().getInt("partition"));
        // The same TextView is updated in place, so its label follows the picked episode.
        assertEquals(main.getString(R.string.movie_episode) + " 3", episode.getText().toString());
    }

    @Test
    public void favouriteNeedsALoginThenTogglesOnTheStandIn() {
        View info = openFreeClip(1);
        Clips.shows(info, "Nấu ăn mỗi ngày.");
        // Before login the favourite button shows a dialog asking to sign in; Clips.dialog reads
        // the text of the latest dialog still showing.
        info.findViewById(R.id.layout_fav).performClick();
        assertTrue(Clips.dialog().contains(main.getString(R.string.errormsg_request_login)));

        // Waits up to 10 s for AppConfig to report the login and throws an AssertionError
        // otherwise.
        Clips.login(main, "0912345678", "123456");
        // Back to home so the free row, its tab and the detail are opened anew after signing in.
        main.findViewById(R.id.layout_home).performClick();
        View again = openFreeClip(1);
        TextView fav = again.findViewById(R.id.add_favor);
        // The click listener is attached after the view appears; without this wait performClick
        // could find no listener and do nothing.
        Backend.waitUntil(() -> again.findViewById(R.id.layout_fav).hasOnClickListeners(), 5000);
        again.findViewById(R.id.layout_fav).performClick();
        // The first click stores clip 202 as a clip favourite of user 1001 and turns the label to
        // remove.
        assertTrue(Backend.waitUntil(() -> server.favourites("1001", "clip").contains(202), 5000));
        assertTrue(Backend.waitUntil(() -> fav.getText().toString().equals(main.getString(R.string.remove_favor)), 5000));
        // A second click on the same button toggles back: 202 is removed and the add label
        // returns.
        again.findViewById(R.id.layout_fav).performClick();
        assertTrue(Backend.waitUntil(() -> !server.favourites("1001", "clip").contains(202), 5000));
        assertTrue(Backend.waitUntil(() -> fav.getText().toString().equals(main.getString(R.string.add_favor)), 5000));
    }

    /** The search screen opened with a keyword on its movie tab: the clip tab searches, a new keyword that matches nothing says so. */
    @Test
    public void searchFindsClipsByNameAndAnEmptyResultSaysSo() {
        // Opens the search screen directly with keyword bep; the unaccented keyword must still
        // find the accented clip name below.
        main.changeFragment(SearchableFragment.newInstance("bep", 0), "SearchableFragment");
        // Index 2, the third tab, is the clip tab.
        Fragment clips = Clips.tab(main.flContainer, 2);
        // The list lookup and its text are retried together until the clip appears or 10 s pass.
        assertTrue(Backend.waitUntil(() -> Clips.texts(Clips.list(clips.getView(), R.id.recyclerview)).contains("Bếp nhà mình"), 10000));

        // The new query goes through the toolbar's SearchView, so the action view is expanded
        // first; setQuery with submit true runs the search.
        main.mToolbar.getMenu().findItem(R.id.search).expandActionView();
        ((SearchView) main.mToolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("không có", true);
        // Taken from the same tab fragment, so the new keyword must reload this tab in place.
        TextView empty = clips.getView().findViewById(R.id.no_data_text_view);
        assertTrue(Backend.waitUntil(() -> empty.getVisibility() == View.VISIBLE, 5000));
        // The adapter must be emptied too, so no bep rows remain beside the empty text.
        assertEquals(0, ((RecyclerView) clips.getView().findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    /** The account area as the drawer opens it (with the signed-in profile), then one of its rows. */
    private View accountRow(int row) {
        // A default-constructed UserProfile is passed under ARG_USER_INFO, as the drawer's intent
        // carries a profile.
        android.content.Intent open = new android.content.Intent(main, AccountActivity.class)
                .putExtra(AccountActivity.ARG_USER_INFO, new com.media.its.mytvnet.model.UserProfile());
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, open).setup().get();
        View screen = account.findViewById(R.id.fragment_container);
        // anyList returns the first RecyclerView with laid-out children found depth-first, so row
        // counts the account screen's rows.
        Clips.tapRow(Clips.anyList(screen), row);
        return screen;
    }

    /** Favourites and history in the account area (UserInfoFragment rows 3 and 4) list clips, news and lessons per user. */
    @Test
    public void favouritesAndHistoryListTheUsersClipsNewsAndLessons() {
        // Signed in first so both favourite clicks below reach the server.
        Clips.login(main, "0912345678", "123456");
        // Row 0 is clip 201, one of the two ids checked below.
        View info = openFreeClip(0);
        Clips.shows(info, "Khoảnh khắc bóng đá");
        Backend.waitUntil(() -> info.findViewById(R.id.layout_fav).hasOnClickListeners(), 5000);
        info.findViewById(R.id.layout_fav).performClick();
        // a news clip from the drawer's Tin tức row (menu_left)
        Clips.tapRow(Clips.anyList(main.mRecycleView), 2);
        Clips.tapRow(Clips.anyList(main.flContainer), 0);
        Clips.tapRow(Clips.list(main.flContainer, R.id.recyclerview), 0);
        View news = Clips.bottom(main, "ClipInfoFragment");
        Clips.shows(news, "Bản tin sáng");
        Backend.waitUntil(() -> news.findViewById(R.id.layout_fav).hasOnClickListeners(), 5000);
        news.findViewById(R.id.layout_fav).performClick();
        // Passes only when both 201 and 311 are stored among the user's clip favourites.
        assertTrue(Backend.waitUntil(() -> server.favourites("1001", "clip").containsAll(java.util.Set.of(201, 311)), 5000));

        // Row 3 of the account list is favourites: clips sit on tab 2 and news on tab 4.
        View favourites = accountRow(3);
        assertTrue(Clips.shows(Clips.tab(favourites, 2).getView(), "Khoảnh khắc bóng đá"));
        assertTrue(Clips.shows(Clips.tab(favourites, 4).getView(), "Bản tin sáng"));
        // Row 4 is history, where the two clips opened above appear: clips on tab 1, news on tab
        // 3.
        View screen = accountRow(4);
        assertTrue(Clips.shows(Clips.tab(screen, 1).getView(), "Khoảnh khắc bóng đá"));
        assertTrue(Clips.shows(Clips.tab(screen, 3).getView(), "Bản tin sáng"));
        // The news tab must hold news only, so the football clip cannot appear there.
        assertFalse(Clips.texts(Clips.tab(screen, 3).getView()).contains("Khoảnh khắc bóng đá"));
    }
}
