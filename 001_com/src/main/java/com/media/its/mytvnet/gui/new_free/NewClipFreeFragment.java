/*
 * Shows one free-content product's clips in a two-column grid, fetched nine per page from
 * ListApi.fetchFreeClips. onActivityCreated reads the product id and onResume attaches an
 * endless-scroll listener, and both queue a delayed first-page load. Later pages come from the
 * scroll listener, and the retry button reloads page one. Each response edits the clips list held
 * by ClipGridAdapter and then notifies it. The loading flag, set by loadPage and cleared only in
 * onResume, decides whether a queued load fetches.
 */
package com.media.its.mytvnet.gui.new_free;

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
import com.media.its.mytvnet.adapter.ClipGridAdapter;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ListApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ContentDetail2;
import com.media.its.mytvnet.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewClipFreeFragment extends BaseFragment {
  public static final String TAG = "NewClipFreeFragment";

  public static final String ARG_PRODUCT_ID = "NewClipFreeFragment:ProductId";

  @BindView(R.id.recyclerview) RecyclerView mRecylerView;
  @BindView(R.id.progressBar) ProgressBar mProgressBar;
  @BindView(R.id.no_data_text_view) TextView mNoDataTextView;
  @BindView(R.id.error_layout) LinearLayout mErrorLayout;
  @BindView(R.id.error_textview) TextView mErrorTextview;
  @BindView(R.id.retry_button) Button mRetryButton;

  private MainActivity activity;
  private ClipGridAdapter adapter;
  /**
   * True from the first loadPage call onward. A queued load that finds it set does not fetch.
   */
  private boolean loading = false;

  private ArrayList<ContentDetail2> clips = new ArrayList<>();
  private int productId;

  /**
   * Requests the next page number as the user scrolls. It is attached in onResume and detached in
   * onPause, and also once a short page marks the end.
   */
  private RecyclerView.OnScrollListener scrollListener =
      new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page) {
          loadPage(page);
        }
      };

  public static NewClipFreeFragment newInstance(int productId) {
    Bundle arg = new Bundle();
    arg.putInt(ARG_PRODUCT_ID, productId);
    NewClipFreeFragment fragment = new NewClipFreeFragment();
    fragment.setArguments(arg);
    return fragment;
  }

  @OnClick(R.id.retry_button)
  public void onRetryBtnClick(View view) {
    loadPage(1);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_clip_grid, container, false);
    ButterKnife.bind(this, layout);
    setupRecycler(mRecylerView);
    return layout;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    activity = (MainActivity) getActivity();
    Bundle arg = getArguments();
    if (arg != null) {
      // A missing argument leaves -2, which makes onResume skip its load.
      productId = arg.getInt(ARG_PRODUCT_ID, -2);
      scheduleLoad();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    mRecylerView.addOnScrollListener(scrollListener);

    if (productId > -2) {
      // On first show, onActivityCreated and this call each post a run 500 ms out. The first run
      // finds loading false and calls loadPage(1), which sets it, so the second run only hides the
      // progress bar.
      loading = false;
      scheduleLoad();
    }
  }

  @Override
  public void onPause() {
    mRecylerView.removeOnScrollListener(scrollListener);
    super.onPause();
  }

  private void setupRecycler(RecyclerView mRecylerView) {
    mRecylerView.setLayoutManager(new GridLayoutManager(mRecylerView.getContext(), 2));
    adapter = new ClipGridAdapter(getActivity(), clips);
    mRecylerView.setAdapter(adapter);
  }

  private void scheduleLoad() {
    // A fresh Handler is created on each call and nothing is cancelled, so every scheduled run
    // still fires.
    new Handler()
        .postDelayed(
            new Runnable() {
              @Override
              public void run() {
                if (!loading) {
                  loadPage(1);
                } else {
                  mProgressBar.setVisibility(View.INVISIBLE);
                }
              }
            },
            500);
  }

  private void loadPage(int page) {
    loading = true;
    mErrorLayout.setVisibility(View.GONE);

    HashMap<String, String> param = new HashMap<>();
    param.put("product_id", "" + productId);
    param.put("page", "" + page);
    // Page size. It matches the size constant used when the response is trimmed below.
    param.put("num", "9");
    ListApi.fetchFreeClips(param, new ResultCallback<ApiResponse2<List<ContentDetail2>>>() {
      @Override
      public void onSuccess(ApiResponse2<List<ContentDetail2>> result) {
        // A result code of 0 means success.
        if (result.getResult() == 0) {
          if (result.getData() != null) {
            // Page one replaces the list instead of appending, which is what retry and re-auth
            // reloads rely on.
            if (page == 1) {
              clips.clear();
            }

            int size = Integer.parseInt("9");
            // Nine or more items count as a full page. For example, 12 returned adds the first 9
            // and keeps paging, while 4 returned adds all 4 and stops paging.
            if (result.getData().size() >= size) {
              clips.addAll(result.getData().subList(0, size));
            } else {
              clips.addAll(result.getData());
              mRecylerView.removeOnScrollListener(scrollListener); // last page
            }
            adapter.notifyDataSetChanged();
          }
        } else if (AppApi.isReAuthErrorCode(result.getResult())) {
          // Re-authenticates only when the app config is neither ready nor already refreshing,
          // then reloads page one.
          if (!AppConfig.getInstance().getReady()
              && !AppConfig.getInstance().getRefreshing()) {
            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
              @Override
              public void onReAuthenSuccess() {
                loadPage(1);
              }
            });
          }
        } else {
          // Any other code puts the server's message in the no-data text. That text is shown below
          // only when the list is empty.
          mNoDataTextView.setText(result.getMessage());
        }
        mProgressBar.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);

        if (clips == null) {
          mNoDataTextView.setVisibility(View.VISIBLE);
        } else {
          if (clips.isEmpty()) {
            mNoDataTextView.setVisibility(View.VISIBLE);
          } else {
            mNoDataTextView.setVisibility(View.GONE);
          }
        }
      }

      @Override
      public void onError(ErrorMessage messageException) {
        // A failed request shows the error panel, whose retry button calls loadPage(1). The
        // loading flag stays true.
        mProgressBar.setVisibility(View.GONE);
        mErrorTextview.setText(messageException.getMessage());
        mErrorLayout.setVisibility(View.VISIBLE);
      }
    });
  }
}
