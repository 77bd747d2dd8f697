/*
 * Three asynchronous request helpers built the same way as the content calls: the parameter map
 * gets the common parameters, a service comes from ApiClient, and a missing service restarts the
 * app without calling back. submitFeedback sends its map through the service's checkIap call and
 * hands back an untyped Object payload. fetchIapProducts reads a list of ProductDetail through
 * getIapList, and deleteItem goes through checkProduct with a Void payload. In every case a 2xx
 * body reaches onSuccess, and every other outcome reaches onError as an ErrorMessage.
 */
package com.media.its.mytvnet.api;

import com.media.its.mytvnet.common.ApiClient;
import com.media.its.mytvnet.common.ApiService;
import com.media.its.mytvnet.common.ApiUrls;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.ProductDetail;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only static methods and no fields, so calls share nothing beyond what ApiClient and
 * MainApp keep.
 */
public class FeedbackApi {

    /**
     * The envelope is typed with Object, so whatever data the reply carries reaches the caller
     * without a model class and must be cast or inspected by hand.
     */
    public static final void submitFeedback(HashMap<String, String> params,
                                            ResultCallback<ApiResponse2<Object>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService service = ApiClient.createApiService();
        if (service == null) {
            MainApp.restartApp();
            return;
        }

        // The request is enqueued and runs asynchronously; the result arrives only through the
        // callback.
        service.checkIap(params)
                .enqueue(new Callback<ApiResponse2<Object>>() {
                    @Override
                    public void onResponse(Call<ApiResponse2<Object>> call, Response<ApiResponse2<Object>> response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(new ErrorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse2<Object>> call, Throwable t) {
                        callback.onError(new ErrorMessage(t));
                    }
                });
    }

    /**
     * Returns the list of ProductDetail from getIapList; if the service is null the app restarts
     * and the callback is never called.
     */
    public static final void fetchIapProducts(HashMap<String, String> params,
                                            ResultCallback<ApiResponse2<List<ProductDetail>>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService service = ApiClient.createApiService();
        if (service == null) {
            MainApp.restartApp();
            return;
        }

        service.getIapList(params)
                .enqueue(new Callback<ApiResponse2<List<ProductDetail>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse2<List<ProductDetail>>> call,
                                           Response<ApiResponse2<List<ProductDetail>>> response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(new ErrorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse2<List<ProductDetail>>> call, Throwable t) {
                        callback.onError(new ErrorMessage(t));
                    }
                });
    }

    /**
     * ApiResponse2 is typed with Void, so on success the caller can only read the fields
     * ApiResponse2 itself defines; no data object is expected.
     */
    public static final void deleteItem(HashMap<String, String> params,
                                          ResultCallback<ApiResponse2<Void>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService service = ApiClient.createApiService();
        if (service == null) {
            MainApp.restartApp();
            return;
        }

        // The caller's map is sent unchanged apart from addCommonParams, so every key the endpoint
        // needs must already be in it.
        service.checkProduct(params)
                .enqueue(new Callback<ApiResponse2<Void>>() {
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
                        // Transport failures are passed on with no retry; the caller decides
                        // whether to try again.
                        callback.onError(new ErrorMessage(t));
                    }
                });
    }
}
