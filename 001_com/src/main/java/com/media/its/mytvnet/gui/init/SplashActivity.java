/*
 * Startup screen that gets API state ready before handing off to MainActivity. onCreate applies a
 * stored base URL, reads the app-start flag, and then either calls loadSession or shows the retry
 * panel when there is no network. loadSession authenticates only when no session string is stored.
 * checkAppVersion sends the version to the login endpoint, copies the returned server URL and
 * settings into the AppConfig singleton, and then logs in with the token. Most failures show one
 * shared error layout whose retry button starts again at loadSession, and the normal paths end in
 * openMainActivity, which finishes this screen.
 */
package com.media.its.mytvnet.gui.init;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiRequestConfig;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.ApiUrls;
import com.media.its.mytvnet.common.ContentCallback;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.RoundKey;
import com.media.its.mytvnet.utils.AppUtils;

import java.util.HashMap;

public class SplashActivity extends BaseActivity {
    /**
     * Intent extra key; onCreate reads it with a default of true when it is absent, and
     * openMainActivity forwards the value unchanged.
     */
    public static final String AGR_IS_APP_START = "SplashActivity:isAppStart";

    /**
     * These view fields stay null until ButterKnife.bind runs in onCreate, so no view may be
     * touched before that call.
     */
    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.retry_button)
    Button mRetryButton;
    @BindView(R.id.error_textview)
    TextView errorTV;
    @BindView(R.id.version_tv)
    TextView versionTV;

    /**
     * Shared preference for base URL
     */
    SharedPreferences basePrefs;

    /**
     * Shared preference for session
     */
    SharedPreferences sessionPrefs;

    int unusedCounterC = 0;
    int unusedCounterD = 0;
    int unusedCounterE = 1;

    // whether the activity was opened as app start
    Boolean isAppStart = true;

    /**
     * Counts taps on the error text since the last 2-second reset; reaching exactly 6 sets
     * debugUnlocked.
     */
    private int clickCount = 0;
    /**
     * Stays true from the sixth tap until the next scheduled reset, so each further tap in that
     * window opens the config dialog again.
     */
    private Boolean debugUnlocked = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // The base URL override and the session both live in the "PrefsBaseURL" file; an empty
        // stored value keeps the default ApiUrls.URL_BASE.
        basePrefs = getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE);
        String baseUrl = basePrefs.getString("ArgBaseURL", "");
        if (!baseUrl.isEmpty()) {
            ApiUrls.URL_BASE = baseUrl;
        }

        if (getIntent() != null) {
            Bundle args = getIntent().getExtras();
            if (args != null) {
                // A missing extra keeps true, so a plain launch counts as an app start.
                isAppStart = args.getBoolean(AGR_IS_APP_START, true);
            }
        }

        // The same hard-coded version string is sent as "app_v" in checkAppVersion, so the two
        // must change together.
        versionTV.setText(String.format(getString(R.string.version_text), "3.5.20.9"));

        // six quick taps on the error text open the config dialog
        errorTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap posts its own reset 2 seconds later, so the first tap's reset clears
                // the count. Six taps must therefore fall within 2 seconds of the first one: taps
                // at 0, 0.3, 0.6, 0.9, 1.2 and 1.5 s open the dialog, while a seventh tap at 2.1 s
                // counts as 1 again.
                clickCount++;
                if (clickCount == 6) {
                    debugUnlocked = true;
                }

                if (debugUnlocked) {
                    showDebugDialog();
                }

                // The no-argument Handler uses the current thread's looper, which is the main
                // thread inside a click listener, so the reset runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickCount = 0;
                        debugUnlocked = false;
                    }
                }, 2000);
            }
        });

        // Connectivity is checked only here; the retry button calls loadSession directly and does
        // not check it again.
        if (AppUtils.isNetworkConnected(this)) {
            loadSession();
        } else {
            mProgressBar.setVisibility(View.GONE);
            errorTV.setText(R.string.error_connect_internet);
            mRetryButton.setText(R.string.action_retry);
            mRetryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadSession();
                }
            });
            mErrorLayout.setVisibility(View.VISIBLE);
        }

    }

    private void showDebugDialog() {
        PopupDialogs.showConfigSysPassDialog(this);
    }

    /**
     * Authenticate the app when no session is stored, otherwise check the app version
     */
    public void loadSession() {
        // The session is read from the same prefs file as the base URL; any non-empty "ArgSession"
        // skips authentication and goes straight to checkAppVersion.
        sessionPrefs = getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE);
        String currentSession = sessionPrefs.getString("ArgSession", "");
        if (currentSession.isEmpty()) {
            mProgressBar.setVisibility(View.VISIBLE);
            AppApi.authenticateApp(this, AppApi.getReAuthParams(), new ContentCallback() {
                @Override
                public void onContentLoaded(AppConfig data) {
                    // Successful authentication moves on to the version check, which reads the
                    // session saved in prefs.
                    SplashActivity.this.checkAppVersion();
                }

                @Override
                public void onContentUpdated(final AppConfig data) {
                    // A login error code clears the stored session and asks for re-authentication;
                    // after that the user chooses whether MainActivity should start the login
                    // flow. Any other code also clears the session but shows the server message
                    // with retry.
                    if (AppApi.isLoginErrorCode(data.getResult())) {
                        AppApi.clearLoginSession();
                        AppApi.showReAuthDialog(SplashActivity.this, new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                                builder.setIcon(R.drawable.ico_warning);
                                builder.setTitle(MainApp.getInstance().getString(R.string.dialog_title_info));
                                builder.setMessage(data.getMessage());
                                builder.setPositiveButton(SplashActivity.this.getString(R.string.action_login), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // true reaches MainActivity as the
                                        // "BaseActivity:RequestLogin" extra.
                                        SplashActivity.this.openMainActivity(true);
                                        dialogInterface.dismiss();
                                    }
                                });
                                builder.setNegativeButton(SplashActivity.this.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        SplashActivity.this.openMainActivity(false);
                                        dialogInterface.dismiss();
                                    }
                                });
                                // The dialog can't be cancelled, because closing it without a
                                // button would leave the splash screen with no way to move on.
                                builder.setCancelable(false);
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        });
                    } else {
                        AppApi.clearLoginSession();
                        mProgressBar.setVisibility(View.GONE);
                        errorTV.setText(data.getMessage());
                        mRetryButton.setText(R.string.action_retry);
                        mRetryButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadSession();
                            }
                        });
                        mErrorLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onListLoaded(ApiResponse2<RoundKey> data) {
                    // This result is treated as a failure: the server message is shown and retry
                    // restarts loadSession.
                    mProgressBar.setVisibility(View.GONE);
                    errorTV.setText(data.getMessage());
                    mRetryButton.setText(R.string.action_retry);
                    mRetryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadSession();
                        }
                    });
                    mErrorLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onStart() {
                    mProgressBar.setVisibility(View.GONE);
                    errorTV.setText(R.string.error_connect_internet);
                    mRetryButton.setText(R.string.action_retry);
                    mRetryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadSession();
                        }
                    });
                    mErrorLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(ErrorMessage error) {
                    mProgressBar.setVisibility(View.GONE);
                    errorTV.setText(error.getMessage());
                    mRetryButton.setText(R.string.action_retry);
                    mRetryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadSession();
                        }
                    });
                    mErrorLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onErrorRetry(ErrorMessage error) {
                    mProgressBar.setVisibility(View.GONE);
                    errorTV.setText(error.getMessage());
                    mRetryButton.setText(R.string.action_retry);
                    mRetryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadSession();
                        }
                    });
                    mErrorLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onException(Exception ex) {
                    String message = SplashActivity.this.getString(R.string.error_connection) + "," + ApiRequestConfig.API_ID + ")";
                    mProgressBar.setVisibility(View.GONE);
                    errorTV.setText(message);
                    mRetryButton.setText(R.string.action_retry);
                    mRetryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadSession();
                        }
                    });
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            checkAppVersion();
        }
    }


    /**
     * Check app updates
     */
    public void checkAppVersion() {
        // Set to 0 before the request, so per the note in the token-login error handler, error
        // dialogs stay suppressed until the server's api_log value is applied on success below.
        AppConfig.getInstance().setApiLog(0);

        AppApi.restoreSessionSettings();

        // This catch covers only exceptions thrown while the request is being started; failures
        // reported later go through the callback's onError.
        try {
            HashMap<String, String> extras = new HashMap<>();
            extras.put("app_v", "3.5.20.9");
            AppApi.requestLogin(extras, new ResultCallback<ApiResponse2<AppConfig>>() {
                @Override
                public void onSuccess(ApiResponse2<AppConfig> data) {
                    // Result 0 means the server accepted the version; a nonzero result is either a
                    // re-auth code or a message to show.
                    if (data.getResult() == 0) {
                        // app expired, goto app market to update it
                        if (data.getData().getIsAppUpdate() == 1) {
                            // The retry button is reused as an OK button that sends the user to
                            // the store; the progress bar is hidden only after the panel is shown.
                            errorTV.setText(R.string.errormsg_app_expired);

                            mRetryButton.setText(R.string.action_ok);
                            mRetryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // The market URI opens the store app, and if nothing
                                        // handles it the web store URL is used instead. In both
                                        // cases the application exits afterwards.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainApp.getAppPackageName())));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MainApp.getAppPackageName())));
                                    }
                                    MainApp.exitApplication();
                                }
                            });

                            mErrorLayout.setVisibility(View.VISIBLE);
                            mProgressBar.setVisibility(View.GONE);
                        } else {
                            // Same prefs file that onCreate and loadSession read, opened through
                            // the application context.
                            SharedPreferences prefs = MainApp.getInstance().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE);
                            // get api server url
                            String apiServer = data.getData().getApiServer();
                            // Ensures a trailing slash so that relative paths append cleanly; for
                            // example "host/api" becomes "host/api/", while "host/api/" is left as
                            // is.
                            if (!apiServer.endsWith("/")) {
                                apiServer += "/";
                            }
                            ApiUrls.URL_API = apiServer;

                            // update app config
                            AppConfig appConfig = AppConfig.getInstance();
                            // The login flag, user type and session come from local prefs, while
                            // the other fields come from the server response; the stored int is
                            // narrowed to a byte.
                            appConfig.setOttLogin((byte) prefs.getInt("ArgIsLogin", 0));
                            appConfig.setIsReview(data.getData().getIsReview());
                            appConfig.setBusinessType(data.getData().getBusinessType());

                            appConfig.setUserType(prefs.getInt("ArgUserType", 0));
                            appConfig.setUserProfiles(data.getData().getUserProfiles());
                            appConfig.setMenuLeft(data.getData().getMenuLeft());

                            appConfig.setSession(prefs.getString("ArgSession", ""));
                            appConfig.setApiLog(data.getData().getApiLog());
                            appConfig.setKplusTimeout(data.getData().getKplusTimeout());
                            appConfig.setBottomNav(data.getData().getBottomNav());
                            appConfig.setRemoteControllerConfig(data.getData().getRemoteControllerConfig());
                            appConfig.setDrmTodayInfo(data.getData().getDrmTodayInfo());
                            appConfig.setVtvcabTimeout(data.getData().getVtvcabTimeout());
                            appConfig.setPopupFarewell(data.getData().getPopupFarewell());
                            appConfig.setIconHeader(data.getData().getIconHeader());
                            // Persists the server settings together with the username and password
                            // already stored in prefs.
                            AppApi.saveAppSettings(data.getData(), prefs.getString("ArgUsername", ""), prefs.getString("ArgPassword", ""));

                            // request login with current token
                            AppApi.requestLoginWithToken(new HashMap<String, String>(), new ResultCallback<ApiResponse2<AppConfig>>() {
                                @Override
                                public void onSuccess(ApiResponse2<AppConfig> data) {
                                    // Only result 0 copies the product and payment fields; every
                                    // other non-re-auth result still opens MainActivity, just
                                    // without them.
                                    if (data.getResult() == 0) {
                                        // update app config
                                        AppConfig appConfig = AppConfig.getInstance();
                                        appConfig.setProduct(data.getData().getProduct());
                                        appConfig.setPackageName(data.getData().getPackageName());
                                        appConfig.setSuccess(data.getData().getSuccess());
                                        appConfig.setTopupOption(data.getData().getTopupOption());

                                        appConfig.setTopupComplete(data.getData().getTopupComplete());
                                        appConfig.setPaymentComplete(data.getData().getPaymentComplete());
                                        appConfig.setCancel(data.getData().getCancel());
                                        appConfig.setSessionTimeout(data.getData().getSessionTimeout());

                                        SplashActivity.this.openMainActivity(false);
                                    } else if (AppApi.isReAuthErrorCode(data.getResult())) {
                                        AppApi.showReAuthDialog(SplashActivity.this, new ReAuthListener() {
                                            @Override
                                            public void onReAuthenSuccess() {
                                                // On a re-auth code, MainActivity opens only after
                                                // re-authentication succeeds.
                                                SplashActivity.this.openMainActivity(false);
                                            }
                                        });
                                    } else {
                                        SplashActivity.this.openMainActivity(false);
                                    }
                                }

                                @Override
                                public void onError(ErrorMessage error) {
                                    // When the error dialog is shown, its button is what continues
                                    // to MainActivity.
                                    PopupDialogs.showErrorDialog(SplashActivity.this, error, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SplashActivity.this.openMainActivity(false);
                                        }
                                    });
                                    // showErrorDialog stores error only when it shows the dialog
                                    // (api_log 1, message not shown in the last 5 minutes).
                                    if (PopupDialogs.error != error) {
                                        // If no dialog was shown, MainActivity opens at once so
                                        // the splash screen doesn't stall.
                                        SplashActivity.this.openMainActivity(false);
                                    }
                                }
                            });
                        }
                    } else {
                        // A re-auth code at this step runs the whole version check again after
                        // re-authentication, so the config is rebuilt with the new session.
                        if (AppApi.isReAuthErrorCode(data.getResult())) {
                            AppApi.showReAuthDialog(SplashActivity.this, new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    SplashActivity.this.checkAppVersion();
                                }
                            });
                        } else {
                            mProgressBar.setVisibility(View.GONE);
                            errorTV.setText(data.getMessage());
                            mRetryButton.setText(R.string.action_retry);
                            mRetryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadSession();
                                }
                            });
                            mErrorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onError(ErrorMessage error) {
                    // Retry goes back through loadSession, which skips authentication if a session
                    // is already stored.
                    mProgressBar.setVisibility(View.GONE);
                    errorTV.setText(error.getMessage());
                    mRetryButton.setText(R.string.action_retry);
                    mRetryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadSession();
                        }
                    });
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception ex) {
            // Synchronous failures show only the generic connection text.
            String message = getString(R.string.error_connection);
            mProgressBar.setVisibility(View.GONE);
            errorTV.setText(message);
            mRetryButton.setText(R.string.action_retry);
            mRetryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadSession();
                }
            });
            mErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    public void openMainActivity(Boolean requestLogin) {
        // The notify_* values aren't declared in this class, so they come from BaseActivity; they
        // are logged and then passed on as extras.
        LogUtil.logInfo("Notify SplashScreen", notify_type + " - " + notify_content + " - " + notify_partition);

        // Open main activity with or without extra
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any existing activities above a running MainActivity instead of
        // stacking a new one on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // put notify data if is exist
        intent.putExtra("NotificationActivity:type", notify_type);
        intent.putExtra("NotificationActivity:content", notify_content);
        intent.putExtra("NotificationActivity:partition", notify_partition);
        intent.putExtra("NotificationActivity:activity", notify_activity);

        // set last activity & last fragment
        intent.putExtra("BaseActivity:ArgLastActivity", MainActivity.LAST_FRAGMENT_TAG);
        intent.putExtra("MainActivity:ArgLastFragment", MainActivity.LAST_FRAGMENT_TAG);

        // pass on whether this was an app start
        intent.putExtra(SplashActivity.AGR_IS_APP_START, isAppStart);

        intent.putExtra("BaseActivity:RequestLogin", requestLogin);

        startActivity(intent);

        // The splash screen is finished so Back from MainActivity doesn't return to it.
        finish();
    }

}
