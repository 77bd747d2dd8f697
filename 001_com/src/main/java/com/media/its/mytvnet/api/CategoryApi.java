/*
 * Requests the promotion genre list as GenreItem entries through the shared Retrofit ApiService
 * and hands the outcome to a ResultCallback. The call is enqueued, so the result always arrives
 * later through the callback and never as a return value.
 */
package com.media.its.mytvnet.api;

import com.media.its.mytvnet.common.ApiClient;
import com.media.its.mytvnet.common.ApiService;
import com.media.its.mytvnet.common.ApiUrls;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.GenreItem;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryApi {

    public final static void fetchVinaPromotions(HashMap<String, String> params,
                                               final ResultCallback<ApiResponse2<List<GenreItem>>> callback) {

        ApiUrls.addCommonParams(params);

        ApiService apiService = ApiClient.createApiService();

        // With no service the app is restarted and this returns without calling the callback, so
        // neither onSuccess nor onError will fire.
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        Call<ApiResponse2<List<GenreItem>>> call = apiService.getVinaPromotions(params);
        call.enqueue(new Callback<ApiResponse2<List<GenreItem>>>() {

            @Override
            public void onResponse(Call<ApiResponse2<List<GenreItem>>> call, Response<ApiResponse2<List<GenreItem>>> response) {

                // Only HTTP 2xx counts as success; the body goes out unchecked, null if Retrofit
                // parsed none, and the result code inside ApiResponse2 is left to the caller.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<GenreItem>>> call, Throwable t) {

                callback.onError(new ErrorMessage(t));
            }
        });
    }
}
