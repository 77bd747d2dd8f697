/*
 * Shows a two-column grid of watched education clips, fetched nine per request from
 * ContentApi3.fetchWatchedEduClips. Requests start from a delayed first load after the activity is
 * created, from refreshIfVisible, from the scroll listener while the fragment is resumed, and from
 * the retry button; all of them go through loadPage. loadPage updates the items list shared with
 * the adapter and then toggles the progress bar, no-data text and error layout. The callbacks and
 * delayed runnables use the bound view fields without null checks, so they rely on the view still
 * being bound when they run.
 */
package com.media.its.mytvnet.gui.education;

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
import com.media.its.mytvnet.api.ContentApi3;
import com.media.its.mytvnet.adapter.AccountClipGridAdapter;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ContentDetail2;
import com.media.its.mytvnet.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Grid of content items loaded page by page from ContentApi3.fetchWatchedEduClips. A page 1 response
 * replaces the list and later pages append to it.
 */
public class EducationHistoryFragment extends BaseFragment {

    public static final String TAG = "EducationHistoryFragment";
    /**
     * Static, so every instance shares one value. Nothing in this class assigns it, and both
     * delayed loads read it.
     */
    public static boolean isVisibleToUser;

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

    private AccountClipGridAdapter adapter;
    /**
     * Set when loadPage starts and cleared in either callback. The delayed loads skip fetching
     * while it is set, but the scroll listener and the retry button do not check it.
     */
    private boolean isLoading = false;
    private List<ContentDetail2> items = new ArrayList<>();
    /**
     * The cast in onActivityCreated requires the host to be an AccountActivity; any other host
     * throws ClassCastException there.
     */
    private AccountActivity activity;

    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View view) {
        // A retry always requests page 1, which replaces the list when data comes back.
        loadPage(1);
    }

    public static EducationHistoryFragment newInstance() {
        EducationHistoryFragment fragment = new EducationHistoryFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clip_grid, container, false);
        // The Unbinder returned here is not kept, so this class never unbinds the view fields.
        ButterKnife.bind(this, view);

        // Set up the RecyclerView
        setupRecyclerView(mRecylerView);

        return view;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 2);

        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new AccountClipGridAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (AccountActivity) getActivity();

        // Runs 500 ms after onActivityCreated. If the fragment is not visible or a load is
        // running, only the progress bar is hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load the first page only if the fragment is visible and not already loading
                if (isVisibleToUser && !isLoading) {
                    loadPage(1);

                } else {
                    mProgressBar.setVisibility(View.INVISIBLE);

                }
            }
        }, 500);

    }

    /**
     * Reloads page 1 after 300 ms under the same checks. While adapter is still null, no page is
     * requested.
     */
    public void refreshIfVisible() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisibleToUser && !isLoading) {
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

    @Override
    public void onResume() {
        super.onResume();
        // Attached only while resumed, so pages after the first are requested only then.
        mRecylerView.addOnScrollListener(scrollListener);
        LogUtil.logInfo("ClipSearchFragment", "onResume");
    }

    @Override
    public void onPause() {
        mRecylerView.removeOnScrollListener(scrollListener);
        LogUtil.logInfo("ClipSearchFragment", "onPause");
        super.onPause();
    }

    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page) {
            // The page number comes from EndlessScrollListener.
            loadPage(page);
        }
    };

    /**
     * Requests nine items for the given page. Page 1 replaces the list and higher pages append:
     * two full pages give 18 items.
     */
    private void loadPage(final int page) {
        isLoading = true;

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", page + "");
            params.put("num", "9");

            ContentApi3.fetchWatchedEduClips(params, new ResultCallback<ApiResponse2<List<ContentDetail2>>>() {
                @Override
                public void onSuccess(ApiResponse2<List<ContentDetail2>> response) {
                    if (response.getCode() == 0) {
                        if (response.getData() != null) {
                            // The list is cleared only when a page 1 response has data. Error
                            // codes leave it untouched.
                            if (page == 1) { // if refresh
                                items.clear();
                            }


                            //Limit the number of items displayed.
                            int maxItems = Integer.parseInt("20");
                            if (response.getData().size() >= maxItems) {
                                items.addAll(response.getData().subList(0, maxItems));
                            } else {
                                items.addAll(response.getData());
                            }

                            adapter.notifyDataSetChanged();

                        }
                    } else {
                        // Re-auth codes retry the same page after AppApi.reAuthenticate succeeds,
                        // but only while AppConfig reports neither refreshing nor ready.
                        if (AppApi.isReAuthErrorCode(response.getCode())) {
                            if (!AppConfig.getInstance().getRefreshing() && !AppConfig.getInstance().getReady()) {
                                AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                    @Override
                                    public void onReAuthenSuccess() {
                                        loadPage(page);
                                    }
                                });
                            }

                        } else if (response.getCode() == -99) {
                            // Code -99 shows the foreign IP dialog and leaves the list unchanged.
                            PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
                        } else {
                            // The server message goes into the no-data text, which the block below
                            // shows only while the list is empty.
                            mNoDataTextView.setText(response.getMessage());
                        }
                    }

                    // Reached for every success response whatever its code, so the progress bar
                    // and error layout are hidden even after a re-auth or -99 response.
                    isLoading = false;
                    mProgressBar.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.GONE);

                    if (items == null) {
                        mNoDataTextView.setVisibility(View.VISIBLE);
                    } else if (items.isEmpty()) {
                        mNoDataTextView.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataTextView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(ErrorMessage error) {
                    //Show network error UI
                    isLoading = false;
                    // items keeps what it had. Only the error layout becomes visible, carrying the
                    // message from ErrorMessage.
                    mErrorTextview.setText(error.getMessage());
                    mProgressBar.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            });

        } catch (Exception e) {

        }


    }

}
