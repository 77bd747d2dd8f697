/*
 * Sends clip requests for lists, detail, playback, related items, search, watched and favourite
 * lists, and adding a favourite, and delivers each result to a ResultCallback. Each method passes
 * params to ApiUrls.addCommonParams and gets an ApiService from ApiClient. It then enqueues the
 * Retrofit call, mapping a 2xx reply to onSuccess and any other status or a transport failure to
 * onError. Unlike ConnectedApi, none of these methods checks connectivity first, so requests are
 * attempted while offline and end in onFailure. Only fetchClipPlay has a side effect: three
 * seconds after a successful reply, it records fields of the played clip in the "LogDuration"
 * shared preferences.
 */
package com.media.its.mytvnet.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.media.its.mytvnet.common.ApiClient;
import com.media.its.mytvnet.common.ApiService;
import com.media.its.mytvnet.common.ApiUrls;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.ContentDetail2;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has only static methods and no fields, so calls from different screens share nothing through
 * this class.
 */
public class ContentApi2 {

    /**
     * callback is not declared final but is never reassigned. That makes it effectively final,
     * which is what lets the anonymous Callback below capture it.
     */
    public static void fetchContentList(HashMap<String, String> params, ResultCallback<ApiResponse2<List<ContentDetail2>>> callback) {
        // Runs with no network check, unlike the ConnectedApi methods, so an offline device still
        // reaches enqueue and gets its error through onFailure.
        ApiUrls.addCommonParams(params);

        ApiService apiServiceClient = ApiClient.createApiService();
        // A null service makes the method call MainApp.restartApp and return without enqueueing,
        // so the callback is never invoked on this path.
        if (apiServiceClient == null) {
            MainApp.restartApp();
            return;
        }
        apiServiceClient.getClipList(params).enqueue(new Callback<ApiResponse2<List<ContentDetail2>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<ContentDetail2>>> call, final Response<ApiResponse2<List<ContentDetail2>>> response) {
                // Success here means an HTTP status from 200 to 299, and body() may still be null,
                // for example on a 204 reply.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<ContentDetail2>>> call, Throwable t) {
                // Covers a dropped connection, a timeout, a cancellation and a body that could not
                // be converted, all reported through the same ErrorMessage type as HTTP errors.
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Fetches a single clip's detail as one ContentDetail2. The clip is chosen only by the entries
     * in params.
     */
    public static final void fetchContentDetail(HashMap<String, String> params, final ResultCallback<ApiResponse2<ContentDetail2>> callback) {
        ApiUrls.addCommonParams(params);

        ApiService apiServiceClient = ApiClient.createApiService();
        if (apiServiceClient == null) {
            MainApp.restartApp();
            return;
        }
        apiServiceClient.getClipDetail(params).enqueue(new Callback<ApiResponse2<ContentDetail2>>() {
            @Override
            public void onResponse(Call<ApiResponse2<ContentDetail2>> call, final Response<ApiResponse2<ContentDetail2>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<ContentDetail2>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Returns the same ContentDetail2 shape as fetchContentDetail, but a successful reply also
     * triggers the deferred preference write below.
     */
    public static final void fetchClipPlay(HashMap<String, String> params, final ResultCallback<ApiResponse2<ContentDetail2>> callback) {
        ApiUrls.addCommonParams(params);

        ApiService apiServiceClient = ApiClient.createApiService();
        if (apiServiceClient == null) {
            MainApp.restartApp();
            return;
        }
        apiServiceClient.getClipPlay(params).enqueue(new Callback<ApiResponse2<ContentDetail2>>() {
            @Override
            public void onResponse(Call<ApiResponse2<ContentDetail2>> call, final Response<ApiResponse2<ContentDetail2>> response) {
                // The caller is notified before the preference write is scheduled, so the write
                // happens whatever the callback does next.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());

                    // The no-argument Handler binds to the Looper of the thread running
                    // onResponse, so the delayed task runs on that same thread. That thread must
                    // have a Looper, or the constructor throws.
                    Handler handler = new Handler();
                    // The task fires 3000 ms after the reply and reads the captured response only
                    // then. If the process ends in between, nothing is written.
                    handler.postDelayed(() -> {
                        // MODE_PRIVATE keeps the "LogDuration" file visible only to this app. Any
                        // code that reads these values must use the same file name and keys.
                        SharedPreferences preferences = MainApp.getInstance().getSharedPreferences("LogDuration", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        // Nothing is stored when the body or its data is null, so values written
                        // by an earlier play stay in place.
                        if (response.body() != null && response.body().getData() != null) {
                            editor.putString("ContentName", response.body().getData().getContentName());
                            // These three values pass through String.valueOf and are stored as
                            // strings, so readers must use getString and convert them, not getInt
                            // or getLong.
                            editor.putString("ProductPluginId", String.valueOf(response.body().getData().getProductPluginIdNew()));
                            editor.putString("ProviderId", String.valueOf(response.body().getData().getProviderId()));
                            editor.putString("TypeID", String.valueOf(response.body().getData().getTypeId()));
                            // commit writes synchronously, and its boolean result is ignored. Each
                            // successful play overwrites the same four keys, so only the most
                            // recent clip's values remain.
                            editor.commit();
                        }

                    }, 3000);

                } else {
                    // A non-2xx reply leaves the preferences untouched because no task is
                    // scheduled on this path.
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<ContentDetail2>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Fetches clips related to one identified by params, as a list of ContentDetail2.
     */
    public static void fetchRelatedClips(HashMap<String, String> params, ResultCallback<ApiResponse2<List<ContentDetail2>>> callback) {
        ApiUrls.addCommonParams(params);

        ApiService apiServiceClient = ApiClient.createApiService();
        if (apiServiceClient == null) {
            MainApp.restartApp();
            return;
        }
        apiServiceClient.getRelatedClips(params).enqueue(new Callback<ApiResponse2<List<ContentDetail2>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<ContentDetail2>>> call, final Response<ApiResponse2<List<ContentDetail2>>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<ContentDetail2>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Search terms travel only in params. A 2xx reply with no matches goes to onSuccess, not
     * onError.
     */
    public static void searchClips(HashMap<String, String> params, ResultCallback<ApiResponse2<List<ContentDetail2>>> callback) {
        ApiUrls.addCommonParams(params);

        ApiService apiServiceClient = ApiClient.createApiService();
        if (apiServiceClient == null) {
            MainApp.restartApp();
            return;
        }
        apiServiceClient.searchClips(params).enqueue(new Callback<ApiResponse2<List<ContentDetail2>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<ContentDetail2>>> call, final Response<ApiResponse2<List<ContentDetail2>>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<ContentDetail2>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Uses the same list shape as fetchWatchedNewsClips, but calls getWatchedClips, so the two
     * lists come from separate service calls.
     */
    public static void fetchWatchedClips(HashMap<String, String> params, ResultCallback<ApiResponse2<List<ContentDetail2>>> callback) {
        ApiUrls.addCommonParams(params);

        ApiService apiServiceClient = ApiClient.createApiService();
        if (apiServiceClient == null) {
            MainApp.restartApp();
            return;
        }
        apiServiceClient.getWatchedClips(params).enqueue(new Callback<ApiResponse2<List<ContentDetail2>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<ContentDetail2>>> call, final Response<ApiResponse2<List<ContentDetail2>>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<ContentDetail2>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * The body type is a raw ApiResponse2 with no type argument, so the callback gets an untyped
     * response and must cast any data it reads.
     */
    public static void addClipFavorite(HashMap<String, String> params, ResultCallback<ApiResponse2> callback) {
        ApiUrls.addCommonParams(params);

        ApiService apiServiceClient = ApiClient.createApiService();
        if (apiServiceClient == null) {
            MainApp.restartApp();
            return;
        }
        // Carries the same raw type as the method signature; the result is passed on without
        // inspection, so the caller decides whether the favourite was added.
        apiServiceClient.addClipFavorite(params).enqueue(new Callback<ApiResponse2>() {
            @Override
            public void onResponse(Call<ApiResponse2> call, final Response<ApiResponse2> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Calls getWatchedNewsClips and otherwise behaves exactly like fetchWatchedClips, including
     * the null-service early return.
     */
    public static void fetchWatchedNewsClips(HashMap<String, String> params, ResultCallback<ApiResponse2<List<ContentDetail2>>> callback) {
        ApiUrls.addCommonParams(params);

        ApiService apiServiceClient = ApiClient.createApiService();
        if (apiServiceClient == null) {
            MainApp.restartApp();
            return;
        }
        apiServiceClient.getWatchedNewsClips(params).enqueue(new Callback<ApiResponse2<List<ContentDetail2>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<ContentDetail2>>> call, final Response<ApiResponse2<List<ContentDetail2>>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<ContentDetail2>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Calls getFavoriteClips. Which favourites come back, and how many, depends only on the params
     * entries.
     */
    public static void fetchFavoriteClips(HashMap<String, String> params, ResultCallback<ApiResponse2<List<ContentDetail2>>> callback) {
        ApiUrls.addCommonParams(params);

        ApiService apiServiceClient = ApiClient.createApiService();
        if (apiServiceClient == null) {
            MainApp.restartApp();
            return;
        }
        apiServiceClient.getFavoriteClips(params).enqueue(new Callback<ApiResponse2<List<ContentDetail2>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<ContentDetail2>>> call, final Response<ApiResponse2<List<ContentDetail2>>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<ContentDetail2>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Calls getFavoriteClipList, a separate service method from the one fetchFavoriteClips uses.
     * Both deliver a list of ContentDetail2 to the callback in the same way.
     */
    public static void fetchFavoriteClipList(HashMap<String, String> params, ResultCallback<ApiResponse2<List<ContentDetail2>>> callback) {
        ApiUrls.addCommonParams(params);

        ApiService apiServiceClient = ApiClient.createApiService();
        if (apiServiceClient == null) {
            MainApp.restartApp();
            return;
        }
        apiServiceClient.getFavoriteClipList(params).enqueue(new Callback<ApiResponse2<List<ContentDetail2>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<ContentDetail2>>> call, final Response<ApiResponse2<List<ContentDetail2>>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<ContentDetail2>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

}
