/*
 * Shows the channel groups of a PackageInfo2 passed in through fragment arguments, with no network
 * request. newInstance stores the package under ARG_UPGRATE_PACKAGE_LIST. onActivityCreated reads
 * it back, with the host cast to DataVinaPackageActivity, and then setupRecyclerView calls
 * loadData. loadData builds the grouped rows with convertToItems or shows the no-data text.
 */
package com.media.its.mytvnet.gui.package_data_vina;

import android.os.Bundle;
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
import com.media.its.mytvnet.adapter.DataVinaAdapter;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ChannelGroup;
import com.media.its.mytvnet.model.GroupedList;
import com.media.its.mytvnet.model.PackageInfo2;

import java.util.ArrayList;
import java.util.List;

public class DataVinaPackageFragment extends BaseFragment {

    public static final String TAG = "DataVinaPackageFragment";
    /**
     * Argument key, built from TAG so it reads DataVinaPackageFragment:UpgrateDataList.
     */
    public static final String ARG_UPGRATE_PACKAGE_LIST = TAG + ":UpgrateDataList";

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
     * Set in onActivityCreated; the cast requires the host to be a DataVinaPackageActivity.
     */
    DataVinaPackageActivity activity;
    private PackageInfo2 packageData;

    /**
     * Puts the package into the arguments Bundle as a Serializable; the framework keeps fragment
     * arguments when it recreates the fragment.
     */
    public static DataVinaPackageFragment newInstance(PackageInfo2 packageInfo){
        Bundle args = new Bundle();
        args.putSerializable(ARG_UPGRATE_PACKAGE_LIST, packageInfo);
        DataVinaPackageFragment fragment = new DataVinaPackageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_data_vina_group_package_list, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (DataVinaPackageActivity) getActivity();
        activity.setTitle(R.string.menu_your_reward);

        // Without arguments, packageData stays null and loadData shows the no-data text.
        if (getArguments() != null){
            packageData = (PackageInfo2) getArguments().getSerializable(ARG_UPGRATE_PACKAGE_LIST);
        }

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        mRecycleView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(layoutManager);
        loadData();
    }

    public void loadData(){
        // No request is made, so the progress bar is hidden at once.
        mProgressBar.setVisibility(View.GONE);
        // Logs the package's string form, or "null" when none was passed.
        LogUtil.logInfo("PACKAGE_INFO", String.valueOf(packageData));
        if (packageData != null) {
            if (packageData.getPackageList() != null) {
                // Whether the list is shown depends on getPackageList being non-null and
                // non-empty, but the rows are built from getPackageGroups.
                if (packageData.getPackageList().size() > 0) {
                    mNoDataTextView.setVisibility(View.GONE);
                    List<GroupedList> items = convertToItems(packageData.getPackageGroups());
                    adapter = new DataVinaAdapter(activity, items);
                    mRecycleView.setAdapter(adapter);
                } else {
                    mNoDataTextView.setVisibility(View.VISIBLE);
                }
            } else {
                mNoDataTextView.setVisibility(View.VISIBLE);
            }
        } else {
            mNoDataTextView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Makes one GroupedList per ChannelGroup, in order, from its id, name and channels. For
     * example, three groups give three rows.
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
