/*
 * Wraps each content endpoint of ApiService in a static method that runs one asynchronous Retrofit
 * request and reports back through a ResultCallback. Every method follows the same path. The
 * caller's parameter map goes through ApiUrls.addCommonParams, ApiClient.createApiService supplies
 * the service, the matching call is enqueued, and the outcome ends in one callback: onSuccess with
 * the raw body, onError built from the HTTP response, or onError built from the thrown failure.
 * When no service can be created, MainApp.restartApp is called and the callback is never invoked.
 * Beyond the request itself, only loadContentAndLogDuration writes state: a delayed write of the
 * loaded item's details into a private preferences file.
 */
package com.media.its.mytvnet.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.media.its.mytvnet.common.ApiClient;
import com.media.its.mytvnet.common.ApiService;
import com.media.its.mytvnet.common.ApiUrls;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.Movie;
import com.media.its.mytvnet.model.MovieCategory;
import com.media.its.mytvnet.model.SimpleResponse;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no fields, and every method is static, so callers use it without an instance and separate
 * requests never share state here.
 */
public class ContentApi4 {


	/**
	 * Requests the category list through getMovieHome. The service is created before the common
	 * params are added, so on the restart path addCommonParams is never called for this map.
	 */
	public static final void loadMovieCategoryList(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<MovieCategory>>> callback) {
		final ApiService apiService = ApiClient.createApiService();
		// A null service means no request can be made. The app is restarted and the method returns
		// without touching callback, so callers get neither onSuccess nor onError.
		if (apiService == null) {
			MainApp.restartApp();
			return;
		}

		// Works on the same map object the request is then built from, so whatever it puts into
		// params is sent with this call. The caller's map is used directly here, not copied.
		ApiUrls.addCommonParams(params);

		// enqueue returns at once. The request runs in the background, and Retrofit calls exactly
		// one of the two methods below when it ends.
		apiService.getMovieHome(params).enqueue(new Callback<ApiResponse2<List<MovieCategory>>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResponse2<List<MovieCategory>>> call, @NonNull Response<ApiResponse2<List<MovieCategory>>> response) {
				// isSuccessful is true only for HTTP status 200 to 299. The body is passed on
				// exactly as Retrofit converted it.
				if (response.isSuccessful()) {
					callback.onSuccess(response.body());
				} else {
					// Any other status, for example 404 or 500, becomes an ErrorMessage built from
					// the response object itself.
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<ApiResponse2<List<MovieCategory>>> call, @NonNull Throwable t) {
				// Reached when no usable HTTP response arrives, such as a network error, a body
				// that cannot be converted, or a cancelled call.
				callback.onError(new ErrorMessage(t));
			}
		});
	}

	/**
	 * Takes no parameters from the caller. It builds a fresh empty map, so the request carries
	 * only what addCommonParams adds.
	 */
	public static final void loadHomeBanners(final ResultCallback<ApiResponse2<List<Movie>>> callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		final ApiService apiService = ApiClient.createApiService();
		if (apiService == null) {
			MainApp.restartApp();
			return;
		}

		ApiUrls.addCommonParams(params);

		apiService.getBanners(params).enqueue(new Callback<ApiResponse2<List<Movie>>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResponse2<List<Movie>>> call, @NonNull Response<ApiResponse2<List<Movie>>> response) {
				if (response.isSuccessful()) {
					callback.onSuccess(response.body());
				} else {
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<ApiResponse2<List<Movie>>> call, @NonNull Throwable t) {
				callback.onError(new ErrorMessage(t));
			}
		});
	}

	/**
	 * Loads one item's details through getMovieDetail and, after a 2xx reply, later records that
	 * item in the LogDuration preferences. Unlike the first two loaders, common params are added
	 * before the service check, so they are added even when the method then restarts the app.
	 */
	public static final void loadContentAndLogDuration(HashMap<String, String> params, final ResultCallback<ApiResponse2<Movie>> callback) {

		ApiUrls.addCommonParams(params);
		final ApiService apiService = ApiClient.createApiService();
		if (apiService == null) {
			MainApp.restartApp();
			return;
		}
		apiService.getMovieDetail(params).enqueue(new Callback<ApiResponse2<Movie>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResponse2<Movie>> call, @NonNull final Response<ApiResponse2<Movie>> response) {
				if (response.isSuccessful()) {
					// The callback is told first. The preference write happens afterwards and does
					// not change what the callback received.
					callback.onSuccess(response.body());
					// After a short delay, store the loaded content's details for duration logging
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							final MainApp mainApp = MainApp.getInstance();
							// MODE_PRIVATE keeps the file to this app. Every call with the name
							// "LogDuration" reaches the same preferences, so each load overwrites
							// the previous item's keys.
							final SharedPreferences preferences = mainApp.getSharedPreferences("LogDuration", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							// The four keys are written only when data is present. Otherwise the
							// file keeps the values stored for the previous item.
							if (response.body().getData() != null) {
								editor.putString("ContentName", response.body().getData().getMovieName());
								// Ids are stored as text through String.valueOf, so a value of 42
								// is stored as "42" and readers must parse it back.
								editor.putString("ProductPluginId", String.valueOf(response.body().getData().getProductPluginId()));
								editor.putString("ProviderId", String.valueOf(response.body().getData().getProviderId()));
								editor.putString("TypeID", String.valueOf(response.body().getData().getTypeId()));
								// commit writes synchronously and blocks this thread until the
								// file is written. All four keys are saved together in one write.
								editor.commit();
							}
						}
					}, 3000);
				} else {
					// A non-2xx reply skips the delayed write, so the stored details stay those of
					// the last successful load.
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<ApiResponse2<Movie>> call, @NonNull Throwable t) {
				callback.onError(new ErrorMessage(t));
			}
		});
	}

	/**
	 * Fetches related items through getRelatedMovies. Everything that selects the results comes
	 * from the caller's params; only the common values are added here.
	 */
	public static final void loadRelatedMovies(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<Movie>>> callback) {
		ApiUrls.addCommonParams(params);
		final ApiService apiService = ApiClient.createApiService();
		// Common params were added above, so on this restart path params has already been passed
		// to addCommonParams.
		if (apiService == null) {
			MainApp.restartApp();
			return;
		}
		apiService.getRelatedMovies(params).enqueue(new Callback<ApiResponse2<List<Movie>>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResponse2<List<Movie>>> call, @NonNull Response<ApiResponse2<List<Movie>>> response) {
				if (response.isSuccessful()) {
					callback.onSuccess(response.body());
				} else {
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<ApiResponse2<List<Movie>>> call, @NonNull Throwable t) {
				callback.onError(new ErrorMessage(t));
			}
		});
	}

	/**
	 * Same flow through getFreeMovieList, delivering a list of Movie.
	 */
	public static final void loadFreeMovies(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<Movie>>> callback) {
		ApiUrls.addCommonParams(params);
		final ApiService apiService = ApiClient.createApiService();
		if (apiService == null) {
			MainApp.restartApp();
			return;
		}
		apiService.getFreeMovieList(params).enqueue(new Callback<ApiResponse2<List<Movie>>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResponse2<List<Movie>>> call, @NonNull Response<ApiResponse2<List<Movie>>> response) {
				if (response.isSuccessful()) {
					callback.onSuccess(response.body());
				} else {
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<ApiResponse2<List<Movie>>> call, @NonNull Throwable t) {
				callback.onError(new ErrorMessage(t));
			}
		});
	}

	/**
	 * Returns a single Movie from getMoviePlay rather than a list. Unlike
	 * loadContentAndLogDuration, it stores nothing after success.
	 */
	public static final void loadMovieStream(HashMap<String, String> params, final ResultCallback<ApiResponse2<Movie>> callback) {
		ApiUrls.addCommonParams(params);
		final ApiService apiService = ApiClient.createApiService();
		if (apiService == null) {
			MainApp.restartApp();
			return;
		}
		apiService.getMoviePlay(params).enqueue(new Callback<ApiResponse2<Movie>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResponse2<Movie>> call, @NonNull Response<ApiResponse2<Movie>> response) {
				if (response.isSuccessful()) {
					callback.onSuccess(response.body());
				} else {
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<ApiResponse2<Movie>> call, @NonNull Throwable t) {
				callback.onError(new ErrorMessage(t));
			}
		});
	}

	/**
	 * Sends the caller's search params, plus the common ones, to searchMovies and delivers the
	 * resulting list unchanged.
	 */
	public static final void searchMovies(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<Movie>>> callback) {
		ApiUrls.addCommonParams(params);
		final ApiService apiService = ApiClient.createApiService();
		if (apiService == null) {
			MainApp.restartApp();
			return;
		}
		apiService.searchMovies(params).enqueue(new Callback<ApiResponse2<List<Movie>>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResponse2<List<Movie>>> call, @NonNull Response<ApiResponse2<List<Movie>>> response) {
				if (response.isSuccessful()) {
					callback.onSuccess(response.body());
				} else {
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<ApiResponse2<List<Movie>>> call, @NonNull Throwable t) {
				callback.onError(new ErrorMessage(t));
			}
		});
	}


	/**
	 * Mirrors searchMovies but calls searchFreeMovies on the service. Both deliver a Movie list
	 * through the same callback type.
	 */
	public static final void searchFreeMovies(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<Movie>>> callback) {
		ApiUrls.addCommonParams(params);
		final ApiService apiService = ApiClient.createApiService();
		if (apiService == null) {
			MainApp.restartApp();
			return;
		}
		apiService.searchFreeMovies(params).enqueue(new Callback<ApiResponse2<List<Movie>>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResponse2<List<Movie>>> call, @NonNull Response<ApiResponse2<List<Movie>>> response) {
				if (response.isSuccessful()) {
					callback.onSuccess(response.body());
				} else {
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<ApiResponse2<List<Movie>>> call, @NonNull Throwable t) {
				callback.onError(new ErrorMessage(t));
			}
		});
	}


	/**
	 * Requests the watched list through getWatchedPluginMovies. Which user or page is returned
	 * depends only on params and the common values.
	 */
	public static final void loadWatchedPluginMovies(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<Movie>>> callback) {
		ApiUrls.addCommonParams(params);
		final ApiService apiService = ApiClient.createApiService();
		if (apiService == null) {
			MainApp.restartApp();
			return;
		}

		apiService.getWatchedPluginMovies(params).enqueue(new Callback<ApiResponse2<List<Movie>>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResponse2<List<Movie>>> call, @NonNull Response<ApiResponse2<List<Movie>>> response) {
				if (response.isSuccessful()) {
					callback.onSuccess(response.body());
				} else {
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<ApiResponse2<List<Movie>>> call, @NonNull Throwable t) {
				callback.onError(new ErrorMessage(t));
			}
		});
	}

	/**
	 * Same as loadWatchedPluginMovies except for the service call, getWatchedFreeMovies.
	 */
	public static final void loadWatchedFreeMovies(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<Movie>>> callback) {
		ApiUrls.addCommonParams(params);
		final ApiService apiService = ApiClient.createApiService();
		if (apiService == null) {
			MainApp.restartApp();
			return;
		}
		apiService.getWatchedFreeMovies(params).enqueue(new Callback<ApiResponse2<List<Movie>>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResponse2<List<Movie>>> call, @NonNull Response<ApiResponse2<List<Movie>>> response) {
				if (response.isSuccessful()) {
					callback.onSuccess(response.body());
				} else {
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<ApiResponse2<List<Movie>>> call, @NonNull Throwable t) {
				callback.onError(new ErrorMessage(t));
			}
		});
	}

	/**
	 * Calls getMovieList. It is not declared final, unlike the loaders above, but behaves the same
	 * way.
	 */
	public static void loadMovieList(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<Movie>>> callback) {
		ApiUrls.addCommonParams(params);
		final ApiService apiService = ApiClient.createApiService();
		if (apiService == null) {
			MainApp.restartApp();
			return;
		}
		apiService.getMovieList(params).enqueue(new Callback<ApiResponse2<List<Movie>>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResponse2<List<Movie>>> call, @NonNull Response<ApiResponse2<List<Movie>>> response) {
				if (response.isSuccessful()) {
					callback.onSuccess(response.body());
				} else {
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<ApiResponse2<List<Movie>>> call, @NonNull Throwable t) {
				callback.onError(new ErrorMessage(t));
			}
		});
	}

	/**
	 * Differs from loadMovieList only in the service call, getMovies instead of getMovieList. The
	 * callback type is the same.
	 */
	public static void loadMovies(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<Movie>>> callback) {
		ApiUrls.addCommonParams(params);

		final ApiService apiService = ApiClient.createApiService();
		if (apiService == null) {
			MainApp.restartApp();
			return;
		}

		apiService.getMovies(params).enqueue(new Callback<ApiResponse2<List<Movie>>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResponse2<List<Movie>>> call, @NonNull Response<ApiResponse2<List<Movie>>> response) {
				if (response.isSuccessful()) {
					callback.onSuccess(response.body());
				} else {
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<ApiResponse2<List<Movie>>> call, @NonNull Throwable t) {
				callback.onError(new ErrorMessage(t));
			}
		});
	}


	/**
	 * Requests the favorites list through getFavoriteMovies with the caller's params.
	 */
	public static void loadFavoriteMovies(HashMap<String, String> params, final ResultCallback<ApiResponse2<List<Movie>>> callback) {
		ApiUrls.addCommonParams(params);
		final ApiService apiService = ApiClient.createApiService();
		if (apiService == null) {
			MainApp.restartApp();
			return;
		}
		apiService.getFavoriteMovies(params).enqueue(new Callback<ApiResponse2<List<Movie>>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResponse2<List<Movie>>> call, @NonNull Response<ApiResponse2<List<Movie>>> response) {
				if (response.isSuccessful()) {
					callback.onSuccess(response.body());
				} else {
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<ApiResponse2<List<Movie>>> call, @NonNull Throwable t) {
				callback.onError(new ErrorMessage(t));
			}
		});
	}


	/**
	 * Sends a change rather than a query. Success here means an HTTP 2xx reply; whatever result
	 * the server reports in the body is left to the caller to check.
	 */
	public static void addMovieFavorite(HashMap<String, String> params, final ResultCallback<ApiResponse2<Movie>> callback) {
		ApiUrls.addCommonParams(params);
		final ApiService apiService = ApiClient.createApiService();
		if (apiService == null) {
			MainApp.restartApp();
			return;
		}
		apiService.addMovieFavorite(params).enqueue(new Callback<ApiResponse2<Movie>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResponse2<Movie>> call, @NonNull Response<ApiResponse2<Movie>> response) {
				if (response.isSuccessful()) {
					callback.onSuccess(response.body());
				} else {
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<ApiResponse2<Movie>> call, @NonNull Throwable t) {
				callback.onError(new ErrorMessage(t));
			}
		});
	}

	/**
	 * Counterpart of addMovieFavorite through removeMovieFavorite, with the same reply type and
	 * error handling.
	 */
	public static void removeMovieFavorite(HashMap<String, String> params, final ResultCallback<ApiResponse2<Movie>> callback) {
		ApiUrls.addCommonParams(params);
		final ApiService apiService = ApiClient.createApiService();
		if (apiService == null) {
			MainApp.restartApp();
			return;
		}
		apiService.removeMovieFavorite(params).enqueue(new Callback<ApiResponse2<Movie>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResponse2<Movie>> call, @NonNull Response<ApiResponse2<Movie>> response) {
				if (response.isSuccessful()) {
					callback.onSuccess(response.body());
				} else {
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<ApiResponse2<Movie>> call, @NonNull Throwable t) {
				callback.onError(new ErrorMessage(t));
			}
		});
	}

	/**
	 * Uses SimpleResponse instead of ApiResponse2, so the callback receives that flat type
	 * directly.
	 */
	public static void loadRatingInfo(HashMap<String, String> params, final ResultCallback<SimpleResponse> callback) {
		ApiUrls.addCommonParams(params);
		final ApiService apiService = ApiClient.createApiService();
		if (apiService == null) {
			MainApp.restartApp();
			return;
		}
		apiService.getRating(params).enqueue(new Callback<SimpleResponse>() {
			@Override
			public void onResponse(@NonNull Call<SimpleResponse> call, @NonNull Response<SimpleResponse> response) {
				if (response.isSuccessful()) {
					callback.onSuccess(response.body());
				} else {
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<SimpleResponse> call, @NonNull Throwable t) {
				// A fixed info line is logged before the error is passed on. Non-2xx replies go to
				// onError without this log.
				LogUtil.logInfo("TAG RATING", "FCM ER");
				callback.onError(new ErrorMessage(t));
			}
		});
	}

	/**
	 * Sends the rating through rateContent and delivers the SimpleResponse reply.
	 */
	public static void submitRating(HashMap<String, String> params, final ResultCallback<SimpleResponse> callback) {
		ApiUrls.addCommonParams(params);
		final ApiService apiService = ApiClient.createApiService();
		if (apiService == null) {
			MainApp.restartApp();
			return;
		}
		apiService.rateContent(params).enqueue(new Callback<SimpleResponse>() {
			@Override
			public void onResponse(@NonNull Call<SimpleResponse> call, @NonNull Response<SimpleResponse> response) {
				if (response.isSuccessful()) {
					callback.onSuccess(response.body());
				} else {
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<SimpleResponse> call, @NonNull Throwable t) {
				// Same fixed log line as in loadRatingInfo, logged only when the request itself
				// fails.
				LogUtil.logInfo("TAG RATING", "FCM ER");
				callback.onError(new ErrorMessage(t));
			}
		});
	}

	/**
	 * Sends the playback position carried in params and expects an ApiResponse2 of Movie back.
	 * Nothing is stored locally, unlike the delayed preference write in loadContentAndLogDuration.
	 */
	public static void saveMovieBreakPoint(HashMap<String, String> params, final ResultCallback<ApiResponse2<Movie>> callback) {
		ApiUrls.addCommonParams(params);
		final ApiService apiService = ApiClient.createApiService();
		if (apiService == null) {
			MainApp.restartApp();
			return;
		}

		apiService.saveMovieBreakPoint(params).enqueue(new Callback<ApiResponse2<Movie>>() {
			@Override
			public void onResponse(@NonNull Call<ApiResponse2<Movie>> call, @NonNull Response<ApiResponse2<Movie>> response) {
				if (response.isSuccessful()) {
					callback.onSuccess(response.body());
				} else {
					callback.onError(new ErrorMessage(response));
				}
			}

			@Override
			public void onFailure(@NonNull Call<ApiResponse2<Movie>> call, @NonNull Throwable t) {
				callback.onError(new ErrorMessage(t));
			}
		});
	}


}
