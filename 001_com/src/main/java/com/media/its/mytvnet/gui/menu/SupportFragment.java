/*
 * Web view screen whose page address comes from getUrl; newInstance creates it with an empty
 * argument bundle, so getArguments returns non-null.
 */
package com.media.its.mytvnet.gui.menu;

import android.os.Bundle;

import com.media.its.mytvnet.gui.BaseWebViewFragment;

public class SupportFragment extends BaseWebViewFragment
{
    public static final String TAG = "SupportFragment";

    public static SupportFragment newInstance()
    {
        final Bundle args = new Bundle();
        SupportFragment supportFragment = new SupportFragment();
        supportFragment.setArguments(args);
        return supportFragment;
    }


    @Override
    protected String getUrl()
    {
        return "";
    }
}
