/*
 * Shows a two-column grid of cloud games for one category, loading pages of nine items through
 * ConnectedApi.fetchCloudGameCategories. The category id, URL id and title come from the arguments
 * set by newInstance. onActivityCreated reads them, schedules a delayed first load and creates the
 * adapter over the games list. While attached, the endless scroll listener requests further pages,
 * and onResume schedules another first-page load; the loading flag lets only one of these delayed
 * loads run. Each successful page is appended to games, with page 1 clearing it first, and errors
 * show the retry layout.
 */
package com.media.its.mytvnet.gui.ocg_cloud_game;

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
import com.media.its.mytvnet.api.ConnectedApi;
import com.media.its.mytvnet.adapter.OcgGridAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.CategoryItem2;
import com.media.its.mytvnet.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OcgCateGameFragment extends BaseFragment {

    public static final String TAG = OcgCateGameFragment.class.getSimpleName();
    /**
     * Argument keys written by newInstance and read back in onActivityCreated.
     */
    public static final String ARG_CATE_ID = "GameByCateFragment:CateId";
    public static final String ARG_CATE_URL = "GameByCateFragment:UrlId";
    public static final String ARG_CATE_NAME = "GameByCateFragment:Name";

    @BindView(R.id.recyclerview)
    RecyclerView mRecylerView;
    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;
    @BindView(R.id.error_textview)
    TextView mErrorTextview;
    @BindView(R.id.retry_button)
    Button mRetryButton;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.no_data_text_view)
    TextView mNoDataTextView;
    @BindView(R.id.tvTitleGame)
    TextView tvTitleGame;

    /**
     * Becomes -2 when the arguments hold no id; onResume then schedules no load.
     */
    private int cateId;
    private String cateName;
    private String urlId;
    private OcgGridAdapter gridAdapter;
    private MainActivity mainActivity;

    // Set once a page load has been started.
    private boolean loading = false;
    /**
     * Added in onResume and removed in onPause. It is also removed once a page returns fewer than
     * nine items, so scrolling stops asking for pages after the last one until the next resume.
     */
    private RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page) {
            loadGames(page);
        }
    };

    /**
     * Passed to OcgGridAdapter in setupRecyclerView; loads change this list in place and then call
     * notifyDataSetChanged.
     */
    private List<CategoryItem2> games = new ArrayList<>();

    /**
     * @return A new instance of fragment OcgCateGameFragment.
     */
    public static OcgCateGameFragment newInstance(int cateId, String urlId, String cateName) {
        Bundle args = new Bundle();
        args.putInt(ARG_CATE_ID, cateId);
        args.putString(ARG_CATE_URL, urlId);
        args.putString(ARG_CATE_NAME, cateName);
        OcgCateGameFragment fragment = new OcgCateGameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public OcgCateGameFragment() {
        // Required empty public constructor
    }

    /**
     * Retry always starts over from page 1, and page 1 clears the list on success.
     */
    @OnClick(R.id.retry_button)
    public void onRetryBtnClick(View v) {
        loadGames(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_clip_grid, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        mainActivity.setBackNavigation(true);
        mainActivity.setTitle(getString(R.string.cloud_game_title));

        Bundle bundle = getArguments();

        if (bundle != null) {
            cateId = bundle.getInt(ARG_CATE_ID, -2);
            urlId = bundle.getString(ARG_CATE_URL, "");
            cateName = bundle.getString(ARG_CATE_NAME, getString(R.string.game_loft_title));
            tvTitleGame.setText(cateName);

            // The load runs 500 ms later, so setupRecyclerView below has already created
            // gridAdapter by the time the success callback notifies it.
            scheduleLoad();

            setupRecyclerView(mRecylerView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mRecylerView.addOnScrollListener(scrollListener);
        // On first display onResume follows onActivityCreated, so two delayed loads are pending.
        // Resetting loading here lets the first one load page 1; the second then finds loading
        // true and only hides the progress bar. On later resumes the reset allows a fresh reload
        // of page 1.
        if (cateId > -2) {
            loading = false;
            scheduleLoad();
        }
    }

    @Override
    public void onPause() {
        mRecylerView.removeOnScrollListener(scrollListener);
        super.onPause();
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        GridLayoutManager glm = new GridLayoutManager(recyclerView.getContext(), 2);
        recyclerView.setLayoutManager(glm);
        gridAdapter = new OcgGridAdapter(getActivity(), games);
        recyclerView.setAdapter(gridAdapter);
    }

    private void scheduleLoad() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loading) {
                    loadGames(1);
                }else{
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        }, 500);
    }

    /**
     * loading is set here and cleared only in onResume; the scroll path calls this method directly
     * without checking it.
     */
    private void loadGames(final int page) {
        loading = true;
        mErrorLayout.setVisibility(View.GONE);
        showLoading();

        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(cateId));
        params.put("page", String.valueOf(page));
        params.put("cp", "1");
        // num asks for nine items per page, matching take in the callback.
        params.put("num", "9");

        ConnectedApi.fetchCloudGameCategories(params, new ResultCallback<ApiResponse2<List<CategoryItem2>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<CategoryItem2>> response) {
                if (response.getResult() == 0) {
                    if (response.getData() != null) {
                        if (page == 1) {
                            games.clear();
                        }
                        // When at least nine items come back, only the first nine are kept and
                        // later pages may follow; fewer means this is the last page. Example: with
                        // 12 returned, 9 are added and scrolling continues; with 4, all 4 are
                        // added and the scroll listener is detached.
                        int take= Integer.parseInt("9");
                        if (response.getData().size() >= take) {
                            games.addAll(response.getData().subList(0, take));
                        } else {
                            games.addAll(response.getData());
                            mRecylerView.removeOnScrollListener(scrollListener);
                        }
                        gridAdapter.notifyDataSetChanged();
                    }
                }else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Re-authentication starts only when the app config is neither ready nor
                    // already refreshing, so repeated failures do not start a second one; on
                    // success it reloads from page 1.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                loadGames(1);
                            }
                        });
                    }
                }else{
                    // Any other non-zero result puts the server message into the no-data text,
                    // which the check below shows only if the list is empty.
                    mNoDataTextView.setText(response.getMessage());
                }
                mProgressBar.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.GONE);
                // Runs after every success branch, so the no-data text is visible exactly when the
                // list holds no games.
                if (games == null) {
                    mNoDataTextView.setVisibility(View.VISIBLE);
                } else {
                    if (games.isEmpty()) {
                        mNoDataTextView.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataTextView.setVisibility(View.GONE);
                    }
                }
                hideLoading();
            }

            @Override
            public void onError(ErrorMessage error) {
                // A failed request shows its message with the retry button and leaves the list and
                // the no-data text as they were.
                mErrorTextview.setText(error.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);
                hideLoading();
            }
        });

    }


    private void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    private void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }
}
