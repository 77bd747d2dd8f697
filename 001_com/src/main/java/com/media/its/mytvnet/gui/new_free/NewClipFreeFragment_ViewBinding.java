/*
 * Butter Knife binding for NewClipFreeFragment. It fills the fragment's recycler, progress bar,
 * no-data text, error panel, error text and retry button by id from the inflated layout. A
 * debouncing listener forwards retry clicks to onRetryBtnClick. unbind nulls those fields and
 * removes the listener, and it works only once per binding.
 */
package com.media.its.mytvnet.gui.new_free;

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

public class NewClipFreeFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, so a later unbind throws.
   */
  private NewClipFreeFragment target;

  private View retryButtonView;

  public NewClipFreeFragment_ViewBinding(final NewClipFreeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails immediately when the id is missing or the view is of another type. The
    // quoted text names the field in the failure.
    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
    target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
    // The button is held separately so unbind can clear its listener after the fragment's field is
    // nulled.
    retryButtonView = view;
    retryButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryBtnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewClipFreeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecylerView = null;
    target.mProgressBar = null;
    target.mNoDataTextView = null;
    target.mErrorLayout = null;
    target.mErrorTextview = null;
    target.mRetryButton = null;

    // Removing the listener stops further clicks from reaching the fragment after unbinding.
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
