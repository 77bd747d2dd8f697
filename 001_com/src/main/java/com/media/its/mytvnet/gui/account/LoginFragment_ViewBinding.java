/*
 * Connects a LoginFragment to the views under a root view. It fills the fragment's email and
 * password inputs, progress bar and login button, and attaches debounced click listeners that pass
 * login, forgot-password and register taps to the fragment's handlers. The Facebook button is
 * looked up as optional, so that field stays null when the layout lacks the view; the other
 * lookups are required. unbind reverses the wiring and can run only once per binding.
 */
package com.media.its.mytvnet.gui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.media.its.mytvnet.R;

public class LoginFragment_ViewBinding implements Unbinder {
   private LoginFragment target;
   /**
    * These three views are kept so that unbind can detach their click listeners after the
    * fragment's own references are gone.
    */
   private View loginView;
   private View forgotPasswordView;
   private View registerView;

   public LoginFragment_ViewBinding(final LoginFragment target, View source) {
      this.target = target;
      target._mobile_email = Utils.findRequiredViewAsType(source, R.id.edittext_mobile_email, "field '_mobile_email'", EditText.class);
      target._password = Utils.findRequiredViewAsType(source, R.id.edittext_password, "field '_password'", EditText.class);
      target.mLoginFB = Utils.findOptionalViewAsType(source, R.id.button_login_fb, "field 'mLoginFB'", LoginButton.class);
      target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
      // A single lookup serves both the _loginBtn field and the click handler, so the view is
      // found once and then cast to Button.
      View view = Utils.findRequiredView(source, R.id.button_login, "field '_loginBtn' and method 'onLoginButtonClicked'");
      target._loginBtn = Utils.castView(view, R.id.button_login, "field '_loginBtn'", Button.class);
      this.loginView = view;
      // Only the login handler receives the clicked view; the forgot-password and register
      // handlers below take no argument.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onLoginButtonClicked(clicked);
         }
      });
      view = Utils.findRequiredView(source, R.id.button_forgot_password, "method 'onForgotPassButtonClicked'");
      this.forgotPasswordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onForgotPassButtonClicked();
         }
      });
      view = Utils.findRequiredView(source, R.id.button_register_account, "method 'onRegisterButtonClicked'");
      this.registerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onRegisterButtonClicked();
         }
      });
   }

   @Override
   public void unbind() {
      LoginFragment target = this.target;
      // target is cleared first, so a second unbind fails here instead of calling
      // setOnClickListener on views that are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;
      target._mobile_email = null;
      target._password = null;
      target.mLoginFB = null;
      target.mProgressBar = null;
      target._loginBtn = null;
      loginView.setOnClickListener(null);
      loginView = null;
      forgotPasswordView.setOnClickListener(null);
      forgotPasswordView = null;
      registerView.setOnClickListener(null);
      registerView = null;
   }
}
