/*
 * Collects an email address, checks it locally and asks the server to send a voucher mail to it.
 * onActivityCreated wires the send button to submitEmail. That method disables the button, shows
 * the progress bar, validates the field, and then either shows a field error or calls
 * AppApi.requestVoucherMail. On result 0 the host AccountActivity switches to EmailConfirmFragment
 * with the server message and the address. Reauthentication codes resubmit, other results put the
 * server message on the field, and transport errors open an error dialog.
 */
package com.media.its.mytvnet.gui.vnpt_promo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.Voucher;
import com.media.its.mytvnet.utils.ValidationUtils;

import java.util.HashMap;

public class SendMailFragment extends BaseFragment {
    public static final String TAG = "SendMailFragment";
    @BindView(R.id.edittext_email)
    EditText _email;
    @BindView(R.id.button_send)
    Button sendBtn;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    private AccountActivity activity;
    /**
     * Factory pattern to create new instance.
     *
     * @return A new instance of fragment SendMailFragment.
     */
    public static SendMailFragment newInstance() {
        // No argument is ever read, but an empty Bundle still makes getArguments() non-null.
        Bundle args = new Bundle();
        SendMailFragment fragment = new SendMailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.vnpt_send_mail_fragment, container, false);
        ButterKnife.bind(this, v);
        // Hidden at start; submitEmail shows it only while validation runs or a request is
        // pending.
        mProgressBar.setVisibility(View.GONE);
        // Return view
        return v;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (AccountActivity) getActivity();
        activity.setTitle(R.string.invitation_code);

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEmail();
            }
        });

    }

    public void submitEmail() {
        // Send button
        sendBtn.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
        // Validate form
        // -- Check if some required field is left blank
        EditText[] invalidFields = {
                _email.getText().length() > 0 ? null : _email
        };

        // -- Valid email
        Boolean isEmailValid = false;
        // An empty field skips the pattern test, so isEmailValid stays false for it; the else
        // branch below checks emptiness first for that reason.
        if (invalidFields[0] == null) {
            isEmailValid = _email.getText().toString().trim().matches(ValidationUtils.EMAIL_PATERN);
            if (!isEmailValid) {
                invalidFields[0] = !isEmailValid ? _email : invalidFields[0];
            }
        }

        // Only a non-empty address that matched the pattern reaches the network call.
        if (invalidFields[0] == null) {
            // Declared final so the callback can hand the same address to EmailConfirmFragment.
            final String email = _email.getText().toString();
            HashMap<String, String> data = new HashMap<>();
            data.put("email", email);
            AppApi.requestVoucherMail(data, new ResultCallback<ApiResponse2<Voucher>>() {
                @Override
                public void onSuccess(ApiResponse2<Voucher> response) {
                    // Hide loading dialog
                    mProgressBar.setVisibility(View.GONE);
                    // Result 0 is the only success case; navigation is left to
                    // AccountActivity.changeFragment.
                    if (response.getResult() == 0) {
                        activity.changeFragment(EmailConfirmFragment.newInstance(response.getMessage(), email),
                                "EmailConfirmFragment");
                    } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                        // When the config is ready or a refresh is already running, the submit is
                        // simply repeated 500 ms later; otherwise reAuthenticate runs first and
                        // the submit is repeated on success. Each repeat runs the whole of
                        // submitEmail again, validation included.
                        if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
                            // A Handler built this way posts to the Looper of the thread that
                            // creates it.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    submitEmail();
                                }
                            }, 500);
                        } else {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    submitEmail();
                                }
                            }); // End reauthenticate
                        }

                    } else {
                        // Any other result code shows the server's message as the field error and
                        // lets the user send again.
                        invalidFields[0] = null;
                        sendBtn.setEnabled(true);
                        _email.setError(response.getMessage());
                        invalidFields[0] = _email;
                    }
                }

                @Override
                public void onError(ErrorMessage error) {
                    // Hide loading dialog
                    mProgressBar.setVisibility(View.GONE);
                    // Re-enable sending before the dialog so the user can retry once it is closed.
                    sendBtn.setEnabled(true);
                    // The click listener does nothing, so clicking only closes the dialog.
                    PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                }
            });

        } else {
            // Validation failed, so the loading state is undone before the error is shown.
            invalidFields[0] = null;
            mProgressBar.setVisibility(View.GONE);
            sendBtn.setEnabled(true);
            // Email field
            // -- email field blank
            if (_email.getText().length() <= 0) {
                _email.setError(getString(R.string.errormsg_email_empty));
                invalidFields[0] = _email;
            }
            // -- email field invalid
            else if (!isEmailValid) {
                _email.setError(getString(R.string.errormsg_email_invalid));
                invalidFields[0] = _email;
            }
            // invalidFields[0] is always non-null here: this branch is reached only for an empty
            // field or a failed pattern, and each case sets it above.
            invalidFields[0].requestFocus();
        }
    }
}
