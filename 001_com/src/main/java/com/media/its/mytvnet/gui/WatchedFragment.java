/*
 * Shows a three-tab history screen: onCreateView inflates the layout and binds the tab strip and
 * pager, then onActivityCreated sets the title and fills the pager with movie, free movie and clip
 * pages. The three page classes share public static isVisibleToUser flags. This class sets exactly
 * one of them to true, starting with the first page. On each page change the listener flips the
 * flags and asks the newly selected page to load its content. Binding must happen before
 * onActivityCreated, because setupViewPager uses both bound views.
 */
package com.media.its.mytvnet.gui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.TabPagerAdapter;
import com.media.its.mytvnet.gui.clip.WatchedClipFragment;
import com.media.its.mytvnet.gui.movie.WatchedMovieFragment;
import com.media.its.mytvnet.gui.movie.WatchedMovieFreeFragment;

public class WatchedFragment extends BaseFragment
{
    public static final String TAG = "WatchedFragment";
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Host activity, cast in onActivityCreated; setupViewPager uses it for the title, so it must
     * be assigned before that call.
     */
    private MainActivity activity;

    private void setupViewPager()
    {
        activity.setTitle(R.string.menu_history);
        // Page 0 is shown first, so its flag starts true before any page change event arrives.
        WatchedMovieFragment.isVisibleToUser = true;
        WatchedMovieFreeFragment.isVisibleToUser = false;
        WatchedClipFragment.isVisibleToUser = false;
        final TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        // The order of these calls sets page positions 0, 1 and 2, and the casts in onPageSelected
        // depend on it; reordering them without changing the switch would throw
        // ClassCastException.
        adapter.addFragment(WatchedMovieFragment.newInstance(), getString(R.string.title_movie));
        adapter.addFragment(WatchedMovieFreeFragment.newInstance(), getString(R.string.title_movie_free));
        adapter.addFragment(WatchedClipFragment.newInstance(), getString(R.string.title_entertainment));
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {

            }

            @Override
            public void onPageSelected(int i)
            {
                // Only the selected tab is marked visible and reloads its content
                switch (i)
                {
                    case 0:
                        WatchedMovieFragment.isVisibleToUser = true;
                        WatchedMovieFreeFragment.isVisibleToUser = false;
                        WatchedClipFragment.isVisibleToUser = false;
                        ((WatchedMovieFragment) adapter.getItem(i)).reloadIfVisible();
                        break;
                    case 1:
                        WatchedMovieFragment.isVisibleToUser = false;
                        WatchedMovieFreeFragment.isVisibleToUser = true;
                        WatchedClipFragment.isVisibleToUser = false;
                        ((WatchedMovieFreeFragment) adapter.getItem(i)).scheduleLoad();
                        break;
                    case 2:
                        WatchedMovieFragment.isVisibleToUser = false;
                        WatchedMovieFreeFragment.isVisibleToUser = false;
                        WatchedClipFragment.isVisibleToUser = true;
                        ((WatchedClipFragment) adapter.getItem(i)).reloadData();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }
        });
        // Links the tab strip to a pager that already has its adapter, so the tabs are built from
        // the three pages added above.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        activity = (MainActivity) getActivity();
        setupViewPager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Reuses the fragment_free layout, which must contain tab_layout and view_pager for the
        // binding below to succeed.
        View view = inflater.inflate(R.layout.fragment_free, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
