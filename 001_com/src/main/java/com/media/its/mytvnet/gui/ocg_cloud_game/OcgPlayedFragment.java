/*
 * Shows recently played cloud games in a three-column grid. onCreateView inflates the layout and
 * attaches an adapter over the games list. Data loads only when loadDelayed is called: after 300
 * ms it calls loadGames for page 1 if the static isVisibleToUser is true and loading is false.
 * loadGames refills games in place, refreshes the adapter, and shows the no-data text when the
 * list comes back empty.
 */
package com.media.its.mytvnet.gui.ocg_cloud_game;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ConnectedApi;
import com.media.its.mytvnet.adapter.OcgPlayedGameAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.CategoryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An implementation of Fragment that shows a set of items organized as a Grid view. Show the latest games that user has played
 */
public class OcgPlayedFragment extends BaseFragment {
    /**
     * Read in loadDelayed; it is static, so one value is shared by every instance.
     */
    public static boolean isVisibleToUser = false;
    @BindView(R.id.recyclerview) RecyclerView mRecylerView;
    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    @BindView(R.id.no_data_text_view) TextView mNoDataTextView;

    private boolean loading = false;

    /**
     * The adapter holds this same list object, so loadGames clears and refills it in place rather
     * than replacing it.
     */
    private List<CategoryItem> games = new ArrayList<>();
    private OcgPlayedGameAdapter adapter;

    public static final String TAG = OcgPlayedFragment.class.getSimpleName();

    public OcgPlayedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewsRoot = inflater.inflate(R.layout.fragment_played_game, container, false);
        ButterKnife.bind(this, viewsRoot);

        // Set the adapter
        setupRecyclerView(mRecylerView);

        return viewsRoot;
    }

    public static OcgPlayedFragment newInstance() {
        Bundle args = new Bundle();
        OcgPlayedFragment fragment = new OcgPlayedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * In the other branch the progress bar is set INVISIBLE, so it keeps its layout space, whereas
     * loadGames sets it GONE.
     */
    public void loadDelayed() {
        // then load lazy data
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isVisibleToUser && !loading) {
                    loadGames(1);
                } else {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }

            }
        }, 300);
    }

    private void setupRecyclerView(@NonNull RecyclerView recyclerView) {
        // Three columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new OcgPlayedGameAdapter(getActivity(),
                games);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Only page 1 is requested by this class, so earlier results are simply replaced.
     */
    private void loadGames(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("num", String.valueOf(10));
        params.put("cp", "1");

        ConnectedApi.fetchWatchedCloudGames(params, new ResultCallback<ApiResponse2<List<CategoryItem>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<CategoryItem>> res) {
                // The list is cleared before the new data is added, so the result replaces the old
                // list rather than extending it.
                games.clear();
                games.addAll(res.getData());
                // The adapter exists once onCreateView has run, so the usual path is a full
                // refresh of the visible grid.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new OcgPlayedGameAdapter(getActivity(), games);
                }

                if (games == null || games.isEmpty()) {
                    mNoDataTextView.setVisibility(View.VISIBLE);
                } else {
                    mNoDataTextView.setVisibility(View.GONE);
                }
                mProgressBar.setVisibility(View.GONE);

            }

            @Override
            public void onError(ErrorMessage msg) {
                // On failure the current games and the no-data text are left as they were; only
                // the progress bar is hidden.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }
}
