/*
 * Shows the signed-in user's account details, links to screens that edit the phone, email and
 * password, and offers an invitation-code dialog that redeems a voucher. loadUserInfo first fills
 * the text views from the cached profile in MainApp. It then asks AppApi for a fresh profile, and
 * on success overwrites the views and the cache. The edit and password clicks swap in a new
 * fragment through the host AccountActivity without adding a back-stack entry, so the host must be
 * an AccountActivity. Both server calls are repeated after a successful re-authentication when the
 * result code calls for it and AppConfig is neither ready nor refreshing.
 */
package com.media.its.mytvnet.gui.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.media.its.mytvnet.dialog.VoucherResultDialog;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.vnpt_promo.VnptPromoFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.UserProfile;
import com.media.its.mytvnet.model.Voucher;

import java.util.HashMap;
import java.util.List;

public class InfomationFragment extends BaseFragment {


    public static final String TAG = InfomationFragment.class.getSimpleName();

    @BindView(R.id.info_phone)
    TextView _phone;
    @BindView(R.id.info_email)
    TextView _email;
    @BindView(R.id.info_fullname)
    TextView _fullname;
    @BindView(R.id.info_acc_id)
    TextView _accId;
    @BindView(R.id.info_device_id)
    TextView _deviceId;
    @BindView(R.id.info_package_name)
    TextView _package;
    @BindView(R.id.plugin_package_name)
    TextView _plugin_package;
    @BindView(R.id.info_device_count)
    TextView _deviceCount;
    @BindView(R.id.btn_invitation_code)
    Button _btn_invitation;
    @BindView(R.id.edit_phone_layout)
    FrameLayout editPhoneLayout;
    @BindView(R.id.edit_email_layout)
    FrameLayout editEmailLayout;
    /**
     * Set in onActivityCreated, so it is still null while onCreateView runs; only redeemVoucher's
     * result-1 branch and the popup check read it.
     */
    private AccountActivity accountActivity;

    /**
     * Replaced by a new Dialog each time showInvitationDialog runs, and the button fields below
     * follow the latest dialog; redeemVoucher re-enables nextButton and dismisses invitationDialog
     * through these fields.
     */
    Dialog invitationDialog;
    Button nextButton;
    Button backButton;

    /**
     * The cast throws ClassCastException if the fragment is hosted by anything other than an
     * AccountActivity.
     */
    @OnClick(R.id.edit_phone_layout)
    public void editPhoneOnClick(View view) {
        ((AccountActivity) getActivity()).changeFragmentNotAddBackStack(UpdatePhoneFragment.newInstance(""), "UpdatePhoneFragment");
    }

    @OnClick(R.id.edit_email_layout)
    public void editEmailOnClick(View view) {
        ((AccountActivity) getActivity()).changeFragmentNotAddBackStack(UpdateEmailFragment.newInstance(""), "UpdateEmailFragment");
    }

    @OnClick(R.id.btn_change_pass)
    public void btnChangePassOnClick(View view) {
        ((AccountActivity) getActivity()).changeFragmentNotAddBackStack(ChangePassFragment.newInstance(), "ChangePassFragment");
    }

    @OnClick(R.id.btn_invitation_code)
    public void invitationCodeOnClick(View view) {
        showInvitationDialog();
    }


