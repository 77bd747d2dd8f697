/*
 * Shows promotion items in a RecyclerView whose adapter holds promoList by reference, so every
 * load refills that same list and then notifies the adapter. Views are bound in onCreateView and
 * set up in onActivityCreated. The first setup fetches only when the list is empty, and the retry
 * button and pull-to-refresh both call loadPromos. Replies route on the result code: 0 replaces
 * the list, and a re-auth code may reauthenticate and then reload the fragment through
 * MainActivity by TAG. -99 opens the foreign IP dialog, and any other code fills the error panel.
 */
package com.media.its.mytvnet.gui.vina_promotion;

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
import com.media.its.mytvnet.api.CategoryApi;
import com.media.its.mytvnet.adapter.VinaPromoRecycleAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.GenreItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists promotions from CategoryApi.fetchVinaPromotions, with pull-to-refresh, a retry button and an
 * error panel that shows server or network messages.
 */
public class VinaPromoFragment extends BaseFragment {

    /**
     * MainActivity.reLoadFragment receives this key after a successful re-authentication.
     */
    public static final String TAG = "VinaPromoFragment";
    /**
     * VinaPromoFragment_ViewBinding assigns these views during ButterKnife.bind and sets them back
     * to null on unbind.
     */
    @BindView(R.id.recycle_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_main_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;
    @BindView(R.id.error_textview)
    TextView mErrorTV;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.retry_button)
    Button mRetryButton;
    @BindView(R.id.package_tips)
    TextView _TV_package_tips;

    private MainActivity mainActivity;
    /**
     * The adapter shares this list, and this class changes it only in place with clear and addAll,
     * so the adapter keeps seeing current data.
     */
    private List<GenreItem> promoList = new ArrayList<>();
    private VinaPromoRecycleAdapter adapter;


    public static VinaPromoFragment newInstance() {
        Bundle args = new Bundle();

        VinaPromoFragment fragment = new VinaPromoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vina_promo, container, false);
        // Binding must happen here, before onActivityCreated, because setupViews uses the bound
        // views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes a MainActivity host; any other activity throws ClassCastException here.
        mainActivity = (MainActivity) getActivity();
        mainActivity.setBackNavigation(true);
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).setTitle(getString(R.string.fm_vina_promo_title));
    }

    private void setupViews() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemViewCacheSize(20);
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPromos();
            }
        });
        // A pull must travel 40% of the screen height to trigger a refresh; with MainApp.scrHeight
        // at 1920 that distance is 768.
        mSwipeRefreshLayout.setDistanceToTriggerSync((int) (MainApp.scrHeight * 0.4));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPromos();
            }
        });
        LogUtil.logInfo("DATA HOME", promoList.toString());
        // The list is an instance field, so it can still hold items when the view is recreated for
        // the same fragment. In that case the items are shown without a new request, and the
        // spinner is hidden.
        if (promoList.isEmpty()) {
            adapter = new VinaPromoRecycleAdapter(getActivity(), promoList);
            mRecyclerView.setAdapter(adapter);
            loadPromos();
        } else {
            mProgressBar.setVisibility(View.GONE);
            adapter = new VinaPromoRecycleAdapter(getActivity(), promoList);
            mRecyclerView.setAdapter(adapter);
        }
        // Html.fromHtml renders the markup inside the string resource as styled text.
        _TV_package_tips.setText(Html.fromHtml(getActivity().getString(R.string.vina_promo_list_tips)));
    }


    /**
     * Pull-to-refresh is turned off while a request runs. Every reply or error turns it back on and
     * stops the refreshing indicator.
     */
    public void loadPromos() {
        mProgressBar.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setEnabled(false);
        mErrorLayout.setVisibility(View.GONE);
        // No query parameters are sent.
        HashMap<String, String> queries = new HashMap<>();
        CategoryApi.fetchVinaPromotions(queries, new ResultCallback<ApiResponse2<List<GenreItem>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<GenreItem>> response) {
                if (response.getResult() == 0) {
                    // Clearing first makes a refresh replace the items instead of appending to
                    // them.
                    promoList.clear();
                    promoList.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Re-authentication starts only when the config is neither ready nor already
                    // refreshing. Otherwise this reply changes nothing beyond resetting the
                    // controls below.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                // Asks MainActivity to reload the fragment registered under TAG.
                                mainActivity.reLoadFragment(VinaPromoFragment.TAG);
                            }
                        });
                    }
                } else if (response.getResult() == -99) {
                    PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
                } else {
                    mErrorTV.setText(response.getMessage());
                    mErrorLayout.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setEnabled(true);
                }
                // Runs after every branch above, including re-auth and -99, so the spinner never
                // stays up and pull-to-refresh is usable again after a reply.
                mProgressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setEnabled(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                // The list keeps its previous items on error, so a failed refresh still shows the
                // old data under the error panel.
                mProgressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                mErrorTV.setText(errorMessage.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setEnabled(true);
            }
        });
    }
}
