/*
 * Connects an OTPFragment to its views. It fills the mobile, code, password, repeated-password and
 * error fields, the progress bar, the retry link and the confirm button. The retry and confirm
 * views get debounced listeners that pass taps to retryOnclick and onConfirmButtonClicked. All
 * lookups are required. unbind clears everything once; a second call throws IllegalStateException.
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

public class OTPFragment_ViewBinding implements Unbinder {
   private OTPFragment target;
   /**
    * Kept so that unbind can remove these views' click listeners.
    */
   private View retryView;
   private View confirmView;

   public OTPFragment_ViewBinding(final OTPFragment target, View source) {
      this.target = target;
      target._mobileEdt = Utils.findRequiredViewAsType(source, R.id.edittext_mobile, "field '_mobileEdt'", EditText.class);
      target._otp = Utils.findRequiredViewAsType(source, R.id.edittext_otp, "field '_otp'", EditText.class);
      target._password = Utils.findRequiredViewAsType(source, R.id.edittext_password, "field '_password'", EditText.class);
      target._rePassword = Utils.findRequiredViewAsType(source, R.id.edittext_repassword, "field '_rePassword'", EditText.class);
      target._errorTV = Utils.findRequiredViewAsType(source, R.id.error_textview, "field '_errorTV'", TextView.class);
      target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
      // One lookup feeds both the _retry field and its click handler; the view is cast to
      // TextView, not Button.
      View view = Utils.findRequiredView(source, R.id.retry_button, "field '_retry' and method 'retryOnclick'");
      target._retry = Utils.castView(view, R.id.retry_button, "field '_retry'", TextView.class);
      this.retryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.retryOnclick(clicked);
         }
      });
      // The same pattern binds _confirmBtn as a Button and routes its clicks to
      // onConfirmButtonClicked.
      view = Utils.findRequiredView(source, R.id.button_confirm, "field '_confirmBtn' and method 'onConfirmButtonClicked'");
      target._confirmBtn = Utils.castView(view, R.id.button_confirm, "field '_confirmBtn'", Button.class);
      this.confirmView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onConfirmButtonClicked(clicked);
         }
      });
   }

   @Override
   public void unbind() {
      OTPFragment target = this.target;
      // target is nulled before any other step, so repeat calls fail here instead of reaching null
      // views.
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
      retryView.setOnClickListener(null);
      retryView = null;
      confirmView.setOnClickListener(null);
      confirmView = null;
   }
}
