/*
 * Shows a vertical list of cloud-game category rows, fetched in two stages. loadHomeData requests
 * the category list, then loadCategoryRange requests each category's games one at a time and
 * appends one row per category to categoryRows, which feeds the adapter. While loading, the
 * progress bar is shown and swipe-to-refresh is disabled; reaching the end of the chain hides the
 * spinner and re-enables refresh. Re-authentication error codes go through AppApi.reAuthenticate,
 * followed by a fragment reload or a retry of the same category. The rows and their scroll states
 * live in fields, so a recreated view can reuse rows that were already loaded.
 */
package com.media.its.mytvnet.gui.cloud_game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ConnectedApi;
import com.media.its.mytvnet.adapter.CloudGameHomeRecycleAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.ApiResponse3;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.CategoryItem2;
import com.media.its.mytvnet.model.GameCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudGameHomeFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "CloudGameHomeFragment";

    @BindView(R.id.recycle_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.fabBackTop)
    protected FloatingActionButton fabBackTop;
    @BindView(R.id.fragment_main_swipe_refresh_layout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set in onActivityCreated; read by the re-auth reload and when building row messages.
     */
    private MainActivity mainActivity;
    private LinearLayoutManager layoutManager;

    /**
     * Rows shown on screen, one per category, in category order; the adapter is built from this
     * list and notified after each append.
     */
    private List<ApiResponse3> categoryRows = new ArrayList<>();
    /**
     * Category list from the latest successful home request; loadCategoryRange reads it by index
     * to build each row and its game request.
     */
    private List<GameCategory> categories = new ArrayList<>();
    private CloudGameHomeRecycleAdapter adapter;

    @BindView(R.id.error_layout)
    protected LinearLayout mErrorLayout;
    @BindView(R.id.error_textview)
    protected TextView mErrorTV;
    @BindView(R.id.progressBar)
    protected ProgressBar mProgressBar;
    @BindView(R.id.retry_button)
    protected Button mRetryButton;

    /**
     * Per-row scroll states handed to each adapter; onRefresh swaps in a new empty array rather
     * than clearing this one.
     */
    private SparseArray<Parcelable> scrollStates = new SparseArray<>();

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static CloudGameHomeFragment newInstance() {
        Bundle args = new Bundle();
        CloudGameHomeFragment fragment = new CloudGameHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_clould_game_home, container, false);

        ButterKnife.bind(this, rootView);
        // setupViews, including the first load and the listeners it attaches, runs for every
        // new view.
        setupViews();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mainActivity is set only here, after onCreateView has already started setupViews; the
        // load callbacks that read it depend on it being set by the time they run.
        mainActivity = (MainActivity) getActivity();
        mainActivity.setBackNavigation(false);
        // A new scroll listener is added on each onActivityCreated call.
        setupScrollListener();
    }

    private void setupScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Both branches call show(), so a scroll in either direction reveals the
                // back-to-top button.
                if (dy > 0) {
                    fabBackTop.show();
                } else {
                    fabBackTop.show();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Configures the list, the retry and back-to-top clicks and pull-to-refresh, then either
     * fetches data or redisplays rows kept from an earlier view.
     */
    private void setupViews() {
        mRecyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemViewCacheSize(20);
        mRetryButton.setOnClickListener(this);

        // The pull distance that triggers a refresh is 40% of screen height; for example, with
        // scrHeight 2000 the user must drag (int)(0.4 * 2000) = 800 px.
        mSwipeRefreshLayout.setDistanceToTriggerSync((int) (0.4 * MainApp.scrHeight));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                scrollStates = new SparseArray<>();
                adapter = new CloudGameHomeRecycleAdapter(getActivity(), categoryRows, scrollStates);
                loadHomeData();

            }
        });


        LogUtil.logInfo("DATA HOME", categoryRows.toString());
        // Non-empty rows mean this fragment instance already loaded data for an earlier view, so
        // they are shown at once with a new adapter instead of being fetched again.
        if (categoryRows.isEmpty()) {
            loadHomeData();

        } else {
            mProgressBar.setVisibility(View.GONE);
            adapter = new CloudGameHomeRecycleAdapter(getActivity(), categoryRows, scrollStates);
            mRecyclerView.setAdapter(adapter);
        }


        fabBackTop.setOnClickListener(this);
    }

    /**
     * Hides the error layout and disables refresh, then requests the category list with cp=2.
     * Result 0 with a non-empty list attaches a fresh adapter and starts loading the rows; a null
     * or empty list shows the error layout. Re-auth codes either start reAuthenticate or show the
     * message. Result -99 opens showForeignIpDialog. Any other result, and a network error, shows
     * the message with refresh enabled again.
     */
    public void loadHomeData() {
        mProgressBar.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setEnabled(false);
        mErrorLayout.setVisibility(View.GONE);

        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("cp", "2");

        ConnectedApi.fetchCloudGameHome(requestParams, new ResultCallback<ApiResponse2<List<GameCategory>>>() {
            @Override
            public void onSuccess(final ApiResponse2<List<GameCategory>> apiCategories) {
                if (apiCategories.getResult() == 0) {
                    // Rows are cleared before the new categories are read, so a refresh replaces
                    // the old rows instead of appending to them.
                    categoryRows.clear();
                    categories.clear();
                    categories = apiCategories.getData();
                    if (categories != null) {
                        if (!categories.isEmpty()) {
                            adapter = new CloudGameHomeRecycleAdapter(getActivity(), categoryRows, scrollStates);
                            mRecyclerView.setAdapter(adapter);
                            mErrorLayout.setVisibility(View.GONE);
                            // Row loading starts only after the new adapter is attached, so each
                            // notifyItemInserted goes to the adapter that is on screen.
                            loadCategories(1);
                        } else {
                            mProgressBar.setVisibility(View.GONE);
                            mErrorLayout.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.setEnabled(true);
                        }

                    } else {
                        mProgressBar.setVisibility(View.GONE);
                        mErrorLayout.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                } else if (AppApi.isReAuthErrorCode(apiCategories.getResult())) {
                    // Re-authentication starts only when config is not ready and no refresh is
                    // running. On success MainActivity reloads this whole fragment. In the other
                    // case the error layout is shown and refresh is re-enabled.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                mainActivity.reLoadFragment(TAG);
                            }
                        });
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                        mErrorTV.setText(apiCategories.getMessage());
                        mErrorLayout.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                } else {
                    mProgressBar.setVisibility(View.GONE);

                    // On -99 a dialog replaces the error layout, and refresh is not re-enabled on
                    // this path.
                    if (apiCategories.getResult() == -99) {
                        PopupDialogs.showForeignIpDialog(getActivity(), apiCategories.getMessage());
                    } else {
                        mErrorTV.setText(apiCategories.getMessage());
                        mErrorLayout.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                }
            }


            @Override
            public void onError(final ErrorMessage error) {
                mProgressBar.setVisibility(View.GONE);
                mErrorTV.setText(error.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setEnabled(true);
            }
        });
    }

    /**
     * currentPage is only logged. A non-empty category list loads the whole range [0, size); an
     * empty one ends the load at once by hiding the spinner and restoring refresh.
     */
    public void loadCategories(final int currentPage) {

        LogUtil.logInfo("CURRENT_PAGE", "" + currentPage);
        int size = categories.size();

        if (categories.size() > 0) {
            loadCategoryRange(0, size);
        } else {
            mProgressBar.setVisibility(View.GONE);
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            mSwipeRefreshLayout.setEnabled(true);
        }
    }


    /**
     * Sequential loader. It requests category `start`, appends its row to the list, then calls
     * itself with start + 1 from the callback. Requests never overlap, so rows follow category
     * order. For example, with 3 categories the calls are (0,3), (1,3), (2,3), and then (3,3)
     * finishes.
     */
    public void loadCategoryRange(final int start, final int end) {

        // Checking categories.size() as well as end stops the chain if categories now holds fewer
        // items than end, so get(start) below stays in range.
        if ((start < end) && (start < categories.size())) {
            HashMap<String, String> requestParams = new HashMap<>();

            // Each game request carries the category id, cp=2 and page 1, and is sent to that
            // category's own getUrlGetGame path.
            requestParams.put("id", String.valueOf(categories.get(start).getId()));
            requestParams.put("cp", "2");
            requestParams.put("page", "1");

            String url = categories.get(start).getUrlGetGame();
            LogUtil.logInfo("LIST URL", url);

            ConnectedApi.fetchListByPath(url, requestParams, new ResultCallback<ApiResponse2<List<CategoryItem2>>>() {
                @Override
                public void onSuccess(final ApiResponse2<List<CategoryItem2>> response) {
                    if (response.getResult() == 0) {

                        // The row copies the category's fields and attaches the fetched games; an
                        // empty game list also gets the home_cate_no_data string as its message.
                        final ApiResponse3 category = new ApiResponse3();
                        category.setId(categories.get(start).getId());
                        category.setName(categories.get(start).getName());
                        category.setNameEn(categories.get(start).getNameEn());
                        category.setSortOrder(categories.get(start).getSortOrder());
                        category.setStatus(categories.get(start).getStatus());
                        category.setUrlGetGame(categories.get(start).getUrlGetGame());
                        category.setTypeId(categories.get(start).getTypeId());
                        category.setData(response.getData());
                        if (response.getData().isEmpty()) {
                            category.setMessage(mainActivity.getString(R.string.home_cate_no_data));
                        }

                        // Exceptions from the append or the adapter notification are swallowed, so
                        // the chain still moves on to the next category.
                        try {
                            int position = categoryRows.size();
                            categoryRows.add(position, category);
                            LogUtil.logInfo("HOME DATA", new Gson().toJson(categoryRows));
                            adapter.notifyItemInserted(position);
                        } catch (Exception e) {

                        }
                        // The next category is requested only after this one has been appended,
                        // which keeps row order equal to category order.
                        loadCategoryRange(start + 1, end);


                    } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                        // If re-auth can start, the same index is retried after it succeeds.
                        // Otherwise, when config is ready or a refresh is running, the same index
                        // is retried after 500 ms, and this repeats as long as the re-auth code
                        // keeps coming back.
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            AppApi.reAuthenticate(false, mainActivity, new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    loadCategoryRange(start, end);
                                }
                            });
                        } else {
                            //Wait for our authentication to complete and try again
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadCategoryRange(start, end);
                                }
                            }, 500);
                        }
                    } else { //Counldn't load category, just try the next one
                        loadCategoryRange(start + 1, end);
                    }
                }


                @Override
                public void onError(final ErrorMessage error) {
                    //Counldn't load category, just try the next one

                    final ApiResponse3 category = new ApiResponse3();
                    // On a network failure a placeholder row is inserted, with an empty list and
                    // the failure message, so the category still appears. The spinner is hidden
                    // before the chain continues; refresh is re-enabled when the chain ends.
                    category.setId(categories.get(start).getId());
                    category.setName(categories.get(start).getName());
                    category.setNameEn(categories.get(start).getNameEn());
                    category.setSortOrder(categories.get(start).getSortOrder());
                    category.setStatus(categories.get(start).getStatus());
                    category.setUrlGetGame(categories.get(start).getUrlGetGame());
                    category.setId(categories.get(start).getId());
                    category.setData(new ArrayList<CategoryItem2>());
                    category.setMessage(mainActivity.getString(R.string.home_cate_api_data_fail));
                    int position = categoryRows.size();
                    categoryRows.add(position, category);

                    adapter.notifyItemInserted(position);
                    mProgressBar.setVisibility(View.GONE);

                    loadCategoryRange(start + 1, end);

                }
            });
        } else { // reach the end of categories
            // Shared end of the chain, reached when start reaches end or passes the current
            // category count. It stops the refresh spinner and re-enables pull-to-refresh.
            mProgressBar.setVisibility(View.GONE);
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            mSwipeRefreshLayout.setEnabled(true);

        }
    }

    /**
     * One handler for both the back-to-top button and the retry button, chosen by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabBackTop:
                // Position 0 with offset 0 puts the first row's top at the top of the list.
                layoutManager.scrollToPositionWithOffset(0, 0);
                break;
            case R.id.retry_button:
                // Retry restarts from the category list, not from the category that failed.
                loadHomeData();
                break;
        }
    }


}
