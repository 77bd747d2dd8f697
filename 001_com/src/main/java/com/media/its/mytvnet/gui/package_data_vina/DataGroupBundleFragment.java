/*
 * Shows a list of channel groups fetched from the server in a RecyclerView, with each group
 * converted to a GroupedList for DataVinaAdapter. ButterKnife binds the views in onCreateView.
 * onActivityCreated then caches the host activity, sets the title and calls setupRecyclerView,
 * which attaches a vertical layout manager and starts loadData. The request callback hides the
 * progress bar and then does one of four things: fills the list, shows the no-data text,
 * re-authenticates and reloads this fragment by its TAG, or shows a popup dialog. The callbacks
 * read the activity field, so it has to be set before loadData runs.
 */
package com.media.its.mytvnet.gui.package_data_vina;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ListApi;
import com.media.its.mytvnet.adapter.DataVinaAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ChannelGroup;
import com.media.its.mytvnet.model.GroupedList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataGroupBundleFragment extends BaseFragment {

    /**
     * Passed to activity.reLoadFragment in the re-authentication paths, so it names this fragment
     * to the host activity.
     */
    public static final String TAG = "DataGroupBundleFragment";

    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.no_data_text_view)
    TextView mNoDataTextView;

    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;

    @BindView(R.id.error_textview)
    TextView mErrorTextview;

    private RecyclerView.LayoutManager layoutManager;
    private DataVinaAdapter adapter;
    /**
     * Holds the list the adapter was built from; the expand/collapse callbacks look up groups in
     * it by position, so it must stay in step with the adapter's data.
     */
    private List<GroupedList> items;
    /**
     * Set in onActivityCreated; loadData's callbacks use it to build the adapter, show dialogs and
     * reload the fragment.
     */
    private BaseActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_data_vina_group_package_list, container, false);
        // Fills the @BindView fields and wires the retry click; those fields are null until this
        // call returns.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        activity.setTitle(R.string.menu_your_reward);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // Tells RecyclerView that changes to its items won't change its own size, so it can skip a
        // full relayout when items change.
        mRecycleView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(layoutManager);
        loadData();
    }

    public void loadData(){
        // Sends an empty parameter map; the outcome arrives in exactly one of onSuccess or
        // onError.
        ListApi.fetchGroupBundles(new HashMap<>(), new ResultCallback<ApiResponse2<List<ChannelGroup>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<ChannelGroup>> result) {
                // The progress bar is hidden before any branch runs, so it disappears whatever the
                // result code is.
                mProgressBar.setVisibility(View.GONE);
                // Only result code 0 with a non-null, non-empty list builds the adapter; a null or
                // empty list shows the no-data text instead.
                if (result.getResult() == 0) {
                    if (result.getData() != null) {
                        if (result.getData().size() > 0) {
                            mNoDataTextView.setVisibility(View.GONE);
                            items = convertToItems(result.getData());
                            adapter = new DataVinaAdapter(activity, items);
                            // Both callbacks fetch the group at the given parent position from
                            // items.
                            adapter.setExpandCollapseListener(new com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter.ExpandCollapseListener() {
                                @Override
                                public void onParentExpanded(int position) {
                                    GroupedList ugrateData = items.get(position);
                                }

                                @Override
                                public void onParentCollapsed(int position) {
                                    GroupedList ugrateData = items.get(position);
                                }
                            });
                            mRecycleView.setAdapter(adapter);
                        } else {
                            mNoDataTextView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mNoDataTextView.setVisibility(View.VISIBLE);
                    }
                } else if (AppApi.isReAuthErrorCode(result.getResult())) {
                    // If AppConfig reports ready or refreshing, this waits 500 ms and then reloads
                    // by TAG. Otherwise reAuthenticate is called, and the reload happens only in
                    // its success callback.
                    if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.reLoadFragment(DataGroupBundleFragment.TAG);
                            }
                        }, 500);
                    } else {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                activity.reLoadFragment(DataGroupBundleFragment.TAG);
                            }
                        });
                    }

                } else if (result.getResult() == -99) {
                    // A result code of -99 hands the server's message to the foreign-IP dialog
                    // instead of the generic alert.
                    PopupDialogs.showForeignIpDialog(getActivity(), result.getMessage());
                } else {
                    // Any other non-zero code shows an alert with the server's message; the click
                    // listener is empty, so pressing the button only closes the dialog.
                    PopupDialogs.createAlertDialog(activity, activity.getString(R.string.dialog_title),
                            result.getMessage(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                }
            }

            @Override
            public void onError(ErrorMessage message) {
                // A failed request leaves the list empty and shows the no-data text; the error
                // message is not displayed.
                mProgressBar.setVisibility(View.GONE);
                mNoDataTextView.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Copies each ChannelGroup's id, name and channels into a new GroupedList, keeping the input
     * order. For example, two groups give items at indexes 0 and 1, and an empty input gives an
     * empty list.
     */
    private List<GroupedList> convertToItems(List<ChannelGroup> data){
        List<GroupedList> items = new ArrayList<>();

        if (!data.isEmpty()){
            for (int i = 0; i < data.size(); i++) {
                ChannelGroup channelGroup = data.get(i);
                items.add(new GroupedList(channelGroup.getGroupId(), channelGroup.getGroupName(), channelGroup.getChannels()));
            }
        }

        return items;
    }

    /**
     * Wired to retry_button by the generated binding class.
     */
    @OnClick(R.id.retry_button)
    public void onRetryButtonClicked(View view) {

    }
}
