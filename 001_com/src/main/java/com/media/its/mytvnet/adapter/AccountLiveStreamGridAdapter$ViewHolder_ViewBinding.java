/*
 * Wires the livestream grid holder's image, title, live badge and progress views to their ids in
 * an inflated item. The constructor looks each one up with Utils.findRequiredViewAsType, which
 * fails if a view is missing or of another type. Unbind releases them all.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class AccountLiveStreamGridAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AccountLiveStreamGridAdapter.ViewHolder target;

    public AccountLiveStreamGridAdapter$ViewHolder_ViewBinding(AccountLiveStreamGridAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mImageView = Utils.findRequiredViewAsType(source, R.id.Liveshow_image_view, "field 'mImageView'", ImageView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.liveshow_name, "field 'mTextView'", TextView.class);
        target.live_layout = Utils.findRequiredViewAsType(source, R.id.icon_live, "field 'live_layout'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        AccountLiveStreamGridAdapter.ViewHolder target = this.target;
        if (target == null) {
            return;
        }
        // Dropping the holder reference before nulling its fields makes any later unbind call
        // return at once.
        this.target = null;

        target.mImageView = null;
        target.mTextView = null;
        target.live_layout = null;
        target.mProgressBar = null;
    }
}
