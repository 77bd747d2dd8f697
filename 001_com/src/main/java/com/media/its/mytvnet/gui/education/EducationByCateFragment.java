/*
 * Lets a user browse one category's clips, fetched page by page using the product and category ids
 * from the fragment arguments. A delayed first load is scheduled from onActivityCreated and again
 * from onResume, and the loading flag makes the first runnable to fire the one that requests page
 * 1. Later pages come from the scroll listener, which is attached between onResume and onPause and
 * removed once a short page arrives. Results build up in items, which the adapter shares, and the
 * screen switches between the grid, a no-data text, and an error layout with a retry button.
 */
package com.media.its.mytvnet.gui.education;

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
import com.media.its.mytvnet.api.ContentApi3;
import com.media.its.mytvnet.adapter.ClipGridAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ContentDetail2;
import com.media.its.mytvnet.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Two-column grid of clips for one product and category. Pages of 9 are fetched from
 * ContentApi3.fetchProductClips, and endless scrolling loads later pages.
 */
public class EducationByCateFragment extends BaseFragment {

    public static final String TAG = "EducationByCateFragment";
    /**
     * onActivityCreated reads a missing argument as -2, and onResume loads only when both ids are
     * above -2.
     */
    public static final String ARG_PRODUCT_ID = "EducationByCateFragment:ProductId";
    public static final String ARG_CATE_ID = "EducationByCateFragment:CateId";

    private int productId;
    private int cateId;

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

    private ClipGridAdapter adapter;
    /**
     * Handed to ClipGridAdapter by reference, so changes show after notifyDataSetChanged; page 1
     * clears it and later pages append to it.
     */
    private ArrayList<ContentDetail2> items = new ArrayList<>();
    /**
     * Set by loadPage and not cleared when a response arrives; onResume resets it to false before
     * scheduling its own load.
     */
    private boolean loading = false;
    private MainActivity mainActivity;

    public static EducationByCateFragment newInstance(int product, int cate) {

        Bundle args = new Bundle();
        args.putInt(ARG_PRODUCT_ID, product);
        args.putInt(ARG_CATE_ID, cate);

        EducationByCateFragment fragment = new EducationByCateFragment();
        fragment.setArguments(args);

        return fragment;

    }

    /**
     * Reloads from page 1, which clears the list on success; loadPage also hides the error layout
     * as soon as the request starts.
     */
    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View view) {

        loadPage(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_education_cate, container, false);

        // Bind cac thanh phan voi layout vua add.
        ButterKnife.bind(this, layout);

        setupRecycler(mRecylerView);

        return layout;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The host must be MainActivity, otherwise this cast fails.
        mainActivity = (MainActivity) getActivity();

        mainActivity.setBackNavigation(true);

        Bundle data = getArguments();

        if (data != null) {

            productId = data.getInt(ARG_PRODUCT_ID, -2);
            cateId = data.getInt(ARG_CATE_ID, -2);

            loadInitial();

        }

    }

    @Override
    public void onResume() {

        super.onResume();

        mRecylerView.addOnScrollListener(scrollListener);

        // Resetting loading lets this resume's delayed load fetch page 1 again, and on success
        // that replaces the list.
        if (productId > -2 && cateId > -2) {

            loading = false;
            loadInitial();

        }

    }

    @Override
    public void onPause() {

        // Removed while paused so scrolling cannot start page loads; onResume adds it back, which
        // also turns paging on again after a short page removed it.
        mRecylerView.removeOnScrollListener(scrollListener);

        super.onPause();

    }

    private void setupRecycler(RecyclerView rv) {

        rv.setLayoutManager(new GridLayoutManager(rv.getContext(), 2));
        adapter = new ClipGridAdapter(getActivity(), items);
        rv.setAdapter(adapter);

    }

    /**
     * The page number passed to onLoadMore comes from EndlessScrollListener.
     */
    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {

        @Override
        public void onLoadMore(int page) {

            loadPage(page);

        }

    };

    /**
     * Waits 500 ms on a new Handler, then loads page 1 if no load has started; if one has, it only
     * hides the progress bar. Because onActivityCreated and onResume both call this, the first
     * runnable loads and the second sees loading set and just hides the bar.
     */
    private void loadInitial() {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                if (!loading) {

                    loadPage(1);

                } else {

                    mProgressBar.setVisibility(View.INVISIBLE);

                }

            }

        }, 500);

    }

    private void loadPage(final int page) {

        loading = true;

        mErrorLayout.setVisibility(View.GONE);

        // Page size, sent as num and reused to cap how many results are kept.
        String limit = "9";

        HashMap<String, String> options = new HashMap<>();
        options.put("cate_id", cateId + "");
        options.put("product_id", productId + "");
        options.put("page", page + "");
        options.put("num", limit);

        ContentApi3.fetchProductClips(options, new ResultCallback<ApiResponse2<List<ContentDetail2>>>() {

            @Override
            public void onSuccess(ApiResponse2<List<ContentDetail2>> response) {

                if (response.getResult() == 0) {

                    if (response.getData() != null) {

                        if (page == 1) {
                            items.clear();
                        }

                        final int count = Integer.parseInt(limit);

                        // A full page keeps exactly count items and leaves paging on, while a
                        // shorter page is taken whole and removes the scroll listener. For
                        // example, 12 returned keeps 9, and 5 returned keeps 5 and stops endless
                        // loading.
                        if (response.getData().size() >= count ) {

                            items.addAll(response.getData().subList(0, count));

                        } else {

                            items.addAll(response.getData());

                            mRecylerView.removeOnScrollListener(scrollListener);

                        }

                        adapter.notifyDataSetChanged();

                    }

                } else {

                    // Re-auth retries from page 1, and only when the config is neither ready nor
                    // refreshing. Other codes put the server message in the no-data text, which
                    // shows only if the list is empty.
                    if (AppApi.isReAuthErrorCode(response.getResult())) {

                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {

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

                }

                mProgressBar.setVisibility(View.GONE);

                mErrorLayout.setVisibility(View.GONE);

                // Runs for every successful callback, whatever the result code, so the no-data
                // text follows the current list size.
                if (items == null) {

                    mNoDataTextView.setVisibility(View.VISIBLE);

                } else {

                    if (items.isEmpty()) {

                        mNoDataTextView.setVisibility(View.VISIBLE);

                    } else {

                        mNoDataTextView.setVisibility(View.GONE);

                    }

                }

            }

            // On a request failure, progress is hidden and the message is shown with the retry
            // button; items and the no-data text stay as they were.
            @Override
            public void onError(ErrorMessage error) {

                mProgressBar.setVisibility(View.GONE);

                mErrorTextview.setText(error.getMessage());

                mErrorLayout.setVisibility(View.VISIBLE);

            }
        });

    }
}
