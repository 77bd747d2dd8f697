/*
 * Shows the account home: a heading with the user's mobile or email, a six-entry menu that opens
 * sub-screens, a sign-out button and an invitation-code dialog. loadMenuItems builds the labels
 * and hands them to UserInfoAdapter, and menu clicks come back through onItemClick, whose
 * positions follow that list's order. Sign-out logs out on the server, clears local state and
 * restarts from SplashActivity. A redeemed code is posted to the server, and the reply is handled
 * by response code: 0 shows the result, 1 opens another fragment, re-auth codes re-login and
 * retry, and any other code shows the server message.
 */
package com.media.its.mytvnet.gui.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.UserInfoAdapter;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.dialog.VoucherResultDialog;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.FavoriteFragment;
import com.media.its.mytvnet.gui.init.SplashActivity;
import com.media.its.mytvnet.gui.menu.HistoryFragment;
import com.media.its.mytvnet.gui.menu.NotifyFragment;
import com.media.its.mytvnet.gui.menu.PackagesFragment2;
import com.media.its.mytvnet.gui.vnpt_promo.VnptPromoFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.UserProfile;
import com.media.its.mytvnet.model.Voucher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserInfoFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = "UserInfoFragment";
    /**
     * Argument keys written by newInstance and read back in onActivityCreated.
     */
    public static final String ARG_INVITATION_POPUP = "InvitationPopoup";
    public static final String ARG_USER_INFO = "UserInfo";

    @BindView(R.id.rvUserInfo) protected RecyclerView rvUserInfo;
    @BindView(R.id.imgSignOut) protected ImageView _signoutImg;
    @BindView(R.id.textAccount) protected TextView textAccount;

    /**
     * When true, onActivityCreated opens InfomationFragment straight away on top of this screen.
     */
    private boolean invitationPopup;
    private UserInfoAdapter adapter;
    private List<String> menuItems;
    /**
     * The invitation dialog currently shown. It is replaced on each showInvitationDialog call and
     * dismissed by redeemVoucher for code 1.
     */
    private Dialog dialog;
    /**
     * Buttons of the latest invitation dialog; redeemVoucher re-enables nextButton once the server
     * answers.
     */
    private Button backButton;
    private Button nextButton;
    private UserProfile userInfo;
    /**
     * Cast in onActivityCreated and used later by redeemVoucher's code 1 branch.
     */
    private AccountActivity activity;

    /**
     * The profile goes in as a Serializable, and onActivityCreated casts it back to UserProfile.
     */
    public static UserInfoFragment newInstance(boolean invitationPopup, UserProfile userInfo) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_INVITATION_POPUP, invitationPopup);
        bundle.putSerializable(ARG_USER_INFO, userInfo);

        UserInfoFragment userInfoFragment = new UserInfoFragment();
        userInfoFragment.setArguments(bundle);
        return userInfoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_info, container, false);
        ButterKnife.bind(this, rootView);

        // Runs after binding because it needs rvUserInfo.
        setupAdapter();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (AccountActivity) getActivity();
        activity.setTitle(R.string.toolbar_account_info);

        Bundle bundle = getArguments();
        // The sign-out click is wired here by hand, so onClick has to dispatch on the view id.
        _signoutImg.setOnClickListener(this);
        if (bundle != null) {
            invitationPopup = bundle.getBoolean(ARG_INVITATION_POPUP, false);
            userInfo = (UserProfile) bundle.getSerializable(ARG_USER_INFO);
            // no caller passes a profile: the cached one, else the name the user logged in with
            if (userInfo == null) {
                userInfo = MainApp.getUserInfo();
                textAccount.setText(getActivity().getSharedPreferences(AppConfig.PREFS_AUTHEN, Context.MODE_PRIVATE).getString(AppConfig.PREFS_USERNAME_ARG, ""));
            }
            // Heading precedence is a non-empty mobile, then a non-empty email. When both are
            // empty, the heading keeps the text already set: the stored username when the profile
            // came from MainApp, otherwise the layout's own text.
            if (userInfo == null) {
                // opened without a profile (an opener other than MainActivity.openAccountScreen)
            } else if (userInfo.getMobile() != null && !userInfo.getMobile().isEmpty()) {
                textAccount.setText(userInfo.getMobile());
            } else if (userInfo.getEmail() != null && !userInfo.getEmail().isEmpty()) {
                textAccount.setText(userInfo.getEmail());
            }
        }

        // Runs after the heading is set, so the information screen opens over a filled-in account
        // page.
        if (invitationPopup) {
            ((BaseActivity) getActivity()).changeFragment(InfomationFragment.newInstance(), "InfomationFragment");
        }
    }

    /**
     * menuItems has to be filled before the adapter is built, because the list is handed to it
     * here.
     */
    private void setupAdapter() {
        loadMenuItems();

        rvUserInfo.setLayoutManager(new LinearLayoutManager(rvUserInfo.getContext()));
        adapter = new UserInfoAdapter(getActivity(), menuItems, this);
        rvUserInfo.setAdapter(adapter);
    }

    /**
     * The order of this list fixes positions 0 to 5 in onItemClick, so reordering or inserting an
     * entry means changing that switch as well.
     */
    private void loadMenuItems() {
        menuItems = new ArrayList<>();
        menuItems.add(getString(R.string.left_menu_info_account));
        menuItems.add(getString(R.string.left_menu_device_status));
        menuItems.add(getString(R.string.left_menu_package_status));
        menuItems.add(getString(R.string.left_menu_favorite));
        menuItems.add(getString(R.string.left_menu_history));
        menuItems.add(getString(R.string.left_menu_code_intro));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 4 switch to a sub-screen through the host's changeFragment; position 5
        // opens the invitation dialog instead; any other position is ignored.
        switch (position) {
            case 0:
                ((BaseActivity) getActivity()).changeFragment(InfomationFragment.newInstance(), "InfomationFragment");
                break;

            case 1:
                ((BaseActivity) getActivity()).changeFragment(DevicesFragment.newInstance(), "DevicesFragment");
                break;

            case 2:
                ((BaseActivity) getActivity()).changeFragment(PackagesFragment2.initWebView(), "PackagesFragment");
                break;

            case 3:
                ((BaseActivity) getActivity()).changeFragment(FavoriteFragment.newInstance(), "FavoriteFragment");
                break;

            case 4:
                ((BaseActivity) getActivity()).changeFragment(HistoryFragment.newInstance(), "HistoryFragment");
                break;

            case 5:
                showInvitationDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the sign-out image is handled; clicks from any other view fall through and do
        // nothing.
        switch (id) {
            case R.id.imgSignOut:
                confirmSignOut();
                break;
        }
    }

    /**
     * Asks for confirmation in a dialog that cannot be cancelled, and logs out only on OK, sending
     * an empty parameter map.
     */
    private void confirmSignOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ico_warning);
        builder.setTitle(getString(R.string.dialog_title_info));
        builder.setMessage(R.string.signout_confirm);
        builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> params = new HashMap<>();
                AppApi.logoutAccount(getActivity(), params, new ResultCallback<ApiResponse2<UserProfile>>() {
                    @Override
                    public void onSuccess(ApiResponse2<UserProfile> response) {
                        // The order is: empty the cached notify.json, drop the login session, then
                        // start SplashActivity with isAppStart false and finish this activity so
                        // back cannot return to it.
                        NotifyFragment.writeFile(getActivity(), "notify.json", "");
                        AppApi.clearLoginSession();
                        // restart
                        Intent intent = new Intent(getActivity(), SplashActivity.class);
                        intent.putExtra("SplashActivity:isAppStart", false);
                        startActivity(intent);
                        getActivity().finish();
                    }

                    @Override
                    public void onError(ErrorMessage errorMessage) {
                        // When logout fails, the user stays signed in here and sees an error popup
                        // with an empty click listener.
                        PopupDialogs.showErrorDialog(getActivity(), errorMessage, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    }
                });
            }
        });
        builder.setNegativeButton(getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    private void showInvitationDialog() {
        // A new dialog is built on every call and replaces the field, so dialog, backButton and
        // nextButton always belong to the latest one.
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_invitation_code);
        // Taps outside the dialog do not close it; only the back button inside does.
        dialog.setCanceledOnTouchOutside(false);

        final EditText inviteCodeEdit = (EditText) dialog.findViewById(R.id.edittext_invite_code);
        TextView errorText = (TextView) dialog.findViewById(R.id.error_textview);

        backButton = (Button) dialog.findViewById(R.id.button_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        nextButton = (Button) dialog.findViewById(R.id.button_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty code hides the keyboard and disables Next until the server answers,
                // so one code is not submitted twice. An empty code only flags the field.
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
        dialog.show();
        // Makes the dialog as wide as the screen and as tall as its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * voucher is final so the re-login callback can resend the same code.
     */
    private void redeemVoucher(final String voucher) {
        HashMap<String, String> params = new HashMap<>();
        params.put("voucher", voucher);

        AppApi.redeemVoucher(params, new ResultCallback<ApiResponse2<List<Voucher>>>() {
            @Override
            public void onSuccess(ApiResponse2<List<Voucher>> response) {
                // Re-enabled first so every branch below, including errors, leaves Next usable.
                nextButton.setEnabled(true);
                // On success the invitation dialog is left open beneath the result; only the code
                // 1 branch dismisses it.
                if (response.getCode() == 0) {
                    // clear session
                    AppApi.clearSessionToken();
                    // With data the result list is shown; without, a plain message whose Close
                    // restarts from the splash screen.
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
                        builder.setCancelable(false);
                        builder.create().show();
                    }
                } else if (AppApi.isReAuthErrorCode(response.getCode())) {
                    // Same re-login rule as elsewhere: it runs only when AppConfig reports neither
                    // refreshing nor ready, otherwise nothing is shown.
                    if (!AppConfig.getInstance().getRefreshing() && !AppConfig.getInstance().getReady()) {
                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                redeemVoucher(voucher);
                            }
                        });
                    }
                } else if (response.getCode() == 1) {
                    // Code 1 closes the invitation dialog and switches to a fragment built from
                    // the dialog title string and the server message.
                    dialog.dismiss();
                    activity.changeFragment(VnptPromoFragment.newInstance(getActivity().getString(R.string.dialog_title),
                            response.getMessage()), "VnptPromoFragment");

                } else {
                    // Any other code shows the server message in a closable dialog. The invitation
                    // dialog stays open, so the user can fix the code and try again.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(response.getMessage());
                    builder.setPositiveButton(getString(R.string.action_close), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                }
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                // A failed call also re-enables Next, so the same code can be resent.
                nextButton.setEnabled(true);
                PopupDialogs.showErrorDialog(getActivity(), errorMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        });
    }
}
