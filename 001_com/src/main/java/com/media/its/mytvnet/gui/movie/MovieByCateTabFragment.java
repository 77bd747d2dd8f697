/*
 * Shows one tab per movie category, each holding a MovieGridFragment for that category's id, and
 * opens on a chosen tab. newInstance packs the category list and the starting position into the
 * arguments. onActivityCreated reads them, fills a pager adapter on the child fragment manager,
 * links the tabs to the pager and selects the starting tab after a short delay.
 */
package com.media.its.mytvnet.gui.movie;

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
import com.media.its.mytvnet.model.MovieCateTempModel;

import java.util.ArrayList;
import java.util.List;

public class MovieByCateTabFragment extends BaseFragment {
    public static final String TAG = "MovieByCateTabFragment";
    public static final String ARG_DATA = TAG + ":Data";
    public static final String ARG_POS = TAG + ":Pos";

    @BindView(R.id.tab_layout) TabLayout mTabLayout;
    @BindView(R.id.view_pager) ViewPager mViewPager;

    private MainActivity activity;

    public MovieByCateTabFragment() {
    }

    public static MovieByCateTabFragment newInstance(List<MovieCateTempModel> tempCates, int pos) {
        Bundle args = new Bundle();
        // Wrapped in an ArrayList, because a Bundle stores parcelable lists only as ArrayList.
        args.putParcelableArrayList(ARG_DATA, new ArrayList<>(tempCates));
        args.putInt(ARG_POS, pos);
        MovieByCateTabFragment ff = new MovieByCateTabFragment();
        ff.setArguments(args);
        return ff;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_by_cate_tab, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MainActivity) getActivity();
        // Turns on back navigation in the host activity while this screen is shown.
        activity.setBackNavigation(true);

        Bundle args = getArguments();
        if (args != null) {
            ArrayList<MovieCateTempModel> tempCates = args.getParcelableArrayList(ARG_DATA);
            final int pos = args.getInt(ARG_POS);

            // Uses the child fragment manager, so the page fragments belong to this fragment
            // rather than to the activity.
            TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
            for (MovieCateTempModel tempCate : tempCates) {
                // The category id is passed in string form, for example 12 becomes "12".
                MovieGridFragment ff = MovieGridFragment.newInstance(tempCate.getId() + "");
                pagerAdapter.addFragment(ff, tempCate.getName());
            }

            mViewPager.setAdapter(pagerAdapter);
            // Keeps two pages on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(2);
            mTabLayout.setupWithViewPager(mViewPager);
            // The start tab is selected 200 ms later, after setupWithViewPager has built the tabs.
            // pos must be within the tab count, since getTabAt returns null otherwise.
            mTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTabLayout.getTabAt(pos).select();
                }
            }, 200);
        }
    }
}
