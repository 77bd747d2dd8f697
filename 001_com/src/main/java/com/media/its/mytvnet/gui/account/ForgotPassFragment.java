/*
 * Collects a phone number or email for a forgotten password, checks it locally, and sends it to
 * AppApi.requestForgotPassword. submitRequest disables Next, validates with ValidationUtils and
 * normalises phone numbers. On success the server's data value picks the next screen:
 * ForgotPassOTPFragment for "mobile" or ForgotPassEmailFragment for "email", swapped in through
 * the hosting AccountActivity. Server errors appear in the error text view and transport errors in
 * a popup, while a re-authentication error reruns submitRequest once re-authentication succeeds.
 */
package com.media.its.mytvnet.gui.account;

import android.content.DialogInterface;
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
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.utils.ValidationUtils;

import java.util.HashMap;

public class ForgotPassFragment extends BaseFragment {
    public static final String TAG = "ForgotPassFragment";
    /**
     * Set in onActivityCreated; the success callback uses it to change fragments.
     */
    private AccountActivity activity;
    @BindView(R.id.progressBar)
    ProgressBar _progressBar;
    @BindView(R.id.edittext_mobile_email)
    EditText _mobile_email;
    @BindView(R.id.error_textview)
    TextView _errorTV;
    @BindView(R.id.button_back)
    Button _backBtn;
    @BindView(R.id.button_next)
    Button _nextBtn;

    @OnClick(R.id.button_next)
    public void onButtonNextClick(View view) {
        submitRequest();
    }

    @OnClick(R.id.button_back)
    public void onButtonBackClick(View view) {
        this.getActivity().onBackPressed();
    }


    public ForgotPassFragment() {

    }

    public static ForgotPassFragment newInstance() {
        Bundle args = new Bundle();
        ForgotPassFragment fragment = new ForgotPassFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgotpass, container, false);
        ButterKnife.bind(this, view);
        // The spinner starts hidden and is shown only while a request is pending.
        _progressBar.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be an AccountActivity; any other host throws
        // ClassCastException here.
        activity = (AccountActivity) getActivity();
        activity.setTitle(getString(R.string.toolbar_account_forgotpass));
    }

    private void submitRequest() {
        // Next stays disabled until validation fails or the request returns, so taps in between do
        // nothing.
        _nextBtn.setEnabled(false);
        EditText focusView = null;
        // focusView stays null while the input is acceptable; once it is set, that field is
        // flagged and no request is sent.
        if (_mobile_email.getText().length() > 0) {
        } else {
            focusView = _mobile_email;
        }
        Boolean isValidEmail = false;
        Boolean isValidPhoneNumber = false;
        if (focusView == null) {
            // The input passes if ValidationUtils accepts it as a phone number or if the trimmed
            // text matches the email pattern; the phone check receives the untrimmed text.
            isValidPhoneNumber = ValidationUtils.isPhoneNumber(_mobile_email.getText().toString());
            isValidEmail = _mobile_email.getText().toString().trim().matches(ValidationUtils.EMAIL_PATERN);
            if (!isValidPhoneNumber && !isValidEmail && !isValidEmail) {
                focusView = _mobile_email;
            }
        }
        if (focusView == null) {
            _progressBar.setVisibility(View.VISIBLE);
            String info = _mobile_email.getText().toString().trim();
            // Phone numbers with the international prefix are sent in local form
            if (isValidPhoneNumber == true) {
                // For example "+84123456789" becomes "0123456789", and "84123456789" also becomes
                // "0123456789" by dropping its first two characters; other numbers are sent
                // unchanged.
                if (info.startsWith("+84")) {
                    info = info.replace("+84", "0");
                } else if (info.startsWith("84")) {
                    info = "0" + info.substring(2);
                }
            }
            final HashMap<String, String> params = new HashMap<>();
            params.put("resend", "1");
            params.put("username", info);
            AppApi.requestForgotPassword(params, new ResultCallback<ApiResponse2<String>>() {
                @Override
                public void onSuccess(ApiResponse2<String> response) {
                    if (response.getResult() == 0) {
                        // The OTP screen receives the raw field text rather than the normalised
                        // info, while the email screen receives the trimmed text plus the server
                        // message to display.
                        if (response.getData().equals("mobile")) {
                            activity.changeFragment(ForgotPassOTPFragment.newInstance(_mobile_email.getText().toString()),
                                    ForgotPassOTPFragment.TAG);
                        } else if (response.getData().equals("email")) {
                            activity.changeFragment(ForgotPassEmailFragment.newInstance(_mobile_email.getText().toString().trim(), response.getMessage()),
                                    ForgotPassEmailFragment.TAG);
                        }
                    } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                        // Re-authentication starts only when AppConfig is neither ready nor
                        // refreshing; its success reruns submitRequest, which reads and validates
                        // the field again.
                        if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {

                        } else {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    submitRequest();
                                }
                            });
                        }
                    } else {
                        // A null or empty server message falls back to the generic incorrect-input
                        // string.
                        String errorMessage = "";
                        if (response.getMessage() == null || response.getMessage().isEmpty()) {
                            errorMessage = getString(R.string.errormsg_phone_email_incorrect);

                        } else {
                            errorMessage = response.getMessage();
                        }
                        _errorTV.setText(errorMessage);
                        _errorTV.setVisibility(View.VISIBLE);
                    }
                    // Reached after every success branch, so the spinner and Next are reset even
                    // when a fragment change or re-authentication has started.
                    _progressBar.setVisibility(View.GONE);
                    _nextBtn.setEnabled(true);
                }

                @Override
                public void onError(ErrorMessage error) {
                    _progressBar.setVisibility(View.GONE);
                    _nextBtn.setEnabled(true);
                    // Clears the shared MainApp.isTimeOut flag before showing the popup.
                    MainApp.isTimeOut = false;
                    PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
            });
        } else {
            _nextBtn.setEnabled(true);
            _progressBar.setVisibility(View.GONE);
            // An empty field gets the empty-input message; any other rejection gets the
            // incorrect-input message.
            if (_mobile_email.getText().length() <= 0) {
                focusView.setError(getString(R.string.errormsg_phone_email_empty));
            } else {
                focusView.setError(getString(R.string.errormsg_phone_email_incorrect));
            }
            focusView.requestFocus();
        }
    }
}
