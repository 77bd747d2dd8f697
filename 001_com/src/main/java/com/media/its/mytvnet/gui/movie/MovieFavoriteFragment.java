/*
 * Lists the movies returned by ContentApi4.loadFavoriteMovies in a three-column grid, nine per
 * page. The first page is requested after a short delay from onActivityCreated or scheduleLoad,
 * but only while the static isVisibleToUser flag is true and no request is in flight. Later pages
 * come from an endless scroll listener that is attached only between onResume and onPause. Every
 * response writes into the one movies list that the adapter also holds, so the grid changes only
 * by mutating that list and calling notifyDataSetChanged.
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

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.AccountFragmentMovieRecycleApdater;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi4;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.Movie;
import com.media.its.mytvnet.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MovieFavoriteFragment extends BaseFragment {
    public static final String TAG = "MovieFavoriteFragment";
    /**
     * Static, so every instance shares it, and this class only reads it; the delayed first load
     * runs only while it is true.
     */
    public static boolean isVisibleToUser = false;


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
     * Restarts from page 1 without checking isLoading. The list is cleared only when that page's
     * response succeeds, so the old items stay visible until then.
     */
    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View view) {
        loadPage(1);
    }

    /**
     * Set true when a request starts, and false in either callback or if starting the request
     * throws; the delayed first-page loads skip while it is true.
     */
    private boolean isLoading = false;
    /**
     * The adapter is given this same list instance, so it is mutated in place and never
     * reassigned.
     */
    private ArrayList<Movie> movies = new ArrayList<>();
    /**
     * Created in onCreateView; loadPage only calls notifyDataSetChanged on it.
     */
    private AccountFragmentMovieRecycleApdater movieAdapter;
    private AccountActivity accountActivity;

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static MovieFavoriteFragment newInstance() {
        Bundle args = new Bundle();
        MovieFavoriteFragment fragment = new MovieFavoriteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_search, container, false);
        // Binding has to come before setupRecyclerView, which uses mRecylerView.
        ButterKnife.bind(this, root);
        setupRecyclerView(mRecylerView);

        return root;
    }


    private void setupRecyclerView(RecyclerView recyclerView) {
        // With 3 columns, the 9 items kept from a full page fill three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        // The adapter keeps a reference to movies, so the field must keep pointing at the same
        // list for updates to reach the grid.
        movieAdapter = new AccountFragmentMovieRecycleApdater(getActivity(), movies);
        recyclerView.setAdapter(movieAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hosted by AccountActivity or MainActivity; null unless the host is an AccountActivity.
        accountActivity = getActivity() instanceof AccountActivity ? (AccountActivity) getActivity() : null;

        // Load the first page if the tab is shown and no load has been started yet
        Handler handler = new Handler();
        // After 500 ms this loads page 1 only if the tab is flagged visible and nothing is
        // loading; otherwise it just hides the spinner. The Handler uses the calling thread's
        // looper, here the main thread, so the Runnable may touch views.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisibleToUser && !isLoading) {
                    loadPage(1);
                } else {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }

            }
        }, 500);
    }

    /**
     * Runs the same check as onActivityCreated, but after 300 ms, so a caller can use it after
     * setting isVisibleToUser. Any exception from hiding the spinner is swallowed, for example if
     * the bound views have already been cleared.
     */
    public void scheduleLoad() {
        // Load the first page if the tab is shown and no load has been started yet
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisibleToUser && !isLoading) {
                    loadPage(1);
                } else {
                    try {
                        mProgressBar.setVisibility(View.INVISIBLE);
                    } catch (Exception ignored) {
                    }
                }

            }
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the listener is added here and removed in onPause, scroll paging only fires
        // while the fragment is resumed.
        mRecylerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onPause() {
        mRecylerView.removeOnScrollListener(scrollListener);
        super.onPause();
    }

    /**
     * EndlessScrollListener decides when onLoadMore runs and which page it passes; this fragment
     * only forwards that page to loadPage.
     */
    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page) {
            loadPage(page);
        }
    };

    /**
     * Requests the given page with num=9, so loadPage(2) sends num=9 and page=2. Page 1 replaces
     * movies and later pages append to it. If building or sending the request throws, only
     * isLoading is reset and no message is shown.
     */
    private void loadPage(final int page) {
        isLoading = true;
        try {
            mErrorLayout.setVisibility(View.GONE);
            HashMap<String, String> data = new HashMap<>();
            data.put("num", "9");
            data.put("page", "" + page);
            ContentApi4.loadFavoriteMovies(data, new ResultCallback<ApiResponse2<List<Movie>>>() {
                @Override
                public void onSuccess(ApiResponse2<List<Movie>> response) {
                    isLoading = false;

                    // Result 0 means success. A null data list leaves movies untouched, but the
                    // visibility update below still runs.
                    if (response.getResult() == 0) {
                        if (response.getData() != null) {
                            if (page == 1) {
                                movies.clear();
                            }
                            // subList's end index is exclusive. A response of 9 or more items
                            // keeps only the first 9; a response of 5 keeps all 5.
                            if (response.getData().size() >= 9) {
                                movies.addAll(response.getData().subList(0, 9));
                            } else {
                                movies.addAll(response.getData());
                            }

                            movieAdapter.notifyDataSetChanged();
                        }
                    } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                        // Re-authentication starts only when AppConfig is neither ready nor
                        // already refreshing; on success the same page is requested again. If a
                        // refresh is already running, this response gets no retry.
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
                        // Any other result puts the server message into the no-data text, which
                        // the code below shows only if movies is empty.
                        mNoDataTextView.setText(response.getMessage());
                    }

                    // This runs for every result code, including re-auth, and hides the spinner
                    // and error panel. The no-data text then tracks whether movies has items; for
                    // example, a failed page 2 keeps page 1's items, so the text stays hidden.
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
                    // The list is left as it is, and the error panel with its retry button is
                    // shown.
                    isLoading = false;
                    mProgressBar.setVisibility(View.GONE);
                    mErrorTextview.setText(response.getMessage());
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception ignored) {
            // Clearing the flag here keeps a request that never started from blocking the delayed
            // loads.
            isLoading = false;
        }
    }
}
