/*
 * Supplies a view pager with one page per ChannelTab, taking each page's fragment and title from
 * the tab at that index, so the list order sets the page order.
 */
package com.media.its.mytvnet.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.media.its.mytvnet.model.channel.ChannelTab;

import java.util.ArrayList;

public class ChannelPagerAdapter extends FragmentPagerAdapter {
    /**
     * The constructor stores this reference without copying it, and its size is the page count.
     */
    ArrayList<ChannelTab> channels;

    public ChannelPagerAdapter(FragmentManager fm, ArrayList<ChannelTab> channels) {
        super(fm);
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Fragment getItem(int position) {
        return channels.get(position).getFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).getTitle();
    }
}
