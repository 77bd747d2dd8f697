/*
 * Connects MovieFavoriteFragment's annotated view fields and its retry click handler to views
 * found in a given root, and later releases them. The constructor looks up each id in source and
 * fails if a view is missing or has another type. unbind nulls every field and removes the retry
 * listener, and it may run only once per binding.
 */
package com.media.its.mytvnet.gui.movie;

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

public class MovieFavoriteFragment_ViewBinding implements Unbinder {
    private MovieFavoriteFragment target;

    /**
     * Kept so that unbind can remove the click listener from the same view it was set on.
     */
    private View retryView;

    public MovieFavoriteFragment_ViewBinding(final MovieFavoriteFragment target, View source) {
        this.target = target;

        target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
        target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
        retryView = view;
        // Taps are forwarded to onRetryBtnClick through ButterKnife's debouncing listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRetryBtnClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        MovieFavoriteFragment target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecylerView = null;
        target.mProgressBar = null;
        target.mNoDataTextView = null;
        target.mErrorLayout = null;
        target.mErrorTextview = null;
        target.mRetryButton = null;

        // Removing the listener drops the reference the retry view holds back to the fragment.
        retryView.setOnClickListener(null);
        retryView = null;

    }
}
