/*
 * Connects UpdatePhoneOtpFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the matching fragment field, and attaches debouncing click listeners
 * that forward to the fragment's three click methods. It keeps those three clickable views so
 * unbind can detach their listeners. unbind sets every bound field to null and may run only once.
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

public class UpdatePhoneOtpFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private UpdatePhoneOtpFragment target;

  private View nextView;

  private View backView;

  private View retryView;

  public UpdatePhoneOtpFragment_ViewBinding(final UpdatePhoneOtpFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the exception thrown when the id is missing from
    // the layout or the view has another type.
    target._mobileEdt = Utils.findRequiredViewAsType(source, R.id.edittext_mobile, "field '_mobileEdt'", EditText.class);
    target._otp = Utils.findRequiredViewAsType(source, R.id.edittext_otp, "field '_otp'", EditText.class);
    target._errorTV = Utils.findRequiredViewAsType(source, R.id.error_textview, "field '_errorTV'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // One lookup serves both the field and the click method, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.button_next, "field '_nextBtn' and method 'onButtonNextClick'");
    target._nextBtn = Utils.castView(view, R.id.button_next, "field '_nextBtn'", Button.class);
    nextView = view;
    // The debouncing listener drops extra taps that arrive before the first one is handled, so
    // doClick forwards at most one of them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonNextClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_back, "field '_btnBack' and method 'onButtonBackClick'");
    target._btnBack = Utils.castView(view, R.id.button_back, "field '_btnBack'", Button.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonBackClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.retry_button, "field '_retry' and method 'retryOnclick'");
    target._retry = Utils.castView(view, R.id.retry_button, "field '_retry'", TextView.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryOnclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UpdatePhoneOtpFragment target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._mobileEdt = null;
    target._otp = null;
    target._errorTV = null;
    target.mProgressBar = null;
    target._nextBtn = null;
    target._btnBack = null;
    target._retry = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which
    // reference the fragment.
    nextView.setOnClickListener(null);
    nextView = null;
    backView.setOnClickListener(null);
    backView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
