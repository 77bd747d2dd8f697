/*
 * Connects the three views of one clip grid cell to the fields of an AccountBlueseaClipListAdapter
 * ViewHolder, and disconnects them again. The constructor looks up each view by id in the inflated
 * item and casts it. The ButterKnife lookup throws if an id is absent. unbind clears its own
 * target reference before nulling the fields.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class AccountBlueseaClipListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AccountBlueseaClipListAdapter.ViewHolder target;

    public AccountBlueseaClipListAdapter$ViewHolder_ViewBinding(AccountBlueseaClipListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mImageView = Utils.findRequiredViewAsType(source, R.id.clip_image_view, "field 'mImageView'", ImageView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.clip_name, "field 'mTextView'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        AccountBlueseaClipListAdapter.ViewHolder target = this.target;
        // A null target means unbind has already run, so a second call fails here instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mImageView = null;
        target.mTextView = null;
        target.mProgressBar = null;
    }
}
