/*
 * Wraps the 4k calls of ApiService and hands each result to a ResultCallback. Every method follows
 * one path: pass the caller's map to ApiUrls.addCommonParams, build the service, restart the app
 * and return without calling back if the service is null, then enqueue the call. A 2xx response
 * passes its body to onSuccess; any other status, or a transport failure, reaches onError wrapped
 * in an ErrorMessage. Only fetchMovieInfo does more: after a delay it saves details of the
 * returned item to the LogDuration preferences.
 */
package com.media.its.mytvnet.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.media.its.mytvnet.common.ApiService;
import com.media.its.mytvnet.common.ApiUrls;
import com.media.its.mytvnet.common.ApiClient;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.Movie;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContentRequests {

    /**
     * The map handed to addCommonParams is the same object sent to get4kList, so keys the caller
     * put in it go out as request parameters.
     */
    public static final void get4kMovies(HashMap<String, String> values, final ResultCallback<ApiResponse2<List<Movie>>> callback){
        ApiUrls.addCommonParams(values);
        ApiService service = ApiClient.createApiService();

        // With no service the callback is never invoked, so a caller waiting on onSuccess or
        // onError gets neither; the app restart takes over.
        if(service == null) {
            MainApp.restartApp();
            return;
        }

        service.get4kList(values).enqueue(new Callback<ApiResponse2<List<Movie>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<Movie>>> call, Response<ApiResponse2<List<Movie>>> response) {
                // isSuccessful is true only for HTTP status 200 to 299. A 4xx or 5xx status goes
                // to onError with the whole response wrapped, and onSuccess is not called.
                if(response.isSuccessful())
                    callback.onSuccess(response.body());
                else
                    callback.onError(new ErrorMessage(response));
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<Movie>>> call, Throwable t) {
                // Retrofit calls onFailure when no usable response arrives, for example on a
                // network error or a body that could not be converted; ErrorMessage receives the
                // Throwable.
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Same as fetchMovieLink, but on success it also stores the item's name and ids for duration
     * logging, three seconds after the callback has run.
     */
    public static final void fetchMovieInfo(HashMap<String, String> values, final ResultCallback<ApiResponse2<Movie>> callback){
        ApiUrls.addCommonParams(values);
        ApiService service = ApiClient.createApiService();

        if(service == null) {
            MainApp.restartApp();
            return;
        }
        // get4kDetail is the call used here, so the values stored below come from the detail
        // response.
        service.get4kDetail(values).enqueue(new Callback<ApiResponse2<Movie>>() {
            @Override
            public void onResponse(Call<ApiResponse2<Movie>> call, final Response<ApiResponse2<Movie>> response) {
                if(response.isSuccessful()) {
                    // The callback runs first, so a caller reacting to the result never waits on
                    // the preference write.
                    callback.onSuccess(response.body());

                    // Store the content info for duration logging after a delay
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Every call shares the LogDuration file, so each write replaces the
                            // previous item's values.
                            SharedPreferences settings = MainApp.getInstance().getSharedPreferences("LogDuration", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();

                            // When data is null nothing is written, and the file keeps the
                            // previous item's values.
                            if (response.body().getData() != null) {
                                editor.putString("ContentName", response.body().getData().getMovieName());
                                // The ids are stored as strings through String.valueOf; for
                                // example, a provider id of 12 is saved as "12".
                                editor.putString("ProductPluginId", String.valueOf(response.body().getData().getProductPluginId()));
                                editor.putString("ProviderId", String.valueOf(response.body().getData().getProviderId()));
                                editor.putString("TypeID", String.valueOf(response.body().getData().getTypeId()));
                                // All four keys go out in one commit, so a reader sees either the
                                // old set or the new set, never a mix.
                                editor.commit();
                            }
                        }
                    }, 3000);

                }
                else
                    callback.onError(new ErrorMessage(response));
            }

            @Override
            public void onFailure(Call<ApiResponse2<Movie>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Same flow as get4kMovies, sent to the related-list endpoint.
     */
    public static final void fetchRelatedMovies(HashMap<String, String> values, final ResultCallback<ApiResponse2<List<Movie>>> callback){
        ApiUrls.addCommonParams(values);
        ApiService service = ApiClient.createApiService();

        if(service == null) {
            MainApp.restartApp();
            return;
        }

        service.get4kRelated(values).enqueue(new Callback<ApiResponse2<List<Movie>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<Movie>>> call, Response<ApiResponse2<List<Movie>>> response) {
                if(response.isSuccessful())
                    callback.onSuccess(response.body());
                else
                    callback.onError(new ErrorMessage(response));
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<Movie>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Sends values to get4kPlay and passes the body on unchanged; unlike fetchMovieInfo it stores
     * nothing afterwards.
     */
    public static final void fetchMovieLink(HashMap<String, String> values, final ResultCallback<ApiResponse2<Movie>> callback){
        ApiUrls.addCommonParams(values);
        ApiService service = ApiClient.createApiService();

        if(service == null) {
            MainApp.restartApp();
            return;
        }

        service.get4kPlay(values).enqueue(new Callback<ApiResponse2<Movie>>() {
            @Override
            public void onResponse(Call<ApiResponse2<Movie>> call, Response<ApiResponse2<Movie>> response) {
                if(response.isSuccessful())
                    callback.onSuccess(response.body());
                else
                    callback.onError(new ErrorMessage(response));
            }

            @Override
            public void onFailure(Call<ApiResponse2<Movie>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Same flow as get4kMovies; paging comes only from the keys the caller puts in values.
     */
    public static final void getWatched4kMovies(HashMap<String, String> values, final ResultCallback<ApiResponse2<List<Movie>>> callback){
        ApiUrls.addCommonParams(values);
        ApiService service = ApiClient.createApiService();

        if(service == null) {
            MainApp.restartApp();
            return;
        }

        service.get4kRecent(values).enqueue(new Callback<ApiResponse2<List<Movie>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<Movie>>> call, Response<ApiResponse2<List<Movie>>> response) {
                if(response.isSuccessful())
                    callback.onSuccess(response.body());
                else
                    callback.onError(new ErrorMessage(response));
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<Movie>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Same flow as get4kMovies, against get4kFavorites.
     */
    public static void getFavorite4kList(HashMap<String, String> values, final ResultCallback<ApiResponse2<List<Movie>>> callback){
        ApiUrls.addCommonParams(values);
        ApiService service = ApiClient.createApiService();

        if(service == null) {
            MainApp.restartApp();
            return;
        }

        service.get4kFavorites(values).enqueue(new Callback<ApiResponse2<List<Movie>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<Movie>>> call, Response<ApiResponse2<List<Movie>>> response) {
                if(response.isSuccessful())
                    callback.onSuccess(response.body());
                else
                    callback.onError(new ErrorMessage(response));
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<Movie>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Reports the server's response body as is. Any 2xx status reaches onSuccess, so whether the
     * favourite was actually added has to be read from that body.
     */
    public static void addFavorite(HashMap<String, String> values, final ResultCallback<ApiResponse2<Movie>> callback){
        ApiUrls.addCommonParams(values);
        ApiService service = ApiClient.createApiService();

        if(service == null) {
            MainApp.restartApp();
            return;
        }

        service.add4kFavorite(values).enqueue(new Callback<ApiResponse2<Movie>>() {
            @Override
            public void onResponse(Call<ApiResponse2<Movie>> call, Response<ApiResponse2<Movie>> response) {
                if(response.isSuccessful())
                    callback.onSuccess(response.body());
                else
                    callback.onError(new ErrorMessage(response));
            }

            @Override
            public void onFailure(Call<ApiResponse2<Movie>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Mirror of addFavorite against remove4kFavorite. The favourite list is not refreshed here, so
     * a caller showing it has to call getFavorite4kList again.
     */
    public static void removeFavorite(HashMap<String, String> values, final ResultCallback<ApiResponse2<Movie>> callback){
        ApiUrls.addCommonParams(values);
        ApiService service = ApiClient.createApiService();

        if(service == null) {
            MainApp.restartApp();
            return;
        }

        service.remove4kFavorite(values).enqueue(new Callback<ApiResponse2<Movie>>() {
            @Override
            public void onResponse(Call<ApiResponse2<Movie>> call, Response<ApiResponse2<Movie>> response) {
                if(response.isSuccessful())
                    callback.onSuccess(response.body());
                else
                    callback.onError(new ErrorMessage(response));
            }

            @Override
            public void onFailure(Call<ApiResponse2<Movie>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

}
