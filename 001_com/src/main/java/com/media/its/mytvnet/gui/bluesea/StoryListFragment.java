/*
 * Shows a three-column grid of Bluesea items for one category and type, asking
 * ContentApi.loadBlueseaList for pages of 20. Further pages load as the user scrolls, through an
 * EndlessScrollListener. newInstance stores the cate and type ids in the arguments.
 * onActivityCreated reads them and loads page 1 after 500 ms. onResume and onPause attach and
 * detach the scroll listener. onDestroyView unbinds the views, which is why the reply callbacks
 * check views for null. A failing page number is remembered so the retry button asks for that page
 * again. A re-auth error re-authenticates and then repeats the same page.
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
import butterknife.Unbinder;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.BlueseaStoryListAdapter;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.ContentInfo;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoryListFragment extends BaseFragment {

    public static final String TAG = "StoryListFragment";
    public static final String ARG_CATE_ID = "StoryListFragment:CateId";
    public static final String ARG_TYPE_ID = "StoryListFragment:TypeId";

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
     * Starts false and is set true only in onSuccess, after a page with items has been appended.
     * The delayed start in onActivityCreated skips loading page 1 once it is true.
     */
    private boolean loading = false;

    private ArrayList<ContentInfo> items = new ArrayList<>();

    private BlueseaStoryListAdapter adapter;

    private MainActivity activity;

    /**
     * The page whose request last failed. The retry button reloads this page instead of always
     * page 1.
     */
    private int failedPage = 1;

    private Unbinder unbinder;

    /**
     * Stays "-1" when the arguments lack the key or cannot be read. The same value is then sent as
     * cate_id.
     */
    private String cateId = "-1";

    private String typeId = "-1";

    public static boolean isVisibleToUser;

    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View v) {
        loadPage(failedPage);
    }

    public StoryListFragment() {
    }

    public static StoryListFragment newInstance(String cateId, String typeId) {
        Bundle args = new Bundle();
        args.putString(ARG_CATE_ID, cateId);
        args.putString(ARG_TYPE_ID, typeId);
        StoryListFragment fragment = new StoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each page number the endless listener asks for goes straight to loadPage. This listener is
     * added and removed with the resume and pause lifecycle.
     */
    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page) {
            loadPage(page);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_movie_grid, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        setupRecyclerView(mRecylerView);
        return rootView;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        final int spanCount;
        // Three columns per row, against the two used for the watch history grid.
        spanCount = 3;
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
        adapter = new BlueseaStoryListAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (MainActivity) getActivity();

        // With no arguments, getArguments() returns null, the getString call throws, and the catch
        // sets both ids to "-1".
        try {
            Bundle arg = getArguments();
            cateId = arg.getString(ARG_CATE_ID, "-1");
            typeId = arg.getString(ARG_TYPE_ID, "-1");
        } catch (Exception ex) {
            cateId = "-1";
            typeId = "-1";
        }
        // Loads page 1 after 500 ms unless a page with items has already arrived. The progress bar
        // is null-checked because the view may be unbound before the delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loading) {
                    loadPage(1);
                } else if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        }, 500);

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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets every bound view field to null. Replies that arrive later see the nulls and skip
        // their view updates.
        unbinder.unbind();
    }

    private void loadPage(final int page) {
        // loadPage can run from a reply or a re-auth callback after the view has been destroyed,
        // so the layout may already be null.
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
        }

        HashMap<String, String> params = new HashMap();
        params.put("num", "20");
        params.put("page", "" + page);
        // type_id and cate_id are sent exactly as read from the arguments, so a missing argument
        // sends "-1".
        params.put("type_id", typeId);
        params.put("cate_id", cateId);

        ContentApi.loadBlueseaList(params, new ResultCallback<ApiResponse2<List<ContentInfo>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<ContentInfo>> response) {
                int result = response.getResult();
                if (result == 0) {
                    if (response.getData() != null) {
                        if (response.getData().size() > 0) {

                            // With num 20, a 20-item page adds 20 items and a 7-item page adds all
                            // 7.
                            int requestSize = Integer.parseInt("20");
                            if (response.getData().size() >= requestSize) {
                                items.addAll(response.getData().subList(0, requestSize));
                            } else {
                                items.addAll(response.getData());
                            }
                            adapter.notifyDataSetChanged();

                            // From here on, the delayed start in onActivityCreated no longer
                            // requests page 1.
                            loading = true;
                        }

                    }
                } else {

                    // Only when the config is neither ready nor refreshing. After a successful
                    // re-auth, the same page number is requested again.
                    if (AppApi.isReAuthErrorCode(result) && !AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                loadPage(page);
                            }
                        });
                    } else if (!AppApi.isReAuthErrorCode(result)) {
                        // Other failure codes record the page for the retry button, show the
                        // server message or the common error text, and return before the shared
                        // tail. A re-auth code that skips re-auth still reaches the tail.
                        failedPage = page;
                        if (mErrorLayout != null) {
                            // unbind nulls both views together, so the mErrorLayout check also
                            // covers mProgressBar.
                            mProgressBar.setVisibility(View.GONE);
                            if (response.getMessage() != null && !response.getMessage().isEmpty()) {
                                mErrorTextview.setText(response.getMessage());
                            } else {
                                mErrorTextview.setText(R.string.error_message_common);
                            }
                            mErrorLayout.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                }

                // A null view means the view was destroyed while the request was out, so there is
                // nothing to update.
                if (mProgressBar == null) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.GONE);

                if (items == null || items.isEmpty()) {
                    mNoDataTextView.setVisibility(View.VISIBLE);
                } else {
                    mNoDataTextView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                // Recorded before the view check, so a retry from a re-created view still asks for
                // this page.
                failedPage = page;
                if (mProgressBar == null) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                mErrorTextview.setText(errorMessage.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
