/*
 * Binds a LivestreamListFragment's grid, spinner, empty-state text, error layout, error text and
 * retry button fields to their widgets in the inflated layout, and clears them again. Each id is
 * required, so a missing or mistyped widget stops binding with an exception naming the field.
 * Retry clicks are debounced and routed to onRetryBtnClick, which reloads page 1. unbind works
 * once only: it nulls each field and detaches the retry listener.
 */
package com.media.its.mytvnet.gui.livestream;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class LivestreamListFragment_ViewBinding implements Unbinder {
    private LivestreamListFragment target;
    private View retryButtonView;

    public LivestreamListFragment_ViewBinding(final LivestreamListFragment target, View view) {
        this.target = target;
        target.mRecylerView = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mNoDataTextView = Utils.findRequiredViewAsType(view, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(view, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mErrorTextview = Utils.findRequiredViewAsType(view, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
        // The retry view is kept in its own field so its listener can still be removed after
        // mRetryButton is nulled.
        view = Utils.findRequiredView(view, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
        target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
        this.retryButtonView = view;
        // The debouncing listener suppresses a rapid repeat click, so one tap sequence requests
        // page 1 once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRetryBtnClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        LivestreamListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind throw at the check above.
        this.target = null;
        target.mRecylerView = null;
        target.mProgressBar = null;
        target.mNoDataTextView = null;
        target.mErrorLayout = null;
        target.mErrorTextview = null;
        target.mRetryButton = null;
        retryButtonView.setOnClickListener(null);
        retryButtonView = null;
    }
}
