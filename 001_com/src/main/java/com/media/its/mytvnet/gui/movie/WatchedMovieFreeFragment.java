/*
 * Pages movies from ContentApi4.loadWatchedFreeMovies into a three-column grid. onCreateView binds
 * the views and gives the adapter the movies list, which every later load changes in place.
 * onActivityCreated and scheduleLoad each post a delayed check that starts page 1. The scroll
 * listener requests further pages, and only while the fragment is resumed. loadPage sets isLoading
 * before the request and each callback clears it, so the delayed checks skip a load while one is
 * running.
 */
package com.media.its.mytvnet.gui.movie;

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
import com.media.its.mytvnet.api.ContentApi4;
import com.media.its.mytvnet.adapter.AccountFragmentMovieRecycleApdater;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.Movie;
import com.media.its.mytvnet.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WatchedMovieFreeFragment extends BaseFragment {
  public static final String TAG = "WatchedMovieFreeFragment";
  /**
   * Static, so one flag is shared by every instance; this class only reads it, inside the delayed
   * runnables.
   */
  public static boolean isVisibleToUser = false;

  @BindView(R.id.recyclerview) RecyclerView mRecylerView;

  @BindView(R.id.progressBar) ProgressBar mProgressBar;

  @BindView(R.id.no_data_text_view) TextView mNoDataTextView;

  @BindView(R.id.error_layout) LinearLayout mErrorLayout;

  @BindView(R.id.error_textview) TextView mErrorTextview;

  @BindView(R.id.retry_button) Button mRetryButton;

  private AccountFragmentMovieRecycleApdater adapter;

  private boolean isLoading = false;

  /**
   * The adapter holds this same list object, so loads must clear and add to it rather than assign
   * a new list.
   */
  private ArrayList<Movie> movies = new ArrayList();

  /**
   * Passes on whatever page number EndlessScrollListener reports; it is added in onResume and
   * removed in onPause.
   */
  private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {
    @Override
    public void onLoadMore(int page) {
      loadPage(page);
    }
  };

  /**
   * Retry always restarts at page 1, which makes onSuccess clear the current list.
   */
  @OnClick(R.id.retry_button) public void onRetryBtnClick(View view) {
    loadPage(1);
  }

  public static WatchedMovieFreeFragment newInstance() {
    Bundle args = new Bundle();
    WatchedMovieFreeFragment fragment = new WatchedMovieFreeFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_search, container, false);
    ButterKnife.bind(this, view);
    setupRecyclerView(mRecylerView);
    return view;
  }

  private void setupRecyclerView(RecyclerView recyclerView) {
    recyclerView.setLayoutManager(
        new GridLayoutManager(recyclerView.getContext(), 3));
    adapter = new AccountFragmentMovieRecycleApdater(getActivity(), movies);
    recyclerView.setAdapter(adapter);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The Handler is built on the main thread here, so the check runs there 500 ms later; if it
    // cannot load, it hides the spinner so it does not keep turning.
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
   * This is the same check with a 300 ms delay. When no adapter exists yet, loadPage is not
   * called, since onSuccess notifies the adapter.
   */
  public void scheduleLoad() {
    new Handler().postDelayed(new Runnable() { // run in main thread
      @Override public void run() {
        if ((isVisibleToUser) && !isLoading) {
          if (adapter == null) {
            newInstance();
          } else {
            loadPage(1);
          }
        } else {
          mProgressBar.setVisibility(View.INVISIBLE);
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
      mErrorLayout.setVisibility(View.GONE);
      HashMap<String, String> params = new HashMap<>();
      // Nine is requested, and onSuccess keeps at most nine: a reply of 12 adds only the first 9.
      params.put("num", "9");
      params.put("page", "" + page);
      ContentApi4.loadWatchedFreeMovies(params, new ResultCallback<ApiResponse2<List<Movie>>>() {
        @Override public void onSuccess(ApiResponse2<List<Movie>> result) {
          isLoading = false;

          if (result.getResult() == 0) {

            if (result.getData() != null) { // got response
              // Page 1 replaces the list and later pages append, so pages 1 and 2 of nine each
              // leave 18 movies.
              if (page == 1) {
                movies.clear();
              }
              if (result.getData().size() >= 9) {
                movies.addAll(result.getData()
                    .subList(0, 9));
              } else {
                movies.addAll(result.getData());
              }
              adapter.notifyDataSetChanged();
            }
          } else if (AppApi.isReAuthErrorCode(result.getResult())) {
            // Re-authenticates only when AppConfig is neither ready nor refreshing, so a second
            // refresh is not started; after success it reloads page 1.
            if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
              AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                @Override public void onReAuthenSuccess() {
                  loadPage(1);
                }
              });
            }
          } else if (result.getResult() == -99) {
            PopupDialogs.showForeignIpDialog(getActivity(), result.getMessage());
          } else {
            // The message becomes visible only if movies is empty, which is decided by the check
            // below.
            mNoDataTextView.setText(result.getMessage());
          }

          // Runs after every result branch, including the reauth and dialog paths.
          mProgressBar.setVisibility(View.GONE);
          mErrorLayout.setVisibility(View.GONE);
          // check empty data
          if (movies == null) {
            mNoDataTextView.setVisibility(View.VISIBLE);
          } else if (movies.isEmpty()) {
            mNoDataTextView.setVisibility(View.VISIBLE);
          } else {
            mNoDataTextView.setVisibility(View.GONE);
          }
        }

        // Keeps the loaded movies and shows the error panel, whose retry button reloads page 1.
        @Override public void onError(ErrorMessage error) {
          isLoading = false;
          mProgressBar.setVisibility(View.GONE);
          mErrorTextview.setText(error.getMessage());
          mErrorLayout.setVisibility(View.VISIBLE);
        }
      });
    } catch (Exception e) {
      // A request that throws only resets isLoading, so a later scheduled load can still start.
      isLoading = false;
    }
  }
}
