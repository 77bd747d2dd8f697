/*
 * Runs a keyword search through ContentApi4.searchFreeMovies and shows the hits in a three-column
 * grid, nine per page. The query comes from the "sQuery" argument or from search(), which after
 * 300 ms loads page 1 only while the static isVisibleToUser flag is true and the static isLoaded
 * flag is false. Later pages come from an endless scroll listener attached between onResume and
 * onPause. Results go into the movies list the adapter shares: page 1 replaces it and later pages
 * append.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.MainFragmentMovieRecycleAdapter;
import com.media.its.mytvnet.api.AnalyticsLogger;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi4;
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

public class MovieFreeSearchFragment extends BaseFragment {
    public static final String TAG = "MovieFreeSearchFragment";
    /**
     * Static and shared by all instances. loadPage sets it to true, and while it is true search()
     * does not request page 1.
     */
    public static boolean isLoaded = false;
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
    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View view) {
        // Reloads page 1 with the current query, regardless of isLoaded.
        loadPage(1);
    }
    /**
     * Static; only search() reads it, and it gates the delayed load there.
     */
    public static boolean isVisibleToUser = false;
    /**
     * Replaced by the "sQuery" argument or by search(); loadPage sends it as the keyword
     * parameter.
     */
    private String query = "";
    /**
     * The adapter holds this same instance, so it is only ever mutated in place.
     */
    private ArrayList<Movie> movies = new ArrayList<>();
    private MainFragmentMovieRecycleAdapter movieAdapter;

    /**
     * The query is stored under "sQuery" and read back in onActivityCreated.
     */
    public static MovieFreeSearchFragment newInstance(String query) {
        Bundle args = new Bundle();
        args.putString("sQuery", query);
        MovieFreeSearchFragment fragment = new MovieFreeSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, root);
        HashMap<String, String> data = new HashMap<>();
        data.put("movie_type", "free");
        // Logged with movie_type=free every time the view is created.
        AnalyticsLogger.logEvent("SearchMovie", data);
        setupRecyclerView(mRecylerView);

        return root;
    }


    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        movieAdapter = new MainFragmentMovieRecycleAdapter(getActivity(), movies);
        recyclerView.setAdapter(movieAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, query keeps its initial value.
        if (bundle != null) {
            query = bundle.getString("sQuery", "");
        }
        // No request starts here; the first load waits for search() or the retry button, so the
        // spinner is hidden until then.
        mProgressBar.setVisibility(View.INVISIBLE);


    }


    /**
     * Sets the query at once but decides after 300 ms whether to load, so the flags are read when
     * the Runnable runs, not when search() is called. If it does not load, it hides the spinner
     * and shows the no-data text only when movies is empty.
     */
    public void search(String s) {
        this.query = s;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisibleToUser && !isLoaded) {
                    loadPage(1);
                } else {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    if (movies == null) {
                        mNoDataTextView.setVisibility(View.VISIBLE);
                    } else {
                        if (movies.isEmpty()) {
                            mNoDataTextView.setVisibility(View.VISIBLE);
                        } else {
                            mNoDataTextView.setVisibility(View.GONE);
                        }
                    }
                }

            }
        }, 300);
    }

    @Override
    public void onResume() {
        // The host title is set by casting the activity to MainActivity, so any other host would
        // throw here.
        super.onResume();
        ((MainActivity) getActivity()).setTitle(getActivity().getString(R.string.title_search_fm));
        // Scroll paging is active only while the fragment is resumed; onPause removes the listener
        // again.
        mRecylerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onPause() {
        mRecylerView.removeOnScrollListener(scrollListener);
        super.onPause();
    }

    /**
     * The listener chooses the page number, and this fragment only forwards it to loadPage.
     */
    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page) {
            loadPage(page);
        }
    };

    /**
     * Shows the spinner and sets isLoaded before sending keyword, type_id=0, num=9 and page. For
     * example, loadPage(3) with query "drama" sends keyword=drama and page=3. An exception while
     * sending is swallowed, leaving the spinner visible.
     */
    private void loadPage(final int page) {
        mProgressBar.setVisibility(View.VISIBLE);
        isLoaded = true;
        try {

            mErrorLayout.setVisibility(View.GONE);
            HashMap<String, String> data = new HashMap<>();
            data.put("keyword", query);
            data.put("type_id", "0");
            data.put("num", "9");
            data.put("page", "" + page);
            ContentApi4.searchFreeMovies(data, new ResultCallback<ApiResponse2<List<Movie>>>() {
                @Override
                public void onSuccess(ApiResponse2<List<Movie>> response) {

                    // Result 0 means success; a null data list changes nothing, but the visibility
                    // update below still runs.
                    if (response.getResult() == 0) {
                        if (response.getData() != null) {
                            if (page == 1) {
                                movies.clear();
                            }
                            // A response of 9 or more items keeps only the first 9 (end index
                            // exclusive); fewer are kept whole.
                            if (response.getData().size() >= 9) {
                                movies.addAll(response.getData().subList(0, 9));
                            } else {
                                movies.addAll(response.getData());
                            }


                            movieAdapter.notifyDataSetChanged();
                        }
                    } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                        // Re-authentication starts only when AppConfig is neither ready nor
                        // refreshing; on success the same page is requested again with the current
                        // query.
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    loadPage(page);
                                }
                            });
                        }
                    } else if (response.getResult() == -99) {
                        // Result -99 opens the foreign-IP dialog with the server's message.
                        PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
                    } else {
                        // The server message becomes the no-data text, which is shown below only
                        // if movies is empty.
                        mNoDataTextView.setText(response.getMessage());
                    }

                    // Runs for every result, re-auth included. It hides the spinner and error
                    // panel and shows the no-data text only when movies is empty.
                    mProgressBar.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.GONE);
                    if (movies == null) {
                        mNoDataTextView.setVisibility(View.VISIBLE);
                    } else {
                        if (movies.isEmpty()) {
                            mNoDataTextView.setVisibility(View.VISIBLE);
                        } else {
                            mNoDataTextView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onError(ErrorMessage response) {
                    // The list keeps its items, and the error panel with its retry button becomes
                    // visible.
                    mProgressBar.setVisibility(View.GONE);
                    mErrorTextview.setText(response.getMessage());
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception ignored) {

        }
    }
}
