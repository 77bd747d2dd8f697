/*
 * Binds MovieByCateFragment's views: it looks up each view by id in the inflated layout, assigns
 * it to the matching fragment field, and sends retry-button clicks to onRetryButtonClicked. unbind
 * clears every bound field and the click listener, and a second call throws.
 */
package com.media.its.mytvnet.gui.movie;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class MovieByCateFragment_ViewBinding implements Unbinder {
  private MovieByCateFragment target;

  /**
   * Held so unbind can remove the click listener independently of the fragment's mRetryButton
   * field.
   */
  private View viewRetryButton;

  public MovieByCateFragment_ViewBinding(final MovieByCateFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // identifies the field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTV = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTV'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryButtonClicked'");
    target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
    viewRetryButton = view;
    // Goes through ButterKnife's debouncing listener, so a burst of taps does not start several
    // loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MovieByCateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above rejects any later unbind call.
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mErrorLayout = null;
    target.mErrorTV = null;
    target.mProgressBar = null;
    target.mRetryButton = null;

    viewRetryButton.setOnClickListener(null);
    viewRetryButton = null;
  }
}
