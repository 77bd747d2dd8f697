/*
 * Shows a 3-column grid of 4K movies fetched page by page, 20 at a time, with progress, empty and
 * error states. After the views are bound, onCreateView wires a grid adapter to the movies list.
 * onActivityCreated sets the activity title, logs an analytics event and requests page 1. While
 * the fragment is resumed, a scroll listener requests further pages. The retry button requests
 * page 1 again. Every request ends in loadMovies' callback, which rewrites or extends the shared
 * list, refreshes the adapter and then decides which status view is visible.
 */
package com.media.its.mytvnet.gui.package_4k;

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
import com.media.its.mytvnet.api.ContentRequests;
import com.media.its.mytvnet.adapter.Content4kRecycleAdapter;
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

public class List4kFragment extends BaseFragment  {
    public static final String TAG = "List4kFragment";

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

    private MainActivity mainActivity;

    /**
     * List handed to the adapter at setup. loadMovies only clears it or appends to it, then calls
     * notifyDataSetChanged, and never replaces it.
     */
    private ArrayList<Movie> movies = new ArrayList<>();

    private Content4kRecycleAdapter adapter;
    private String categoryId = "-1";

    /**
     * The page number passed to onLoadMore comes from EndlessScrollListener and goes straight to
     * loadMovies. The listener is only attached between onResume and onPause.
     */
    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {

        @Override
        public void onLoadMore(int page) {
            loadMovies(page);
        }
    };

    /**
     * Retrying restarts from page 1, which clears the list on success, so earlier pages are not
     * duplicated.
     */
    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View view) {
        loadMovies(1);
    }

    /**
     * Arguments are an empty Bundle; nothing here reads them back.
     */
    public static List4kFragment newInstance() {
        Bundle bundle = new Bundle();
        List4kFragment fragment = new List4kFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_movie_grid, container, false);
        // Binding has to come before setupRecyclerView, since mRecylerView is null until
        // ButterKnife fills it.
        ButterKnife.bind(this, rootView);
        setupRecyclerView(mRecylerView);
        return rootView;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // Three columns per row, with one movie per cell.
        int spanCount = 3;
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(),spanCount));
        adapter = new Content4kRecycleAdapter(getActivity(),movies);;
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept so the re-auth callback in loadMovies can ask the activity to reload this fragment
        // by TAG.
        mainActivity = (MainActivity)getActivity();
        mainActivity.setBackNavigation(false);
        mainActivity.setTitle(R.string.menu_4k);

        AnalyticsLogger.logEvent("4KHome", new HashMap<>());
        // The first page is requested once per activity creation. The scroll listener takes over
        // for later pages.
        loadMovies(1);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Added on resume and removed on pause, so scrolling while paused cannot start page
        // requests.
        mRecylerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onPause() {
        mRecylerView.removeOnScrollListener(scrollListener);
        super.onPause();
    }

    private void loadMovies(final int page) {
        HashMap<String, String> params = new HashMap<>();
        // Page size sent to the server. The slice in onSuccess relies on the same value of 20.
        params.put("num", "20");
        params.put("page",page + "");

        ContentRequests.get4kMovies(params, new ResultCallback<ApiResponse2<List<Movie>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<Movie>> response) {
                // A result of 0 means success. The list is only touched when data is non-null, so
                // a null payload leaves the current items in place.
                if (response.getResult() == 0) {
                    if (response.getData() != null) {

                        // Page 1 replaces the list, and any other page appends to it.
                        if (page == 1) {
                            movies.clear();
                        }
                        // For example, if 20 or more rows come back, subList(0, 20) appends 20 of
                        // them. With 12 rows, all 12 are appended.
                        int nums = Integer.parseInt("20");
                        if(response.getData().size() >= nums )
                            movies.addAll(response.getData().subList(0, nums));
                        else
                            movies.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                    }

                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Re-auth runs only when the config is not ready and no refresh is in
                    // progress, so overlapping failed requests do not start a second
                    // re-authentication.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {

                            @Override
                            public void onReAuthenSuccess() {
                                // On success the activity reloads this fragment by TAG, which
                                // starts again from page 1.
                                mainActivity.reLoadFragment(TAG);
                            }

                        });
                    }
                } else if(response.getResult()== -99){
                    // A result of -99 shows the foreign-IP dialog with the server's message.
                    // Results that match no branch change neither the list nor the dialog.
                    PopupDialogs.showForeignIpDialog(getActivity(),response.getMessage());
                }

                // Runs for every result code, including failures, so the spinner and error panel
                // are hidden even when the list was left as it was.
                mProgressBar.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.GONE);
                // The empty-state text depends only on the accumulated list. A failed later page
                // therefore still shows the earlier movies, not the empty text.
                if(movies == null || movies.isEmpty()){
                    mNoDataTextView.setVisibility(View.VISIBLE);
                }else{
                    mNoDataTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // Network or parse failures show the error panel with its message. The list and
                // the no-data text are left as they were.
                mProgressBar.setVisibility(View.GONE);
                mErrorTextview.setText(error.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);
            }

        });
    }


}
