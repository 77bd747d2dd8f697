/*
 * Lets the user confirm a new mobile number by typing the one-time code sent to it, or ask for a
 * fresh code. newInstance stores the number in the arguments, and onActivityCreated reads it into
 * mobileNumber and shows it in the read-out field. verifyOtp and resendOtp each lock the back,
 * next and retry controls and show the progress bar until their callback runs. A confirmed code
 * replaces this screen with the account info screen. A re-authentication error code starts a
 * re-login, and when that succeeds the same call runs again.
 */
package com.media.its.mytvnet.gui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.UserProfile;

import java.util.HashMap;

public class UpdatePhoneOtpFragment extends BaseFragment {

    public static final String TAG = "UpdatePhoneOtpFragment";

    /**
     * Assigned when onCreateView binds the layout and set back to null by the binding's unbind.
     */
    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    @BindView(R.id.button_next) Button _nextBtn;
    @BindView(R.id.button_back) Button _btnBack;
    @BindView(R.id.edittext_mobile) EditText _mobileEdt;
    @BindView(R.id.edittext_otp) EditText _otp;
    @BindView(R.id.retry_button) TextView _retry;
    @BindView(R.id.error_textview) TextView _errorTV;

    /**
     * The number being confirmed, read from the "mobile" argument. It stays null when no argument
     * was given, and then verifyOtp sends nothing.
     */
    private String mobileNumber = null;
    /**
     * Cast from the host in onActivityCreated, so hosting this fragment anywhere but an
     * AccountActivity throws ClassCastException there.
     */
    private AccountActivity accountActivity;

    /**
     * Reached through the binding's debouncing click listener rather than a listener set in this
     * class.
     */
    @OnClick(R.id.button_next)
    public void onButtonNextClick(View view) {
        verifyOtp();
    }

    @OnClick(R.id.button_back)
    public void onButtonBackClick(View view) {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.retry_button)
    public void retryOnclick(View view) {
        resendOtp();
    }

    /**
     * The number travels under the key "mobile", and onActivityCreated reads it back with the same
     * key, so the two must stay in step.
     */
    public static UpdatePhoneOtpFragment newInstance(String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        UpdatePhoneOtpFragment updatePhoneOtpFragment = new UpdatePhoneOtpFragment();
        updatePhoneOtpFragment.setArguments(bundle);
        return updatePhoneOtpFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_update_phone_otp, container, false);
        ButterKnife.bind(this, rootView);

        // Hidden until a request starts, because verifyOtp and resendOtp are what show it.
        mProgressBar.setVisibility(View.GONE);

