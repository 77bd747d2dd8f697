/*
 * Reads karaoke data asynchronously: the category groups, a song list and keyword search results.
 * Each call passes the caller's map through ApiUrls.addCommonParams, gets an ApiService from
 * ApiClient and enqueues the matching Call. A null service restarts the app and returns without
 * calling back. A 2xx reply goes to onSuccess with its whole ApiResponse2 envelope, and any other
 * status or transport failure goes to onError. fetchKaraokeList and searchKaraoke share the
 * ContentItem type, so one result handler can serve both.
 */
package com.media.its.mytvnet.api;

import com.media.its.mytvnet.common.ApiClient;
import com.media.its.mytvnet.common.ApiService;
import com.media.its.mytvnet.common.ApiUrls;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.ContentItem;
import com.media.its.mytvnet.model.KaraokeCategory;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stateless holder of static request methods; nothing is cached, so each call goes to the network.
 */
public class HistoryApi {

    /**
     * The karaoke categories come from getKaraokeCategories (karaoke/category), typed as
     * KaraokeCategory groups rather than flat items.
     */
    public static void fetchKaraokeCategories(HashMap<String, String> params,
                                           ResultCallback<ApiResponse2<List<KaraokeCategory>>> callback) {
        // The common parameters are merged into the caller's map before the request is built, so
        // they go out along with the caller's keys.
        ApiUrls.addCommonParams(params);
        ApiService service = ApiClient.createApiService();
        // A null service means no request is possible; restartApp is called and neither callback
        // method runs, which callers must allow for.
        if (service == null) {
            MainApp.restartApp();
            return;
        }

        service.getKaraokeCategories(params)
                .enqueue(new Callback<ApiResponse2<List<KaraokeCategory>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse2<List<KaraokeCategory>>> call,
                                           Response<ApiResponse2<List<KaraokeCategory>>> response) {
                        // isSuccessful covers only HTTP 2xx codes; the body passed on may still be
                        // null when the server returns no content.
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(new ErrorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse2<List<KaraokeCategory>>> call,
                                          Throwable t) {
                        // Network errors and reply-parsing failures both end up here, wrapped in
                        // an ErrorMessage built from the Throwable.
                        callback.onError(new ErrorMessage(t));
                    }
                });
    }

    /**
     * Loads the playlist from getKaraokeList (karaoke/list-v2) as ContentItem entries.
     */
    public static void fetchKaraokeList(HashMap<String, String> params,
                                    ResultCallback<ApiResponse2<List<ContentItem>>> callback) {
        // Same steps as fetchKaraokeCategories; paging or filter keys, if any, must already be in
        // the caller's map.
        ApiUrls.addCommonParams(params);
        ApiService service = ApiClient.createApiService();
        if (service == null) {
            MainApp.restartApp();
            return;
        }

        service.getKaraokeList(params)
                .enqueue(new Callback<ApiResponse2<List<ContentItem>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse2<List<ContentItem>>> call,
                                           Response<ApiResponse2<List<ContentItem>>> response) {
                        if (response.isSuccessful()) {
                            // The envelope is handed over untouched, so an empty list and a
                            // missing list stay distinct for the caller.
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(new ErrorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse2<List<ContentItem>>> call,
                                          Throwable t) {
                        callback.onError(new ErrorMessage(t));
                    }
                });
    }

    /**
     * Loads the songs matching the keyword from searchKaraoke (karaoke/search-v2). The item type
     * is the same as fetchKaraokeList.
     */
    public static void searchKaraoke(HashMap<String, String> params,
                                     ResultCallback<ApiResponse2<List<ContentItem>>> callback) {
        // The search keyword must already be in params; nothing here adds or checks it, so an
        // absent keyword is sent as given.
        ApiUrls.addCommonParams(params);
        ApiService service = ApiClient.createApiService();
        if (service == null) {
            MainApp.restartApp();
            return;
        }

        service.searchKaraoke(params)
                .enqueue(new Callback<ApiResponse2<List<ContentItem>>>() {
                    @Override
                    public void onResponse(Call<ApiResponse2<List<ContentItem>>> call,
                                           Response<ApiResponse2<List<ContentItem>>> response) {
                        if (response.isSuccessful()) {
                            // Results arrive in whatever order the server sends them; nothing here
                            // sorts them or removes duplicates.
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(new ErrorMessage(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse2<List<ContentItem>>> call,
                                          Throwable t) {
                        callback.onError(new ErrorMessage(t));
                    }
                });
    }
}
