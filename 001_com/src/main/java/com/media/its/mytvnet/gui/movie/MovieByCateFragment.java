/*
 * Shows movie categories as a vertical list for the category id passed in its arguments: "1" for
 * single movies, "2" for series, or "-1" for all. onActivityCreated reads that id, logs an
 * analytics event, installs pull-to-refresh and starts the first load. Retry and pull-to-refresh
 * both call loadMovies again. Each successful response replaces the layout manager and adapter.
 * Re-auth error codes re-authenticate and then ask the activity to reload this fragment by TAG,
 * -99 opens the foreign-IP dialog, and other codes show the server message in the error layout.
 */
package com.media.its.mytvnet.gui.movie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AnalyticsLogger;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi4;
import com.media.its.mytvnet.adapter.MovieHomeRecyclerAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.MovieCategory;

import java.util.HashMap;
import java.util.List;

public class MovieByCateFragment extends BaseFragment {
    public static final String TAG = "MovieByCateFragment";
    /**
     * Bundle key under which newInstance stores the category id.
     */
    public static final String ARG_CATE_ID = TAG + ":CateId";
    /**
     * With CATE_ALL no "type" filter is sent, while CATE_SINGLE and CATE_SERIES map to "single"
     * and "series".
     */
    public static final String CATE_ALL = "-1";
    public static final String CATE_SINGLE = "1";
    public static final String CATE_SERIES = "2";

    @BindView(R.id.fragment_main_swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycle_view) RecyclerView mRecyclerView;
    @BindView(R.id.error_layout) LinearLayout mErrorLayout;
    @BindView(R.id.error_textview) TextView mErrorTV;
    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    @BindView(R.id.retry_button) Button mRetryButton;

    private MovieHomeRecyclerAdapter adapter;
    private String cateId;
    private MainActivity activity;

    @OnClick(R.id.retry_button)
    public void onRetryButtonClicked(View view) {
        // Relies on cateId having already been read from the arguments in onActivityCreated.
        loadMovies();
    }

    public MovieByCateFragment() {
    }

    public static MovieByCateFragment newInstance(String cateId) {
        Bundle args = new Bundle();
        args.putString(ARG_CATE_ID, cateId);
        MovieByCateFragment fragment = new MovieByCateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_by_cate, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MainActivity) getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            cateId = bundle.getString(ARG_CATE_ID);
            // A missing or empty id skips analytics and setupSwipeRefresh, so nothing is loaded
            // and pull-to-refresh has no listener.
            if (!TextUtils.isEmpty(cateId)) {
                HashMap<String, String> params = new HashMap<>();
                // With "-1" the event is logged with an empty parameter map, because neither case
                // matches.
                switch (cateId) {
                    case CATE_SINGLE:
                        params.put("movie_type", "single");
                        break;

                    case CATE_SERIES:
                        params.put("movie_type", "series");
                        break;
                }

                AnalyticsLogger.logEvent("MovieList", params);

                setupSwipeRefresh();
            }
        }
    }

    private void setupSwipeRefresh() {
        // Pull distance is 40% of the screen height, for example 768 px on a 1920 px screen.
        mSwipeRefreshLayout.setDistanceToTriggerSync((int) (MainApp.scrHeight * 0.4));                 //set the pull to refresh's distance...
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //reload data
                loadMovies();
            }
        });

        // The first load starts only after the refresh listener is in place.
        loadMovies();
    }

    private void loadMovies() {
        HashMap<String, String> requestParams = new HashMap<>();
        // "1" sends type=single and "-1" sends no parameters. "2" and any other value fall to the
        // default and send type=series.
        if (!CATE_ALL.equals(cateId)) {
            switch (cateId) {
                case CATE_SINGLE:
                    requestParams.put("type", "single");
                    break;

                case CATE_SERIES:
                default:
                    requestParams.put("type", "series");
                    break;
            }
        }

        ContentApi4.loadMovieCategoryList(requestParams, new ResultCallback<ApiResponse2<List<MovieCategory>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<MovieCategory>> response) {

                mProgressBar.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.GONE);
                // The pull-to-refresh spinner is stopped on every server response, whatever its
                // result code.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                if (response.getResult() == 0) {
                    //success...
                    mRecyclerView.setHasFixedSize(true);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    mRecyclerView.setLayoutManager(layoutManager);
                    mRecyclerView.setItemViewCacheSize(20);
                    adapter = new MovieHomeRecyclerAdapter(getActivity(), response.getData(), true);
                    mRecyclerView.setAdapter(adapter);
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Re-authentication runs only when the config is neither ready nor already
                    // refreshing. On success the whole fragment is reloaded through the activity,
                    // rather than by calling loadMovies.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        //authenticate before request...
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                activity.reLoadFragment(TAG);
                            }
                        });
                    }
                } else if (response.getResult() == -99) {
                    PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
                } else {
                    // Other failure codes show the server message in the error layout, whose
                    // button retries.
                    mErrorTV.setText(response.getMessage());
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // Transport failures get the same error layout and also stop any pull-to-refresh
                // spinner.
                mProgressBar.setVisibility(View.GONE);
                mErrorTV.setText(error.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
