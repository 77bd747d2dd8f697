/*
 * Shows the user's watch history as a two-column grid, asking ContentApi.loadHistory for pages of
 * 20. onCreateView binds the views and hands the items list to the adapter. After a 300 ms delay,
 * onActivityCreated loads page 1, but only when the static isVisibleToUser flag is set and no
 * request is in flight. loadPage appends each reply to items, refreshes the adapter and switches
 * the progress, empty and error views. A re-authentication error code makes it re-authenticate and
 * then ask the activity to reload this fragment by TAG.
 */
package com.media.its.mytvnet.gui.bluesea;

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
import com.media.its.mytvnet.adapter.AccountBlueseaClipListAdapter;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ContentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlueseaWatchedFragment extends BaseFragment {
    public static final String TAG = "BlueseaWatchedFragment";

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
     * True while a history request is in flight. Both callbacks clear it, as does an exception
     * while the request is started.
     */
    private boolean loading = false;

    /**
     * Passed to the adapter in setupRecyclerView. loadPage only ever appends to it.
     */
    private ArrayList<ContentInfo> items = new ArrayList<>();

    private AccountBlueseaClipListAdapter adapter;

    private MainActivity activity;

    /**
     * Static, so one value is shared by every instance. The delayed check in onActivityCreated
     * reads it.
     */
    public static boolean isVisibleToUser = false;

    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View v) {
        // A retry always asks for page 1.
        loadPage(1);
    }

    public BlueseaWatchedFragment() {
    }


    private RecyclerView.OnScrollListener scrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_movie_grid, container, false);
        ButterKnife.bind(this, rootView);
        setupRecyclerView(mRecylerView);
        return rootView;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        adapter = new AccountBlueseaClipListAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (MainActivity) getActivity();

        // new Handler() here uses the main thread's looper, because onActivityCreated runs on the
        // main thread, so the check and any load start 300 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisibleToUser && !loading) {
                    loadPage(1);
                } else {
                    // When the view is not visible or a load is already running, the spinner is
                    // hidden. INVISIBLE keeps its layout space.
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        }, 300);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is attached in onResume and removed in onPause, so it is never registered
        // twice. Both steps are skipped while it is null.
        if (scrollListener != null) {
            mRecylerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onPause() {
        if (scrollListener != null) {
            mRecylerView.removeOnScrollListener(scrollListener);
        }
        super.onPause();
    }

    private void loadPage(final int page) {

        // loading is cleared when the reply comes, so the delayed check of a reloaded view starts
        // a new load.
        loading = true;
        try {
            mErrorLayout.setVisibility(View.GONE);

            // num is the page size, and page is the page number sent as a string.
            HashMap<String, String> params = new HashMap();
            params.put("num", "20");
            params.put("page", "" + page);

            ContentApi.loadHistory(params, new ResultCallback<ApiResponse2<List<ContentInfo>>>() {
                @Override
                public void onSuccess(ApiResponse2<List<ContentInfo>> response) {
                    loading = false;
                    int result = response.getResult();
                    // A result code of 0 means success. Null or empty data adds nothing but still
                    // reaches the empty-text check below.
                    if (result == 0) {
                        if (response.getData() != null) {
                            if (response.getData().size() > 0) {
                                // With num 20, a 20-item reply adds 20 items and a 12-item reply
                                // adds all 12.
                                int requestSize = Integer.parseInt("20");
                                if (response.getData().size() >= requestSize) {
                                    items.addAll(response.getData().subList(0, requestSize));
                                } else {
                                    items.addAll(response.getData());
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {

                        // Re-authentication starts only for a re-auth code while the app config is
                        // neither ready nor refreshing. Any other non-zero code shows no message
                        // and falls through to the view updates below.
                        if (AppApi.isReAuthErrorCode(result) && !AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    // Asks the activity to rebuild this fragment by TAG rather
                                    // than calling loadPage again.
                                    activity.reLoadFragment(TAG);
                                }
                            });
                        }
                    }

                    // Runs after success and after failure codes alike. The no-data text shows
                    // whenever items is still empty.
                    mProgressBar.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.GONE);
                    if (items == null || items.isEmpty()) {
                        mNoDataTextView.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataTextView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(ErrorMessage errorMessage) {
                    // Network or transport failure: the error text and retry button are shown in
                    // place of the spinner.
                    loading = false;
                    mProgressBar.setVisibility(View.GONE);
                    mErrorTextview.setText(errorMessage.getMessage());
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception ex) {
            // Clearing the flag here lets a later delayed check start a new load. No error view is
            // shown for this case.
            loading = false;
        }
    }
}
