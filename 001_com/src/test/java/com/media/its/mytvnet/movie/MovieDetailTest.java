/*
 * Exercises the movie detail screen end to end against the test backend. Opening a title shows its
 * detail and related titles and places a player fragment in fragment_top carrying the title's id,
 * type and partition, and the episode dialog moves that player to the chosen episode. A title
 * outside the user's package makes the player record error code 716, and its play button then
 * brings up a prompt that leads to a package screen. Favourites and ratings either change what the
 * backend records or, for a guest, become a login prompt. Each test starts the app through
 * MovieApp as a guest or a stored user, and some hold the server object's lock while acting on the
 * screen.
 */
package com.media.its.mytvnet.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.dialog.EpisodeDialogFragment;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.gui.movie.MovieInfoFragment;
import com.media.its.mytvnet.gui.package_data_vina.DataVinaPackageActivity;
import com.media.its.mytvnet.gui.package_data_vina.PackageVina3GFragment;
import com.media.its.mytvnet.gui.player.PlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** Movie detail (movie/detail, movie/related, episodes, hand-off to the player), favourites and rating. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MovieDetailTest {

    @Test
    public void detailShowsTheMovieAndRelatedTitlesAndHandsEpisodesToThePlayer() {
        // Guest start: no stored credentials.
        MainActivity main = MovieApp.start(false);
        View detail = MovieApp.openDetail(main, "Thành phố ngủ quên");
        assertEquals("Ngọc Lan", MovieApp.text(detail, R.id.director_text_view).toString());
        // its 800 views show as views; no one has it as a favourite, so no favourite count shows
        assertEquals("800", MovieApp.text(detail, R.id.num_of_view_text_view).toString());
        // With no favourites recorded for the title, the favourite count view is gone.
        assertEquals(View.GONE, detail.findViewById(R.id.fav_count_tv).getVisibility());
        RecyclerView related = detail.findViewById(R.id.movie_relate);
        // movie/related: the other titles of its category (Tình cảm)
        assertTrue(Backend.waitUntil(() -> related.getAdapter() != null && MovieApp.texts(related).contains("Mùa hè xanh"), 10000));
        // the tile opened the player on partition 1 of movie 102 (type 2 = catalogue movie)
        assertPlayer(main, "102", 1);

        // a series: the episode dialog plays the chosen episode
        detail.findViewById(R.id.ep_button).performClick();
        // The episode dialog is a child of MovieInfoFragment in fragment_bottom, so it is looked
        // up through that fragment's child manager.
        MovieInfoFragment info = (MovieInfoFragment) MovieApp.fragment(main, R.id.fragment_bottom);
        // The dialog is shown asynchronously, so its tag is awaited for up to three seconds.
        assertTrue(Backend.waitUntil(() -> info.getChildFragmentManager().findFragmentByTag("EpisodeDialogFragment") != null, 3000));
        EpisodeDialogFragment episodes = (EpisodeDialogFragment) info.getChildFragmentManager().findFragmentByTag("EpisodeDialogFragment");
        RecyclerView grid = episodes.getDialog().findViewById(R.id.recycle_view);
        // The series has four episodes.
        assertEquals(4, grid.getAdapter().getItemCount());
        // An AT_MOST height lets the grid size itself up to 800 pixels while still binding enough
        // holders to reach position 2.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 800);
        // Position 2 is the third episode, so the episode button's label should end in " 3" and
        // the player should get partition 3.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(Backend.waitUntil(() -> MovieApp.text(detail, R.id.btn_ep).toString().endsWith(" 3"), 3000));
        assertPlayer(main, "102", 3);
    }

    /** Plays the title whose detail is open: movie/play-v2 answers 716, and the play button brings the package prompt. */
    private static Dialog packagePrompt(MainActivity main) throws Exception {
        PlayerFragment player = main.getPlayerFragment();
        // errorCode is private, so it is read by reflection through get() on each poll.
        java.lang.reflect.Field code = PlayerFragment.class.getDeclaredField("errorCode");
        code.setAccessible(true);
        // equals is called on the constant, so the wait holds only once the field reads exactly
        // 716.
        assertTrue(Backend.waitUntil(() -> Integer.valueOf(716).equals(get(code, player)), 10000));
        player.getView().findViewById(R.id.play_pause_button).performClick();
        // Other dialogs may be the latest one, so the wait also checks that this one is showing
        // and has the "Xem gói" text.
        assertTrue(Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && MovieApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Xem gói"), 10000));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aPaidMovieOfAnotherPackageShowsThePackagePrompt() throws Exception {
        // The server is kept so the test can take its lock below.
        BackendServer server = Backend.start();
        MainActivity main = MovieApp.start("0931234567");   // Mobifone; Gói Cao cấp and K+, not Gói Cơ bản
        MovieApp.openDetail(main, "Đường đua tốc độ");   // of Gói Cơ bản
        Dialog prompt = packagePrompt(main);
        // the message and two labelled buttons, nothing else
        assertEquals("Nội dung thuộc Gói Cơ bản. Vui lòng đăng ký gói để xem.\nĐể sau\nXem gói\n", MovieApp.texts(prompt.getWindow().getDecorView()));
        // For this user the button stays in MainActivity and replaces fragment_container with the
        // package fragment.
        prompt.findViewById(R.id.button_right).performClick();   // carrier 2: the carriers' 3G packages open in this screen
        // Both the fragment type and a created view are awaited before the view is used.
        assertTrue(Backend.waitUntil(() -> MovieApp.fragment(main, R.id.fragment_container) instanceof PackageVina3GFragment
                && MovieApp.fragment(main, R.id.fragment_container).getView() != null, 5000));
        View screen = MovieApp.fragment(main, R.id.fragment_container).getView();
        android.widget.LinearLayout carriers = screen.findViewById(R.id.networks_layout);
        // Two child views, and a non-zero height on the second, show that both carriers were added
        // and laid out.
        assertTrue(Backend.waitUntil(() -> carriers.getChildCount() == 2 && carriers.getChildAt(1).getHeight() > 0, 10000));   // both logos show
        RecyclerView groups = screen.findViewById(R.id.recycle_view);
        // The first carrier's package groups are listed.
        assertTrue(Backend.waitUntil(() -> MovieApp.texts(groups).contains("Vinaphone"), 10000));
        // While the lock is held, the second carrier's request cannot be answered, so the
        // assertion inside checks that the old groups were cleared at the switch itself, not when
        // the new answer replaced them.
        synchronized (server) {   // before Mobifone's plans come, Vinaphone's are gone at the switch
            carriers.getChildAt(1).performClick();
            assertFalse("the last carrier's plans show: " + MovieApp.texts(groups), MovieApp.texts(groups).contains("Vinaphone"));
        }
        // Once the lock is released, the second carrier's groups arrive.
        assertTrue(Backend.waitUntil(() -> MovieApp.texts(groups).contains("Mobifone"), 10000));
    }

    @Test
    public void leavingThePackageScreenBeforeItsCarriersArriveKeepsTheAppRunning() throws Exception {
        BackendServer server = Backend.start();
        MainActivity main = MovieApp.start("0931234567");
        MovieApp.openDetail(main, "Đường đua tốc độ");
        Dialog prompt = packagePrompt(main);
        // The carriers' request gets no answer while the lock is held, so it is still pending when
        // the activity is left.
        synchronized (server) {   // the stand-in answers nothing until the screen is gone
            prompt.findViewById(R.id.button_right).performClick();
            // Only the fragment type is awaited; its data must not have arrived yet.
            assertTrue(Backend.waitUntil(() -> MovieApp.fragment(main, R.id.fragment_container) instanceof PackageVina3GFragment, 5000));
            // the user leaves the app and Android ends its screen
            Backend.leave(main);
        }
        // A pause of one second with a never-true condition lets the delayed answer reach the
        // destroyed screen; the test passes if nothing throws.
        Backend.waitUntil(() -> false, 1000);   // the carriers' answer comes to the screen that is gone
    }

    @Test
    public void aVinaPhoneSubscriberRefusedAMovieRegistersADataPackageBySms() throws Exception {
        // true starts the app as the stored user 0912345678.
        MainActivity main = MovieApp.start(true);   // 0912345678: VinaPhone, Gói Cơ bản
        MovieApp.openDetail(main, "Sát thủ bóng đêm");   // of Gói Cao cấp
        // For this user the prompt's right button starts a separate activity instead of swapping a
        // fragment.
        packagePrompt(main).findViewById(R.id.button_right).performClick();
        DataVinaPackageActivity data = Backend.follow(main, DataVinaPackageActivity.class, 5000);
        RecyclerView groups = data.findViewById(R.id.recycle_view);
        // One group row is shown before it is expanded.
        assertTrue(Backend.waitUntil(() -> groups.getChildCount() == 1 && MovieApp.texts(groups).contains("Vinaphone"), 5000));
        groups.getChildAt(0).performClick();   // the group opens to its packages
        // Expanding the group raises the child count from 1 to 3.
        assertTrue(Backend.waitUntil(() -> groups.getChildCount() == 3, 5000));
        assertTrue(MovieApp.texts(groups.getChildAt(2)).contains("MYTV7"));
        groups.getChildAt(2).findViewById(R.id.button_regist).performClick();
        // Registering starts an SMS intent, which the shadow records instead of launching.
        Intent sms = shadowOf(data).getNextStartedActivity();
        // The smsto: URI carries the number, and the message text goes in the sms_body extra.
        assertEquals("smsto:1543", sms.getDataString());
        assertEquals("DK MYTV7", sms.getStringExtra("sms_body"));
    }

    @Test
    public void guestFavouriteAndRatingAskForALoginThatOpensTheAccountScreen() {
        MainActivity main = MovieApp.start(false);
        View detail = MovieApp.openDetail(main, "Chú mèo phiêu lưu");
        // A guest tapping favourite gets an alert asking for a login.
        detail.findViewById(R.id.layout_fav).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.errormsg_request_login), shadowOf(ask).getMessage().toString());
        // The negative button only dismisses the alert, so the rating bar can ask again.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // touchUp sends only an ACTION_UP, the release the rating bar reacts to.
        touchUp(detail.findViewById(R.id.ratingBar));
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A new alert, not the dismissed one, must be showing.
        assertTrue(again != ask && again.isShowing());
        // The positive button leads to the account screen; the started intent is read from the
        // shadow within three seconds.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] next = new Intent[1];
        // The array cell lets the lambda keep the intent it found.
        assertTrue(Backend.waitUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 3000));
        assertEquals(AccountActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void favouriteTogglesOnTheStandIn() {
        BackendServer server = Backend.start();
        MainActivity main = MovieApp.start(true);
        View detail = MovieApp.openDetail(main, "Mùa hè xanh");
        // The starting state is read from the server, so the test works whether or not title 105
        // begins as a favourite.
        boolean before = server.favourites(MovieApp.USER_ID, "movie").contains(105);
        detail.findViewById(R.id.layout_fav).performClick();
        assertTrue(Backend.waitUntil(() -> server.favourites(MovieApp.USER_ID, "movie").contains(105) != before, 5000));
        // After one toggle the label flips: if the title was not a favourite before, the label
        // becomes remove_favor.
        String label = main.getString(before ? R.string.add_favor : R.string.remove_favor);
        assertTrue(Backend.waitUntil(() -> label.contentEquals(MovieApp.text(detail, R.id.add_favor)), 3000));
        detail.findViewById(R.id.layout_fav).performClick();
        // A second tap returns the server to the starting state.
        assertTrue(Backend.waitUntil(() -> server.favourites(MovieApp.USER_ID, "movie").contains(105) == before, 5000));
    }

    @Test
    public void ratingKeepsAtLeastOneStarAndIsRecordedOnTheStandIn() {
        BackendServer server = Backend.start();
        MainActivity main = MovieApp.start(true);
        View detail = MovieApp.openDetail(main, "Hiệp sĩ rồng");
        // The touch fetches the user's stored stars, and the dialog opens after the answer.
        touchUp(detail.findViewById(R.id.ratingBar));
        // rating/get answers the user's stars, then the dialog opens
        assertTrue(Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ratingsBar) != null, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RatingBar stars = dialog.findViewById(R.id.ratingsBar);
        // the user's stored stars ("0": none yet) start at one star; going below one springs back
        assertEquals(1f, stars.getRating(), 0f);
        // Setting zero stars springs back to one.
        stars.setRating(0);
        assertEquals(1f, stars.getRating(), 0f);
        stars.setRating(4);
        // Submitting four stars closes the dialog and sends the rating.
        dialog.findViewById(R.id.submitRateBtn).performClick();
        assertFalse(dialog.isShowing());
        // The server must record 4 for this user on movie 106.
        assertTrue(Backend.waitUntil(() -> Integer.valueOf(4).equals(server.rating(MovieApp.USER_ID, "movie", 106)), 5000));
        // the bar shows the new average from rating/rate
        assertTrue(Backend.waitUntil(() -> ((RatingBar) detail.findViewById(R.id.ratingBar)).getRating() == 4f, 3000));
    }

    /**
     * The player fragment is replaced when the episode changes, so both its type and its partition
     * argument are polled.
     */
    private static void assertPlayer(MainActivity main, String id, int partition) {
        assertTrue(Backend.waitUntil(() -> MovieApp.fragment(main, R.id.fragment_top) instanceof PlayerFragment
                && partition == MovieApp.fragment(main, R.id.fragment_top).getArguments().getInt("partition"), 5000));
        PlayerFragment player = (PlayerFragment) MovieApp.fragment(main, R.id.fragment_top);
        // The type argument must equal MainApp.MOVIE_TYPE.
        assertEquals(MainApp.MOVIE_TYPE, player.getArguments().getInt("type"));
        assertEquals(id, player.getArguments().getString("id"));
    }

    /**
     * Wraps the checked exception so that the field can be read inside a wait lambda.
     */
    private static Object get(java.lang.reflect.Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Dispatches a single up event at (10, 10) with equal down and event times, then recycles it.
     */
    private static void touchUp(View view) {
        long t = SystemClock.uptimeMillis();
        MotionEvent up = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
    }
}
