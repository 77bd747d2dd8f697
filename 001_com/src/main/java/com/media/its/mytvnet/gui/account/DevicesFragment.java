/*
 * Shows the user's registered devices in a pull-to-refresh list and lets them select several and
 * delete them. loadDevices fetches the list through AppApi and refills the shared devices list and
 * the adapter; selection state lives in DevicesRecyclerAdapter. Deletion runs from confirmDelete
 * to deleteCheckedDevices, which makes one deleteDevice call per selected entry, and cleanup in
 * removeDeletedDevices prunes the local list and reloads from the server. A device whose
 * getIsCurrent is 1 is not sent for deletion; the user gets a dialog instead. Re-authentication
 * errors lead to a retry of the same call once re-auth succeeds.
 */
package com.media.its.mytvnet.gui.account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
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

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.adapter.DevicesRecyclerAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DevicesFragment extends BaseFragment{
    public static final String TAG = "DevicesFragment";

    /**
     * Created only when a non-empty list arrives, so it stays null until then.
     */
    private DevicesRecyclerAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Cast from the host in onCreateView, so the fragment expects to be hosted by AccountActivity.
     */
    private AccountActivity activity;


    @BindView(R.id.fragment_main_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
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

    /**
     * Feeds the adapter; the adapter's selected positions are used as indexes into this list.
     */
    private List<Device> devices = new ArrayList<>();

    /**
     * Retry, pull-to-refresh and the first setup all lead into loadDevices.
     */
    @OnClick(R.id.retry_button)
    public void onRetryButtonClicked(View v){
        loadDevices();
    }

    @OnClick(R.id.button_check_all)
    public void onCheckAllButtonClicked(View v){
        checkAllDevices();
    }

    @OnClick(R.id.button_delete)
    public void onDeleteButtonClicked(View v){
        confirmDelete();
    }

    /**
     * The arguments bundle is empty; nothing is read from it.
     */
    public static DevicesFragment newInstance() {
        Bundle args = new Bundle();
        DevicesFragment fragment = new DevicesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_devices, container, false);
        // Binding comes before setupViews, which touches the bound views and starts the first
        // load.
        ButterKnife.bind(this, rootView);

        activity = (AccountActivity) getActivity();

        setupViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is set again on every resume, so coming back to this screen restores it.
        if(getActivity() instanceof AccountActivity){
            ((AccountActivity)getActivity()).setTitle(getString(R.string.left_menu_device_status));
        }
    }

    private void setupViews() {
        mRecycleView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());

        mRecycleView.setLayoutManager(layoutManager);

        // The pull distance is one fifth of MainApp.scrHeight; with a height of 1920 the user must
        // drag 384 pixels before a refresh fires.
        mSwipeRefreshLayout.setDistanceToTriggerSync((int)(MainApp.scrHeight * 0.2));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadDevices();
            }
        });

        //Load device
        loadDevices();
    }

    /**
     * Called on setup, on pull, on retry, after deletions and after re-authentication. Every
     * non-empty success builds a new adapter rather than updating the existing one.
     */
    public void loadDevices() {
        AppApi.requestDeviceList(new ResultCallback<ApiResponse2<List<Device>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<Device>> response) {
                // Every response first hides the spinner and the error panel, so an earlier
                // failure message disappears once any response arrives.
                mProgressBar.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.GONE);

                if (response.getResult() == 0 ) {
                    // An empty list only shows the no-data text; the list and the adapter from an
                    // earlier load are left as they were.
                    if (response.getData().isEmpty()){
                        mNoDataTextView.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataTextView.setVisibility(View.GONE);
                        // Clearing and then calling addAll keeps the same list object, which the
                        // other methods here also read.
                        devices.clear();

                        devices.addAll(response.getData());
                        adapter = new DevicesRecyclerAdapter(activity, devices);

                        mRecycleView.setAdapter(adapter);
                    }
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {

                    // Retries only when config is not ready and no refresh is under way; otherwise
                    // this response changes nothing but the spinners.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                loadDevices();
                            }
                        });
                    }
                }

                // The refresh spinner is stopped on both success and error, so the pull gesture
                // can be used again.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                mProgressBar.setVisibility(View.GONE);

                // Failures show their message in the error panel and leave the list untouched.
                mErrorTextview.setText(error.getMessage());
                mErrorLayout.setVisibility(View.VISIBLE);

                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * devices is filled only in the same step that creates the adapter, so adapter is never null
     * when checkAll runs.
     */
    public void checkAllDevices() {
        if (devices.size() > 0) {
            adapter.checkAll();
        }
    }

    /**
     * With nothing selected, or before any load, a dialog only asks the user to select a device,
     * and both of its buttons do nothing.
     */
    public void confirmDelete() {
        if (adapter != null && adapter.getSelectedPositions().size() > 0) {
            ((AccountActivity)getActivity()).getInstanceAlertDialog(
                            getActivity(),
                            getString(R.string.dialog_title_info),
                            getString(R.string.device_delete_confirm),
                            getString(R.string.action_ok),
                            getString(R.string.action_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteCheckedDevices();
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }
                    ).show();
        } else {
            ((AccountActivity)getActivity()).getInstanceAlertDialog(
                            getActivity(),
                            getString(R.string.dialog_title_info),
                            getString(R.string.require_device_checked),
                            getString(R.string.action_ok),
                            getString(R.string.action_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Do nothing
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Do nothing
                                }
                            }
                    ).show();
        }
    }

    /**
     * Passes each index into the selection list, not a device index; deleteDevice resolves it. For
     * three selected devices the calls are (0,false), (1,false) and (2,true).
     */
    public void deleteCheckedDevices() {
        Boolean isLast = false;

        // The loop bound is read again on every pass, so it follows the selection size at each
        // step.
        for (int i = 0; i < adapter.getSelectedPositions().size(); i++) {
            if (i == adapter.getSelectedPositions().size() - 1) {
                isLast = true;
                deleteDevice(i, isLast);
            } else {
                deleteDevice(i, false);
            }
        }
    }

    /**
     * Removes each device the adapter marked as pending from both the local list and the adapter,
     * clears the pending set and the selection, then reloads so the list matches the server.
     */
    public void removeDeletedDevices() {
        if (adapter.getPendingDevices().size() > 0) {
            for (int i = 0; i < adapter.getPendingDevices().size() ; i++) {
                devices.remove(adapter.getPendingDevices().get(i));
                adapter.removeDevice(adapter.getPendingDevices().get(i));
            }

            adapter.clearPendingDevices();
            adapter.uncheckAll();
        }

        loadDevices();
    }

    /**
     * position indexes the adapter's selection list. isLast marks the final call from
     * deleteCheckedDevices and, together with the size check in onSuccess, decides when cleanup
     * runs. A retry after re-authentication reuses the same arguments.
     */
    public void deleteDevice(final int position, final Boolean isLast) {

        // Resolved before the request, so the device_id sent belongs to the entry selected at call
        // time.
        final Device device = devices.get(adapter.getSelectedPositions().get(position));

        // A device whose getIsCurrent is 1 is not sent to the server; the else branch tells the
        // user instead.
        if(device.getIsCurrent() != 1) {

            HashMap<String, String> params = new HashMap<>();
            params.put("device_id", String.valueOf(device.getId()));

            AppApi.deleteDevice(params, new ResultCallback<ApiResponse2<Device>>() {
                @Override
                public void onSuccess(ApiResponse2<Device> response) {

                    if(response.getResult() == 0) {
                        // position is checked against the current selection size before it is used
                        // again after the request.
                        if (adapter.getSelectedPositions().size() > 0 && position < adapter.getSelectedPositions().size()) {
                            int pos = adapter.getSelectedPositions().get(position);
                            Device deviceDel = devices.get(pos);
                            adapter.removeDevice(deviceDel);

                            // Cleanup runs when this entry is the last one in the current
                            // selection, or below when the caller marked it as last.
                            if (position == adapter.getSelectedPositions().size() - 1) {
                                removeDeletedDevices();
                            }
                        }

                        if (isLast) {
                            removeDeletedDevices();
                        }

                    } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    // Retries with the same selection index and isLast flag once
                                    // re-authentication succeeds.
                                    deleteDevice(position, isLast);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(ErrorMessage error) {
                    // Logs the failure and shows an error dialog; no cleanup or reload follows for
                    // this device.
                    LogUtil.logInfo("DELETE DEVICE", "delete fail");

                    PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing
                        }
                    });
                }
            });
        } else {
            // When the current device was the only selection it is deselected, so a later delete
            // attempt reaches the nothing-selected dialog.
            if(adapter.getSelectedPositions().size() == 1) {
                adapter.removeSelectedAt(position);
            }

            // Redraws the rows so the changed selection shows.
            adapter.notifyDataSetChanged();

            ((AccountActivity)getActivity()).getInstanceAlertDialog(
                            getActivity(),
                            getString(R.string.dialog_title_info),
                            getString(R.string.current_device_delete),
                            getString(R.string.action_ok),
                            getString(R.string.action_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Do nothing
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Do nothing
                                }
                            }
                    ).show();
        }
    }
}
