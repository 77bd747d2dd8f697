/*
 * Binds seven view fields of ChannelSideFragment from the inflated fragment_channel_list view and
 * releases them on unbind. The constructor resolves each field by resource id and casts it to its
 * declared type. unbind clears the binding's own reference first and then every bound field, and a
 * binding can be unbound only once.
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

public class ChannelSideFragment_ViewBinding implements Unbinder {
    private ChannelSideFragment target;

    public ChannelSideFragment_ViewBinding(ChannelSideFragment channelSideFragment, View view) {
        this.target = channelSideFragment;
        // Each lookup throws, with the field named in its message, if the id is missing from the
        // layout or the view has a different type, so every field is non-null once construction
        // returns.
        channelSideFragment.mGridView = Utils.findRequiredViewAsType(view, R.id.grid_view, "field 'mGridView'", GridView.class);
        channelSideFragment.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        channelSideFragment.mNoDataTextView = Utils.findRequiredViewAsType(view, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
        channelSideFragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.fragment_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        channelSideFragment.mErrorLayout = Utils.findRequiredViewAsType(view, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        channelSideFragment.mErrorTextview = Utils.findRequiredViewAsType(view, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
        channelSideFragment.mRetryButton = Utils.findRequiredViewAsType(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
    }

    @Override
    public void unbind() {
        ChannelSideFragment target = this.target;
        // The first unbind nulls target, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mGridView = null;
        target.mProgressBar = null;
        target.mNoDataTextView = null;
        target.mSwipeRefreshLayout = null;
        target.mErrorLayout = null;
        target.mErrorTextview = null;
        target.mRetryButton = null;
    }
}
