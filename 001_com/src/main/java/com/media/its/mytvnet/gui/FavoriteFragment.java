/*
 * Builds the favorites screen as a tab strip over a ViewPager with seven pages, each a favorites
 * list for one content type, supplied by a TabPagerAdapter. onCreateView inflates and binds the
 * views. onActivityCreated then stores the host, logs an analytics event and calls setupViewPager,
 * which sets the title, seeds the static visibility flags for the first page, fills the adapter
 * and attaches a page listener. The listener keeps the shared static isVisibleToUser flags of the
 * child fragment classes so that only the selected page's class is true, then casts the page at
 * that index to its concrete type and tells it to load. Because of this, the order of addFragment
 * calls and the listener's case numbers must stay in step.
 */
package com.media.its.mytvnet.gui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.TabPagerAdapter;
import com.media.its.mytvnet.api.AnalyticsLogger;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.gui.bluesea.BlueseaFavoriteFragment;
import com.media.its.mytvnet.gui.clip.FavoriteClipFragment;
import com.media.its.mytvnet.gui.cloud_game.FavoriteGameFragment;
import com.media.its.mytvnet.gui.education.EducationFavoriteFragment;
import com.media.its.mytvnet.gui.livestream.LivestreamFavoriteFragment;
import com.media.its.mytvnet.gui.movie.MovieFavoriteFragment;
import com.media.its.mytvnet.gui.net_news.NetNewsFavoriteFragment;
import com.media.its.mytvnet.gui.ocg_cloud_game.OcgFavoriteFragment;
import com.media.its.mytvnet.gui.package_4k.Favorite4kFragment;

import java.util.HashMap;

/**
 * Favorites screen with one ViewPager tab per content type, each backed by a child fragment. Its
 * host is an AccountActivity (account menu) or MainActivity (drawer).
 */
public class FavoriteFragment extends BaseFragment {
    public static final String TAG = "FavoriteFragment";
    /**
     * Assigned by FavoriteFragment_ViewBinding when ButterKnife.bind runs in onCreateView, and set
     * back to null by unbind, so it is only usable between those two points.
     */
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Set in onActivityCreated and null before it; setupViewPager reads it for the title.
     */
    private BaseActivity activity;


    /**
     * Attaches an empty argument Bundle; this class reads no arguments from it.
     */
    public static FavoriteFragment newInstance() {
        Bundle args = new Bundle();
        FavoriteFragment fragment = new FavoriteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the free-screen layout, which must contain both tab_layout and view_pager because
        // the binding treats them as required views.
        View view = inflater.inflate(R.layout.fragment_free, container, false);
        // Binding has to happen here, before onActivityCreated, because setupViewPager uses both
        // bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is an AccountActivity (account menu) or MainActivity (drawer). setupViewPager depends
        // on this field being set.
        activity = (BaseActivity) getActivity();

        // Logs a FavoriteList event with an empty parameter map each time the host activity is
        // created for this fragment.
        AnalyticsLogger.logEvent("FavoriteList", new HashMap<>());


        setupViewPager();
    }

