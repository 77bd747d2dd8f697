/*
 * Checks karaoke song search against the test backend. A query submitted through the toolbar
 * SearchView fills the song list, tapping a row opens a dialog showing the singer, and the
 * dialog's sing button closes it; an empty query leaves the list empty and shows no progress.
 * Setup starts the backend, follows the splash screen until MainActivity opens so that a session
 * exists, then opens the remote, presses search and walks the toolbar's view tree until the
 * SearchView is found.
 */
package com.media.its.mytvnet.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.karaoke.RemoteActivity;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.gui.init.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Song search on karaoke/search-v2 and the song dialog; an empty query loads nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KaraokeSearchTest {
    private RemoteActivity activity;
    /**
     * Assigned inside the wait in openSearch; it stays null if no SearchView appears within two
     * seconds, and a test then fails on its first use.
     */
    private SearchView searchView;

    @Before
    public void openSearch() {
        Backend.start();
        // the app has started and holds a session, as when the drawer opens the karaoke remote
        Backend.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class, 20000);
        activity = Robolectric.buildActivity(RemoteActivity.class).setup().get();
        Backend.waitUntil(() -> activity.checkFragmentIsVisible("KaraokeFragment"), 2000);
        activity.findViewById(R.id.karaoke_search_button).performClick();
        // find searches depth-first and returns null until the SearchView has been added to the
        // toolbar.
        Backend.waitUntil(() -> (searchView = find(activity.findViewById(R.id.toolbar), SearchView.class)) != null, 2000);
    }

    @Test
    public void searchThenSongDialog() {
        // The second argument submits the query instead of only typing it.
        searchView.setQuery("mưa", true);
        RecyclerView songs = activity.findViewById(R.id.recyclerview);
        // Results arrive asynchronously; the wait allows up to ten seconds for at least one row.
        assertTrue(Backend.waitUntil(() -> songs.getAdapter().getItemCount() > 0, 10000));
        // Lays out the list so that adapter position 0 has a view holder to read and tap.
        songs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        songs.layout(0, 0, 1080, 1920);
        View row = songs.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Em gái mưa", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Hương Tràm", ((TextView) dialog.findViewById(R.id.singer_text_view)).getText().toString());
        dialog.findViewById(R.id.button_sing).performClick();
        // Pressing sing dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyQueryIsIgnored() {
        searchView.setQuery("", true);
        // A condition that never holds turns this into a 300 ms pause, giving the app time to
        // react to the empty submit.
        Backend.waitUntil(() -> false, 300);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    /**
     * Depth-first search in child order; returns the first view of the type, the root included, or
     * null if there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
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
