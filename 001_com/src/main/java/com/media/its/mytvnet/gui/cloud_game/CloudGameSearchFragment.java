/*
 * Shows cloud-game search results for a keyword in a two-column grid and loads further pages as
 * the user scrolls. The query comes from the sQuery argument or from setQuery, which schedules a
 * first-page load 300 ms later only while the static isVisibleToUser flag is true and isLoaded is
 * false. loadSearchResults adds up to 20 results per page to games, clearing it first for page 1,
 * then tells the adapter built over games to redraw. The endless scroll listener is attached in
 * onResume and removed in onPause, and retry reloads page 1.
 */
package com.media.its.mytvnet.gui.cloud_game;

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
import com.media.its.mytvnet.api.ConnectedApi;
import com.media.its.mytvnet.adapter.GameGridAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.CategoryItem2;
import com.media.its.mytvnet.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class CloudGameSearchFragment extends BaseFragment {

    public static final String TAG = "CloudGameSearchFragment";
    private MainActivity mainActivity;
    @BindView(R.id.recyclerview)
    RecyclerView mRecylerView;
    @BindView(R.id.no_data_text_view)
    TextView mNoDataTextView;

    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;

    @BindView(R.id.error_textview)
    TextView mErrorTextview;
    @BindView(R.id.progressBarGame)
    ProgressBar mProgressBar;

    @BindView(R.id.retry_button)
    Button mRetryButton;


    /**
     * Starts as "", so a request sent before the arguments are read still has a keyword value.
     */
    private String query = "";

    /**
     * Static, so it is shared by all instances; every loadSearchResults call sets it true, and
     * setQuery loads only while it is false.
     */
    public static boolean isLoaded = false;

    /**
     * Static and shared across instances; setQuery loads only while it is true.
     */
    public static boolean isVisibleToUser = false;
    private GameGridAdapter adapter;

    private List<CategoryItem2> games = new ArrayList<>();

    public CloudGameSearchFragment() {

    }

    /**
     * Always reloads page 1, whatever page failed.
     */
    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View view) {
        loadSearchResults(1);
    }

    public static CloudGameSearchFragment newInstance(String queryString) {
        Bundle args = new Bundle();
        args.putString("sQuery", queryString);

        CloudGameSearchFragment fragment = new CloudGameSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_search_game, container, false);
        ButterKnife.bind(this, rootView);

        // Logs an analytics event with an empty parameter map each time the view is created.
        AnalyticsLogger.logEvent("GameLoft", new HashMap<>());
        setupRecyclerView(mRecylerView);

        return rootView;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // Two columns, so each row of the grid holds two games.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        adapter = new GameGridAdapter(getActivity(), games);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        final Bundle args = getArguments();
        if (args != null) {
            // Falls back to "" when the key is missing.
            query = args.getString("sQuery", "");
        }

        // INVISIBLE rather than GONE keeps the progress bar's space in the layout.
        mProgressBar.setVisibility(View.INVISIBLE);


    }


    public void setQuery(final String query) {
        this.query = query;
        // The 300 ms delay lets the visibility flag settle before the check; the check runs on the
        // main thread's Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisibleToUser && !isLoaded) {
                    loadSearchResults(1);
                }
            }
        }, 300);

    }


    private void loadSearchResults(final int page) {
        {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        // Set before the request is sent, so a later setQuery will not start another load even if
        // this one fails.
        isLoaded = true;
        // Exceptions thrown while building or sending the request are swallowed by the catch
        // below, leaving the progress bar visible.
        try {
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("keyword", query);
            requestParams.put("cp", "2");
            requestParams.put("page", String.valueOf(page));
            ConnectedApi.searchCloudGames(requestParams, new ResultCallback<ApiResponse2<List<CategoryItem2>>>() {
                @Override
                public void onSuccess(final ApiResponse2<List<CategoryItem2>> response) {
                    if (response.getResult() == 0) {
                        if (response.getData() != null) {
                            // Each page is capped at 20 items: a 25-item response adds only the
                            // first 20, and a 12-item response adds all 12.
                            int perPageCount = Integer.parseInt("20");

                            // Page 1 replaces the previous results; later pages append.
                            if (page == 1) {
                                games.clear();
                            }
                            if (response.getData().size() >= perPageCount)
                                games.addAll(response.getData().subList(0, perPageCount));
                            else games.addAll(response.getData());
                            adapter.notifyDataSetChanged();
                        }
                    } else if (AppApi.isReAuthErrorCode(response.getResult())) {

                        // When re-auth cannot start, nothing is retried, and control falls through
                        // to hide the progress bar.
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {

                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    loadSearchResults(page);
                                }
                            });
                        }
                    } else if (response.getResult() == -99) {
                        PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
                    } else {
                        mNoDataTextView.setText(response.getMessage());
                    }

                    // These lines run after every result-code branch, including the re-auth and
                    // -99 branches.
                    mProgressBar.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.GONE);
                    mNoDataTextView.setVisibility(View.VISIBLE);

                    // Whatever the query, an empty games list shows the response message;
                    // otherwise the no-data text is hidden.
                    if (games.isEmpty() && (query.equals(""))) {
                        mNoDataTextView.setText(response.getMessage());
                    } else if (games.isEmpty() && (!Objects.equals(query, ""))) {
                        mNoDataTextView.setText(response.getMessage());
                    } else {
                        mNoDataTextView.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onError(final ErrorMessage error) {
                    mErrorTextview.setText(error.getMessage());
                    mProgressBar.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            });

        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mRecylerView.addOnScrollListener(scrollListener);
        LogUtil.logInfo("ClipSearchFragment", "onResume");
    }

    @Override
    public void onPause() {
        // Detaches the scroll listener added in onResume, so no more pages load while paused.
        mRecylerView.removeOnScrollListener(scrollListener);
        LogUtil.logInfo("ClipSearchFragment", "onPause");
        super.onPause();

    }

    /**
     * Loads the page number that EndlessScrollListener passes to onLoadMore and appends it to
     * games.
     */
    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int currentPage) {
            loadSearchResults(currentPage);
        }
    };

}
