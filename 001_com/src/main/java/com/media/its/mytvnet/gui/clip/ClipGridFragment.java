/*
 * Shows a two-column grid of clips that ContentApi2.fetchContentList returns page by page, 20
 * items per request. The fragment owns the clips list, which is handed to the adapter in
 * setupRecycler; loadPage changes it in place and then calls notifyDataSetChanged. Page 1 is
 * requested 500 ms after the activity is created, by loadIfVisible, or by the retry button. Later
 * pages come from the endless scroll listener, which is attached only between onResume and
 * onPause. The isLoading and static isVisibleToUser flags gate the first load, and both callbacks
 * clear isLoading and update the progress, empty and error views.
 */
package com.media.its.mytvnet.gui.clip;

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
import com.media.its.mytvnet.api.ContentApi2;
import com.media.its.mytvnet.adapter.ClipGridAdapter;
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

public class ClipGridFragment extends BaseFragment {
    public static final String TAG = "ClipGridFragment";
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


    private ClipGridAdapter adapter;

    /**
     * Set when a request starts and cleared in both callbacks; while it is set, the delayed first
     * load and loadIfVisible do not start another page 1 request.
     */
    private boolean isLoading = false;

    /**
     * Page 1 replaces the contents and later pages append, so its order is the order of the pages
     * that have been received.
     */
    private List<ContentDetail2> clips = new ArrayList<>();

    private MainActivity activity;

    /**
     * Static, so one value is shared by all instances; only the delayed first load and
     * loadIfVisible read it.
     */
    public static boolean isVisibleToUser = false;

    public ClipGridFragment() {
    }


    /**
     * Restarts from page 1, so a successful reply replaces the whole list rather than appending.
     */
    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View view) {
        loadPage(1);
    }

    public static ClipGridFragment newInstance() {
        Bundle args = new Bundle();

        ClipGridFragment fragment = new ClipGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_clip_grid, container, false);
        ButterKnife.bind(this, v);
        setupRecycler(mRecylerView);

        return v;
    }

    private void setupRecycler(RecyclerView recyclerView) {
        // Span count 2 gives two clips per row.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));

        adapter = new ClipGridAdapter(getActivity(), clips);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MainActivity) getActivity();

        // Logs a FreeList event with free_type=clip each time the activity is created.
        HashMap<String, String> log = new HashMap<>();
        log.put("free_type", "clip");
        AnalyticsLogger.logEvent("FreeList", log);

        // After 500 ms, page 1 is requested only if the fragment is marked visible and no request
        // is running; otherwise the progress bar is only hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!isVisibleToUser || isLoading) {

                    mProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (adapter == null) {
                        ClipGridFragment.newInstance();
                    } else {
                        loadPage(1);
                    }
                }
            }
        }, 500);
    }

    /**
     * Applies the same visibility and isLoading check as the delayed first load, so a caller can
     * start page 1 on demand.
     */
    public void loadIfVisible() {

        if (!isVisibleToUser || isLoading) {

            mProgressBar.setVisibility(View.INVISIBLE);
        } else {
            if (adapter == null) {
                ClipGridFragment.newInstance();
            } else {
                loadPage(1);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Because the listener is attached here and removed in onPause, pages after the first are
        // requested only while the fragment is resumed.
        mRecylerView.addOnScrollListener(scrollListener);
        LogUtil.logInfo(TAG, "onResume");

    }

    @Override
    public void onPause() {
        mRecylerView.removeOnScrollListener(scrollListener);
        LogUtil.logInfo(TAG, "onPause");
        super.onPause();
    }

    /**
     * The listener reports the next page number, which goes straight into loadPage as the page
     * parameter.
     */
    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {

        @Override

        public void onLoadMore(int page) {
            loadPage(page);
        }
    };

    /**
     * Sends page and num=20. If the result is 0, page 1 replaces clips and other pages append at
     * most 20 items. A re-auth code reauthenticates and then reloads page 1. A result of -99 shows
     * the foreign-IP dialog, and any other code puts the server message in the no-data text.
     */
    private void loadPage(final int page) {
        isLoading = true;
        HashMap<String, String> params = new HashMap<String, String>();
        final String limit = "20";
        params.put("page", String.valueOf(page));
        params.put("num", limit);

        ContentApi2.fetchContentList(params, new ResultCallback<ApiResponse2<List<ContentDetail2>>>() {

            @Override

            public void onSuccess(ApiResponse2<List<ContentDetail2>> response) {
                // Cleared before any branch, so every result code allows the next load to start.
                isLoading = false;
                if (response.getResult() == 0) {
                    if (response.getData() != null) {

                        if (page == 1) {
                            clips.clear();
                        }
                        int iLimit = Integer.parseInt(limit);
                        // With limit 20, a response of 20 or more items adds subList(0, 20), the
                        // first 20; fewer than 20 are all added.
                        if (response.getData().size() >= iLimit) {
                            clips.addAll(response.getData().subList(0, iLimit));
                        } else {
                            clips.addAll(response.getData());
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Re-authentication runs only when AppConfig is neither ready nor refreshing;
                    // otherwise this reply only updates the views below.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing())
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                loadPage(1);
                            }
                        });
                } else if (response.getResult() == -99) {
                    PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
                } else {
                    mNoDataTextView.setText(response.getMessage());
                }
                // Runs for every result code: hides progress and error views, then shows the
                // no-data text exactly when clips is empty, e.g. page 1 came back with zero items.
                mProgressBar.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.GONE);

                if (clips == null) {
                    mNoDataTextView.setVisibility(View.VISIBLE);
                } else if (clips.isEmpty()) {
                    mNoDataTextView.setVisibility(View.VISIBLE);
                } else {
                    mNoDataTextView.setVisibility(View.GONE);
                }
            }

            @Override

            public void onError(ErrorMessage error) {
                // On failure the list is left unchanged and the error layout with its retry button
                // is shown.
                isLoading = false;
                mProgressBar.setVisibility(View.GONE);
                mErrorTextview.setText(error.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
