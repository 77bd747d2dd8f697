/*
 * Lists free live streams in a two-column grid, loaded from ContentService 20 at a time with
 * endless scrolling. The items list is handed to the adapter and changed in place: page 1 replaces
 * it and later pages append. Loads start from delayed checks in onActivityCreated, onResume and
 * refreshIfVisible. They also start from the retry button, from the scroll listener that onResume
 * attaches and onPause removes, and after a successful re-authentication. The result code decides
 * whether the grid, empty text or error layout is shown, or whether re-authentication or the
 * foreign-IP dialog starts.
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

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AnalyticsLogger;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentService;
import com.media.its.mytvnet.adapter.LiveStreamGridAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.ContentDetail;
import com.media.its.mytvnet.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LivestreamListFragment extends BaseFragment {

	public static final String TAG = "LivestreamListFragment";
	private MainActivity activity;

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
	 * Set by loadPage and cleared only in onResume; neither callback resets it. After a load
	 * starts, the delayed checks in onActivityCreated and refreshIfVisible therefore only update
	 * the empty-state display until the next resume.
	 */
	private boolean loading = false;

	private List<ContentDetail> items = new ArrayList<>();
	private LiveStreamGridAdapter adapter;
	public static boolean isVisibleToUser = false;

	@OnClick(R.id.retry_button)
	public void onRetryBtnClick(View view){
		loadPage(1);
	}

	public static LivestreamListFragment newInstance() {
		Bundle arguments = new Bundle();
		LivestreamListFragment fragment = new LivestreamListFragment();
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

		adapter = new LiveStreamGridAdapter(getActivity(), items);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast requires the host to be a MainActivity; any other host throws
		// ClassCastException here.
		activity = (MainActivity) getActivity();
		HashMap<String, String> params = new HashMap<>();
		// Logs a FreeList analytics event with free_type=livestream each time the host activity is
		// created with this fragment attached.
		params.put("free_type", "livestream");
		AnalyticsLogger.logEvent("FreeList", params);

		// After 500 ms, loads page 1 unless a load is pending. Otherwise it hides the spinner and
		// shows the empty text only when no items are held.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!loading) {
					loadPage(1);
				} else {
					mProgressBar.setVisibility(View.INVISIBLE);
					if (items == null) {
						mNoDataTextView.setVisibility(View.VISIBLE);
					} else {
						if (items.isEmpty()) {
							mNoDataTextView.setVisibility(View.VISIBLE);
						} else {
							mNoDataTextView.setVisibility(View.GONE);
						}
					}
				}

			}
		}, 500);

	}

	public void refreshIfVisible() {

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				if (!loading) {
					if (adapter == null) {
						newInstance();
					}else {
						loadPage(1);
					}
				}else {
					mProgressBar.setVisibility(View.INVISIBLE);
					if (items == null) {
						mNoDataTextView.setVisibility(View.VISIBLE);
					} else {
						if (items.isEmpty()) {
							mNoDataTextView.setVisibility(View.VISIBLE);
						} else {
							mNoDataTextView.setVisibility(View.GONE);
						}
					}
				}

			}
		}, 300);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with removal in onPause, so scroll-triggered paging happens only while the
		// fragment is resumed.
		mRecylerView.addOnScrollListener(scrollListener);
		LogUtil.logInfo("ClipGridFragment", "onResume");
		// Resetting loading here is what lets the delayed check below reload page 1 on every
		// resume, even while an earlier request is still outstanding.
		loading = false;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!loading) {
					loadPage(1);
				} else {
					mProgressBar.setVisibility(View.INVISIBLE);
					if (items == null) {
						mNoDataTextView.setVisibility(View.VISIBLE);
					} else {
						if (items.isEmpty()) {
							mNoDataTextView.setVisibility(View.VISIBLE);
						} else {
							mNoDataTextView.setVisibility(View.GONE);
						}
					}
				}
			}
		}, 500);

	}

	@Override
	public void onPause() {
		mRecylerView.removeOnScrollListener(scrollListener);
		LogUtil.logInfo("ClipGridFragment", "onPause");
		super.onPause();

	}

	/**
	 * Paging continues only once at least 20 items are held, meaning the first page came back
	 * full. For example, with 20 items held, onLoadMore(2) calls loadPage(2), while 7 items held
	 * means no request.
	 */
	private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {

		@Override
		public void onLoadMore(final int page) {
			if (items.size() >= Integer.parseInt("20")) {
				loadPage(page);
			}
		}
	};

	private void loadPage(final int page) {
		loading = true;
		HashMap<String, String> params = new HashMap<String, String>();
		// Pages are numbered from 1, and each request asks for 20 entries.
		params.put("page", page + "");
		params.put("num", "20");

		ContentService.fetchLiveStreams(params, new ResultCallback<ApiResponse2<List<ContentDetail>>>() {
					@Override
					public void onSuccess(ApiResponse2<List<ContentDetail>> response) {
						if (response.getResult() == 0) {
							if (response.getData() != null) {
								try{
									if (page == 1) {
										items.clear();
									}

									int pageSize = Integer.parseInt("20");
									// A full response is cut to its first 20 entries. A short one,
									// such as 7 entries, is appended whole and ends paging by
									// removing the scroll listener until onResume attaches it
									// again.
									if (response.getData().size() >= pageSize) {
										items.addAll(response.getData().subList(0, (pageSize)));
									} else {
										items.addAll(response.getData());
										mRecylerView.removeOnScrollListener(scrollListener);
									}
									adapter.notifyDataSetChanged();
								}catch (Exception e){}
							}
						} else if (AppApi.isReAuthErrorCode(response.getResult())) {
							// Re-authentication starts only if the config is neither ready nor
							// refreshing; after it succeeds, loading restarts from page 1.
							if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
								AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
									@Override
									public void onReAuthenSuccess() {
										loadPage(1);
									}
								});
							}
						} else if (response.getResult() == -99) {
							PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
						} else {
							mNoDataTextView.setText(response.getMessage());
						}

						// Reached for every result code, so the spinner and error layout are
						// hidden even on failures; the empty text becomes visible only when no
						// items are held.
						mProgressBar.setVisibility(View.GONE);
						mErrorLayout.setVisibility(View.GONE);

						if (items == null) {
							mNoDataTextView.setVisibility(View.VISIBLE);
						} else {
							if (items.isEmpty()) {
								mNoDataTextView.setVisibility(View.VISIBLE);
							} else {
								mNoDataTextView.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onError(ErrorMessage error) {
						mProgressBar.setVisibility(View.GONE);
						mErrorTextview.setText(error.getMessage());
						mErrorLayout.setVisibility(View.VISIBLE);
					}

				});
	}
}
