/*
 * Binds the three child views that PlayedGameAdapter.ViewHolder uses, by resource id with a type
 * cast. It fails with the quoted field name if a view is missing or has another type. unbind nulls
 * those fields and throws if called a second time.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class PlayedGameAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PlayedGameAdapter.ViewHolder target;

    public PlayedGameAdapter$ViewHolder_ViewBinding(PlayedGameAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mImageView = Utils.findRequiredViewAsType(source, R.id.clip_image_view, "field 'mImageView'", ImageView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.clip_name, "field 'mTextView'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PlayedGameAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields makes a repeated unbind fail at the check above.
        this.target = null;

        target.mImageView = null;
        target.mTextView = null;
        target.mProgressBar = null;
    }
}
