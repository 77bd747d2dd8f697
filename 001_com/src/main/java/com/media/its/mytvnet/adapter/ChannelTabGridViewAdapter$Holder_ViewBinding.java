/*
 * Connects a channel grid holder to its cell layout: the constructor looks up the lock and
 * timeshift overlays, the image and the progress bar by id and stores them in the holder, and
 * unbind clears them. Every lookup is required, so a layout missing one of these ids fails when
 * the holder is built.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class ChannelTabGridViewAdapter$Holder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; unbind sets this to null so a repeated unbind throws.
     */
    private ChannelTabGridViewAdapter.Holder target;

    public ChannelTabGridViewAdapter$Holder_ViewBinding(ChannelTabGridViewAdapter.Holder target, View source) {
        this.target = target;

        target.mLockLayout = Utils.findRequiredViewAsType(source, R.id.lock_layout, "field 'mLockLayout'", RelativeLayout.class);
        target.mTimeShiftLayout = Utils.findRequiredViewAsType(source, R.id.timeshift_layout, "field 'mTimeShiftLayout'", RelativeLayout.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    /**
     * Nulls the stored holder before its fields, so a second call throws instead of running again.
     */
    public void unbind() {
        ChannelTabGridViewAdapter.Holder target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLockLayout = null;
        target.mTimeShiftLayout = null;
        target.mImageView = null;
        target.mProgressBar = null;
    }
}
