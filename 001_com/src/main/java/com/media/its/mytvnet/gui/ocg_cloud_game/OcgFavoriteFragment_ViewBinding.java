/*
 * Connects the fragment's recycler view and progress bar fields to views in its layout, and sets
 * both back to null on unbind. A second unbind throws IllegalStateException.
 */
package com.media.its.mytvnet.gui.ocg_cloud_game;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class OcgFavoriteFragment_ViewBinding implements Unbinder {
    private OcgFavoriteFragment target;

    public OcgFavoriteFragment_ViewBinding(OcgFavoriteFragment target, View source) {
        this.target = target;

        // Binding fails with an error naming the field if the id is missing or is not the expected
        // view class.
        target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        OcgFavoriteFragment target = this.target;
        // Detects a repeated unbind, since the target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecylerView = null;
        target.mProgressBar = null;
    }
}
