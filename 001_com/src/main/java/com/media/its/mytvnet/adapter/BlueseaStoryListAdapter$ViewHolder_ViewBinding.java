package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

/**
 * Finds the story holder's views by id and fails at once if any is missing or has the wrong type.
 */
public class BlueseaStoryListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BlueseaStoryListAdapter.ViewHolder target;

    public BlueseaStoryListAdapter$ViewHolder_ViewBinding(BlueseaStoryListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mImageView = Utils.findRequiredViewAsType(source, R.id.clip_image_view, "field 'mImageView'", ImageView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.clip_name, "field 'mTextView'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        // The target is nulled first, so repeated unbind calls do nothing.
        BlueseaStoryListAdapter.ViewHolder target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        // Releases the view references so the layout can be collected.
        target.mImageView = null;
        target.mTextView = null;
        target.mProgressBar = null;
    }
}
