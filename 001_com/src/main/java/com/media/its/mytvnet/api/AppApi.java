/*
 * Static helpers wrap the backend's Retrofit calls and drive device authentication and
 * re-authentication. Authentication runs in a fixed order: requestAuthToken fetches a key and
 * round, computeAppHash turns them into a hash, authenticateApp adds both to the parameter map,
 * and checkAppStatus sends that map through registerDevice. A good reply is copied into the
 * AppConfig singleton, ApiUrls.URL_API and the "PrefsBaseURL" preferences. reAuthenticate,
 * showReAuthDialog and showReAuthRetryDialog replay this flow with parameters rebuilt from those
 * preferences, keeping non-cancelable dialogs open until a ReAuthListener hears of success. The
 * remaining methods each enqueue one call and pass a 2xx body to ResultCallback.onSuccess, or wrap
 * an HTTP error or transport failure in ErrorMessage for onError.
 */
package com.media.its.mytvnet.api;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.common.ApiClient;
import com.media.its.mytvnet.common.ApiService;
import com.media.its.mytvnet.common.ApiUrls;
import com.media.its.mytvnet.common.ContentCallback;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.gui.channel.ChannelFragment;
import com.media.its.mytvnet.gui.document.DocumentActivity;
import com.media.its.mytvnet.gui.init.SplashActivity;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.Device;
import com.media.its.mytvnet.model.HotItem;
import com.media.its.mytvnet.model.InboxMessage;
import com.media.its.mytvnet.model.ProductCatalog;
import com.media.its.mytvnet.model.ProfileItem;
import com.media.its.mytvnet.model.PromotionInfo;
import com.media.its.mytvnet.model.ResultResponse;
import com.media.its.mytvnet.model.RoundKey;
import com.media.its.mytvnet.model.SimpleResponse;
import com.media.its.mytvnet.model.UserProfile;
import com.media.its.mytvnet.model.Voucher;
import com.media.its.mytvnet.utils.AppUtils;
import com.media.its.mytvnet.utils.CUtils;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every member is static and the class keeps no instance state, so the flows below share only the
 * two static fields, the AppConfig singleton and the "PrefsBaseURL" preference file.
 */
public class AppApi {

    /**
     * Counts re-authentication attempts that were not forced. reAuthenticate raises it from 0 to 3
     * and forces the logout dialog on the next call. That path, and a successful showReAuthDialog,
     * set it back to 0.
     */
    public static int reauthen_time;
    /**
     * Raised by a forced reAuthenticate from a player screen whose playerFragment exists. The
     * login-error handlers clear it once they have stopped playback and expanded the player, so
     * the player is closed at most once per forced logout.
     */
    public static boolean require_close_player = false;

