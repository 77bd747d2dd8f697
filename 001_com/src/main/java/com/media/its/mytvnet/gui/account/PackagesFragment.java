/*
 * Shows the catalogue of product packages in a pull-to-refresh list, optionally limited to
 * packages the user has registered. Views are bound in onCreateView, which calls setupViews to
 * configure the list and the swipe gesture and to start the first loadPackages. loadPackages
 * fetches the featured list and, on result code 0, rebuilds the shared packages list from the main
 * and plugin lists, then shows either the list or the no-data text. Re-auth error codes start a
 * re-authentication that calls loadPackages again. The retry button and the swipe gesture both
 * reuse loadPackages.
 */
package com.media.its.mytvnet.gui.account;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.adapter.PackageRecyclerViewAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ProductCatalog;
import com.media.its.mytvnet.model.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class PackagesFragment extends BaseFragment 
{
    public static final String TAG = PackagesFragment.class.getSimpleName();

    // Views
    @BindView(R.id.fragment_main_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycle_view) RecyclerView mRecycleView;
    @BindView(R.id.progressBar) ProgressBar mProgressBar;

    @BindView(R.id.no_data_text_view) TextView mNoDataTextView;
    @BindView(R.id.error_layout) LinearLayout mErrorLayout;
    @BindView(R.id.error_textview) TextView mErrorTextview;

    @BindView(R.id.package_tips)
    TextView mpackage_tips;
    // Context
    private MainActivity activity;

    private RecyclerView.LayoutManager layoutManager;
    private PackageRecyclerViewAdapter adapter;

    // data
    private List<ProductItem> packages;
    /**
     * When true, only items whose registered value is 1 are listed; it is set from the "isOwned"
     * argument in onActivityCreated.
     */
    private Boolean isOwned = false;

    public PackagesFragment() {
        // Created once and refilled in place by every load, so each adapter built from it reads
        // the same list object.
        packages = new ArrayList<>();
    }

    /**
     * The flag travels in the arguments bundle so it survives fragment recreation;
     * onActivityCreated reads it back with false as the default.
     */
    public static PackagesFragment newInstance(Boolean isOwned)
    {
        Bundle arguments = new Bundle();
        arguments.putBoolean("isOwned", isOwned);
        PackagesFragment instance = new PackagesFragment();
        instance.setArguments(arguments);

        return instance;
    }

    @OnClick(R.id.retry_button)
    public void onRetryButtonClicked(final View view) {
        loadPackages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_packages, container, false);
        ButterKnife.bind(this, view);

        // Without this, onCreateOptionsMenu would not be called and the menu would not be emptied.
        setHasOptionsMenu(true);

        setupViews();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        activity = (MainActivity) getActivity();
        // Casts without a check, so a host that is not a MainActivity fails here with
        // ClassCastException.
        activity.setBackNavigation(true);

        Bundle arguments = getArguments();
        if (arguments != null) {
            isOwned = arguments.getBoolean("isOwned", false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already added to the menu, so this screen shows no options.
        menu.clear();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (getActivity() instanceof MainActivity)
        {
            ((MainActivity)getActivity()).setTitle(getString(R.string.fm_packages_title));
        }
    }

    private void setupViews()
    {
        mRecycleView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(layoutManager);
        // The pull distance needed to refresh is a fifth of the screen height, truncated to an
        // int; a scrHeight of 1920 gives 384 pixels.
        mSwipeRefreshLayout.setDistanceToTriggerSync((int) (MainApp.scrHeight * 0.2));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                loadPackages();
            }
        });

        // The tip string is parsed as HTML so its markup renders as styled text.
        mpackage_tips.setText(Html.fromHtml(getString(R.string.package_tips)));
        loadPackages();
    }

    public void loadPackages()
    {
        AppApi.requestFeaturedList(new ResultCallback<ApiResponse2<ProductCatalog>>()
        {
            @Override
            public void onSuccess(ApiResponse2<ProductCatalog> response)
            {
                mProgressBar.setVisibility(View.GONE);
                // Result 0 is success. A re-auth code goes to re-authentication, and any other
                // code changes only the progress bar and the refresh indicator.
                if (response.getResult() == 0) 
                {
                    // Cleared before refilling so repeated loads from refresh or retry do not
                    // duplicate items.
                    packages.clear();
                    // In owned mode, main-list items come before plugin-list items, and each is
                    // kept only when registered == 1; main items registered 1, 0, 1 plus a plugin
                    // item registered 1 give three entries.
                    if (isOwned) {
                        //add owned packages into lists. (only owned packages)
                        if (!response.getData().getMainList().isEmpty()){
                            for (int i = 0; i< response.getData().getMainList().size(); i++){
                                if (response.getData().getMainList().get(i).getRegistered() == 1)
                                    packages.add(response.getData().getMainList().get(i));
                            }
                        }
                        if (!response.getData().getPluginList().isEmpty()){
                            for (int i = 0; i< response.getData().getPluginList().size(); i++){
                                if (response.getData().getPluginList().get(i).getRegistered() == 1)
                                    packages.add(response.getData().getPluginList().get(i));
                            }
                        }

                    }else {
                        //add all packages into list
                        if (!response.getData().getMainList().isEmpty())
                            packages.addAll(response.getData().getMainList());
                        if (!response.getData().getPluginList().isEmpty())
                            packages.addAll(response.getData().getPluginList());
                    }



                    mErrorLayout.setVisibility(View.GONE);
                    // An empty result only notifies the existing adapter, if there is one, so it
                    // redraws the now-empty shared list. A non-empty result builds a new adapter
                    // over the same list.
                    if (packages.isEmpty()) {
                        mNoDataTextView.setVisibility(View.VISIBLE);
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                    else {
                        mNoDataTextView.setVisibility(View.GONE);
                        adapter = new PackageRecyclerViewAdapter(getActivity(), packages);
                        mRecycleView.setAdapter(adapter);
                    }
                }
                else if (AppApi.isReAuthErrorCode(response.getResult()))
                {
                    // Re-authentication starts only when the config is neither ready nor already
                    // refreshing. Otherwise this response ends without a retry.
                    if (!AppConfig.getInstance().getReady() &&  !AppConfig.getInstance().getRefreshing() )
                    {
                        // Re-authenticate the user, then retry the request
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener()
                        {
                            @Override
                            public void onReAuthenSuccess() {
                                loadPackages();
                            }
                        });
                    }
                }

                // Reached on every onSuccess outcome, so the swipe spinner always stops.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(ErrorMessage error)
            {
                mProgressBar.setVisibility(View.GONE);
                // Shows the failure text; the retry button then calls loadPackages again.
                mErrorTextview.setText(error.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
