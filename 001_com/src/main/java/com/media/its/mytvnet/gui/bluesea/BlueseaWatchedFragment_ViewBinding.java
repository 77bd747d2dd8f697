/*
 * Binds the six views of BlueseaWatchedFragment by id and sends retry-button clicks to
 * onRetryBtnClick. The retry button view is also kept in a field, so unbind can remove its click
 * listener as well as null every bound field.
 */
package com.media.its.mytvnet.gui.bluesea;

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

public class BlueseaWatchedFragment_ViewBinding implements Unbinder {
  private BlueseaWatchedFragment target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View retryButtonView;

  public BlueseaWatchedFragment_ViewBinding(final BlueseaWatchedFragment target, View source) {
    this.target = target;

    View view;
    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
    // findRequiredView throws when the id is missing. castView then checks that the found view is
    // a Button.
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
    target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
    retryButtonView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until a reset it posts to the
    // view has run, so a fast double tap starts one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BlueseaWatchedFragment target = this.target;
    // A second unbind finds target already null and throws instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecylerView = null;
    target.mProgressBar = null;
    target.mNoDataTextView = null;
    target.mErrorLayout = null;
    target.mErrorTextview = null;
    target.mRetryButton = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // no longer keeps it reachable.
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
