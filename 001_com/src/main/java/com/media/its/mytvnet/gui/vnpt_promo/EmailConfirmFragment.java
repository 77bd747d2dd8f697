/*
 * Screen inside AccountActivity, shown after an email has been submitted. It offers to resend the
 * voucher mail, go back to edit the address, or check whether the email is confirmed, using the
 * message and email set by newInstance. Both requests treat results alike: 0 is success and other
 * codes show the server message. A re-auth code either reauthenticates and repeats the same call,
 * or repeats it after 500 ms while the config is ready or refreshing. Confirmation success
 * restarts AccountActivity with the InvitationCode extra set to false.
 */
package com.media.its.mytvnet.gui.vnpt_promo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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
import com.media.its.mytvnet.utils.WarningDialogs;

import java.util.HashMap;

public class EmailConfirmFragment extends BaseFragment {
    public static final String TAG = "EmailConfirmFragment";
    public static final String ARG_MESSAGE = "EmailConfirmFragment:Message";
    public static final String ARG_EMAIL = "EmailConfirmFragment:Email";
    @BindView(R.id.message_tv)
    TextView _message;
    @BindView(R.id.btn_resend)
    Button btnResend;
    @BindView(R.id.btn_edit_mail)
    Button btnEditMail;
    @BindView(R.id.btn_complete)
    Button btnComplete;

    /**
     * Stays empty if the arguments are missing, and resendCode then sends that empty value.
     */
    String email = "";
    private AccountActivity accountActivity;

    /**
     * The factory supplies both the displayed message and the address that resendCode sends.
     */
    public static EmailConfirmFragment newInstance(String message, String email) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_EMAIL, email);
        EmailConfirmFragment fragment = new EmailConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vnpt_email_confirm_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes AccountActivity as host; any other activity makes this cast throw.
        accountActivity = (AccountActivity) getActivity();
        accountActivity.setTitle(R.string.invitation_code);
        if (getArguments() != null) {
            _message.setText(getArguments().getString(ARG_MESSAGE, ""));
            email = getArguments().getString(ARG_EMAIL, "");
        }
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendCode();
            }
        });
        btnEditMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No edit form lives here; the address is changed by leaving through the
                // activity's back handling.
                getActivity().onBackPressed();
            }
        });
        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmAccount();
            }
        });
    }

    /**
     * Sends the stored email with type fixed at "2". Success and server error replies both show
     * the server message in a dismissible alert.
     */
    public void resendCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("type", "2");
        AppApi.requestVoucherMail(params, new ResultCallback<ApiResponse2<Voucher>>() {
            @Override
            public void onSuccess(ApiResponse2<Voucher> response) {
                if (response.getResult() == 0) {
                    PopupDialogs.createAlertDialog(getActivity(), getString(R.string.dialog_title), response.getMessage(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // A re-authentication starts only when the config is neither ready nor
                    // refreshing; otherwise the request is repeated after 500 ms instead.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                // The repeat has no attempt count, so each further re-auth reply
                                // triggers another round.
                                resendCode();
                            }
                        });
                    } else {
                        // new Handler() binds to the current thread's Looper, so this callback
                        // must run on a thread that has one.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resendCode();
                            }
                        }, 500);
                    }
                } else {
                    PopupDialogs.createAlertDialog(getActivity(), getString(R.string.dialog_title), response.getMessage(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // The empty listener gives the error dialog's button no extra action.
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
            }
        });

    }

    /**
     * Sends an empty parameter map; the result code alone decides what happens next.
     */
    public void confirmAccount() {
        HashMap<String, String> params = new HashMap<>();
        AppApi.checkEmailConfirmation(params, new ResultCallback<ApiResponse2<Voucher>>() {
            @Override
            public void onSuccess(ApiResponse2<Voucher> response) {
                if (response.getResult() == 0) {
                    // Finishing and relaunching with the same intent puts false under the
                    // InvitationCode key for the new activity instance.
                    accountActivity.finish();
                    Intent intent = accountActivity.getIntent();
                    intent.removeExtra("AccountActivity:InvitationCode");
                    intent.putExtra("AccountActivity:InvitationCode", false);
                    accountActivity.startActivity(intent);
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Uses the same re-auth handling as resendCode, but repeats confirmAccount
                    // instead.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                confirmAccount();
                            }
                        });
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                confirmAccount();
                            }
                        }, 500);
                    }
                } else if (response.getResult() == 637) {
                    // Result 637 offers two choices. The first listener only dismisses and keeps
                    // this screen; the second restarts AccountActivity exactly as on success.
                    WarningDialogs.createWarningDialog(getActivity(), getString(R.string.dialog_title),
                            response.getMessage(),
                            getString(R.string.action_ok),
                            getString(R.string.action_later), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    accountActivity.finish();
                                    Intent intent = accountActivity.getIntent();
                                    intent.removeExtra("AccountActivity:InvitationCode");
                                    intent.putExtra("AccountActivity:InvitationCode", false);
                                    accountActivity.startActivity(intent);
                                }
                            }).show();
                } else {
                    // Any other result shows the server message in a dismissible alert.
                    PopupDialogs.createAlertDialog(getActivity(), getString(R.string.dialog_title), response.getMessage(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // Failures reported through onError get a dialog and no retry.
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
            }
        });
    }
}
