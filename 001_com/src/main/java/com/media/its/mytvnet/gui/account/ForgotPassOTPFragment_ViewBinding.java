/*
 * Binds a ForgotPassOTPFragment's layout views into its fields and routes clicks on the confirm
 * and retry views to the fragment's handlers. The constructor looks up each required view in the
 * given source tree and casts it to the field's type. It keeps the two clickable views in its own
 * fields so that unbind can detach their listeners. unbind clears everything, and it may run only
 * once, because it empties target first and throws when target is already null.
 */
package com.media.its.mytvnet.gui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class ForgotPassOTPFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null here means the bindings are already cleared.
   */
  private ForgotPassOTPFragment target;

  private View confirmButtonView;

  private View retryButtonView;

  public ForgotPassOTPFragment_ViewBinding(final ForgotPassOTPFragment target, View source) {
    this.target = target;

    View view;
    target._mobileEdt = Utils.findRequiredViewAsType(source, R.id.edittext_mobile, "field '_mobileEdt'", EditText.class);
    target._otp = Utils.findRequiredViewAsType(source, R.id.edittext_otp, "field '_otp'", EditText.class);
    target._password = Utils.findRequiredViewAsType(source, R.id.edittext_password, "field '_password'", EditText.class);
    target._rePassword = Utils.findRequiredViewAsType(source, R.id.edittext_repassword, "field '_rePassword'", EditText.class);
    target._errorTV = Utils.findRequiredViewAsType(source, R.id.error_textview, "field '_errorTV'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the error raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.button_confirm, "field '_confirmBtn' and method 'onConfirmButtonClicked'");
    target._confirmBtn = Utils.castView(view, R.id.button_confirm, "field '_confirmBtn'", Button.class);
    confirmButtonView = view;
    // The debouncing listener drops further clicks that arrive before the first one has been
    // handled, so a double tap runs onConfirmButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onConfirmButtonClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.retry_button, "field '_retry' and method 'retryOnclick'");
    target._retry = Utils.castView(view, R.id.retry_button, "field '_retry'", TextView.class);
    retryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.retryOnclick(view);
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPassOTPFragment target = this.target;
    // Checked before anything is nulled, so a second unbind fails fast instead of throwing on the
    // already nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._mobileEdt = null;
    target._otp = null;
    target._password = null;
    target._rePassword = null;
    target._errorTV = null;
    target.mProgressBar = null;
    target._confirmBtn = null;
    target._retry = null;

    // Removing the listeners stops the views from keeping the old fragment alive through the
    // anonymous classes that capture it.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
