/*
 * Signs the user in with a phone or email and password, with Facebook, or with Google, then loads
 * the app's remote settings before handing control back to the hosting AccountActivity. On the
 * password path, attemptLogin checks and normalises the username and calls AppApi.authenticateApp.
 * On success it saves the credentials and runs checkAppVersion, which fills the AppConfig
 * singleton, sends a token login and opens the main screen. On the social path, the Facebook
 * callback or onActivityResult for Google fills the social fields, and loginSocial sends them.
 * Data passes between callbacks through those fields and the "PrefsBaseURL" shared preferences, so
 * lifecycle order matters: the SDK is set up in onCreate, the button stub is inflated before
 * binding, and providers are set up once the activity exists.
 */
package com.media.its.mytvnet.gui.account;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.ApiUrls;
import com.media.its.mytvnet.common.ContentCallback;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.RoundKey;
import com.media.its.mytvnet.utils.AppUtils;
import com.media.its.mytvnet.utils.ValidationUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class LoginFragment extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener{
    /**
     * Holds either a phone number or an email address; attemptLogin works out which one by
     * validation and sends it as the username.
     */
    @BindView(R.id.et_username)
    EditText _mobile_email;
    @BindView(R.id.et_password)
    EditText _password;
    @BindView(R.id.btn_login)
    Button _loginBtn;
    /**
     * Treated as possibly null: the view stub that carries this SDK button is inflated only when
     * Facebook SDK initialisation succeeded, and both onCreateView and setupFacebookLogin check
     * for null.
     */
    @BindView(R.id.button_login_fb)
    LoginButton mLoginFB;
    /**
     * Shown while a login request is in flight and hidden again by the request callbacks.
     */
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    /**
     * Starts attemptLogin, which disables the button until a validation failure or a request
     * callback enables it again.
     */
    @OnClick(R.id.btn_login)
    public void onLoginButtonClicked(View v) {
        attemptLogin();
    }

    @OnClick(R.id.btn_fogotpass)
    public void onForgotPassButtonClicked() {
        openForgotPassword();
    }

    @OnClick(R.id.btn_register)
    public void onRegisterButtonClicked() {
        openRegister();
    }

    public static final String TAG = "LoginFragment";

    /**
     * Cached in onActivityCreated; the checkAppVersion callbacks use it for dialogs and store
     * intents, so they rely on that step having run first.
     */
    private AccountActivity activity;

    /**
     * Created in onCreate; onActivityResult forwards every result to it so the Facebook SDK can
     * finish its login flow.
     */
    private CallbackManager callbackManager;
    /**
     * Non-null only when SDK initialisation threw; in that case the SDK button is not inflated and
     * the custom Facebook button shows this message instead.
     */
    private FacebookException facebookError;
    /**
     * Verify id taken from a 577 social login result and passed on to RegisterSocialFragment.
     */
    private String pendingToken;

    /**
     * Built once in setupGoogleSignIn and used by signInWithGoogle and by the sign-out after a
     * successful Google result.
     */
    private GoogleApiClient googleApiClient = null;
    /**
     * Profile data of the last social sign-in; the Google path writes these fields, and
     * openRegisterSocial reads them.
     */
    private String socialFullName = "";
    private String socialEmail = "";
    /**
     * Access token string from the last Facebook login; copied into socialToken when the Graph
     * callback finds an email.
     */
    private String facebookToken = "";
    private String pendingSocialId = "";
    /**
     * loginSocial parses this with Integer.parseInt, so it must stay a numeric string.
     */
    private String socialType = "1"; //1: Facebook, 2: Google
    /**
     * Sent as the "token" request parameter and saved under ArgSocialToken after a successful
     * social login.
     */
    private String socialToken = "";

    /**
     * Uses an empty arguments bundle; the fragment reads no arguments.
     */
    public static LoginFragment newInstance() {
        Bundle args = new Bundle();

        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        } catch (FacebookException ex) {
            // no Facebook app id in this build: the SDK stays off and its button reports why
            facebookError = ex;
        }
        // Created even when SDK initialisation failed, because onActivityResult calls it without a
        // null check.
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds a view stub for the SDK login button, which is inflated only below.
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        if (facebookError == null) {
            // the SDK's button needs the initialised SDK
            ((ViewStub) v.findViewById(R.id.account1_login_fb_stub)).inflate().setBackgroundResource(R.drawable.bt_fb);
        }
        // Binding runs after the stub inflation so the inflated LoginButton can be bound to
        // mLoginFB.
        ButterKnife.bind(this, v);

        // Hidden at first; each request path makes it visible again.
        mProgressBar.setVisibility(View.GONE);

        ((Button) v.findViewById(R.id.bt_login_fb)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //This is the part that is going to trigger our actual log in.
                if (mLoginFB != null) {
                    // Passes the tap from the styled button on to the SDK's LoginButton, which
                    // starts the Facebook flow; the result comes back through callbackManager.
                    mLoginFB.performClick();
                } else {
                    // Reached only when the SDK button was not inflated, which happens only when
                    // facebookError was set in onCreate.
                    Toast.makeText(getActivity(), facebookError.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        ((Button) v.findViewById(R.id.bt_login_gplus)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs googleApiClient, which onActivityCreated builds after this listener is
                // attached.
                signInWithGoogle();
            }
        });

        // Fills the username box from the saved preferences before the view is returned.
        fillSavedCredentials();

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be an AccountActivity; navigation and titles go through
        // it.
        activity = (AccountActivity) getActivity();
        activity.setTitle(R.string.toolbar_account_login);

        // Both setups run after the activity is cached, and Google setup needs getActivity for its
        // auto-managed client.
        setupFacebookLogin();
        setupGoogleSignIn();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logInfo("onActivityResult", "callbackManager");

        super.onActivityResult(requestCode, resultCode, data);
        // Facebook login results arrive here and are forwarded so the callback registered in
        // setupFacebookLogin fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Matches the request code that signInWithGoogle passes to startActivityForResult.
        if (requestCode == RC_SIGN_IN) {
            LogUtil.logInfo("Google plus", String.valueOf(RC_SIGN_IN));

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // Signed in successfully
                GoogleSignInAccount acct = result.getSignInAccount();
                // These fields are set before loginSocial is called, because it reads socialToken
                // and socialType from the fields rather than from arguments.
                socialFullName = acct.getDisplayName();
                socialEmail = acct.getEmail();
                socialToken = acct.getIdToken();
                socialType = "2";//Google

                LogUtil.logInfo("Google plus", socialFullName);
                LogUtil.logInfo("Google plus", socialEmail);

                // Sends the Google email and display name, and the id token through socialToken,
                // to the app's own authentication.
                loginSocial(socialEmail, socialFullName);

                // Signs out of the Google client once the token has been captured; the app's login
                // continues through loginSocial's request.
                Auth.GoogleSignInApi.signOut(googleApiClient);
            } else {
                // Handle error case
                LogUtil.logInfo("Google plus", String.valueOf(result.getStatus()));
            }
        }
    }

    /**
     * Sets up Facebook login
     */
    private void setupFacebookLogin() {
        // Skips setup when the SDK button was never inflated.
        if (mLoginFB == null) {
            return;
        }
        // The email permission matters because the presence of an email later decides between
        // social login and plain registration.
        mLoginFB.setReadPermissions("email","public_profile", "user_friends");
        // Ties the button to this fragment, so the login result comes back to this fragment's
        // onActivityResult.
        mLoginFB.setFragment(this);

        // Registers on the shared LoginManager with this fragment's callbackManager, which
        // receives the results forwarded from onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtil.logInfo("Success", "Login");

                GraphRequest request;
                // Asks the Graph API for the user's profile; the callback runs later, when the
                // request completes.
                request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        LogUtil.logInfo("Facebook:", object.toString());

                        // These locals shadow the fields of the same name, so the fields keep
                        // their earlier values; loginSocial gets the locals as arguments.
                        String socialFacebookId = object.optString("id");
                        String socialFullName = object.optString("name");
                        String socialEmail = "";

                        try {
                            socialEmail = object.optString("email");
                        } catch(Exception ex) {
                        }

                        // With an email, the token and type are set to Facebook and the social
                        // login runs; with an empty email, the plain registration screen opens.
                        if(!socialEmail.isEmpty()) {
                            // facebookToken is assigned at the end of onSuccess, after the request
                            // is queued, and is read here when the Graph callback completes.
                            socialToken = facebookToken;
                            socialType = "1";

                            loginSocial(socialEmail, socialFullName);
                        } else {
                            openRegister();
                        }
                    }
                });

                Bundle parameters = new Bundle();
                // Names the profile fields the Graph request returns; only id, name and email are
                // read in the callback.
                parameters.putString("fields", "id,name,email,gender, birthday,picture.type(large)");

                request.setParameters(parameters);
                request.executeAsync();

                // Stores the token string that the Graph callback copies into socialToken.
                facebookToken = loginResult.getAccessToken().getToken().toString();

                // Logs out of the SDK after the token is taken, so the session is not kept in the
                // SDK.
                LoginManager.getInstance().logOut();
            }

            // Cancellation is ignored and leaves the screen as it was.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                // Shows the SDK's error message to the user.
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                LogUtil.logInfo("Facebook err:", error.getMessage());
            }
        });
    }

    /**
     * Requests the email and an id token for the web client id; the id token becomes socialToken
     * on a successful sign-in. The client is built only once, and enableAutoManage ties its
     * connection to the activity and reports failures to onConnectionFailed.
     */
    private void setupGoogleSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getActivity().getString(R.string.default_web_client_id))
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        if(googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getActivity())
                    .enableAutoManage(getActivity(), this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
    }

    //Fill saved credentials
    private void fillSavedCredentials() {
        // The same preferences file is written by both login success paths.
        String prefsBaseURL = "PrefsBaseURL";
        SharedPreferences setting = MainApp.getInstance().getSharedPreferences(prefsBaseURL, Context.MODE_PRIVATE);

        //Restore preferences
        String mUsername = setting.getString("ArgUsername", "");

        // Logs the restored username, which is empty when nothing was saved.
        LogUtil.logInfo("LOGIN", "USERNAME: " + mUsername);

        // Leaves the field untouched when no username was saved.
        if(!mUsername.isEmpty()) {
            _mobile_email.setText(mUsername);
        }
    }

    /**
     * Disables the button first; every exit path below either enables it again or leaves it
     * waiting for a request callback.
     */
    private void attemptLogin() {
        _loginBtn.setEnabled(false);
        View focusView = null;
        // The password is checked before the username, so when both are empty the username check
        // overwrites focusView and the username field gets focus.
        if (_password.getText().length() <= 0) {
            focusView = _password;
        }

        if (_mobile_email.getText().length() <= 0) {
            focusView = _mobile_email;
        }

        Boolean isValidPhoneNumber = false;
        Boolean isValidEmail = false;

        // Format validation runs only when both fields are filled.
        if (focusView == null) {
            isValidPhoneNumber = ValidationUtils.isPhoneNumber(_mobile_email.getText().toString());
            isValidEmail = _mobile_email.getText().toString().trim().matches(ValidationUtils.EMAIL_PATERN);

            // Rejects input that is neither a phone number nor an email; for example "abc" fails
            // both checks and focus goes to the username field.
            if ((!isValidPhoneNumber) && (!isValidEmail) && (!isValidEmail)) {
                focusView = _mobile_email;
            }
        }

        if (focusView == null) {
            //Call service login
            String username = _mobile_email.getText().toString();

            // Phone numbers are rewritten with a leading 0: "+84123456789" becomes "0123456789",
            // and "84123456789" also becomes "0123456789"; emails pass through unchanged.
            if (isValidPhoneNumber) {
                if (username.startsWith("+84")) {
                    username = "0" + username.substring(3);
                } else if (username.startsWith("84")) {
                    username = "0" + username.substring(2);
                }
            }

            // This final copy lets the callbacks reuse the normalised username for saveCredentials
            // and deleteOldestDevice.
            final String loginUsername = username;

            mProgressBar.setVisibility(View.VISIBLE);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("username", username);
            // Sends the MD5 hash of the password text from AppUtils, not the raw text.
            params.put("password", AppUtils.md5(_password.getText().toString()));
            params.put("authen_type", "2"); //2.Login
            params.put("mobile", "");
            params.put("re_authen", "7");

            // The callbacks below handle success, a result code from the server, errors and
            // exceptions; each of them except onErrorRetry, onStart and onListLoaded resets the
            // progress bar and button.
            AppApi.authenticateApp(getActivity(), params, new ContentCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onContentLoaded(AppConfig config) {
                    try {
                        // On success, the UI is reset, the device flag is stored, the credentials
                        // are saved and checkAppVersion continues the flow; any exception thrown
                        // here is caught and ignored.
                        mProgressBar.setVisibility(View.GONE);
                        _loginBtn.setEnabled(true);

                        // Save a flag for new device or existed device
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE).edit();
                        editor.putInt("ArgNewDevice", 0);
                        editor.commit();

                        // Saves the normalised username, for example "0123456789" rather than
                        // "+84123456789".
                        AppApi.saveCredentials(loginUsername);

                        // checkAppVersion performs the navigation to the main screen, so nothing
                        // follows it here.
                        checkAppVersion();
                    } catch(Exception ex) {

                    }
                }

                @Override
                public void onContentUpdated(AppConfig config) {
                    try {
                        // For result 573, the over-device dialog is shown and the progress bar and
                        // button are left alone until the device deletion returns.
                        if (config.getResult() == 573) {
                            PopupDialogs.showOverDeviceLoginDialog(
                                    getActivity(),
                                    config.getMessage(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Rebuilds credentials from the normalised username
                                            // and the password field's current text, hashed in the
                                            // same way as the login request.
                                            HashMap<String, String> params = new HashMap<String, String>();
                                            params.put("username", loginUsername);
                                            params.put("password", AppUtils.md5(_password.getText().toString()));

                                            AppApi.deleteOldestDevice(params, new ResultCallback<ApiResponse2<String>>() {
                                                @Override
                                                public void onSuccess(ApiResponse2<String> stringApiResponse2) {
                                                    mProgressBar.setVisibility(View.GONE);
                                                    _loginBtn.setEnabled(true);

                                                    // Code 0 means the oldest device was removed;
                                                    // attemptLogin then runs validation and the whole
                                                    // login again with the current field values.
                                                    if (stringApiResponse2.getCode() == 0) {
                                                        //re-login
                                                        attemptLogin();
                                                    } else {
                                                        PopupDialogs.createAlertDialog(
                                                                getActivity(),
                                                                getActivity().getString(R.string.dialog_title),
                                                                stringApiResponse2.getMessage(),
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                    }
                                                                }).show();
                                                    }
                                                }

                                                @Override
                                                public void onError(ErrorMessage error) {
                                                    mProgressBar.setVisibility(View.GONE);
                                                    _loginBtn.setEnabled(true);
                                                }
                                            });
                                        }
                                    });
                        } else {
                            // Any other result code resets the UI and shows the server's message
                            // in a dialog the user must close.
                            mProgressBar.setVisibility(View.GONE);
                            _loginBtn.setEnabled(true);

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setIcon(R.drawable.ico_warning);
                            builder.setTitle(getString(R.string.dialog_title_info));
                            builder.setMessage(config.getMessage());
                            builder.setPositiveButton(getString(R.string.action_close), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setCancelable(false);
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    } catch(Exception ex) {

                    }
                }

                @Override
                public void onErrorRetry(ErrorMessage error) {
                    // Shows the error but, unlike onError, leaves the progress bar and button
                    // state as they are.
                    PopupDialogs.showErrorDialog(
                            getActivity(),
                            error,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }
                    );
                }

                @Override
                public void onError(ErrorMessage error) {
                    // Resets the UI before showing the error so the user can try again.
                    mProgressBar.setVisibility(View.GONE);
                    _loginBtn.setEnabled(true);

                    PopupDialogs.showErrorDialog(
                            getActivity(),
                            error,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }
                    );
                }

                @Override
                public void onListLoaded(ApiResponse2<RoundKey> response) {

                }

                @Override
                public void onException(Exception ex) {
                    // Resets the UI; a dialog is shown only when the exception has a non-empty
                    // message.
                    mProgressBar.setVisibility(View.GONE);
                    _loginBtn.setEnabled(true);

                    if(ex == null || ex.getMessage() == null || ex.getMessage().isEmpty()) {

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setIcon(R.drawable.ico_warning);
                        builder.setTitle(getActivity().getString(R.string.dialog_title_info));
                        builder.setMessage(ex.getMessage());
                        builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setCancelable(false);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            });
        } else {
            // The checks are repeated to choose one message: empty username first, then empty
            // password, then bad format. For example, username "abc" with password "x" reaches the
            // third branch.
            mProgressBar.setVisibility(View.GONE);
            _loginBtn.setEnabled(true);

            if (_mobile_email.getText().length()<=0) {
                _mobile_email.setError(getString(R.string.errormsg_email_phone_empty));
                focusView = _mobile_email;
            } else if (_password.getText().length()<=0) {
                _password.setError(getString(R.string.errormsg_password_empty));
                focusView = _password;
            } else if ((!isValidPhoneNumber) && (!isValidEmail)) {
                _mobile_email.setError(getString(R.string.errormsg_phone_email_incorrect));
                focusView = _mobile_email;
            }

            // focusView is never null here, because this branch runs only when one of the checks
            // above set it.
            focusView.requestFocus();
        }

    }

    /**
     * Swaps screens through the host's changeFragment, using the fragment's class name as the tag.
     */
    private void openForgotPassword(){
        AccountActivity activity = (AccountActivity) getActivity();

        ForgotPassFragment forgotPassFragment = ForgotPassFragment.newInstance();
        activity.changeFragment(forgotPassFragment, "ForgotPassFragment");
    }

    /**
     * Used by the register button and by the Facebook path when no email comes back.
     */
    private void openRegister(){
        AccountActivity activity = (AccountActivity) getActivity();

        RegisterFragment registerFragment = RegisterFragment.newInstance();
        activity.changeFragment(registerFragment, "RegisterFragment");
    }

    /**
     * Reads socialEmail, socialFullName and pendingToken from the fields, so loginSocial's 577
     * handler sets pendingToken before calling this.
     */
    private void openRegisterSocial(){
        AccountActivity activity = (AccountActivity) getActivity();

        RegisterSocialFragment registerSocialFragment = RegisterSocialFragment.newInstance(socialEmail, socialFullName, pendingToken);
        activity.changeFragment(registerSocialFragment, "RegisterSocialFragment");
    }

    //Login Facebook or Google
    private void loginSocial(final String email, final String fullname) {
        // Builds the request from the arguments plus the socialToken and socialType fields, which
        // callers must set first.
        mProgressBar.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        params.put("fullname", fullname);
        params.put("token", this.socialToken);
        params.put("type", this.socialType);
        // Type "1" maps to authen_type 3, and any other numeric type, in practice "2", maps to 4;
        // a non-numeric type would throw here.
        if(Integer.parseInt(this.socialType) == 1) {
            params.put("authen_type", "3"); //3 = Facebook
            params.put("re_authen", "7");
        } else {
            params.put("authen_type", "4"); //4 = Google+
            params.put("re_authen", "7");
        }
        params.put("mobile", "");

        AppApi.authenticateApp(getActivity(), params, new ContentCallback() {
            @Override
            public void onStart() {
                // Hides the bar shown just above as soon as the request starts.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onContentLoaded(AppConfig config) {
                // Saves the social identity and the device flag, then goes straight to the main
                // screen; unlike the password path, checkAppVersion is not run.
                mProgressBar.setVisibility(View.GONE);

                String prefsBaseURL = "PrefsBaseURL";
                SharedPreferences.Editor setting = MainApp.getInstance().getSharedPreferences(prefsBaseURL, Context.MODE_PRIVATE).edit();
                setting.putString("ArgSocialEmail", email);
                setting.putString("ArgSocialFullName", fullname);
                setting.putString("ArgSocialToken", socialToken);
                setting.putString("ArgSocialType", socialType);
                setting.commit();

                LogUtil.logInfo("TAG", config.toString());

                //Save a flag for new device or existed device
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE).edit();
                editor.putInt("ArgNewDevice", 0);
                editor.commit();

                //SUCCESS ---> Open Home screen
                AccountActivity activity = (AccountActivity) getActivity();
                activity.goToMainAfterLogin();
            }

            @Override
            public void onContentUpdated(AppConfig config) {
                mProgressBar.setVisibility(View.GONE);

                // Result 577 stores the returned verify id and opens social registration, which
                // receives it through openRegisterSocial.
                if (config.getResult() == 577) {
                    pendingToken = config.getVerifyId();

                    openRegisterSocial();
                } else {
                    // Any other result code shows the server's message in a dialog the user must
                    // close.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setIcon(R.drawable.ico_warning);
                    builder.setTitle(getString(R.string.dialog_title_info));
                    builder.setMessage(config.getMessage());
                    builder.setPositiveButton(getString(R.string.action_close), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }

            @Override
            public void onErrorRetry(ErrorMessage error) {
                mProgressBar.setVisibility(View.GONE);

                PopupDialogs.showErrorDialog(
                        getActivity(),
                        error,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }
                );
            }

            @Override
            public void onError(ErrorMessage error) {
                mProgressBar.setVisibility(View.GONE);

                PopupDialogs.showErrorDialog(
                        getActivity(),
                        error,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }
                );
            }

            @Override
            public void onListLoaded(ApiResponse2<RoundKey> response) {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onException(Exception ex) {
                mProgressBar.setVisibility(View.GONE);
                // Shows a generic connection message whatever the exception is.
                Toast.makeText(getActivity(), getString(R.string.error_connection), Toast.LENGTH_LONG).show();
            }

        });
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only logs the failure; sign-in stays available.
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }

    /**
     * Matched in onActivityResult to pick out the Google sign-in result.
     */
    private static final int RC_SIGN_IN = 9001;

    private void signInWithGoogle() {
        // The result of this intent comes back through onActivityResult with RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);

        LogUtil.logInfo(TAG, "gplusClick:");
    }

    /**
     * Restores the session settings, then asks the server whether this version needs an update.
     * Code 0 either forces the update or stores the config and sends a token login. A re-auth code
     * shows the re-auth dialog first. Errors and exceptions offer a retry that calls this method
     * again.
     */
    public void checkAppVersion() {

        String prefsBaseURL = "PrefsBaseURL";

        AppApi.restoreSessionSettings();

        try {
            HashMap<String, String> params = new HashMap<String, String>();
            // Sends the app version as app_v; the server's isAppUpdate flag in the response
            // decides whether the update dialog is shown.
            params.put("app_v", "3.5.20.9");

            AppApi.requestLogin(params, new ResultCallback<ApiResponse2<AppConfig>>() {
                @Override
                public void onSuccess(ApiResponse2<AppConfig> response) {
                    if (response.getCode() == 0) {
                        // A value of 1 shows a dialog that cannot be cancelled, opens the store
                        // page and then exits, so login does not continue.
                        if (response.getData().getIsAppUpdate() == 1) {
                            AlertDialog.Builder builder6 = new AlertDialog.Builder(activity);
                            builder6.setIcon(R.drawable.ico_warning);
                            builder6.setTitle(activity.getString(R.string.dialog_title_info));
                            builder6.setMessage(R.string.errormsg_app_expired);
                            builder6.setPositiveButton(activity.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // open Play Store
                                    try {
                                        // Tries the store app through the market scheme first, and
                                        // falls back to the web store page when no activity
                                        // handles it.
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainApp.getAppPackageName())));
                                    } catch (ActivityNotFoundException anfe) {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MainApp.getAppPackageName())));
                                    }

                                    // Exits after the store intent is launched, whichever intent
                                    // succeeded.
                                    MainApp.exitApplication();
                                }
                            });

                            builder6.setCancelable(false);
                            AlertDialog dialog6 = builder6.create();
                            dialog6.show();

                            mProgressBar.setVisibility(View.GONE);
                        } else {
                            SharedPreferences setting = MainApp.getInstance().getSharedPreferences(prefsBaseURL, 0);

                            //Check URL api
                            String url_api = response.getData().getApiServer();
                            // Adds a trailing slash so paths can be appended directly; "api"
                            // becomes "api/", and "api/" stays the same.
                            if (!url_api.endsWith("/")) {
                                url_api += "/";
                            }

                            // The global base URL is set before the token login below is sent.
                            ApiUrls.URL_API = url_api;

                            // Fills the shared AppConfig with a mix of server response values and
                            // values read from saved preferences.
                            AppConfig app_config = AppConfig.getInstance();
                            app_config.setOttLogin((byte) setting.getInt("ArgIsLogin", 0));
                            app_config.setIsReview(response.getData().getIsReview());
                            app_config.setBusinessType(response.getData().getBusinessType());
                            app_config.setUserType(setting.getInt("ArgUserType", 0));
                            app_config.setUserProfiles(response.getData().getUserProfiles());
                            app_config.setMenuLeft(response.getData().getMenuLeft());
                            app_config.setSession(setting.getString("ArgSession", ""));
                            app_config.setApiLog(response.getData().getApiLog());
                            app_config.setKplusTimeout(response.getData().getKplusTimeout());
                            app_config.setRemoteControllerConfig(response.getData().getRemoteControllerConfig());
                            app_config.setBottomNav(response.getData().getBottomNav());

                            // DRM Today
                            app_config.setDrmTodayInfo(response.getData().getDrmTodayInfo());

                            app_config.setVtvcabTimeout(response.getData().getVtvcabTimeout());
                            app_config.setPopupFarewell(response.getData().getPopupFarewell());
                            app_config.setIconHeader(response.getData().getIconHeader());

                            // Passes the saved username and password from preferences along with
                            // the server data.
                            AppApi.saveAppSettings(response.getData(), setting.getString("ArgUsername", ""), setting.getString("ArgPassword", ""));

                            // Sends an empty parameter map; on code 0 the product and payment
                            // settings are copied into AppConfig and the main screen opens.
                            AppApi.requestLoginWithToken(new HashMap<String, String>(), new ResultCallback<ApiResponse2<AppConfig>>() {
                                @Override
                                public void onSuccess(ApiResponse2<AppConfig> response) {
                                    if (response.getCode() == 0) {
                                        AppConfig app_config = AppConfig.getInstance();
                                        app_config.setProduct(response.getData().getProduct());
                                        app_config.setPackageName(response.getData().getPackageName());
                                        app_config.setSuccess(response.getData().getSuccess());
                                        app_config.setTopupOption(response.getData().getTopupOption());
                                        app_config.setTopupComplete(response.getData().getTopupComplete());
                                        app_config.setPaymentComplete(response.getData().getPaymentComplete());
                                        app_config.setCancel(response.getData().getCancel());
                                        app_config.setSessionTimeout(response.getData().getSessionTimeout());

                                        ((AccountActivity)getActivity()).goToMainAfterLogin();
                                    } else if (AppApi.isReAuthErrorCode(response.getCode())) {
                                        // A re-auth code shows the re-auth dialog, and success
                                        // there opens the main screen.
                                        AppApi.showReAuthDialog(activity, new ReAuthListener() {
                                            @Override
                                            public void onReAuthenSuccess() {
                                                //Close current screen, navigate to Home
                                                ((AccountActivity)getActivity()).goToMainAfterLogin();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(ErrorMessage error) {
                                    // The error is shown, and the next step still opens the main
                                    // screen without waiting for the dialog.
                                    PopupDialogs.showErrorDialog(
                                            activity,
                                            error,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            }
                                    );

                                    //Close current screen, navigate to Home
                                    ((AccountActivity)getActivity()).goToMainAfterLogin();
                                }
                            });
                        }
                    } else if (AppApi.isReAuthErrorCode(response.getCode())) {
                        // A re-auth code at the version stage runs the same token login after
                        // re-authentication, with the same success, re-auth and error handling.
                        AppApi.showReAuthDialog(activity, new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                AppApi.requestLoginWithToken(new HashMap<String, String>(), new ResultCallback<ApiResponse2<AppConfig>>() {
                                    @Override
                                    public void onSuccess(ApiResponse2<AppConfig> loginResponse) {
                                        if (loginResponse.getCode() == 0) {
                                            AppConfig app_config = AppConfig.getInstance();
                                            app_config.setProduct(loginResponse.getData().getProduct());
                                            app_config.setPackageName(loginResponse.getData().getPackageName());
                                            app_config.setSuccess(loginResponse.getData().getSuccess());
                                            app_config.setTopupOption(loginResponse.getData().getTopupOption());
                                            app_config.setTopupComplete(loginResponse.getData().getTopupComplete());
                                            app_config.setPaymentComplete(loginResponse.getData().getPaymentComplete());
                                            app_config.setCancel(loginResponse.getData().getCancel());
                                            app_config.setSessionTimeout(loginResponse.getData().getSessionTimeout());

                                            ((AccountActivity)getActivity()).goToMainAfterLogin();
                                        } else if (AppApi.isReAuthErrorCode(loginResponse.getCode())) {
                                            AppApi.showReAuthDialog(activity, new ReAuthListener() {
                                                @Override
                                                public void onReAuthenSuccess() {
                                                    //Close current screen, navigate to Home
                                                    ((AccountActivity)getActivity()).goToMainAfterLogin();
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onError(ErrorMessage error) {
                                        PopupDialogs.showErrorDialog(
                                                activity,
                                                error,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                }
                                        );

                                        //Close current screen, navigate to Home
                                        ((AccountActivity)getActivity()).goToMainAfterLogin();
                                    }
                                });
                            }
                        });

                    }
                }

                @Override
                public void onError(ErrorMessage error) {
                    // Offers a retry dialog that cannot be cancelled; choosing retry runs
                    // checkAppVersion again from the start.
                    mProgressBar.setVisibility(View.GONE);

                    AlertDialog.Builder builder6 = new AlertDialog.Builder(activity);
                    builder6.setIcon(R.drawable.ico_warning);
                    builder6.setTitle(activity.getString(R.string.dialog_title_info));
                    builder6.setMessage(error.getMessage());
                    builder6.setPositiveButton(activity.getString(R.string.action_retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            checkAppVersion();
                        }
                    });
                    builder6.setCancelable(false);
                    AlertDialog dialog6 = builder6.create();
                    dialog6.show();
                }
            });

        } catch (Exception ex) {
            // Exceptions thrown while building or sending the request get the same retry dialog,
            // with a generic connection message.
            String message = getString(R.string.error_connection);

            mProgressBar.setVisibility(View.GONE);

            AlertDialog.Builder builder6 = new AlertDialog.Builder(activity);
            builder6.setIcon(R.drawable.ico_warning);
            builder6.setTitle(activity.getString(R.string.dialog_title_info));
            builder6.setMessage(message);
            builder6.setPositiveButton(activity.getString(R.string.action_retry), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    checkAppVersion();
                }
            });
            builder6.setCancelable(false);
            AlertDialog dialog6 = builder6.create();
            dialog6.show();
        }
    }
}
