/*
 * Wraps content endpoints of ApiService in static methods that all follow one sequence: the
 * caller's parameter map goes through ApiUrls.addCommonParams, a service is obtained from
 * ApiClient, and the Retrofit call is enqueued to run asynchronously. Results reach the caller's
 * ResultCallback: a 2xx response hands its parsed body to onSuccess, while a non-2xx response or a
 * transport failure is wrapped in an ErrorMessage for onError. When no service can be created, the
 * app is restarted and the callback is never invoked. Only loadContentAndLog has a side effect:
 * three seconds after success, it saves fields of the fetched item into the "LogDuration" shared
 * preferences.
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
import com.media.its.mytvnet.model.Category2;
import com.media.its.mytvnet.model.Category3;
import com.media.its.mytvnet.model.ContentInfo;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no state; every method is static and independent of the others, so no call order is
 * required between them.
 */
public class ContentApi {
    /**
     * Loads the Bluesea home.
     */
    public static void loadBlueseaHome(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<Category2>>> callback) {
        // Runs before the service is built, so the request is made from the map after the common
        // entries are applied. The caller's own HashMap is passed in, so any entries added here
        // remain in that map afterwards.
        ApiUrls.addCommonParams(params);
        // createApiService is called on every request rather than kept here, so each method uses
        // whatever service ApiClient returns at that moment.
        ApiService apiService = ApiClient.createApiService();
        // A null service ends the call here: restartApp is invoked and the callback receives
        // neither onSuccess nor onError, so callers get no signal in this case.
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // enqueue returns immediately; the outcome arrives later through exactly one of the two
        // overrides below.
        apiService.getBlueseaHome(params).enqueue(new Callback<ApiResponse2<List<Category2>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<Category2>>> call, Response<ApiResponse2<List<Category2>>> response) {
                // isSuccessful is true for HTTP codes 200 to 299, so a 201 still reaches
                // onSuccess, while a 404 or 500 falls to the else branch. A 204 reply has no body,
                // so onSuccess would receive null.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    // ErrorMessage is built from the Response itself, which lets it see the status
                    // code and error body.
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<Category2>>> call, Throwable t) {
                // Reached when no usable HTTP response was obtained, for example a network error
                // or a body that fails to convert; the Throwable is wrapped instead of a Response.
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Loads the Bluesea categories.
     */
    public static void loadBlueseaCategories(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<Category3>>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // Same flow as loadBlueseaHome; only the endpoint and the list element type, Category3
        // instead of Category2, differ.
        apiService.getBlueseaCategories(params).enqueue(new Callback<ApiResponse2<List<Category3>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<Category3>>> call, Response<ApiResponse2<List<Category3>>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<Category3>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Loads a Bluesea list.
     */
    public static void loadBlueseaList(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<ContentInfo>>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // Same flow again; the body carries a list of ContentInfo, the item type also used by
        // search, related, favourites and history.
        apiService.getBlueseaList(params).enqueue(new Callback<ApiResponse2<List<ContentInfo>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<ContentInfo>>> call, Response<ApiResponse2<List<ContentInfo>>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<ContentInfo>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }
    /**
     * Fetches one content item like loadBlueseaPlay. On success it also records that item's name
     * and ids in the "LogDuration" preferences for later duration logging.
     */
    public static final void loadContentAndLog(HashMap<String, String> params, final ResultCallback<ApiResponse2<ContentInfo>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // Requests getBlueseaDetail. The callback receives the body straight away, before anything
        // is stored.
        apiService.getBlueseaDetail(params).enqueue(new Callback<ApiResponse2<ContentInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse2<ContentInfo>> call, final Response<ApiResponse2<ContentInfo>> response) {
                if (response.isSuccessful()) {
                    // onSuccess runs first, so for about three seconds after it anything reading
                    // LogDuration still sees the previous item's values.
                    callback.onSuccess(response.body());
                    // After 3 seconds, store the content details for duration logging
                    new Handler().postDelayed(new Runnable() {
                        // The Handler was created with no arguments, so it is bound to the Looper
                        // of the thread that ran onResponse. This run() executes on that same
                        // thread after 3000 ms and reads the final response captured from
                        // onResponse.
                        @Override
                        public void run() {
                        // MODE_PRIVATE restricts the file to this app. Any reader of the duration
                        // data must use the same file name and the same four key names.
                        SharedPreferences getSp = MainApp.getInstance().getSharedPreferences("LogDuration", Context.MODE_PRIVATE);
                        SharedPreferences.Editor postedit=getSp.edit();

                            // Nothing is written when the body holds no data, so the previous
                            // item's entries stay in place.
                            if(response.body().getData()!=null) {
                                postedit.putString("ContentName", response.body().getData().getContentName());
                                // Ids are stored as text via String.valueOf; for example, a type
                                // id of 5 becomes "5" under TypeID, so readers must parse them
                                // back.
                                postedit.putString("ProductPluginId", String.valueOf(response.body().getData().getProductPluginId()));
                                postedit.putString("ProviderId", String.valueOf(response.body().getData().getProviderId()));
                                postedit.putString("TypeID", String.valueOf(response.body().getData().getTypeId()));
                                // All four keys are applied together in one edit, and commit
                                // writes synchronously on the handler's thread; its boolean result
                                // is not checked.
                                postedit.commit();
                            }

                        }
                        }, 3000);

                } else {
                    // An HTTP error leaves the preferences untouched; only the callback is told.
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<ContentInfo>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }


    /**
     * Search the contents by keyword.
     */
    public static void searchBluesea(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<ContentInfo>>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // Nothing besides the common entries is added here, so the keyword must already be in the
        // caller's params.
        apiService.searchBluesea(params).enqueue(new Callback<ApiResponse2<List<ContentInfo>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<ContentInfo>>> call, Response<ApiResponse2<List<ContentInfo>>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<ContentInfo>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Load all episodes list of series.
     */
    public static void loadRelatedBluesea(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<ContentInfo>>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // The series to look up, like every other request field, comes only from the caller's
        // params.
        apiService.getRelatedBluesea(params).enqueue(new Callback<ApiResponse2<List<ContentInfo>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<ContentInfo>>> call, Response<ApiResponse2<List<ContentInfo>>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<ContentInfo>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }



    /**
     * Fetches a single ContentInfo through getBlueseaPlay using the shared flow: common params are
     * added, a missing service triggers a restart with no callback, 2xx bodies go to onSuccess and
     * anything else to onError. Unlike loadContentAndLog, it stores nothing.
     */
    public static final void loadBlueseaPlay(HashMap<String, String> params, final ResultCallback<ApiResponse2<ContentInfo>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        apiService.getBlueseaPlay(params).enqueue(new Callback<ApiResponse2<ContentInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse2<ContentInfo>> call, Response<ApiResponse2<ContentInfo>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<ContentInfo>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Same flow as loadBlueseaPlay, calling the detail endpoint.
     */
    public static final void loadBlueseaAudioPlay(HashMap<String, String> params, final ResultCallback<ApiResponse2<ContentInfo>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // Calls getBlueseaAudioPlay. The result shape, a single ContentInfo, and the error
        // handling match loadBlueseaPlay.
        apiService.getBlueseaAudioPlay(params).enqueue(new Callback<ApiResponse2<ContentInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse2<ContentInfo>> call, Response<ApiResponse2<ContentInfo>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<ContentInfo>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Same flow as loadBlueseaPlay, calling the add-favourite endpoint.
     */
    public static final void addBlueseaFavorite(HashMap<String, String> params, final ResultCallback<ApiResponse2<ContentInfo>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // A 2xx status counts as success whether or not the ContentInfo body holds data, so
        // callers must inspect the body to learn more.
        apiService.addBlueseaFavorite(params).enqueue(new Callback<ApiResponse2<ContentInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse2<ContentInfo>> call, Response<ApiResponse2<ContentInfo>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<ContentInfo>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Same flow as loadBlueseaPlay, calling the remove-favourite endpoint.
     */
    public static final void removeBlueseaFavorite(HashMap<String, String> params, final ResultCallback<ApiResponse2<ContentInfo>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // Mirrors addBlueseaFavorite with the remove endpoint. A failure here leaves the caller to
        // decide whether the favourite state shown should change.
        apiService.removeBlueseaFavorite(params).enqueue(new Callback<ApiResponse2<ContentInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse2<ContentInfo>> call, Response<ApiResponse2<ContentInfo>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<ContentInfo>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Load all favorite contents of user.
     */
    public static void loadFavorites(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<ContentInfo>>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // The list in the body is handed over unchanged, so an empty list of favourites arrives
        // through onSuccess, not onError.
        apiService.getBlueseaFavorites(params).enqueue(new Callback<ApiResponse2<List<ContentInfo>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<ContentInfo>>> call, Response<ApiResponse2<List<ContentInfo>>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<ContentInfo>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Load all playing history of user.
     */
    public static void loadHistory(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<ContentInfo>>> callback) {
        ApiUrls.addCommonParams(params);
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // History is fetched from getBlueseaRecent. As with the other list methods, a 2xx reply
        // with an empty list still counts as success.
        apiService.getBlueseaRecent(params).enqueue(new Callback<ApiResponse2<List<ContentInfo>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<ContentInfo>>> call, Response<ApiResponse2<List<ContentInfo>>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<ContentInfo>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }
}
