/*
 * Shows the cloud-game home as a vertical list with one row per game category, filled in two
 * stages. loadHomeData fetches the category list, then loadCategories starts loadCategoryGames,
 * which requests one category's games at a time and appends a row as each answer arrives.
 * homeItems, categories and scrollStates are shared by the network callbacks and the adapter. Each
 * new adapter wraps the same homeItems list, so appends can be announced with notifyItemInserted.
 * Pull-to-refresh is disabled while a load runs and enabled again when the chain ends or the home
 * request fails. Retry and back-to-top clicks are handled in onClick.
 */
package com.media.its.mytvnet.gui.ocg_cloud_game;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.media.its.mytvnet.adapter.OcgHomeRecycleAdapter;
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

public class OcgHomeFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = OcgHomeFragment.class.getSimpleName();

    /**
     * Each row is appended in category order. A skipped category adds no row, so a row's position
     * can be lower than its category's index.
     */
    private List<ApiResponse3> homeItems = new ArrayList<>();
    /**
     * Category list from the last successful home response. It is replaced by that response's list
     * rather than filled, may hold null when the response had no data, and is read by index in
     * loadCategoryGames.
     */
    private List<GameCategory> categories = new ArrayList<>();

    /**
     * Kept so the back-to-top button can jump straight to row 0.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Passed to every adapter this fragment creates; the refresh listener swaps in an empty array
     * so the next adapter starts with no saved entries.
     */
    private SparseArray<Parcelable> scrollStates = new SparseArray<>();
    /**
     * Recreated on refresh and on each successful home load, always over homeItems;
     * loadCategoryGames notifies whichever instance is current when its answer arrives.
     */
    private OcgHomeRecycleAdapter adapter;
    /**
     * Set in onActivityCreated and used by the category callbacks for strings and
     * re-authentication.
     */
    private MainActivity mainActivity;

    /**
     * These views are assigned by ButterKnife.bind in onCreateView and set to null by the
     * binding's unbind.
     */
    @BindView(R.id.recycle_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.fragment_main_swipe_refresh_layout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.error_layout)
    protected LinearLayout mErrorLayout;
    @BindView(R.id.error_textview)
    protected TextView mErrorTV;
    @BindView(R.id.progressBar)
    protected ProgressBar mProgressBar;
    @BindView(R.id.retry_button)
    protected Button mRetryButton;

    @BindView(R.id.fabBackTop)
    protected FloatingActionButton fabBackTop;

    /**
     * The arguments Bundle is empty; nothing in this class reads it.
     */
    public static OcgHomeFragment newInstance() {
        Bundle args = new Bundle();
        OcgHomeFragment fragment = new OcgHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container attaches the returned view itself.
        View viewsRoot = inflater.inflate(R.layout.fragment_clould_game_home, container, false);
        ButterKnife.bind(this, viewsRoot);

        // Setup and the first load run for every new view.
        initViews();
        return viewsRoot;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a MainActivity, or this cast throws ClassCastException.
        mainActivity = (MainActivity) getActivity();
        mainActivity.setBackNavigation(false);
        // Runs after onCreateView, so mRecyclerView is already bound when the listener is added.
        initScrollListener();
    }

    private void initViews() {

        mRecyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // Keeps up to 20 off-screen rows built, so scrolling back over category rows does not
        // rebind them.
        mRecyclerView.setItemViewCacheSize(20);

        mRetryButton.setOnClickListener(this);

        // The pull must travel 40% of MainApp.scrHeight before a refresh fires; with a value of
        // 2000 that is (int) 800.0 = 800.
        mSwipeRefreshLayout.setDistanceToTriggerSync((int) (MainApp.scrHeight * 0.4));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This adapter is not attached to the RecyclerView here; loadHomeData attaches a
                // new one once the category list arrives.
                scrollStates = new SparseArray<>();
                adapter = new OcgHomeRecycleAdapter(getActivity(), homeItems, scrollStates);
                loadHomeData();
            }
        });

        LogUtil.logInfo("DATA HOME", homeItems.toString());

        // When the fragment instance outlives its view, homeItems still holds the earlier rows, so
        // a new view shows them again without a request; only an empty list triggers a fetch.
        if (!homeItems.isEmpty()) {
            mProgressBar.setVisibility(View.GONE);

            adapter = new OcgHomeRecycleAdapter(getActivity(), homeItems, scrollStates);
            mRecyclerView.setAdapter(adapter);
        } else {
            loadHomeData();
        }

        fabBackTop.setOnClickListener(this);
    }

    public void loadHomeData() {
        mProgressBar.setVisibility(View.VISIBLE);
        // Disabling the pull keeps a second refresh from starting while this load and its category
        // chain run.
        mSwipeRefreshLayout.setEnabled(false);
        mErrorLayout.setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        params.put("cp", "1");

        ConnectedApi.fetchCloudGameHome(params, new ResultCallback<ApiResponse2<List<GameCategory>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<GameCategory>> res) {
                // 0 means success. Re-auth codes load the home again, -99 opens a dialog instead
                // of the inline error, and any other code shows the server message.
                if (res.getResult() == 0) { // 0: success
                    // homeItems is emptied before any row is appended, so a reload never stacks
                    // rows onto the old ones.
                    homeItems.clear();
                    categories.clear();
                    categories = res.getData();

                    // Null and empty category lists both show the error layout with whatever text
                    // mErrorTV already holds, and the progress bar is hidden.
                    if (categories != null) {
                        if (!categories.isEmpty()) {
                            // Attaching a new adapter over the just-emptied homeItems lets each
                            // row that arrives later be announced with notifyItemInserted.
                            adapter = new OcgHomeRecycleAdapter(getActivity(), homeItems, scrollStates);
                            mRecyclerView.setAdapter(adapter);
                            mErrorLayout.setVisibility(View.GONE);

                            // add to homeItem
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
                } else if (AppApi.isReAuthErrorCode(res.getResult())) {
                    // Re-authentication starts only when config is not ready and no refresh is
                    // running. Otherwise the home loads again after 500 ms. The home is a tab without
                    // a tag of its own, so it loads itself again rather than through reLoadFragment.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing())
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                loadHomeData();
                            }
                        });
                    else
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadHomeData();
                            }
                        }, 500);
                } else {
                    mProgressBar.setVisibility(View.GONE);

                    // In the -99 case only the dialog appears: the error layout stays hidden and
                    // pulling stays disabled.
                    if (res.getResult() == -99) {
                        PopupDialogs.showForeignIpDialog(getActivity(), res.getMessage());
                    } else {
                        mErrorTV.setText(res.getMessage());
                        mErrorLayout.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                }
            }

            @Override
            public void onError(ErrorMessage msg) {
                // A failed request shows its message inline and re-enables the pull so the user
                // can try again.
                mProgressBar.setVisibility(View.GONE);
                mErrorTV.setText(msg.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setEnabled(true);
            }
        });
    }

    /**
     * curPage is only logged; the chain always starts at index 0, with the category count taken
     * once here.
     */
    public void loadCategories(int curPage) {
        LogUtil.logInfo("CURRENT_PAGE", curPage + "");
        int totalCategories = categories.size();
        // Start get games list
        if (categories.size() > 0) {
            loadCategoryGames(0, totalCategories);
        } else {
            // Reached only when categories is empty, and finishes the same way the chain does.
            mProgressBar.setVisibility(View.GONE);
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    // Loads the games of each category in turn, starting at start
    public void loadCategoryGames(final int start, final int totalCategories) {
        // The index is checked against both the count taken when the chain started and the list's
        // current size, so the chain stops rather than reading past the end if categories has
        // since shrunk.
        if (start < totalCategories && start < categories.size()) {
            HashMap<String, String> params = new HashMap<>();
            // Only the first page of each category is requested.
            params.put("id", String.valueOf(categories.get(start).getId()));
            params.put("cp", "1");
            params.put("page", "1");

            // The next request is sent only from this callback, so the requests run one after
            // another and rows are appended in category order.
            ConnectedApi.fetchListByPath(categories.get(start).getUrlGetGame(), params,
                    new ResultCallback<ApiResponse2<List<CategoryItem2>>>() {

                        @Override
                        public void onSuccess(ApiResponse2<List<CategoryItem2>> res) {
                            if (res.getResult() == 0) {
                                // Copies the category's fields into a row and attaches the fetched
                                // games.
                                ApiResponse3<List<CategoryItem2>> categoryItem = new ApiResponse3<>();
                                categoryItem.setId(categories.get(start).getId());
                                categoryItem.setName(categories.get(start).getName());
                                categoryItem.setNameEn(categories.get(start).getNameEn());
                                categoryItem.setSortOrder(categories.get(start).getSortOrder());
                                categoryItem.setStatus(categories.get(start).getStatus());
                                categoryItem.setUrlGetGame(categories.get(start).getUrlGetGame());
                                categoryItem.setTypeId(categories.get(start).getTypeId());
                                categoryItem.setData(res.getData());

                                // An empty game list still gets a row, carrying a no-data message
                                // for the adapter.
                                if (res.getData().isEmpty()) {
                                    categoryItem.setMessage(mainActivity.getString(R.string.home_cate_no_data));
                                }

                                try {
                                    // The row goes at the current end; with two rows already shown
                                    // it is inserted and announced at position 2.
                                    int position = homeItems.size();
                                    homeItems.add(position, categoryItem);
                                    LogUtil.logInfo("HOME DATA", new Gson().toJson(homeItems));
                                    adapter.notifyItemInserted(position);
                                } catch (Exception e) {
                                }

                                // The chain advances only after this category's row has been
                                // handled.
                                loadCategoryGames(start + 1, totalCategories);

                            } else if (AppApi.isReAuthErrorCode(res.getResult())) {
                                // Re-authentication codes retry the same index instead of moving
                                // on.
                                if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                                    AppApi.reAuthenticate(false, mainActivity, new ReAuthListener() {
                                        @Override
                                        public void onReAuthenSuccess() {
                                            loadCategoryGames(start, totalCategories);
                                        }
                                    });
                                } else {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadCategoryGames(start, totalCategories);
                                        }
                                    }, 500);
                                }
                            } else {
                                // Other result codes skip the category entirely: no row and no
                                // message.
                                loadCategoryGames(start + 1, totalCategories);
                            }
                        }

                        @Override
                        public void onError(ErrorMessage msg) {
                            // A network failure still adds a row with no games and a failure
                            // message, unlike the result-code skip above.
                            ApiResponse3<List<CategoryItem2>> categoryItem = new ApiResponse3<>();
                            categoryItem.setId(categories.get(start).getId());
                            categoryItem.setName(categories.get(start).getName());
                            categoryItem.setNameEn(categories.get(start).getNameEn());
                            categoryItem.setSortOrder(categories.get(start).getSortOrder());
                            categoryItem.setStatus(categories.get(start).getStatus());
                            categoryItem.setUrlGetGame(categories.get(start).getUrlGetGame());
                            categoryItem.setTypeId(categories.get(start).getTypeId());
                            categoryItem.setData(new ArrayList<CategoryItem2>());
                            categoryItem.setMessage(mainActivity.getString(R.string.home_cate_api_data_fail));

                            int position = homeItems.size();
                            homeItems.add(position, categoryItem);
                            adapter.notifyItemInserted(position);

                            // The progress bar is hidden on the first failure, even while later
                            // categories are still loading. Pulling stays off until the chain ends.
                            mProgressBar.setVisibility(View.GONE);

                            // The chain continues after a failure, so one bad category does not
                            // stop the rest.
                            loadCategoryGames(start + 1, totalCategories);
                        }
                    });
        } else {
            // Reached when the index passes the end; with three categories this happens at start =
            // 3. The refresh spinner is stopped and pulling is enabled again.
            mProgressBar.setVisibility(View.GONE);
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    private void initScrollListener() {
        // Both branches show the button, so any scroll brings it back.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {  // scrolling down
                    fabBackTop.show();
                } else {
                    fabBackTop.show();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.retry_button:
                loadHomeData();
                break;

            case R.id.fabBackTop:
                // Jumps to the first row at offset 0 at once, without smooth scrolling.
                layoutManager.scrollToPositionWithOffset(0, 0);
                break;

            default:
                break;
        }
    }
}
