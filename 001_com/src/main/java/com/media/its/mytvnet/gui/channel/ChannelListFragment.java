/*
 * Each instance reads its category id from its arguments and copies the matching entries of
 * ChannelFragment.allChannels into its own channels list, which backs the grid adapter. Retry,
 * pull-to-refresh and view creation all run loadChannels, which filters again and does not make a
 * request. A tap calls fetchChannelPlay for that channel. The result code decides whether the
 * player opens, re-authentication runs and the tap is retried, or a login, upgrade, registration,
 * payment or info dialog is shown. The isLoading flag lets only one play request run at a time.
 */
package com.media.its.mytvnet.gui.channel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.ChannelTabGridViewAdapter;
import com.media.its.mytvnet.api.ApiCalls;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.vina_promotion.VinaPromoFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ChannelInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * One tab page. It shows one category's channels from ChannelFragment.allChannels in a grid and opens
 * a channel on tap.
 */
public class ChannelListFragment extends BaseFragment {
    public static final String TAG = "ChannelListFragment";

    @BindView(R.id.grid_view)
    GridView mGridView;

    @BindView(R.id.no_data_text_view)
    TextView mNoDataTextView;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.fragment_main_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;

    @BindView(R.id.retry_button)
    Button mRetryButton;

    /**
     * The grid adapter wraps this list object, so loadChannels changes it in place and notifies
     * the adapter, and a grid position is an index here.
     */
    private ArrayList<ChannelInfo> channels = new ArrayList<>();
    /**
     * "0" means this tab shows every channel unsorted; it is also the default when no argument is
     * given.
     */
    private String cateId = "0";
    private String pendingKeyword = "";
    private String pendingSort = "";
    private ChannelTabGridViewAdapter gridAdapter;
    // protect multi-click
    public Boolean isLoading = false;

    /**
     * The id is stored under "cate_id", which onCreateView reads back before filtering.
     */
    public static ChannelListFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("cate_id", id);

