package com.media.its.mytvnet.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiRequestConfig;
import com.media.its.mytvnet.gui.SearchableFragment;
import com.media.its.mytvnet.gui.movie.MovieSearchFragment;
import com.media.its.mytvnet.gui.movie.WatchedMovieFragment;
import com.media.its.mytvnet.gui.movie.WatchedMovieFreeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/** The user's watched movies (paid / free tabs) and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MovieListsTest {

    @Test
    public void watchedListsShowWhatTheUserPlayed() {
        BackendServer server = Backend.start();
        MainActivity main = MovieApp.start(true);
        // opening a title starts its player, which plays it (movie/play-v2 adds it to the watched history)
        MovieApp.openDetail(main, "Thành phố ngủ quên");
        assertTrue(Backend.waitUntil(() -> server.watched(MovieApp.USER_ID, "movie").containsKey(102), 10000));
        main.onBackPressed();

        main.findViewById(R.id.layout_history).performClick();
        assertTrue(Backend.waitUntil(() -> shows(child(main, WatchedMovieFragment.class), "Thành phố ngủ quên"), 10000));
        // the free tab lists free titles only: 102 is not free
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        Fragment free = child(main, WatchedMovieFreeFragment.class);
        Backend.waitUntil(() -> free.getView().findViewById(R.id.progressBar).getVisibility() != View.VISIBLE, 5000);
        assertFalse(shows(free, "Thành phố ngủ quên"));
    }

    @Test
    public void searchMatchesNamesAndAnEmptyQueryIsIgnored() {
        // the request id that error messages name: the free-movie search is not taken for the movie search
        ApiRequestConfig.setApiIdFromUrl("movie/search-free");
        assertEquals("42", ApiRequestConfig.API_ID);
        MainActivity main = MovieApp.start(false);
        // SearchableFragment as MainActivity shows it (query, tab 0 = movies)
        main.changeFragment(SearchableFragment.newInstance("", 0), SearchableFragment.TAG);
        SearchView[] search = new SearchView[1];
        assertTrue(Backend.waitUntil(() -> (search[0] = find(main.getWindow().getDecorView(), SearchView.class)) != null
                && child(main, MovieSearchFragment.class) != null, 5000));
        Fragment movies = child(main, MovieSearchFragment.class);
        search[0].setQuery("", true);
        Backend.waitUntil(() -> false, 500);
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) movies.getView().findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        search[0].setQuery("mua", true);
        // accents and case ignored: "Mùa hè xanh", "Bí mật mùa thu", "Hẹn ước mùa xuân"
        assertTrue(Backend.waitUntil(() -> shows(movies, "Mùa hè xanh") && shows(movies, "Bí mật mùa thu"), 10000));
        assertFalse(shows(movies, "Biệt đội cứu hộ"));

        // "t" matches 12 names: the first page (num 9) lists all nine it asks for
        search[0].setQuery("t", true);
        androidx.recyclerview.widget.RecyclerView list = movies.getView().findViewById(R.id.recyclerview);
        assertTrue(Backend.waitUntil(() -> list.getAdapter().getItemCount() == 9, 10000));
    }

    private static boolean shows(Fragment f, String name) {
        return f != null && f.getView() != null && MovieApp.texts(f.getView()).contains(name);
    }

    private static <T extends Fragment> T child(androidx.fragment.app.FragmentActivity main, Class<T> type) {
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (host == null || !host.isAdded()) return null;
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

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
