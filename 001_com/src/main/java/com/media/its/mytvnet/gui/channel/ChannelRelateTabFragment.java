/*
 * Subclass of BaseFragment adding only a TAG constant; behaviour is inherited.
 */
package com.media.its.mytvnet.gui.channel;

import com.media.its.mytvnet.gui.BaseFragment;

public class ChannelRelateTabFragment extends BaseFragment
{
    public static final String TAG = "ChannelRelateTabFragment";
}
