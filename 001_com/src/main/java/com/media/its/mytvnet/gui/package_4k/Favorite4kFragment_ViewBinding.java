/*
 * Connects Favorite4kFragment's view fields to the inflated layout and routes retry-button clicks
 * to onRetryBtnClick. The constructor is reached through ButterKnife.bind in the fragment and
 * looks up each id in source. Each required-view lookup throws when its id is missing or has the
 * wrong type, so the layout must provide all six views. unbind reverses the field assignments and
 * may run only once.
 */
package com.media.its.mytvnet.gui.package_4k;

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

public class Favorite4kFragment_ViewBinding implements Unbinder {
    private Favorite4kFragment target;

    /**
     * Holds the retry button view that received the click listener.
     */
    private View retryButtonView;

    public Favorite4kFragment_ViewBinding(final Favorite4kFragment target, View source) {
        this.target = target;

        View view;
        target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
        view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
        target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
        retryButtonView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so one tap runs one loadPage(1).
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRetryBtnClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        Favorite4kFragment target = this.target;
        // A second unbind throws here, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // After this point the fragment's view fields are null; loadDelayed's catch covers the
        // progress bar case.
        this.target = null;
        target.mRecylerView = null;
        target.mProgressBar = null;
        target.mNoDataTextView = null;
        target.mErrorLayout = null;
        target.mErrorTextview = null;
        target.mRetryButton = null;
    }
}