        ChannelListFragment fragment = new ChannelListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_channel_list,
                container, false);
        ButterKnife.bind(this, view);

        // The arguments are read before setupViews because the first loadChannels filters by
        // cateId.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            cateId = bundle.getString("cate_id", "0");
        }

        setupViews();

        return view;
    }

    private void setupViews() {
        // Assign the item click for listener ones..
        gridAdapter = new ChannelTabGridViewAdapter(getActivity(), channels);
        mGridView.setAdapter(gridAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is passed on as an index into channels, the list the grid shows.
                openChannel(position);
            }
        });

        // Retry button
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only filters the shared list again; it makes no request.
                loadChannels();
            }
        });

        // Setup pull-to-refresh
        mSwipeRefreshLayout.setDistanceToTriggerSync((int)(0.2 * MainApp.scrHeight)); //  screen height * 0.2
        // The pull distance set above is a fifth of MainApp.scrHeight, for example 384 px on a
        // 1920 px screen.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh only re-filters the shared allChannels. It does not call the API.
                loadChannels();
            }
        });

        // This does nothing until ChannelFragment has filled allChannels.
        loadChannels();
    }

    /**
     * Starts a play request for the tapped channel and routes the response by result code; the
     * position must stay valid in channels until the callback runs, because the callback reads the
     * same entry again.
     */
    public void openChannel(final int position) {
        // A tap while a request is pending is ignored; both callbacks reset the flag, so retries
        // scheduled from the callback pass this check.
        if (!isLoading) {
            isLoading = true;
        } else {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("channel_id", "" + this.channels.get(position).getChannelId());
        params.put("action", "live");

        ApiCalls.fetchChannelPlay(new ResultCallback<ApiResponse2<ChannelInfo>>() {
            @Override
            public void onSuccess(final ApiResponse2<ChannelInfo> apiResponse) {
                isLoading = false;

                // Result 0 opens the channel only when play is 1; result 0 with any other play
                // value falls through to the generic info dialog at the end.
                if (apiResponse.getResult() == 0 && apiResponse.getData().getPlay() == 1) {
                    //* Check if there is a KPLUS channel
                    if (apiResponse.getData().isKplus()) {
                        // The KPLUS branch hands the response to ApiCalls.openChannelSchedule and
                        // needs the activity to be a BasePlayerActivity.
                        ApiCalls.openChannelSchedule((BasePlayerActivity)getActivity(), apiResponse.getData());
                    } else {
                        // The schedule fragment gets the tapped channel's id, name and thumbnail,
                        // and routePlayer gets the play data from the response.
                        ChannelScheduleTabFragment fragment = ChannelScheduleTabFragment.newInstance();
                        Bundle args = new Bundle();
                        args.putString("channelId", "" + channels.get(position).getChannelId());
                        args.putString("castName", channels.get(position).getChannelName());
                        args.putString("castImageThumbnailUrl", channels.get(position).getThumbnailSmartphone());
                        fragment.setArguments(args);
                        ((MainActivity) getActivity()).
                                routePlayer(fragment, "ChannelSchedule",
                                        true, "" + apiResponse.getData().getChannelId(),
                                        apiResponse.getData().getMfCode(),
                                        apiResponse.getData().getTstvPlay(),
                                        apiResponse.getData().getType(), "", apiResponse.getData().isKplus(),
                                        apiResponse.getData().isVtvcab());
                    }
                } else if (apiResponse.getResult() == 614) {
                    // Result 614 shows the upgrade popup with the server message.
                    PopupDialogs.showUpgratePopup(getActivity(), apiResponse.getMessage(), -1, -1);
                } else if (AppApi.isReAuthErrorCode(apiResponse.getResult())) {
                    // Need to re-authen again!
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        // The same tap is retried after re-authentication succeeds; if a refresh
                        // is already running or the config is ready, it is retried after 500 ms
                        // instead.
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                openChannel(position);
                            }
                        });
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openChannel(position);
                            }
                        }, 500);
                    }
                } else if (apiResponse.getResult() == 503) { // require login error code
                    // Result 503 means login is required; a null message becomes "" before the
                    // dialog is shown.
                    String msg = "";
                    if (apiResponse.getMessage() != null) {
                        msg = apiResponse.getMessage();
                    }
                    // A user who is not logged in gets a dialog that opens the account screen; a
                    // logged-in user gets the upgrade popup instead.
                    if (!AppConfig.getInstance().isLoggedIn()) {
                        PopupDialogs.showRequiredLoginDialog(getActivity(), msg,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MainActivity mainActivity = (MainActivity) getActivity();
                                        mainActivity.openAccountScreen();
                                    }
                                });
                    } else {
                        PopupDialogs.showUpgratePopup(getActivity(), apiResponse.getMessage(), -1, -1);
                    }
                } else if (apiResponse.getResult() == -99) {
                    PopupDialogs.showForeignIpDialog(getActivity(), apiResponse.getMessage());
                } else if (apiResponse.getResult() == 713) {
                    // Result 713 offers two actions: send an SMS to the number in getMobileSyntax
                    // with getRegisterSyntax as the body, or open VinaPromoFragment.
                    PopupDialogs.showVinaRegistDialog(getActivity(), apiResponse.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + apiResponse.getData().getMobileSyntax()));
                            sendIntent.putExtra("sms_body", apiResponse.getData().getRegisterSyntax());
                            getActivity().startActivity(sendIntent);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseActivity activity = (BaseActivity) getActivity();
                            activity.changeFragment(VinaPromoFragment.newInstance(), "VinaPromoFragment");
                        }
                    });
                } else if (apiResponse.getResult() == 716 && apiResponse.getData().getPackageInfo() != null) {
                    // Results 716 and 800 are handled here only when the response carries package
                    // or payment info; without it they reach the generic dialog.
                    PopupDialogs.showUpgratePackageDialog(getActivity(), apiResponse.getMessage(), apiResponse.getData().getPackageInfo());
                } else if (apiResponse.getResult() == 800 && apiResponse.getData().getPaymentInfo() != null) { // popup QNet
                    PopupDialogs.showQnetUpgrateDialog(getActivity(), apiResponse.getMessage(), apiResponse.getData().getPaymentInfo());
                } else {
                    // Fallback for any other response: a non-cancelable info dialog with the
                    // server message, which its close button dismisses.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setIcon(R.drawable.ico_warning);
                    builder.setTitle(getActivity().getString(R.string.dialog_title_info));
                    builder.setMessage(apiResponse.getMessage());

                    builder.setPositiveButton(getActivity().getString(R.string.action_close),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    builder.setCancelable(false);
                    AlertDialog ad = builder.create();
                    ad.show();
                }
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                // The flag is reset on failure too, so the user can tap again after the error
                // dialog.
                isLoading = false;

                PopupDialogs.showErrorDialog(getActivity(), errorMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        }, params);
    }

    /**
     * Does nothing while allChannels is empty, so the spinner stays visible and a pull-refresh
     * indicator keeps spinning until a later call finds data.
     */
    private void loadChannels() {
        if (ChannelFragment.allChannels.size() > 0) {
            // Load them up
            channels.clear();
            if (cateId.equals("0")) { // Get all channel
                channels.addAll(ChannelFragment.allChannels);
            } else {
                for (int i = 0; i < ChannelFragment.allChannels.size(); i++) {
                    // getListId is a comma-separated list of category ids, and getSortOrderCate is
                    // parallel to it: entry j is the channel's order in category j. For example,
                    // listId "3,7", sortOrderCate "12,4" and cateId "7" give j = 1 and a sort
                    // index of 4.
                    String[] cateIds = ChannelFragment.allChannels.get(i).getListId().split(",");
                    for (int j = 0; j < cateIds.length; j++) {
                        if (cateIds[j].equals(this.cateId)) {
                            ChannelInfo channelInfo = ChannelFragment.allChannels.get(i);
                            // Set orders
                            if (channelInfo.getSortOrderCate() != null) {
                                // getSortOrderCate must have at least as many numeric entries as
                                // getListId, because the same index j is used for both.
                                channelInfo.setSortIndex(Integer.valueOf(channelInfo.getSortOrderCate().split(",")[j]));
                            }
                            // The sort index is written on the shared ChannelInfo in allChannels, so
                            // it holds the order for the category filtered last.
                            channels.add(ChannelFragment.allChannels.get(i));
                        }
                    }
                }
                // Sorts with ChannelInfo's natural ordering, which is based on the index set
                // above; only category tabs are sorted.
                Collections.sort(channels);
            }

            // The adapter wraps channels, so notifying it redraws the grid with the new contents.
            gridAdapter.notifyDataSetChanged();

            mProgressBar.setVisibility(View.GONE);

            // Stop refresh indicator
            if (mSwipeRefreshLayout.isRefreshing()) {
                // Ends the pull-to-refresh animation once the list has been filtered again.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }
}
