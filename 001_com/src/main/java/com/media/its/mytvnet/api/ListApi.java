/*
 * Five request helpers share one pattern. Each passes the caller's params map to
 * ApiUrls.addCommonParams, obtains an ApiService and enqueues a Retrofit call. It then turns the
 * reply into ResultCallback.onSuccess or onError. They differ only in the ApiService method called
 * and the list element type inside ApiResponse2. No state is kept between calls.
 */
package com.media.its.mytvnet.api;

import com.media.its.mytvnet.common.ApiClient;
import com.media.its.mytvnet.common.ApiService;
import com.media.its.mytvnet.common.ApiUrls;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.ChannelGroup;
import com.media.its.mytvnet.model.ContentDetail2;
import com.media.its.mytvnet.model.DataBundle;
import com.media.its.mytvnet.model.HotItem;
import com.media.its.mytvnet.model.Movie;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListApi {

    /**
     * The other four helpers repeat this body. A change to the null-service or error handling here
     * has to be copied to each of them to keep behavior the same.
     */
    public final static void fetchDataBundles(HashMap<String, String> params,
                                             final ResultCallback<ApiResponse2<List<DataBundle>>> callback) {

        // This runs before the service check, so the map is handed to addCommonParams even when
        // the request is then abandoned.
        ApiUrls.addCommonParams(params);

        ApiService apiService = ApiClient.createApiService();

        // A null service triggers MainApp.restartApp and returns without invoking the callback.
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        Call<ApiResponse2<List<DataBundle>>> call = apiService.getDataBundles(params);
        call.enqueue(new Callback<ApiResponse2<List<DataBundle>>>() {

            @Override
            public void onResponse(Call<ApiResponse2<List<DataBundle>>> call, Response<ApiResponse2<List<DataBundle>>> response) {

                // HTTP 2xx passes the parsed body straight through, possibly null, and the result
                // code inside ApiResponse2 is left for the caller to check.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    // Non-2xx replies such as 404 or 500 land here as an ErrorMessage built from
                    // the Response, not in onFailure.
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<DataBundle>>> call, Throwable t) {

                // Transport errors and body-conversion failures arrive here and are wrapped with
                // their Throwable.
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Same flow as fetchDataBundles, returning channel groups.
     */
    public final static void fetchGroupBundles(HashMap<String, String> params,
                                               final ResultCallback<ApiResponse2<List<ChannelGroup>>> callback) {

        ApiUrls.addCommonParams(params);

        ApiService apiService = ApiClient.createApiService();

        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // Only the service method differs; the null check, success test and error wrapping match
        // fetchDataBundles.
        Call<ApiResponse2<List<ChannelGroup>>> call = apiService.getGroupBundles(params);
        call.enqueue(new Callback<ApiResponse2<List<ChannelGroup>>>() {

            @Override
            public void onResponse(Call<ApiResponse2<List<ChannelGroup>>> call, Response<ApiResponse2<List<ChannelGroup>>> response) {

                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<ChannelGroup>>> call, Throwable t) {

                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Same flow as fetchDataBundles, returning HotItem lists.
     */
    public final static void fetchFreeCategories(HashMap<String, String> params,
                                           final ResultCallback<ApiResponse2<List<HotItem>>> callback) {

        ApiUrls.addCommonParams(params);

        ApiService apiService = ApiClient.createApiService();

        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // Calls getFreeCategories; the surrounding handling is the same as fetchDataBundles.
        Call<ApiResponse2<List<HotItem>>> call = apiService.getFreeCategories(params);
        call.enqueue(new Callback<ApiResponse2<List<HotItem>>>() {

            @Override
            public void onResponse(Call<ApiResponse2<List<HotItem>>> call, Response<ApiResponse2<List<HotItem>>> response) {

                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<HotItem>>> call, Throwable t) {

                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Same flow as fetchDataBundles, returning movies.
     */
    public final static void fetchFreeMovies(HashMap<String, String> params,
                                            final ResultCallback<ApiResponse2<List<Movie>>> callback) {

        ApiUrls.addCommonParams(params);

        ApiService apiService = ApiClient.createApiService();

        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // Calls getFreeMovies; a null service again restarts the app with no callback.
        Call<ApiResponse2<List<Movie>>> call = apiService.getFreeMovies(params);
        call.enqueue(new Callback<ApiResponse2<List<Movie>>>() {

            @Override
            public void onResponse(Call<ApiResponse2<List<Movie>>> call, Response<ApiResponse2<List<Movie>>> response) {

                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<Movie>>> call, Throwable t) {

                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Same flow as fetchDataBundles, returning clip details.
     */
    public final static void fetchFreeClips(HashMap<String, String> params,
                                           final ResultCallback<ApiResponse2<List<ContentDetail2>>> callback) {

        ApiUrls.addCommonParams(params);

        ApiService apiService = ApiClient.createApiService();

        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // Calls getFreeClips; a 2xx body reaches onSuccess unchecked, as in the other helpers.
        Call<ApiResponse2<List<ContentDetail2>>> call = apiService.getFreeClips(params);
        call.enqueue(new Callback<ApiResponse2<List<ContentDetail2>>>() {

            @Override
            public void onResponse(Call<ApiResponse2<List<ContentDetail2>>> call, Response<ApiResponse2<List<ContentDetail2>>> response) {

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
