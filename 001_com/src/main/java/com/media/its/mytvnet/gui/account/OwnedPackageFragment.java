/*
 * Declares a tag and an onCreateView that hands straight to BaseFragment, so the view this
 * fragment shows is whatever the base class creates.
 */
package com.media.its.mytvnet.gui.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.its.mytvnet.gui.BaseFragment;

public class OwnedPackageFragment extends BaseFragment
{
    public static final String TAG = "OwnedPackageFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
