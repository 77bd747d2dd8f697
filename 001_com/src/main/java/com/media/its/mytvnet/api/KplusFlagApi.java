/*
 * Keeps a locally stored integer "clear state" and wraps four asynchronous calls that work with a
 * per-channel flag on the server. saveClearState and loadClearState read and write one int in the
 * private SharedPreferences file PrefsKplusFlag. updateFlag, resetFlag and checkFlag all use the
 * same getKPlusRedis call and differ only in the "action" value they put into the map.
 * fetchFlagDetail uses validateKPlus and returns a TimeValidation. Every failure path that sees a
 * SocketTimeoutException sets the shared static MainApp.isTimeOut before reporting the error, and
 * resetChannel fires a reset whose outcome is discarded.
 */
package com.media.its.mytvnet.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.media.its.mytvnet.common.ApiClient;
import com.media.its.mytvnet.common.ApiService;
import com.media.its.mytvnet.common.ApiUrls;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.FingerPrintResponse;
import com.media.its.mytvnet.model.TimeValidation;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KplusFlagApi {

    /**
     * Name of the SharedPreferences file; save and load must use the same name to see each other's
     * value.
     */
    public static final String PREFS_KPLUS_FLAG = "PrefsKplusFlag";
    /**
     * Key of the single int stored in that file.
     */
    public static final String PREFS_KPLUS_CLEAR_STATE_ARG = "ArgKplusClearState";

    /**
     * Persists state under the clear-state key, replacing any earlier value; the file is opened
     * through the Activity, but values written by name are shared across the whole app.
     */
    public static void saveClearState(Activity act, int state) {
        SharedPreferences preferences = act.getSharedPreferences(PREFS_KPLUS_FLAG,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(PREFS_KPLUS_CLEAR_STATE_ARG, state);
        // commit writes synchronously, so the value is stored by the time this method returns.
        editor.commit();
    }

    public static int loadClearState(Activity act) {
        SharedPreferences preferences = act.getSharedPreferences(PREFS_KPLUS_FLAG,
                Context.MODE_PRIVATE);

        // Returns 0 when nothing has been saved yet, so a first run reads the same as an explicit
        // saveClearState(act, 0).
        return preferences.getInt(PREFS_KPLUS_CLEAR_STATE_ARG, 0);
    }

    /**
     * Tells the server to update the flag; the channel and other identifying keys must come from
     * the caller's map.
     */
    public static void updateFlag(HashMap<String, String> params, ResultCallback<ApiResponse2<FingerPrintResponse>> callback) {
        // put overwrites any "action" the caller supplied, so passing {"action":"check"} here
        // still sends "update"; this happens before addCommonParams so the full map is in place
        // when the Call is built.
        params.put("action", "update");
        ApiUrls.addCommonParams(params);
        ApiService service = ApiClient.createApiService();
        if (service == null) {
            MainApp.restartApp();
            return;
        }

        // The same service call serves update, reset and check; only the "action" value decides
        // which one the server performs.
        service.getKPlusRedis(params)
                .enqueue(new Callback<ApiResponse2<FingerPrintResponse>>() {
                    @Override
                    public void onResponse(Call<ApiResponse2<FingerPrintResponse>> call, Response<ApiResponse2<FingerPrintResponse>> response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(new ErrorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse2<FingerPrintResponse>> call, Throwable t) {
                        // A timeout also raises the static MainApp.isTimeOut flag; nothing in this
                        // file ever clears it, so it stays true after a later call succeeds.
                        if (t instanceof SocketTimeoutException) {
                            MainApp.isTimeOut = true;
                        }
                        callback.onError(new ErrorMessage(t));
                    }
                });
    }

    /**
     * Same as updateFlag with action "reset"; the caller's map is changed in place by that put.
     */
    public static void resetFlag(HashMap<String, String> params, ResultCallback<ApiResponse2<FingerPrintResponse>> callback) {
        params.put("action", "reset");
        ApiUrls.addCommonParams(params);
        ApiService service = ApiClient.createApiService();
        if (service == null) {
            MainApp.restartApp();
            return;
        }

        service.getKPlusRedis(params)
                .enqueue(new Callback<ApiResponse2<FingerPrintResponse>>() {
                    @Override
                    public void onResponse(Call<ApiResponse2<FingerPrintResponse>> call, Response<ApiResponse2<FingerPrintResponse>> response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(new ErrorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse2<FingerPrintResponse>> call, Throwable t) {
                        if (t instanceof SocketTimeoutException) {
                            MainApp.isTimeOut = true;
                        }
                        callback.onError(new ErrorMessage(t));
                    }
                });
    }

    // Resets the flag for a channel, ignoring the result
    public static void resetChannel(String channelId) {
        // A new map is built here, so no caller state is shared; resetFlag then adds action=reset
        // and the common parameters to it.
        HashMap<String, String> params = new HashMap<>();
        params.put("channel_id", channelId);
        // Both callback bodies are empty, so success and HTTP errors are silently dropped; only a
        // timeout leaves a trace, through MainApp.isTimeOut set in resetFlag.
        resetFlag(params, new ResultCallback<ApiResponse2<FingerPrintResponse>>() {
            @Override
            public void onSuccess(ApiResponse2<FingerPrintResponse> result) {

            }

            @Override
            public void onError(ErrorMessage error) {

            }
        });
    }

    /**
     * Asks the server for the flag's current state; the FingerPrintResponse carries the answer,
     * and how it is read is up to the caller.
     */
    public static void checkFlag(HashMap<String, String> params, ResultCallback<ApiResponse2<FingerPrintResponse>> callback) {
        // As in the other two actions, the forced value replaces anything the caller put under
        // "action".
        params.put("action", "check");
        ApiUrls.addCommonParams(params);
        ApiService service = ApiClient.createApiService();
        if (service == null) {
            MainApp.restartApp();
            return;
        }

        service.getKPlusRedis(params)
                .enqueue(new Callback<ApiResponse2<FingerPrintResponse>>() {
                    @Override
                    public void onResponse(Call<ApiResponse2<FingerPrintResponse>> call, Response<ApiResponse2<FingerPrintResponse>> response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(new ErrorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse2<FingerPrintResponse>> call, Throwable t) {
                        if (t instanceof SocketTimeoutException) {
                            MainApp.isTimeOut = true;
                        }
                        callback.onError(new ErrorMessage(t));
                    }
                });
    }

    /**
     * Reads timing details through validateKPlus into a TimeValidation; unlike the three calls
     * above, no "action" key is added, so the map goes out with only the caller's keys and the
     * common ones.
     */
    public static void fetchFlagDetail(HashMap<String, String> params,
                                           ResultCallback<ApiResponse2<TimeValidation>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService service = ApiClient.createApiService();
        if (service == null) {
            MainApp.restartApp();
            return;
        }

        service.validateKPlus(params)
                .enqueue(new Callback<ApiResponse2<TimeValidation>>() {
                    @Override
                    public void onResponse(Call<ApiResponse2<TimeValidation>> call, Response<ApiResponse2<TimeValidation>> response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(new ErrorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse2<TimeValidation>> call, Throwable t) {
                        // Timeout handling matches the getKPlusRedis calls, so any of the four
                        // requests can raise MainApp.isTimeOut.
                        if (t instanceof SocketTimeoutException) {
                            MainApp.isTimeOut = true;
                        }
                        callback.onError(new ErrorMessage(t));
                    }
                });
    }
}
