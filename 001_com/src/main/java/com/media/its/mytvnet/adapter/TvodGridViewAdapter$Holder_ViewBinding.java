/*
 * Connects the lock and time-shift layouts, image and progress bar of TvodGridViewAdapter.Holder
 * to views in one grid cell, and clears them on unbind. Each lookup fails at once if its id is
 * absent or the view has another type. A second unbind throws because target is already null.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class TvodGridViewAdapter$Holder_ViewBinding implements Unbinder {
    private TvodGridViewAdapter.Holder target;

    public TvodGridViewAdapter$Holder_ViewBinding(TvodGridViewAdapter.Holder holder, View view) {
        this.target = holder;
        holder.mLockLayout = Utils.findRequiredViewAsType(view, R.id.lock_layout, "field 'mLockLayout'", RelativeLayout.class);
        holder.mTimeShiftLayout = Utils.findRequiredViewAsType(view, R.id.timeshift_layout, "field 'mTimeShiftLayout'", RelativeLayout.class);
        holder.mImageView = Utils.findRequiredViewAsType(view, R.id.image_view, "field 'mImageView'", ImageView.class);
        holder.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        TvodGridViewAdapter.Holder holder = this.target;
        if (holder != null) {
            this.target = null;
            holder.mLockLayout = null;
            holder.mTimeShiftLayout = null;
            holder.mImageView = null;
            holder.mProgressBar = null;
            return;
        }
        // Only reached after an earlier unbind has cleared target.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
