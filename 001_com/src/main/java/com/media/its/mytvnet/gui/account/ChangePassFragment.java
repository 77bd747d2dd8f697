/*
 * Lets a signed-in user change the account password from the account screen. A button click runs
 * changePassword, which checks the three inputs in order, stops at the first bad one and focuses
 * it, and otherwise sends the transformed old and new passwords through AppApi.changePassword. On
 * success the stored password preference is replaced and a non-cancelable dialog restarts the app
 * from the splash screen. On a re-authentication error result it may re-authenticate and then
 * rerun the whole method. The button stays disabled and the progress bar visible while a request
 * is in flight.
 */
package com.media.its.mytvnet.gui.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.UserProfile;
import com.media.its.mytvnet.utils.AppUtils;

import java.util.HashMap;

public class ChangePassFragment extends BaseFragment {
    public static final String TAG = "ChangePassFragment";
    /**
     * Set in onActivityCreated by casting the host, so this fragment must be shown inside
     * AccountActivity or the cast throws.
     */
    private AccountActivity activity;

    @BindView(R.id.edittext_password)
    EditText _oldPass;
    @BindView(R.id.edittext_new_pass)
    EditText _newPass;
    @BindView(R.id.edittext_repassword)
    EditText _reNewPass;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.error_textview)
    TextView _errorTV;

    @BindView(R.id.btn_change)
    Button _btnChange;

    /**
     * ChangePassFragment_ViewBinding attaches a debounced listener that calls this method.
     */
    @OnClick(R.id.btn_change)
    public void btnChangePassOnClick(View v) {
        changePassword();
    }

    /**
     * The arguments bundle is empty; the fragment reads no arguments.
     */
    public static ChangePassFragment newInstance() {
        Bundle args = new Bundle();
        ChangePassFragment fragment = new ChangePassFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_pass, container, false);
        // Binding fills every field that changePassword uses, so it must happen before any click
        // can arrive.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (AccountActivity) getActivity();

        activity.setTitle(getString(R.string.toolbar_change_pass));
    }


    /**
     * Runs validation and then the request. It is also rerun after re-authentication, and that
     * rerun checks whatever the fields hold at that moment.
     */
    public void changePassword(){
        // Disabled first so a second tap cannot start another request; the validation-failure path
        // and both callbacks each turn it back on.
        _btnChange.setEnabled(false);

        // Holds the first field that fails. Each later check runs only while this is null, so at
        // most one error is shown per attempt.
        EditText invalidTextView = null;

        if ((_oldPass).getText().length() <= 0) {
            invalidTextView = _oldPass;
            _oldPass.setError(getString(R.string.errormsg_password_empty));
        }

        if (invalidTextView == null) {
            // Lengths 1 to 5 get the too-short message and length 0 gets the empty message. For
            // example, "abc" (length 3) fails here, while a 6-character value passes both checks.
            if ((_newPass).getText().length() < 6 && (_newPass).getText().length() > 0) {
                _newPass.setError(getString(R.string.password_mus_be_more_than));
                invalidTextView = _newPass;
            } else if ((_newPass).getText().length() <= 0) {
                _newPass.setError(getString(R.string.errormsg_password_empty));
                invalidTextView = _newPass;
            }
        }

        if (invalidTextView == null) {
            if ((_reNewPass).getText().length() < 6 && (_reNewPass).getText().length() > 0) {
                _reNewPass.setError(getString(R.string.confirm_password_mus_be_more_than));
                invalidTextView = _reNewPass;
            }else if ((_reNewPass).getText().length() <= 0) {
                _reNewPass.setError(getString(R.string.errormsg_password_empty));
                invalidTextView = _reNewPass;
            }
        }

        // The match is compared only after both fields pass their length checks, so a mismatch
        // error never hides a length error.
        if (invalidTextView == null && !_newPass.getText().toString().equals(_reNewPass.getText().toString())){
            _reNewPass.setError(getString(R.string.errormsg_repass_not_equal_pass));
            invalidTextView = _reNewPass;
        }


        if (invalidTextView == null) {
            this.mProgressBar.setVisibility(View.VISIBLE);

            // Both values go through AppUtils.md5 before sending. params is final because
            // onSuccess reads the new value back from it.
            final HashMap<String, String> params = new HashMap<>();
            params.put("old_password", AppUtils.md5(_oldPass.getText().toString()));
            params.put("new_password", AppUtils.md5(_newPass.getText().toString()));

            AppApi.changePassword(params, new ResultCallback<ApiResponse2<UserProfile>>() {
                @Override
                public void onSuccess(ApiResponse2<UserProfile> response) {
                    // A result of 0 means success; any other code leads either to
                    // re-authentication or to showing the server's message.
                    if (response.getResult() == 0) {
                        //update prefs
                        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();

                        // Stores the same transformed new password that was sent and removes
                        // ArgRawPassword, so neither key keeps the old value; commit writes
                        // synchronously before the dialog appears.
                        editor.putString("ArgPassword", params.get("new_password"));
                        editor.remove("ArgRawPassword");
                        editor.commit();

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(getString(R.string.change_pass_success));
                        builder.setPositiveButton(getString(R.string.action_close), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                AccountActivity _activity = (AccountActivity) getActivity();
                                _activity.restartFromSplash();
                            }
                        });

                        // Not cancelable, so the only way out is the close button, which restarts
                        // the app from the splash screen.
                        builder.setCancelable(false);

                        Dialog dialog = builder.create();

                        dialog.show();
                    } else if (AppApi.isReAuthErrorCode(response.getResult())) {

                        // Re-authenticates only when config is neither ready nor already
                        // refreshing, so several failures do not start several re-auth flows. If
                        // either flag is set, nothing is retried and the button is simply
                        // re-enabled below.
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    changePassword();
                                }
                            });
                        }
                    }else if (response.getMessage() != null && !response.getMessage().isEmpty()) {
                        String errorMsg = response.getMessage();

                        _errorTV.setText(errorMsg);
                        _errorTV.setVisibility(View.VISIBLE);
                    }

                    // Runs for every result, including the re-authentication branch and an error
                    // result with no message, so the form becomes usable again even while
                    // re-authentication is still pending.
                    mProgressBar.setVisibility(View.GONE);
                    _btnChange.setEnabled(true);
                }

                @Override
                public void onError(ErrorMessage error) {
                    // Shows the failure's message in the same label used for server messages.
                    mProgressBar.setVisibility(View.GONE);
                    _errorTV.setText(error.getMessage());
                    _errorTV.setVisibility(View.VISIBLE);
                    _btnChange.setEnabled(true);
                }
            });
        } else {
            // Validation failed: undoes the disable from the start and moves focus to the field
            // that carries the error.
            _btnChange.setEnabled(true);
            mProgressBar.setVisibility(View.GONE);
            invalidTextView.requestFocus();
        }
    }

}
