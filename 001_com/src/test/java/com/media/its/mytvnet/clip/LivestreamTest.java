/*
 * Drives the livestream tab of the free screen: openLivestream selects the third tab, checks that
 * it lists three events and opens one by row, returning the detail view tagged
 * LivestreamInfoFragment. The tests read the on-air or countdown lines of that detail, the id
 * handed to the player, and the livestream favourites the server keeps for user 1001. The replay
 * test first moves the start of event 503 on the server, so the length the detail shows is known.
 */
package com.media.its.mytvnet.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.model.UserProfile;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** Livestreams: the free row's livestream tab, the detail (on air, countdown), favourites. */
@RunWith(RobolectricTestRunner.class)
public class LivestreamTest {
    private final MainActivity main = Clips.start();
    /**
     * Used both to set event data before a screen opens and to read the stored favourites.
     */
    private final BackendServer server = Backend.start();

    private View openLivestream(int row) {
        main.findViewById(R.id.layout_free).performClick();
        // Index 2, the third tab, is the livestream list.
        Fragment streams = Clips.tab(main.flContainer, 2);
        RecyclerView list = Clips.list(streams.getView(), R.id.recyclerview);
        // Pins the list to three events: rows 0, 1 and 2 are the on-air, upcoming and replay
        // events the tests open.
        assertEquals(3, list.getAdapter().getItemCount());
        Clips.tapRow(list, row);
        return Clips.bottom(main, "LivestreamInfoFragment");
    }

    @Test
    public void onAirEventShowsItsLiveLineAndGoesToThePlayer() {
        View info = openLivestream(0);
        assertTrue(Clips.shows(info, "Đêm nhạc Trịnh"));
        // ll1, the on-air line, becomes visible once the detail has loaded; ll2, the countdown,
        // stays gone.
        assertTrue(Backend.waitUntil(() -> info.findViewById(R.id.ll1).getVisibility() == View.VISIBLE, 5000));
        assertEquals("Đang phát", ((TextView) info.findViewById(R.id.tvevent)).getText().toString());
        assertEquals(View.GONE, info.findViewById(R.id.ll2).getVisibility());
        assertTrue(Clips.texts(Clips.list(info, R.id.movie_relate)).length() > 0);
        // Event 501 is handed to the player as soon as its detail opens.
        assertEquals("501", main.playerFragment.getArguments().getString("id"));
    }

    /** An event two hours ahead counts down to its start; the favourite (login) goes to the user's list and back. */
    @Test
    public void upcomingEventCountsDownAndIsAFavouriteOfTheUser() {
        Clips.login(main, "0912345678", "123456");
        View info = openLivestream(1);
        assertTrue(Clips.shows(info, "Chung kết eSports"));
        TextView hours = info.findViewById(R.id.txtTimerHour);
        // The hour field is awaited until it holds two digits; for an event about two hours ahead
        // the pattern accepts 01 or 00.
        assertTrue(Backend.waitUntil(() -> hours.getText().length() == 2, 5000));
        assertTrue(hours.getText().toString().matches("0[01]"));
        assertEquals(View.GONE, info.findViewById(R.id.ll1).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll2).getVisibility());

        Backend.waitUntil(() -> info.findViewById(R.id.layout_fav).hasOnClickListeners(), 5000);
        info.findViewById(R.id.layout_fav).performClick();
        // The favourite is stored under kind livestream, apart from clip favourites.
        assertTrue(Backend.waitUntil(() -> server.favourites("1001", "livestream").contains(502), 5000));
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, new android.content.Intent(main, AccountActivity.class)
                .putExtra(AccountActivity.ARG_USER_INFO, new UserProfile())).setup().get();
        View screen = account.findViewById(R.id.fragment_container);
        // Row 3 of the account list opens favourites, whose tab 1 holds livestreams.
        Clips.tapRow(Clips.anyList(screen), 3);
        RecyclerView favourites = Clips.list(Clips.tab(screen, 1).getView(), R.id.recyclerview);
        assertEquals(1, favourites.getAdapter().getItemCount());
        // coming back to the tab reloads the list rather than adding it again
        Clips.tab(screen, 0);
        Clips.tab(screen, 1);
        assertEquals(1, favourites.getAdapter().getItemCount());

        // The detail view is still held from before the account activity, so the same button now
        // removes the favourite.
        info.findViewById(R.id.layout_fav).performClick();
        assertTrue(Backend.waitUntil(() -> !server.favourites("1001", "livestream").contains(502), 5000));
        Clips.tab(screen, 0);
        Clips.tab(screen, 1);
        // The count is awaited to drop to 0 after switching away and back.
        assertTrue(Backend.waitUntil(() -> favourites.getAdapter().getItemCount() == 0, 5000));
        TextView fav = info.findViewById(R.id.add_favor);
        assertTrue(Backend.waitUntil(() -> fav.getText().toString().equals(main.getString(R.string.add_favor)), 5000));
    }

    /** A replay that ran from 12:30 yesterday shows its two hours: the 12 o'clock hour is read on the 24-hour clock. */
    @Test
    public void replayFromTheTwelveOClockHourShowsItsLength() {
        // Starts at 12:30 yesterday; the expected 02:00:00 appears only when 12 is read as
        // HOUR_OF_DAY, not on a 12-hour clock.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -1);
        start.set(Calendar.HOUR_OF_DAY, 12);
        start.set(Calendar.MINUTE, 30);
        // Set on the server before the screen opens, so the detail reads this start.
        server.startLivestreamAt(503, start.getTimeInMillis());
        TextView length = openLivestream(2).findViewById(R.id.tvTL);
        assertTrue(Backend.waitUntil(() -> length.getText().toString().equals("02:00:00"), 5000));
        // isShown also needs every parent visible, so the length must be on screen, not only set.
        assertTrue(length.isShown());
    }
}
