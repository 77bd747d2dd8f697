/*
 * Assigns a CloudGameHomeFragment's view fields from a root view by id and nulls them again on
 * unbind. Unlike the search and clip bindings, it attaches no click listeners; the fragment
 * registers its own in setupViews.
 */
package com.media.its.mytvnet.gui.cloud_game;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.media.its.mytvnet.R;

public class CloudGameHomeFragment_ViewBinding implements Unbinder {
    private CloudGameHomeFragment target;

    public CloudGameHomeFragment_ViewBinding(CloudGameHomeFragment target, View source) {
        this.target = target;
        // Each lookup throws when the id is missing or the view has another type, and names the
        // field in the message, so layout mismatches fail at bind time.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mErrorTV = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTV'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mRetryButton = Utils.findRequiredViewAsType(source, R.id.retry_button, "field 'mRetryButton'", Button.class);
        target.fabBackTop = Utils.findRequiredViewAsType(source, R.id.fabBackTop, "field 'fabBackTop'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        CloudGameHomeFragment target = this.target;
        // target is nulled before the fields, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Clearing the fields drops the fragment's references to these views.
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mErrorLayout = null;
        target.mErrorTV = null;
        target.mProgressBar = null;
        target.mRetryButton = null;
        target.fabBackTop = null;
    }
}
