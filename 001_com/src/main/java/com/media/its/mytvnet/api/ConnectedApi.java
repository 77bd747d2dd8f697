/*
 * Sends cloud-game requests to the backend and hands each result to a caller-supplied
 * ResultCallback. Every method follows the same sequence. It does nothing when AppUtils reports no
 * network, passes the params map to ApiUrls.addCommonParams, and gets an ApiService from
 * ApiClient. It then enqueues the matching asynchronous Retrofit call and turns the outcome into
 * either onSuccess with the response body or onError with an ErrorMessage. The methods keep no
 * state of their own; only the caller's params map and callback flow through each step.
 */
package com.media.its.mytvnet.api;

import com.media.its.mytvnet.common.ApiClient;
import com.media.its.mytvnet.common.ApiService;
import com.media.its.mytvnet.common.ApiUrls;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.model.CategoryItem;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.CategoryItem2;
import com.media.its.mytvnet.model.GameCategory;
import com.media.its.mytvnet.model.GameInfo;
import com.media.its.mytvnet.model.GameLaunchInfo;
import com.media.its.mytvnet.utils.AppUtils;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has only static methods, so nothing needs to be constructed or initialised before calling them.
 */
public class ConnectedApi {

    /**
     * Requests the cloud-game home layout as a list of GameCategory. Returns at once and the
     * callback fires later. The callback never fires when the device is offline or no ApiService
     * can be built, so a caller showing a loading state must not wait on it unconditionally.
     */
    public static final void fetchCloudGameHome(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<GameCategory>>> callback) {
        // When offline, the whole body is skipped: no request is sent and neither onSuccess nor
        // onError is called.
        if (AppUtils.isNetworkConnected(MainApp.getInstance())) {
            ApiUrls.addCommonParams(params);
            ApiService apiServiceClient = ApiClient.createApiService();
            // A null service makes the method call MainApp.restartApp and return before
            // enqueueing, again without invoking the callback.
            if (apiServiceClient == null) {
                MainApp.restartApp();
                return;
            }
            // enqueue runs the call asynchronously, and Retrofit invokes exactly one of onResponse
            // or onFailure per call, so the caller gets one result for each request actually sent.
            apiServiceClient.getCloudGameHome(params).enqueue(new Callback<ApiResponse2<List<GameCategory>>>() {
                @Override
                public void onResponse(Call<ApiResponse2<List<GameCategory>>> call, final Response<ApiResponse2<List<GameCategory>>> response) {
                    // isSuccessful means an HTTP status from 200 to 299. Any other status, for
                    // example 404 or 500, goes to onError with the Response wrapped in an
                    // ErrorMessage.
                    if (response.isSuccessful()) {
                        // body() can be null even on success, for example on a 204 reply, so
                        // onSuccess implementations should tolerate a null argument.
                        callback.onSuccess(response.body());
                    } else {
                        callback.onError(new ErrorMessage(response));
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse2<List<GameCategory>>> call, Throwable t) {
                    // Reached when no usable HTTP response arrived, such as on a dropped
                    // connection, a timeout, a cancellation or a body that failed to convert.
                    // Wrapping the Throwable means both error paths reach the caller as an
                    // ErrorMessage.
                    callback.onError(new ErrorMessage(t));
                }
            });
        }
    }

    /**
     * Fetches a category list from a path chosen by the caller, with the same offline and
     * null-service rules as the other methods. path must be non-null because startsWith is called
     * on it.
     */
    public static final void fetchListByPath(String path, HashMap<String, String> params, final ResultCallback<ApiResponse2<List<CategoryItem2>>> callback) {
        if (AppUtils.isNetworkConnected(MainApp.getInstance())) {
            ApiUrls.addCommonParams(params);
            ApiService apiServiceClient = ApiClient.createApiService();
            if (apiServiceClient == null) {
                MainApp.restartApp();
                return;
            }

            // Drops one leading slash, so "/games/top" becomes "games/top". Only one slash is
            // removed, so "//games" becomes "/games", and the stripped value is what
            // getDynamicCategories receives.
            if (path.startsWith("/")) {
                path = path.substring(1);
            }

            apiServiceClient.getDynamicCategories(path, params).enqueue(new Callback<ApiResponse2<List<CategoryItem2>>>() {
                @Override
                public void onResponse(Call<ApiResponse2<List<CategoryItem2>>> call, final Response<ApiResponse2<List<CategoryItem2>>> response) {
                    if (response.isSuccessful()) {
                        callback.onSuccess(response.body());
                    } else {
                        callback.onError(new ErrorMessage(response));
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse2<List<CategoryItem2>>> call, Throwable t) {
                    callback.onError(new ErrorMessage(t));
                }
            });
        }
    }

    /**
     * Fetches one game's details as a GameInfo. No argument names the game, so it is chosen only
     * by the entries the caller put in params.
     */
    public static final void fetchCloudGameDetail(HashMap<String, String> params, final ResultCallback<ApiResponse2<GameInfo>> callback) {
        if (AppUtils.isNetworkConnected(MainApp.getInstance())) {
            ApiUrls.addCommonParams(params);
            ApiService apiServiceClient = ApiClient.createApiService();
            if (apiServiceClient == null) {
                MainApp.restartApp();
                return;
            }
            apiServiceClient.getCloudGameDetail(params).enqueue(new Callback<ApiResponse2<GameInfo>>() {
                @Override
                public void onResponse(Call<ApiResponse2<GameInfo>> call, final Response<ApiResponse2<GameInfo>> response) {
                    if (response.isSuccessful()) {
                        callback.onSuccess(response.body());
                    } else {
                        callback.onError(new ErrorMessage(response));
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse2<GameInfo>> call, Throwable t) {
                    callback.onError(new ErrorMessage(t));
                }
            });
        }
    }

    /**
     * Returns its list as CategoryItem rather than CategoryItem2, so handling written for the
     * other list methods cannot take this result unchanged.
     */
    public static final void fetchWatchedCloudGames(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<CategoryItem>>> callback) {
        if (AppUtils.isNetworkConnected(MainApp.getInstance())) {
            ApiUrls.addCommonParams(params);
            ApiService apiServiceClient = ApiClient.createApiService();
            if (apiServiceClient == null) {
                MainApp.restartApp();
                return;
            }
            apiServiceClient.getCloudGameWatched(params).enqueue(new Callback<ApiResponse2<List<CategoryItem>>>() {
                @Override
                public void onResponse(Call<ApiResponse2<List<CategoryItem>>> call, final Response<ApiResponse2<List<CategoryItem>>> response) {
                    if (response.isSuccessful()) {
                        callback.onSuccess(response.body());
                    } else {
                        callback.onError(new ErrorMessage(response));
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse2<List<CategoryItem>>> call, Throwable t) {
                    callback.onError(new ErrorMessage(t));
                }
            });
        }
    }

    /**
     * Uses CategoryItem2 as its element type, the same as fetchListByPath and searchCloudGames, so
     * one result handler can serve all three.
     */
    public static final void fetchCloudGameCategories(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<CategoryItem2>>> callback) {
        if (AppUtils.isNetworkConnected(MainApp.getInstance())) {
            ApiUrls.addCommonParams(params);
            ApiService apiServiceClient = ApiClient.createApiService();
            if (apiServiceClient == null) {
                MainApp.restartApp();
                return;
            }
            apiServiceClient.getCloudGameCategories(params).enqueue(new Callback<ApiResponse2<List<CategoryItem2>>>() {
                @Override
                public void onResponse(Call<ApiResponse2<List<CategoryItem2>>> call, final Response<ApiResponse2<List<CategoryItem2>>> response) {
                    if (response.isSuccessful()) {
                        callback.onSuccess(response.body());
                    } else {
                        callback.onError(new ErrorMessage(response));
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse2<List<CategoryItem2>>> call, Throwable t) {
                    callback.onError(new ErrorMessage(t));
                }
            });
        }
    }

    /**
     * Requests launch information as a GameLaunchInfo. A failed request is not retried here; it
     * reaches the caller once through onError.
     */
    public static final void fetchCloudGamePlay(HashMap<String, String> params, final ResultCallback<ApiResponse2<GameLaunchInfo>> callback) {
        if (AppUtils.isNetworkConnected(MainApp.getInstance())) {
            ApiUrls.addCommonParams(params);
            ApiService apiServiceClient = ApiClient.createApiService();
            if (apiServiceClient == null) {
                MainApp.restartApp();
                return;
            }
            apiServiceClient.getCloudGamePlay(params).enqueue(new Callback<ApiResponse2<GameLaunchInfo>>() {
                @Override
                public void onResponse(Call<ApiResponse2<GameLaunchInfo>> call, final Response<ApiResponse2<GameLaunchInfo>> response) {
                    if (response.isSuccessful()) {
                        callback.onSuccess(response.body());
                    } else {
                        callback.onError(new ErrorMessage(response));
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse2<GameLaunchInfo>> call, Throwable t) {
                    callback.onError(new ErrorMessage(t));
                }
            });
        }
    }

    /**
     * Search terms travel only in params. A 2xx reply with no matches still goes to onSuccess,
     * because only transport failures and non-2xx statuses are routed to onError.
     */
    public static final void searchCloudGames(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<CategoryItem2>>> callback) {
        if (AppUtils.isNetworkConnected(MainApp.getInstance())) {
            ApiUrls.addCommonParams(params);
            ApiService apiServiceClient = ApiClient.createApiService();
            if (apiServiceClient == null) {
                MainApp.restartApp();
                return;
            }
            apiServiceClient.searchCloudGames(params).enqueue(new Callback<ApiResponse2<List<CategoryItem2>>>() {
                @Override
                public void onResponse(Call<ApiResponse2<List<CategoryItem2>>> call, final Response<ApiResponse2<List<CategoryItem2>>> response) {
                    if (response.isSuccessful()) {
                        callback.onSuccess(response.body());
                    } else {
                        callback.onError(new ErrorMessage(response));
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse2<List<CategoryItem2>>> call, Throwable t) {
                    callback.onError(new ErrorMessage(t));
                }
            });
        }
    }

}
