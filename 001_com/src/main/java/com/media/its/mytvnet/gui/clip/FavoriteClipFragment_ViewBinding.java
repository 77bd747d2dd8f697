/*
 * Attaches the clip grid layout's views to a FavoriteClipFragment's fields and wires the retry
 * button to onRetryBtnClick. unbind clears both and may be called only once.
 */
package com.media.its.mytvnet.gui.clip;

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

public class FavoriteClipFragment_ViewBinding implements Unbinder {
  private FavoriteClipFragment target;

  private View retryButtonView;

  public FavoriteClipFragment_ViewBinding(final FavoriteClipFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is absent from the layout or the
    // view is of another type.
    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
    target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
    // Kept so that unbind can remove the click listener after the fragment's fields are nulled.
    retryButtonView = view;
    // The debouncing listener ignores taps that arrive before the previous click has been handled,
    // so a quick double tap gives one retry.
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View arg) {
        target.onRetryBtnClick(arg);
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteClipFragment target = this.target;
    // A second call throws, because the first call sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a layout that has been torn
    // down.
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
