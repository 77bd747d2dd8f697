/*
 * Shows a two-column grid of clips for one product and category, loaded nine per page through
 * ContentApi3.fetchProductClips. newInstance stores the two ids in arguments, and
 * onActivityCreated reads them and schedules a first load after 500 ms. onResume re-attaches the
 * endless scroll listener and schedules another load. The loading flag, set by loadPage, makes a
 * scheduled run skip the fetch. Page 1 replaces the shared clips list and later pages append to
 * it; a short page detaches the scroll listener so no further pages are requested.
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

public class NetClipByCateFragment extends BaseFragment {
    public static final String TAG = "NetClipByCateFragment";
    /**
     * Argument keys are prefixed with TAG, so they read as "NetClipByCateFragment:ProductId" and
     * "NetClipByCateFragment:CateId".
     */
    public static final String ARG_PRODUCT_ID = TAG + ":ProductId";
    public static final String ARG_CATE_ID = TAG + ":CateId";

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

    private MainActivity activity;
    private int productId;
    private int cateId;
    /**
     * loadPage sets this to true, and only onResume sets it back to false.
     */
    private boolean loading = false;
    /**
     * This list is shared with ClipGridAdapter, so it is cleared and appended in place and never
     * replaced.
     */
    private ArrayList<ContentDetail2> clips = new ArrayList<>();
    private ClipGridAdapter adapter;

    /**
     * EndlessScrollListener calls onLoadMore with a page number, and that page is passed to
     * loadPage. The listener is attached in onResume, removed in onPause, and also removed when a
     * page comes back short.
     */
    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page) {
            loadPage(page);
        }
    };

    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View view) {
        // Retry restarts from page 1, which clears the existing clips once the response succeeds.
        loadPage(1);
    }

    public static NetClipByCateFragment newInstance(int productId, int cateId) {

        Bundle args = new Bundle();
        args.putInt(ARG_PRODUCT_ID, productId);
        args.putInt(ARG_CATE_ID, cateId);

        NetClipByCateFragment fragment = new NetClipByCateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_clip_grid, container, false);
        ButterKnife.bind(this, view);
        setupRecyclerView(mRecylerView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MainActivity) getActivity();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // -2 is the value used when an id is missing. onResume schedules a load only when both
            // ids are greater than -2.
            productId = bundle.getInt(ARG_PRODUCT_ID, -2);
            cateId = bundle.getInt(ARG_CATE_ID, -2);
            scheduleLoad();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        mRecylerView.addOnScrollListener(scrollListener);
        // On first start, both onActivityCreated and this method schedule a run. The first run to
        // fire loads page 1 and sets loading, so the second run only hides the progress bar.
        if(productId > -2 && cateId > -2) {
            loading = false;
            scheduleLoad();
        }
    }

    @Override
    public void onPause() {
        mRecylerView.removeOnScrollListener(scrollListener);
        super.onPause();
    }

    /**
     * Init recylerview with GridLayoutManager
     *
     * @param recylerView
     */
    private void setupRecyclerView(RecyclerView recylerView) {
        // Two columns, so a full nine-item page fills four rows and half of a fifth.
        recylerView.setLayoutManager(new GridLayoutManager(recylerView.getContext(), 2));
        adapter = new ClipGridAdapter(getActivity(), clips);
        recylerView.setAdapter(adapter);
    }


    /**
     * The Handler belongs to the calling thread's Looper, here the main thread, so the check on
     * loading and the call to loadPage run there 500 ms later.
     */
    private void scheduleLoad() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loading) {
                    loadPage(1);
                } else {
                    // A load is already in flight or finished, so only the progress bar is hidden.
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        }, 500);
    }


    private void loadPage(final int page) {
        loading = true;
        mErrorLayout.setVisibility(View.GONE);

        HashMap<String, String> params = new HashMap<>();
        params.put("cate_id", cateId + "");
        params.put("product_id", productId + "");
        params.put("page", page + "");
        // The page size "9" must match itemHomeNumLoad in the success handler, which decides
        // whether more pages remain.
        params.put("num", "9");

        ContentApi3.fetchProductClips(params, new ResultCallback<ApiResponse2<List<ContentDetail2>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<ContentDetail2>> response) {
                if (response.getResult() == 0) {
                    if (response.getData() != null) {

                        if (page == 1) {
                            clips.clear();
                        }
                        // With 12 items returned, only the first 9 are added. With 5 returned, all
                        // 5 are added and the scroll listener is removed, which ends paging until
                        // onResume attaches it again.
                        int itemHomeNumLoad = Integer.parseInt("9");

                        if (response.getData().size() >= itemHomeNumLoad) {
                            clips.addAll(response.getData().subList(0, itemHomeNumLoad));
                        } else {
                            clips.addAll(response.getData());
                            mRecylerView.removeOnScrollListener(scrollListener);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Same condition as the hot list: re-authenticate only when AppConfig is
                    // neither ready nor refreshing, then reload from page 1. In any other state
                    // nothing is shown for this result.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                loadPage(1);
                            }
                        });
                    }
                } else {
                    // For other result codes the server message goes into the no-data text, which
                    // is shown below only if clips is empty.
                    mNoDataTextView.setText(response.getMessage());
                }
                mProgressBar.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.GONE);
                // After any success response, the no-data text is visible exactly when clips holds
                // nothing, and the error panel stays hidden.
                if (clips == null) {
                    mNoDataTextView.setVisibility(View.VISIBLE);
                } else if (clips.isEmpty()) {
                    mNoDataTextView.setVisibility(View.VISIBLE);
                } else {
                    mNoDataTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // Request failure: the error panel with the retry button is shown, and the clips
                // already loaded stay on screen.
                mProgressBar.setVisibility(View.GONE);
                mErrorTextview.setText(error.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }


}
