/*
 * Connects a WatchedClipFragment's view fields to views found by id under a given root view, and
 * sends retry-button clicks to the fragment's onRetryBtnClick. The constructor does every lookup
 * and attaches the click listener. unbind reverses this by nulling the fields and detaching the
 * listener, and it can succeed only once for each binding.
 */
package com.media.its.mytvnet.gui.clip;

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

public class WatchedClipFragment_ViewBinding implements Unbinder {
    private WatchedClipFragment target;
    private View retryButtonView;

    public WatchedClipFragment_ViewBinding(WatchedClipFragment target, View source) {
        this.target = target;
        // Each required lookup throws an exception naming the field if the id is absent or the
        // view has another type, so a layout mismatch fails at bind time.
        target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
        // The retry view is found once and kept in retryButtonView as well as the typed field, so
        // unbind can still detach its listener after the fragment field is nulled.
        View view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
        target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
        this.retryButtonView = view;
        // ButterKnife's debouncing listener suppresses rapid repeated clicks before forwarding one
        // to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRetryBtnClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        WatchedClipFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
