/*
 * Binds PackagesFragment's seven view fields by id and routes retry-button clicks to
 * onRetryButtonClicked. unbind nulls those fields, removes the listener, and throws if it is
 * called a second time.
 */
package com.media.its.mytvnet.gui.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class PackagesFragment_ViewBinding implements Unbinder 
{
  private PackagesFragment target;

  /**
   * Only the view is kept because the fragment has no field for the retry button; unbind needs
   * this reference to remove the listener.
   */
  private View retryButtonView;

  public PackagesFragment_ViewBinding(final PackagesFragment target, View source) 
  {
    this.target = target;

    View view;
    // A missing or wrongly typed view fails with an exception naming the quoted field, so a layout
    // lacking any of these ids fails at bind time.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
    target.mpackage_tips = Utils.findRequiredViewAsType(source, R.id.package_tips, "field 'mpackage_tips'", TextView.class);
    // Looked up without a type check because it serves only as a click source.
    view = Utils.findRequiredView(source, R.id.retry_button, "method 'onRetryButtonClicked'");
    retryButtonView = view;
    // The debouncing listener ignores a repeat click that arrives while an earlier one is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PackagesFragment target = this.target;
    // this.target is nulled just below, so any later call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mSwipeRefreshLayout = null;
    target.mRecycleView = null;
    target.mProgressBar = null;
    target.mNoDataTextView = null;
    target.mErrorLayout = null;
    target.mErrorTextview = null;
    target.mpackage_tips = null;

    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
