/*
 * Connects a BlueseaListFragment to its layout by looking up six required views by id and type,
 * storing them in the fragment's fields, and sending retry-button clicks to its onRetryBtnClick.
 * Each lookup is required, so a layout that lacks one of these ids, or holds a different view type
 * there, fails when the binding is built. unbind reverses every step and may run only once.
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

public class BlueseaListFragment_ViewBinding implements Unbinder {
  private BlueseaListFragment target;

  /**
   * Kept apart from the fragment's mRetryButton field so unbind can still detach the click
   * listener after that field is cleared.
   */
  private View retryButtonView;

  public BlueseaListFragment_ViewBinding(final BlueseaListFragment target, View source) {
    this.target = target;

    View view;
    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
    target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
    retryButtonView = view;
    // The debouncing listener drops rapid repeat taps, so a burst of clicks triggers
    // onRetryBtnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRetryBtnClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BlueseaListFragment target = this.target;
    // target is cleared before the fields are, so a second call to unbind always reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecylerView = null;
    target.mProgressBar = null;
    target.mNoDataTextView = null;
    target.mErrorLayout = null;
    target.mErrorTextview = null;
    target.mRetryButton = null;

    // Detaching the listener drops the anonymous class's reference to the fragment, so the button
    // no longer holds it after unbind.
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
