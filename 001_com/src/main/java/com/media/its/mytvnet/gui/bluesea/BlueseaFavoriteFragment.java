/*
 * Lists the user's favorite clips in a two-column grid, paged nine at a time through
 * ContentApi.loadFavorites. Half a second after the activity is created, it loads page 1 if the
 * static visibility flag is set and no request is pending; otherwise it only hides the progress
 * bar. The retry button also loads page 1. Replies append to the favorites list shared with the
 * adapter, then the progress, error and no-data views are switched. A re-authentication code asks
 * the main activity to reload this fragment by name once re-authentication succeeds.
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
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi;
import com.media.its.mytvnet.adapter.AccountBlueseaClipListAdapter;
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

public class BlueseaFavoriteFragment extends BaseFragment {

    public static final String TAG = "BlueseaFavoriteFragment";

    @BindView(R.id.recyclerview)
    RecyclerView mRecylerView;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.no_data_text_view)
    TextView mNoDataTextView;

    @BindView(R.id.error_textview)
    TextView mErrorTextview;

    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;

    @BindView(R.id.retry_button)
    Button mRetryButton;

    private AccountBlueseaClipListAdapter adapter;
    private MainActivity mainActivity;
    /**
     * The adapter gets this same list, so appends show after notifyDataSetChanged.
     */
    private ArrayList<ContentInfo> favorites = new ArrayList<>();
    /**
     * Static, so one value is shared by every instance. In this class it is only read, by the
     * delayed start.
     */
    public static boolean isVisibleToUser;

    /**
     * Set when a request starts and cleared when its reply comes. While true, the delayed start
     * skips loading.
     */
    private boolean isLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id bound below, or binding throws.
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);
        setupRecyclerView(mRecylerView);
        return view;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        adapter = new AccountBlueseaClipListAdapter(getActivity(), favorites);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        // The Handler uses the looper of the thread running onActivityCreated, the main thread, so
        // run executes there 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BlueseaFavoriteFragment.isVisibleToUser && !isLoading) {
                    loadPage(1);
                }
                else {
                    // INVISIBLE keeps the progress bar's layout space while hiding it.
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        }, 500);
    }

    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View v) {
        // Unlike the delayed start, retry does not check isLoading before loading.
        loadPage(1);
    }

    private void loadPage(int page) {
        // Set before the try, and the catch clears it again, so a failure to send never leaves the
        // flag stuck.
        isLoading = true;
        // Any exception while building or sending the request is swallowed with no message.
        try {
            // Only the error panel is reset here; the progress bar is not shown again for this
            // load.
            mErrorLayout.setVisibility(View.GONE);
            HashMap<String, String> favoriteParam = new HashMap<>();
            // Nine per page, matching the cap of 9 applied to the reply.
            favoriteParam.put("num", "9");
            favoriteParam.put("page", "" + page);

            ContentApi.loadFavorites(favoriteParam, new ResultCallback<ApiResponse2<List<ContentInfo>>>() {
                @Override
                public void onSuccess(ApiResponse2<List<ContentInfo>> response) {
                    // Cleared first in each callback so the next delayed start is not skipped.
                    isLoading = false;
                    if (response.getResult() == 0) {
                        if (response.getData() != null) {
                            // subList's end is exclusive, so a response of 9 or more keeps only
                            // its first 9. Every page appends, including page 1, so a retry adds
                            // to the items already in the list.
                            if (response.getData().size() >= 9) {
                                favorites.addAll(response.getData().subList(0, 9));
                            }
                            else {
                                favorites.addAll(response.getData());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    else {
                        if (AppApi.isReAuthErrorCode(response.getResult())) {
                            if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                                AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                    @Override
                                    public void onReAuthenSuccess() {
                                        // The whole fragment is reloaded by name instead of
                                        // repeating this page.
                                        mainActivity.reLoadFragment("BlueseaFavoriteFragment");
                                    }
                                });
                            }
                        }
                    }
                    // Runs for every reply here, including error codes. An empty list shows the
                    // no-data text.
                    mProgressBar.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.GONE);
                    if (favorites == null || favorites.isEmpty()) {
                        mNoDataTextView.setVisibility(View.VISIBLE);
                    }
                    else {
                        mNoDataTextView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(ErrorMessage error) {
                    isLoading = false;
                    mProgressBar.setVisibility(View.GONE);
                    // The favorites already listed stay in place behind the error panel.
                    mErrorTextview.setText(error.getMessage());
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        catch (Exception ex) {
            // Resets the flag so the next delayed start is not skipped.
            isLoading = false;
        }
    }
}
