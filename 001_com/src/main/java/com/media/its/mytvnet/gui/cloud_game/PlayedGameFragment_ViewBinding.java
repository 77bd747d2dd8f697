/*
 * Assigns PlayedGameFragment's grid, progress bar and no-data fields from the inflated view by id
 * and type, and nulls them in unbind.
 */
package com.media.its.mytvnet.gui.cloud_game;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class PlayedGameFragment_ViewBinding implements Unbinder {
    private PlayedGameFragment target;

    public PlayedGameFragment_ViewBinding(PlayedGameFragment target, View source) {
        this.target = target;

        // Throws when an id is missing from the layout or a view's type differs from its field.
        target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        PlayedGameFragment target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecylerView = null;
        target.mProgressBar = null;
        target.mNoDataTextView = null;
    }
}
