/*
 * Connects DataPackageBundleFragment's view fields and two click handlers, retry and register, to
 * views in the inflated layout, and later releases them. The constructor runs inside
 * ButterKnife.bind, so the fields and clicks work only after the fragment's onCreateView binds.
 * unbind reverses every assignment and must be called only once, because it throws on a second
 * call.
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

public class DataPackageBundleFragment_ViewBinding implements Unbinder {
  private DataPackageBundleFragment target;

  private View retryButton;

  private View registButton;

  /**
   * Every view is required: a missing id or a wrong view type fails during binding, not later when
   * the field is first used.
   */
  public DataPackageBundleFragment_ViewBinding(final DataPackageBundleFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retry_button, "method 'onRetryButtonClicked'");
    retryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryButtonClicked(p0);
      }
    });
    // The same local view variable is reused. The register button is kept in its own field so
    // unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.button_regist, "method 'onRegistBtnClick'");
    registButton = view;
    // Debounced, so a fast second tap on the register button does not open the SMS composer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegistBtnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DataPackageBundleFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mProgressBar = null;
    target.mNoDataTextView = null;
    target.mErrorLayout = null;
    target.mErrorTextview = null;

    // Both listeners are cleared so the buttons stop referencing the fragment.
    retryButton.setOnClickListener(null);
    retryButton = null;
    registButton.setOnClickListener(null);
    registButton = null;
  }
}
