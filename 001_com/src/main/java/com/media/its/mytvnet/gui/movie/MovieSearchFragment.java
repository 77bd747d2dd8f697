/*
 * Shows paged search results for a keyword in a three-column grid, with a progress bar, a no-data
 * text and an error layout with a retry button. The query arrives through the newInstance
 * arguments, which are read in onActivityCreated, or through updateQuery. updateQuery waits 300 ms
 * and loads page 1 only when the static isVisibleToUser flag is set and the static isLoaded flag
 * is clear. loadPage sends the keyword, the page and a page size of nine to the search API, and
 * its callback fills the movies list shared with the adapter, clearing it first for page 1.
 * Further pages come from an endless scroll listener attached only between onResume and onPause.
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
import com.media.its.mytvnet.api.AnalyticsLogger;
import com.media.its.mytvnet.api.ContentApi4;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.adapter.MainFragmentMovieRecycleAdapter;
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

public class MovieSearchFragment extends BaseFragment {

    public static final String TAG = "MovieSearchFragment";
    /**
     * Static, so it is shared by every instance. loadPage sets it and this class never clears it,
     * so while it stays true updateQuery only refreshes the no-data text instead of loading.
     */
    public static boolean isLoaded = false;
    /**
     * Static and never written in this class; updateQuery reads it to decide whether to load.
     */
    public static boolean isVisibleToUser = false;
    @BindView(R.id.recyclerview) RecyclerView mRecylerView;
    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    @BindView(R.id.no_data_text_view) TextView mNoDataTextView;
    @BindView(R.id.error_layout) LinearLayout mErrorLayout;
    @BindView(R.id.error_textview) TextView mErrorTextview;
    @BindView(R.id.retry_button) Button mRetryButton;
    private MainFragmentMovieRecycleAdapter adapter;
    /**
     * Sent as the keyword parameter. It stays empty until the arguments or updateQuery supply a
     * value.
     */
    private String query = "";
    /**
     * This same list object is given to the adapter, so it is changed in place. Reassigning it
     * would leave the adapter showing the old list.
     */
    private ArrayList<Movie> movies = new ArrayList<>();
    public MovieSearchFragment() {
    }

    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View view){
        // Retry restarts from page 1, which clears the list before adding results.
        loadPage(1);
    }

    public static MovieSearchFragment newInstance(String query){
        Bundle bundle = new Bundle();
        // The key must match the one read in onActivityCreated.
        bundle.putString("sQuery",query);
        MovieSearchFragment frag = new MovieSearchFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // Binding must come before setupRecyclerView, which uses mRecylerView.
        ButterKnife.bind(this,view);

        HashMap<String, String> event = new HashMap<>();
        // Logged on every view creation, always with the same movie_type value.
        event.put("movie_type", "fee");
        AnalyticsLogger.logEvent("SearchMovie", event);


        setupRecyclerView(mRecylerView);

        return view;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // Three columns, so a nine-item page fills exactly three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        adapter = new MainFragmentMovieRecycleAdapter(getActivity(), movies);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle=getArguments();
        if (bundle != null) {
            // A missing key falls back to the empty string, so query is not set to null on this
            // path.
            query=bundle.getString("sQuery","");
        }
        mProgressBar.setVisibility(View.INVISIBLE);
    }
    public void updateQuery(String query){
        this.query=query;
        // The check runs 300 ms later on the Looper of the calling thread, so it reads both flags
        // as they are then, not at call time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isVisibleToUser && !MovieSearchFragment.isLoaded){
                    loadPage(1);
                }else{
                    mProgressBar.setVisibility(View.INVISIBLE);
                    if (movies != null
                            && !movies.isEmpty()) {
                        mNoDataTextView.setVisibility(View.GONE);
                    } else {
                        mNoDataTextView.setVisibility(View.VISIBLE);
                    }
                }

            }
        },300);

    }
    @Override
    public void onResume() {
        super.onResume();
        // Added in onResume and removed in onPause, so scroll-driven loads happen only while the
        // fragment is resumed and the listener is never added twice.
        mRecylerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onPause() {
        mRecylerView.removeOnScrollListener(scrollListener);
        super.onPause();
    }


    /**
     * Passes the page number chosen by EndlessScrollListener straight to loadPage.
     */
    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page) {
            loadPage(page);
        }
    };

    private void loadPage(final int page) {
        mProgressBar.setVisibility(View.VISIBLE);
        // Set before the request, so a pending updateQuery check sees that a load has started.
        isLoaded=true;
        try{

            mErrorLayout.setVisibility(View.GONE);
            HashMap<String, String> params = new HashMap<>();
            params.put("keyword", query);
            params.put("type_id", "0");
            // Page size of nine; the callback also caps each page at nine items.
            params.put("num", "9");
            // The page number is sent as a decimal string, so 2 becomes "2".
            params.put("page", page+"");

            ContentApi4.searchMovies(params,new ResultCallback<ApiResponse2<List<Movie>>>() {
                @Override
                public void onSuccess(ApiResponse2<List<Movie>> result) {
                    // A result code of 0 means success here; any other code takes the branches
                    // below.
                    if (result.getResult() == 0) {
                        if(null!=result.getData()){
                            // Only page 1 replaces earlier results and later pages append, so a
                            // page 1 arriving after page 3 starts the list over.
                            if(page==1){
                                movies.clear();
                            }
                            // Only the first nine items are kept: a response of 12 adds 9, and a
                            // response of 5 adds 5.
                            if (result.getData().size() >= 9) {
                                movies.addAll(result.getData().subList(0, 9));
                            } else {
                                movies.addAll(result.getData());
                            }


                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (AppApi.isReAuthErrorCode(result.getResult())) {
                            // Re-authentication starts only when the config is neither ready nor
                            // already refreshing, so several failures do not start several
                            // attempts. On success the same page is requested again.
                            if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                                AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                    @Override
                                    public void onReAuthenSuccess() {
                                        loadPage(page);
                                    }
                                });
                            }
                        } else if (result.getResult() == -99) {
                            PopupDialogs.showForeignIpDialog(getActivity(), result.getMessage());
                        } else {
                            // Other codes put the server message into the no-data view, which the
                            // code below shows when the list is empty.
                            mNoDataTextView.setText(result.getMessage());
                        }
                    }

                    mProgressBar.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.GONE);
                    // Runs after every success response, whatever its result code, so the no-data
                    // view always follows the list size.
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
                    // Transport errors show the error layout with its retry button and leave the
                    // list unchanged.
                    mProgressBar.setVisibility(View.GONE);
                    mErrorTextview.setText(error.getMessage());
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            });
        }catch (Exception e){

        }
    }



}
