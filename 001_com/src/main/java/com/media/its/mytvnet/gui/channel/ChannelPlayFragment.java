/*
 * Shows a channel's schedule as a single tab in the same fragment_channel layout that
 * ChannelFragment uses. onCreateView only binds the views; onActivityCreated reads channelId from
 * the arguments and builds the tab, so the pager exists before it is filled. The tab wraps a
 * ChannelScheduleTabFragment that receives the channel id, and the TabLayout is attached to the
 * pager through a posted call.
 */
package com.media.its.mytvnet.gui.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.ChannelPagerAdapter;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.channel.ChannelTab;

import java.util.ArrayList;

public class ChannelPlayFragment extends BaseFragment {
    public static final String TAG = "ChannelPlayFragment";
   
    @BindView(R.id.view_pager)
    ViewPager mViewpager;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    private String channelId;
    private ChannelPagerAdapter pagerAdapter;
    /**
     * Kept across view recreation, so a later onActivityCreated reuses the one schedule tab
     * instead of adding another.
     */
    private ArrayList<ChannelTab> channelTabs = new ArrayList<>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_channel, container, false);
        ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // channelId is null when the argument is missing, and it is passed to the schedule tab
            // unchanged.
            this.channelId = bundle.getString("channelId");
        }

        setupTabs();
    }

    private void setupTabs() {
        try {
            if (channelTabs.size() == 0) {
                ChannelScheduleTabFragment scheduleTabFragment = ChannelScheduleTabFragment.newInstance();
                Bundle args = new Bundle();
                args.putString("channelId", channelId);
                scheduleTabFragment.setArguments(args);

                ChannelTab tab = new ChannelTab(getString(R.string.title_tab_channel_schedule), scheduleTabFragment);
                channelTabs.add(tab);
            }

            // Each call builds a new adapter on the child fragment manager, so the schedule
            // fragment is nested inside this one.
            pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), channelTabs);
            mViewpager.setAdapter(pagerAdapter);

            // Posting defers setupWithViewPager until the TabLayout's message queue runs; the null
            // check covers views that are gone by then.
            mTabLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (mTabLayout != null) {
                        mTabLayout.setupWithViewPager(mViewpager);
                    }
                }
            });
        } catch (Exception ex) {
            // Any exception while building the tab is logged with a fixed message and not
            // rethrown, so the screen may show no tab.
            LogUtil.logError(TAG, "Unknown Error");
        }
    }
}
