/*
 * Shows the Category3 list for one category and type, fetched by ContentApi.loadBlueseaCategories
 * and displayed through BlueseaStoryRecyclerAdapter in the fragment_bluesea_story layout.
 * Arguments set by newInstance are read in onActivityCreated, after onCreateView has bound the
 * views. Only a non-empty category id leads to setupViews, which sets up pull-to-refresh and makes
 * the first request. Refresh, retry and successful re-authentication all call loadData again, and
 * each successful result replaces the adapter.
 */
package com.media.its.mytvnet.gui.bluesea;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.BlueseaStoryRecyclerAdapter;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.Category3;

import java.util.HashMap;
import java.util.List;

public class BlueseaStoryFragment extends BaseFragment {
	public static final String TAG = "BlueseaStoryFragment";
	/**
	 * Keys carry this class's TAG prefix, so ARG_CATE_ID is "BlueseaStoryFragment:CateId".
	 */
	public static final String ARG_CATE_ID = TAG + ":CateId";
	public static final String ARG_CATE_NAME = TAG + ":CateName";
	public static final String ARG_TYPE_ID = TAG + ":TypeId";

	private MainActivity mActivity;
	private BlueseaStoryRecyclerAdapter mAdapter;
	private String mCateName;
	/**
	 * These "-1" values survive only when there is no arguments bundle; with one, a missing key
	 * leaves null here.
	 */
	private String mCateId = "-1";
	private String mTypeId = "-1";

	@BindView(R.id.recycle_view)
	RecyclerView mRecyclerView;
	@BindView(R.id.progressBar)
	ProgressBar mProgressBar;
	@BindView(R.id.fragment_main_swipe_refresh_layout)
	SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.error_layout)
	LinearLayout mErrorLayout;
	@BindView(R.id.error_textview)
	TextView mErrorTextview;
	@BindView(R.id.retry_button)
	Button mRetryButton;

	@OnClick(R.id.retry_button)
	public void onRetryButtonClicked(View view) {
		loadData();
	}

	/**
	 * The ids and name go into the arguments bundle, so they are restored if the framework
	 * recreates the fragment.
	 */
	public static BlueseaStoryFragment newInstance(String cateId, String cateName, String typeId){
		Bundle bundle = new Bundle();
		bundle.putString(ARG_CATE_ID, cateId);
		bundle.putString(ARG_CATE_NAME, cateName);
		bundle.putString(ARG_TYPE_ID, typeId);

		BlueseaStoryFragment fragment = new BlueseaStoryFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bluesea_story, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host activity must be a MainActivity; any other host throws ClassCastException here.
		mActivity = (MainActivity) getActivity();

		Bundle args = getArguments();
		if(args != null){
			mCateId = args.getString(ARG_CATE_ID);
			mCateName = args.getString(ARG_CATE_NAME);
			mTypeId = args.getString(ARG_TYPE_ID);

			// A null or empty category id skips setupViews entirely, so nothing loads and the pull
			// gesture has no listener.
			if (!TextUtils.isEmpty(mCateId)){
				setupViews();
			}
		}

	}

	/**
	 * For a scrHeight of 2400 the pull threshold is 960 pixels, after the cast to int drops any
	 * fraction.
	 */
	private void setupViews() {

		// Pull distance is 40% of the screen height
		mSwipeRefreshLayout.setDistanceToTriggerSync((int) (MainApp.scrHeight * 0.4));
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});

		// The first load takes the same path that a pull-to-refresh later takes.
		loadData();
	}

	private void loadData()	{

		// The request carries the two ids as strings, and either may be null when the bundle
		// lacked that key.
		HashMap<String, String> params = new HashMap<>();
		params.put("cate_id", mCateId);
		params.put("type_id", mTypeId);

		ContentApi.loadBlueseaCategories(params, new ResultCallback<ApiResponse2<List<Category3>>>() {
			@Override
			public void onSuccess(ApiResponse2<List<Category3>> response) {
				mProgressBar.setVisibility(View.GONE);
				mErrorLayout.setVisibility(View.GONE);
				if (mSwipeRefreshLayout.isRefreshing()) {
					mSwipeRefreshLayout.setRefreshing(false);
				}

				// A result of 0 is the only case that fills the list. Each success creates a new
				// layout manager and adapter rather than updating the existing ones.
				if (response.getResult() == 0) {
					mRecyclerView.setHasFixedSize(true);
					LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
					mRecyclerView.setLayoutManager(linearLayoutManager);
					mRecyclerView.setItemViewCacheSize(20);
					// mCateName is passed through as read from the arguments and may be null.
					mAdapter = new BlueseaStoryRecyclerAdapter(getActivity(), response.getData(), mCateName, true);
					mRecyclerView.setAdapter(mAdapter);
				}
				else if (AppApi.isReAuthErrorCode(response.getResult()) && !AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()){
					// Re-authenticate, then reload on success
					AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
						// Re-auth happens only when AppConfig reports neither ready nor
						// refreshing. After it succeeds, the request repeats with the same
						// parameters.
						@Override
						public void onReAuthenSuccess() {
							loadData();
						}
					});
				}
			}

			@Override
			public void onError(ErrorMessage error) {
				mProgressBar.setVisibility(View.GONE);
				if (mSwipeRefreshLayout.isRefreshing()) {
					mSwipeRefreshLayout.setRefreshing(false);
				}
				// The message is shown in the error layout, and any list from an earlier success
				// stays behind it until the next successful load.
				mErrorTextview.setText(error.getMessage());
				mErrorLayout.setVisibility(View.VISIBLE);
			}
		});
	}
}
