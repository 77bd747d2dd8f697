/*
 * Shows a three-column grid of movies for one product category, loading pages of nine and
 * appending more as the user scrolls. The product and category ids come from the arguments set by
 * newInstance. onActivityCreated and onResume each schedule a first-page load after 500 ms,
 * guarded by the loading flag. The endless-scroll listener is attached in onResume and removed in
 * onPause, and also removed when a page returns fewer than nine movies. The adapter reads the
 * shared movies list, so each reply changes that list and then notifies the adapter.
 */
package com.media.its.mytvnet.gui.hot;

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
import com.media.its.mytvnet.adapter.MainFragmentMovieRecycleAdapter;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi3;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.Movie;
import com.media.its.mytvnet.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NetMovieByCateFragment extends BaseFragment {
    public static final String TAG = NetMovieByCateFragment.class.getSimpleName();

    // the fragment initialization parameters
    public static final String ARG_CATE_ID = "NetMovieByCateFragment:CateId";
    public static final String ARG_PRODUCT_ID = "NetMovieByCateFragment:ProductId";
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
    private MainActivity mainActivity;
    private MainFragmentMovieRecycleAdapter adapter;
    private int cateId;
    private int productId;
    /**
     * Set to true whenever a request starts and reset only in onResume; scheduleLoad checks it to
     * avoid starting a second first-page load.
     */
    private boolean loading = false;
    /**
     * The adapter receives this same list in setupRecycler, so the list is changed in place and
     * never replaced.
     */
    private ArrayList<Movie> movies = new ArrayList<>();
    /**
     * The listener calls this with the next page number, which becomes the page request parameter.
     */
    private RecyclerView.OnScrollListener mRecycleListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page) {
            loadMovies(page);
        }
    };


    public NetMovieByCateFragment() {
        // Required empty public constructor
    }

    public static NetMovieByCateFragment newInstance(int productId, int cateId) {

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_PRODUCT_ID, productId);
        bundle.putInt(ARG_CATE_ID, cateId);

        NetMovieByCateFragment fragment = new NetMovieByCateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Retry always restarts from page 1; a successful reply then clears the list before filling
     * it.
     */
    @OnClick
    public void onRetryBtnClick(View view) {
        loadMovies(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_movie_grid, container, false);
        ButterKnife.bind(this, view);


        // Runs in onCreateView, so the adapter is in place before any load fills the list.
        setupRecycler(mRecylerView);

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // -2 marks a missing argument; onResume reloads only when both ids are above it.
            productId = bundle.getInt(ARG_PRODUCT_ID, -2);
            cateId = bundle.getInt(ARG_CATE_ID, -2);

            scheduleLoad();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Re-added on every resume, which also restores paging that a short page had stopped.
        mRecylerView.addOnScrollListener(mRecycleListener);
        if ((productId > -2) && (cateId > -2)) {
            // Clears the flag so the delayed check lets a load start. If the post from
            // onActivityCreated is still pending, whichever runnable fires first starts the load
            // and sets loading, so the other only hides the progress bar.
            loading = false; //reset
            scheduleLoad();
        }
    }

    @Override
    public void onPause() {
        mRecylerView.removeOnScrollListener(mRecycleListener);
        super.onPause();
    }

    private void setupRecycler(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        adapter = new MainFragmentMovieRecycleAdapter(getActivity(), movies);
        recyclerView.setAdapter(adapter);
    }

    private void scheduleLoad() {

        // Posts to the thread that creates the Handler, here the UI thread, after a 500 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loading) {
                    loadMovies(1);
                } else {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        }, 500);
    }


    private void loadMovies(final int page) {
        loading = true;
        mErrorLayout.setVisibility(View.GONE);

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("cate_id", "" + cateId);
        param.put("product_id", "" + productId);
        param.put("page", "" + page); // Paging
        param.put("num", "9");
        ContentApi3.fetchProductMovies(param, new ResultCallback<ApiResponse2<List<Movie>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<Movie>> data) {
                if (data.getResult() == 0) {
                    if (data.getData() != null) {
                        // Page 1 replaces the list; later pages append to it.
                        if (page == 1) {
                            movies.clear();
                        }
                        // Matches the num parameter sent with the request. A full reply adds at
                        // most nine items. A shorter one, for example five items, marks the last
                        // page: the five are appended and the scroll listener is removed.
                        int requestCount = Integer.parseInt("9");
                        if (data.getData().size() >= requestCount) {
                            movies.addAll(data.getData().subList(0, requestCount));
                        } else {
                            movies.addAll(data.getData());
                            //no more item, stop listening
                            mRecylerView.removeOnScrollListener(mRecycleListener);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else if (AppApi.isReAuthErrorCode(data.getResult())) {
                    // Authentication invalid
                    if ((!AppConfig.getInstance().getReady()) && (!AppConfig.getInstance().getRefreshing())) {
                        // Re-authenticates only when the config is neither ready nor already
                        // refreshing; after success it fetches page 1 again.
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                loadMovies(1);
                            }
                        });
                    }
                } else {
                    // Other result codes put the server message in the no-data text, which becomes
                    // visible below only if the list is empty.
                    mNoDataTextView.setText(data.getMessage());
                }
                // Runs for every result code, so after any reply the progress bar and the error
                // panel are both hidden.
                mProgressBar.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.GONE);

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
                mProgressBar.setVisibility(View.GONE);
                mErrorTextview.setText(error.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
