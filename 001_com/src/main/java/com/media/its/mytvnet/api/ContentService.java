/*
 * Static request wrappers for content endpoints of ApiService, all built the same way: the
 * caller's map gets the common parameters, a service is built, and the app is restarted instead of
 * sending when no service can be built. Replies come back through ResultCallback. A 2xx reply
 * passes its body, which may be null, to onSuccess, while other status codes and transport
 * failures both reach onError as an ErrorMessage. The two WithLog methods also store the returned
 * content's name and type id in the LogDuration preferences three seconds after a success.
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
import com.media.its.mytvnet.model.ContentDetail;
import com.media.its.mytvnet.model.SimpleResponse;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContentService {
    /**
     * Requests the live stream list through getLiveStreams. postData carries the request fields
     * and has the common parameters added before the call is queued.
     */
    public static void fetchLiveStreams(HashMap<String, String> postData, final ResultCallback<ApiResponse2<List<ContentDetail>>> callback) {
        ApiUrls.addCommonParams(postData);
        // create api client
        ApiService apiService = ApiClient.createApiService();
        // On this path the method returns right after restartApp, so the callback is never called
        // and a caller waiting on it gets no answer.
        if(apiService == null){
            // restart app
            MainApp.restartApp(); return;
        }
        apiService.getLiveStreams(postData).enqueue(new Callback<ApiResponse2<List<ContentDetail>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<ContentDetail>>> call, Response<ApiResponse2<List<ContentDetail>>> response) {
                // isSuccessful is true only for HTTP 200-299. A 2xx reply with no body still
                // reaches onSuccess, but with null, so onSuccess must allow for that.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    // Non-2xx replies are wrapped from the whole Response rather than from a body,
                    // since no body was converted.
                    callback.onError(new ErrorMessage(response));
                }
            }
            // Retrofit calls exactly one of onResponse or onFailure for each queued call, so each
            // request reaches the callback once, apart from the restart path above.
            @Override
            public void onFailure(Call<ApiResponse2<List<ContentDetail>>> call, Throwable t) {
                // Xử lý lỗi kết nối (timeout, mất mạng...)
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Same flow as fetchLiveStreams but through getRelatedLiveStreams, returning a list of related
     * content.
     */
    public static void fetchRecommendedList(HashMap<String, String> postData, final ResultCallback<ApiResponse2<List<ContentDetail>>> callback) {
        ApiUrls.addCommonParams(postData);
        // create api client
        ApiService apiService = ApiClient.createApiService();
        if(apiService == null){
            // restart app
            MainApp.restartApp(); return;
        }
        apiService.getRelatedLiveStreams(postData).enqueue(new Callback<ApiResponse2<List<ContentDetail>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<ContentDetail>>> call, Response<ApiResponse2<List<ContentDetail>>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }
            @Override
            public void onFailure(Call<ApiResponse2<List<ContentDetail>>> call, Throwable t) {
                // Xử lý lỗi kết nối (timeout, mất mạng...)
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Fetches play data for one live item through getLivePlay, then also schedules a LogDuration
     * write of that item's name and type id.
     */
    public static final void fetchLivePlayWithLog(HashMap<String, String> postData, final ResultCallback<ApiResponse2<ContentDetail>> callback) {
        ApiUrls.addCommonParams(postData);
        // create api client
        ApiService apiService = ApiClient.createApiService();
        if(apiService == null){
            // restart app
            MainApp.restartApp(); return;
        }
        apiService.getLivePlay(postData).enqueue(new Callback<ApiResponse2<ContentDetail>>() {
            @Override
            public void onResponse(Call<ApiResponse2<ContentDetail>> call, final Response<ApiResponse2<ContentDetail>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                    // The write is posted 3000 ms later on a Handler tied to the looper of the
                    // thread that delivers onResponse. onSuccess has already run by then, so code
                    // that reads LogDuration right inside onSuccess still sees the previous
                    // values.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The preferences are opened only when the runnable fires, and through
                            // the application instance, so no caller context is held for the
                            // delay.
                            SharedPreferences.Editor editorDuration = MainApp.getInstance().getSharedPreferences("LogDuration", Context.MODE_PRIVATE).edit();
                            // When the body or its data is null nothing is written, and
                            // LogDuration keeps the values from the last successful write.
                            if(response.body() != null && response.body().getData() != null){
                                editorDuration.putString("ContentName", response.body().getData().getName());
                                // The type id is stored as text, so readers must parse it back.
                                // For example, a type id of 2 is stored as "2".
                                editorDuration.putString("TypeID", String.valueOf(response.body().getData().getTypeId()));
                                // commit writes synchronously and applies both keys in one batch,
                                // so ContentName and TypeID always change together.
                                editorDuration.commit();
                            }
                        }
                    }, 3000);

                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }
            @Override
            public void onFailure(Call<ApiResponse2<ContentDetail>> call, Throwable t) {
                // Xử lý lỗi kết nối (timeout, mất mạng...)
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Requests play data through getTstvPlay with the plain success and error mapping, and writes
     * no preferences.
     */
    public static final void fetchTstvPlay(HashMap<String, String> postData, final ResultCallback<ApiResponse2<ContentDetail>> callback) {
        ApiUrls.addCommonParams(postData);
        // create api client
        ApiService apiService = ApiClient.createApiService();
        if(apiService == null){
            // restart app
            MainApp.restartApp(); return;
        }
        apiService.getTstvPlay(postData).enqueue(new Callback<ApiResponse2<ContentDetail>>() {
            @Override
            public void onResponse(Call<ApiResponse2<ContentDetail>> call, Response<ApiResponse2<ContentDetail>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }
            @Override
            public void onFailure(Call<ApiResponse2<ContentDetail>> call, Throwable t) {
                // Xử lý lỗi kết nối (timeout, mất mạng...)
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Requests play data through getLiveVodPlay with the same plain mapping and no preference
     * write.
     */
    public static final void fetchLiveVodPlay(HashMap<String, String> postData, final ResultCallback<ApiResponse2<ContentDetail>> callback) {
        ApiUrls.addCommonParams(postData);
        // create api client
        ApiService apiService = ApiClient.createApiService();
        if(apiService == null){
            // restart app
            MainApp.restartApp(); return;
        }
        apiService.getLiveVodPlay(postData).enqueue(new Callback<ApiResponse2<ContentDetail>>() {
            @Override
            public void onResponse(Call<ApiResponse2<ContentDetail>> call, Response<ApiResponse2<ContentDetail>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }
            @Override
            public void onFailure(Call<ApiResponse2<ContentDetail>> call, Throwable t) {
                // Xử lý lỗi kết nối (timeout, mất mạng...)
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Writes the same LogDuration keys as fetchLivePlayWithLog. When both run, the later
     * delayed write wins.
     */
    public static final void fetchContentPlayInfoWithLog(HashMap<String, String> postData, final ResultCallback<ApiResponse2<ContentDetail>> callback) {
        ApiUrls.addCommonParams(postData);
        // create api client
        ApiService apiService = ApiClient.createApiService();
        if(apiService == null){
            // restart app
            MainApp.restartApp(); return;
        }
        // Uses getLiveStreamInfo, whose body has the same ContentDetail type as getLivePlay, so
        // the delayed write below reads the same fields.
        apiService.getLiveStreamInfo(postData).enqueue(new Callback<ApiResponse2<ContentDetail>>() {
            @Override
            public void onResponse(Call<ApiResponse2<ContentDetail>> call, final Response<ApiResponse2<ContentDetail>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences.Editor editorDuration = MainApp.getInstance().getSharedPreferences("LogDuration", Context.MODE_PRIVATE).edit();
                            if(response.body() != null && response.body().getData() != null){
                                editorDuration.putString("ContentName", response.body().getData().getName());
                                editorDuration.putString("TypeID", String.valueOf(response.body().getData().getTypeId()));
                                editorDuration.commit();
                            }
                        }
                    }, 3000);

                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }
            @Override
            public void onFailure(Call<ApiResponse2<ContentDetail>> call, Throwable t) {
                // Xử lý lỗi kết nối (timeout, mất mạng...)
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Adds a live stream to favorites. The reply is typed as SimpleResponse, not as ApiResponse2.
     */
    public static final void addLiveStreamFavorite(HashMap<String, String> postData, final ResultCallback<SimpleResponse> callback) {
        ApiUrls.addCommonParams(postData);
        // create api client
        ApiService apiService = ApiClient.createApiService();
        if(apiService == null){
            // restart app
            MainApp.restartApp(); return;
        }
        apiService.addLiveStreamFavorite(postData).enqueue(new Callback<SimpleResponse>() {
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
                // Xử lý lỗi kết nối (timeout, mất mạng...)
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Removes a favorite. Its reply is typed as ApiResponse2<ContentDetail>, unlike
     * addLiveStreamFavorite, so code using both must handle two body types.
     */
    public static final void removeLiveStreamFavorite(HashMap<String, String> postData, final ResultCallback<ApiResponse2<ContentDetail>> callback) {
        ApiUrls.addCommonParams(postData);
        // create api client
        ApiService apiService = ApiClient.createApiService();
        if(apiService == null){
            // restart app
            MainApp.restartApp(); return;
        }
        apiService.removeLiveStreamFavorite(postData).enqueue(new Callback<ApiResponse2<ContentDetail>>() {
            @Override
            public void onResponse(Call<ApiResponse2<ContentDetail>> call, Response<ApiResponse2<ContentDetail>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }
            @Override
            public void onFailure(Call<ApiResponse2<ContentDetail>> call, Throwable t) {
                // Xử lý lỗi kết nối (timeout, mất mạng...)
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Fetches the user's favorite live streams as a list of ContentDetail through
     * getLiveStreamFavorites.
     */
    public static void fetchLiveStreamFavorites(HashMap<String, String> postData, final ResultCallback<ApiResponse2<List<ContentDetail>>> callback) {
        ApiUrls.addCommonParams(postData);
        // create api client
        ApiService apiService = ApiClient.createApiService();
        if(apiService == null){
            // restart app
            MainApp.restartApp(); return;
        }
        apiService.getLiveStreamFavorites(postData).enqueue(new Callback<ApiResponse2<List<ContentDetail>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<ContentDetail>>> call, Response<ApiResponse2<List<ContentDetail>>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }
            @Override
            public void onFailure(Call<ApiResponse2<List<ContentDetail>>> call, Throwable t) {
                // Xử lý lỗi kết nối (timeout, mất mạng...)
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Fetches the status of one live stream as a single ContentDetail through getLiveStreamStatus.
     */
    public static final void fetchLiveStreamStatus(HashMap<String, String> postData, final ResultCallback<ApiResponse2<ContentDetail>> callback) {
        ApiUrls.addCommonParams(postData);
        // create api client
        ApiService apiService = ApiClient.createApiService();
        if(apiService == null){
            // restart app
            MainApp.restartApp(); return;
        }
        apiService.getLiveStreamStatus(postData).enqueue(new Callback<ApiResponse2<ContentDetail>>() {
            @Override
            public void onResponse(Call<ApiResponse2<ContentDetail>> call, Response<ApiResponse2<ContentDetail>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }
            @Override
            public void onFailure(Call<ApiResponse2<ContentDetail>> call, Throwable t) {
                // Xử lý lỗi kết nối (timeout, mất mạng...)
                callback.onError(new ErrorMessage(t));
            }
        });
    }
}
