/*
 * Shows the OTP screen for a mobile number passed in the arguments. It checks the code and a new
 * password, then submits them through AppApi.authenticateApp, and its retry link asks for a fresh
 * code through AppApi.registerAccount. onCreateView binds the views, and onActivityCreated reads
 * the number and the "ArgNewDevice" flag from the "PrefsBaseURL" preferences. Both must have run
 * before either action, because submitOtp and requestOtp read those fields. Each action disables
 * the confirm button and retry link while it works, and every callback turns them back on. A
 * successful login resets the new-device flag and sends AccountActivity to the main screen.
 */
package com.media.its.mytvnet.gui.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.ContentCallback;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.RoundKey;
import com.media.its.mytvnet.model.UserProfile;
import com.media.its.mytvnet.utils.AppUtils;

import java.util.HashMap;

public class OTPFragment extends BaseFragment {
  public static final String TAG = "OTPFragment";
  @BindView(R.id.button_confirm)
  Button _confirmBtn;
  @BindView(R.id.error_textview)
  TextView _errorTV;
  @BindView(R.id.edittext_mobile)
  EditText _mobileEdt;
  @BindView(R.id.edittext_otp)
  EditText _otp;
  @BindView(R.id.edittext_password)
  EditText _password;
  @BindView(R.id.edittext_repassword)
  EditText _rePassword;
  @BindView(R.id.retry_button)
  TextView _retry;
  /**
   * Set in onActivityCreated and written back after a successful login, so it is null until the
   * activity is created.
   */
  SharedPreferences prefs;
  private AccountActivity accountActivity;
  @BindView(R.id.progressBar)
  ProgressBar mProgressBar;
  /**
   * Copied from the "ArgNewDevice" preference (default 0) and sent as text, so a stored 1 becomes
   * new_device "1".
   */
  int newDevice = 0;
  /**
   * Stays null unless the arguments carry "mobile"; submitOtp treats null as having no number and
   * switches to registration.
   */
  private String mobile = null;

  /**
   * Stores the number under "mobile", which is the key onActivityCreated reads back.
   */
  public static OTPFragment newInstance(final String mobile) {
    final Bundle args = new Bundle();
    args.putString("mobile", mobile);
    final OTPFragment fragment = new OTPFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override()
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                           final Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    final View view = inflater.inflate(R.layout.fragment_otp, container, false);
    ButterKnife.bind(this, view);
    // The progress bar starts hidden and is shown only while a request is running.
    this.mProgressBar.setVisibility(View.GONE);

    final SpannableString content = new SpannableString(getString(R.string.action_retry));
    // The underline spans the whole retry label, from index 0 to its length.
    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
    this._retry.setText(content);

    return view;
  }

  @Override()
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The cast assumes the host is an AccountActivity; any other host throws ClassCastException
    // here.
    this.accountActivity = (AccountActivity) getActivity();
    this.accountActivity.setTitle(R.string.toolbar_account_otp);

