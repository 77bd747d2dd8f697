/*
 * Shows favourite games in a three-column grid. onCreateView inflates the layout, binds its views
 * and attaches a GameFavoriteAdapter backed by favoriteList.
 */
package com.media.its.mytvnet.gui.ocg_cloud_game;

import android.os.Bundle;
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

public class OcgFavoriteFragment extends BaseFragment {
    public static final String TAG = OcgFavoriteFragment.class.getSimpleName();
    @BindView(R.id.recyclerview)
    RecyclerView mRecylerView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    /**
     * Static, so one value is shared by every instance of this fragment.
     */
    public static boolean isVisibleToUser;

    private boolean hasLoaded = false;
    /**
     * Handed to the adapter when the grid is set up.
     */
    private ArrayList<CategoryItem2> favoriteList = new ArrayList<>();
    private GameFavoriteAdapter favoriteAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_played_game, container, false);
        ButterKnife.bind(this, view);

        setupList(mRecylerView);

        return view;
    }

    private void setupList(RecyclerView recyclerView) {
        // The grid has three columns, and it takes its context from the RecyclerView itself.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        // getActivity is non-null here because onCreateView runs only while the fragment is
        // attached.
        favoriteAdapter = new GameFavoriteAdapter(getActivity(), favoriteList);
        recyclerView.setAdapter(favoriteAdapter);
    }
}
