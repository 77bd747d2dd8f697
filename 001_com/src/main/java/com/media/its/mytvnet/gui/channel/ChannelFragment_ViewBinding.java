/*
 * ButterKnife binding for ChannelFragment. It looks up its seven views by id in the inflated
 * layout and assigns them to the fragment's fields, and unbind sets them back to null. A missing
 * view, or one of the wrong type, makes the constructor throw.
 */
package com.media.its.mytvnet.gui.channel;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.media.its.mytvnet.R;

public class ChannelFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which marks the binding as cleared.
     */
    private ChannelFragment target;

    /**
     * Reached through ButterKnife.bind(this, view) in ChannelFragment.onCreateView, with the
     * inflated fragment_channel view as source.
     */
    public ChannelFragment_ViewBinding(ChannelFragment target, View source) {
        this.target = target;

        // The quoted field name is used only in the exception message when the lookup fails.
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewpager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mErrorTV = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTV'", TextView.class);
        target.mRetryButton = Utils.findRequiredViewAsType(source, R.id.retry_button, "field 'mRetryButton'", Button.class);
    }

    @Override
    public void unbind() {
        ChannelFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so the binding no longer holds
        // the fragment.
        this.target = null;

        target.mViewpager = null;
        target.mTabLayout = null;
        target.mProgressBar = null;
        target.mNoDataTextView = null;
        target.mErrorLayout = null;
        target.mErrorTV = null;
        target.mRetryButton = null;
    }
}
