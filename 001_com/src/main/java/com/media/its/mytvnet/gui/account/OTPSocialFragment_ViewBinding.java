/*
 * Binds an OTPSocialFragment to its inflated layout. The constructor looks up six views by id and
 * stores them in the fragment's fields. It then finds the retry and confirm buttons, stores them
 * too, and gives each a click listener that forwards to retryOnclick or onConfirmButtonClicked.
 * unbind reverses all of this by nulling every field and removing both listeners, and it can
 * succeed only once per binding.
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

public class OTPSocialFragment_ViewBinding implements Unbinder 
{
  private OTPSocialFragment target;

  /**
   * Kept as plain views so unbind can still remove the listeners after the fragment's typed fields
   * have been nulled.
   */
  private View retryButtonView;

  private View confirmButtonView;

  public OTPSocialFragment_ViewBinding(final OTPSocialFragment target, View source) 
  {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the quoted field when the id is absent or the
    // view has another type, so a layout missing any of these views fails at bind time rather than
    // on first use.
    target._mobileEdt = Utils.findRequiredViewAsType(source, R.id.edittext_mobile, "field '_mobileEdt'", EditText.class);
    target._otp = Utils.findRequiredViewAsType(source, R.id.edittext_otp, "field '_otp'", EditText.class);
    target._password = Utils.findRequiredViewAsType(source, R.id.edittext_password, "field '_password'", EditText.class);
    target._rePassword = Utils.findRequiredViewAsType(source, R.id.edittext_repassword, "field '_rePassword'", EditText.class);
    target._errorTV = Utils.findRequiredViewAsType(source, R.id.error_textview, "field '_errorTV'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.retry_button, "field '_retry' and method 'retryOnclick'");
    target._retry = Utils.castView(view, R.id.retry_button, "field '_retry'", TextView.class);
    retryButtonView = view;
    // The debouncing listener ignores a repeat click that arrives while an earlier one is still
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_confirm, "field '_confirmBtn' and method 'onConfirmButtonClicked'");
    target._confirmBtn = Utils.castView(view, R.id.button_confirm, "field '_confirmBtn'", Button.class);
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OTPSocialFragment target = this.target;
    // The first call nulls this.target, so a second call always ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target._mobileEdt = null;
    target._otp = null;
    target._password = null;
    target._rePassword = null;
    target._errorTV = null;
    target.mProgressBar = null;
    target._retry = null;
    target._confirmBtn = null;

    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
