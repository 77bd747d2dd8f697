/*
 * Connects a CloudGameSearchFragment's view fields to views found by id under a root view, and
 * routes retry-button clicks to onRetryBtnClick. The constructor does the lookups and attaches the
 * listener. unbind nulls the fields, detaches the listener and can succeed only once.
 */
package com.media.its.mytvnet.gui.cloud_game;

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

public class CloudGameSearchFragment_ViewBinding implements Unbinder {
    private CloudGameSearchFragment target;
    private View retryButtonView;

    public CloudGameSearchFragment_ViewBinding(CloudGameSearchFragment target, View source) {
        this.target = target;
        target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
        // The progress bar uses the progressBarGame id, not the progressBar id used by the other
        // fragments' bindings.
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBarGame, "field 'mProgressBar'", ProgressBar.class);
        target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
        // One lookup serves both the field and the click method; the view is also kept in
        // retryButtonView so unbind can remove the listener after the field is nulled.
        View view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
        target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
        this.retryButtonView = view;
        // ButterKnife's debouncing listener suppresses rapid repeated clicks; each accepted click
        // reloads page 1 through onRetryBtnClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRetryBtnClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CloudGameSearchFragment target = this.target;
        // target is nulled on the first call, so calling unbind again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecylerView = null;
        target.mProgressBar = null;
        target.mNoDataTextView = null;
        target.mErrorLayout = null;
        target.mErrorTextview = null;
        target.mRetryButton = null;
        // Removing the listener stops the retry view from calling back into a fragment whose
        // fields are now null.
        retryButtonView.setOnClickListener(null);
        retryButtonView = null;
    }
}
