/*
 * Binds seven view fields of ChannelSearchFragment from an inflated layout and clears them again
 * on unbind. The constructor looks each view up by resource id and casts it to the field's type.
 * unbind may run only once per binding, after which the fragment holds none of these views.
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

public class ChannelSearchFragment_ViewBinding implements Unbinder {
    private ChannelSearchFragment target;

    public ChannelSearchFragment_ViewBinding(ChannelSearchFragment channelSearchFragment, View view) {
        this.target = channelSearchFragment;
        // Each lookup throws an exception that names the field when the id is absent from the
        // layout or the view has another type, so a mismatched layout fails at bind time instead
        // of leaving a null field.
        channelSearchFragment.mGridView = Utils.findRequiredViewAsType(view, R.id.grid_view, "field 'mGridView'", GridView.class);
        channelSearchFragment.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        channelSearchFragment.mNoDataTextView = Utils.findRequiredViewAsType(view, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
        channelSearchFragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.fragment_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        channelSearchFragment.mErrorLayout = Utils.findRequiredViewAsType(view, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        channelSearchFragment.mErrorTextview = Utils.findRequiredViewAsType(view, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
        channelSearchFragment.mRetryButton = Utils.findRequiredViewAsType(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
    }

    @Override
    public void unbind() {
        ChannelSearchFragment target = this.target;
        // target is nulled by the first unbind, so a second call lands here and throws.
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
