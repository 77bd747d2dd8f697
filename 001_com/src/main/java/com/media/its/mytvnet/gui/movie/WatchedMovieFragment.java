/*
 * Shows the user's watched movies in a three-column grid, page by page, with the same progress,
 * no-data and error-with-retry views as the search screen. A first load is tried 500 ms after
 * onActivityCreated, and again through reloadIfVisible. Each of these runs only when the static
 * isVisibleToUser flag is set and this instance's loading flag is clear. loadPage asks the
 * watched-movies API for nine items per page, and its callback fills the movies list shared with
 * the adapter, clearing it for page 1. loading is set when a request starts and cleared in both
 * callbacks and on an exception. It blocks overlapping delayed reloads but not scroll-driven
 * loads.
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
import com.media.its.mytvnet.api.ContentApi4;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.adapter.AccountFragmentMovieRecycleApdater;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.Movie;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WatchedMovieFragment extends BaseFragment {

    public static final String TAG = "WatchedMovieFragment";
    @BindView(R.id.recyclerview) RecyclerView mRecylerView;
    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    @BindView(R.id.no_data_text_view) TextView mNoDataTextView;
    @BindView(R.id.error_layout) LinearLayout mErrorLayout;
    @BindView(R.id.error_textview) TextView mErrorTextview;
    @BindView(R.id.retry_button) Button mRetryButton;
    private AccountFragmentMovieRecycleApdater adapter;
    /**
     * Kept per instance, unlike the static visibility flag. It is true from the start of loadPage
     * until a callback or an exception clears it.
     */
    private boolean loading = false;

    /**
     * Shared with the adapter, so it must be changed in place and never reassigned.
     */
    private ArrayList<Movie> movies = new ArrayList<>();

    /**
     * Static and never written in this class; the delayed checks read it.
     */
    public static boolean isVisibleToUser = false;

    public WatchedMovieFragment() {
    }

    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View view){
        // Retry reloads from page 1, replacing whatever the list held.
        loadPage(1);
    }

    /**
     * No arguments are stored; the empty bundle only makes getArguments() non-null.
     */
    public static WatchedMovieFragment newInstance(){
        Bundle bundle = new Bundle();
        WatchedMovieFragment frag = new WatchedMovieFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the search screen's layout, so the binding relies on the same view ids.
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this,view);

        setupRecyclerView(mRecylerView);

        return view;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        adapter = new AccountFragmentMovieRecycleApdater(getActivity(), movies);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check runs 500 ms later on this thread's Looper. When it is skipped, the progress
        // bar is only hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isVisibleToUser && !loading){
                    loadPage(1);
                }else{
                    mProgressBar.setVisibility(View.INVISIBLE);
                }

            }
        },500);

    }

    public void reloadIfVisible(){
        // After 300 ms, page 1 is reloaded if the fragment is flagged visible, is not already
        // loading and has its adapter. If it is not visible, or is loading, only the progress bar
        // is hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isVisibleToUser && !loading){
                    if (adapter == null) {
                        WatchedMovieFragment.newInstance();
                    }else{
                        loadPage(1);
                    }

                }else{
                    mProgressBar.setVisibility(View.INVISIBLE);
                }

            }
        },300);

    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the listener is attached once and only while the
        // fragment is resumed.
        mRecylerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onPause() {
        mRecylerView.removeOnScrollListener(scrollListener);
        super.onPause();
    }


    /**
     * Passes the page chosen by EndlessScrollListener straight to loadPage, with no check of
     * loading.
     */
    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page) {
            loadPage(page);
        }
    };

    private void loadPage(final int page) {

        // Set before the request, so the delayed reload checks skip while it is pending.
        loading=true;
        try{
            mErrorLayout.setVisibility(View.GONE);
            HashMap<String, String> params = new HashMap<>();
            // Nine items per page, which fills three grid rows.
            params.put("num", "9");
            params.put("page", page+"");

            ContentApi4.loadWatchedPluginMovies(params,new ResultCallback<ApiResponse2<List<Movie>>>() {
                @Override
                public void onSuccess(ApiResponse2<List<Movie>> result) {
                    // Cleared first, so every success branch ends the loading state, including the
                    // re-authentication and error-code branches.
                    loading = false;
                    if (result.getResult() == 0) {
                        if(null!=result.getData()){
                            // Page 1 replaces the list and later pages append to it.
                            if(page==1){
                                movies.clear();
                            }
                            // At most nine items are added per page: 12 returned adds 9, and 4
                            // returned adds 4.
                            if (result.getData().size() >= 9) {
                                movies.addAll(result.getData().subList(0, 9));
                            } else {
                                movies.addAll(result.getData());
                            }

                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (AppApi.isReAuthErrorCode(result.getResult())) {
                            // Starts only when the config is neither ready nor refreshing. On
                            // success it reloads page 1, not the page that failed, so the list
                            // restarts from the top.
                            if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                                AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                    @Override
                                    public void onReAuthenSuccess() {
                                        loadPage(1);
                                    }
                                });
                            }
                        } else if (result.getResult() == -99) {
                            PopupDialogs.showForeignIpDialog(getActivity(), result.getMessage());
                        } else {
                            // The message is shown through the no-data view, which the code below
                            // makes visible when the list is empty.
                            mNoDataTextView.setText(result.getMessage());
                        }
                    }

                    mProgressBar.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.GONE);
                    // Runs after every success response, so the no-data view always follows the
                    // list size.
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
                    // Transport errors end loading, leave the list unchanged and show the retry
                    // layout.
                    loading = false;
                    mProgressBar.setVisibility(View.GONE);
                    mErrorTextview.setText(error.getMessage());
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            });

        }catch (Exception e){
            // An exception while building or sending the request still clears loading, so later
            // reloads are not blocked.
            loading = false;

        }
    }



}
