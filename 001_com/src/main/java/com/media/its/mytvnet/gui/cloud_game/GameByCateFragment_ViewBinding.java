/*
 * Links GameByCateFragment's annotated fields to views in its inflated layout and sends
 * retry-button clicks to onRetryBtnClick. The constructor looks up each view by id and assigns it
 * to the matching field. unbind reverses this: it nulls every field and detaches the click
 * listener, so the fragment no longer holds references to those views.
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

public class GameByCateFragment_ViewBinding implements Unbinder {
    private GameByCateFragment target;

    private View retryView;

    public GameByCateFragment_ViewBinding(final GameByCateFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from source or the view has a
        // different type. The layout and the field types must therefore stay in step.
        target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);

        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);


        target.tvTitleGame = Utils.findRequiredViewAsType(source, R.id.tvTitleGame, "field 'tvTitleGame'", TextView.class);

        // The button is looked up once, cast for the field, and kept in retryView so unbind can
        // later remove the listener set below.
        View view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
        target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
        retryView = view;
        // DebouncingOnClickListener drops taps that arrive in quick succession, so a burst of taps
        // starts only one reload.
        retryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRetryBtnClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        GameByCateFragment target = this.target;
        // Calling unbind a second time throws. target is cleared on the first call, so this check
        // catches any repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecylerView = null;
        target.mProgressBar = null;
        target.mNoDataTextView = null;
        target.mErrorLayout = null;
        target.mErrorTextview = null;
        target.tvTitleGame = null;
        target.mRetryButton = null;

        retryView.setOnClickListener(null);
        retryView = null;
    }
}
