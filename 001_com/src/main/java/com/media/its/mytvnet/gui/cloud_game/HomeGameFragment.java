/*
 * Hosts the game section's two tabs: a ViewPager linked to a TabLayout, with OcgHomeFragment first
 * and CloudGameHomeFragment second. onActivityCreated builds the pager adapter on the child
 * fragment manager, adds both pages, links the tabs and then listens for page changes. The
 * selected tab is stored in currentPage so that onResume can restore the activity title when the
 * user returns to this screen. Both tabs use the same title resource.
 */
package com.media.its.mytvnet.gui.cloud_game;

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
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.ocg_cloud_game.OcgHomeFragment;

public class HomeGameFragment extends BaseFragment {
    public static final String TAG = HomeGameFragment.class.getSimpleName();

    private MainActivity mActivity;

    public static HomeGameFragment newInstance() {
        Bundle args = new Bundle();

        HomeGameFragment fragment = new HomeGameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Index of the selected tab, 0 or 1. It starts at 0, which is the first tab.
     */
    private int currentPage;
    private TabPagerAdapter pagerAdapter = null;

    @Override
    public void onResume() {
        super.onResume();
        // onActivityCreated runs before onResume, so mActivity is already set here.
        switch (currentPage) {
            case 0:
                mActivity.setTitle(getString(R.string.game_loft_title));
                break;
            case 1:
                mActivity.setTitle(getString(R.string.game_loft_title));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_game_common, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = (MainActivity) getActivity();

        // Turns back navigation off in the activity; GameByCateFragment turns it on when it opens.
        mActivity.setBackNavigation(false);
        mActivity.setTitle(getString(R.string.game_loft_title));
        // The child fragment manager makes the tab fragments belong to this fragment, so they are
        // removed along with it.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        setupViewPager();

        setupPageListener();
    }

    private void setupViewPager() {
            // The order of these calls fixes the tab indexes: 0 is OcgHomeFragment and 1 is
            // CloudGameHomeFragment, matching the cases in onPageSelected and onResume.
            pagerAdapter.addFragment(OcgHomeFragment.newInstance(), getString(R.string.cloud_game_title));
            pagerAdapter.addFragment(CloudGameHomeFragment.newInstance(), getString(R.string.game_loft_title_search));
        mViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page and keeps tab selection and page
        // selection in sync.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void setupPageListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A position other than 0 or 1 leaves both currentPage and the title unchanged.
                switch (position) {
                    case 0:
                        currentPage = 0;
                        mActivity.setTitle(getString(R.string.game_loft_title));
                        break;
                    case 1:
                        currentPage = 1;
                        mActivity.setTitle(getString(R.string.game_loft_title));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
}
