/*
 * Pages ContentDetail2 items from ContentApi2.fetchWatchedNewsClips into a list that
 * AccountClipGridAdapter also holds, so every load changes that list in place. A delayed check in
 * onActivityCreated or scheduleLoad starts page 1 only when the static visibility flag is set and
 * isLoading is false. The scroll listener, added in onResume and removed in onPause, fetches later
 * pages. loadPage sets isLoading and each callback, as well as the catch block, clears it.
 */
package com.media.its.mytvnet.gui.net_news;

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
import com.media.its.mytvnet.api.ContentApi2;
import com.media.its.mytvnet.adapter.AccountClipGridAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ContentDetail2;
import com.media.its.mytvnet.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Two-column grid of clips from fetchWatchedNewsClips, nine per request, extended by endless scrolling.
 */
public class NetNewsHistoryFragment extends BaseFragment {
  public static final String TAG = "NetNewsHistoryFragment";
  /**
   * Static, so every instance shares one flag; this class only reads it, in the delayed runnables.
   */
  public static boolean isVisibleToUser = false;

  @BindView(R.id.recyclerview) protected RecyclerView mRecylerView;

  @BindView(R.id.progressBar) protected ProgressBar mProgressBar;

  @BindView(R.id.no_data_text_view) protected TextView mNoDataTextView;

  @BindView(R.id.error_layout) protected LinearLayout mErrorLayout;

  @BindView(R.id.error_textview) protected TextView mErrorTextview;

  @BindView(R.id.retry_button) protected Button mRetryButton;

  private AccountClipGridAdapter adapter;

  /**
   * Shared with the adapter, so it must not be reassigned, or the grid would stop following loads.
   */
  private List<ContentDetail2> clips = new ArrayList<>();

  private boolean isLoading = false;

  /**
   * Forwards the page number EndlessScrollListener reports, so only scrolling requests pages after
   * the first.
   */
  private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {
    @Override
    public void onLoadMore(int page) {
      loadPage(page);
    }
  };

  @OnClick(R.id.retry_button) public void onRetryBtnClick(View view) {

  }

  public static NetNewsHistoryFragment newInstance() {
    Bundle args = new Bundle();
    NetNewsHistoryFragment fragment = new NetNewsHistoryFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_net_news_history, container, false);
    ButterKnife.bind(this, view);
    setupRecyclerView(mRecylerView);
    return view;
  }

  private void setupRecyclerView(RecyclerView recyclerView) {
    recyclerView.setLayoutManager(
        new GridLayoutManager(recyclerView.getContext(), 2));
    adapter = new AccountClipGridAdapter(getActivity(), clips);
    recyclerView.setAdapter(adapter);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs on the main thread 500 ms later; if no load starts, the spinner is made invisible.
    new Handler().postDelayed(new Runnable() { // run in main thread
      @Override public void run() {
        if ((isVisibleToUser) && !isLoading) {
          loadPage(1);
        } else {
          mProgressBar.setVisibility(View.INVISIBLE);
        }
      }
    }, 500);
  }

  /**
   * This is the same check as onActivityCreated with a 300 ms delay, for callers that want page 1
   * reloaded.
   */
  public void scheduleLoad() {
    new Handler().postDelayed(new Runnable() { // run in main thread
      @Override public void run() {
        if ((isVisibleToUser) && !isLoading) {
          loadPage(1);
        } else {
          mProgressBar.setVisibility(View.INVISIBLE);
        }
      }
    }, 300);
  }

  @Override public void onResume() {
    super.onResume();
    mRecylerView.addOnScrollListener(scrollListener);
    // Logs under the tag "ClipSearchFragment", not this class's TAG, so filtering by TAG misses
    // these lines.
    LogUtil.logInfo("ClipSearchFragment", "onResume");
  }

  @Override public void onPause() {
    mRecylerView.removeOnScrollListener(scrollListener);
    LogUtil.logInfo("ClipSearchFragment", "onPause");
    super.onPause();
  }

  private void loadPage(final int page) {
    isLoading = true;
    try {
      HashMap<String, String> params = new HashMap<>();
      params.put("page", "" + page);
      // Nine items are requested per page, while onSuccess accepts up to 20 per reply.
      params.put("num", "9");
      ContentApi2.fetchWatchedNewsClips(params, new ResultCallback<ApiResponse2<List<ContentDetail2>>>() {
        @Override public void onSuccess(ApiResponse2<List<ContentDetail2>> result) {
          isLoading = false;

          if (result.getResult() == 0) {
            if (result.getData() != null) {
              // Page 1 clears the list first, so a reload does not duplicate clips; other pages
              // append.
              if (page == 1) {
                clips.clear();
              }
              // Caps one reply at 20: 25 items add only the first 20, while nine are added whole.
              int maxNetNewsNum = Integer.parseInt("20");
              if (result.getData().size() >= maxNetNewsNum) {
                clips.addAll(result.getData().subList(0, maxNetNewsNum));
              } else {
                clips.addAll(result.getData());
              }
              adapter.notifyDataSetChanged();
            }
          } else if (AppApi.isReAuthErrorCode(result.getResult())) {
            // Re-authenticates only if AppConfig is neither ready nor refreshing; after success
            // the same page is requested again.
            if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
              AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                @Override public void onReAuthenSuccess() {
                  loadPage(page);
                }
              });
            }
          } else if (result.getResult() == -99) {
            // A result of -99 opens showForeignIpDialog with the server message; the list is left
            // as it was.
            PopupDialogs.showForeignIpDialog(getActivity(), result.getMessage());
          } else {
            mNoDataTextView.setText(result.getMessage());
          }

          // Runs after every result branch, so the spinner and error panel are reset whatever the
          // outcome.
          mProgressBar.setVisibility(View.GONE);
          mErrorLayout.setVisibility(View.GONE);
          // check empty data
          if (clips == null) {
            mNoDataTextView.setVisibility(View.VISIBLE);
          } else if (clips.isEmpty()) {
            mNoDataTextView.setVisibility(View.VISIBLE);
          } else {
            mNoDataTextView.setVisibility(View.GONE);
          }
        }

        // Leaves the list untouched and shows the error panel with the error's message.
        @Override public void onError(ErrorMessage error) {
          isLoading = false;
          mErrorTextview.setText(error.getMessage());
          mProgressBar.setVisibility(View.GONE);
          mErrorLayout.setVisibility(View.VISIBLE);
        }
      });
    } catch (Exception e) {
      // Resetting isLoading here lets a later scheduled load start after a request that threw.
      isLoading = false;
    }
  }
}
