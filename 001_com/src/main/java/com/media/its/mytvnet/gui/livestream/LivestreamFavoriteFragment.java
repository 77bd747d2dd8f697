/*
 * Shows the user's favourite live streams in a two-column grid filled from ContentService.
 * onCreateView binds the views and gives the adapter the favorites list. onActivityCreated and
 * refreshIfVisible each post a delayed check that calls loadFavorites only while the static
 * isVisibleToUser flag is true and no request is pending. The callback clears the loading flag and
 * refills the list in place. It then shows the grid, the empty-state text or the error layout, or
 * starts re-authentication or the foreign-IP dialog, depending on the result code.
 */
package com.media.its.mytvnet.gui.livestream;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentService;
import com.media.its.mytvnet.adapter.AccountLiveStreamGridAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.ContentDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LivestreamFavoriteFragment extends BaseFragment {

	public static final String TAG = "LivestreamFavoriteFragment";

	@BindView(R.id.recyclerview)
	RecyclerView mRecylerView;

	@BindView(R.id.progressBar)
	ProgressBar mProgressBar;

	@BindView(R.id.no_data_text_view)
	TextView mNoDataTextView;

	@BindView(R.id.error_layout)
	LinearLayout mErrorLayout;

	@BindView(R.id.error_textview)
	TextView mErrorTextview;

	@BindView(R.id.retry_button)
	Button mRetryButton;

	/**
	 * Set when a request starts and cleared in both callbacks, so the delayed checks never start a
	 * second request while one is pending.
	 */
	private boolean loading = false;
	/**
	 * The adapter is built with this list object, and each successful load clears and refills it
	 * in place before notifying the adapter.
	 */
	private List<ContentDetail> favorites = new ArrayList<>();
	private AccountLiveStreamGridAdapter adapter;
	private BaseActivity activity;
	/**
	 * Static, so one value is shared by every instance of this fragment; both delayed checks load
	 * only while it is true.
	 */
	public static boolean isVisibleToUser = false;

	@OnClick
	public void onRetryBtnClick(View view){
		loadFavorites();
	}

	public static LivestreamFavoriteFragment newInstance() {
		Bundle arguments = new Bundle();
		LivestreamFavoriteFragment fragment = new LivestreamFavoriteFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_livestream_list,
				container, false);
		ButterKnife.bind(this, rootView);
		setupRecyclerView(mRecylerView);
		return rootView;
	}

	private void setupRecyclerView(RecyclerView recyclerView) {
		recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));

		adapter = new AccountLiveStreamGridAdapter(getActivity(), favorites);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host is an AccountActivity (account menu) or MainActivity (drawer). The re-auth
		// callback uses this field to reload the fragment.
		activity = (BaseActivity) getActivity();
		// The Handler is created on the calling lifecycle thread, so the check runs there 500 ms
		// later. If a load cannot start, only the spinner is hidden.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isVisibleToUser && !loading) {
					loadFavorites();
				} else {
					mProgressBar.setVisibility(View.INVISIBLE);
				}
			}
		}, 500);

	}

	/**
	 * Posts the same visibility-and-loading check after 300 ms. The try block lets the spinner
	 * update fail silently, for example when the views are not bound.
	 */
	public void refreshIfVisible() {

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				if (isVisibleToUser && !loading) {
					loadFavorites();
				} else {
					try {
						mProgressBar.setVisibility(View.INVISIBLE);
					} catch (Exception e) {
					}
				}

			}
		}, 300);

	}

	private void loadFavorites() {

		loading = true;

		HashMap<String, String> param = new HashMap<>();

		ContentService.fetchLiveStreamFavorites(param, new ResultCallback<ApiResponse2<List<ContentDetail>>>() {
					@Override
					public void onSuccess(ApiResponse2<List<ContentDetail>> response) {
						loading = false;
						try {
							// Result 0 is success. Any other code leads to re-authentication, the
							// -99 foreign-IP dialog, or the server message placed in the
							// empty-state text.
							if (response.getResult() == 0){
								if (response.getData() != null) {
									// Each load replaces the list the adapter holds. A null
									// data field leaves the list unchanged.
									favorites.clear();
									favorites.addAll(response.getData());
									adapter.notifyDataSetChanged();
								}
							}
							else if (AppApi.isReAuthErrorCode(response.getResult())) {
								// Re-authentication starts only when the config is neither ready
								// nor already refreshing, so a request failing during a refresh
								// starts no second one. On success the host reloads this fragment
								// by its tag.
								if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
									AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
										@Override
										public void onReAuthenSuccess() {
											activity.reLoadFragment("LivestreamFavoriteFragment");
										}
									});
								}
							} else if (response.getResult() == -99) {
								PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
							} else {
								mNoDataTextView.setText(response.getMessage());
							}

							// Runs for every result code. The list keeps its old contents on a
							// non-zero result, so the empty text (which may hold the server
							// message) shows only if nothing was loaded before.
							mProgressBar.setVisibility(View.GONE);
							mErrorLayout.setVisibility(View.GONE);
							if (favorites == null){
								mNoDataTextView.setVisibility(View.VISIBLE);
							}else if (favorites.isEmpty()){
								mNoDataTextView.setVisibility(View.VISIBLE);
							} else {
								mNoDataTextView.setVisibility(View.GONE);
							}
						}catch (Exception e){}
					}

					@Override
					public void onError(ErrorMessage error) {
						loading = false;
						mProgressBar.setVisibility(View.GONE);
						mErrorTextview.setText(error.getMessage());
						mErrorLayout.setVisibility(View.VISIBLE);
					}
				}

		);
	}
}
