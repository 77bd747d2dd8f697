package com.media.its.mytvnet.gui.menu;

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
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.gui.clip.WatchedClipFragment;
import com.media.its.mytvnet.gui.education.EducationHistoryFragment;
import com.media.its.mytvnet.gui.movie.WatchedMovieFragment;
import com.media.its.mytvnet.gui.net_news.NetNewsHistoryFragment;
import com.media.its.mytvnet.gui.package_4k.Watched4kFragment;

/**
 * The account's watch history, the counterpart of FavoriteFragment: one ViewPager tab per content
 * type, each a child fragment that loads its list only while its static flag says it is shown.
 * It must be hosted by an AccountActivity.
 */
public class HistoryFragment extends BaseFragment {
    public static final String TAG = "HistoryFragment";
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private AccountActivity activity;

    public static HistoryFragment newInstance() {
        Bundle args = new Bundle();
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same tab_layout/view_pager layout as FavoriteFragment.
        View view = inflater.inflate(R.layout.fragment_free, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (AccountActivity) getActivity();
        setupViewPager();
    }

    private void setupViewPager() {
        activity.setTitle(R.string.menu_history);
        // The page listener does not run for the initial page 0, so its flag is set here.
        showOnly(0);

        final TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        // Insertion order is the tab position that onPageSelected switches on.
        adapter.addFragment(WatchedMovieFragment.newInstance(), getString(R.string.title_movie));
        adapter.addFragment(WatchedClipFragment.newInstance(), getString(R.string.title_entertainment));
        adapter.addFragment(Watched4kFragment.newInstance(), getString(R.string.menu_4k));
        adapter.addFragment(NetNewsHistoryFragment.newInstance(), getString(R.string.title_net_news));
        adapter.addFragment(EducationHistoryFragment.newInstance(), getString(R.string.education_title));

        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected tab is flagged visible and asked to load.
                showOnly(position);
                switch (position) {
                    case 0:
                        ((WatchedMovieFragment) adapter.getFragment(position)).reloadIfVisible();
                        break;
                    case 1:
                        ((WatchedClipFragment) adapter.getFragment(position)).reloadData();
                        break;
                    case 2:
                        ((Watched4kFragment) adapter.getFragment(position)).loadMoviesDelayed();
                        break;
                    case 3:
                        ((NetNewsHistoryFragment) adapter.getFragment(position)).scheduleLoad();
                        break;
                    case 4:
                        ((EducationHistoryFragment) adapter.getFragment(position)).refreshIfVisible();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // After setAdapter, because the tabs are built from the adapter's titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * The flags are static and shared by every instance of each tab class.
     */
    private static void showOnly(int position) {
        WatchedMovieFragment.isVisibleToUser = position == 0;
        WatchedClipFragment.isVisibleToUser = position == 1;
        Watched4kFragment.isVisibleToUser = position == 2;
        NetNewsHistoryFragment.isVisibleToUser = position == 3;
        EducationHistoryFragment.isVisibleToUser = position == 4;
    }
}
