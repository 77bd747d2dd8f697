/*
 * Collects a phone number for a new account, checks it, and asks the server to register it before
 * moving on to an OTP screen. attemptRegister validates in this order: non-empty, valid phone
 * format, then the terms checkbox, and it stops at the first failure with an error on screen. A
 * valid number has its +84 or 84 prefix rewritten to a leading 0 and is sent as the username with
 * register type 3. On result 0 the host AccountActivity swaps in OTPFragment. Re-auth codes
 * re-authenticate and rerun attemptRegister; other codes show the server message or a default one.
 */
package com.media.its.mytvnet.gui.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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

public class RegisterFragment extends BaseFragment
{
    public final static String TAG = RegisterFragment.class.getSimpleName();

    @BindView(R.id.edittext_mobile) EditText _mobile;

    @BindView(R.id.button_regist) Button _registBtn;
    @BindView(R.id.error_textview) TextView _errorTV;
    @BindView(R.id.progressBar) ProgressBar mProgressBar;

    @BindView(R.id.ckb_read) CheckBox checkBox;
    @BindView(R.id.term_tv)
    TextView term_tv;

    // Context
    private AccountActivity activity;

    // Facebook Callback manager
    @SuppressWarnings("unused")
    private CallbackManager callbackManager;

    public RegisterFragment()
    {
        // Required empty public constructor
    }

    @OnClick(R.id.button_regist)
    public void onRegisterButtonClicked(final View view)
    {
        attemptRegister();
    }

    public static RegisterFragment newInstance()
    {
        Bundle arguments = new Bundle();
        RegisterFragment instance = new RegisterFragment();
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
        final View view = inflater.inflate(R.layout.fragment_register, container, false);
        ButterKnife.bind(this, view);

        // Hidden until a request is actually sent.
        mProgressBar.setVisibility(View.GONE);
        // The terms text is parsed as HTML so its markup renders as styled text.
        term_tv.setText(Html.fromHtml(getString(R.string.register_term)));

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

        // The format check runs only after the field is known to be non-empty.
        if (focusView == null)
        {
            if (!ValidationUtils.isValidPhoneNumber(_mobile.getText().toString()))
            {
                focusView = _mobile;
            }
        }

        // The terms box is checked only after the number passes, so an empty or bad number is
        // reported before a missing agreement.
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
            // The text length tells which check failed: empty input gets the empty message, and
            // anything else gets the incorrect message.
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
        params.put("username", phoneNumber);
        params.put("register_type", "3");
        AppApi.registerAccount(params, new ResultCallback<ApiResponse2<UserProfile>>()
        {
            @Override
            public void onSuccess(ApiResponse2<UserProfile> response)
            {
                mProgressBar.setVisibility(View.GONE);
                _registBtn.setEnabled(true);

                if (response.getResult() == 0) 
                {
                    // OTPFragment receives the text as typed, not the normalised number sent to
                    // the server.
                    activity.changeFragment(OTPFragment.newInstance(_mobile.getText().toString()), "OTPFragment");
                }
                else if (AppApi.isReAuthErrorCode(response.getResult()))
                {
                    // Re-authentication runs only when the config is neither ready nor refreshing.
                    // On success, attemptRegister repeats both the validation and the request.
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
