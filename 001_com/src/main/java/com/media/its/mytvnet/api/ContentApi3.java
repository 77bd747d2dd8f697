/*
 * Wraps nine asynchronous content reads and one breakpoint write, all built the same way. The
 * caller's parameter map goes to ApiUrls.addCommonParams, an ApiService is taken from ApiClient,
 * and the matching service method builds a Retrofit Call. Enqueuing that Call delivers the outcome
 * to the caller's ResultCallback. A null service leads to MainApp.restartApp and an early return,
 * so no callback method runs at all in that case. Both HTTP error statuses and transport failures
 * end in onError, wrapped in an ErrorMessage built from the Response or the Throwable. The class
 * keeps no state of its own, so the calls can be made in any order.
 */
package com.media.its.mytvnet.api;

import com.media.its.mytvnet.common.ApiClient;
import com.media.its.mytvnet.common.ApiService;
import com.media.its.mytvnet.common.ApiUrls;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.CategoryNode;
import com.media.its.mytvnet.model.ContentCategory;
import com.media.its.mytvnet.model.ContentDetail2;
import com.media.its.mytvnet.model.HotItem;
import com.media.its.mytvnet.model.Movie;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Only static entry points live here, so there is nothing to construct or hold between calls; each
 * method asks ApiClient for a service when it runs.
 */
public class ContentApi3 {

    /**
     * Loads the hot product list through getHotProducts; on success the caller gets the whole
     * ApiResponse2 envelope with its list of HotItem, not just the list.
     */
    public static final void fetchHotProducts(HashMap<String, String> params,
                                             ResultCallback<ApiResponse2<List<HotItem>>> callback) {
        // Runs before the service is built, so the map is complete when getHotProducts reads it;
        // the map handed over is the caller's own instance, not a copy made here.
        ApiUrls.addCommonParams(params);
        ApiService service = ApiClient.createApiService();
        // When no service can be created the app is restarted and this method returns, so neither
        // onSuccess nor onError ever fires; callers waiting on the callback get no signal.
        if (service == null) {
            MainApp.restartApp();
            return;
        }

        // enqueue returns at once and the request runs asynchronously, so this method finishes
        // before either callback below is called.
        service.getHotProducts(params)
                .enqueue(new Callback<ApiResponse2<List<HotItem>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse2<List<HotItem>>> call,
                                           Response<ApiResponse2<List<HotItem>>> response) {
                        // isSuccessful is true only for HTTP 2xx codes; a 404 or 500, for example,
                        // takes the else branch and reaches onError as an ErrorMessage built from
                        // the Response.
                        if (response.isSuccessful()) {
                            // Retrofit can return a null body even for a 2xx reply (for instance a
                            // 204), so onSuccess may receive null and callers should check before
                            // reading the envelope.
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(new ErrorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse2<List<HotItem>>> call, Throwable t) {
                        // onFailure covers cases where no usable HTTP response arrived, such as a
                        // lost connection, a timeout or a body that could not be converted; the
                        // Throwable is wrapped so callers handle it through the same onError path
                        // as status errors.
                        callback.onError(new ErrorMessage(t));
                    }
                });
    }

