/*
 * Binds WatchedMovieFreeFragment's view fields to views found in an inflated layout and sends
 * retry clicks to onRetryBtnClick. The constructor does all the binding and unbind undoes it.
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

public class WatchedMovieFreeFragment_ViewBinding implements Unbinder {
  private WatchedMovieFreeFragment target;

  private View retryButtonView;

  /**
   * Each lookup throws if the id is missing or the view has another type, so a layout lacking one
   * of these ids fails here.
   */
  public WatchedMovieFreeFragment_ViewBinding(final WatchedMovieFreeFragment target, View source) {
    this.target = target;

    View view;
    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'",
        RecyclerView.class);
    target.mProgressBar =
        Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoDataTextView =
        Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    target.mErrorLayout =
        Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTextview =
        Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
    target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
    retryButtonView = view;
    // The debouncing listener ignores repeated taps in quick succession, so a double tap triggers
    // one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRetryBtnClick(p0);
      }
    });
  }

  @Override public void unbind() {
    WatchedMovieFreeFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecylerView = null;
    target.mProgressBar = null;
    target.mNoDataTextView = null;
    target.mErrorLayout = null;
    target.mErrorTextview = null;
    target.mRetryButton = null;

    // Removing the listener drops the button's reference back to the fragment.
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
