package com.media.its.mytvnet.model.channel;

import androidx.fragment.app.Fragment;

/**
 * One page of a tabbed pager: its title and the fragment shown under it.
 */
public class ChannelTab {
    private String title;
    private Fragment fragment;

    public ChannelTab(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
