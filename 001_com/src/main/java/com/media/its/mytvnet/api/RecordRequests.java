/*
 * Sends a PlaybackInfo record through a service built by ApiClient.createLogService and ignores
 * the outcome: both Retrofit callbacks are empty, so the caller gets no result. When no service
 * can be built, the app is restarted instead.
 */
package com.media.its.mytvnet.api;

import com.media.its.mytvnet.common.ApiClient;
import com.media.its.mytvnet.common.ApiService;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.model.PlaybackInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecordRequests {

    public static final void writeQnetLog(PlaybackInfo record) {
        ApiService apiService = ApiClient.createLogService();
        if(apiService == null){
            // restart app
            MainApp.restartApp(); return;
        }
        apiService.writeQnetLog(record).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }
}
