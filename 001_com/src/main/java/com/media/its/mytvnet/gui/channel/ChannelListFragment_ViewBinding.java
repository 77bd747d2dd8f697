/*
 * ButterKnife binding for ChannelListFragment. It looks up the grid, spinner, no-data text, swipe
 * layout, error layout and retry button by id in the inflated view and assigns them to the
 * fragment's fields; unbind sets them back to null. A missing view, or one of the wrong type,
 * makes the constructor throw.
 */
package com.media.its.mytvnet.gui.channel;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class ChannelListFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; null after unbind, which marks the binding as cleared.
     */
    private ChannelListFragment target;

    /**
     * Reached through ButterKnife.bind(this, view) in ChannelListFragment.onCreateView, with the
     * inflated fragment_channel_list view as source.
     */
    public ChannelListFragment_ViewBinding(ChannelListFragment target, View source) {
        this.target = target;

        target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mRetryButton = Utils.findRequiredViewAsType(source, R.id.retry_button, "field 'mRetryButton'", Button.class);
    }

    @Override
    public void unbind() {
        ChannelListFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so the binding no longer holds
        // the fragment.
        this.target = null;

        target.mGridView = null;
        target.mProgressBar = null;
        target.mNoDataTextView = null;
        target.mSwipeRefreshLayout = null;
        target.mErrorLayout = null;
        target.mRetryButton = null;
    }
}
