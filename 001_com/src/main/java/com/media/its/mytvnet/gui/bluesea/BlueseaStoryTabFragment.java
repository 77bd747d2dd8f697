/*
 * Builds a tabbed pager with one StoryListFragment per MovieCateTempModel passed to newInstance,
 * then selects the tab at the given position. onCreateView binds the tab layout and pager, and
 * onActivityCreated reads the arguments, fills a TabPagerAdapter and links the tabs to the pager.
 * It also turns on back navigation and sets the activity title.
 */
package com.media.its.mytvnet.gui.bluesea;

import android.os.Bundle;
import android.os.Parcelable;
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

public class BlueseaStoryTabFragment extends BaseFragment {

	public static final String TAG = "BlueseaStoryTabFragment";
	public static final String ARG_DATA = TAG + ":Data";
	public static final String ARG_POS = TAG + ":Pos";
	public static final String ARG_NAME = TAG + ":Name";

	@BindView(R.id.tab_layout)
	TabLayout mTabLayout;
	@BindView(R.id.view_pager)
	ViewPager mViewPager;


	private MainActivity mActivity;

	public static BlueseaStoryTabFragment newInstance(List<MovieCateTempModel> data, int pos, String name) {
		Bundle bundle = new Bundle();
		// The list is copied into an ArrayList of Parcelable for the bundle, so a null list throws
		// here.
		bundle.putParcelableArrayList(ARG_DATA, new ArrayList<Parcelable>(data));
		bundle.putInt(ARG_POS, pos);
		bundle.putString(ARG_NAME, name);

		BlueseaStoryTabFragment fragment = new BlueseaStoryTabFragment();
		fragment.setArguments(bundle);
		return fragment;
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
		mActivity = (MainActivity) getActivity();
		// This requires a MainActivity host, since the cast above throws for any other activity.
		mActivity.setBackNavigation(true);

		Bundle args = getArguments();
		if (args != null) {
			// The fallback title applies when the name key is absent or holds null.
			mActivity.setTitle(args.getString(ARG_NAME, getString(R.string.title_bluesea)));

			ArrayList<MovieCateTempModel> data = args.getParcelableArrayList(ARG_DATA);
			final int pos = args.getInt(ARG_POS);

			TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
			for (MovieCateTempModel cate : data) {
				// Ids and counts become strings by concatenation, so an id of 12 with a count of
				// 30 becomes "12" and "30". Each tab is titled with the category name.
				adapter.addFragment(StoryListFragment.newInstance(cate.getId()+"",cate.getCount()+""), cate.getName());
			}

			mViewPager.setAdapter(adapter);
			// Keeps two pages on each side of the current one alive instead of recreating them
			// when swiping.
			mViewPager.setOffscreenPageLimit(2);
			mTabLayout.setupWithViewPager(mViewPager);
			// Select the requested tab once the layout has settled
			mTabLayout.postDelayed(new Runnable() {
				// This runs 200 ms later; pos must lie between 0 and data.size() - 1, because
				// getTabAt returns null outside that range.
				@Override
				public void run() {
					mTabLayout.getTabAt(pos).select();
				}
			}, 200);
		}
	}
}
