/*
 * Links a phone number to an account started through a social sign-in. Its arguments carry an
 * email, a full name and a verify id, and onCreateView reads them into fields. attemptRegister
 * validates in this order: non-empty, phone format, then the terms checkbox, and normalises a +84
 * or 84 prefix to 0. It then sends the mobile and verify_id through linkSocialMobile. On result 0,
 * OTPSocialFragment takes over with the typed number and the verify id; re-auth codes
 * re-authenticate and retry, and other codes show a message.
 */
package com.media.its.mytvnet.gui.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.document.DocumentActivity;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.UserProfile;
import com.media.its.mytvnet.utils.ValidationUtils;

import java.util.HashMap;

public class RegisterSocialFragment extends BaseFragment
{
    public final static String TAG = RegisterSocialFragment.class.getSimpleName();

    @BindView(R.id.edittext_mobile) EditText _mobile;
    @BindView(R.id.button_regist) Button _registBtn;
    @BindView(R.id.error_textview) TextView _errorTV;
    @BindView(R.id.progressBar) ProgressBar mProgressBar;

    @BindView(R.id.ckb_read) CheckBox checkBox;
    @BindView(R.id.term_tv) TextView term_tv;

    // verifyId
    private String verifyId;
    /**
     * Filled from the arguments in onCreateView; a missing key gives an empty string.
     */
    private String email;
    private String fullName;

    // Context
    private AccountActivity activity;

    // Facebook Callback manager
    @SuppressWarnings("unused")
    private CallbackManager callbackManager;

    public RegisterSocialFragment()
    {
        // Required empty public constructor
    }

    @OnClick(R.id.button_regist)
    public void onRegisterButtonClicked(final View view)
    {
        attemptRegister();
    }

    /**
     * Argument order: email, full name, verify id.
     */
    public static RegisterSocialFragment newInstance(final String email, final String fullName, final String verifyId)
    {
        // These keys must match the ones read in onCreateView: "email", "fullname" and "verify".
        Bundle arguments = new Bundle();
        arguments.putString("email", email);
        arguments.putString("fullname", fullName);
        arguments.putString("verify", verifyId);
        RegisterSocialFragment instance = new RegisterSocialFragment();
        instance.setArguments(arguments);

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_register_social, container, false);
        ButterKnife.bind(this, view);

        // Hidden until a request is actually sent.
        mProgressBar.setVisibility(View.GONE);
        term_tv.setText(Html.fromHtml(getString(R.string.register_term)));

        // Read on each view creation. A null bundle leaves the fields null, while a missing key
        // gives an empty string.
        Bundle bundle = getArguments();
        if (bundle != null) {
            email = bundle.getString("email", "");
            verifyId = bundle.getString("verify", "");
            fullName = bundle.getString("fullname", "");
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Casts without a check, so a host that is not an AccountActivity fails here with
        // ClassCastException.
        activity = (AccountActivity) getActivity();
        activity.setTitle(R.string.toolbar_account_register);
    }

    @OnClick(R.id.term_tv)
    public void termOnClick(final View view)
    {
        Intent intent = new Intent(getActivity(), DocumentActivity.class);
        Bundle bundle = new Bundle();
        // Tells DocumentActivity which document to open through a byte extra.
        bundle.putByte("DocumentActivity:Type", DocumentActivity.DOC_TYPE_TERM);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void attemptRegister()
    {
        // Disabled first so a second request cannot start. Every early return re-enables it, and
        // so do both response callbacks.
        _registBtn.setEnabled(false);

        // Null means the phone field passed; non-null marks the field that failed and receives the
        // error.
        EditText focusView = null;
        if (!(_mobile.getText().length() > 0))
        {
            focusView = _mobile;
        }

        if (focusView == null)
        {
            if (!ValidationUtils.isValidPhoneNumber(_mobile.getText().toString()))
            {
                focusView = _mobile;
            }
        }

        // The terms box is checked only after the number passes, so number errors are reported
        // first.
        if(focusView == null) {
            if(!checkBox.isChecked()) {
                _registBtn.setEnabled(true);
                mProgressBar.setVisibility(View.GONE);

                _errorTV.setText(R.string.check_agree_box);
                _errorTV.setVisibility(View.VISIBLE);
                checkBox.requestFocus();

                return;
            }
        }
        else
        {
            // Error
            _registBtn.setEnabled(true);
            mProgressBar.setVisibility(View.GONE);
            // Empty input gets the empty message, and non-empty input that fails the format check
            // gets the incorrect message.
            if (_mobile.getText().length() > 0)
            {
                focusView.setError(getString(R.string.errormsg_phone_incorrect));
            }
            else
            {
                focusView.setError(getString(R.string.errormsg_phone_empty));
            }

            focusView.requestFocus();

            return;
        }

        mProgressBar.setVisibility(View.VISIBLE);
        String phoneNumber = _mobile.getText().toString();
        // Phone number correct (it could be +84... or 84...)
        if (ValidationUtils.isValidPhoneNumber(_mobile.getText().toString()))
        {
            if (phoneNumber.startsWith("+84"))
            {
                phoneNumber = phoneNumber.replace("+84", "0");
            }
            else if (phoneNumber.startsWith("84"))
            {
                phoneNumber = "0" + phoneNumber.substring(2);
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phoneNumber);
        // The verify id comes from the arguments, so an empty string is sent when the key was
        // missing.
        params.put("verify_id", verifyId);
        AppApi.linkSocialMobile(params, new ResultCallback<ApiResponse2<UserProfile>>()
        {
            @Override
            public void onSuccess(ApiResponse2<UserProfile> response)
            {
                Log.d("Social", response.toString());
                if (response.getResult() == 0) 
                {

                    // OTPSocialFragment receives the text as typed, not the normalised number,
                    // along with the same verify id.
                    activity.changeFragment(OTPSocialFragment.newInstance(_mobile.getText().toString(), verifyId), "OTPFragment");
                }
                else if (AppApi.isReAuthErrorCode(response.getResult()))
                {
                    // Re-authentication runs only when the config is neither ready nor refreshing.
                    // On success, attemptRegister repeats the validation and the link request.
                    if (!AppConfig.getInstance().getReady() &&  !AppConfig.getInstance().getRefreshing() )
                    {
                        // Re-authenticate the user, then retry the registration
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener()
                        {
                            @Override
                            public void onReAuthenSuccess() {
                                attemptRegister();
                            }
                        });
                    }
                }
                else
                {
                    // The default message is used when the server's message is null or empty.
                    String errorMsg = getString(R.string.errormsg_phone_incorrect);
                    if (response.getMessage() != null && !response.getMessage().isEmpty())
                    {
                        errorMsg = response.getMessage();
                    }
                    _errorTV.setText(errorMsg);
                    _errorTV.setVisibility(View.VISIBLE);
                }
                // Runs after every onSuccess branch, including re-authentication, so the form is
                // usable again while the re-auth call is pending.
                mProgressBar.setVisibility(View.GONE);
                _registBtn.setEnabled(true);
            }

            @Override
            public void onError(ErrorMessage error)
            {
                mProgressBar.setVisibility(View.GONE);
                _registBtn.setEnabled(true);
                // The dialog's listener does nothing, so closing it just returns to the form.
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        });
    }
}
