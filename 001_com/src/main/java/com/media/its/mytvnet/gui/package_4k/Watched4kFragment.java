/*
 * Shows a 3-column grid of 4K movies returned by the watched-movies request, loaded 9 at a time,
 * with progress, empty and error states. The first load does not start straight away.
 * onActivityCreated and loadMoviesDelayed each post a short delayed check that loads page 1 only
 * if the static isVisibleToUser flag is set and no request is in flight. Otherwise they hide the
 * progress bar. Scrolling while resumed and the retry button call loadMovies directly. loadMovies
 * sets isLoading, and its callback clears it, updates the shared list and adapter, and picks the
 * visible status view.
 */
package com.media.its.mytvnet.gui.package_4k;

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
import com.media.its.mytvnet.api.ContentRequests;
import com.media.its.mytvnet.adapter.AccountFragmentMovieRecycleApdater;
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

public class Watched4kFragment extends BaseFragment {
    public static final String TAG = "Watched4kFragment";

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
     * Set at the start of loadMovies and cleared in both callbacks. Only the two delayed checks
     * read it. The scroll listener and retry button do not.
     */
    private boolean isLoading = false;
    private ArrayList<Movie> movies = new ArrayList<>();
    /**
     * Static, so every instance shares one value. Nothing in this class sets it; both delayed
     * checks read it to decide whether to load.
     */
    public static boolean isVisibleToUser = false;

    private AccountFragmentMovieRecycleApdater adapter;

    /**
     * Calls loadMovies directly, so scroll-driven pages are not held back by isLoading or by the
     * visibility flag.
     */
    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {

        @Override
        public void onLoadMore(int page) {
            loadMovies(page);
        }
    };

    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View view) {
        loadMovies(1);
    }

    public static Watched4kFragment newInstance() {
        Bundle bundle = new Bundle();
        Watched4kFragment fragment = new Watched4kFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the fragment_search layout, which must contain every id bound above or
        // ButterKnife.bind throws.
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, rootView);
        setupRecyclerView(mRecylerView);
        return rootView;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // Three columns per row, with one movie per cell.
        int spanCount = 3;
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(),spanCount));
        adapter = new AccountFragmentMovieRecycleApdater(getActivity(),movies);;
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The no-argument Handler posts to the current thread's looper. Since this runs in
        // onActivityCreated, the check runs on the main thread 500 ms later, by which time the
        // visibility flag may have been set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisibleToUser && !isLoading) {
                    loadMovies(1);
                } else {
                    // If nothing loads, the spinner is made INVISIBLE rather than GONE, so it
                    // still keeps its space in the layout.
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        }, 500);
    }

    /**
     * Public entry point for starting the first load later. It repeats the onActivityCreated check
     * after 300 ms, and the isLoading test keeps it from overlapping a page-1 request already
     * under way.
     */
    public void loadMoviesDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisibleToUser && !isLoading) {
                    loadMovies(1);
                } else {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        mRecylerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onPause() {
        mRecylerView.removeOnScrollListener(scrollListener);
        super.onPause();
    }

    private void loadMovies(final int page) {
        // Set before the request goes out, so a delayed check that fires meanwhile skips loading.
        isLoading = true;
        try {
            // Hides any earlier error panel as soon as a new request starts, including one started
            // by retry.
            mErrorLayout.setVisibility(View.GONE);
            HashMap<String, String> params = new HashMap<>();
            // The page size is also used twice as 9 below. Change all three together.
            params.put("num", "9");
            params.put("page",page + "");

            ContentRequests.getWatched4kMovies(params, new ResultCallback<ApiResponse2<List<Movie>>>() {
                @Override
                public void onSuccess(ApiResponse2<List<Movie>> response) {
                    // Cleared first, before any branch, so every result code lets the next delayed
                    // check load again.
                    isLoading = false;
                    if (response.getResult() == 0) {
                        if (response.getData() != null) {
                            // Page 1 replaces the list and later pages append. For example, a
                            // response of 12 rows adds 9, and one of 5 rows adds all 5.
                            if (page == 1) {
                                movies.clear();
                            }
                            // a full page shows at most the page size
                            if(response.getData().size() >=  9)
                                movies.addAll(response.getData().subList(0,9));
                            else
                                movies.addAll(response.getData());
                            adapter.notifyDataSetChanged();
                        }

                    } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                        // Re-auth runs only when the config is not ready and no refresh is under
                        // way, so parallel failures do not start two re-authentications.
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {

                                @Override
                                public void onReAuthenSuccess() {

                                    ((MainActivity) getActivity()).reLoadFragment(TAG);
                                }

                            });
                        }
                    } else if(response.getResult()== -99){
                        PopupDialogs.showForeignIpDialog(getActivity(),response.getMessage());
                    }

                    // Runs after every result code: the spinner and error panel are hidden, and
                    // the empty text follows the accumulated list.
                    mProgressBar.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.GONE);
                    if(movies == null || movies.isEmpty()){
                        mNoDataTextView.setVisibility(View.VISIBLE);
                    }else{
                        mNoDataTextView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(ErrorMessage error) {
                    // Cleared on failure as well, so a later delayed check or retry can start a
                    // new request.
                    isLoading = false;
                    mProgressBar.setVisibility(View.GONE);
                    mErrorTextview.setText(error.getMessage());
                    mErrorLayout.setVisibility(View.VISIBLE);
                }

            });
        } catch (Exception e) {

        }
    }

}
