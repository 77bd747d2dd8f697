/*
 * Sets and clears FavoriteGameFragment's recycler view and progress bar fields. The constructor
 * finds both ids under the fragment's inflated view and throws if either is missing or has the
 * wrong type. unbind drops the target and then both fields, and throws if it is called twice.
 */
package com.media.its.mytvnet.gui.cloud_game;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class FavoriteGameFragment_ViewBinding implements Unbinder {
    private FavoriteGameFragment target;

    public FavoriteGameFragment_ViewBinding(FavoriteGameFragment target, View source) {
        this.target = target;

        target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        FavoriteGameFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecylerView = null;
        target.mProgressBar = null;
    }
}
