/*
 * Keeps an integer clear state in private SharedPreferences and sends update, reset and check
 * requests through ApiService.syncVtvcabRedis. Each send method writes its action into the
 * caller's map, adds the common parameters and enqueues the call asynchronously. The result then
 * reaches the ResultCallback as onSuccess with the body for 2xx replies, or onError for other
 * codes and network failures. If no ApiService can be created, the app is restarted and the
 * callback is never invoked. resetChannel is a fire-and-forget wrapper around sendReset for a
 * single channel id.
 */
package com.media.its.mytvnet.api;

import android.app.Activity;
import android.content.SharedPreferences;

import com.media.its.mytvnet.common.ApiClient;
import com.media.its.mytvnet.common.ApiService;
import com.media.its.mytvnet.common.ApiUrls;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.model.ApiResponse2;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VtvCabUtils {
    public static final String PREFS_VTV_CAB_FLAG = "PrefsVTVCabFlag";
    public static final String PREFS_VTV_CAB_CLEAR_STATE_ARG = "ArgVTVCabClearState";

    /**
     * commit writes synchronously before returning, so a getVtvCabClearState call right after sees
     * the new value.
     */
    public static void setVtvCabClearState(Activity activity, int state) {
        SharedPreferences.Editor vtvCabPrefs = activity.getSharedPreferences(PREFS_VTV_CAB_FLAG, Activity.MODE_PRIVATE).edit();
        vtvCabPrefs.putInt(PREFS_VTV_CAB_CLEAR_STATE_ARG, state);
        vtvCabPrefs.commit();
    }

    public static int getVtvCabClearState(Activity activity) {
        // Returns 0 when nothing has been stored yet, which cannot be told apart from an
        // explicitly stored 0.
        return activity.getSharedPreferences(PREFS_VTV_CAB_FLAG, Activity.MODE_PRIVATE).getInt(PREFS_VTV_CAB_CLEAR_STATE_ARG, 0);
    }

    /**
     * The caller's map is modified in place. Reusing it for another send is fine because each
     * method overwrites the action key with its own value.
     */
    public static void sendUpdate(HashMap<String, String> params, final ResultCallback<ApiResponse2<Void>> callback) {
        params.put("action", "update");
        ApiUrls.addCommonParams(params);

        ApiService apiService = ApiClient.createApiService();

        // With no service the app is restarted and the callback is not called, so no onSuccess or
        // onError follows.
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        Call<ApiResponse2<Void>> call = apiService.syncVtvcabRedis(params);

        call.enqueue(new Callback<ApiResponse2<Void>>() {
            @Override
            public void onResponse(Call<ApiResponse2<Void>> call, Response<ApiResponse2<Void>> response) {
                // isSuccessful is true for HTTP 200 to 299; any other code goes to onError with
                // the raw response.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<Void>> call, Throwable t) {
                // A timeout also raises the app-wide MainApp.isTimeOut flag before the error is
                // reported; other failures leave the flag as it is.
                if (t instanceof SocketTimeoutException) {
                    MainApp.isTimeOut = true;
                }
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Same request flow as sendUpdate; only the action value differs.
     */
    public static void sendReset(HashMap<String, String> params, final ResultCallback<ApiResponse2<Void>> callback) {
        params.put("action", "reset");
        ApiUrls.addCommonParams(params);

        ApiService apiService = ApiClient.createApiService();

        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        Call<ApiResponse2<Void>> call = apiService.syncVtvcabRedis(params);

        call.enqueue(new Callback<ApiResponse2<Void>>() {
            @Override
            public void onResponse(Call<ApiResponse2<Void>> call, Response<ApiResponse2<Void>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<Void>> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    MainApp.isTimeOut = true;
                }
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Both callbacks are empty, so the caller gets no signal whether the reset reached the server.
     */
    public static void resetChannel(String channelId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("channel_id", channelId);
        sendReset(params, new ResultCallback<ApiResponse2<Void>>() {
            @Override
            public void onSuccess(ApiResponse2<Void> result) {
            }

            @Override
            public void onError(ErrorMessage errorMessage) {

            }
        });
    }

    /**
     * Same request flow as sendUpdate with action check; the callback decides what the reply means
     * for the caller.
     */
    public static void sendCheck(HashMap<String, String> params, final ResultCallback<ApiResponse2<Void>> callback) {
        params.put("action", "check");
        ApiUrls.addCommonParams(params);

        ApiService apiService = ApiClient.createApiService();

        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        Call<ApiResponse2<Void>> call = apiService.syncVtvcabRedis(params);

        call.enqueue(new Callback<ApiResponse2<Void>>() {
            @Override
            public void onResponse(Call<ApiResponse2<Void>> call, Response<ApiResponse2<Void>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<Void>> call, Throwable t) {
                // Only SocketTimeoutException sets the flag; the flag is never reset in this
                // class.
                if (t instanceof SocketTimeoutException) {
                    MainApp.isTimeOut = true;
                }
                callback.onError(new ErrorMessage(t));
            }
        });
    }
}
