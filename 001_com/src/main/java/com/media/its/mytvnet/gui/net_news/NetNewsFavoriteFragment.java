/*
 * Pages ContentDetail2 items from ContentApi2.fetchFavoriteClips into a list that
 * AccountClipGridAdapter also holds. onActivityCreated and scheduleLoad each post a delayed check
 * that loads page 1 only when the static visibility flag is set and no request is pending. The
 * scroll listener adds later pages, and only while the fragment is resumed. Each callback clears
 * isLoading, then sets the spinner, the error panel and the empty-state text from the outcome.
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
 * Two-column grid of clips from fetchFavoriteClips, nine per request, extended by endless scrolling.
 */
public class NetNewsFavoriteFragment extends BaseFragment {
  public static final String TAG = "NetNewsFavoriteFragment";
  /**
   * Static, so all instances share one flag; this class only reads it, in the delayed runnables.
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
   * The adapter renders this same list, so it is changed in place and the adapter notified.
   */
  private List<ContentDetail2> clips = new ArrayList<>();

  /**
   * Set at the start of loadPage and cleared in both callbacks; while it is true the delayed
   * checks skip loading.
   */
  private boolean isLoading = false;

  private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {
    @Override
    public void onLoadMore(int page) {
      loadPage(page);
    }
  };

  @OnClick(R.id.retry_button) public void onRetryBtnClick(View view) {

  }

  public static NetNewsFavoriteFragment newInstance() {
    Bundle args = new Bundle();
    NetNewsFavoriteFragment fragment = new NetNewsFavoriteFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_net_news_favorite, container, false);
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
    // Posted to the main thread and checked after 500 ms; when no load starts, the spinner is
    // hidden.
    new Handler().postDelayed(new Runnable() { // run in main thread
      @Override public void run() {
        if ((isVisibleToUser) && !isLoading) {
          loadPage(1);
        } else {
          mProgressBar.setVisibility(View.GONE);
        }
      }
    }, 500);
  }

  /**
   * This is the same check with a 300 ms delay. A failure hiding the spinner, for example after
   * the views have been unbound, is swallowed.
   */
  public void scheduleLoad() {
    new Handler().postDelayed(new Runnable() { // run in main thread
      @Override public void run() {
        if ((isVisibleToUser) && !isLoading) {
          loadPage(1);
        } else {
          try {
            mProgressBar.setVisibility(View.GONE);
          } catch (Exception e) {
            // ignore
          }
        }
      }
    }, 300);
  }

  @Override public void onResume() {
    super.onResume();
    mRecylerView.addOnScrollListener(scrollListener);
  }

  @Override public void onPause() {
    mRecylerView.removeOnScrollListener(scrollListener);
    super.onPause();
  }

  private void loadPage(final int page) {
    isLoading = true;
    try {
      HashMap<String, String> params = new HashMap<>();
      params.put("page", "" + page);
      // The server is asked for nine items, but onSuccess allows up to 20 per reply.
      params.put("num", "9");
      ContentApi2.fetchFavoriteClips(params, new ResultCallback<ApiResponse2<List<ContentDetail2>>>() {
        @Override public void onSuccess(ApiResponse2<List<ContentDetail2>> result) {
          isLoading = false;

          if (result.getResult() == 0) {
            if (result.getData() != null) {
              // Page 1 replaces the list and any other page appends to it.
              if (page == 1) {
                clips.clear();
              }
              // Caps what one reply adds: 25 items add the first 20, while a reply of nine is
              // added whole.
              int maxNetNewsNum = Integer.parseInt("20");
              if (result.getData().size() >= maxNetNewsNum) {
                clips.addAll(result.getData().subList(0, maxNetNewsNum));
              } else {
                clips.addAll(result.getData());
              }
              adapter.notifyDataSetChanged();
            }
          } else if (AppApi.isReAuthErrorCode(result.getResult())) {
            // Re-authenticates only when AppConfig is neither ready nor refreshing, then retries
            // the same page.
            if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
              AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                @Override public void onReAuthenSuccess() {
                  loadPage(page);
                }
              });
            }
          } else if (result.getResult() == -99) {
            // A result of -99 opens showForeignIpDialog with the server message and leaves the
            // list unchanged.
            PopupDialogs.showForeignIpDialog(getActivity(), result.getMessage());
          } else {
            // Shown only if the check below finds clips empty.
            mNoDataTextView.setText(result.getMessage());
          }

          // Runs after every result branch, so the spinner and error panel are reset even after
          // reauth or the dialog.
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

        // Keeps the clips already shown and puts the error message in the error panel.
        @Override public void onError(ErrorMessage error) {
          isLoading = false;
          mErrorTextview.setText(error.getMessage());
          mProgressBar.setVisibility(View.GONE);
          mErrorLayout.setVisibility(View.VISIBLE);
        }
      });
    } catch (Exception e) {
    }
  }
}
