/*
 * Shows a list of TvodItem entries fetched from the server in a pull-to-refresh list. onCreateView
 * binds the views, turns off back navigation on MainActivity, logs a "TVODHome" analytics event
 * and calls setupViews, which sets up the list and the swipe listener and then calls loadTvodList.
 * loadTvodList is also reached from a swipe refresh, the retry button and a successful
 * re-authentication. It requests data only while the cached items list is empty; otherwise it
 * rebuilds the adapter from the cache.
 */
package com.media.its.mytvnet.gui.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.media.its.mytvnet.api.AnalyticsLogger;
import com.media.its.mytvnet.api.ApiCalls;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.adapter.TvodRecycleAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.TvodItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TvodFragment extends BaseFragment {

  public static final String TAG = "TvodFragment";
  @BindView(R.id.fragment_main_swipe_refresh_layout)
  SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.recycle_view)
  RecyclerView mRecycleView;
  @BindView(R.id.progressBar)
  ProgressBar mProgressBar;
  @BindView(R.id.no_data_text_view)
  TextView mNoDataTextView;
  @BindView(R.id.error_layout)
  LinearLayout mErrorLayout;
  @BindView(R.id.error_textview)
  TextView mErrorTV;
  private TvodRecycleAdapter adapter;
  private RecyclerView.LayoutManager layoutManager;
  private MainActivity mainActivity;
  /**
   * Cache kept for the fragment's lifetime. Once it holds items, refresh and retry reuse it
   * without a new request.
   */
  private List<TvodItem> items = new ArrayList<TvodItem>();

  public TvodFragment() {
  }

  public static TvodFragment newInstance() {
    Bundle bundle = new Bundle();
    TvodFragment fragment = new TvodFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_tvod, container, false);
    ButterKnife.bind(this, rootView);
    // The cast requires the host activity to be a MainActivity; any other host throws
    // ClassCastException.
    mainActivity = (MainActivity) getActivity();
    mainActivity.setBackNavigation(false);
    // Analytics: Screen Viewed
    AnalyticsLogger.logEvent("TVODHome", new HashMap<String, String>());
    setupViews();
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    ((MainActivity) getActivity()).setTitle(getActivity().getString(R.string.title_tvod_fm));
  }

  private void setupViews() {
    // use this setting to improve performance if you know that changes
    // in content do not change the layout size of the RecyclerView
    mRecycleView.setHasFixedSize(true);
    // use a linear layout manager
    layoutManager = new LinearLayoutManager(getActivity());
    mRecycleView.setLayoutManager(layoutManager);

    // The swipe has to travel 40% of MainApp.scrHeight before a refresh starts; a height of 2000
    // gives 800, and the cast truncates any fraction.
    mSwipeRefreshLayout.setDistanceToTriggerSync((int) (MainApp.scrHeight * 0.4));
    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadTvodList();
      }
    });
    loadTvodList();

  }

  private void loadTvodList() {
    // The network call happens only while the cache is empty.
    if (items.isEmpty()) {
      ApiCalls.fetchTvodChannels(new ResultCallback<ApiResponse2<List<TvodItem>>>() {
        @Override
        public void onSuccess(final ApiResponse2<List<TvodItem>> result) {
          mProgressBar.setVisibility(View.GONE);
          mErrorLayout.setVisibility(View.GONE);
          // The refresh indicator stops on every response, before the result code is checked.
          if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
          }
          if (result.getResult() == 0) {
            // This local list shadows the field; TvodFragment.this.items is the cache.
            List<TvodItem> items = result.getData();

            if (items.isEmpty()) {
              mNoDataTextView.setVisibility(View.VISIBLE);
            } else {
              mNoDataTextView.setVisibility(View.GONE);
              // Clearing first keeps repeated successful loads from adding duplicates.
              TvodFragment.this.items.clear();
              for (int i = 0; i < items.size(); i++) {
                // Items whose getContent() is null are dropped. If every item is dropped, the
                // cache stays empty, the no-data text stays hidden, and the next load requests
                // again.
                if(items.get(i).getContent() != null) {
                  TvodFragment.this.items.add(items.get(i));
                }
              }
              adapter = new TvodRecycleAdapter(mainActivity, TvodFragment.this.items);
              mRecycleView.setAdapter(adapter);
            }
          } else {
            if (AppApi.isReAuthErrorCode(result.getResult())) {
              // reAuthenticate starts only when AppConfig is neither ready nor refreshing; after
              // it succeeds, the list is requested again.
              if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                //Re-Authenticate
                AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                  @Override
                  public void onReAuthenSuccess() {
                    loadTvodList();
                  }
                });
              }
              mProgressBar.setVisibility(View.GONE);
            } else if (result.getResult() == -99) {
              mProgressBar.setVisibility(View.GONE);
              PopupDialogs.showForeignIpDialog(getActivity(), result.getMessage());
            } else {
              mProgressBar.setVisibility(View.GONE);
              mErrorTV.setText(result.getMessage());
              mErrorLayout.setVisibility(View.VISIBLE);
              if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
              }
            }
          }
        }

        @Override
        public void onError(ErrorMessage errorMessage) {
          mProgressBar.setVisibility(View.GONE);
          mErrorTV.setText(errorMessage.getMessage());
          mErrorLayout.setVisibility(View.VISIBLE);
          if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
          }
        }
      });
    } else {
      // Cached path: no request is sent, and a new adapter is built over the same list.
      mProgressBar.setVisibility(View.GONE);
      adapter = new TvodRecycleAdapter(mainActivity, items);
      mRecycleView.setAdapter(adapter);
      if (mSwipeRefreshLayout.isRefreshing()) {
        mSwipeRefreshLayout.setRefreshing(false);
      }
    }

  }

  /**
   * ViewBinding wires this method to the retry button through a debouncing listener.
   */
  @OnClick(R.id.retry_button)
  public void onRetryButtonClicked(View view) {
    loadTvodList();
  }

}
