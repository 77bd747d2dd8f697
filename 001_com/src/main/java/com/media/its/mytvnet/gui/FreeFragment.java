/*
 * Shows the free-content screen as three ViewPager tabs, movies, clips and livestreams, supplied
 * by a TabPagerAdapter. onActivityCreated stores the MainActivity host, turns off its back
 * navigation, logs an analytics event and runs setupViewPager. A page listener keeps the static
 * isVisibleToUser flags of the three page classes so that only the selected one is true, then asks
 * that page to load. It also sets the host's isFreeSecondary to true only while the clip page at
 * index 1 is selected, and onDestroy resets that flag to false.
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
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.TabPagerAdapter;
import com.media.its.mytvnet.api.AnalyticsLogger;
import com.media.its.mytvnet.gui.clip.ClipGridFragment;
import com.media.its.mytvnet.gui.livestream.LivestreamListFragment;
import com.media.its.mytvnet.gui.movie.MovieGridFragment;

import java.util.HashMap;

public class FreeFragment extends BaseFragment {
    public static final String TAG = "FreeFragment";
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Holds the host, cast in onActivityCreated; setupViewPager uses it to set the title.
     */
    private MainActivity activity;


    public static FreeFragment newInstance() {
        Bundle args = new Bundle();
        FreeFragment fragment = new FreeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_free, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires MainActivity as host; any other activity throws ClassCastException
        // here.
        activity = (MainActivity) getActivity();
        activity.setBackNavigation(false);

        // Logs a FreeHome event with an empty parameter map.
        AnalyticsLogger.logEvent("FreeHome", new HashMap<>());

        setupViewPager();
    }
    @Override
    public void onDestroy() {
        // Resets isFreeSecondary, which onPageSelected sets true on index 1, so the flag does not
        // stay true after this fragment is destroyed.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.isFreeSecondary = false;
        super.onDestroy();
    }

    private void setupViewPager() {
        activity.setTitle(R.string.menu_free);

        // Index 0 is the first page shown and gets no onPageSelected call, so its flag is seeded
        // here.
        MovieGridFragment.isVisibleToUser = true;
        ClipGridFragment.isVisibleToUser = false;
        LivestreamListFragment.isVisibleToUser = false;


        final TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        // Movies use the free-specific factory. The insertion order gives 0 movie, 1 clip and 2
        // livestream, and the switch below relies on that order.
        adapter.addFragment(MovieGridFragment.newFreeInstance(), getString(R.string.title_movie));
        adapter.addFragment(ClipGridFragment.newInstance(), getString(R.string.title_entertainment));
        adapter.addFragment(LivestreamListFragment.newInstance(), getString(R.string.title_liveshow));

        mViewPager.setAdapter(adapter);

        // Only the selected tab's fragment is flagged visible and asked to load.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: selecting index 1 sets isFreeSecondary to true, leaves only
                // ClipGridFragment flagged and calls its loadIfVisible. Moving to index 0 or 2
                // sets isFreeSecondary back to false and refreshes that page instead.
                switch (position){
                    case 0:
                        MainActivity mainActivity = (MainActivity) getActivity();
                        mainActivity.isFreeSecondary = false;
                        MovieGridFragment.isVisibleToUser = true;
                        ClipGridFragment.isVisibleToUser = false;
                        LivestreamListFragment.isVisibleToUser = false;
                        ((MovieGridFragment) adapter.getFragment(position)).refreshIfVisible();
                        break;
                    case 1:
                        MainActivity mainActivity2 = (MainActivity) getActivity();
                        mainActivity2.isFreeSecondary = true;

                        MovieGridFragment.isVisibleToUser = false;
                        ClipGridFragment.isVisibleToUser = true;
                        LivestreamListFragment.isVisibleToUser = false;
                        ((ClipGridFragment) adapter.getFragment(position)).loadIfVisible();

                        break;
                    case 2:
                        MainActivity mainActivity3 = (MainActivity) getActivity();
                        mainActivity3.isFreeSecondary = false;
                        MovieGridFragment.isVisibleToUser = false;
                        ClipGridFragment.isVisibleToUser = false;
                        LivestreamListFragment.isVisibleToUser = true;
                        ((LivestreamListFragment) adapter.getFragment(position)).refreshIfVisible();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tabs are built from the adapter's pages and titles, so this call must come after
        // setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