    /**
     * The arguments Bundle is empty; the fragment reads all its data from MainApp and the server.
     */
    public static InfomationFragment newInstance() {
        Bundle args = new Bundle();
        InfomationFragment fragment = new InfomationFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_infomation, container, false);
        ButterKnife.bind(this, mainView);
        // Runs before onActivityCreated, which is fine because loadUserInfo touches only bound
        // views and not accountActivity.
        loadUserInfo();
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        accountActivity = (AccountActivity) getActivity();
        // Business type 2 skips the invitation flow. Otherwise, a host with invitationPopup set
        // opens the dialog at once. Whatever this branch does, the statement after it leaves the
        // button GONE, so the lasting effect here is only the possible automatic dialog.
        if (AppConfig.getInstance().getBusinessType() == 2){
            _btn_invitation.setVisibility(View.GONE);
        }else {
            _btn_invitation.setVisibility(View.VISIBLE);
            if (accountActivity.invitationPopup){
                showInvitationDialog();
            }
        }
        _btn_invitation.setVisibility(View.GONE);
    }


    /**
     * Works in two phases: a synchronous render from the cached profile, then an asynchronous
     * refresh. Each phase shows a field only when its value is non-null and otherwise leaves the
     * layout's existing text.
     */
    private void loadUserInfo() {
        UserProfile info = MainApp.getUserInfo();
        if (info.getMobile() != null) {
            _phone.setText(info.getMobile());
            _phone.setVisibility(View.VISIBLE);
            // The edit control stays visible unless the number is verified (mobileVerify equals
            // 1). INVISIBLE keeps its space, while the server-reply branch below uses GONE for the
            // phone control and collapses it.
            if (info.getMobileVerify() != 1){
                editPhoneLayout.setVisibility(View.VISIBLE);
            }else {
                editPhoneLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            _phone.setVisibility(View.GONE);
            if (info.getMobileVerify() != 1){
                editPhoneLayout.setVisibility(View.VISIBLE);
            }else {
                editPhoneLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (info.getEmail() != null) {
            _email.setText(info.getEmail());
            _email.setVisibility(View.VISIBLE);
            if (info.getEmailVerify() != 1){
                editEmailLayout.setVisibility(View.VISIBLE);
            }else {
                editEmailLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            _email.setVisibility(View.GONE);
            if (info.getEmailVerify() != 1){
                editEmailLayout.setVisibility(View.VISIBLE);
            }else {
                editEmailLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (info.getFullName() != null) {
            _fullname.setText(info.getFullName());
        }

        if (info.getUserId() != null) {
            _accId.setText(info.getUserId());
        }

        // String.valueOf never returns null, so this test always passes and the device id is
        // always written as text through concatenation with an empty string.
        if (String.valueOf(info.getDeviceId()) != null) {
            _deviceId.setText(info.getDeviceId() + "");
        }

        if (info.getProductName() != null) {
            _package.setText(info.getProductName());
        }

        if (info.getPluginProductName() != null) {
            _plugin_package.setText(info.getPluginProductName());
        }

        // Same as the device id: the test always passes, so the count is always written, for
        // example 3 becomes "3".
        if (String.valueOf(info.getDeviceCount()) != null) {
            _deviceCount.setText(info.getDeviceCount() + "");
        }
        // The reply arrives later, and the callback writes straight to the bound views without
        // checking whether the fragment still has its view.
        AppApi.requestAccountInfo(new ResultCallback<ApiResponse2<UserProfile>>() {
            @Override
            public void onSuccess(ApiResponse2<UserProfile> response) {
                // Result 0 means success; the data object is read repeatedly and must be non-null
                // here.
                if (response.getResult() == 0 ){
                    if (response.getData().getMobile() != null) {
                        _phone.setText(response.getData().getMobile());
                        _phone.setVisibility(View.VISIBLE);
                        if (response.getData().getMobileVerify() != 1){
                            editPhoneLayout.setVisibility(View.VISIBLE);
                        }else {
                            editPhoneLayout.setVisibility(View.GONE);
                        }
                    } else {
                        _phone.setVisibility(View.GONE);
                        if (response.getData().getMobileVerify() != 1){
                            editPhoneLayout.setVisibility(View.VISIBLE);
                        }else {
                            editPhoneLayout.setVisibility(View.GONE);
                        }
                    }

                    if (response.getData().getEmail() != null) {
                        _email.setText(response.getData().getEmail());
                        _email.setVisibility(View.VISIBLE);
                        if (response.getData().getEmailVerify() != 1){
                            editEmailLayout.setVisibility(View.VISIBLE);
                        }else {
                            editEmailLayout.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        _email.setVisibility(View.GONE);
                        if (response.getData().getEmailVerify() != 1){
                            editEmailLayout.setVisibility(View.VISIBLE);
                        }else {
                            editEmailLayout.setVisibility(View.INVISIBLE);
                        }
                    }

                    if (response.getData().getFullName() != null) {
                        _fullname.setText(response.getData().getFullName());
                    }

                    if (response.getData().getUserId() != null) {
                        _accId.setText(response.getData().getUserId());
                    }

                    if (String.valueOf(response.getData().getDeviceId()) != null) {
                        _deviceId.setText(response.getData().getDeviceId() + "");
                    }

                    if (response.getData().getProductName() != null) {
                        _package.setText(response.getData().getProductName());
                    }

                    if (response.getData().getPluginProductName() != null) {
                        _plugin_package.setText(response.getData().getPluginProductName());
                    }

                    if (String.valueOf(response.getData().getDeviceCount()) != null) {
                        _deviceCount.setText(response.getData().getDeviceCount() + "");
                    }

                    // Storing the fresh profile means the next synchronous render, here or
                    // elsewhere, starts from the server's values.
                    MainApp.setUserInfo(response.getData());
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Re-authentication starts only while AppConfig is neither ready nor
                    // refreshing. On success, loadUserInfo runs again, re-rendering the cache and
                    // re-requesting. Any other non-zero result is ignored without a message.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                loadUserInfo();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // The click handler is empty, so the button only closes the error dialog and the
                // views keep the cached values.
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });

    }

    /**
     * Builds a fresh dialog on every call; touching outside does not close it, so only Back or a
     * successful result dismisses it.
     */
    private void showInvitationDialog() {
        invitationDialog = new Dialog(getActivity());
        invitationDialog.setContentView(R.layout.dialog_invitation_code);
        invitationDialog.setCanceledOnTouchOutside(false);
        final EditText inviteCodeEdit = (EditText) invitationDialog.findViewById(R.id.edittext_invite_code);
        TextView errorTextView = (TextView) invitationDialog.findViewById(R.id.error_textview);

        backButton = (Button) invitationDialog.findViewById(R.id.button_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invitationDialog.dismiss();
            }
        });

        nextButton = (Button) invitationDialog.findViewById(R.id.button_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code puts an error on the field and focuses it without a request. A
                // non-empty code hides the keyboard and disables Next until the server replies,
                // which blocks a second submit of the same code.
                if (inviteCodeEdit.getText().length() > 0) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(nextButton.getWindowToken(), 0);
                    nextButton.setEnabled(false);
                    redeemVoucher(inviteCodeEdit.getText().toString());
                } else {
                    inviteCodeEdit.setError(getString(R.string.error_invitation_code_empty));
                    inviteCodeEdit.requestFocus();
                }
            }
        });

        invitationDialog.show();
        // Applied after show, so the dialog's window spans the full width and its height wraps the
        // content.
        invitationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sends the code under the key "voucher". The branches on the result code are: 0 success, a
     * re-auth code, 1 promo, anything else an error message.
     */
    private void redeemVoucher(String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("voucher", code);
        AppApi.redeemVoucher(params, new ResultCallback<ApiResponse2<List<Voucher>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<Voucher>> response) {
                // Re-enabled before the branch, so every reply, including the re-auth path, makes
                // Next usable again.
                nextButton.setEnabled(true);
                if (response.getResult() == 0) {
                    // The session token is cleared on success before any result is shown to the
                    // user.
                    AppApi.clearSessionToken();
                    // Non-null data is shown as a voucher list. Otherwise only the message is
                    // shown, and closing it calls restartFromSplash on the host.
                    if (response.getData() != null) {
                        VoucherResultDialog.showVoucherResult(getActivity(), response.getMessage(), response.getData());
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(response.getMessage());
                        builder.setPositiveButton(getString(R.string.action_close), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((AccountActivity) getActivity()).restartFromSplash();
                            }
                        });
                        // Not cancelable, so the close button is the only way out and
                        // restartFromSplash always runs once the dialog is dismissed.
                        builder.setCancelable(false);
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // After re-authentication, the same code is sent again through this method, so
                    // the reply runs the same branches.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                redeemVoucher(code);
                            }
                        });
                    }
                } else if (response.getResult() == 1){
                    // Result 1 closes the invitation dialog and opens VnptPromoFragment with the
                    // server message through the host's changeFragment.
                    invitationDialog.dismiss();
                    accountActivity.changeFragment(VnptPromoFragment.newInstance(getActivity().getString(R.string.dialog_title), response.getMessage()), "VnptPromoFragment");
                }
                else {
                    // Any other code shows the server message in a non-cancelable alert whose
                    // button only closes it; the invitation dialog stays open so the user can edit
                    // the code and retry.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(response.getMessage());
                    builder.setPositiveButton(getString(R.string.action_close), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // A transport error also re-enables Next, and the error dialog's empty handler
                // leaves the invitation dialog open.
                nextButton.setEnabled(true);
                PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

}
