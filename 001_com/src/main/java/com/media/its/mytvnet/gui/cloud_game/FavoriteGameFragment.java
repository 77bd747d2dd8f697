/*
 * Shows favourite games in a three-column grid backed by gameList, which is set up when the view
 * is created. Loading is deferred: loadWhenVisible waits 300 ms, then loads page 1 only if the
 * static isVisibleToUser flag is set and isLoaded is false. In any other case it hides the
 * progress bar.
 */
package com.media.its.mytvnet.gui.cloud_game;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.GameFavoriteAdapter;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.CategoryItem2;

import java.util.ArrayList;

public class FavoriteGameFragment extends BaseFragment {
    public static final String TAG = "FavoriteGameFragment";
    @BindView(R.id.recyclerview)
    RecyclerView mRecylerView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    private boolean isLoaded = false;
    private GameFavoriteAdapter adapter;
    /**
     * Static, so the value is shared by every instance of this fragment. It is read, not set, in
     * this class.
     */
    public static boolean isVisibleToUser;
    private ArrayList<CategoryItem2> gameList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_played_game, container, false);
        ButterKnife.bind(this, view);

        // init recycler view
        setupRecycler(mRecylerView);

        return view;
    }

    public static FavoriteGameFragment newInstance() {
        Bundle args = new Bundle();
        FavoriteGameFragment fragment = new FavoriteGameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void loadWhenVisible() {
        // load only while the fragment is visible and nothing was loaded yet
        Handler handler = new Handler();
        // The 300 ms delay lets the visibility flag settle before it is checked.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisibleToUser && !isLoaded) {
                    loadPage(1);
                } else {
                    // The catch swallows any exception from touching the bar after the delay, for
                    // example when the bar field is null because no view was bound.
                    try {
                        mProgressBar.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {

                    }
                }
            }
        }, 300);
    }

    private void setupRecycler(RecyclerView recyclerView) {
        // Uses three columns. The adapter shares gameList, so items added to that list later are
        // shown in the grid.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        adapter = new GameFavoriteAdapter(getActivity(), gameList);
        recyclerView.setAdapter(adapter);
    }

    private void loadPage(int page) {
    }

}
