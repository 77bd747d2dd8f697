/*
 * Shows all movies as a three-column grid that grows page by page, loading 20 movies per request
 * from ContentApi4.loadMovieList with category_id "0". Page 1 is requested once the activity
 * exists. An endless-scroll listener, attached only between onResume and onPause, asks for later
 * pages, and the retry button restarts at page 1. Every response mutates the single movies list
 * the adapter was built on, then notifies the adapter. Re-auth error codes trigger
 * re-authentication and a reload of page 1, -99 opens the foreign-IP dialog, and other failure
 * codes put the server message in the no-data text.
 */
package com.media.its.mytvnet.gui.movie;

import android.os.Bundle;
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
import com.media.its.mytvnet.api.ContentApi4;
import com.media.its.mytvnet.adapter.MainFragmentMovieRecycleAdapter;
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

public class MovieAllFragment extends BaseFragment {
    public static final String TAG = "MovieAllFragment";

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
     * Shared with the adapter and never reassigned, so clearing or appending here plus
     * notifyDataSetChanged is how the grid updates.
     */
    private ArrayList<Movie> movies = new ArrayList<>();
    private MainFragmentMovieRecycleAdapter adapter;
    private MainActivity activity;

    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View v) {
        // Restarts from page 1, which clears the accumulated list once the response succeeds.
        loadPage(1);
    }

    public MovieAllFragment() {
    }

    public static MovieAllFragment newInstance() {
        Bundle args = new Bundle();
        MovieAllFragment fragment = new MovieAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Forwards the page number chosen by EndlessScrollListener straight to loadPage.
     */
    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page) {
            loadPage(page);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_grid, container, false);
        ButterKnife.bind(this, view);
        // Must run after ButterKnife.bind, because mRecylerView is only injected by the binding.
        setupRecycler(mRecylerView);

        HashMap<String, String> params = new HashMap<>();
        params.put("movie_type", "alls");
        AnalyticsLogger.logEvent("MovieList", params);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MainActivity)getActivity();
        // The first request starts here, after onCreateView has bound the views the callback
        // writes to.
        loadPage(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added on resume and removed on pause, so paging requests never fire while the fragment
        // is paused and the listener is never registered twice.
        mRecylerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onPause() {
        mRecylerView.removeOnScrollListener(scrollListener);
        super.onPause();
    }

    private void setupRecycler(RecyclerView recycler) {
        final int spanCount = 3;
        GridLayoutManager mLayoutManager = new GridLayoutManager(recycler.getContext(), spanCount);
        recycler.setLayoutManager(mLayoutManager);

        // The adapter receives the movies field itself, not a copy of it.
        adapter = new MainFragmentMovieRecycleAdapter(getActivity(), movies);
        recycler.setAdapter(adapter);
    }

    private void loadPage(final int page) {
        // Hides any earlier error before each request.
        mErrorLayout.setVisibility(View.GONE);
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("category_id", "0");
        requestParams.put("num", "20");         //page size
        // The page number is sent as a string, for example 3 becomes "3".
        requestParams.put("page", page + "");

        ContentApi4.loadMovieList(requestParams, new ResultCallback<ApiResponse2<List<Movie>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<Movie>> response) {
                if (response.getResult() == 0) {
                    //success...
                    if (response.getData() != null) {
                        // Page 1 replaces the list, and any later page appends to it.
                        if (page == 1) {
                            movies.clear();
                        }
                        // Caps what is appended at the page size, so a response of 25 items adds
                        // only the first 20; it must match "num" above.
                        int itemCount = Integer.parseInt("20");
                        if(response.getData().size() >= itemCount) {
                            movies.addAll(response.getData().subList(0, itemCount));
                        }
                        else {
                            movies.addAll(response.getData());
                        }
                        adapter.notifyDataSetChanged();
                    }

                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Re-authentication starts only when the config is neither ready nor already
                    // refreshing, so overlapping failures start it once. Otherwise this response
                    // is dropped without a retry.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        //authenticate before request
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                // After re-authentication the list is rebuilt from page 1.
                                loadPage(1);
                            }
                        });
                    }
                } else if (response.getResult() == -99) {
                    PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
                } else {
                    mNoDataTextView.setText(response.getMessage());
                }
                mProgressBar.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.GONE);

                // Empty-state visibility follows the accumulated list, not this response. If page
                // 2 fails while page 1 is shown, the text stays hidden.
                if (movies == null) {
                    mNoDataTextView.setVisibility(View.VISIBLE);
                } else if (movies.isEmpty()) {
                    mNoDataTextView.setVisibility(View.VISIBLE);
                } else {
                    mNoDataTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // Transport failures show the error layout with its retry button and leave the
                // no-data text as it was.
                mProgressBar.setVisibility(View.GONE);
                mErrorTextview.setText(error.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
