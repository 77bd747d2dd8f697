/*
 * Shows a row of tabs over a swipeable pager, one BlueseaListFragment page per category in the
 * list given to newInstance, and then selects the tab at the given position. newInstance stores
 * the category list, start position and title in the arguments bundle. onCreateView inflates the
 * layout and binds the tab layout and pager. onActivityCreated then reads the bundle, sets the
 * activity title and back navigation, builds the adapter and links the tabs to the pager. The host
 * activity must be a MainActivity, because getActivity() is cast to it without a check.
 */
package com.media.its.mytvnet.gui.bluesea;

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

public class BlueseaTabFragment extends BaseFragment {

    public static final String TAG = "BlueseaTabFragment";
    public static final String ARG_DATA = "BlueseaTabFragment:Data";
    public static final String ARG_POS = "BlueseaTabFragment:Pos";
    public static final String ARG_NAME = "BlueseaTabFragment:Name";

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private MainActivity activity;

    public static BlueseaTabFragment newInstance(List<MovieCateTempModel> items, int pos, String name) {

        Bundle args = new Bundle();
        // putParcelableArrayList takes an ArrayList, so any List passed in is copied into one
        // first.
        args.putParcelableArrayList(ARG_DATA, new ArrayList<>(items));
        args.putInt(ARG_POS, pos);
        args.putString(ARG_NAME, name);
        BlueseaTabFragment fragment = new BlueseaTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public BlueseaTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_movie_by_cate_tab, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (MainActivity) getActivity();
        activity.setBackNavigation(true);

        Bundle arguments = getArguments();
        if (arguments != null) {

            String name = getString(R.string.title_bluesea);
            ArrayList<MovieCateTempModel> items;
            int pos;

            // Bundle.getString with a default returns title_bluesea when the name key is missing
            // or holds null.
            name = arguments.getString(ARG_NAME, name);
            activity.setTitle(name);

            items = arguments.getParcelableArrayList(ARG_DATA);
            pos = arguments.getInt(ARG_POS);

            TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());

            for (MovieCateTempModel item : items) {
                // Id and count reach the list fragment as strings built by concatenation: a
                // category with id 5 and count 12 becomes "5" and "12". The category name is the
                // tab title.
                adapter.addFragment(BlueseaListFragment.newInstance(item.getId() + "", item.getCount() + ""), item.getName());
            }

            mViewPager.setAdapter(adapter);
            // Keeps two pages on each side of the current one alive instead of the pager's default
            // of one.
            mViewPager.setOffscreenPageLimit(2);
            mTabLayout.setupWithViewPager(mViewPager);

            // The 200 ms delay lets the tabs built by setupWithViewPager exist before one is
            // selected. pos must be a tab index from 0 to items.size() - 1.
            mTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTabLayout.getTabAt(pos).select();
                }
            }, 200);
        }
    }

}
