/*
 * Connects a schedule row holder to its layout: the constructor looks up six views by id in the
 * row view and stores each in the matching holder field, and unbind clears them all again. Every
 * lookup is a required one, so a row layout that lacks any of these ids fails as soon as the
 * holder is built, not later when a field is used.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class ChannelScheTabRecycleAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields were filled; unbind sets this to null, which is how a second unbind call
     * is detected.
     */
    private ChannelScheTabRecycleAdapter.ViewHolder target;

    public ChannelScheTabRecycleAdapter$ViewHolder_ViewBinding(ChannelScheTabRecycleAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mBeginTimeTextView = Utils.findRequiredViewAsType(source, R.id.begin_time_text_view, "field 'mBeginTimeTextView'", TextView.class);
        target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.content_text_view, "field 'mContentTextView'", TextView.class);
        target.mReplayLayout = Utils.findRequiredViewAsType(source, R.id.replay_layout, "field 'mReplayLayout'", FrameLayout.class);
        target.mReplayIC = Utils.findRequiredViewAsType(source, R.id.channel_replay, "field 'mReplayIC'", ImageView.class);
        target.mLineView = Utils.findRequiredView(source, R.id.line_view, "field 'mLineView'");
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
    }

    /**
     * Reads and nulls the stored holder before touching its fields, so a repeated call throws
     * instead of running twice; afterwards the holder keeps no reference to the row views.
     */
    public void unbind() {
        ChannelScheTabRecycleAdapter.ViewHolder target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBeginTimeTextView = null;
        target.mContentTextView = null;
        target.mReplayLayout = null;
        target.mReplayIC = null;
        target.mLineView = null;
        target.mRootLayout = null;
    }
}
