/*
 * Connects a BlueseaStoryFragment to its fragment_bluesea_story views. Six required lookups by id
 * and type fill the fragment's fields, and retry-button clicks are sent to onRetryButtonClicked. A
 * missing id or a mismatched view type fails at bind time. unbind nulls every reference, detaches
 * the listener, and throws if it is called again.
 */
package com.media.its.mytvnet.gui.bluesea;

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

public class BlueseaStoryFragment_ViewBinding implements Unbinder {
  private BlueseaStoryFragment target;

  /**
   * Holds the button outside the fragment so its listener can be removed after the fragment's
   * field is cleared.
   */
  private View retryButtonView;

  public BlueseaStoryFragment_ViewBinding(final BlueseaStoryFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryButtonClicked'");
    target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
    retryButtonView = view;
    // Debouncing lets only the first of several quick taps reach onRetryButtonClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRetryButtonClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BlueseaStoryFragment target = this.target;
    // Because target is cleared first, a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mErrorLayout = null;
    target.mErrorTextview = null;
    target.mProgressBar = null;
    target.mRetryButton = null;

    // Clearing the listener drops the anonymous class's reference to the fragment.
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
