/*
 * Connects ForgotPassEmailFragment to its inflated layout. The constructor looks up each view by
 * id and stores it in the fragment's fields. It routes clicks on the back, home and retry views to
 * the fragment's handlers, and keeps those three views so unbind can detach their listeners.
 * unbind clears every field it set and can run only once.
 */
package com.media.its.mytvnet.gui.account;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class ForgotPassEmailFragment_ViewBinding implements Unbinder {
  private ForgotPassEmailFragment target;

  private View viewButtonBack;

  private View viewButtonHome;

  private View viewRetryButton;

  public ForgotPassEmailFragment_ViewBinding(final ForgotPassEmailFragment target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is missing or the view has another type, naming the
    // quoted field, so a layout change fails here rather than later.
    target._progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field '_progressBar'", ProgressBar.class);
    target._msgTV = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field '_msgTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_back, "field '_btnBack' and method 'onBackButtonClicked'");
    target._btnBack = Utils.castView(view, R.id.button_back, "field '_btnBack'", Button.class);
    viewButtonBack = view;
    // DebouncingOnClickListener ignores clicks that follow too closely, so a double tap does not
    // fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_home, "field '_btnHome' and method 'onHomeButtonClicked'");
    target._btnHome = Utils.castView(view, R.id.button_home, "field '_btnHome'", Button.class);
    viewButtonHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.retry_button, "field '_btnRetry' and method 'onRetryButtonClicked'");
    // The retry view is bound as a TextView, matching the type of the _btnRetry field.
    target._btnRetry = Utils.castView(view, R.id.retry_button, "field '_btnRetry'", TextView.class);
    viewRetryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPassEmailFragment target = this.target;
    // A second unbind throws instead of doing nothing, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._progressBar = null;
    target._msgTV = null;
    target._btnBack = null;
    target._btnHome = null;
    target._btnRetry = null;

    viewButtonBack.setOnClickListener(null);
    viewButtonBack = null;
    viewButtonHome.setOnClickListener(null);
    viewButtonHome = null;
    viewRetryButton.setOnClickListener(null);
    viewRetryButton = null;
  }
}
