/*
 * Robolectric tests of the 4K screens, driven through MainActivity and AccountActivity with
 * Backend answering requests. A list click must hand the title's id, type and partition to
 * main.playerFragment, and picking another episode in the detail's dialog must change both the
 * partition argument and the player's private stream URL, which streamUrl reads by reflection. The
 * detail's favourite and rating are checked against the BackendServer before the account's
 * favourites tab is opened, and guests get the login prompt. tapUp sends the bare touch release
 * that the rating bar reacts to.
 */
package com.media.its.mytvnet.music;

import static com.media.its.mytvnet.music.MusicApp.fragment;
import static com.media.its.mytvnet.music.MusicApp.shows;
import static com.media.its.mytvnet.music.MusicApp.text;
import static com.media.its.mytvnet.music.MusicApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.gui.FavoriteFragment;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.gui.package_4k.Favorite4kFragment;
import com.media.its.mytvnet.gui.package_4k.Info4kFragment;
import com.media.its.mytvnet.gui.package_4k.List4kFragment;
import com.media.its.mytvnet.model.UserProfile;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** 4K: the list, the hand-off to the player, detail with related, favourite and rating, the favourites tab. */
@RunWith(RobolectricTestRunner.class)
public class Content4kTest {

    @Test
    public void listOpensTheTitleInThePlayer() {
        MainActivity main = MusicApp.start(false);
        main.findViewById(R.id.layout_4k).performClick();
        assertTrue(waitFor(() -> shows(fragment(main, List4kFragment.class), "Biển sâu 4K")));
        assertTrue(shows(fragment(main, List4kFragment.class), "Thiên nhiên hoang dã 4K"));
        ((View) text(fragment(main, List4kFragment.class).getView(), "Biển sâu 4K").getParent()).performClick();
        // The loop advances the main looper in 1 ms steps for at most 700 ms, waiting for the
        // player to be created after the click.
        for (int ms = 0; ms < 700 && main.playerFragment == null; ms++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        Bundle play = main.playerFragment.getArguments();
        assertEquals(MainApp.CONTENT_4K_TYPE, play.getInt("type"));
        assertEquals("402", play.getString("id"));
        // A title opened from the list plays partition 1.
        assertEquals(1, play.getInt("partition"));

        // the detail's episode dialog plays episode 2 in the same 4K player: its own link
        assertTrue(waitFor(() -> fragment(main, Info4kFragment.class) != null
                && fragment(main, Info4kFragment.class).getView().findViewById(R.id.ep_button).getVisibility() == View.VISIBLE));
        // The detail opens next to the player; the test waits until its episode button becomes
        // visible, which shows that the title's episodes have loaded.
        Info4kFragment info = fragment(main, Info4kFragment.class);
        info.getView().findViewById(R.id.ep_button).performClick();
        assertTrue(waitFor(() -> info.getChildFragmentManager().findFragmentByTag("EpisodeDialogFragment") != null));
        RecyclerView episodes = ((DialogFragment) info.getChildFragmentManager().findFragmentByTag("EpisodeDialogFragment"))
                .getDialog().findViewById(R.id.recycle_view);
        // The dialog's RecyclerView is measured (exactly 1080 wide, at most 800 high) and laid out
        // by hand, because view holders only exist after layout; without this,
        // findViewHolderForAdapterPosition returns null.
        episodes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        episodes.layout(0, 0, 1080, 800);
        // Adapter position 1 is the second episode, so the player must switch to partition 2.
        episodes.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Both the argument and the URL's partition query must change, which shows the episode got
        // its own link and not only new arguments.
        assertTrue(waitFor(() -> main.playerFragment.getArguments().getInt("partition") == 2 && streamUrl(main.playerFragment).contains("&partition=2")));
        assertEquals(MainApp.CONTENT_4K_TYPE, main.playerFragment.getArguments().getInt("type"));
        assertTrue(streamUrl(main.playerFragment).contains("/stream/4k/402.m3u8"));
    }

    /**
     * Reads PlayerFragment's private streamUrl field; String.valueOf turns a null URL into "null",
     * so later contains checks fail instead of throwing.
     */
    private static String streamUrl(Object player) {
        try {
            java.lang.reflect.Field f = com.media.its.mytvnet.gui.player.PlayerFragment.class.getDeclaredField("streamUrl");
            f.setAccessible(true);
            return String.valueOf(f.get(player));
        } catch (ReflectiveOperationException e) {
            // A lookup or access failure is rethrown as an AssertionError so that the test fails
            // with the cause attached.
            throw new AssertionError(e);
        }
    }

    @Test
    public void detailFavouriteAndRatingChangeTheServerAndTheFavouritesTabShowsIt() {
        BackendServer server = Backend.start();
        MainActivity main = MusicApp.start(true);
        String user = MusicApp.userId();
        Info4kFragment info = Info4kFragment.newInstance("402", "");
        main.changeFragment(info, Info4kFragment.TAG);
        assertTrue(waitFor(() -> shows(info, "Biển sâu 4K") && shows(info, "Úc")));
        RecyclerView related = info.getView().findViewById(R.id.movie_relate);
        // The related list has to come back with exactly one title.
        assertTrue(waitFor(() -> related.getAdapter() != null && related.getAdapter().getItemCount() == 1));

        // The starting favourite state comes from the server, because the favourites tab at the
        // end needs 402 to still be a favourite.
        boolean was = server.favourites(user, "4k").contains(402);
        info.getView().findViewById(R.id.layout_fav).performClick();
        assertTrue(waitFor(() -> server.favourites(user, "4k").contains(402) != was));
        // If 402 was already a favourite, the first click removed it, so a second click adds it
        // back; if not, the single click already added it.
        if (was) {
            info.getView().findViewById(R.id.layout_fav).performClick();
            assertTrue(waitFor(() -> server.favourites(user, "4k").contains(402)));
        }

        // rating: the user's stars first (rating/get), then rating/rate
        tapUp(info.getView().findViewById(R.id.ratingBar));
        // The test waits until the latest dialog is showing and contains the stars widget, which
        // only happens once the user's rating has been fetched.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ratingsBar) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RatingBar stars = dialog.findViewById(R.id.ratingsBar);
        stars.setRating(4f);
        dialog.findViewById(R.id.submitRateBtn).performClick();
        // Integer.valueOf(4).equals(...) stays false while the server has no rating yet, so the
        // wait does not fail on a null.
        assertTrue(waitFor(() -> Integer.valueOf(4).equals(server.rating(user, "4k", 402))));

        // the account's favourites, 4K tab
        // the account screen as its caller opens it, with the user's profile
        Intent open = new Intent(main, AccountActivity.class).putExtra(AccountActivity.ARG_USER_INFO, new UserProfile());
        // setup runs the activity through create, start and resume with the intent holding an
        // empty UserProfile.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, open).setup().get();
        account.changeFragment(FavoriteFragment.newInstance(), "FavoriteFragment");
        assertTrue(waitFor(() -> account.findViewById(R.id.view_pager) != null));
        ((ViewPager) account.findViewById(R.id.view_pager)).setCurrentItem(3);
        // Item 3 of the pager is the 4K tab, whose fragment must list the title the test kept as a
        // favourite.
        assertTrue(waitFor(() -> shows(fragment(account, Favorite4kFragment.class), "Biển sâu 4K")));
    }

    @Test
    public void favouriteAndRatingWithoutLoginAskToLogIn() {
        MainActivity main = MusicApp.start(false);
        Info4kFragment info = Info4kFragment.newInstance("401", "");
        main.changeFragment(info, Info4kFragment.TAG);
        assertTrue(waitFor(() -> shows(info, "Thiên nhiên hoang dã 4K")));
        String login = main.getString(R.string.errormsg_request_login);
        // For a guest the favourite click brings up the login prompt, which is read back at once
        // from the latest dialog.
        info.getView().findViewById(R.id.layout_fav).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), login) != null);
        // The prompt is dismissed so that the showing check below can only pass once a new dialog
        // opens for the rating tap.
        ShadowDialog.getLatestDialog().dismiss();
        tapUp(info.getView().findViewById(R.id.ratingBar));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), login) != null));
    }

    @Test
    public void leavingADetailBeforeItsTitleComesBackUnknownKeepsTheAppRunning() {
        BackendServer server = Backend.start();
        MainActivity main = MusicApp.start(false);
        synchronized (server) {   // the stand-in answers nothing until the screen is gone
            main.changeFragment(Info4kFragment.newInstance("403", ""), Info4kFragment.TAG);   // no such title: 4k/detail answers 1
            // Idling the main looper attaches the detail and lets it send its request before the
            // activity is left.
            shadowOf(Looper.getMainLooper()).idle();
            Backend.leave(main);
        }
        // Polling false simply lets 1000 ms pass; the test passes if the late answer, arriving
        // after the screen is gone, throws nothing.
        Backend.waitUntil(() -> false, 1000);   // the refusal comes to the screen that is gone
    }

    /**
     * Dispatches a single ACTION_UP at (1,1), with no ACTION_DOWN before it, directly to the view.
     */
    private static void tapUp(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
