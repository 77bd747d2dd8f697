/*
 * Shows one category's clips as a two-column grid that loads further pages while scrolling.
 * newInstance stores the category and type ids in the arguments. onActivityCreated reads them,
 * falling back to "-1", and 500 ms later loads page 1 unless data is already present. The scroll
 * listener, attached only while resumed, calls onLoadMore with a page number, which loadPage
 * fetches. Each successful page is appended to the clips list shared with the adapter. A failed
 * page is remembered so retry asks for it again, and a re-authentication code repeats the same
 * page after re-authentication succeeds.
 */
package com.media.its.mytvnet.gui.bluesea;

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
import com.media.its.mytvnet.api.ContentApi;
import com.media.its.mytvnet.adapter.BlueseaClipListAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ContentInfo;
import com.media.its.mytvnet.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlueseaListFragment extends BaseFragment {

    public static final String TAG = "BlueseaListFragment";

    /**
     * Prefixed with TAG so the argument keys do not clash with other keys in the same bundle.
     */
    public final static String ARG_CATE_ID = TAG + ":CateId";
    public final static String ARG_TYPE_ID = TAG + ":TypeId";

    @BindView(R.id.recyclerview)
    RecyclerView mRecylerView;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private BlueseaClipListAdapter adapter;

    private MainActivity mainActivity;

    @BindView(R.id.no_data_text_view)
    TextView mNoDataTextView;

    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;

    @BindView(R.id.error_textview)
    TextView mErrorTextview;

    @BindView(R.id.retry_button)
    Button mRetryButton;

    /**
     * Becomes true only after a non-empty page arrives; only the delayed start checks it.
     */
    private boolean dataLoaded = false;

    private ArrayList<ContentInfo> clips = new ArrayList<>();

    public static boolean isVisibleToUser;

    /**
     * "-1" is what gets sent as cate_id when no arguments are available.
     */
    private String cateId = "-1";

    private String typeId = "-1";

    /**
     * The page whose request last failed; retry requests it again.
     */
    private int failedPage = 1;

    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View v) {
        // Requests the page that last failed; it is page 1 if no request has failed yet.
        loadPage(failedPage);
    }

    public static BlueseaListFragment newInstance(String cateId, String typeId) {
        Bundle args = new Bundle();
        args.putString(ARG_CATE_ID, cateId);
        args.putString(ARG_TYPE_ID, typeId);
        BlueseaListFragment fragment = new BlueseaListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id bound here, or binding throws.
        View view = inflater.inflate(R.layout.fragment_movie_grid, container, false);
        ButterKnife.bind(this, view);
        setupRecyclerView(mRecylerView);
        return view;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        adapter = new BlueseaClipListAdapter(getActivity(), clips);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();

        try {
            // If getArguments returns null, the call throws, the catch runs, and both ids become
            // "-1". Missing keys also yield "-1" through the default.
            cateId = getArguments().getString(ARG_CATE_ID, "-1");
            typeId = getArguments().getString(ARG_TYPE_ID, "-1");
        }
        catch (Exception ex) {
            cateId = "-1";
            typeId = "-1";
        }
        // The check runs 500 ms later on the thread that created the Handler, here the main
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!dataLoaded) {
                    loadPage(1);
                }
                else {
                    // INVISIBLE hides the bar but keeps its layout space.
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        }, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached on resume and removed on pause, so no page is requested while paused.
        mRecylerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onPause() {
        mRecylerView.removeOnScrollListener(scrollListener);
        super.onPause();
    }

    /**
     * Built by the field initializer when the fragment is constructed, so it already exists when
     * onResume first adds it.
     */
    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page) {
            loadPage(page);
        }
    };

    private void loadPage(final int page) {
        // The progress bar is not shown again for later pages.
        mErrorLayout.setVisibility(View.GONE);

        HashMap<String, String> param = new HashMap<>();
        // Twenty per page, matching the cap applied to the reply.
        param.put("num", "20");
        param.put("page", "" + page);
        param.put("type_id", typeId);
        param.put("cate_id", cateId);
        ContentApi.loadBlueseaList(param, new ResultCallback<ApiResponse2<List<ContentInfo>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<ContentInfo>> response) {
                // handle data
                if (response.getResult() == 0) {
                    // An empty or missing list adds nothing and leaves dataLoaded unchanged.
                    if (response.getData() != null && response.getData().size() > 0) {
                        // The cap equals the 20 requested through "num".
                        int itemPerPage = Integer.parseInt("20");
                        if (response.getData().size() >= itemPerPage) {
                            // subList's end is exclusive. A page of 20 or more appends its first
                            // 20 (indices 0–19), and a page of 12 appends all 12.
                            clips.addAll(response.getData().subList(0, itemPerPage));
                        }
                        else {
                            clips.addAll(response.getData());
                        }
                        adapter.notifyDataSetChanged();
                        // After this, a later delayed start only hides the progress bar.
                        dataLoaded = true;
                    }
                }
                else {
                    // Handle errorCode
                    if (AppApi.isReAuthErrorCode(response.getResult())) {
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    // Repeats the same page once re-authentication succeeds.
                                    loadPage(page);
                                }
                            });
                        }
                    }
                }
                // Runs for every reply here, so an empty list shows the no-data text even after a
                // re-authentication code.
                mProgressBar.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.GONE);
                if (clips == null || clips.isEmpty()) {
                    mNoDataTextView.setVisibility(View.VISIBLE);
                }
                else {
                    mNoDataTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ErrorMessage errorMsg) {
                // On error the loaded clips stay in place. Retry requests the failed page and
                // appends it to the existing list.
                failedPage = page;
                mProgressBar.setVisibility(View.GONE);
                mErrorTextview.setText(errorMsg.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
