/*
 * Connects the channel image, arrow image and schedule time and title texts of
 * TvodListViewAdapter.Holder to views in one list row, and clears them on unbind. Each lookup
 * throws if its id is absent or the view type differs. unbind may run once, and a second call
 * throws since target is already null.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class TvodListViewAdapter$Holder_ViewBinding implements Unbinder {
    private TvodListViewAdapter.Holder target;

    public TvodListViewAdapter$Holder_ViewBinding(TvodListViewAdapter.Holder holder, View view) {
        this.target = holder;
        holder.mImageView = Utils.findRequiredViewAsType(view, R.id.tvod_channel_img, "field 'mImageView'", ImageView.class);
        holder.scheduleTimeTV = Utils.findRequiredViewAsType(view, R.id.tvod_schedule_time, "field 'scheduleTimeTV'", TextView.class);
        holder.scheduleTitleTV = Utils.findRequiredViewAsType(view, R.id.tvod_schedule_title, "field 'scheduleTitleTV'", TextView.class);
        holder.mImgTvodArrow = Utils.findRequiredViewAsType(view, R.id.tvod_arrow_img, "field 'mImgTvodArrow'", ImageView.class);
    }

    @Override
    public void unbind() {
        TvodListViewAdapter.Holder holder = this.target;
        if (holder != null) {
            this.target = null;
            holder.mImageView = null;
            holder.scheduleTimeTV = null;
            holder.scheduleTitleTV = null;
            holder.mImgTvodArrow = null;
            return;
        }
        // Only reached when an earlier unbind already cleared target.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
