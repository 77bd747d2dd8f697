/*
 * Completes a password reset by phone: the user enters the OTP and the new password twice.
 * confirmOtp checks these locally, calls AppApi.verifyForgotPasswordOtp, and restarts the app at
 * SplashActivity when the server accepts. resendOtp repeats the forgot-password request for the
 * same mobile value and tells the user where the new code was sent. Both methods use the mobile
 * field loaded in onActivityCreated, disable Confirm and Retry while their request runs, and
 * enable them again in every callback branch. A re-authentication error calls
 * AppApi.reAuthenticate, whose success reruns the same method.
 */
package com.media.its.mytvnet.gui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.init.SplashActivity;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.UserProfile;
import com.media.its.mytvnet.utils.AppUtils;

import java.util.HashMap;

public class ForgotPassOTPFragment extends BaseFragment {
    public static final String TAG = "ForgotPassOTPFragment";
    private AccountActivity activity;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.edittext_mobile)
    EditText _mobileEdt;
    @BindView(R.id.edittext_otp)
    EditText _otp;
    @BindView(R.id.edittext_password)
    EditText _password;
    @BindView(R.id.edittext_repassword)
    EditText _rePassword;
    @BindView(R.id.confirm_button)
    Button _confirmBtn;
    @BindView(R.id.retry_button)
    TextView _retry;
    @BindView(R.id.error_textview)
    TextView _errorTV;

    /**
     * Null until onActivityCreated reads the "mobile" argument; confirmOtp sends the user to
     * registration while it is null.
     */
    private String mobile = null;

    @OnClick(R.id.retry_button)
    public void retryOnclick(View view) {
        resendOtp();
    }

    @OnClick(R.id.confirm_button)
    public void onConfirmButtonClicked(View view) {
        confirmOtp();
    }

    public ForgotPassOTPFragment() {

    }

    /**
     * The number is stored in the arguments so it survives recreation through the empty
     * constructor.
     */
    public static ForgotPassOTPFragment newInstance(String mobile) {
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        ForgotPassOTPFragment fragment = new ForgotPassOTPFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otp, container, false);
        ButterKnife.bind(this, view);
        // The spinner starts hidden and is shown only while a confirmation request is pending.
        mProgressBar.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (AccountActivity) getActivity();
        activity.setTitle(getString(R.string.forgot_pass_otp_title));
        Bundle args = getArguments();
        if (args != null) {
            mobile = args.getString("mobile", null);
            // The number is shown in its own field, but requests use the mobile field, so edits to
            // that text are not sent.
            _mobileEdt.setText(mobile);
        }
    }

    public void confirmOtp() {
        // Both buttons are disabled up front and enabled again on every exit path: failed
        // validation, a returned request or a missing mobile.
        _confirmBtn.setEnabled(false);
        _retry.setEnabled(false);
        if (mobile != null) {
            EditText focusView = null;
            // The checks run in the order OTP, password, confirmation; the first failure sets
            // focusView with its error and skips the remaining checks.
            if (_otp.getText().length() > 0) {

            } else {
                focusView = _otp;
                focusView.setError(getString(R.string.errormsg_otp_empty));
            }
            if (focusView == null) {
                // A length of 1 to 5 is too short, 0 is empty, and 6 or more passes; for example
                // "abc12" gets the minimum-length error.
                if (_password.getText().length() < 6 && _password.getText().length() > 0) {
                    focusView = _password;
                    focusView.setError(getString(R.string.password_mus_be_more_than));
                } else if (_password.getText().length() > 0) {

                } else {
                    focusView = _password;
                    focusView.setError(getString(R.string.errormsg_password_empty));
                }

                if (focusView == null) {
                    if (_rePassword.getText().length() > 0) {
                        // The confirmation must match the password exactly, character for
                        // character.
                        if (_password.getText().toString().equals(_rePassword.getText().toString())) {

                        } else {
                            focusView = _rePassword;
                            focusView.setError(getString(R.string.errormsg_repass_not_equal_pass));
                        }
                    } else {
                        focusView = _rePassword;
                        focusView.setError(getString(R.string.errormsg_repassword_empty));
                    }
                }
            }
            if (focusView == null) {
                mProgressBar.setVisibility(View.VISIBLE);
                HashMap<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("otp", _otp.getText().toString());
                // The password is sent through AppUtils.md5 rather than as typed, while the OTP
                // and mobile are sent unchanged.
                params.put("password", AppUtils.md5(_password.getText().toString()));
                AppApi.verifyForgotPasswordOtp(params, new ResultCallback<ApiResponse2<UserProfile>>() {
                    @Override
                    public void onSuccess(ApiResponse2<UserProfile> response) {
                        // Result 0 means the reset was accepted: the app restarts at
                        // SplashActivity with isAppStart set to false and this activity finishes.
                        if (response.getResult() == 0) {
                            Intent intent = new Intent(getActivity(), SplashActivity.class);
                            intent.putExtra("SplashActivity:isAppStart", false);
                            startActivity(intent);
                            getActivity().finish();
                        } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                            // Re-authentication starts only when AppConfig is neither ready nor
                            // refreshing; on success confirmOtp runs again and validates the
                            // fields again.
                            if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {

                            } else {
                                AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                    @Override
                                    public void onReAuthenSuccess() {
                                        confirmOtp();
                                    }
                                });
                            }
                        } else if (response.getMessage() != null && !response.getMessage().isEmpty()) {
                            String errorMessage = response.getMessage();
                            _errorTV.setText(errorMessage);
                            _errorTV.setVisibility(View.VISIBLE);
                        }
                        // Runs after every success branch, including the restart and
                        // re-authentication branches.
                        mProgressBar.setVisibility(View.GONE);
                        _confirmBtn.setEnabled(true);
                        _retry.setEnabled(true);
                    }

                    @Override
                    public void onError(ErrorMessage error) {
                        mProgressBar.setVisibility(View.GONE);
                        _confirmBtn.setEnabled(true);
                        _retry.setEnabled(true);
                        PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    }
                });
            } else {
                _confirmBtn.setEnabled(true);
                _retry.setEnabled(true);
                mProgressBar.setVisibility(View.GONE);
                focusView.requestFocus();
            }
        } else {
            _confirmBtn.setEnabled(true);
            _retry.setEnabled(true);
            mProgressBar.setVisibility(View.GONE);
            // Without a mobile number there is nothing to verify, so the user is moved to
            // RegisterFragment.
            activity.changeFragment(RegisterFragment.newInstance(), "RegisterFragment");
        }
    }

    /**
     * Sends resend "1" with the stored mobile as username; only the two buttons are disabled here,
     * and the spinner is not shown.
     */
    private void resendOtp() {
        _confirmBtn.setEnabled(false);
        _retry.setEnabled(false);
        final HashMap<String, String> params = new HashMap<>();
        params.put("resend", "1");
        params.put("username", mobile);
        AppApi.requestForgotPassword(params, new ResultCallback<ApiResponse2<String>>() {
            @Override
            public void onSuccess(ApiResponse2<String> response) {

                if (response.getResult() == 0) {
                    // The data value tells where the new code went: "mobile" and "email" choose
                    // different dialog texts, and any other value shows no dialog.
                    if (response.getData().equals("mobile")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setIcon(R.drawable.ico_warning);
                        builder.setTitle(getActivity().getString(R.string.dialog_title_info));
                        builder.setMessage(getString(R.string.otp_string));
                        builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setCancelable(false);
                        builder.create().show();
                    } else if (response.getData().equals("email")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setIcon(R.drawable.ico_warning);
                        builder.setTitle(getActivity().getString(R.string.dialog_title_info));
                        builder.setMessage(getString(R.string.otp_email_string));
                        builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setCancelable(false);
                        builder.create().show();
                    }
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {

                    } else {
                        // On successful re-authentication resendOtp repeats the request.
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                resendOtp();
                            }
                        });
                    }
                } else {
                    // A null or empty server message falls back to the incorrect-input string.
                    String errorMessage = "";
                    if (response.getMessage() == null || response.getMessage().isEmpty()) {
                        errorMessage = getString(R.string.errormsg_phone_email_incorrect);

                    } else {
                        errorMessage = response.getMessage();
                    }
                    _errorTV.setText(errorMessage);
                    _errorTV.setVisibility(View.VISIBLE);
                }

                mProgressBar.setVisibility(View.GONE);
                _confirmBtn.setEnabled(true);
                _retry.setEnabled(true);
            }

            @Override
            public void onError(ErrorMessage error) {
                mProgressBar.setVisibility(View.GONE);
                _confirmBtn.setEnabled(true);
                _retry.setEnabled(true);
                // The shared MainApp.isTimeOut flag is reset before the popup, as in
                // ForgotPassFragment.
                if (MainApp.isTimeOut) {
                    MainApp.isTimeOut = false;
                }
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        });
    }
}
