/*
 * Shows a one-column grid of channels fetched from the server and turns a tap on a row into a play
 * request. onCreateView binds the views, reads cate_id and calls setupViews, which wires the grid,
 * the retry button and pull-to-refresh, then loads once. loadChannels refills one shared channels
 * list in place so the adapter built over it shows the new rows. playChannel is guarded by busy,
 * sends the tapped channel's id, and routes each response code to a player screen, a
 * re-authentication retry or one of several dialogs.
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
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ApiCalls;
import com.media.its.mytvnet.adapter.ChannelTabGridViewAdapter;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.player.PlayerFragment;
import com.media.its.mytvnet.gui.vina_promotion.VinaPromoFragment;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelSideFragment extends BaseFragment {
    public static final String TAG = "ChannelSideFragment";
    private ChannelTabGridViewAdapter adapter;
    /**
     * True from the moment a play request is sent until one of that request's two callbacks runs;
     * taps arriving in between are dropped.
     */
    public Boolean busy = false;
    /**
     * Keeps "0" unless a cate_id argument is present.
     */
    private String categoryId = "0";
    /**
     * One list object for the fragment's lifetime: the adapter is given it, loadChannels clears
     * and refills it, and playChannel indexes it by grid position, so replacing the object would
     * leave the adapter showing a stale list.
     */
    private ArrayList<ChannelInfo> channels = new ArrayList<>();
    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;
    @BindView(R.id.error_textview)
    TextView mErrorTextview;
    @BindView(R.id.grid_view)
    GridView mGridView;
    @BindView(R.id.no_data_text_view)
    TextView mNoDataTextView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.retry_button)
    Button mRetryButton;
    @BindView(R.id.fragment_main_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Starts empty and is handed to routePlayer unchanged; nothing in this class assigns it after
     * the constructor.
     */
    private String sourceTag;
    private String title;

    /**
     * The bundle is empty, so onCreateView finds arguments but no cate_id and categoryId stays
     * "0".
     */
    public static ChannelSideFragment newInstance() {
        Bundle bundle = new Bundle();
        ChannelSideFragment channelSideFragment = new ChannelSideFragment();
        channelSideFragment.setArguments(bundle);
        return channelSideFragment;
    }

    public ChannelSideFragment() {
        this.title = "";
        this.sourceTag = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_list, container, false);
        // Binding has to happen before setupViews, which dereferences the bound grid, retry button
        // and refresh layout.
        ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.categoryId = arguments.getString("cate_id", "0");
        }
        setupViews();
        return view;
    }

    private void setupViews() {
        // The adapter receives the channels list itself, which loadChannels later refills before
        // calling notifyDataSetChanged.
        this.adapter = new ChannelTabGridViewAdapter(getActivity(), this.channels);
        // With one column each channel is a full-width row, and the clicked position is passed
        // straight to playChannel as an index into channels.
        this.mGridView.setNumColumns(1);
        this.mGridView.setAdapter(this.adapter);
        this.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ChannelSideFragment.this.playChannel(position);
            }
        });
        this.mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChannelSideFragment.this.loadChannels();
            }
        });
        // The pull distance is a fifth of MainApp.scrHeight, truncated by the cast; for example a
        // scrHeight of 1920 gives 384 and 1001 gives 200.
        this.mSwipeRefreshLayout.setDistanceToTriggerSync((int) (MainApp.scrHeight * 0.2d));
        this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ChannelSideFragment.this.loadChannels();
            }
        });
        // Runs on every onCreateView, so a recreated view fetches the list again.
        loadChannels();
    }

    /**
     * position indexes into channels and is sent again on every retry. A tap is dropped, not queued,
     * while busy is true.
     */
    public void playChannel(final int position) {
        if (!this.busy.booleanValue()) {
            // Set before the request goes out so that a tap arriving before the response sees it.
            this.busy = true;
            HashMap<String, String> params = new HashMap<>();
            // position is resolved against the current channels list, both here and on each retry,
            // so after a reload the same index names whatever channel now sits there.
            params.put("channel_id", "" + this.channels.get(position).getChannelId());
            params.put("action", "live");
            // The anonymous callback captures position, which lets every retry path below reissue
            // the same request through playChannel.
            ApiCalls.fetchContentAndLogDuration(new ResultCallback<ApiResponse2<ChannelInfo>>() {
                @Override
                public void onSuccess(final ApiResponse2<ChannelInfo> response) {
                    // Cleared first so the playChannel(position) retries below are not ignored as a
                    // second tap.
                    ChannelSideFragment.this.busy = false;
                    // Only code 0 with play equal to 1 opens a player; code 0 with any other play
                    // value is tested against the later branches instead.
                    if (response.getCode() == 0 && response.getData().getPlay() == 1) {
                        // Kplus channels go straight to openChannelSchedule with the response
                        // data; the others get a ChannelScheduleTabFragment built from the tapped
                        // list entry.
                        if (response.getData().isKplus()) {
                            PlayerFragment.clickFromSide = true;
                            ApiCalls.openChannelSchedule((BasePlayerActivity) ChannelSideFragment.this.getActivity(), response.getData());
                        } else {
                            ChannelScheduleTabFragment fragment = ChannelScheduleTabFragment.newInstance();
                            Bundle bundle = new Bundle();
                            // Id, name and small thumbnail come from the list entry, not from the
                            // response.
                            bundle.putString("channelId", "" + ChannelSideFragment.this.channels.get(position).getChannelId());
                            bundle.putString("castName", ChannelSideFragment.this.channels.get(position).getChannelName());
                            bundle.putString("castImageThumbnailUrl", ChannelSideFragment.this.channels.get(position).getThumbnailSmartphone());
                            fragment.setArguments(bundle);
                            // The static flag is set on both routes just before navigating;
                            // routePlayer then receives the schedule fragment, the ChannelSchedule
                            // tag and the entry's id, mf code, tstv flag, type, sourceTag and
                            // kplus and vtvcab flags.
                            PlayerFragment.clickFromSide = true;
                            ((MainActivity) ChannelSideFragment.this.getActivity()).routePlayer(fragment, "ChannelSchedule", true,
                                    "" + ChannelSideFragment.this.channels.get(position).getChannelId(),
                                    ChannelSideFragment.this.channels.get(position).getMfCode(),
                                    ChannelSideFragment.this.channels.get(position).getTstvPlay(),
                                    ChannelSideFragment.this.channels.get(position).getType(), ChannelSideFragment.this.sourceTag,
                                    ChannelSideFragment.this.channels.get(position).isKplus(),
                                    ChannelSideFragment.this.channels.get(position).isVtvcab());
                        }
                    } else if (response.getCode() == 614) {
                        // Code 614 shows the upgrade popup with the server message, passing -1 for
                        // both trailing arguments.
                        PopupDialogs.showUpgratePopup(ChannelSideFragment.this.getActivity(), response.getMessage(), -1, -1);
                    } else if (AppApi.isAuthError(response.getCode())) {
                        // Re-authenticate and retry, or just retry shortly if a re-authentication is already running
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            // Re-authentication starts only when the config is neither ready nor
                            // already refreshing; its success requests the same position again.
                            AppApi.reAuthenticate(false, ChannelSideFragment.this.getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    ChannelSideFragment.this.playChannel(position);
                                }
                            });
                        } else {
                            // Otherwise a Handler on the current thread's looper retries after 500
                            // ms, and each repeat of the auth error schedules another such retry.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ChannelSideFragment.this.playChannel(position);
                                }
                            }, 500L);
                        }
                    } else if (response.getCode() == 503) {
                        // A null server message becomes an empty string before it reaches the
                        // dialog.
                        String message = response.getMessage() != null ? response.getMessage() : "";
                        // For code 503 a logged-out user is offered login, where OK opens the
                        // login screen and Cancel only closes; a logged-in user gets the upgrade
                        // popup instead.
                        if (!AppConfig.getInstance().isLoggedIn()) {
                            ((MainActivity) ChannelSideFragment.this.getActivity()).getInstanceAlertDialog(ChannelSideFragment.this.getActivity(),
                                    ChannelSideFragment.this.getActivity().getString(R.string.dialog_title_info), message,
                                    ChannelSideFragment.this.getActivity().getString(R.string.action_ok),
                                    ChannelSideFragment.this.getActivity().getString(R.string.action_cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            ((MainActivity) ChannelSideFragment.this.getActivity()).openLogin();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                        }
                                    }).show();
                        } else {
                            PopupDialogs.showUpgratePopup(ChannelSideFragment.this.getActivity(), response.getMessage(), -1, -1);
                        }
                    } else if (response.getCode() == -99) {
                        PopupDialogs.showForeignIpDialog(ChannelSideFragment.this.getActivity(), response.getMessage());
                    } else if (response.getCode() == 713) {
                        // First option subscribes by SMS, second opens the promotion screen
                        PopupDialogs.showVinaRegistDialog(ChannelSideFragment.this.getActivity(), response.getMessage(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Playback is paused only while the player is visible, but the
                                // draggable player is hidden whenever a player fragment exists, so
                                // the SMS app does not open over a running player.
                                if (((BasePlayerActivity) ChannelSideFragment.this.getActivity()).playerFragment != null) {
                                    if (((BasePlayerActivity) ChannelSideFragment.this.getActivity()).isPlayerVisible) {
                                        ((BasePlayerActivity) ChannelSideFragment.this.getActivity()).playerFragment.pausePlayback();
                                    }
                                    ((BasePlayerActivity) ChannelSideFragment.this.getActivity()).hideDraggableView();
                                }
                                // Posted so the SMS screen opens after the current click handling
                                // returns; the recipient is getMobileSyntax and the prefilled body
                                // is getRegisterSyntax.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + response.getData().getMobileSyntax()));
                                        intent.putExtra("sms_body", response.getData().getRegisterSyntax());
                                        ChannelSideFragment.this.getActivity().startActivity(intent);
                                    }
                                });
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same player handling as the SMS option, then the promotion
                                // fragment is swapped in on a later pass of the looper.
                                if (((BasePlayerActivity) ChannelSideFragment.this.getActivity()).playerFragment != null) {
                                    if (((BasePlayerActivity) ChannelSideFragment.this.getActivity()).isPlayerVisible) {
                                        ((BasePlayerActivity) ChannelSideFragment.this.getActivity()).playerFragment.pausePlayback();
                                    }
                                    ((BasePlayerActivity) ChannelSideFragment.this.getActivity()).hideDraggableView();
                                }
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((BaseActivity) ChannelSideFragment.this.getActivity()).changeFragment(VinaPromoFragment.newInstance(), "VinaPromoFragment");
                                    }
                                });
                            }
                        });
                    } else if (response.getCode() == 716 && response.getData().getPackageInfo() != null) {
                        // Codes 716 and 800 get their dialogs only when the response carries
                        // package or payment info; without it they drop to the generic dialog
                        // below.
                        PopupDialogs.showUpgratePackageDialog(ChannelSideFragment.this.getActivity(), response.getMessage(), response.getData().getPackageInfo());
                    } else if (response.getCode() == 800 && response.getData().getPaymentInfo() != null) {
                        PopupDialogs.showQnetUpgrateDialog(ChannelSideFragment.this.getActivity(), response.getMessage(), response.getData().getPaymentInfo());
                    } else {
                        // Any remaining code shows a non-cancellable warning dialog with the
                        // server message and a Close button that only dismisses it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChannelSideFragment.this.getActivity());
                        builder.setIcon(R.drawable.ico_warning);
                        builder.setTitle(ChannelSideFragment.this.getActivity().getString(R.string.dialog_title_info));
                        builder.setMessage(response.getMessage());
                        builder.setPositiveButton(ChannelSideFragment.this.getActivity().getString(R.string.action_close), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                            }
                        });
                        builder.setCancelable(false);
                        builder.create().show();
                    }
                }

                @Override
                public void onError(ErrorMessage errorMessage) {
                    // Cleared on request failures too, since otherwise every later tap would be
                    // dropped.
                    ChannelSideFragment.this.busy = false;
                    PopupDialogs.showErrorDialog(ChannelSideFragment.this.getActivity(), errorMessage, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                        }
                    });
                }
            }, params);
        }
    }

    /**
     * Fetches the channel list and updates the progress bar, refresh spinner, error layout and
     * channels; it runs at view creation, from the retry button, on pull-to-refresh and after a
     * successful re-authentication.
     */
    private void loadChannels() {
        ApiCalls.fetchChannelList(new ResultCallback<ApiResponse2<List<ChannelInfo>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<ChannelInfo>> response) {
                // The indicators are stopped before the code is checked, so every successful
                // response ends them whatever its code.
                ChannelSideFragment.this.mProgressBar.setVisibility(View.GONE);
                if (ChannelSideFragment.this.mSwipeRefreshLayout.isRefreshing()) {
                    ChannelSideFragment.this.mSwipeRefreshLayout.setRefreshing(false);
                }
                // Code 0 replaces the list, an auth error may start re-authentication, and any
                // other code changes nothing beyond the indicators already stopped.
                if (response.getCode() == 0) {
                    ChannelSideFragment.this.mErrorLayout.setVisibility(View.GONE);
                    // Clearing and adding into the same list before notifying is what refreshes
                    // the grid; an empty data list empties it.
                    ChannelSideFragment.this.channels.clear();
                    ChannelSideFragment.this.channels.addAll(response.getData());
                    ChannelSideFragment.this.adapter.notifyDataSetChanged();
                } else if (AppApi.isAuthError(response.getCode())) {
                    // Re-authentication starts only when none is running and the config is not
                    // ready, and its success reloads the list.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, ChannelSideFragment.this.getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                ChannelSideFragment.this.loadChannels();
                            }
                        });
                    }
                    ChannelSideFragment.this.mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                ChannelSideFragment.this.mProgressBar.setVisibility(View.GONE);
                // The error text and layout stay visible until a later code-0 response hides them;
                // the layout's retry button calls loadChannels again.
                ChannelSideFragment.this.mErrorTextview.setText(errorMessage.getMessage());
                ChannelSideFragment.this.mErrorLayout.setVisibility(View.VISIBLE);
                if (ChannelSideFragment.this.mSwipeRefreshLayout.isRefreshing()) {
                    ChannelSideFragment.this.mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
