/*
 * Lists the games the user has played, replacing the whole list on each load. The adapter is
 * attached when the view is created, so loads only have to refresh it. loadIfVisible checks the
 * shared static visibility flag after a short delay and then either requests page 1 or hides the
 * progress bar. A successful load shows the no-data text when the result is empty and hides it
 * otherwise; a failed load only hides the progress bar.
 */
package com.media.its.mytvnet.gui.cloud_game;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.PlayedGameAdapter;
import com.media.its.mytvnet.api.ConnectedApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.CategoryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Three-column grid of played games from ConnectedApi.fetchWatchedCloudGames. Loading starts only when
 * loadIfVisible is called.
 */
public class PlayedGameFragment extends BaseFragment {
    public static final String TAG = "PlayedGameFragment";

    @BindView(R.id.recyclerview)
    RecyclerView mRecylerView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.no_data_text_view)
    TextView mNoDataTextView;

    /**
     * Static, so every instance shares one value. It is read in loadIfVisible and never set in
     * this class.
     */
    public static boolean isVisibleToUser = false;

    private PlayedGameAdapter adapter;
    private boolean isLoading = false;

    /**
     * Passed to PlayedGameAdapter; onSuccess replaces its contents in place.
     */
    private List<CategoryItem> games = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_played_game, container, false);
        ButterKnife.bind(this, rootView);
        // The adapter is attached before any load, so onSuccess normally takes the
        // notifyDataSetChanged path.
        setupRecyclerView(mRecylerView);
        return rootView;
    }

    public static PlayedGameFragment newInstance() {
        Bundle args = new Bundle();
        PlayedGameFragment fragment = new PlayedGameFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public void loadIfVisible() {
        // The Handler binds to the calling thread's looper, and the Runnable touches views, so
        // loadIfVisible must be called from the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisibleToUser && !isLoading) {
                    loadPage(1);
                } else {
                    // INVISIBLE keeps the bar's space in the layout, unlike the GONE set after a
                    // load.
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        }, 300);
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        GridLayoutManager gridLayoutMgr = new GridLayoutManager(recyclerView.getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutMgr);
        adapter = new PlayedGameAdapter(getActivity(), games);
        recyclerView.setAdapter(adapter);
    }

    private void loadPage(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // loadIfVisible is the only caller, so every request asks for page 1 with num 10.
        params.put("num", String.valueOf(10));
        params.put("cp", "2");
        ConnectedApi.fetchWatchedCloudGames(params, new ResultCallback<ApiResponse2<List<CategoryItem>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<CategoryItem>> data) {
                // Clearing before addAll makes each load replace the list, so repeated loads do
                // not duplicate items.
                games.clear();
                games.addAll(data.getData());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new PlayedGameAdapter(getActivity(), games);
                }
                if (games == null || games.isEmpty()) {
                    mNoDataTextView.setVisibility(View.VISIBLE);
                } else {
                    mNoDataTextView.setVisibility(View.GONE);
                }
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(ErrorMessage error) {
                // On failure the list and the no-data text keep their previous state.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }
}
