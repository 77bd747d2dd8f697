/*
 * Lets the user enter a new phone number, checks it with ValidationUtils.isValidPhone and sends it
 * to AppApi.updateMobile, then moves on to the OTP screen. The starting number comes from the
 * arguments and is filled in by onActivityCreated. submitPhone shows a field error for empty or
 * invalid input. Otherwise it rewrites an international prefix to a leading zero before sending.
 * On a zero result it records the number on the host AccountActivity and swaps in
 * UpdatePhoneOtpFragment. Other results show an inline error or start re-authentication and retry.
 */
package com.media.its.mytvnet.gui.account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.media.its.mytvnet.utils.ValidationUtils;

import java.util.HashMap;

public class UpdatePhoneFragment extends BaseFragment {
    private AccountActivity activity;

    /**
     * Starts empty, and getString falls back to "", so the isEmpty check never sees null.
     */
    private String mobile = "";

    @BindView(R.id.progressBar)
    ProgressBar _progressBar;

    /**
     * The field keeps the email screen's name and id but is bound from the phone layout.
     */
    @BindView(R.id.edittext_mobile_email)
    EditText _mobile_email;

    @BindView(R.id.error_textview)
    TextView _errorTV;

    @BindView(R.id.button_back)
    Button _backBtn;

    @BindView(R.id.button_next)
    Button _nextBtn;

    public final static String TAG = "UpdatePhoneFragment";

    @OnClick(R.id.button_next)
    public void onButtonNextClick(View view) {
        submitPhone();
    }

    @OnClick(R.id.button_back)
    public void onButtonBackClick(View view) {
        getActivity().onBackPressed();
    }

    /**
     * The "mobile" key must match the one read in onActivityCreated.
     */
    public static UpdatePhoneFragment newInstance(String mobile) {
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        UpdatePhoneFragment fragment = new UpdatePhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_update_phone, container, false);

        ButterKnife.bind(this, rootView);

        _progressBar.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (AccountActivity) getActivity();
        activity.setTitle(getString(R.string.update_phone_title));

        if (getArguments() != null) {
            mobile = getArguments().getString("mobile", "");
        }

        if (!mobile.isEmpty()) {
            _mobile_email.setText(mobile);
        }

    }

    /**
     * Also rerun from the re-authentication callback, and it reads the field again each time.
     */
    public void submitPhone() {
        EditText focusView = null;
        // The button is disabled before validation, so every path out must enable it again.
        _nextBtn.setEnabled(false);

        boolean cancel = false;

        // Check the phone number format
        if (TextUtils.isEmpty(_mobile_email.getText())) {
            focusView = _mobile_email;
            cancel = true;
        }
        // Validation runs on the untrimmed text, unlike on the email screen, and it runs even when
        // the field is empty. Both failures lead to the same focus and error handling.
        Boolean validPhone = ValidationUtils.isValidPhone(_mobile_email.getText().toString());
        if (!validPhone) {
            focusView = _mobile_email;
            cancel = true;
        }

        if (focusView != null) {
            _nextBtn.setEnabled(true);
            _progressBar.setVisibility(View.GONE);
            // An empty field gets the empty-number message. Any other failed input gets the
            // incorrect-number message.
            if (_mobile_email.getText().length() <= 0) {
                focusView.setError(getString(R.string.errormsg_phone_empty));
            } else {
                focusView.setError(getString(R.string.errormsg_phone_incorrect));
            }
            focusView.requestFocus();
        } else {
            _progressBar.setVisibility(View.VISIBLE);
            String phone = _mobile_email.getText().toString();
            if (validPhone) {
                // Replace the country code prefix with the local leading zero
                if (phone.startsWith("+84")) {
                    phone = "0" + phone.substring(3);
                } else if (phone.startsWith("84")) {
                    phone = "0" + phone.substring(2);
                }
            }

            HashMap<String, String> params = new HashMap<>();
            // Only this normalized value goes to the server.
            params.put("mobile", phone);
            AppApi.updateMobile(
                    params,
                    new ResultCallback<ApiResponse2<UserProfile>>() {
                        @Override
                        public void onSuccess(ApiResponse2<UserProfile> res) {
                            if (0 == res.getResult()) {
                                // The activity and the OTP screen get the field's current text,
                                // not the normalized number, so "+84901234567" is passed on with
                                // its prefix.
                                activity.phone = _mobile_email.getText().toString();
                                activity.changeFragmentNotAddBackStack(UpdatePhoneOtpFragment.newInstance(_mobile_email.getText().toString()), "UpdatePhoneOtpFragment");
                            } else {
                                // Re-authentication starts only when the config is neither ready
                                // nor refreshing. When it succeeds, submitPhone runs again.
                                if (AppApi.isReAuthErrorCode(res.getResult())) {
                                    if ((!AppConfig.getInstance().getReady()) && (!AppConfig.getInstance().getRefreshing())) {
                                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                            @Override
                                            public void onReAuthenSuccess() {
                                                submitPhone();
                                            }
                                        });
                                    }
                                } else {
                                    // Falls back to the incorrect-number text when the server
                                    // sends no message.
                                    String errorMessage = (res.getMessage() != null && !res.getMessage().isEmpty() ?
                                            res.getMessage() :
                                            getString(R.string.errormsg_phone_incorrect));
                                    _errorTV.setText(errorMessage);
                                    _errorTV.setVisibility(View.VISIBLE);
                                }
                            }
                            // Runs after every success branch, so the button is enabled even while
                            // re-authentication is pending.
                            _progressBar.setVisibility(View.GONE);
                            _nextBtn.setEnabled(true);
                        }

                        @Override
                        public void onError(ErrorMessage errorMessage) {
                            _progressBar.setVisibility(View.GONE);
                            _nextBtn.setEnabled(true);

                            PopupDialogs.showErrorDialog(getActivity(),
                                    errorMessage,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                        }
                    }
            );
        }
    }
}
