/*
 * Binds MovieAllFragment's views: it looks up each view by id in the inflated layout, assigns it
 * to the fragment's field, and routes retry-button clicks to onRetryBtnClick. unbind reverses this
 * by clearing the fields and the click listener, and it may run only once.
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

public class MovieAllFragment_ViewBinding implements Unbinder {
  private MovieAllFragment target;

  /**
   * Kept separately so unbind can still detach the click listener after the fragment's field has
   * been cleared.
   */
  private View viewRetryButton;

  public MovieAllFragment_ViewBinding(final MovieAllFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw, and the quoted text names
    // the field in that error.
    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
    target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
    viewRetryButton = view;
    // Clicks go through ButterKnife's debouncing listener, so rapid repeat taps do not each
    // trigger a reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MovieAllFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecylerView = null;
    target.mProgressBar = null;
    target.mNoDataTextView = null;
    target.mErrorLayout = null;
    target.mErrorTextview = null;
    target.mRetryButton = null;

    viewRetryButton.setOnClickListener(null);
    viewRetryButton = null;
  }
}