    /**
     * First step of authentication: asks for a key and round number with a fresh map that holds
     * only device_type and ver_code, without the common parameters the other calls add.
     */
    public static final void requestAuthToken(final ResultCallback<ApiResponse2<RoundKey>> callback) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("device_type", "2");
        params.put("ver_code", "207");
        // When the base service can't be built the app is restarted and callback is never invoked,
        // so callers must not wait on it for cleanup.
        ApiService apiService = ApiClient.createBaseService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ApiResponse2<RoundKey>> call = apiService.getSecurityKey(params);
        call.enqueue(new Callback<ApiResponse2<RoundKey>>() {
            @Override
            public void onResponse(Call<ApiResponse2<RoundKey>> call, Response<ApiResponse2<RoundKey>> response) {
                // Retrofit treats only HTTP 2xx as successful. Other status codes become an
                // ErrorMessage built from the response, and network or parse failures reach
                // onFailure instead.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<RoundKey>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Gathers the trimmed app signature hash, a string resource, the version code as text, a
     * private-key resource, the server key and the two ints, and hands them all to
     * CUtils.CalculateAppHash. authenticateApp passes 1 as prefix and the server's round as
     * suffix. The result is null only when the package lookup below throws NameNotFoundException.
     */
    public static String computeAppHash(String key, int prefix, int suffix) {
        try {
            // The returned PackageInfo is not used. This call only decides whether
            // NameNotFoundException sends the method to its null return.
            MainApp.getInstance().getPackageManager().getPackageInfo(MainApp.getInstance().getPackageName(), PackageManager.GET_SIGNATURES);
            String signature_hash = (AppUtils.getAppSignatureHash()).trim();
            String file_hash = MainApp.getInstance().getString(R.string.debug_file_hash);
            String private_key = MainApp.getInstance().getResources().getString(R.string.private_key);
            // 207 + "" gives the text "207", the same version value that requestAuthToken sends as
            // ver_code and registerDevice sends as version_number.
            String app_hash = CUtils.CalculateAppHash(signature_hash, file_hash, 207 + "", private_key, key, prefix, suffix);
            return app_hash;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return null;
    }

    /**
     * Starts a full authentication pass and reports through ContentCallback. With no network only
     * onStart is called. If the token request fails, onErrorRetry is called. If the token reply
     * has a non-zero result, onListLoaded is called. An exception thrown while starting the
     * request goes to onException. Otherwise control passes to checkAppStatus with the caller's
     * map.
     */
    public static void authenticateApp(final Context context, final HashMap<String, String> params, final ContentCallback callback) {
        if (AppUtils.isNetworkConnected(MainApp.getInstance())) {
            try {
                AppApi.requestAuthToken(new ResultCallback<ApiResponse2<RoundKey>>() {

                    @Override
                    public void onSuccess(ApiResponse2<RoundKey> result) {
                        // A result of 0 means the key and round in data can be used. Any other
                        // value skips hashing and is reported to the caller unchanged.
                        if (result.getResult() == 0) {
                            String app_hash = computeAppHash(result.getData().getKey(), 1, result.getData().getRound());
                            // Only whether a hash was produced is logged, never the hash itself.
                            LogUtil.logInfo("APP_HASH", app_hash != null ? "computed" : "null");
                            // The caller's own map is changed. Retries that reuse the same map
                            // overwrite app_hash and key with the newest pair instead of adding to
                            // them.
                            params.put("app_hash", app_hash);
                            params.put("key", result.getData().getKey());
                            checkAppStatus(context, params, callback);
                        } else {
                            // Callers use onListLoaded for a token reply that was delivered but
                            // refused, and show its message to the user.
                            callback.onListLoaded(result);
                        }
                    }

                    @Override
                    public void onError(ErrorMessage error) {
                        // Transport or HTTP failures of the token request go to onErrorRetry,
                        // which is separate from onError used later by checkAppStatus, so callers
                        // can retry at the right step.
                        callback.onErrorRetry(error);
                    }
                });
            } catch (Exception ex) {
                LogUtil.logError("AUTHEN ERROR", "cannot authen");
                // Catches only what is thrown while the request is being set up. Failures after
                // enqueue arrive through the asynchronous callbacks above.
                callback.onException(ex);
            }
        } else {
            // onStart doubles as the no-connection signal here. showReAuthDialog reacts to it with
            // an internet-error dialog.
            callback.onStart();
        }
    }

    /**
     * Sends the prepared map through registerDevice and branches on the returned result. A result
     * of 0 with is_app_update 1 blocks the app with an update dialog. A result of 0 otherwise
     * applies and saves the configuration, then calls onContentLoaded. A negative result offers a
     * retry of the whole authentication. A positive non-zero result goes to onContentUpdated. HTTP
     * or network errors go to onError.
     */
    public static void checkAppStatus(final Context context, final HashMap<String, String> params, final ContentCallback callback) {
        registerDevice(params, new ResultCallback<AppConfig>() {
            @Override
            public void onSuccess(AppConfig result) {
                if (result.getResult() == 0) {
                    // Forced update: the dialog cannot be dismissed and callback is not notified,
                    // so the caller's flow ends here.
                    if (result.getIsAppUpdate() == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setIcon(R.drawable.ico_warning);
                        builder.setTitle(context.getString(R.string.dialog_title_info));
                        builder.setMessage(R.string.errormsg_app_expired);
                        builder.setPositiveButton(context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Tries the store app's market: scheme first. If no activity
                                    // handles it, the ActivityNotFoundException branch opens the
                                    // web store page instead.
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainApp.getAppPackageName())));
                                } catch (ActivityNotFoundException anfe) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MainApp.getAppPackageName())));
                                }
                                // Runs after either launch attempt, so the app exits whether or
                                // not a store page opened.
                                MainApp.exitApplication();
                            }
                        });
                        builder.setCancelable(false);
                        builder.create().show();
                    } else {
                        //APP READY
                        String api = result.getApiServer();
                        // Makes sure the base URL ends in a slash: a server value ending in "api"
                        // gets "/" appended, and one already ending in "/" is kept as it is.
                        ApiUrls.URL_API = !api.endsWith("/") ? (api + "/") : api;
                        // These copies live only in memory. saveLoginSession below writes the
                        // subset that restoreSessionSettings can read back on a later start.
                        AppConfig appConfig = AppConfig.getInstance();
                        appConfig.setOttLogin(result.getOttLogin());
                        appConfig.setResponse(result.getResponse());
                        appConfig.setIsReview(result.getIsReview());
                        appConfig.setBusinessType(result.getBusinessType());
                        appConfig.setUserType(result.getUserType());
                        appConfig.setResponseLogAccess(result.getResponseLogAccess());
                        appConfig.setUserProfiles(result.getUserProfiles());
                        appConfig.setMenuLeft(result.getMenuLeft());
                        appConfig.setSession(result.getSession());
                        // Only the value 1 is written. A later reply with 0 leaves an earlier 1 in
                        // ArgNewDevice.
                        if (result.getNewDevice() == 1) {
                            SharedPreferences prefs = MainApp.getInstance().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE);
                            SharedPreferences.Editor prefsEditor = prefs.edit();
                            prefsEditor.putInt("ArgNewDevice", result.getNewDevice());
                            prefsEditor.commit();
                        }
                        // params must contain a numeric re_authen entry, or Integer.parseInt
                        // throws NumberFormatException and onContentLoaded is not reached.
                        // username and password may be absent, since saveLoginSession checks them
                        // for null.
                        AppApi.saveLoginSession(Integer.parseInt(params.get("re_authen")), result, params.get("username"), params.get("password"));
                        // Called only after the singleton and preferences are updated, so
                        // listeners can read the new session immediately.
                        callback.onContentLoaded(result);
                    }
                } else if (result.getResult() < 0) {
                    try {
                        String errorMsg = context.getString(R.string.string_reauthen_message);
                        // The server's message wins whenever it is present and non-empty.
                        // Otherwise the local re-authentication text is shown.
                        errorMsg = (result.getMessage() == null || result.getMessage().isEmpty()) ? errorMsg : result.getMessage();
                        // Refreshing stays true while this dialog is up and is cleared only by its
                        // retry button.
                        AppConfig.getInstance().setRefreshing(true);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setIcon(R.drawable.ico_warning);
                        builder.setTitle(MainApp.getInstance().getApplicationContext().getString(R.string.dialog_title_info));
                        builder.setMessage(errorMsg);
                        builder.setPositiveButton(MainApp.getInstance().getApplicationContext().getString(R.string.action_retry), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry reruns authenticateApp, not just this method, so a fresh
                                // key and app_hash replace the old ones in the same map before the
                                // device is registered again.
                                AppApi.authenticateApp(context, params, callback);
                                dialog.dismiss();
                                AppConfig.getInstance().setRefreshing(false);
                            }
                        });
                        // With cancel disabled the retry button is the only way out. Any exception
                        // while building or showing the dialog is swallowed, and callback is not
                        // told in that case.
                        builder.setCancelable(false);
                        builder.create().show();
                    } catch (Exception ex) {

                    }
                } else {
                    // Positive codes, including 572 and 598 that isLoginErrorCode recognises, are
                    // handed to the caller to decide on.
                    callback.onContentUpdated(result);
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // The caller hears of the error first. Outside SplashActivity a dialog is also
                // shown, and its button repeats only this method, reusing the app_hash and key
                // already stored in params.
                callback.onError(error);
                if (!(context instanceof SplashActivity)) {
                    PopupDialogs.showErrorDialog(context, error, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            checkAppStatus(context, params, callback);
                        }
                    });
                }
            }
        });
    }

    /**
     * Rebuilds the authentication map from stored preferences. authen_type and re_authen both
     * carry ArgReAuthenType (default 1). Only type 7 adds credentials: username and password when
     * a username is stored, otherwise the four social fields. Example: type 7 with an empty
     * ArgUsername yields email, fullname, token and type, with type defaulting to "1". After
     * clearLoginSession the type is 1, so only the two type entries are returned.
     */
    public static HashMap<String, String> getReAuthParams() {
        SharedPreferences sharePref = MainApp.getInstance().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE);
        HashMap<String, String> authens = new HashMap<String, String>();
        authens.put("authen_type", "" + sharePref.getInt("ArgReAuthenType", 1));
        authens.put("re_authen", "" + sharePref.getInt("ArgReAuthenType", 1));
        if (sharePref.getInt("ArgReAuthenType", 1) == 7) {
            if (!sharePref.getString("ArgUsername", "").isEmpty()) {
                authens.put("username", sharePref.getString("ArgUsername", ""));
                authens.put("password", sharePref.getString("ArgPassword", ""));
            } else {
                authens.put("email", sharePref.getString("ArgSocialEmail", ""));
                authens.put("fullname", sharePref.getString("ArgSocialFullName", ""));
                authens.put("token", sharePref.getString("ArgSocialToken", ""));
                authens.put("type", sharePref.getString("ArgSocialType", "1"));
            }
        }
        return authens;
    }

    /**
     * forceLogout must not be null, because it is unboxed at once. A call that is not forced only
     * raises the counter until it reaches 3. From then on the call is treated as forced: it closes
     * the player if one is open, resets the counter and shows a blocking dialog whose retry starts
     * showReAuthDialog.
     */
    public static void reAuthenticate(Boolean forceLogout, final Context context, final ReAuthListener listener) {
        if (!forceLogout) {
            // Example: starting from 0, three calls that are not forced leave the counter at 1, 2
            // and 3 and each retries silently. The fourth finds 3, switches to the forced dialog
            // and sets the counter back to 0.
            if (reauthen_time < 3) {
                reauthen_time = reauthen_time + 1;
            } else {
                forceLogout = true;
            }
        }
        if (forceLogout) {
            // Only a player screen with a live playerFragment sets the flag. The login-error
            // handlers read it after re-authentication to stop and expand that player.
            if (context instanceof BasePlayerActivity) {
                if (((BasePlayerActivity) context).playerFragment != null) {
                    require_close_player = true;
                }
            }
        }
        // Set before either branch. The silent branch clears it right after showReAuthDialog
        // returns, although the request itself is still running. The forced branch clears it only
        // when the user taps retry.
        AppConfig.getInstance().setRefreshing(true);
        if (forceLogout) {
            reauthen_time = 0;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setIcon(R.drawable.ico_warning);
            builder.setTitle(context.getString(R.string.dialog_title_info));
            builder.setMessage(R.string.string_reauthen_message);
            builder.setPositiveButton(context.getString(R.string.action_retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showReAuthDialog(context, listener);
                    dialog.dismiss();
                    AppConfig.getInstance().setRefreshing(false);
                }
            });
            builder.setCancelable(false);
            builder.create().show();
        } else {
            showReAuthDialog(context, listener);
            AppConfig.getInstance().setRefreshing(false);
        }
    }

    /**
     * Re-authenticates with stored parameters through the full authenticateApp flow and turns each
     * outcome into a non-cancelable dialog. Nearly every retry calls this method again, so the
     * loop continues until onContentLoaded fires the listener. ready stays true during the
     * attempt, and logoutAccount checks it so that it does not start a second re-authentication.
     */
    public static void showReAuthDialog(final Context context, final ReAuthListener listener) {
        AppConfig.getInstance().setReady(true);
        // Parameters are rebuilt on each call, so a clearLoginSession done in between changes what
        // the next attempt sends.
        AppApi.authenticateApp(context, AppApi.getReAuthParams(), new ContentCallback() {
            @Override
            public void onListLoaded(ApiResponse2<RoundKey> result) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.drawable.ico_warning);
                    builder.setTitle(MainApp.getInstance().getString(R.string.dialog_title_info));
                    builder.setMessage(result.getMessage());
                    builder.setPositiveButton(MainApp.getInstance().getString(R.string.action_retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showReAuthDialog(context, listener);
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                } catch (Exception e) {

                }
            }

            @Override
            public void onContentLoaded(AppConfig result) {
                // Success resets the attempt counter used by reAuthenticate and clears ready
                // before the listener runs.
                reauthen_time = 0;
                AppConfig.getInstance().setReady(false);
                listener.onReAuthenSuccess();
            }

            @Override
            public void onContentUpdated(AppConfig result) {
                try {
                    String errorMsg = result.getMessage();
                    String caption = context.getString(R.string.action_retry);
                    if (isLoginErrorCode(result.getResult())) {
                        caption = context.getString(R.string.action_login);
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.drawable.ico_warning);
                    builder.setTitle(MainApp.getInstance().getString(R.string.dialog_title_info));
                    builder.setMessage(errorMsg);
                    builder.setPositiveButton(caption, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing the session first sets ArgReAuthenType to 1, so the
                            // following showReAuthDialog authenticates without stored credentials.
                            clearLoginSession();
                            if (isLoginErrorCode(result.getResult())) {
                                // For login codes the anonymous re-authentication gets its own
                                // listener, which routes the user according to the activity that
                                // hosts the dialog.
                                showReAuthDialog(context, new ReAuthListener() {
                                    @Override
                                    public void onReAuthenSuccess() {
                                        // On the main screen the original listener runs first,
                                        // then account info is refreshed and the account screen
                                        // opened.
                                        if (context instanceof MainActivity) {
                                            listener.onReAuthenSuccess();
                                            ((MainActivity) context).refreshAccountInfo();
                                            ((MainActivity) context).openAccountScreen();
                                        } else if (context instanceof DocumentActivity) {
                                            // From DocumentActivity the account screen is opened
                                            // for a result with request code 111 and
                                            // InvitationCode set to false.
                                            listener.onReAuthenSuccess();
                                            Intent intent = new Intent(context, AccountActivity.class);
                                            intent.putExtra("AccountActivity:InvitationCode", false);
                                            ((DocumentActivity) context).startActivityForResult(intent, 111);
                                        } else if (context instanceof SplashActivity) {
                                            // On the splash screen one more re-authentication
                                            // round follows, and the main activity opens only
                                            // after that round succeeds.
                                            listener.onReAuthenSuccess();
                                            showReAuthDialog(context, new ReAuthListener() {
                                                @Override
                                                public void onReAuthenSuccess() {
                                                    ((SplashActivity) context).openMainActivity(true);
                                                }
                                            });
                                        } else if (context instanceof AccountActivity) {
                                            ((AccountActivity) context).finish();
                                            // AccountActivity is finished and started again with
                                            // its own intent. The original listener is not called
                                            // in this branch.
                                            context.startActivity(((AccountActivity) context).getIntent());
                                        }
                                        // Separate from the chain above, so any player activity
                                        // also runs this. Playback stops only if the player is
                                        // visible, and expandPlayer runs only when the
                                        // forced-logout flag was set and a player fragment exists.
                                        if (context instanceof BasePlayerActivity) {
                                            if (((BasePlayerActivity) context).playerFragment != null && require_close_player) {
                                                require_close_player = false;
                                                if (((BasePlayerActivity) context).isPlayerVisible) {
                                                    ((BasePlayerActivity) context).playerFragment.stopPlayback();
                                                }
                                                ((BasePlayerActivity) context).expandPlayer();
                                            }
                                        }
                                    }
                                });
                            } else {
                                // For other positive codes the session is still cleared, and the
                                // retry keeps the caller's listener.
                                showReAuthDialog(context, listener);
                            }
                            dialog.dismiss();
                        }
                    });

                    // Cancel also clears the session and re-authenticates anonymously. The main
                    // screen's account info is refreshed at once, before that request has
                    // answered.
                    if (isLoginErrorCode(result.getResult())) {
                        builder.setNegativeButton(context.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearLoginSession();
                                showReAuthDialog(context, listener);
                                if (context instanceof MainActivity) {
                                    ((MainActivity) context).refreshAccountInfo();
                                }
                                if (context instanceof BasePlayerActivity) {
                                    if (((BasePlayerActivity) context).playerFragment != null && require_close_player) {
                                        require_close_player = false;
                                        if (((BasePlayerActivity) context).isPlayerVisible) {
                                            ((BasePlayerActivity) context).playerFragment.stopPlayback();
                                        }
                                        ((BasePlayerActivity) context).expandPlayer();
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                    builder.setCancelable(false);
                    builder.create().show();
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(ErrorMessage error) {
                try {
                    PopupDialogs.showErrorDialog(context, error, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            showReAuthRetryDialog(context, listener);
                        }
                    });
                } catch (Exception e) {

                }
            }

            @Override
            public void onStart() {
                try {
                    String errorMsg = MainApp.getInstance().getString(R.string.error_connect_internet);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.drawable.ico_warning);
                    builder.setTitle(MainApp.getInstance().getString(R.string.dialog_title_info));
                    builder.setMessage(errorMsg);
                    builder.setPositiveButton(MainApp.getInstance().getString(R.string.action_retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showReAuthDialog(context, listener);
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                } catch (Exception e) {

                }
            }

            @Override
            public void onException(Exception ex) {
                try {
                    String errorMsg = MainApp.getInstance().getString(R.string.error_connection) + ")";
                    errorMsg = (ex.getMessage() == null || ex.getMessage().isEmpty()) ? errorMsg : ex.getMessage();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.drawable.ico_warning);
                    builder.setTitle(MainApp.getInstance().getString(R.string.dialog_title_info));
                    builder.setMessage(errorMsg);
                    builder.setPositiveButton(MainApp.getInstance().getString(R.string.action_retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showReAuthDialog(context, listener);
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                } catch (Exception e) {

                }
            }

            @Override
            public void onErrorRetry(ErrorMessage error) {
                try {
                    PopupDialogs.showErrorDialog(context, error, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            showReAuthDialog(context, listener);
                        }
                    });
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Second-stage retry: it calls checkAppStatusWithReAuth directly with stored parameters, so it
     * skips the key request and sends no app_hash or key of its own. Only onContentLoaded and
     * onContentUpdated can be reached from that method, because it handles its own errors with
     * dialogs.
     */
    public static void showReAuthRetryDialog(final Context context, final ReAuthListener listener) {
        AppConfig.getInstance().setReady(true);
        AppApi.checkAppStatusWithReAuth(context, AppApi.getReAuthParams(), new ContentCallback() {
            @Override
            public void onListLoaded(ApiResponse2<RoundKey> result) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.drawable.ico_warning);
                    builder.setTitle(MainApp.getInstance().getString(R.string.dialog_title_info));
                    builder.setMessage(result.getMessage());
                    builder.setPositiveButton(MainApp.getInstance().getString(R.string.action_retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showReAuthDialog(context, listener);
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                } catch (Exception e) {

                }
            }

            @Override
            public void onContentLoaded(AppConfig result) {
                // Unlike showReAuthDialog, success here clears ready but leaves reauthen_time
                // unchanged.
                AppConfig.getInstance().setReady(false);
                listener.onReAuthenSuccess();
            }

            @Override
            public void onContentUpdated(AppConfig result) {
                try {
                    String errorMsg = result.getMessage();
                    String caption = context.getString(R.string.action_retry);
                    // 572 and 598 give the positive button the Login caption and add the Cancel
                    // button below.
                    if (isLoginErrorCode(result.getResult())) {
                        caption = context.getString(R.string.action_login);
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.drawable.ico_warning);
                    builder.setTitle(MainApp.getInstance().getString(R.string.dialog_title_info));
                    builder.setMessage(errorMsg);
                    builder.setPositiveButton(caption, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clearLoginSession();
                            // Login codes re-authenticate anonymously with a listener that picks
                            // the next screen from the type of the hosting activity.
                            if (isLoginErrorCode(result.getResult())) {
                                showReAuthDialog(context, new ReAuthListener() {
                                    @Override
                                    public void onReAuthenSuccess() {
                                        if (context instanceof MainActivity) {
                                            listener.onReAuthenSuccess();
                                            ((MainActivity) context).refreshAccountInfo();
                                            ((MainActivity) context).openAccountScreen();
                                        } else if (context instanceof DocumentActivity) {
                                            listener.onReAuthenSuccess();
                                            Intent intent = new Intent(context, AccountActivity.class);
                                            intent.putExtra("AccountActivity:InvitationCode", false);
                                            ((DocumentActivity) context).startActivityForResult(intent, 111);
                                        } else if (context instanceof SplashActivity) {
                                            listener.onReAuthenSuccess();
                                            // Splash needs one more successful round before the
                                            // main activity is opened with true.
                                            showReAuthDialog(context, new ReAuthListener() {
                                                @Override
                                                public void onReAuthenSuccess() {
                                                    ((SplashActivity) context).openMainActivity(true);
                                                }
                                            });
                                        } else if (context instanceof AccountActivity) {
                                            ((AccountActivity) context).finish();
                                            // The listener is not notified here. The account
                                            // screen restarts itself with its current intent
                                            // instead.
                                            context.startActivity(((AccountActivity) context).getIntent());
                                        }
                                        // Checked for every activity type, after the chain above.
                                        if (context instanceof BasePlayerActivity) {
                                            if (((BasePlayerActivity) context).playerFragment != null && require_close_player) {
                                                require_close_player = false;
                                                if (((BasePlayerActivity) context).isPlayerVisible) {
                                                    ((BasePlayerActivity) context).playerFragment.stopPlayback();
                                                }
                                                ((BasePlayerActivity) context).expandPlayer();
                                            }
                                        }
                                    }
                                });
                            } else {
                                showReAuthDialog(context, listener);
                            }
                            dialog.dismiss();
                        }
                    });

                    // Cancel exists only for login codes. It clears the session and starts an
                    // anonymous attempt that keeps the caller's listener.
                    if (isLoginErrorCode(result.getResult())) {
                        builder.setNegativeButton(context.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearLoginSession();
                                showReAuthDialog(context, listener);
                                if (context instanceof MainActivity) {
                                    ((MainActivity) context).refreshAccountInfo();
                                }
                                if (context instanceof BasePlayerActivity) {
                                    if (((BasePlayerActivity) context).playerFragment != null && require_close_player) {
                                        require_close_player = false;
                                        if (((BasePlayerActivity) context).isPlayerVisible) {
                                            ((BasePlayerActivity) context).playerFragment.stopPlayback();
                                        }
                                        ((BasePlayerActivity) context).expandPlayer();
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                    builder.setCancelable(false);
                    builder.create().show();
                } catch (Exception e) {

                }
            }

            @Override
            public void onStart() {
                try {
                    String errorMsg = MainApp.getInstance().getString(R.string.error_connect_internet);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.drawable.ico_warning);
                    builder.setTitle(MainApp.getInstance().getString(R.string.dialog_title_info));
                    builder.setMessage(errorMsg);
                    builder.setPositiveButton(MainApp.getInstance().getString(R.string.action_retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showReAuthDialog(context, listener);
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                } catch (Exception e) {

                }
            }

            @Override
            public void onException(Exception ex) {
                try {
                    String errorMsg = MainApp.getInstance().getString(R.string.error_connection);
                    errorMsg = (ex.getMessage() == null || ex.getMessage().isEmpty()) ? errorMsg : ex.getMessage();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.drawable.ico_warning);
                    builder.setTitle(MainApp.getInstance().getString(R.string.dialog_title_info));
                    builder.setMessage(errorMsg);
                    builder.setPositiveButton(MainApp.getInstance().getString(R.string.action_retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showReAuthDialog(context, listener);
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                } catch (Exception e) {

                }
            }

            @Override
            public void onErrorRetry(ErrorMessage error) {
                try {
                    PopupDialogs.showErrorDialog(context, error, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            showReAuthDialog(context, listener);
                        }
                    });
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(ErrorMessage error) {
            }
        }, listener);
    }

    /**
     * Same registration and branching as checkAppStatus, with two differences. A negative result
     * retries through showReAuthDialog with listener, not authenticateApp. HTTP or network errors
     * never reach callback: an error dialog is shown in every context, and its button repeats this
     * method with the same map.
     */
    public static void checkAppStatusWithReAuth(final Context context, final HashMap<String, String> params, final ContentCallback callback, final ReAuthListener listener) {
        registerDevice(params, new ResultCallback<AppConfig>() {
            @Override
            public void onSuccess(AppConfig result) {
                if (result.getResult() == 0) {
                    if (result.getIsAppUpdate() == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setIcon(R.drawable.ico_warning);
                        builder.setTitle(context.getString(R.string.dialog_title_info));
                        builder.setMessage(R.string.errormsg_app_expired);
                        builder.setPositiveButton(context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainApp.getAppPackageName())));
                                } catch (ActivityNotFoundException anfe) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MainApp.getAppPackageName())));
                                }
                                MainApp.exitApplication();
                            }
                        });
                        builder.setCancelable(false);
                        builder.create().show();
                    } else {
                        //APP READY
                        String api = result.getApiServer();
                        // Trailing slash added the same way as in checkAppStatus, so later
                        // requests can append paths directly.
                        ApiUrls.URL_API = !api.endsWith("/") ? (api + "/") : api;
                        AppConfig appConfig = AppConfig.getInstance();
                        appConfig.setOttLogin(result.getOttLogin());
                        appConfig.setResponse(result.getResponse());
                        appConfig.setIsReview(result.getIsReview());
                        appConfig.setBusinessType(result.getBusinessType());
                        appConfig.setUserType(result.getUserType());
                        appConfig.setResponseLogAccess(result.getResponseLogAccess());
                        appConfig.setUserProfiles(result.getUserProfiles());
                        appConfig.setMenuLeft(result.getMenuLeft());
                        appConfig.setSession(result.getSession());
                        if (result.getNewDevice() == 1) {
                            SharedPreferences prefs = MainApp.getInstance().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE);
                            SharedPreferences.Editor prefsEditor = prefs.edit();
                            prefsEditor.putInt("ArgNewDevice", result.getNewDevice());
                            prefsEditor.commit();
                        }
                        // re_authen comes from getReAuthParams on this path, so it is always
                        // present and numeric there.
                        AppApi.saveLoginSession(Integer.parseInt(params.get("re_authen")), result, params.get("username"), params.get("password"));
                        callback.onContentLoaded(result);
                    }
                } else if (result.getResult() < 0) {
                    try {
                        String errorMsg = context.getString(R.string.string_reauthen_message);
                        errorMsg = (result.getMessage() == null || result.getMessage().isEmpty()) ? errorMsg : result.getMessage();
                        // Refreshing stays set until the retry button below is tapped.
                        AppConfig.getInstance().setRefreshing(true);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setIcon(R.drawable.ico_warning);
                        builder.setTitle(MainApp.getInstance().getApplicationContext().getString(R.string.dialog_title_info));
                        builder.setMessage(errorMsg);
                        builder.setPositiveButton(MainApp.getInstance().getApplicationContext().getString(R.string.action_retry), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry goes to the full flow, which fetches a new key before
                                // registering.
                                showReAuthDialog(context, listener);
                                dialog.dismiss();
                                AppConfig.getInstance().setRefreshing(false);
                            }
                        });
                        builder.setCancelable(false);
                        builder.create().show();
                    } catch (Exception ex) {

                    }
                } else {
                    callback.onContentUpdated(result);
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // No SplashActivity exception and no callback.onError here, so the caller learns
                // nothing until a retry finally succeeds or returns a result.
                PopupDialogs.showErrorDialog(context, error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AppApi.checkAppStatusWithReAuth(context, params, callback, listener);
                    }
                });
            }
        });
    }

    /**
     * True only for -20, -21, -22 and -23. logoutAccount uses it to decide when to re-authenticate
     * and send the request again.
     */
    public static Boolean isReAuthErrorCode(int errorCode) {
        switch (errorCode) {
            case -20:
            case -21:
            case -22:
            case -23:
                return true;
            default:
                return false;
        }
    }

    /** Same as isReAuthErrorCode. */
    public static Boolean isAuthError(int errorCode) {
        return isReAuthErrorCode(errorCode);
    }

    /**
     * True only for 572 and 598. These codes change the retry dialogs to offer Login and Cancel
     * and to route the user after an anonymous re-authentication.
     */
    public static Boolean isLoginErrorCode(int errorCode) {
        switch (errorCode) {
            case 572:
            case 598:
                return true;
            default:
                return false;
        }
    }

    /**
     * Writes what restoreSessionSettings reads back on a later start: re-auth type,
     * slash-terminated API URL, session, review flag, business type, user type, and the profile
     * and menu lists as JSON. Credentials are written only when both are non-null and non-empty,
     * so a call without them leaves earlier stored ones in place.
     */
    public static void saveLoginSession(int reAuthenType, AppConfig result, String userName, String password) {
        String api = result.getApiServer();
        String apiRest = !api.endsWith("/") ? (api + "/") : api;
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("ArgReAuthenType", reAuthenType);
        prefsEditor.putString("ArgUrlApi", apiRest);
        prefsEditor.putString("ArgSession", result.getSession());
        prefsEditor.putInt("ArgIsReview", result.getIsReview());
        prefsEditor.putInt("ArgBusinessType", result.getBusinessType());
        prefsEditor.putInt("ArgUserType", result.getUserType());
        Gson gson = new Gson();
        // Lists become JSON text. restoreSessionSettings turns them back into lists with matching
        // TypeTokens.
        prefsEditor.putString("ArgUserProfiles", gson.toJson(result.getUserProfiles()));
        prefsEditor.putString("ArgMenuLeft", gson.toJson(result.getMenuLeft()));
        if (userName != null && password != null) {
            if (!userName.isEmpty() && !password.isEmpty()) {
                prefsEditor.putString("ArgUsername", userName);
                prefsEditor.putString("ArgPassword", password);
            }
        }
        // commit writes synchronously on the calling thread, so the values are stored before
        // checkAppStatus calls onContentLoaded.
        prefsEditor.commit();
    }

    /**
     * Saves settings without session, user type or re-auth type, unlike saveLoginSession. userName
     * and password must be non-null, because isEmpty is called on them directly.
     */
    public static void saveAppSettings(AppConfig result, String userName, String password) {
        String api = result.getApiServer();
        String apiRest = !api.endsWith("/") ? (api + "/") : api;
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("ArgUrlApi", apiRest);
        prefsEditor.putInt("ArgIsReview", result.getIsReview());
        prefsEditor.putInt("ArgBusinessType", result.getBusinessType());
        // Falls back to ApiUrls.URL_SOCKET_DEFAULT when the remote URL is null.
        // getRemoteControllerConfig itself must not return null.
        if (result.getRemoteControllerConfig().getRemoteUrl() != null) {
            prefsEditor.putString("RemoteConfig", result.getRemoteControllerConfig().getRemoteUrl());
        } else {
            prefsEditor.putString("RemoteConfig", ApiUrls.URL_SOCKET_DEFAULT);
        }
        Gson gson = new Gson();
        prefsEditor.putString("ArgUserProfiles", gson.toJson(result.getUserProfiles()));
        prefsEditor.putString("ArgMenuLeft", gson.toJson(result.getMenuLeft()));
        // Both must be non-empty for either to be stored, so an empty password keeps the username
        // stored earlier.
        if (!userName.isEmpty() && !password.isEmpty()) {
            prefsEditor.putString("ArgUsername", userName);
            prefsEditor.putString("ArgPassword", password);
        }
        prefsEditor.commit();
    }

    /**
     * Logs the user out locally by resetting session, login flag, re-auth type and business type.
     * Stored ArgUsername and ArgPassword stay, but with the type back at 1 getReAuthParams no
     * longer sends them.
     */
    public static void clearLoginSession() {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("ArgSession", "");
        prefsEditor.putInt("ArgIsLogin", 0);
        prefsEditor.putInt("ArgReAuthenType", 1);
        prefsEditor.putInt("ArgBusinessType", 1);
        prefsEditor.commit();
        // Preferences are committed before the in-memory singleton is reset, so a restore that
        // happens in between reads the cleared values.
        AppConfig.getInstance().reset();
        // The shared channel list is static, so it must be emptied here or the next account would
        // see the previous one's channels.
        ChannelFragment.allChannels.clear();
    }

    /**
     * Stores only the username and removes ArgRawPassword. ArgPassword, which saveLoginSession and
     * getReAuthParams use, is left untouched.
     */
    public static void saveCredentials(String username) {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("ArgUsername", username);
        prefsEditor.remove("ArgRawPassword");
        prefsEditor.commit();
    }

    /**
     * Drops only the session, both on disk and in the singleton. Login type, credentials and the
     * other settings stay, so getReAuthParams can still authenticate again.
     */
    public static void clearSessionToken() {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("ArgSession", "");
        prefsEditor.commit();
        AppConfig.getInstance().setSession("");
    }

    /**
     * Loads the values saveLoginSession stored back into ApiUrls.URL_API and the singleton, using
     * defaults where a key is missing. The login flag comes from ArgIsLogin and is narrowed to a
     * byte.
     */
    public static void restoreSessionSettings() {
        SharedPreferences prefs = MainApp.getInstance().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE);
        ApiUrls.URL_API = prefs.getString("ArgUrlApi", "https://api.streaming.example");
        AppConfig appConfig = AppConfig.getInstance();
        appConfig.setOttLogin((byte) prefs.getInt("ArgIsLogin", 0));
        appConfig.setIsReview((byte) prefs.getInt("ArgIsReview", 0));
        appConfig.setBusinessType(prefs.getInt("ArgBusinessType", 1));
        appConfig.setUserType(prefs.getInt("ArgUserType", 0));
        appConfig.setSession(prefs.getString("ArgSession", ""));
        Gson gson = new Gson();
        // When nothing is stored, the empty-string default makes Gson return null, so the profile
        // and menu lists are null rather than empty.
        appConfig.setUserProfiles(gson.fromJson(prefs.getString("ArgUserProfiles", ""), new TypeToken<List<ProfileItem>>() {
        }.getType()));
        appConfig.setMenuLeft(gson.fromJson(prefs.getString("ArgMenuLeft", ""), new TypeToken<List<HotItem>>() {
        }.getType()));
    }

    /**
     * Adds the common parameters to the caller's map and sends it to the base service's
     * getSystemConfig endpoint. A restart on a null service skips the callback.
     */
    public static final void requestLogin(HashMap<String, String> params, final ResultCallback<ApiResponse2<AppConfig>> callback) {
        ApiService apiService = ApiClient.createBaseService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        ApiUrls.addCommonParams(params);
        Call<ApiResponse2<AppConfig>> call = apiService.getSystemConfig(params);
        call.enqueue(new Callback<ApiResponse2<AppConfig>>() {
            @Override
            public void onResponse(Call<ApiResponse2<AppConfig>> call, Response<ApiResponse2<AppConfig>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<AppConfig>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Same shape as requestLogin, but the map goes to getPaymentConfig.
     */
    public static final void requestLoginWithToken(HashMap<String, String> params, final ResultCallback<ApiResponse2<AppConfig>> callback) {
        ApiService apiService = ApiClient.createBaseService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        ApiUrls.addCommonParams(params);
        Call<ApiResponse2<AppConfig>> call = apiService.getPaymentConfig(params);
        call.enqueue(new Callback<ApiResponse2<AppConfig>>() {
            @Override
            public void onResponse(Call<ApiResponse2<AppConfig>> call, Response<ApiResponse2<AppConfig>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<AppConfig>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Adds the device identity and version fields, replacing any entries with the same keys in the
     * caller's map, then posts the map to authenticate. Unlike the API wrappers it adds no common
     * parameters, and the reply is an unwrapped AppConfig.
     */
    public static final void registerDevice(HashMap<String, String> params, final ResultCallback<AppConfig> callback) {
        params.put("manufacturer_id", MainApp.getAndroidId());
        params.put("device_type", "2");
        params.put("device_name", MainApp.getDeviceName());
        params.put("device_model", MainApp.getDeviceModel());
        params.put("app_v", "3.5.20.9");
        params.put("version_number", "207");
        params.put("ver", "2");
        // Uses the base service, as the other authentication calls do.
        Call<AppConfig> call = ApiClient.createBaseService().authenticate(params);
        call.enqueue(new Callback<AppConfig>() {
            @Override
            public void onResponse(Call<AppConfig> call, Response<AppConfig> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<AppConfig> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Common parameters are added before the null check, so the caller's map is changed even when
     * the app restarts instead of sending.
     */
    public static void logMemberAccess(HashMap<String, String> params, final ResultCallback<SimpleResponse> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        // Log-access calls use the regular API service, not the base service used during
        // authentication.
        Call<SimpleResponse> call = apiService.logMemberAccess(params);
        call.enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Sends a log entry. Both the HTTP reply and failures are passed straight to the caller.
     */
    public static void writeLog(HashMap<String, String> params, final ResultCallback<SimpleResponse> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<SimpleResponse> call = apiService.writeLog(params);
        call.enqueue(new Callback<SimpleResponse>() {
            @Override
            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Logs out, but first checks the body's own result. A re-auth code while no re-authentication
     * is running starts showReAuthDialog, and on success the whole logout is sent again with the
     * same map and callback. Every other body is delivered 500 ms later.
     */
    public static final void logoutAccount(final Context context, final HashMap<String, String> params, final ResultCallback<ApiResponse2<UserProfile>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ApiResponse2<UserProfile>> call = apiService.logoutAccount(params);
        call.enqueue(new Callback<ApiResponse2<UserProfile>>() {
            @Override
            public void onResponse(Call<ApiResponse2<UserProfile>> call, Response<ApiResponse2<UserProfile>> response) {
                if (response.isSuccessful()) {
                    AppConfig appConfig = AppConfig.getInstance();
                    // The body must not be null here. Example: result -21 with ready false starts
                    // re-authentication. The same -21 while ready is true, meaning another attempt
                    // is in progress, is passed to the caller as it is.
                    if (AppApi.isReAuthErrorCode(response.body().getResult()) && !appConfig.getReady()) {
                        AppApi.showReAuthDialog(context, new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                AppApi.logoutAccount(context, params, callback);
                            }
                        });
                    } else {
                        // The no-argument Handler posts to the looper of the thread running
                        // onResponse, so the delayed callback runs on that thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response.body());
                            }
                        }, 500);
                    }
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<UserProfile>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Plain wrapper: the caller's map gets the common parameters and the UserProfile reply is
     * passed on unchanged.
     */
    public static final void registerAccount(HashMap<String, String> params, final ResultCallback<ApiResponse2<UserProfile>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ApiResponse2<UserProfile>> call = apiService.registerAccount(params);
        call.enqueue(new Callback<ApiResponse2<UserProfile>>() {
            @Override
            public void onResponse(Call<ApiResponse2<UserProfile>> call, Response<ApiResponse2<UserProfile>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<UserProfile>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Same pattern, using linkSocialMobile. No result code is checked here, so callers must check
     * it themselves.
     */
    public static final void linkSocialMobile(HashMap<String, String> params, final ResultCallback<ApiResponse2<UserProfile>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ApiResponse2<UserProfile>> call = apiService.linkSocialMobile(params);
        call.enqueue(new Callback<ApiResponse2<UserProfile>>() {
            @Override
            public void onResponse(Call<ApiResponse2<UserProfile>> call, Response<ApiResponse2<UserProfile>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<UserProfile>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Password-reset request. Timeouts are also recorded in a global flag.
     */
    public static final void requestForgotPassword(HashMap<String, String> params, final ResultCallback<ApiResponse2<String>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ApiResponse2<String>> call = apiService.forgotPassword(params);
        call.enqueue(new Callback<ApiResponse2<String>>() {
            @Override
            public void onResponse(Call<ApiResponse2<String>> call, Response<ApiResponse2<String>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<String>> call, Throwable t) {
                // MainApp.isTimeOut is set before onError runs so the handler can read it. Nothing
                // here clears it again.
                if (t instanceof SocketTimeoutException) {
                    MainApp.isTimeOut = true;
                }
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Verifies the reset OTP. Unlike the request step, a timeout does not set the global flag.
     */
    public static final void verifyForgotPasswordOtp(HashMap<String, String> params, final ResultCallback<ApiResponse2<UserProfile>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ApiResponse2<UserProfile>> call = apiService.verifyForgotPasswordOtp(params);
        call.enqueue(new Callback<ApiResponse2<UserProfile>>() {
            @Override
            public void onResponse(Call<ApiResponse2<UserProfile>> call, Response<ApiResponse2<UserProfile>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<UserProfile>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Changes the password. Only the HTTP level is checked here; the result code inside the body
     * is left to the caller.
     */
    public static final void changePassword(HashMap<String, String> params, final ResultCallback<ApiResponse2<UserProfile>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ApiResponse2<UserProfile>> call = apiService.changePassword(params);
        call.enqueue(new Callback<ApiResponse2<UserProfile>>() {
            @Override
            public void onResponse(Call<ApiResponse2<UserProfile>> call, Response<ApiResponse2<UserProfile>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<UserProfile>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Needs no caller input: a new map holding only the common parameters is sent.
     */
    public static final void requestAccountInfo(final ResultCallback<ApiResponse2<UserProfile>> callback) {
        final HashMap<String, String> params = new HashMap<String, String>();
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ApiResponse2<UserProfile>> call = apiService.getAccountInfo(params);
        call.enqueue(new Callback<ApiResponse2<UserProfile>>() {
            @Override
            public void onResponse(Call<ApiResponse2<UserProfile>> call, Response<ApiResponse2<UserProfile>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<UserProfile>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Timeouts set MainApp.isTimeOut, as in requestForgotPassword and updateEmail.
     */
    public static final void updateMobile(HashMap<String, String> params, final ResultCallback<ApiResponse2<UserProfile>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ApiResponse2<UserProfile>> call = apiService.updateMobile(params);
        call.enqueue(new Callback<ApiResponse2<UserProfile>>() {
            @Override
            public void onResponse(Call<ApiResponse2<UserProfile>> call, Response<ApiResponse2<UserProfile>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<UserProfile>> call, Throwable t) {
                // The flag is set only for SocketTimeoutException. Other failures reach onError
                // without it.
                if (t instanceof SocketTimeoutException) {
                    MainApp.isTimeOut = true;
                }
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * OTP step of the mobile update. It does not set the timeout flag.
     */
    public static final void updateMobileOtp(HashMap<String, String> params, final ResultCallback<ApiResponse2<UserProfile>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ApiResponse2<UserProfile>> call = apiService.updateMobileOtp(params);
        call.enqueue(new Callback<ApiResponse2<UserProfile>>() {
            @Override
            public void onResponse(Call<ApiResponse2<UserProfile>> call, Response<ApiResponse2<UserProfile>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<UserProfile>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Email update. It flags timeouts the same way updateMobile does.
     */
    public static final void updateEmail(HashMap<String, String> params, final ResultCallback<ApiResponse2<UserProfile>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ApiResponse2<UserProfile>> call = apiService.updateEmail(params);
        call.enqueue(new Callback<ApiResponse2<UserProfile>>() {
            @Override
            public void onResponse(Call<ApiResponse2<UserProfile>> call, Response<ApiResponse2<UserProfile>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<UserProfile>> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    MainApp.isTimeOut = true;
                }
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Returns the promotion list inside ApiResponse2. An empty or absent list is passed on as it
     * is.
     */
    public static final void requestPromotions(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<PromotionInfo>>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ApiResponse2<List<PromotionInfo>>> call = apiService.getPromotions(params);
        call.enqueue(new Callback<ApiResponse2<List<PromotionInfo>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<PromotionInfo>>> call, Response<ApiResponse2<List<PromotionInfo>>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<PromotionInfo>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Builds its own map holding only the common parameters, as requestAccountInfo does.
     */
    public static final void requestDeviceList(final ResultCallback<ApiResponse2<List<Device>>> callback) {
        final HashMap<String, String> params = new HashMap<String, String>();
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ApiResponse2<List<Device>>> call = apiService.getDeviceList(params);
        call.enqueue(new Callback<ApiResponse2<List<Device>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<Device>>> call, Response<ApiResponse2<List<Device>>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<Device>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Removes the device named in the caller's map and passes back the ApiResponse2<Device> reply.
     */
    public static final void deleteDevice(HashMap<String, String> params, final ResultCallback<ApiResponse2<Device>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ApiResponse2<Device>> call = apiService.deleteDevice(params);
        call.enqueue(new Callback<ApiResponse2<Device>>() {
            @Override
            public void onResponse(Call<ApiResponse2<Device>> call, Response<ApiResponse2<Device>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<Device>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Despite the method name, the request goes to getServiceProducts, and the reply is a
     * ProductCatalog.
     */
    public static final void requestFeaturedList(final ResultCallback<ApiResponse2<ProductCatalog>> callback) {
        final HashMap<String, String> params = new HashMap<String, String>();
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ApiResponse2<ProductCatalog>> call = apiService.getServiceProducts(params);
        call.enqueue(new Callback<ApiResponse2<ProductCatalog>>() {
            @Override
            public void onResponse(Call<ApiResponse2<ProductCatalog>> call, Response<ApiResponse2<ProductCatalog>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<ProductCatalog>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Raises MainApp.isTimeOut on socket timeouts before reporting the error.
     */
    public static final void deleteOldestDevice(HashMap<String, String> params, final ResultCallback<ApiResponse2<String>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ApiResponse2<String>> call = apiService.deleteOldestDevice(params);
        call.enqueue(new Callback<ApiResponse2<String>>() {
            @Override
            public void onResponse(Call<ApiResponse2<String>> call, Response<ApiResponse2<String>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<String>> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    MainApp.isTimeOut = true;
                }
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * The request goes to getVouchers and returns a list of Voucher objects.
     */
    public static final void redeemVoucher(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<Voucher>>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ApiResponse2<List<Voucher>>> call = apiService.getVouchers(params);
        call.enqueue(new Callback<ApiResponse2<List<Voucher>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<Voucher>>> call, Response<ApiResponse2<List<Voucher>>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<Voucher>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Calls sendVoucherMail. A successful HTTP reply is passed on without reading its result code.
     */
    public static final void requestVoucherMail(HashMap<String, String> params, final ResultCallback<ApiResponse2<Voucher>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ApiResponse2<Voucher>> call = apiService.sendVoucherMail(params);
        call.enqueue(new Callback<ApiResponse2<Voucher>>() {
            @Override
            public void onResponse(Call<ApiResponse2<Voucher>> call, Response<ApiResponse2<Voucher>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<Voucher>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Shares the ApiResponse2<Voucher> reply type with the voucher calls above.
     */
    public static final void requestPackageMessage(HashMap<String, String> params, final ResultCallback<ApiResponse2<Voucher>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ApiResponse2<Voucher>> call = apiService.getPackageMessage(params);
        call.enqueue(new Callback<ApiResponse2<Voucher>>() {
            @Override
            public void onResponse(Call<ApiResponse2<Voucher>> call, Response<ApiResponse2<Voucher>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<Voucher>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * The map goes to the ApiService call on the line below, not to an email-specific endpoint,
     * and the reply uses the same Voucher wrapper.
     */
    public static final void checkEmailConfirmation(HashMap<String, String> params, final ResultCallback<ApiResponse2<Voucher>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ApiResponse2<Voucher>> call = apiService.checkVnptBonus(params);
        call.enqueue(new Callback<ApiResponse2<Voucher>>() {
            @Override
            public void onResponse(Call<ApiResponse2<Voucher>> call, Response<ApiResponse2<Voucher>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<Voucher>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Loads inbox messages. Paging or filter values, if any, must already be in the caller's map.
     */
    public static final void loadNotifyList(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<InboxMessage>>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ApiResponse2<List<InboxMessage>>> call = apiService.getInboxMessages(params);
        call.enqueue(new Callback<ApiResponse2<List<InboxMessage>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<InboxMessage>>> call, Response<ApiResponse2<List<InboxMessage>>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<InboxMessage>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Fetches one inbox message, picked by whatever identifier the caller put in params.
     */
    public static final void requestMessageDetail(HashMap<String, String> params, final ResultCallback<ApiResponse2<InboxMessage>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ApiResponse2<InboxMessage>> call = apiService.getInboxMessageDetail(params);
        call.enqueue(new Callback<ApiResponse2<InboxMessage>>() {
            @Override
            public void onResponse(Call<ApiResponse2<InboxMessage>> call, Response<ApiResponse2<InboxMessage>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<InboxMessage>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * The reply is a bare ResultResponse, not an ApiResponse2, so callers read the result without
     * a data field.
     */
    public static final void requestFcmIdUpdate(HashMap<String, String> params, final ResultCallback<ResultResponse> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }
        Call<ResultResponse> call = apiService.updateFcmId(params);
        call.enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }
}
