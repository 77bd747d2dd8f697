/*
 * Connects the fragment's annotated view fields to views in its inflated layout and routes clicks
 * on the retry button to onRetryBtnClick. The constructor looks up each view by id, and a missing
 * view or a wrong type makes the lookup throw. The quoted string names the field in that message.
 * unbind clears those fields and the click listener, and may be called only once per binding.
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

public class BlueseaClipSearchFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; nulling it is what marks the binding as cleared.
   */
  private BlueseaClipSearchFragment target;

  /**
   * Kept so unbind can remove the click listener from this same view.
   */
  private View retryButtonView;

  public BlueseaClipSearchFragment_ViewBinding(final BlueseaClipSearchFragment target, View source) {
    this.target = target;

    View view;
    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
    // Looked up as a plain View first, so one lookup serves both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
    target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
    retryButtonView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks, so a double tap does not
    // start two retries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryBtnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BlueseaClipSearchFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecylerView = null;
    target.mProgressBar = null;
    target.mNoDataTextView = null;
    target.mErrorLayout = null;
    target.mErrorTextview = null;
    target.mRetryButton = null;

    // Removing the listener drops the reference it holds to the fragment.
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;

    this.target = null;
  }
}
