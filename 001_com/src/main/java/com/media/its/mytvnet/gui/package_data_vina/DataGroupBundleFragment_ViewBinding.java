/*
 * Connects DataGroupBundleFragment's @BindView fields and its retry click to views in the inflated
 * layout, and later releases them. The constructor runs during ButterKnife.bind. unbind nulls the
 * fields and removes the listener, and it may run only once.
 */
package com.media.its.mytvnet.gui.package_data_vina;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class DataGroupBundleFragment_ViewBinding implements Unbinder {
  private DataGroupBundleFragment target;

  private View retryButton;

  /**
   * Each findRequired call looks up an id in source and fails if the view is missing or has the
   * wrong type; the quoted text names the field in that error.
   */
  public DataGroupBundleFragment_ViewBinding(final DataGroupBundleFragment target, View source) {
    this.target = target;

    View view;
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retry_button, "method 'onRetryButtonClicked'");
    retryButton = view;
    // The debouncing listener ignores a click that comes right after another one, then forwards
    // the click to onRetryButtonClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DataGroupBundleFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mProgressBar = null;
    target.mNoDataTextView = null;
    target.mErrorLayout = null;
    target.mErrorTextview = null;

    // Removing the listener drops the button's reference to the fragment through the anonymous
    // click handler.
    retryButton.setOnClickListener(null);
    retryButton = null;
  }
}
