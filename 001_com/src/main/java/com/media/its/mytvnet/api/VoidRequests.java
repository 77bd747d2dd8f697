/*
 * Sends a duration record from the caller's map through ApiService.writeDuration, following the
 * same steps as the other wrappers. Common parameters are added first, and the app is restarted
 * when no service can be built. A 2xx reply passes its body, which may be null, to onSuccess, and
 * other status codes reach onError as an ErrorMessage. The reply is typed as ApiResponse2<Void>,
 * so it carries no data payload.
 */
package com.media.its.mytvnet.api;

import com.media.its.mytvnet.common.ApiClient;
import com.media.its.mytvnet.common.ApiService;
import com.media.its.mytvnet.common.ApiUrls;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.model.ApiResponse2;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoidRequests {

    public static void writeDuration(HashMap<String, String> postData, final ResultCallback<ApiResponse2<Void>> callback) {
        ApiUrls.addCommonParams(postData);
        // create api client
        ApiService apiService = ApiClient.createApiService();
        if(apiService == null){
            // restart app
            MainApp.restartApp(); return;
        }
        apiService.writeDuration(postData).enqueue(new Callback<ApiResponse2<Void>>() {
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

            }
        });
    }
}
