/*
 * Lists other karaoke boxes found on the local network by DNS-SD, and lets the user restart the
 * search by pulling down. On start it registers this device through RemoteActivity, then runs
 * discovery with a fresh listener stored on the activity. Matching services are resolved, and each
 * resolved box with a new host is added to services and then copied into the adapter's own list on
 * the UI thread. The activity's nsdManager and listener fields are the shared state, so activity
 * must be set before any listener is built.
 */
package com.media.its.mytvnet.gui.karaoke;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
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

import com.google.gson.Gson;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.ServiceRecycleAdapter;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.gui.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RemoteFragment extends BaseFragment
{
    public static final String TAG = "RemoteFragment";

    /**
     * Written from NSD callbacks and read on the UI thread, hence the synchronized wrapper;
     * entries are kept unique by host.
     */
    List<NsdServiceInfo> services = Collections.synchronizedList(new ArrayList<NsdServiceInfo>());
    /**
     * Last box resolved; cleared when discovery reports that same object as lost.
     */
    NsdServiceInfo selectedService;
    private RemoteActivity activity;
    private RecyclerView.LayoutManager layoutManager;
    private ServiceRecycleAdapter adapter;
    private Runnable updateRunnable;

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Views already in the container are removed before this fragment's view goes into it.
        if (container != null)
        {
            container.removeAllViews();
        }

        View view = inflater.inflate(R.layout.fragment_notify, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // activity has to be set first, because every listener builder below writes through it.
        activity = (RemoteActivity) getActivity();
        activity.setTitle(R.string.menu_remote_karaoke);

        // Creates the first resolve listener; onServiceFound makes a fresh one before each
        // resolveService call.
        initListeners();

        // Advertises this device under the activity's serviceName; discovery uses that same name
        // to recognise and skip this device's own entry.
        activity.registerService(1234);

        // Also starts the first discovery, through refresh.
        setupRecyclerView();
    }

    private void setupRecyclerView()
    {
        mRecycleView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(layoutManager);
        // The pull distance is a fifth of MainApp.scrHeight; for 1920 that is 384.
        mSwipeRefreshLayout.setDistanceToTriggerSync((int) (0.2 * MainApp.scrHeight));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refresh();
            }
        });

        // The adapter gets a separate list that only updateRunnable changes, on the UI thread, so
        // NSD callbacks never touch the list the adapter reads.
        final List<NsdServiceInfo> shownServices = new ArrayList<>();

        // specify an adapter
        adapter = new ServiceRecycleAdapter(getActivity(), shownServices);
        mRecycleView.setAdapter(adapter);
        // Posted to the UI thread for each newly resolved box: the adapter's list takes the
        // current services.
        updateRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                shownServices.clear();
                shownServices.addAll(services);
                adapter.notifyDataSetChanged();
                mProgressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };

        // updateRunnable must already be assigned here, because startDiscovery runs it directly.
        refresh();
    }

    /**
     * Pull-to-refresh and the first load both restart discovery from an empty list.
     */
    public void refresh()
    {
        startDiscovery();
    }

    @OnClick(R.id.retry_button)
    public void onRetryButtonClicked(View view)
    {
    }

    public void initListeners()
    {
        createResolveListener();
    }

    public void createDiscoveryListener()
    {
        // The listener is stored on the activity so onPause and RequestTask can stop this
        // discovery too.
        activity.discoveryListener = new NsdManager.DiscoveryListener()
        {
            @Override
            public void onDiscoveryStarted(String serviceType)
            {
                LogUtil.logInfo(TAG, "Service discovery started");
            }

            @Override
            public void onServiceFound(NsdServiceInfo service)
            {
                LogUtil.logInfo(TAG, "Service discovery success: " + service);
                // A found service takes one of three paths: another type is only logged, the exact
                // own name is skipped, and a name containing the own name is resolved; any other
                // name is ignored. With serviceName "Karaoke_MyTVNet", "Karaoke_MyTVNet (2)" is
                // resolved and "Printer" is dropped.
                if (!service.getServiceType().equals(activity.SERVICE_TYPE))
                {
                    // Service type is the string containing the protocol and
                    // transport layer for this service.
                    LogUtil.logInfo(TAG, "Unknown Service Type: " + service.getServiceType());
                } else if (service.getServiceName().equals(activity.serviceName))
                {
                    // The name of the service tells the user what they'd be
                    // connecting to.
                    LogUtil.logInfo(TAG, "Same machine: " + activity.serviceName);
                } else if (service.getServiceName().contains(activity.serviceName))
                {
                    // A fresh resolve listener for every call, since NsdManager rejects a listener
                    // that is already in use.
                    createResolveListener();
                    activity.nsdManager.resolveService(service, activity.resolveListener);
                }
            }

            @Override
            public void onServiceLost(NsdServiceInfo service)
            {
                LogUtil.logError(TAG, "service lost" + service);
                // The comparison is by reference, so only the exact object stored at resolve time
                // is cleared.
                if (selectedService == service)
                {
                    selectedService = null;
                }
            }

            @Override
            public void onDiscoveryStopped(String serviceType)
            {
                LogUtil.logDebug(TAG, "Discovery stopped: " + serviceType);
                Gson gson = new Gson();
                LogUtil.logInfo("onDiscoveryStopped LIST: ", services.toString());
            }

            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode)
            {
                LogUtil.logError(TAG, "Discovery failed: Error code:" + errorCode);
                // The shared field is cleared only if no newer discovery has replaced this
                // listener, so a later startDiscovery keeps its own listener.
                if (activity.discoveryListener == this)
                {
                    activity.discoveryListener = null;
                }
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode)
            {
                LogUtil.logError(TAG, "Discovery failed: Error code:" + errorCode);
            }

        };
    }

    public void createResolveListener()
    {
        activity.resolveListener = new NsdManager.ResolveListener()
        {

            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode)
            {
                LogUtil.logError(TAG, "Resolve failed" + errorCode);
            }

            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo)
            {
                LogUtil.logDebug(TAG, "Resolve Succeeded. " + serviceInfo);

                // A resolved entry with this device's own name is never listed.
                if (serviceInfo.getServiceName().equals(activity.serviceName))
                {
                    LogUtil.logInfo(TAG, "Same IP.");
                    return;
                }

                selectedService = serviceInfo;

                selectedService.getPort();
                selectedService.getHost();
                selectedService.setHost(serviceInfo.getHost());
                selectedService.setPort(serviceInfo.getPort());
                LogUtil.logInfo(TAG, "IP " + serviceInfo.getServiceName() + " - " + serviceInfo.getHost() + " - " + serviceInfo.getPort());
                // A box whose host is already listed is not added again, so two services on one
                // host show as whichever resolved first. updateRunnable is posted only when the
                // list grew.
                if (!containsService(services, serviceInfo))
                {
                    services.add(serviceInfo);
                    //update list server
                    activity.runOnUiThread(updateRunnable);
                }
            }
        };
    }

    public void startDiscovery()
    {
        // A running discovery is stopped first, so only one discovery at a time feeds services.
        stopDiscovery();

        services.clear();
        // The shown list follows, and the pull's spinner stops; the progress bar shows the search.
        updateRunnable.run();
        // updateRunnable hides the progress bar, so the bar is made visible only after that call.
        mProgressBar.setVisibility(View.VISIBLE);
        mNoDataTextView.setVisibility(View.GONE);
        createDiscoveryListener();
        activity.nsdManager.discoverServices(activity.SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, activity.discoveryListener);
    }

    public void stopDiscovery()
    {
        // Null means no discovery is running, so stopServiceDiscovery is only called with a
        // listener that is currently registered in the field.
        if (activity.discoveryListener != null)
        {
            activity.nsdManager.stopServiceDiscovery(activity.discoveryListener);
            activity.discoveryListener = null;
        }
    }
    /**
     * Returns true when a peer in the list has the same host as serviceInfo. The host must be
     * non-null.
     */
    public Boolean containsService(List<NsdServiceInfo> serviceInfos,NsdServiceInfo serviceInfo){
        Gson gson = new Gson();

        // Iterating a synchronized list requires holding its lock by hand; otherwise a callback
        // adding a service could interfere with the loop.
        synchronized (serviceInfos) {
            for (NsdServiceInfo info : serviceInfos) {
                if (serviceInfo.getHost().equals(info.getHost())) {
                    return true;
                }
            }
        }
        return false;
    }
}
