/*
 * Binds TvodFragment's six view fields by id, connects the retry button to onRetryButtonClicked,
 * and undoes both on unbind. Each lookup uses Utils.findRequiredView or findRequiredViewAsType,
 * which fail when the id is absent or the view has the wrong type. The retry click goes through
 * DebouncingOnClickListener, which ButterKnife uses to drop a click arriving right after another.
 */
package com.media.its.mytvnet.gui.channel;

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

public class TvodFragment_ViewBinding implements Unbinder {
  private TvodFragment target;

  /**
   * Kept so unbind can remove the click listener, which holds a reference to the target fragment.
   */
  private View retryButtonView;

  public TvodFragment_ViewBinding(final TvodFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTV = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTV'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.retry_button, "method 'onRetryButtonClicked'");
    retryButtonView = view;
    // The listener captures the final target parameter, not the field, so clearing the field in
    // unbind does not stop it; only removing the listener does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryButtonClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TvodFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecycleView = null;
    target.mProgressBar = null;
    target.mNoDataTextView = null;
    target.mErrorLayout = null;
    target.mErrorTV = null;

    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
