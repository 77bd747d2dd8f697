/*
 * Connects the favorites fragment's annotated view fields to views in its inflated layout and
 * routes clicks on the retry button to onRetryBtnClick. Each lookup throws, naming the field, when
 * the id is missing or the view has the wrong type. unbind clears the fields and the listener, and
 * a second call throws.
 */
package com.media.its.mytvnet.gui.bluesea;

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

public class BlueseaFavoriteFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which marks the binding as cleared.
   */
  private BlueseaFavoriteFragment target;

  /**
   * Kept so unbind can detach the listener from the same view.
   */
  private View retryButtonView;

  public BlueseaFavoriteFragment_ViewBinding(final BlueseaFavoriteFragment target, View source) {
    this.target = target;

    View view;
    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    // One lookup serves both the typed field and the click listener.
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
    target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
    retryButtonView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap triggers one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryBtnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BlueseaFavoriteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecylerView = null;
    target.mProgressBar = null;
    target.mNoDataTextView = null;
    target.mErrorTextview = null;
    target.mErrorLayout = null;
    target.mRetryButton = null;

    // Detaching the listener drops its reference to the fragment.
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;

    this.target = null;
  }
}
