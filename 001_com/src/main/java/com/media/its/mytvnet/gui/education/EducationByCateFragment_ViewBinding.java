/*
 * Assigns the six views of the education category layout to the fragment's fields and sends
 * retry-button clicks to onRetryBtnClick. The fragment's ButterKnife.bind call in onCreateView
 * creates this object, and unbind later clears both the fields and the click listener.
 */
package com.media.its.mytvnet.gui.education;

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

public class EducationByCateFragment_ViewBinding implements Unbinder {
    private EducationByCateFragment target;
    private View retryButtonView;

    public EducationByCateFragment_ViewBinding(final EducationByCateFragment target, View source) {
        this.target = target;
        target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mNoDataTextView  = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
        // The retry button is looked up once and kept in retryButtonView so that unbind can remove
        // its listener.
        View view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
        target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
        retryButtonView = view;
        // DebouncingOnClickListener ignores repeated clicks that come in quick succession, so a
        // double tap triggers a single page-1 reload.
        retryButtonView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {

                target.onRetryBtnClick(view);

            }

        });
    }

    @Override
    public void unbind() {

        EducationByCateFragment target = this.target;

        // Unbinding twice throws because the first call sets target to null; clearing the listener
        // removes the button's reference to the fragment.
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