    private void setupViewPager() {
        activity.setTitle(R.string.menu_fav);
        // Page 0 is shown first, and onPageSelected is not called for the initial page, so the
        // movie flag is set by hand here.
        MovieFavoriteFragment.isVisibleToUser = true;
        LivestreamFavoriteFragment.isVisibleToUser = false;
        Favorite4kFragment.isVisibleToUser = false;

        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // host activity.
        final TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        // Insertion order fixes each page index: 0 movie, 1 livestream, 2 clip, 3 4K, 4 net news,
        // 5 game, 6 education. The switch in onPageSelected depends on these indices.
        adapter.addFragment(MovieFavoriteFragment.newInstance(), getString(R.string.title_movie));
        adapter.addFragment(LivestreamFavoriteFragment.newInstance(), getString(R.string.title_liveshow));
        adapter.addFragment(FavoriteClipFragment.newInstance(), getString(R.string.title_entertainment));
        adapter.addFragment(Favorite4kFragment.newInstance(), getString(R.string.menu_4k));
        adapter.addFragment(NetNewsFavoriteFragment.newInstance(), getString(R.string.title_net_news));
        adapter.addFragment(FavoriteGameFragment.newInstance(), getString(R.string.game_loft_title));
        adapter.addFragment(EducationFavoriteFragment.newInstance(), getString(R.string.education_title));

        mViewPager.setAdapter(adapter);

        // Only the selected tab's fragment is flagged visible and asked to load.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // In each case every class flag is written first and the selected one is set true,
                // then the page is cast and asked to load. The Bluesea and Ocg flags are cleared
                // as well, although neither class has a page in this adapter. If the addFragment
                // order changes without matching changes here, the casts throw ClassCastException.
                // Example: swiping to index 3 leaves only Favorite4kFragment.isVisibleToUser true
                // and calls loadDelayed on that page.
                switch (position) {
                    case 0:
                        MovieFavoriteFragment.isVisibleToUser = true;
                        LivestreamFavoriteFragment.isVisibleToUser = false;
                        BlueseaFavoriteFragment.isVisibleToUser = false;
                        Favorite4kFragment.isVisibleToUser = false;
                        NetNewsFavoriteFragment.isVisibleToUser = false;
                        EducationFavoriteFragment.isVisibleToUser = false;
                        FavoriteGameFragment.isVisibleToUser = false;
                        FavoriteClipFragment.isVisibleToUser = false;
                        OcgFavoriteFragment.isVisibleToUser = false;
                        ((MovieFavoriteFragment) adapter.getFragment(position)).scheduleLoad();
                        break;

                    // Index 1 is the livestream page; its flag is already true when
                    // refreshIfVisible runs.
                    case 1:
                        MovieFavoriteFragment.isVisibleToUser = false;
                        LivestreamFavoriteFragment.isVisibleToUser = true;
                        BlueseaFavoriteFragment.isVisibleToUser = false;
                        Favorite4kFragment.isVisibleToUser = false;
                        NetNewsFavoriteFragment.isVisibleToUser = false;
                        EducationFavoriteFragment.isVisibleToUser = false;
                        FavoriteGameFragment.isVisibleToUser = false;
                        FavoriteClipFragment.isVisibleToUser = false;
                        OcgFavoriteFragment.isVisibleToUser = false;
                        ((LivestreamFavoriteFragment) adapter.getFragment(position)).refreshIfVisible();
                        break;

                    // Index 2 is the clip page, which reloads through reloadData.
                    case 2:
                        MovieFavoriteFragment.isVisibleToUser = false;
                        LivestreamFavoriteFragment.isVisibleToUser = false;
                        BlueseaFavoriteFragment.isVisibleToUser = false;
                        Favorite4kFragment.isVisibleToUser = false;
                        NetNewsFavoriteFragment.isVisibleToUser = false;
                        EducationFavoriteFragment.isVisibleToUser = false;
                        FavoriteGameFragment.isVisibleToUser = false;
                        FavoriteClipFragment.isVisibleToUser = true;
                        OcgFavoriteFragment.isVisibleToUser = false;
                        ((FavoriteClipFragment) adapter.getFragment(position)).reloadData();
                        break;

                    case 3:
                        MovieFavoriteFragment.isVisibleToUser = false;
                        LivestreamFavoriteFragment.isVisibleToUser = false;
                        BlueseaFavoriteFragment.isVisibleToUser = false;
                        Favorite4kFragment.isVisibleToUser = true;
                        NetNewsFavoriteFragment.isVisibleToUser = false;
                        EducationFavoriteFragment.isVisibleToUser = false;
                        FavoriteClipFragment.isVisibleToUser = false;
                        OcgFavoriteFragment.isVisibleToUser = false;
                        FavoriteGameFragment.isVisibleToUser = false;
                        ((Favorite4kFragment) adapter.getFragment(position)).loadDelayed();
                        break;

                    // Index 4 is net news; like the movie page, it loads through scheduleLoad.
                    case 4:
                        MovieFavoriteFragment.isVisibleToUser = false;
                        LivestreamFavoriteFragment.isVisibleToUser = false;
                        BlueseaFavoriteFragment.isVisibleToUser = false;
                        Favorite4kFragment.isVisibleToUser = false;
                        FavoriteClipFragment.isVisibleToUser = false;
                        FavoriteGameFragment.isVisibleToUser = false;
                        OcgFavoriteFragment.isVisibleToUser = false;
                        EducationFavoriteFragment.isVisibleToUser = false;
                        NetNewsFavoriteFragment.isVisibleToUser = true;
                        ((NetNewsFavoriteFragment) adapter.getFragment(position)).scheduleLoad();
                        break;

                    // Index 5 is the game page, loaded through loadWhenVisible.
                    case 5:
                        MovieFavoriteFragment.isVisibleToUser = false;
                        LivestreamFavoriteFragment.isVisibleToUser = false;
                        BlueseaFavoriteFragment.isVisibleToUser = false;
                        Favorite4kFragment.isVisibleToUser = false;
                        NetNewsFavoriteFragment.isVisibleToUser = false;
                        FavoriteClipFragment.isVisibleToUser = false;
                        EducationFavoriteFragment.isVisibleToUser = false;
                        OcgFavoriteFragment.isVisibleToUser = false;
                        FavoriteGameFragment.isVisibleToUser = true;
                        ((FavoriteGameFragment) adapter.getFragment(position)).loadWhenVisible();
                        break;

                    // Index 6 is the last page, education; positions beyond 6 match no case and
                    // change nothing.
                    case 6:
                        MovieFavoriteFragment.isVisibleToUser = false;
                        LivestreamFavoriteFragment.isVisibleToUser = false;
                        BlueseaFavoriteFragment.isVisibleToUser = false;
                        Favorite4kFragment.isVisibleToUser = false;
                        NetNewsFavoriteFragment.isVisibleToUser = false;
                        FavoriteClipFragment.isVisibleToUser = false;
                        FavoriteGameFragment.isVisibleToUser = false;
                        OcgFavoriteFragment.isVisibleToUser = false;
                        EducationFavoriteFragment.isVisibleToUser = true;
                        ((EducationFavoriteFragment) adapter.getFragment(position)).refreshIfVisible();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // TabLayout creates one tab per adapter page, labelled with the adapter's page titles, and
        // keeps the tab selection and the swiped page in sync in both directions.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
