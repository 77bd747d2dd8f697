/*
 * Shows the result message after an email change and lets the user resend the confirmation email,
 * go back, or open the account info screen. newInstance puts the address and message into the
 * arguments. onCreateView binds the views, and onActivityCreated copies the arguments into fields
 * and shows the message. A retry click runs resendEmail, which posts the stored address to
 * AppApi.updateEmail. It reports the outcome in an alert dialog or a popup error dialog, or it
 * starts re-authentication and retries when that succeeds. The host activity must be an
 * AccountActivity, since it is cast to one.
 */
package com.media.its.mytvnet.gui.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class UpdateEmailConfirmFragment extends BaseFragment {

    /**
     * UpdateEmailFragment uses this as the tag when it swaps this screen in.
     */
    public static final String TAG = "UpdateEmailConfirmFragment";

    private AccountActivity activity;

    @BindView(R.id.progressBar)
    ProgressBar _progressBar;

    @BindView(R.id.tv_msg)
    TextView _msgTV;

    @BindView(R.id.button_back)
    Button _btnBack;

    @BindView(R.id.button_home)
    Button _btnHome;

    @BindView(R.id.retry_button)
    TextView _btnRetry;

    /**
     * Both stay null until onActivityCreated copies them from the arguments. A null email makes
     * resendEmail do nothing.
     */
    private String email = null;
    private String message = null;

    @OnClick(R.id.button_back)
    public void onBackButtonClicked(View view) {
        // Delegates to the activity, so the result matches pressing the system back key.
        getActivity().onBackPressed();
    }

    /**
     * Replaces this screen with a new AccountInfoFragment through the host AccountActivity.
     */
    @OnClick(R.id.button_home)
    public void onHomeButtonClicked(View view) {
        ((AccountActivity) getActivity()).changeFragmentNotAddBackStack(AccountInfoFragment.newInstance(), "AccountInfoFragment");
    }

    @OnClick(R.id.retry_button)
    public void onRetryButtonClicked(View view) {
        resendEmail();
    }

    /**
     * The keys "email" and "message" must match the ones read in onActivityCreated. Either value
     * may be null.
     */
    public static UpdateEmailConfirmFragment newInstance(String email, String message) {
        Bundle args = new Bundle();
        args.putString("email", email);
        args.putString("message", message);
        UpdateEmailConfirmFragment fragment = new UpdateEmailConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the forgot-password email layout, so every id bound here must exist in it.
        View rootView = inflater.inflate(R.layout.fragment_forgotpass_email, container, false);
        ButterKnife.bind(this, rootView);
        // Only the label changes; a click still opens the account info screen.
        _btnHome.setText(R.string.action_back);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Throws ClassCastException if the fragment is hosted by any other activity.
        activity = (AccountActivity) getActivity();
        activity.setTitle(getString(R.string.toolbar_update_email));

        Bundle bundle = getArguments();
        // Without arguments, email stays null and the message view keeps its layout text.
        if (bundle != null) {
            email = bundle.getString("email", null);
            message = bundle.getString("message", null);
            // A null message leaves the text view empty.
            _msgTV.setText(message);
        }
    }

    /**
     * Asks the server to resend the confirmation email, and does nothing while email is null. All
     * three buttons stay disabled while the request runs, so the user cannot start a second
     * request from them. Both callbacks enable them again, and do nothing once the screen is left.
     */
    public void resendEmail() {
        if (null != email) {
            _progressBar.setVisibility(View.VISIBLE);
            _btnBack.setEnabled(false);
            _btnHome.setEnabled(false);
            _btnRetry.setEnabled(false);

            HashMap<String, String> params = new HashMap<>();
            params.put("email", email);
            // This extra resend key is what separates the request from the one UpdateEmailFragment
            // sends to the same endpoint.
            params.put("resend", "2");
            AppApi.updateEmail(
                    params,
                    new ResultCallback<ApiResponse2<UserProfile>>() {
                        @Override
                        public void onSuccess(ApiResponse2<UserProfile> res) {
                            // Once the fragment is detached, getActivity and the bound views can
                            // no longer be used, so a late response is dropped.
                            if (!isAdded()) {
                                return;
                            }
                            _progressBar.setVisibility(View.GONE);

                            _btnBack.setEnabled(true);
                            _btnHome.setEnabled(true);
                            _btnRetry.setEnabled(true);

                            // A result of zero counts as success. The dialog is not cancelable, so
                            // only its close button dismisses it, and that button does nothing
                            // more.
                            if (0 == res.getResult()) {
                                Context context = getActivity();
                                AlertDialog.Builder alertDialogBuilder;
                                alertDialogBuilder = new AlertDialog.Builder(context);
                                alertDialogBuilder.setIcon(R.drawable.ico_warning);
                                alertDialogBuilder.setTitle(getString(R.string.dialog_title_info));
                                alertDialogBuilder.setMessage(R.string.alert_email_sent);
                                alertDialogBuilder
                                        .setPositiveButton(getString(R.string.action_close), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });

                                alertDialogBuilder.setCancelable(false);
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            } else {
                                // Re-authentication starts only when the app config is neither
                                // ready nor already refreshing. Otherwise the response is simply
                                // dropped, with the buttons already enabled. When
                                // re-authentication succeeds, the whole resend runs again and
                                // disables the buttons once more.
                                if (AppApi.isReAuthErrorCode(res.getResult())) {
                                    if ((!AppConfig.getInstance().getReady()) && (!AppConfig.getInstance().getRefreshing())) {
                                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                            @Override
                                            public void onReAuthenSuccess() {
                                                resendEmail();
                                            }
                                        });
                                    }
                                } else {
                                    // When the server sends no message, the dialog shows only its
                                    // icon, title and close button.
                                    String errorMessage = (res.getMessage() != null && !res.getMessage().isEmpty() ?
                                            res.getMessage() :
                                            "");
                                    Context context = getActivity();
                                    AlertDialog.Builder alertDialogBuilder;
                                    alertDialogBuilder = new AlertDialog.Builder(context);
                                    alertDialogBuilder.setIcon(R.drawable.ico_warning);
                                    alertDialogBuilder.setTitle(getString(R.string.dialog_title_info));
                                    alertDialogBuilder.setMessage(errorMessage);
                                    alertDialogBuilder
                                            .setPositiveButton(getString(R.string.action_close), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            });

                                    alertDialogBuilder.setCancelable(false);
                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                }
                            }
                        }

                        @Override
                        public void onError(ErrorMessage errorMessage) {
                            if (!isAdded()) {
                                return;
                            }
                            _progressBar.setVisibility(View.GONE);

                            _btnBack.setEnabled(true);
                            _btnHome.setEnabled(true);
                            _btnRetry.setEnabled(true);

                            // The empty listener means closing the popup triggers nothing else.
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
