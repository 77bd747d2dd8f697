/*
 * Connects ClipGridFragment's view fields and retry click to the inflated layout. The constructor
 * looks up each required view by id and assigns it to the matching fragment field, and unbind sets
 * those fields back to null. The retry button is kept in retryButtonView so unbind can remove its
 * click listener. Only one unbind call succeeds; a second throws IllegalStateException.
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

public class ClipGridFragment_ViewBinding implements Unbinder {
    private ClipGridFragment target;

    private View retryButtonView;

    public ClipGridFragment_ViewBinding(final ClipGridFragment target, View source) {
        this.target = target;

        View view;
        target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
        // The button is looked up once as a plain View so the same object serves the field cast
        // and the click listener.
        view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
        target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
        retryButtonView = view;
        // Forwards taps to onRetryBtnClick; DebouncingOnClickListener ignores a tap that arrives
        // before the previous one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRetryBtnClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ClipGridFragment target = this.target;
        // target works as the bound flag: it is null after the first unbind, so a repeat call
        // fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecylerView = null;
        target.mProgressBar = null;
        target.mNoDataTextView = null;
        target.mErrorLayout = null;
        target.mErrorTextview = null;
        target.mRetryButton = null;

        // Removing the listener drops the button's reference to the fragment through this binding.
        retryButtonView.setOnClickListener(null);
        retryButtonView = null;
    }
}