    /**
     * Fetches the category tree nodes through getProductCategories, returned as a list of
     * CategoryNode; apart from the endpoint and type the flow matches fetchHotProducts.
     */
    public static final void fetchProductCategories(HashMap<String, String> params,
                                             ResultCallback<ApiResponse2<List<CategoryNode>>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService service = ApiClient.createApiService();
        if (service == null) {
            MainApp.restartApp();
            return;
        }

        // The Call is created only after the null-service check, so a restart never leaves a
        // half-built request behind.
        service.getProductCategories(params)
                .enqueue(new Callback<ApiResponse2<List<CategoryNode>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse2<List<CategoryNode>>> call,
                                           Response<ApiResponse2<List<CategoryNode>>> response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(new ErrorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse2<List<CategoryNode>>> call, Throwable t) {
                        callback.onError(new ErrorMessage(t));
                    }
                });
    }

    /**
     * Reads banner movies through getBannerMovies; the payload is a list of Movie inside
     * ApiResponse2, the same type fetchProductMovies returns.
     */
    public static final void fetchBannerMovies(HashMap<String, String> params,
                                            ResultCallback<ApiResponse2<List<Movie>>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService service = ApiClient.createApiService();
        if (service == null) {
            MainApp.restartApp();
            return;
        }

        // Each invocation enqueues a new Call; two quick calls with the same params produce two
        // independent requests and two callback deliveries.
        service.getBannerMovies(params)
                .enqueue(new Callback<ApiResponse2<List<Movie>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse2<List<Movie>>> call,
                                           Response<ApiResponse2<List<Movie>>> response) {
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
     * Calls getProductMovies. The payload type is the same as fetchBannerMovies, but the endpoint
     * differs.
     */
    public static final void fetchProductMovies(HashMap<String, String> params,
                                           ResultCallback<ApiResponse2<List<Movie>>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService service = ApiClient.createApiService();
        if (service == null) {
            MainApp.restartApp();
            return;
        }

        // Only this line differs from fetchBannerMovies, so both can share one callback type on
        // the caller's side.
        service.getProductMovies(params)
                .enqueue(new Callback<ApiResponse2<List<Movie>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse2<List<Movie>>> call,
                                           Response<ApiResponse2<List<Movie>>> response) {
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
     * Reads banner clips through getBannerClips as a list of ContentDetail2.
     */
    public static final void fetchBannerClips(HashMap<String, String> params,
                                         ResultCallback<ApiResponse2<List<ContentDetail2>>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService service = ApiClient.createApiService();
        if (service == null) {
            MainApp.restartApp();
            return;
        }

        // Response handling is the same as above: 2xx bodies go to onSuccess unchanged, with no
        // filtering or unwrapping of the list.
        service.getBannerClips(params)
                .enqueue(new Callback<ApiResponse2<List<ContentDetail2>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse2<List<ContentDetail2>>> call,
                                           Response<ApiResponse2<List<ContentDetail2>>> response) {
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
     * Calls getProductClips. The payload type is the same as fetchBannerClips.
     */
    public static final void fetchProductClips(HashMap<String, String> params,
                                              ResultCallback<ApiResponse2<List<ContentDetail2>>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService service = ApiClient.createApiService();
        if (service == null) {
            MainApp.restartApp();
            return;
        }

        // Only the service method differs from fetchBannerClips; everything before and after it is
        // the same.
        service.getProductClips(params)
                .enqueue(new Callback<ApiResponse2<List<ContentDetail2>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse2<List<ContentDetail2>>> call,
                                           Response<ApiResponse2<List<ContentDetail2>>> response) {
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
     * Loads clips grouped under parent categories through getParentCategoryClips, typed as a list
     * of ContentCategory rather than single clips.
     */
    public static final void fetchParentCategoryClips(HashMap<String, String> params,
                                              ResultCallback<ApiResponse2<List<ContentCategory>>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService service = ApiClient.createApiService();
        if (service == null) {
            MainApp.restartApp();
            return;
        }

        service.getParentCategoryClips(params)
                .enqueue(new Callback<ApiResponse2<List<ContentCategory>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse2<List<ContentCategory>>> call,
                                           Response<ApiResponse2<List<ContentCategory>>> response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(new ErrorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse2<List<ContentCategory>>> call, Throwable t) {
                        callback.onError(new ErrorMessage(t));
                    }
                });
    }

    /**
     * Lists the clips already watched, as ContentDetail2 entries from getWatchedEduClips; unlike
     * the methods above it is not declared final.
     */
    public static void fetchWatchedEduClips(HashMap<String, String> params,
                                              ResultCallback<ApiResponse2<List<ContentDetail2>>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService service = ApiClient.createApiService();
        if (service == null) {
            MainApp.restartApp();
            return;
        }

        // The service method receives the same map instance that addCommonParams was given, so
        // common and caller parameters travel together.
        service.getWatchedEduClips(params)
                .enqueue(new Callback<ApiResponse2<List<ContentDetail2>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse2<List<ContentDetail2>>> call,
                                           Response<ApiResponse2<List<ContentDetail2>>> response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(new ErrorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse2<List<ContentDetail2>>> call,
                                          Throwable t) {
                        callback.onError(new ErrorMessage(t));
                    }
                });
    }

    /**
     * Calls getFavoriteEduClips. The payload type is the same as fetchWatchedEduClips.
     */
    public static void fetchFavoriteEduClips(HashMap<String, String> params,
                                        ResultCallback<ApiResponse2<List<ContentDetail2>>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService service = ApiClient.createApiService();
        if (service == null) {
            MainApp.restartApp();
            return;
        }

        // Only the service method differs from fetchWatchedEduClips, so one adapter on the caller
        // side can show either result.
        service.getFavoriteEduClips(params)
                .enqueue(new Callback<ApiResponse2<List<ContentDetail2>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse2<List<ContentDetail2>>> call,
                                           Response<ApiResponse2<List<ContentDetail2>>> response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(new ErrorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse2<List<ContentDetail2>>> call,
                                          Throwable t) {
                        callback.onError(new ErrorMessage(t));
                    }
                });
    }

    /**
     * Sends a clip's playback breakpoint through the service's saveClipBreakPoint; unlike the
     * reads above, the reply carries a single ContentDetail2 rather than a list.
     */
    public static void saveClipBreakPoint(HashMap<String, String> params,
                                              ResultCallback<ApiResponse2<ContentDetail2>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService service = ApiClient.createApiService();
        if (service == null) {
            MainApp.restartApp();
            return;
        }

        // The fields that describe the clip and position come only from the caller's map; nothing
        // here adds or checks them beyond the common parameters.
        service.saveClipBreakPoint(params)
                .enqueue(new Callback<ApiResponse2<ContentDetail2>>() {
                    @Override
                    public void onResponse(Call<ApiResponse2<ContentDetail2>> call,
                                           Response<ApiResponse2<ContentDetail2>> response) {
                        if (response.isSuccessful()) {
                            // The returned ContentDetail2 is passed on as received; nothing here
                            // stores the breakpoint locally.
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
}
