/*
 * Connects OcgCateGameFragment's annotated view fields and its retry click handler to the views of
 * an inflated layout. The constructor looks up each view by id and assigns it to the fragment.
 * unbind reverses this by clearing those fields and the click listener. unbind may run only once;
 * a second call throws.
 */
package com.media.its.mytvnet.gui.ocg_cloud_game;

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

public class OcgCateGameFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind, where null marks the bindings as already
     * released.
     */
    private OcgCateGameFragment target;

    /**
     * Kept so unbind can remove the click listener without looking the view up again.
     */
    private View retryButtonView;

    public OcgCateGameFragment_ViewBinding(final OcgCateGameFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, and puts the quoted field name in the message.
        target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
        target.tvTitleGame = Utils.findRequiredViewAsType(source, R.id.tvTitleGame, "field 'tvTitleGame'", TextView.class);
        view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
        target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
        retryButtonView = view;
        // Clicks are debounced before being forwarded to the fragment's retry handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRetryBtnClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        OcgCateGameFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecylerView = null;
        target.mProgressBar = null;
        target.mNoDataTextView = null;
        target.mErrorLayout = null;
        target.mErrorTextview = null;
        target.tvTitleGame = null;
        target.mRetryButton = null;

        // Clearing the listener drops the view's reference to the anonymous class, which holds the
        // fragment.
        retryButtonView.setOnClickListener(null);
        retryButtonView = null;
    }
}
