/*
 * Shows a pull-to-refresh vertical list of hot items fetched through ContentApi3.fetchHotProducts,
 * with a progress bar, an error panel with a retry button and an HTML tips line. onCreateView
 * binds the views, then onActivityCreated caches the MainActivity and calls setupViews, which
 * wires both retry and swipe to loadData and fetches only while the item list is still empty.
 * loadData replaces the contents of the shared items list in place and notifies the adapter. A
 * re-auth error code starts AppApi.reAuthenticate and, on success, asks MainActivity to reload
 * this fragment by TAG instead of fetching again here.
 */
package com.media.its.mytvnet.gui.hot;

import android.os.Bundle;
import android.text.Html;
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

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi3;
import com.media.its.mytvnet.adapter.HotRecycleAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.HotItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotFragment extends BaseFragment {
    /**
     * Besides logging, TAG is the key passed to activity.reLoadFragment after a successful
     * re-authentication.
     */
    public static final String TAG = "HotFragment";

    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.fragment_main_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;

    @BindView(R.id.error_textview)
    TextView mErrorTV;

    @BindView(R.id.retry_button)
    Button mRetryButton;

    @BindView(R.id.package_tips)
    TextView _TV_package_tips;

    private MainActivity activity;
    /**
     * The adapter holds this same list object, so it must be changed in place with clear and
     * addAll, never reassigned. It lives as long as the fragment instance, so a recreated view can
     * reuse the items already fetched.
     */
    private List<HotItem> items = new ArrayList<>();
    private HotRecycleAdapter adapter;


    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static HotFragment newInstance() {

        Bundle args = new Bundle();

        HotFragment fragment = new HotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_hot,container,false);
        // The @BindView fields stay null until this bind runs, so setupViews, which uses them,
        // must only run after onCreateView.
        ButterKnife.bind(this,view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the host is any other activity. The stored
        // reference is also used later in the re-auth callback.
        activity = (MainActivity) getActivity();
        activity.setBackNavigation(true);
        setupViews();

    }

    @Override
    public void onResume() {
        super.onResume();
        // This instanceof check guards the cast here, unlike the unchecked cast in
        // onActivityCreated.
        if(getActivity() instanceof  MainActivity){
            // refresh title on resume
            MainActivity.isBackToHot = false;
            ((MainActivity)getActivity()).setTitle(getString(R.string.fm_vina_promo_title));

        }
    }

    private void setupViews(){
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemViewCacheSize(20);

        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        // The pull needed to trigger a refresh is 40% of MainApp.scrHeight, for example 0.4 × 2000
        // px = 800 px.
        mSwipeRefreshLayout.setDistanceToTriggerSync((int)(MainApp.scrHeight * 0.4));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        LogUtil.logInfo("DATA HOME", items.toString());

        // An empty list means either first creation or a previous fetch that returned nothing, so
        // a request is made. A non-empty list was kept from an earlier view, so it is shown again
        // with no request and the progress bar is hidden.
        if(items.isEmpty()){
            adapter = new HotRecycleAdapter(getActivity(),items);
            mRecyclerView.setAdapter(adapter);
            loadData();
        }else{
            mProgressBar.setVisibility(View.GONE);
            adapter = new HotRecycleAdapter(getActivity(),items);
            mRecyclerView.setAdapter(adapter);
        }

        // Html.fromHtml renders the markup held in the string resource instead of showing it as
        // literal text.
        _TV_package_tips.setText(Html.fromHtml(getActivity().getString(R.string.vina_promo_list_tips)));
    }

    /**
     * Sends an empty parameter map. The progress bar shows and the error panel hides before the
     * request, and each callback branch below decides what becomes visible afterwards.
     */
    private void loadData(){
        mProgressBar.setVisibility(View.VISIBLE);
        // Swipe refresh is off while a request is in flight. The success and error paths below
        // turn it back on.
        mSwipeRefreshLayout.setEnabled(false);
        mErrorLayout.setVisibility(View.GONE);

        HashMap<String,String> paramMap = new HashMap<>();

        ContentApi3.fetchHotProducts(paramMap, new ResultCallback<ApiResponse2<List<HotItem>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<HotItem>> hotResponse) {
                int errorCode = hotResponse.getResult();
                // Result 0 is success: the list contents are swapped for the new data and the
                // adapter redraws from the same list.
                if (errorCode == 0) {
                    items.clear();
                    items.addAll(hotResponse.getData());
                    adapter.notifyDataSetChanged();
                    mSwipeRefreshLayout.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);

                }else if(AppApi.isReAuthErrorCode(hotResponse.getResult())){
                    // Re-authentication starts only when AppConfig reports neither ready nor
                    // already refreshing. In any other state the server message is shown as an
                    // ordinary error.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                // After re-authentication MainActivity rebuilds the fragment
                                // registered under TAG rather than calling loadData on this
                                // instance.
                                activity.reLoadFragment(HotFragment.TAG);
                            }
                        });
                    } else {
                        mErrorTV.setText(hotResponse.getMessage());
                        mErrorLayout.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setEnabled(true);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }else{
                    // Result -99 opens PopupDialogs.showForeignIpDialog with the server message
                    // instead of filling the error panel.
                    if ((errorCode == -99)) {
                        PopupDialogs.showForeignIpDialog(getActivity(), hotResponse.getMessage());
                    } else {
                        mErrorTV.setText(hotResponse.getMessage());
                        mErrorLayout.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setEnabled(true);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
                // This runs after every branch of onSuccess, so the progress bar hides whatever
                // the result code.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                // Request-level failure: the message from ErrorMessage goes into the error panel,
                // and retry or swipe can start another loadData.
                mProgressBar.setVisibility(View.GONE);
                mErrorTV.setText(errorMessage.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setEnabled(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
