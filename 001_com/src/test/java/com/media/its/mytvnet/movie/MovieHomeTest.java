/*
 * Checks the movie home reached from the drawer against the test backend. The banner slider and
 * the All grid fill, and the Series tab lists category rows whose titles open category tabs. The
 * All grid loads its second page when scrolled to its last item, the free-movies entry shows only
 * free titles, and a banner request that fails after the screen is gone leaves the app running.
 * Each test starts the app as a guest through MovieApp and waits on visible texts, because every
 * list is filled by asynchronous answers.
 */
package com.media.its.mytvnet.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.SliderLayout;
import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.movie.MovieByCateTabFragment;
import com.media.its.mytvnet.gui.movie.MovieGridFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/** Movie home (banners, All / Single / Series, category tabs), paging, free movies. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MovieHomeTest {

    @Test
    public void homeShowsBannersAllMoviesAndCategoryRowsThatOpenCategoryTabs() {
        MainActivity main = MovieApp.start(false);
        // openMovieHome returns only once the All tab's first page has rows.
        RecyclerView all = MovieApp.openMovieHome(main);
        SliderLayout slider = main.findViewById(R.id.slider);
        // the stand-in's banner list: 101, 104, 105
        assertTrue(Backend.waitUntil(() -> MovieApp.texts(slider).contains("Sát thủ bóng đêm"), 5000));
        assertTrue(MovieApp.texts(all).contains("Biệt đội cứu hộ"));

        // Series tab: movie/home?type=series, one row a category holding its series
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Index 2 is the Series tab, after All and Single.
        pager.setCurrentItem(2);
        assertTrue(Backend.waitUntil(() -> MovieApp.texts(pager).contains("Tình cảm"), 10000));
        // getRootView walks the whole window, so the check covers every row shown, not just one
        // page of the pager.
        String rows = MovieApp.texts(pager.getChildAt(pager.getChildCount() - 1).getRootView());
        assertTrue(rows, rows.contains("Thành phố ngủ quên") && rows.contains("Hiệp sĩ rồng"));

        // a row's title opens the category tabs, each a MovieGridFragment of movie/list?category_id
        RecyclerView cates = pager.findViewById(R.id.recycle_view);
        // The click goes to the row's title text, not to the whole row, and the second row is
        // chosen.
        cates.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textView).performClick();
        // Both the new fragment and its pager's tab 1 are awaited.
        assertTrue(Backend.waitUntil(() -> MovieApp.fragment(main, R.id.fragment_container) instanceof MovieByCateTabFragment
                && ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem() == 1, 5000));
        // Looked up again because the category fragment brings its own pager with the same id.
        ViewPager tabs = main.findViewById(R.id.view_pager);
        assertTrue(Backend.waitUntil(() -> MovieApp.texts(tabs).contains("Mùa hè xanh"), 10000));
    }

    @Test
    public void allMoviesLoadTheNextPageAsTheGridScrolls() {
        MainActivity main = MovieApp.start(false);
        RecyclerView all = MovieApp.openMovieHome(main);
        // page 1 holds 20 of the 24 titles, its last one (120) too; scrolling to it loads the other 4
        assertEquals(20, all.getAdapter().getItemCount());
        // Scrolling to position 19, the last loaded item, triggers the request for the next page.
        all.scrollToPosition(19);
        // 20 plus the remaining 4 gives 24, including a title from the second page.
        assertTrue(Backend.waitUntil(() -> all.getAdapter().getItemCount() == 24
                && MovieApp.texts(all).contains("Thanh xuân rực rỡ"), 10000));
    }

    @Test
    public void freeMoviesTabListsOnlyFreeTitles() {
        MainActivity main = MovieApp.start(false);
        main.findViewById(R.id.layout_free).performClick();
        // The grid is a child fragment of the one in fragment_container, so the wait goes through
        // its child manager until a grid has rows.
        assertTrue(Backend.waitUntil(() -> MovieApp.fragment(main, R.id.fragment_container) != null
                && MovieApp.fragment(main, R.id.fragment_container).getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MovieGridFragment && f.getView() != null
                        && ((RecyclerView) f.getView().findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0), 15000));
        // The first MovieGridFragment found is the one the wait saw filled.
        MovieGridFragment free = (MovieGridFragment) MovieApp.fragment(main, R.id.fragment_container).getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof MovieGridFragment).findFirst().get();
        String shown = MovieApp.texts(free.getView());
        assertTrue(shown, shown.contains("Biệt đội cứu hộ") && !shown.contains("Thành phố ngủ quên"));
        // The empty-state text stays hidden once titles are shown.
        assertEquals(View.GONE, free.getView().findViewById(R.id.no_data_text_view).getVisibility());
    }

    @Test
    public void leavingTheMovieScreenBeforeAFailedBannerAnswerKeepsTheAppRunning() {
        BackendServer server = Backend.start();
        MainActivity main = MovieApp.start(false);
        // Marks the next banner request to be refused.
        server.refuseNext("banner");
        synchronized (server) {   // the stand-in answers nothing until the screen is gone
            main.findViewById(R.id.layout_movie).performClick();
            // Running the main looper creates the movie screen and sends its banner request while
            // the lock is still held.
            shadowOf(Looper.getMainLooper()).idle();   // the movie screen opens and asks for its banners
            Backend.leave(main);
        }
        // refusing("banner") turns false once the refusal has been used.
        assertTrue(Backend.waitUntil(() -> !server.refusing("banner"), 10000));
        // A one-second pause lets the failure reach the screen that is gone; the test passes if
        // nothing throws.
        Backend.waitUntil(() -> false, 1000);   // the refusal comes to the screen that is gone
    }
}
