/*
 * Shows one category's games in a two-column grid. newInstance stores the category id, URL and
 * name in the fragment arguments. onActivityCreated reads them, sets the titles, posts the first
 * load of page 1 and attaches the adapter. Each loadPage call requests one page and adds its items
 * to the games list that the adapter displays. Later pages are requested by a scroll listener that
 * is attached only between onResume and onPause, and the retry button loads page 1 again.
 */
package com.media.its.mytvnet.gui.cloud_game;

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
import com.media.its.mytvnet.adapter.GameGridAdapter;
import com.media.its.mytvnet.api.ConnectedApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.CategoryItem2;
import com.media.its.mytvnet.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Grid of games for one category, loaded page by page through ConnectedApi.fetchCloudGameCategories. The
 * bottom navigation is hidden for as long as this fragment's view exists.
 */
public class GameByCateFragment extends BaseFragment {
    public static final String TAG = "GameByCateFragment";
    /**
     * Bundle keys written by newInstance and read back in onActivityCreated, which falls back to
     * defaults when a key is missing.
     */
    public static final String ARG_CATE_ID = "GameByCateFragment:CateId";
    public static final String ARG_CATE_NAME = "GameByCateFragment:Name";
    public static final String ARG_CATE_URL = "GameByCateFragment:UrlId";
    private MainActivity mActivity;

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

    @BindView(R.id.tvTitleGame)
    TextView tvTitleGame;

    private int cateId;
    private String urlId;
    private String cateName;
    private GameGridAdapter adapter;
    /**
     * This list is handed to GameGridAdapter in setupRecyclerView. loadPage changes it in place
     * and then calls notifyDataSetChanged so the grid redraws.
     */
    private List<CategoryItem2> games = new ArrayList<>();

    public static GameByCateFragment newInstance(int cateId, String cateUrl, String cateName) {
        Bundle args = new Bundle();
        args.putInt(ARG_CATE_ID, cateId);
        args.putString(ARG_CATE_URL, cateUrl);
        args.putString(ARG_CATE_NAME, cateName);
        GameByCateFragment fragment = new GameByCateFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View view) {
        // Reloading page 1 clears the list on success, so a retry starts from an empty grid and
        // adds no duplicates.
        loadPage(1);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_clip_grid, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        mActivity = (MainActivity) getActivity();
        mActivity.setBackNavigation(true);
        mActivity.setTitle(getString(R.string.game_loft_title));
        ((MainActivity) getActivity()).setBottomNavVisible(false);

        Bundle b = getArguments();
        if (b != null) {
            // A missing id becomes -2, and that value is sent unchanged as the "id" request
            // parameter.
            cateId = b.getInt(ARG_CATE_ID, -2);
            urlId = b.getString(ARG_CATE_URL, "");
            cateName = b.getString(ARG_CATE_NAME, getString(R.string.game_loft_title));
            tvTitleGame.setText(cateName);
            // The first load is posted before setupRecyclerView runs. The Runnable only runs later
            // on the main thread, so adapter is already assigned when the callback calls
            // notifyDataSetChanged. With null arguments, neither the load nor the adapter setup
            // happens.
            scheduleFirstLoad();
            setupRecyclerView(mRecylerView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added here and removed in onPause, so no page load starts while the
        // fragment is paused.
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

        ((MainActivity) getActivity()).setBottomNavVisible(true);
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // Two columns per row.
        GridLayoutManager gridLayoutMgr = new GridLayoutManager(recyclerView.getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutMgr);
        adapter = new GameGridAdapter(getActivity(), games);
        recyclerView.setAdapter(adapter);
    }

    private void scheduleFirstLoad() {
        // The Handler is bound to the main thread's looper, so run() executes on the UI thread
        // after 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPage(1);
            }
        }, 500);
    }

    /**
     * The page number is 1-based. The error layout is hidden before each request. A failed first
     * page shows the error layout; on a later page's error only the progress bar is hidden, so the
     * loaded games stay on screen.
     */
    private void loadPage(int page) {
        mErrorLayout.setVisibility(View.GONE);
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(cateId));
        params.put("page", String.valueOf(page));
        params.put("cp", "2");
        // This value must match numberOfClip below, because the page-full check compares the
        // response size with 9.
        params.put("num", "9");
        ConnectedApi.fetchCloudGameCategories(params, new ResultCallback<ApiResponse2<List<CategoryItem2>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<CategoryItem2>> data) {
                if (data.getData() != null) {
                    if (page == 1) {   // first page
                        // Page 1 replaces the list instead of appending to it, so a first load or
                        // a retry never stacks onto earlier results.
                        games.clear();
                    }
                    int numberOfClip = Integer.parseInt("9");
                    // the page contains full number of items
                    if (data.getData().size() >= numberOfClip) {
                        // Example: a 12-item response adds only the first 9. A response of exactly
                        // 9 adds all 9 and keeps the listener, so the next page can still load.
                        games.addAll(data.getData().subList(0, numberOfClip));
                        // else, the page contains just few items, then remove loading listener
                    } else {
                        games.addAll(data.getData());
                        // Example: a 4-item response adds all 4 and removes the listener, so
                        // scrolling to the end requests no further pages.
                        mRecylerView.removeOnScrollListener(scrollListener);
                    }

                }
                // This also runs when getData() is null; the grid is left unchanged but the
                // progress bar is still hidden.
                adapter.notifyDataSetChanged();
                hideProgress();
            }

            @Override
            public void onError(ErrorMessage error) {
                hideProgress();
                if (page == 1) {
                    mErrorTextview.setText(error.getMessage());
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * onLoadMore receives a page number from EndlessScrollListener and passes it straight to
     * loadPage.
     */
    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page) {
            loadPage(page);
        }
    };

    private void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    private void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }
}
