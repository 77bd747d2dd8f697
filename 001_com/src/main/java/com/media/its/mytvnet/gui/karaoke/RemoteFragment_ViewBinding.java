/*
 * Connects RemoteFragment's refresh layout, list, progress bar, no-data text and error layout to
 * their views, and routes retry button clicks to onRetryButtonClicked. unbind reverses all of
 * this, including removing the click listener so that the button no longer holds the fragment.
 */
package com.media.its.mytvnet.gui.karaoke;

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

public class RemoteFragment_ViewBinding implements Unbinder
{
  private RemoteFragment target;

  /**
   * Kept so that unbind can detach the click listener from the button.
   */
  private View retryButtonView;

  public RemoteFragment_ViewBinding(final RemoteFragment target, View source)
  {
    this.target = target;

    View view;
    // Each required lookup throws when the layout has no view with that id or the view is of
    // another type.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.retry_button, "method 'onRetryButtonClicked'");
    retryButtonView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onRetryButtonClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind()
  {
    RemoteFragment target = this.target;
    // unbind works once; after it the target reference is gone and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecycleView = null;
    target.mProgressBar = null;
    target.mNoDataTextView = null;
    target.mErrorLayout = null;

    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
