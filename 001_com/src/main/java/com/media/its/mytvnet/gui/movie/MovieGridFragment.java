/*
 * Shows movies in a three-column grid and loads them page by page from a content API, either for
 * one category or from the free list when no category id is set. The factory methods put the
 * arguments in a Bundle, and onActivityCreated reads them and schedules the first load of page 1
 * after a short delay. Later pages come from the scroll listener, which is attached in onResume
 * and detached in onPause, and the retry button reloads page 1. Every request path writes to the
 * shared movies list, which was handed to the adapter at setup, and then notifies the adapter; the
 * loading flag is set when a request starts and cleared in each callback.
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

public class MovieGridFragment extends BaseFragment {
    public static final String TAG = "MovieGridFragment";
    public static final String ARG_CATE_ID = "MovieGridFragment:CateId";
    /**
     * Static, so one value is shared by every instance of this fragment; the free-list start and
     * refreshIfVisible both check it before they load.
     */
    public static boolean isVisibleToUser;

    @BindView(R.id.recyclerview) RecyclerView mRecylerView;
    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    @BindView(R.id.no_data_text_view) TextView mNoDataTextView;
    @BindView(R.id.error_layout) LinearLayout mErrorLayout;
    @BindView(R.id.error_textview) TextView mErrorTextview;
    @BindView(R.id.retry_button) Button mRetryButton;

    private MainFragmentMovieRecycleAdapter adapter;
    private MainActivity mainActivity;

    /**
     * The delayed starts and refreshIfVisible skip a load while this is true; loadPage sets it,
     * and both callbacks of each request clear it.
     */
    private boolean loading = false;
    /**
     * Passed to the adapter when the view is built; a load of page 1 clears it, and later pages
     * append to it.
     */
    private ArrayList<Movie> movies = new ArrayList<>();
    /**
     * "-1" means no category, and loadPage then asks for the free list.
     */
    private String cateId = "-1";
    private Boolean isFree = false;

    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View view){
        loadPage(1);
    }

    /**
     * Stores no category id, so cateId stays "-1" and loadPage uses the free-list request.
     */
    public static MovieGridFragment newFreeInstance() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFreeFragment", true);

        MovieGridFragment fragment = new MovieGridFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The key string is the same as ARG_CATE_ID.
     */
    public static MovieGridFragment newInstance(String cateId) {
        Bundle bundle = new Bundle();
        bundle.putString("MovieGridFragment:CateId", cateId);
        bundle.putBoolean("isFreeFragment", false);

        MovieGridFragment fragment = new MovieGridFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_grid, container, false);
        ButterKnife.bind(this, view);

        setupRecyclerView(mRecylerView);

        return view;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // Span count 3 gives three movies per row.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        adapter = new MainFragmentMovieRecycleAdapter(getActivity(), movies);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        mainActivity = (MainActivity)getActivity();

        // If there are no arguments, getArguments() returns null, and the catch resets to a
        // free-list fragment with no category. The analytics event is logged each time the
        // arguments are read, for category fragments as well.
        try {
            cateId = getArguments().getString("MovieGridFragment:CateId", "-1");
            isFree = getArguments().getBoolean("isFreeFragment", false);

            HashMap<String, String> data = new HashMap<>();
            data.put("free_type", "movie");
            AnalyticsLogger.logEvent("FreeList", data);

        } catch (Exception exception) {
            cateId = "-1";
            isFree = false;
        }

        // Both branches wait 500 ms on this thread's Handler; the free list also requires
        // isVisibleToUser, while a category loads even when not visible.
        if(isFree) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isVisibleToUser && !loading) {
                        loadPage(1);
                    } else {
                        // When the load is skipped, the spinner is hidden so it does not keep
                        // turning.
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }, 500);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!loading) {
                        loadPage(1);
                    } else {
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
            }, 500);
        }
    }

    /**
     * After 300 ms, reloads page 1 only if the fragment is visible and no request is running;
     * otherwise it only hides the spinner.
     */
    public void refreshIfVisible() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isVisibleToUser && !loading) {
                    if(adapter == null) {
                        newFreeInstance();
                    } else {
                        loadPage(1);
                    }
                } else {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The paging listener is active only while the fragment is resumed.
        mRecylerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onPause() {
        mRecylerView.removeOnScrollListener(scrollListener);
        super.onPause();
    }

    /**
     * Sends num "20" and page as a string (page 3 becomes "3"), plus category_id when a category
     * is set.
     */
    private void loadPage(final int page) {
        loading = true;
        mErrorLayout.setVisibility(View.GONE);

        HashMap params = new HashMap<>();
        params.put("num", "20");
        params.put("page", page + "");

        // "-1" means no category was given: load the free list
        if(cateId.equals("-1")) {
            ContentApi4.loadFreeMovies(params, new ResultCallback<ApiResponse2<List<Movie>>>() {
                @Override
                public void onSuccess(ApiResponse2<List<Movie>> response) {
                    if(response.getResult() == 0) {
                        if(response.getData() != null) {
                            // A load of page 1 replaces the list instead of adding to it, so retry
                            // and refresh do not duplicate items.
                            if(page == 1) {
                                movies.clear();
                            }

                            // Keeps at most 20 items: a response of 25 adds the first 20, and one
                            // of 12 adds all 12.
                            int num = Integer.parseInt("20");

                            if(response.getData().size() >= num) {
                                movies.addAll(response.getData().subList(0, num));
                            } else {
                                movies.addAll(response.getData());
                            }

                            adapter.notifyDataSetChanged();
                        }
                    } else if(AppApi.isReAuthErrorCode(response.getResult())) {
                        // Re-authenticates only when the config is neither ready nor already
                        // refreshing, and loads page 1 again on success.
                        if(!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()){
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    loadPage(1);
                                }
                            });
                        }
                    } else if(response.getResult() == -99) {
                        PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
                    } else {
                        // Any other code puts the server's message in the no-data label, which is
                        // shown only if the list is empty.
                        mNoDataTextView.setText(response.getMessage());
                    }

                    // Runs for every result code, including the re-auth and -99 cases, so the flag
                    // and spinner are always reset.
                    loading = false;
                    mProgressBar.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.GONE);

                    // The no-data label shows when the list is empty and hides otherwise.
                    if(movies == null){
                        mNoDataTextView.setVisibility(View.VISIBLE);
                    } else if(movies.isEmpty()) {
                        mNoDataTextView.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataTextView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(ErrorMessage error) {
                    mProgressBar.setVisibility(View.GONE);
                    mErrorTextview.setText(error.getMessage());
                    mErrorLayout.setVisibility(View.VISIBLE);
                    loading = false;
                }
            });
        } else {
            params.put("category_id", cateId);

            ContentApi4.loadMovies(params, new ResultCallback<ApiResponse2<List<Movie>>>() {
                @Override
                public void onSuccess(ApiResponse2<List<Movie>> response) {
                    if(response.getResult() == 0) {
                        if(response.getData() != null) {
                            // Here page 1 adds the whole response with no 20-item cap; only later
                            // pages are trimmed.
                            if(page == 1) {
                                movies.clear();
                                movies.addAll(response.getData());
                            } else {
                                int num = Integer.parseInt("20");

                                if(response.getData().size() >= num) {
                                    movies.addAll(response.getData().subList(0, num));
                                } else {
                                    movies.addAll(response.getData());
                                }
                            }

                            adapter.notifyDataSetChanged();
                        }
                    } else if(AppApi.isReAuthErrorCode(response.getResult())) {
                        if(!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()){
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    loadPage(1);
                                }
                            });
                        }
                    } else {
                        mNoDataTextView.setText(response.getMessage());
                    }
                    loading = false;
                    mProgressBar.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.GONE);

                    if(movies == null){
                        mNoDataTextView.setVisibility(View.VISIBLE);
                    } else if(movies.isEmpty()) {
                        mNoDataTextView.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataTextView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(ErrorMessage error) {
                    mProgressBar.setVisibility(View.GONE);
                    mErrorTextview.setText(error.getMessage());
                    mErrorLayout.setVisibility(View.VISIBLE);
                    loading = false;
                }
            });
        }
    }

    /**
     * Loads whatever page number the listener passes to onLoadMore.
     */
    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page) {
            loadPage(page);
        }
    };
}
