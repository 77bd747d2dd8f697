/*
 * Connects EducationFavoriteFragment to its inflated layout. The constructor looks up each
 * required view by id, casts it and stores it in the matching fragment field, failing if a view is
 * missing or has another type. The retry button is kept both as a field and as sourceView, so its
 * click listener can be removed later. Its clicks go through a debouncing listener to
 * onRetryBtnClick. unbind reverses every assignment and may run only once.
 */
package com.media.its.mytvnet.gui.education;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class EducationFavoriteFragment_ViewBinding implements Unbinder {
  private EducationFavoriteFragment target;

  /**
   * Kept only so that unbind can detach the retry button's click listener.
   */
  private View sourceView;

  public EducationFavoriteFragment_ViewBinding(final EducationFavoriteFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecylerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_text_view, "field 'mNoDataTextView'", TextView.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
    target.mErrorTextview = Utils.findRequiredViewAsType(source, R.id.error_textview, "field 'mErrorTextview'", TextView.class);
    // The description string names both the field and the click method, so a lookup failure
    // reports which binding needed the view.
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryBtnClick'");
    target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
    sourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EducationFavoriteFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecylerView = null;
    target.mProgressBar = null;
    target.mNoDataTextView = null;
    target.mErrorLayout = null;
    target.mErrorTextview = null;
    target.mRetryButton = null;

    // The anonymous listener holds the fragment through target, so removing it lets the button
    // stop referencing the fragment.
    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
