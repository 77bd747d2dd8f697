/*
 * Connects DataVinaPackageFragment's view fields and its retry click to views in the inflated
 * layout when ButterKnife.bind runs in onCreateView. unbind nulls them and removes the listener.
 * It can run only once, because target is cleared on the first call.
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

public class DataVinaPackageFragment_ViewBinding implements Unbinder {
  private DataVinaPackageFragment target;

  private View retryButton;

  /**
   * Each lookup fails at bind time if the id is missing or the view has a different type; the
   * quoted text names the field in the error.
   */
  public DataVinaPackageFragment_ViewBinding(final DataVinaPackageFragment target, View source) {
    this.target = target;

    View view;
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retry_button, "method 'onRetryButtonClicked'");
    retryButton = view;
    // Debounced, so a click that comes right after another is ignored before onRetryButtonClicked
    // is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DataVinaPackageFragment target = this.target;
    // Guards against a second unbind; the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mProgressBar = null;
    target.mNoDataTextView = null;
    target.mErrorLayout = null;
    target.mErrorTextview = null;

    // Detaching the listener removes the button's reference to the fragment.
    retryButton.setOnClickListener(null);
    retryButton = null;
  }
}
