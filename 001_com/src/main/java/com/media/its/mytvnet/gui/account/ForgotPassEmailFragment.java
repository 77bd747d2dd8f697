/*
 * Shows the outcome of a forgot-password request that was routed to email, and lets the user
 * resend that email, go back, or restart the app at SplashActivity. newInstance stores the address
 * and the server message in the arguments. onActivityCreated copies them into fields and shows the
 * message, so resendEmail can send only after that has run with a non-null email. resendEmail
 * disables the three buttons and shows the spinner while AppApi.requestForgotPassword runs. Each
 * callback path restores them before showing a dialog or starting re-authentication, and a
 * successful re-authentication calls resendEmail again.
 */
package com.media.its.mytvnet.gui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.media.its.mytvnet.gui.init.SplashActivity;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;

import java.util.HashMap;

public class ForgotPassEmailFragment extends BaseFragment {
    public static final String TAG = "ForgotPassEmailFragment";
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
     * Both stay null until onActivityCreated copies them from the arguments; while email is null,
     * resendEmail does nothing.
     */
    private String email = null;
    private String message = null;

    @OnClick(R.id.button_back)
    public void onBackButtonClicked(View view) {
        this.getActivity().onBackPressed();
    }

    @OnClick(R.id.button_home)
    public void onHomeButtonClicked(View view) {
        // Starts SplashActivity with isAppStart set to false, then finishes the hosting activity
        // so it does not stay on the back stack behind the new one.
        Intent intent = new Intent(getActivity(), SplashActivity.class);
        intent.putExtra("SplashActivity:isAppStart", false);
        startActivity(intent);
        getActivity().finish();
    }

    @OnClick(R.id.retry_button)
    public void onRetryButtonClicked(View view) {
        resendEmail();
    }

    public ForgotPassEmailFragment() {

    }

    /**
     * The values go into arguments rather than constructor parameters so they survive the
     * framework recreating the fragment through the empty constructor.
     */
    public static ForgotPassEmailFragment newInstance(String email, String message) {
        Bundle args = new Bundle();
        args.putString("email", email);
        args.putString("message", message);
        ForgotPassEmailFragment fragment = new ForgotPassEmailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgotpass_email, container, false);
        // Binding fills the @BindView fields and attaches the click handlers; every later use of
        // _progressBar, _msgTV and the buttons depends on this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (AccountActivity) getActivity();
        activity.setTitle(getString(R.string.reset_pass));
        Bundle args = getArguments();
        // Without arguments both fields stay null, the message view keeps its layout text and
        // retry does nothing.
        if (args != null) {
            email = args.getString("email", null);
            message = args.getString("message", null);
            _msgTV.setText(message);
        }
    }

    public void resendEmail() {
        // A null email means no arguments were supplied, so the click is ignored without touching
        // the UI.
        if (email != null) {
            // Disabling all three buttons blocks a second request or navigation while this one is
            // pending; every callback branch enables them again.
            _progressBar.setVisibility(View.VISIBLE);
            _btnBack.setEnabled(false);
            _btnHome.setEnabled(false);
            _btnRetry.setEnabled(false);
            final HashMap<String, String> params = new HashMap<>();
            // Uses the same endpoint as the first request in ForgotPassFragment, which sends
            // resend as "1"; here it is "2", with the stored, trimmed email as username.
            params.put("resend", "2");
            params.put("username", email);
            AppApi.requestForgotPassword(params, new ResultCallback<ApiResponse2<String>>() {
                @Override
                public void onSuccess(ApiResponse2<String> response) {
                    // The reply can arrive after the fragment has been detached, when getString
                    // and getActivity cannot be used, so the reply is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    _progressBar.setVisibility(View.GONE);
                    _btnBack.setEnabled(true);
                    _btnHome.setEnabled(true);
                    _btnRetry.setEnabled(true);
                    // Result 0 is success: the server message is shown in a non-cancelable dialog
                    // whose Close button only dismisses it.
                    if (response.getResult() == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setIcon(R.drawable.ico_warning);
                        builder.setTitle(getString(R.string.dialog_title_info));
                        builder.setMessage(response.getMessage());
                        builder.setPositiveButton(getString(R.string.action_close), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.setCancelable(false);
                        builder.create().show();
                    } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                        if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
                        } else {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    resendEmail();
                                }
                            });
                        }
                    } else {
                        // Any other result shows the server message, or a dialog with an empty
                        // body when the message is null or empty.
                        String errorMessage = "";
                        if (response.getMessage() == null || response.getMessage().isEmpty()) {
                            errorMessage = "";

                        } else {
                            errorMessage = response.getMessage();
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setIcon(R.drawable.ico_warning);
                        builder.setTitle(getString(R.string.dialog_title_info));
                        builder.setMessage(errorMessage);
                        builder.setPositiveButton(getString(R.string.action_close), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.setCancelable(false);
                        builder.create().show();
                    }
                }

                @Override
                public void onError(ErrorMessage error) {
                    if (!isAdded()) {
                        return;
                    }
                    _progressBar.setVisibility(View.GONE);
                    _btnBack.setEnabled(true);
                    _btnHome.setEnabled(true);
                    _btnRetry.setEnabled(true);
                    PopupDialogs.showErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
            });
        }
    }
}
