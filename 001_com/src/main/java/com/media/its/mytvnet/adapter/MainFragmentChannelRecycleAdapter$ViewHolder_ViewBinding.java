/*
 * Wires the channel tile's four views into a MainFragmentChannelRecycleAdapter.ViewHolder and
 * later clears them. The constructor looks up each view by id in the item view and stores it in
 * the holder's field. unbind drops the stored holder, nulls those fields, and can run only once.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class MainFragmentChannelRecycleAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MainFragmentChannelRecycleAdapter.ViewHolder target;

    public MainFragmentChannelRecycleAdapter$ViewHolder_ViewBinding(MainFragmentChannelRecycleAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws with the field's name in its message if the id is missing or the view
        // has another type, so the layout must hold all four ids.
        target.mChannelLogo = Utils.findRequiredViewAsType(source, R.id.channel_logo, "field 'mChannelLogo'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mLockLayout = Utils.findRequiredViewAsType(source, R.id.lock_layout, "field 'mLockLayout'", RelativeLayout.class);
        target.mTimeShiftLayout = Utils.findRequiredViewAsType(source, R.id.timeshift_layout, "field 'mTimeShiftLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MainFragmentChannelRecycleAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChannelLogo = null;
        target.mProgressBar = null;
        target.mLockLayout = null;
        target.mTimeShiftLayout = null;
    }
}
