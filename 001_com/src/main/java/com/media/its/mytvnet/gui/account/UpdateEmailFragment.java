/*
 * Lets the user enter a new email address, submits it to the server, then moves on to the
 * confirmation screen. The starting address comes from the arguments and is filled in by
 * onActivityCreated. A next click runs submitEmail, which checks the trimmed text against
 * ValidationUtils.EMAIL_PATERN and shows a field error if it fails. Otherwise it posts the address
 * to AppApi.updateEmail. On a zero result it records the address on the host AccountActivity and
 * swaps in UpdateEmailConfirmFragment with the server message. Other results show an inline error
 * or start re-authentication and retry.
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

public class UpdateEmailFragment extends BaseFragment {
    private AccountActivity activity;

    /**
     * Starts empty rather than null, so the isEmpty check in onActivityCreated never sees null.
     */
    private String email = "";

    @BindView(R.id.progressBar)
    ProgressBar _progressBar;

    @BindView(R.id.edittext_mobile_email)
    EditText _mobile_email;

    @BindView(R.id.error_textview)
    TextView _errorTV;

    @BindView(R.id.button_back)
    Button _backBtn;

    @BindView(R.id.button_next)
    Button _nextBtn;

    public final static String TAG = "UpdateEmailFragment";

    @OnClick(R.id.button_next)
    public void onButtonNextClick(View view) {
        submitEmail();
    }

    @OnClick(R.id.button_back)
    public void onButtonBackClick(View view) {
        getActivity().onBackPressed();
    }

    public static UpdateEmailFragment newInstance(String email) {
        Bundle args = new Bundle();
        args.putString("email", email);
        UpdateEmailFragment fragment = new UpdateEmailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_update_email, container, false);

        ButterKnife.bind(this, rootView);

        // Stays hidden until a request is sent.
        _progressBar.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (AccountActivity) getActivity();
        activity.setTitle(getString(R.string.toolbar_update_email));

        // getString with a default returns "" when the key is absent or holds null, so email is
        // never null below.
        if (getArguments() != null) {
            email = getArguments().getString("email", "");
        }

        if (!email.isEmpty()) {
            _mobile_email.setText(email);
        }

    }

    private void submitEmail() {
        // The button is disabled first, so every exit from this method and from both callbacks
        // must enable it again.
        _nextBtn.setEnabled(false);
        EditText focusView = null;

        // This trimmed local copy shadows the field and is used for the pattern check, the
        // request and the stored address.
        final String email = _mobile_email.getText().toString().trim();

        boolean cancel = false;

        // Check for valid email address.
        if (TextUtils.isEmpty(_mobile_email.getText())) {
            focusView = _mobile_email;
            cancel = true;
        } else if (!cancel && !email.matches(ValidationUtils.EMAIL_PATERN)) {
            focusView = _mobile_email;
            cancel = true;
        }

        // A non-null focusView marks a failed check. The message is chosen by the untrimmed
        // length, so input of only spaces gets the invalid-address text, not the empty one.
        if (focusView != null) {
            _nextBtn.setEnabled(true);
            _progressBar.setVisibility(View.GONE);
            if (_mobile_email.getText().length() <= 0) {
                focusView.setError(getString(R.string.error_input_email_empty));
            } else {
                focusView.setError(getString(R.string.errormsg_email_invalid));
            }
            focusView.requestFocus();
        } else {
            _progressBar.setVisibility(View.VISIBLE);

            HashMap<String, String> params = new HashMap<>();
            params.put("email", email);
            AppApi.updateEmail(
                    params,
                    new ResultCallback<ApiResponse2<UserProfile>>() {
                        @Override
                        public void onSuccess(ApiResponse2<UserProfile> res) {
                            // The trimmed address is stored on the activity, and the server
                            // message becomes the text the confirmation screen shows.
                            if (0 == res.getResult()) {
                                activity.email = email;
                                activity.changeFragmentNotAddBackStack(UpdateEmailConfirmFragment.newInstance(email, res.getMessage()), UpdateEmailConfirmFragment.TAG);
                            } else {
                                // Re-authentication starts only when the config is neither ready
                                // nor refreshing. When it succeeds, submitEmail runs again and
                                // reads the field afresh.
                                if (AppApi.isReAuthErrorCode(res.getResult())) {
                                    if ((!AppConfig.getInstance().getReady()) && (!AppConfig.getInstance().getRefreshing())) {
                                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                            @Override
                                            public void onReAuthenSuccess() {
                                                submitEmail();
                                            }
                                        });
                                    }
                                } else {
                                    // Falls back to the invalid-address text when the server sends
                                    // no message.
                                    String errorMessage = (res.getMessage() != null && !res.getMessage().isEmpty() ?
                                            res.getMessage() :
                                            getString(R.string.errormsg_email_invalid));
                                    _errorTV.setText(errorMessage);
                                    _errorTV.setVisibility(View.VISIBLE);
                                }
                            }

                            // Runs after every success branch, including the one that has just
                            // started re-authentication.
                            _progressBar.setVisibility(View.GONE);
                            _nextBtn.setEnabled(true);
                        }

                        @Override
                        public void onError(ErrorMessage errorMessage) {
                            // Clears the busy state before the error popup appears.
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