    // With no arguments, mobile stays null and the number field keeps its layout text.
    final Bundle args = getArguments();
    if (args != null) {
      this.mobile = args.getString("mobile", null);
      this._mobileEdt.setText(this.mobile);
    }
    this.prefs = this.getActivity().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE);
    this.newDevice = this.prefs.getInt("ArgNewDevice", 0);
  }

  @OnClick(R.id.retry_button)
  public void retryOnclick(final View view) {
    requestOtp();
  }

  @OnClick(R.id.button_confirm)
  public void onConfirmButtonClicked(final View view) {
    submitOtp();
  }

  /**
   * Checks run in this order: the code must not be empty, then the password length, then the
   * repeated password. Only the first failure is flagged, and focus moves to that field. For
   * example, code "1234" with password "abc" stops at the password check, because length 3 is
   * below 6, so the too-short message is shown.
   */
  public void submitOtp() {
    // Both controls are disabled first to block double submits; every exit path below turns them
    // back on.
    this._confirmBtn.setEnabled(false);
    this._retry.setEnabled(false);

    // Holds the first invalid field; each later check runs only while this is still null.
    View errorView = null;
    if (this.mobile != null) {
      if (this._otp.getText().length() <= 0) {
        this._otp.setError(this.getString(R.string.errormsg_otp_empty));
        errorView = this._otp;
      }

      // A length of 1 to 5 gets the too-short message and a length of 0 gets the empty message; 6
      // or more passes.
      if (errorView == null && this._password.getText().length() < 6 && this._password
          .getText().length() > 0) {
        this._password.setError(this.getString(R.string.password_mus_be_more_than));
        errorView = this._password;
      } else if (errorView == null && this._password.getText().length() <= 0) {
        this._password.setError(this.getString(R.string.errormsg_password_empty));
        errorView = this._password;
      }

      if (errorView == null) {
        if (this._rePassword.getText().length() <= 0) {
          this._rePassword.setError(this.getString(R.string.errormsg_repassword_empty));
          errorView = this._rePassword;
        } else if (!this._password.getText().toString().equals(this
            ._rePassword.getText().toString())) {
          this._rePassword.setError(this
              .getString(R.string.errormsg_repass_not_equal_pass));
          errorView = this._rePassword;
        }
      }

      if (errorView == null) {
        // verify otp
        this.mProgressBar.setVisibility(View.VISIBLE);

        // The number fills both mobile and username, and the password is passed through
        // AppUtils.encodePassword before it is sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("username", mobile);
        params.put("otp", this._otp.getText().toString());
        params.put("password", AppUtils.encodePassword(this._password.getText().toString()));
        // Concatenating with an empty string turns the int into text, for example 0 becomes "0".
        params.put("new_device", "" + newDevice);
        // This fixed authen_type differs from the "6" that OTPSocialFragment sends.
        params.put("authen_type", "5");
        params.put("re_authen", "7");

        AppApi.authenticateApp(getActivity(), params,
            new ContentCallback() {
              @Override
              public void onContentLoaded(AppConfig resp) {
                // Resetting the flag to 0 means later logins send new_device "0" until something
                // stores another value. commit writes the change synchronously.
                SharedPreferences.Editor editor = OTPFragment.this.prefs.edit();
                editor.putInt("ArgNewDevice", 0);
                editor.commit();
                OTPFragment.this.mProgressBar.setVisibility(View.GONE);
                OTPFragment.this._confirmBtn.setEnabled(true);
                OTPFragment.this._retry.setEnabled(true);

                ((AccountActivity) getActivity()).goToMainAfterLogin();
              }

              @Override
              public void onContentUpdated(AppConfig resp) {
                // The server message appears only when it is non-empty; otherwise the controls
                // reset with no visible feedback.
                if ((resp.getMessage() != null) && !resp.getMessage().isEmpty()) {
                  final String errorMessage = resp.getMessage();
                  OTPFragment.this._errorTV.setText(errorMessage);
                  OTPFragment.this._errorTV.setVisibility(View.VISIBLE);
                }
                OTPFragment.this.mProgressBar.setVisibility(View.GONE);
                OTPFragment.this._confirmBtn.setEnabled(true);
                OTPFragment.this._retry.setEnabled(true);
              }

              @Override
              public void onError(ErrorMessage errorMessage) {
                OTPFragment.this.mProgressBar.setVisibility(View.GONE);
                OTPFragment.this._confirmBtn.setEnabled(true);
                OTPFragment.this._retry.setEnabled(true);
                // The dialog's listener does nothing, so dismissing the dialog is the only effect.
                PopupDialogs.showErrorDialog(getActivity(), errorMessage,
                    new DialogInterface.OnClickListener() {
                      public void onClick(final DialogInterface dialog, final int id) {
                      }
                    });
              }

              @Override
              public void onException(Exception e) {
                OTPFragment.this.mProgressBar.setVisibility(View.GONE);
                OTPFragment.this._confirmBtn.setEnabled(true);
                OTPFragment.this._retry.setEnabled(true);
              }

              @Override
              public void onListLoaded(ApiResponse2<RoundKey> roundKeyApiResponse2) {
                OTPFragment.this.mProgressBar.setVisibility(View.GONE);
                OTPFragment.this._confirmBtn.setEnabled(true);
                OTPFragment.this._retry.setEnabled(true);
              }

              @Override
              public void onErrorRetry(ErrorMessage errorMessage) {
                OTPFragment.this.mProgressBar.setVisibility(View.GONE);
                OTPFragment.this._confirmBtn.setEnabled(true);
                OTPFragment.this._retry.setEnabled(true);
                PopupDialogs.showErrorDialog(getActivity(), errorMessage,
                    new DialogInterface.OnClickListener() {
                      public void onClick(final DialogInterface dialog, final int id) {
                      }
                    });
              }

              @Override
              public void onStart() {
                OTPFragment.this.mProgressBar.setVisibility(View.GONE);
                OTPFragment.this._confirmBtn.setEnabled(true);
                OTPFragment.this._retry.setEnabled(true);
              }
            });
      } else {
        // not valid
        this._confirmBtn.setEnabled(true);
        this._retry.setEnabled(true);
        this.mProgressBar.setVisibility(View.GONE);
        // Focus goes to the first field that failed, which already carries its error text.
        errorView.requestFocus();
      }
    } else {
      // no mobile number: go to registration
      this._confirmBtn.setEnabled(true);
      this._retry.setEnabled(true);
      this.mProgressBar.setVisibility(View.GONE);
      // With no number to verify, the user is sent to a new RegisterFragment.
      this.accountActivity
          .changeFragment(RegisterFragment.newInstance(), "RegisterFragment");
    }
  }

  /**
   * Sends the number as username with register_type "3". A result of 0 shows an info dialog. A
   * re-auth result code re-authenticates and then retries. Any other result writes the server
   * message, or a default phone-error message, into the error text.
   */
  public void requestOtp() {
    this._confirmBtn.setEnabled(false);
    this._retry.setEnabled(false);
    this.mProgressBar.setVisibility(View.VISIBLE);

    HashMap<String, String> params = new HashMap<>();
    params.put("username", this.mobile);
    params.put("register_type", "3");

    AppApi.registerAccount(params,
        new ResultCallback<ApiResponse2<UserProfile>>() {
          @Override
          public void onSuccess(final ApiResponse2<UserProfile> response) {
            // Only a result of exactly 0 counts as a sent code.
            if (response.getResult() == 0) {
              AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
              builder.setIcon(R.drawable.ico_warning);
              builder.setTitle(getActivity().getString(R.string.dialog_title_info));
              final String message = getString(R.string.otp_string);
              builder.setMessage(message);
              builder
                  .setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();
                    }
                  });
              // The dialog cannot be cancelled, so only its OK button closes it.
              builder.setCancelable(false);
              builder.create().show();
            } else if (AppApi.isReAuthErrorCode(response.getResult())) {
              // re-authenticate, then retry the request
              if (!AppConfig.getInstance().getReady() && !AppConfig
                  .getInstance().getRefreshing()) {
                // Re-auth starts only when AppConfig is neither ready nor refreshing; otherwise
                // nothing retries and the call ends with the reset below. On success, requestOtp
                // runs from the start, which disables the controls again.
                AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                  @Override
                  public void onReAuthenSuccess() {
                    requestOtp();
                  }
                });
              }
            } else {
              // This default is kept when the response message is null or empty.
              String errorMessage = getString(R.string.errormsg_phone_incorrect);
              if (response.getMessage() != null && !response.getMessage().isEmpty()) {
                errorMessage = response.getMessage();
              }
              OTPFragment.this._errorTV.setText(errorMessage);
              OTPFragment.this._errorTV.setVisibility(View.VISIBLE);
            }
            // Runs after every branch above, including the re-auth branch, so the controls come
            // back even while a retry is still pending.
            OTPFragment.this.mProgressBar.setVisibility(View.GONE);
            OTPFragment.this._confirmBtn.setEnabled(true);
            OTPFragment.this._retry.setEnabled(true);

          }

          @Override
          public void onError(ErrorMessage errorMessage) {
            // On error, the controls come back before the dialog shows; its listener does nothing
            // beyond closing it.
            OTPFragment.this.mProgressBar.setVisibility(View.GONE);
            OTPFragment.this._confirmBtn.setEnabled(true);
            OTPFragment.this._retry.setEnabled(true);
            PopupDialogs.showErrorDialog(getActivity(), errorMessage,
                new DialogInterface.OnClickListener() {
                  public void onClick(final DialogInterface dialog, final int id) {
                  }
                });
          }
        });
  }
}