        // The underline span runs from 0 to the text length, so a five-character label gets a span
        // over 0..5, which underlines the whole retry label.
        SpannableString content = new SpannableString(getString(R.string.action_retry));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        _retry.setText(content);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        accountActivity = (AccountActivity) getActivity();
        accountActivity.setTitle(R.string.toolbar_account_otp);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The null default keeps mobileNumber null when the key is absent, which turns
            // verifyOtp into a no-op.
            mobileNumber = bundle.getString("mobile", null);
            _mobileEdt.setText(mobileNumber);
        }
    }

    public void verifyOtp() {
        // Controls are locked before validation, so every branch below has to unlock them again,
        // including the empty-code branch.
        mProgressBar.setVisibility(View.VISIBLE);
        _btnBack.setEnabled(false);
        _nextBtn.setEnabled(false);
        _retry.setEnabled(false);
        if (mobileNumber != null) {
            // focusView is the field to flag: null when at least one character was typed,
            // otherwise the code field itself.
            EditText focusView = null;
            if (_otp.getText().length() > 0) {
                focusView = null;
            } else {
                focusView = _otp;
            }

            if (focusView != null) {
                mProgressBar.setVisibility(View.GONE);
                _btnBack.setEnabled(true);
                _nextBtn.setEnabled(true);
                _retry.setEnabled(true);
                // Puts the empty-code message on the field and moves focus there; no request is
                // sent in this case.
                focusView.setError(getString(R.string.errormsg_otp_empty));
                focusView.requestFocus();
            } else {
                mProgressBar.setVisibility(View.VISIBLE);

                // The request body carries both the number from the arguments and the typed code.
                HashMap<String, String> params = new HashMap<>();
                params.put("mobile", mobileNumber);
                params.put("otp", _otp.getText().toString());
                AppApi.updateMobileOtp(params, new ResultCallback<ApiResponse2<UserProfile>>() {
                    @Override
                    public void onSuccess(ApiResponse2<UserProfile> response) {
                        mProgressBar.setVisibility(View.GONE);
                        _btnBack.setEnabled(true);
                        _nextBtn.setEnabled(true);
                        _retry.setEnabled(true);

                        // Success swaps in the account info screen without a back-stack entry, so
                        // pressing back does not return to code entry.
                        if (response.getCode() == 0) { // success
                            AccountActivity activity = (AccountActivity) getActivity();
                            activity.changeFragmentNotAddBackStack(AccountInfoFragment.newInstance(), "AccountInfoFragment");
                        } else if (AppApi.isReAuthErrorCode(response.getCode())) {
                            // Re-login starts only when AppConfig reports neither refreshing nor
                            // ready; in any other state the response is dropped with no message.
                            // On re-login success verifyOtp runs again and re-reads the code
                            // field.
                            if (!AppConfig.getInstance().getRefreshing() && !AppConfig.getInstance().getReady()) {
                                AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                    @Override
                                    public void onReAuthenSuccess() {
                                        verifyOtp();
                                    }
                                });
                            }
                        } else if (response.getMessage() != null && !response.getMessage().isEmpty()) {
                            String errorMsg = response.getMessage();
                            _errorTV.setText(errorMsg);
                            _errorTV.setVisibility(TextView.VISIBLE);
                        }

                        // Runs after every branch, so the bar is hidden even while a re-login
                        // started above is still pending.
                        mProgressBar.setVisibility(View.GONE);
                        _nextBtn.setEnabled(true);
                    }


                    @Override
                    public void onError(ErrorMessage errorMessage) {
                        mProgressBar.setVisibility(View.GONE);
                        _btnBack.setEnabled(true);
                        _nextBtn.setEnabled(true);
                        _retry.setEnabled(true);

                        PopupDialogs.showErrorDialog(getActivity(), errorMessage, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    }
                });
            }
        } else {
            // With no number there is no request and no message, only the controls restored.
            mProgressBar.setVisibility(View.GONE);
            _btnBack.setEnabled(true);
            _nextBtn.setEnabled(true);
            _retry.setEnabled(true);
        }
    }

    /**
     * Requests a new code by posting only the number through updateMobile; it uses the same
     * locking and re-auth pattern as verifyOtp.
     */
    public void resendOtp() {
        mProgressBar.setVisibility(View.VISIBLE);
        _btnBack.setEnabled(false);
        _nextBtn.setEnabled(false);
        _retry.setEnabled(false);
        if (mobileNumber != null) {

            mProgressBar.setVisibility(View.VISIBLE);

            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", mobileNumber);
            AppApi.updateMobile(params, new ResultCallback<ApiResponse2<UserProfile>>() {
                @Override
                public void onSuccess(ApiResponse2<UserProfile> response) {
                    mProgressBar.setVisibility(View.GONE);
                    _btnBack.setEnabled(true);
                    _nextBtn.setEnabled(true);
                    _retry.setEnabled(true);

                    // Code 0 shows an information dialog. It cannot be cancelled, so only its OK
                    // button closes it.
                    if (response.getCode() == 0) { // success
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setIcon(R.drawable.ico_warning);
                        dialog.setTitle(getActivity().getString(R.string.dialog_title_info));
                        dialog.setMessage(getString(R.string.otp_string));
                        dialog.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setCancelable(false);
                        dialog.create().show();
                    } else if (AppApi.isReAuthErrorCode(response.getCode())) {
                        // Same re-login rule as in verifyOtp; on success resendOtp is called again
                        // with the same stored number.
                        if (!AppConfig.getInstance().getRefreshing() && !AppConfig.getInstance().getReady()) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    resendOtp();
                                }
                            });
                        }
                    } else {
                        // The default phone-incorrect text is replaced only by a non-empty server
                        // message. For example, a failing code with an empty message still shows
                        // the default text.
                        String errorMsg = getString(R.string.errormsg_phone_incorrect);
                        if (response.getMessage() != null && !response.getMessage().isEmpty()) {
                            errorMsg = response.getMessage();
                        }

                        _errorTV.setText(errorMsg);
                        _errorTV.setVisibility(TextView.VISIBLE);
                    }

                    // Runs after every branch, like the matching step in verifyOtp.
                    mProgressBar.setVisibility(View.GONE);
                    _nextBtn.setEnabled(true);
                }

                @Override
                public void onError(ErrorMessage errorMessage) {
                    // Unlocks the controls and shows the error popup, without touching the error
                    // text view.
                    mProgressBar.setVisibility(View.GONE);
                    _btnBack.setEnabled(true);
                    _nextBtn.setEnabled(true);
                    _retry.setEnabled(true);

                    PopupDialogs.showErrorDialog(getActivity(), errorMessage, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
            });
        }
    }
}
