/*
 * Binds NetMovieByCateFragment's six view fields to its layout and wires the retry button to
 * onRetryBtnClick; unbind undoes both. The retry view is kept in its own field because unbind must
 * still reach it to remove the listener after the fragment's fields are cleared.
 */
package com.media.its.mytvnet.gui.hot;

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

public class NetMovieByCateFragment_ViewBinding implements Unbinder {
    private NetMovieByCateFragment target;
    private View retryButtonView;

    public NetMovieByCateFragment_ViewBinding(final NetMovieByCateFragment target, View source) {
        this.target = target;

        target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
        // Looked up as a plain View first, since the same view is used for both the mRetryButton
        // field and the click handler.
        View view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
        target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);

        retryButtonView = view;
        // The debouncing listener ignores taps that follow too closely on one another, so a quick
        // burst of taps starts only one reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRetryBtnClick(clickedView);
            }
        });

    }

    @Override
    public void unbind() {
        NetMovieByCateFragment target = this.target;
        if (target == null) {
            // Repeated unbind calls return here, because the first call cleared target.
            return;
        }
        this.target = null;

        target.mRecylerView = null;
        target.mProgressBar = null;
        target.mNoDataTextView = null;
        target.mErrorLayout = null;
        target.mErrorTextview = null;
        target.mRetryButton = null;

        // Removing the listener stops taps on a view that still exists from calling into the
        // unbound fragment.
        retryButtonView.setOnClickListener(null);
        retryButtonView = null;
    }

}
