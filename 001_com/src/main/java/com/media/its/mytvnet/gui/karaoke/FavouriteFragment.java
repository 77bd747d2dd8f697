/*
 * Adds a factory and an onCreateView that passes straight to BaseFragment, so its view comes from
 * the base class.
 */
package com.media.its.mytvnet.gui.karaoke;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.its.mytvnet.gui.BaseFragment;

public class FavouriteFragment extends BaseFragment
{
    public static final String TAG = "FavouriteFragment";

    /**
     * Sets an empty argument bundle, so getArguments returns non-null on the new instance.
     */
    public static FavouriteFragment newInstance()
    {
        final Bundle args = new Bundle();
        FavouriteFragment favouriteFragment = new FavouriteFragment();
        favouriteFragment.setArguments(args);
        return favouriteFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
