/*
 * Binds NetClipByCateFragment's views with ButterKnife. The constructor assigns the six view
 * fields from the inflated view and routes retry button clicks to onRetryBtnClick. unbind clears
 * those fields and detaches the click listener, using the button reference kept in
 * retryButtonView.
 */
package com.media.its.mytvnet.gui.hot;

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

public class NetClipByCateFragment_ViewBinding implements Unbinder {
  private NetClipByCateFragment target;

  /**
   * The retry button is kept here because unbind nulls the fragment's own mRetryButton field but
   * still needs the view to remove its listener.
   */
  private View retryButtonView;

  /**
   * target is final so that the anonymous click listener below can capture it.
   */
  public NetClipByCateFragment_ViewBinding(final NetClipByCateFragment target, View source) {
    this.target = target;

    View view;
    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
    // The button is fetched once as a plain View and then reused both for the typed field and for
    // the listener, so the id is looked up only one time.
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
    target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
    retryButtonView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that follows another too closely, so a
    // rapid double tap triggers only one onRetryBtnClick and one loadPage(1).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRetryBtnClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    NetClipByCateFragment target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecylerView = null;
    target.mProgressBar = null;
    target.mNoDataTextView = null;
    target.mErrorLayout = null;
    target.mErrorTextview = null;
    target.mRetryButton = null;

    // Removing the listener drops the anonymous listener's captured reference to the fragment, so
    // the button no longer keeps the fragment reachable.
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
