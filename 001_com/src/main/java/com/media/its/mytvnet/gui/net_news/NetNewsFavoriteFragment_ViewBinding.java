package com.media.its.mytvnet.gui.net_news;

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

/**
 * Sets and clears the view fields and retry click handler of NetNewsFavoriteFragment.
 */
public class NetNewsFavoriteFragment_ViewBinding implements Unbinder {
  private NetNewsFavoriteFragment target;

  private View retryButtonView;

  public NetNewsFavoriteFragment_ViewBinding(final NetNewsFavoriteFragment target, View source) {
    this.target = target;

    View view;
    // findRequired calls throw when an id is absent, so fragment_net_news_favorite must hold all
    // six views.
    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'",
        RecyclerView.class);
    target.mProgressBar =
        Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoDataTextView =
        Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    target.mErrorLayout =
        Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTextview =
        Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
    target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
    // Kept so unbind can remove the click listener.
    retryButtonView = view;
    // A repeat click arriving before the first is handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRetryBtnClick(p0);
      }
    });
  }

  @Override public void unbind() {
    NetNewsFavoriteFragment target = this.target;
    // Guards against a second unbind. target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecylerView = null;
    target.mProgressBar = null;
    target.mNoDataTextView = null;
    target.mErrorLayout = null;
    target.mErrorTextview = null;
    target.mRetryButton = null;

    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
