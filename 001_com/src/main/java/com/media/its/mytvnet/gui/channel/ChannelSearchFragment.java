/*
 * Shows the channels whose names contain a search query and opens a picked channel or explains why
 * it is locked. onCreateView reads the query from the sQuery argument, and setupViews wires the
 * grid, retry button and pull-to-refresh, each of which leads to loadChannels. loadChannels
 * fetches the whole channel list and refills the channels list that the grid adapter shares.
 * Clicking a playable channel either hands it to ApiCalls.openChannelSchedule or routes the player
 * to a ChannelScheduleTabFragment for that channel id, while other channels show a lock message.
 * The host activity is cast to MainActivity, so the fragment needs one.
 */
package com.media.its.mytvnet.gui.channel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class ChannelSearchFragment extends BaseFragment {
    public static final String TAG = "ChannelSearchFragment";

    @BindView(R.id.grid_view)
    GridView mGridView;

    @BindView(R.id.fragment_main_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.no_data_text_view)
    TextView mNoDataTextView;

    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;

    @BindView(R.id.error_textview)
    TextView mErrorTextview;

    @BindView(R.id.retry_button)
    Button mRetryButton;

    private ChannelTabGridViewAdapter adapter;
    /**
     * Shared with the adapter created in setupViews; loadChannels clears and refills this same
     * list rather than replacing it, so the adapter sees the new items after notifyDataSetChanged.
     */
    private ArrayList<ChannelInfo> channels = new ArrayList<>();
    /**
     * Lower-cased on each comparison; the empty default matches every channel name, since any
     * string contains the empty string.
     */
    private String query = "";
    /**
     * Holds the last lock message prepared by a click on a channel that cannot be played.
     */
    private String alertMessage = "";
    private MainActivity mainActivity;
    /**
     * Passed to routePlayer; the shown code never reassigns it, so it stays empty.
     */
    private String category = "";

    /**
     * Stores the query under sQuery, the key onCreateView reads back with an empty default.
     */
    public static ChannelSearchFragment newInstance(String strQuery) {
        Bundle args = new Bundle();
        args.putString("sQuery", strQuery);
        ChannelSearchFragment fragment = new ChannelSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_channel_list, container, false);
        ButterKnife.bind(this, rootView);
        // Turns on back navigation in the host activity each time the view is created.
        mainActivity = (MainActivity) getActivity();
        mainActivity.setBackNavigation(true);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            query = arguments.getString("sQuery", "");
        }
        setupViews();
        return rootView;
    }

    @Override
    public void onResume() {
        // Sets the search title on every resume, not only the first.
        super.onResume();
        ((MainActivity) getActivity()).setTitle(getActivity().getString(R.string.title_search_fm));
    }

    private void setupViews() {
        adapter = new ChannelTabGridViewAdapter(getActivity(), channels);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // getPlay() equal to 1 marks a playable channel; any other value takes the lock
                // path below.
                if (channels.get(position).getPlay() == 1) {
                    // Channels flagged isKplus go through ApiCalls.openChannelSchedule, which
                    // needs the activity to be a BasePlayerActivity.
                    if (channels.get(position).isKplus()) {
                        ApiCalls.openChannelSchedule((BasePlayerActivity) getActivity(), channels.get(position));
                    } else {
                        // The new bundle replaces the empty arguments from newInstance and carries
                        // the channel id as a string under channelId, the key the schedule
                        // fragment reads in onCreateView.
                        ChannelScheduleTabFragment fragment = ChannelScheduleTabFragment.newInstance();
                        Bundle bundle = new Bundle();
                        bundle.putString("channelId", "" + channels.get(position).getChannelId());
                        fragment.setArguments(bundle);
                        ((MainActivity) getActivity()).routePlayer(fragment, ChannelScheduleTabFragment.TAG, true, "" + channels.get(position).getChannelId(),
                                channels.get(position).getMfCode(), channels.get(position).getTstvPlay(),
                                channels.get(position).getType(), category,
                                channels.get(position).isKplus(),
                                channels.get(position).isVtvcab()
                        );
                    }
                } else {
                    // A null or empty channel message falls back to the generic lock text.
                    if (channels.get(position).getMessage() == null || channels.get(position).getMessage().isEmpty()) {
                        alertMessage = getString(R.string.channel_lock_info);
                    } else {
                        alertMessage = channels.get(position).getMessage();
                    }
                    // Signed-out users get a dialog from MainActivity whose first listener opens
                    // the account screen and whose second does nothing; signed-in users get a
                    // dialog with only Close.
                    if (!AppConfig.getInstance().isLoggedIn()) {
                        ((MainActivity) getActivity()).getInstanceAlertDialog(
                                getActivity(),
                                getString(R.string.dialog_title_info),
                                alertMessage,
                                getString(R.string.action_ok),
                                getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ((MainActivity) getActivity()).openAccountScreen();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setIcon(R.drawable.ico_warning);
                        builder.setTitle(getActivity().getString(R.string.dialog_title_info));
                        builder.setMessage(alertMessage);
                        builder.setPositiveButton(getActivity().getString(R.string.action_close), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        // The dialog cannot be dismissed by back or outside taps, only by its
                        // Close button.
                        builder.setCancelable(false);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            }
        });

        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChannels();
            }
        });
        // The pull distance is 20% of MainApp.scrHeight, e.g. a height of 1920 gives 384.
        mSwipeRefreshLayout.setDistanceToTriggerSync((int) (0.2 * MainApp.scrHeight));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadChannels();
            }
        });
        loadChannels();
    }

    private void loadChannels() {
        // Only the progress bar is shown here; the swipe spinner is cleared at the start of both
        // callbacks.
        mProgressBar.setVisibility(View.VISIBLE);
        ApiCalls.fetchChannelList(new ResultCallback<ApiResponse2<List<ChannelInfo>>>() {
            @Override
            public void onSuccess(final ApiResponse2<List<ChannelInfo>> response) {
                mProgressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                mErrorLayout.setVisibility(View.GONE);
                mNoDataTextView.setVisibility(View.GONE);
                if (response.getResult() == 0) {
                    // The filter runs on the client: the full list is fetched and names are
                    // compared lower-cased, e.g. query "news" keeps "World News" but not "Sports".
                    channels.clear();
                    for (int i = 0; i < response.getData().size(); i++) {
                        if (response.getData().get(i).getChannelName().toLowerCase().contains(query.toLowerCase())) {
                            channels.add(response.getData().get(i));
                        }
                    }
                    // Both branches notify the adapter, so a search with no matches also empties
                    // the old grid.
                    if (channels.size() > 0) {
                        mNoDataTextView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    } else {
                        mNoDataTextView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }

                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Re-authentication starts only when the config is neither ready nor
                    // refreshing, then loads again on success; otherwise this response is dropped
                    // with no retry.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                loadChannels();
                            }
                        });
                    }
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    // Any other result code shows the error layout, whose retry button calls
                    // loadChannels.
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // Network or call errors stop both spinners and show the error's own message.
                mProgressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                mErrorTextview.setText(error.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
