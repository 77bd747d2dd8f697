/*
 * Fetches home categories and dynamic channel lists through ApiService. Each request uses the same
 * steps as the content requests: common parameters, a restart when the service is null, and
 * onSuccess only for a 2xx status. fetchChannels takes its endpoint path from the caller instead
 * of a fixed service method.
 */
package com.media.its.mytvnet.api;

import com.media.its.mytvnet.common.ApiClient;
import com.media.its.mytvnet.common.ApiService;
import com.media.its.mytvnet.common.ApiUrls;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.Category;
import com.media.its.mytvnet.model.Channel;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListRequests {

    public static final void fetchCategories(final ResultCallback<ApiResponse2<List<Category>>> callback){
        // A fresh map is built here, so the request carries only the common parameters and the
        // caller cannot add any.
        HashMap<String, String> values = new HashMap<>();
        ApiUrls.addCommonParams(values);
        ApiService service = ApiClient.createApiService();

        if(service == null) {
            MainApp.restartApp();
            return;
        }

        service.getHomeCategories(values).enqueue(new Callback<ApiResponse2<List<Category>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<Category>>> call, Response<ApiResponse2<List<Category>>> response) {
                if(response.isSuccessful())
                    callback.onSuccess(response.body());
                else
                    callback.onError(new ErrorMessage(response));
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<Category>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    public static final void fetchChannels(String urlApi, HashMap<String, String> values, final ResultCallback<ApiResponse2<List<Channel>>> callback){
        ApiUrls.addCommonParams(values);
        ApiService service = ApiClient.createApiService();

        if(service == null) {
            MainApp.restartApp();
            return;
        }

        // Removes a single leading slash only: "/channel/list" becomes "channel/list", while "//x"
        // becomes "/x". This runs after the service check, and a null urlApi throws
        // NullPointerException here.
        if(urlApi.startsWith("/"))
            urlApi = urlApi.substring(1);

        // getDynamicItems receives the trimmed path, so any endpoint that returns a channel list
        // can be fetched without its own service method.
        service.getDynamicItems(urlApi, values).enqueue(new Callback<ApiResponse2<List<Channel>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<Channel>>> call, Response<ApiResponse2<List<Channel>>> response) {
                // As in the other requests, only a 2xx status reaches onSuccess.
                if(response.isSuccessful())
                    callback.onSuccess(response.body());
                else
                    callback.onError(new ErrorMessage(response));
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<Channel>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }


}
