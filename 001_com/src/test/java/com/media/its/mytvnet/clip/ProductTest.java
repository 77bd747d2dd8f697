package com.media.its.mytvnet.clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.Backend;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.hot.HotFragment;
import com.media.its.mytvnet.gui.hot.NetClipByCateFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** Product screens: education and news (NetClipFragment), packaged movies (NetMovieFragment), hot, free. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {
    private final MainActivity main = Clips.start();

    private String tabs() {
        TabLayout tabs = main.flContainer.findViewById(R.id.tab_layout);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(tabs.getTabAt(i).getText()).append('|');
        }
        return out.toString();
    }

    /** Drawer row Giáo dục (menu_left): category tabs, a category's lessons, a lesson's detail. */
    @Test
    public void educationRowListsCategoriesAndTheirLessons() {
        Clips.tapRow(Clips.anyList(main.mRecycleView), 1);
        assertTrue(Clips.shows(main.flContainer, "Toán lớp 5: Phân số"));
        assertEquals("Khoa học tự nhiên|Ngoại ngữ|", tabs());
        // a tab holds its own category only
        String science = Clips.texts(Clips.tab(main.flContainer, 0).getView());
        assertTrue(science.contains("Toán lớp 5: Phân số") && !science.contains("Tiếng Anh giao tiếp"));
        Clips.tapRow(Clips.anyList(main.flContainer), 0);
        RecyclerView lessons = Clips.list(main.flContainer, R.id.recyclerview);
        assertTrue(Clips.texts(lessons).contains("Vật lý 10: Chuyển động"));
        Clips.tapRow(lessons, 0);
        assertTrue(Clips.shows(Clips.bottom(main, "ClipInfoFragment"), "Bài giảng phân số."));
    }

    /** Drawer row Phim theo gói (menu_left): the banner and one tab a category with its movies. */
    @Test
    public void packagedMoviesRowShowsTheBannerAndCategoryTabs() {
        Clips.tapRow(Clips.anyList(main.mRecycleView), 0);
        assertTrue(Backend.waitUntil(() -> tabs().equals("Hành động|Tình cảm|Hoạt hình|"), 8000));
        assertTrue(Clips.list(main.flContainer, R.id.recyclerview).getAdapter().getItemCount() > 0);
    }

    /** Drawer row Tin tức, left before its banner and tabs come back refused: the app keeps running. */
    @Test
    public void leavingTheNewsBeforeItsBannerAndTabsAreRefusedKeepsTheAppRunning() {
        BackendServer server = Backend.start();
        RecyclerView drawer = Clips.anyList(main.mRecycleView);
        server.refuseNext("product/banner-clip");
        server.refuseNext("product/cate");
        synchronized (server) {   // the stand-in answers nothing until the screen is gone
            Clips.tapRow(drawer, 2);
            shadowOf(Looper.getMainLooper()).idle();   // the news screen opens and asks for its banner and tabs
            Backend.leave(main);
        }
        assertTrue(Backend.waitUntil(() -> !server.refusing("product/banner-clip") && !server.refusing("product/cate"), 10000));
        Backend.waitUntil(() -> false, 1000);   // the refusals come to the screen that is gone
    }

    /** HotFragment (no screen of the code opens it): one button a product; Tin tức opens its news. */
    @Test
    public void hotListOpensTheProductItNames() {
        main.changeFragment(HotFragment.newInstance(), HotFragment.TAG);
        RecyclerView hot = Clips.list(main.flContainer, R.id.recycle_view);
        assertEquals(3, hot.getAdapter().getItemCount());
        assertEquals("Tin tức", ((TextView) hot.getLayoutManager().findViewByPosition(1).findViewById(R.id.button_left)).getText().toString());
        hot.getLayoutManager().findViewByPosition(1).findViewById(R.id.button_left).performClick();
        assertTrue(Clips.shows(main.flContainer, "Bản tin sáng"));
        assertEquals("Thời sự|Kinh tế|", tabs());
        // Kinh tế is a category of node type 2: its clips page by page (product/clip-list)
        Fragment economy = Clips.tab(main.flContainer, 1);
        assertTrue(economy instanceof NetClipByCateFragment);
        assertTrue(Clips.shows(economy.getView(), "Thị trường tài chính"));
        assertEquals("Tin tức", main.mTitleTextView.getText().toString());
    }

    /** Home section Clip hay (product_plugin_service 4): the free screen, one tab a free category. */
    @Test
    public void homeClipSectionOpensTheFreeTabs() {
        RecyclerView sections = main.flContainer.findViewById(R.id.recycle_view);
        Backend.waitUntil(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 4, 8000);
        sections.scrollToPosition(3);
        Backend.waitUntil(() -> sections.getLayoutManager().findViewByPosition(3) != null, 3000);
        sections.getLayoutManager().findViewByPosition(3).findViewById(R.id.textView).performClick();
        assertTrue(Backend.waitUntil(() -> tabs().equals("Clip miễn phí|Phim miễn phí|" + main.getString(R.string.title_liveshow) + "|"), 8000));
        View clips = Clips.tab(main.flContainer, 0).getView();
        assertTrue(Clips.texts(Clips.list(clips, R.id.recyclerview)).contains("Khoảnh khắc bóng đá"));
        View movies = Clips.tab(main.flContainer, 1).getView();
        // All 13 free movies: a full page of 9, then 4.
        assertTrue(Backend.waitUntil(() -> Clips.list(movies, R.id.recyclerview).getAdapter().getItemCount() == 13, 8000));
    }
}
