/*
 * Binds the watched-movie fragment's view fields and retry click handler to its inflated layout,
 * and undoes both on unbind(). Build one binding per inflated root, and call unbind() only once,
 * because a second call throws.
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

public class WatchedMovieFragment_ViewBinding implements Unbinder {
  private WatchedMovieFragment target;

  /**
   * Kept so unbind() can detach the click listener from this same view.
   */
  private View retryView;

  public WatchedMovieFragment_ViewBinding(final WatchedMovieFragment target, View source) {
    this.target = target;

    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
    View view;
    // Fetched once as a plain View, so the same instance can be cast into mRetryButton and also
    // receive the listener.
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
    target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
    retryView = view;
    // Suppresses rapid repeat clicks, then calls onRetryBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryBtnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WatchedMovieFragment target = this.target;
    // target is cleared on the next line, so this check catches a repeated unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRecylerView = null;
    target.mProgressBar = null;
    target.mNoDataTextView = null;
    target.mErrorLayout = null;
    target.mErrorTextview = null;
    target.mRetryButton = null;

    // The anonymous listener holds the fragment, so removing it stops the retry view from keeping
    // the fragment reachable.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
