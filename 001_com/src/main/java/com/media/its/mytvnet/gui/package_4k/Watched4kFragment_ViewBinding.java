/*
 * Connects Watched4kFragment's grid, progress bar, empty text, error panel and retry button to the
 * views of an inflated layout, and detaches them in unbind(). The retry button view is also kept
 * here, so that its debounced click listener can be removed on unbind.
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

public class Watched4kFragment_ViewBinding implements Unbinder {
    private Watched4kFragment target;

    /**
     * Held only so unbind() can detach the click listener it attached.
     */
    private View retryButtonView;

    /**
     * target is final so the anonymous click listener can call onRetryBtnClick on it.
     */
    public Watched4kFragment_ViewBinding(final Watched4kFragment target, View source) {
        this.target = target;

        target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);

        target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);

        target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);

        // One lookup serves both the field and the click handler. The string names both in the
        // exception thrown when the id is missing.
        View view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
        target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
        retryButtonView = view;
        // The debouncing listener ignores a second click that comes in before the first has been
        // released on the main thread, which limits duplicate page-1 requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRetryBtnClick(v);
            }
        });

    }

    @Override
    public void unbind() {
        Watched4kFragment target = this.target;
        // Only fires when the binding was built with a null fragment; the field itself is not
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecylerView = null;
        target.mProgressBar = null;
        target.mNoDataTextView = null;
        target.mErrorLayout = null;
        target.mErrorTextview = null;
        target.mRetryButton = null;

        // Detaching the listener keeps the button from calling into the fragment after its views
        // are released.
        retryButtonView.setOnClickListener(null);
        retryButtonView = null;
    }
}
