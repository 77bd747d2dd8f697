/*
 * Shows the OTP screen for a number that comes with a verifyId. It checks the code and a new
 * password, then submits them with verify_id through AppApi.authenticateApp, and its retry link
 * resends the code through AppApi.linkSocialMobile. The number, verifyId and new-device flag are
 * read in onActivityCreated, after onCreateView has bound the views. Only the confirm button is
 * disabled during a submit; the retry link stays usable throughout, and requestOtp changes neither
 * control. A successful login resets the "ArgNewDevice" preference and sends AccountActivity to
 * the main screen.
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

public class OTPSocialFragment extends BaseFragment {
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
  SharedPreferences prefs;
  private AccountActivity accountActivity;
  @BindView(R.id.progressBar)
  ProgressBar mProgressBar;
  /**
   * Copied from "ArgNewDevice" (default 0) and sent as text in new_device.
   */
  int newDevice = 0;
  /**
   * Stays null unless the arguments carry "mobile"; submitOtp treats null as having no number and
   * switches to registration.
   */
  private String mobile = null;
  /**
   * Sent unchanged as verify_id by both submitOtp and requestOtp; it stays null when the arguments
   * lack the key.
   */
  private String verifyId = null;

  /**
   * mobile is the mobile number. verifyId is stored under "verifyId".
   */
  public static OTPSocialFragment newInstance(final String mobile, final String verifyId) {
    final Bundle args = new Bundle();
    args.putString("mobile", mobile);
    args.putString("verifyId", verifyId);
    final OTPSocialFragment fragment = new OTPSocialFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override()
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                           final Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    final View view = inflater.inflate(R.layout.fragment_otp, container, false);
    ButterKnife.bind(this, view);
    // The progress bar starts hidden and appears only while a submit is running.
    this.mProgressBar.setVisibility(View.GONE);

    final SpannableString content = new SpannableString(getString(R.string.action_retry));
    // The underline covers the whole retry label.
    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
    this._retry.setText(content);

    return view;
  }

  @Override()
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The host must be an AccountActivity, or this cast throws.
    this.accountActivity = (AccountActivity) getActivity();
    this.accountActivity.setTitle(R.string.toolbar_account_otp);

    final Bundle args = getArguments();
    if (args != null) {
      this.mobile = args.getString("mobile", null);
      // Both values come from the arguments set in newInstance; with no arguments, both stay null.
      this.verifyId = args.getString("verifyId", null);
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
   * Checks run in this order: code, password length, repeated-password length, then equality. For
   * example, password "secret1" with repeat "secre" fails at the repeat check, because length 5 is
   * below 6, so the confirm too-short message is shown. Only the first failure is flagged and
   * focused.
   */
  public void submitOtp() {
    // Only the confirm button is disabled, so the retry link can still be tapped while a submit is
    // running.
    this._confirmBtn.setEnabled(false);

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
        // The repeated password gets its own length check here, before equality is tested; an
        // empty repeat reuses the password-empty message.
        if (this._rePassword.getText().length() < 6 && this._rePassword
            .getText().length() > 0) {
          this._rePassword
              .setError(this.getString(R.string.confirm_password_mus_be_more_than));
          errorView = this._rePassword;
        } else if (this._rePassword.getText().length() <= 0) {
          this._rePassword.setError(this.getString(R.string.errormsg_password_empty));
          errorView = this._rePassword;
        }
      }

      // Equality is checked only after both lengths pass, so a short repeat reports its length
      // rather than a mismatch.
      if (errorView == null && !this._password.getText().toString().equals(this
          ._rePassword.getText().toString())) {
        this._rePassword.setError(this.getString(R.string.errormsg_repass_not_equal_pass));
        errorView = this._rePassword;
      }

      if (errorView == null) {
        // verify otp
        this.mProgressBar.setVisibility(View.VISIBLE);

        // Like OTPFragment's request, but it adds verify_id and sends authen_type "6".
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("username", mobile);
        params.put("verify_id", verifyId);
        params.put("otp", this._otp.getText().toString());
        params.put("password", AppUtils.encodePassword(this._password.getText().toString()));
        params.put("new_device", "" + newDevice);
        params.put("authen_type", "6");
        params.put("re_authen", "7");

        AppApi.authenticateApp(getActivity(), params,
            new ContentCallback() {
              @Override
              public void onContentLoaded(AppConfig resp) {
                // Resetting the flag makes later logins send new_device "0"; commit writes the
                // change synchronously.
                SharedPreferences.Editor editor = OTPSocialFragment.this.prefs.edit();
                editor.putInt("ArgNewDevice", 0);
                editor.commit();
                OTPSocialFragment.this.mProgressBar.setVisibility(View.GONE);
                OTPSocialFragment.this._confirmBtn.setEnabled(true);

                ((AccountActivity) getActivity()).goToMainAfterLogin();
              }

              @Override
              public void onContentUpdated(AppConfig resp) {
                // The server message appears only when it is non-empty; otherwise the button is
                // re-enabled silently.
                if ((resp.getMessage() != null) && !resp.getMessage().isEmpty()) {
                  final String errorMessage = resp.getMessage();
                  OTPSocialFragment.this._errorTV.setText(errorMessage);
                  OTPSocialFragment.this._errorTV.setVisibility(View.VISIBLE);
                }
                OTPSocialFragment.this.mProgressBar.setVisibility(View.GONE);
                OTPSocialFragment.this._confirmBtn.setEnabled(true);
              }

              @Override
              public void onError(ErrorMessage errorMessage) {
                OTPSocialFragment.this.mProgressBar.setVisibility(View.GONE);
                OTPSocialFragment.this._confirmBtn.setEnabled(true);
                PopupDialogs.showErrorDialog(getActivity(),
                    errorMessage,
                    new DialogInterface.OnClickListener() {
                      public void onClick(final DialogInterface dialog,
                                          final int id) {
                      }
                    });
              }

              @Override
              public void onException(Exception e) {
                OTPSocialFragment.this.mProgressBar.setVisibility(View.GONE);
                OTPSocialFragment.this._confirmBtn.setEnabled(true);
                // Uses the exception's own message when it is non-empty, and the common error text
                // otherwise, for example when getMessage returns null. The message goes into the
                // error text rather than a dialog.
                final String errorMessage = (e.getMessage() != null) && !e.getMessage().isEmpty()
                    ? e.getMessage() : getString(R.string.error_message_common);
                OTPSocialFragment.this._errorTV.setText(errorMessage);
                OTPSocialFragment.this._errorTV.setVisibility(View.VISIBLE);
              }

              @Override
              public void onListLoaded(ApiResponse2<RoundKey>
                                roundKeyApiResponse2) {
                OTPSocialFragment.this.mProgressBar.setVisibility(View.GONE);
                OTPSocialFragment.this._confirmBtn.setEnabled(true);
              }

              @Override
              public void onErrorRetry(ErrorMessage errorMessage) {
                OTPSocialFragment.this.mProgressBar.setVisibility(View.GONE);
                OTPSocialFragment.this._confirmBtn.setEnabled(true);
                PopupDialogs.showErrorDialog(getActivity(), errorMessage,
                    new DialogInterface.OnClickListener() {
                      public void onClick(final DialogInterface dialog,
                                          final int id) {
                      }
                    });
              }

              // Does nothing, so the progress bar stays visible and the button stays disabled
              // until another callback fires.
              @Override
              public void onStart() {
              }
            });
      } else {
        // not valid
        this._confirmBtn.setEnabled(true);
        this.mProgressBar.setVisibility(View.GONE);
        // Focus goes to the first field that failed validation.
        errorView.requestFocus();
      }
    } else {
      // no mobile number: go to registration
      this._confirmBtn.setEnabled(true);
      this.mProgressBar.setVisibility(View.GONE);
      // With no number, the user is sent to a new RegisterFragment.
      this.accountActivity
          .changeFragment(RegisterFragment.newInstance(), "RegisterFragment");
    }
  }

  /**
   * Resends the code for mobile and verifyId through linkSocialMobile. Result 0 shows an info
   * dialog. A re-auth code re-authenticates and retries. Any other result shows the server message
   * or a default.
   */
  public void requestOtp() {
    HashMap<String, String> params = new HashMap<>();
    params.put("mobile", this.mobile);
    params.put("verify_id", this.verifyId);

    // Nothing is disabled and the progress bar is not shown before this call, although the
    // callbacks hide it.
    AppApi.linkSocialMobile(params,
        new ResultCallback<ApiResponse2<UserProfile>>() {
          @Override()
          public void onSuccess(final ApiResponse2<UserProfile> response) {
            // Only a result of exactly 0 counts as a sent code.
            if (response.getResult() == 0) {
              AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
              builder.setIcon(R.drawable.ico_warning);
              builder.setTitle(getActivity().getString(R.string.dialog_title_info));
              final String message = getString(R.string.otp_string);
              builder.setMessage(message);
              builder
                  .setPositiveButton(getString(R.string.action_ok),
                      new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                          dialog.dismiss();
                        }
                      });
              // The dialog cannot be cancelled, so only OK closes it.
              builder.setCancelable(false);
              builder.create().show();
            } else if (AppApi.isReAuthErrorCode(response.getResult())) {
              // re-authenticate, then retry the request
              if (!AppConfig.getInstance().getReady() && !AppConfig
                  .getInstance().getRefreshing()) {
                // Re-auth runs only when AppConfig is neither ready nor refreshing; otherwise no
                // retry happens. On success, the whole request repeats.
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
              OTPSocialFragment.this._errorTV.setText(errorMessage);
              OTPSocialFragment.this._errorTV.setVisibility(View.VISIBLE);
            }
            // Only the progress bar is reset here, because this request never changed the confirm
            // button or the retry link.
            OTPSocialFragment.this.mProgressBar.setVisibility(View.GONE);

          }

          @Override
          public void onError(ErrorMessage errorMessage) {
            // Hides the progress bar and shows an error dialog whose listener does nothing beyond
            // closing it.
            OTPSocialFragment.this.mProgressBar.setVisibility(View.GONE);
            PopupDialogs.showErrorDialog(getActivity(), errorMessage,
                new DialogInterface.OnClickListener() {
                  public void onClick(final DialogInterface dialog, final int id) {
                  }
                });
          }
        });
  }

}
