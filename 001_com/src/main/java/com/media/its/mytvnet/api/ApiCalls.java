/*
 * Wraps asynchronous Retrofit calls to the TV backend and a flow that opens a channel's schedule
 * screen. Most methods merge the shared query parameters from ApiUrls.addCommonParams into a map,
 * get an ApiService from ApiClient, and enqueue the call. A 2xx response passes its body to
 * ResultCallback.onSuccess, any other status goes to onError as an ErrorMessage built from the
 * Response, and a transport failure goes to onError with the Throwable. The session methods near
 * the end build a service for a caller-supplied base URL and hand back the raw Response instead.
 * If no service can be created, every method restarts the app through MainApp and never calls the
 * callback.
 */
package com.media.its.mytvnet.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.media.its.mytvnet.common.ApiClient;
import com.media.its.mytvnet.common.ApiService;
import com.media.its.mytvnet.common.ApiUrls;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.channel.ChannelScheduleTabFragment;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AuthToken;
import com.media.its.mytvnet.model.Channel2;
import com.media.its.mytvnet.model.ChannelInfo;
import com.media.its.mytvnet.model.NamedItem;
import com.media.its.mytvnet.model.TimeValidation;
import com.media.its.mytvnet.model.TvodItem;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only static methods and no fields, so calls share no state here apart from the
 * "LogDuration" preferences written by fetchContentAndLogDuration.
 */
public class ApiCalls {

    // Fetch Channel Categories
    public static final void fetchChannelCategories(final ResultCallback<ApiResponse2<List<NamedItem>>> callback) {
        // A new map is built on each call, so common parameters never build up across requests;
        // this endpoint gets no other query parameters.
        HashMap<String, String> queryMap = new HashMap<>();
        ApiUrls.addCommonParams(queryMap);

        // A null service ends the method right after MainApp.restartApp(), and the callback is
        // never invoked, so callers must not block waiting for either callback method.
        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // enqueue returns at once; the result arrives later through one of the two methods below,
        // and exactly one of them runs for each call.
        apiService.getChannelCategories(queryMap).enqueue(new Callback<ApiResponse2<List<NamedItem>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<NamedItem>>> call, Response<ApiResponse2<List<NamedItem>>> response) {
                // Retrofit counts only HTTP 200–299 as successful; a 404 or 500 goes to the else
                // branch even if the server sent a body.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    // ErrorMessage is built from the error Response here and from the Throwable in
                    // onFailure, so onError is used for both HTTP errors and network failures.
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<NamedItem>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    // fetch Channels
    public static final void fetchChannelList(final ResultCallback<ApiResponse2<List<ChannelInfo>>> callback) {
        // Same pattern as fetchChannelCategories, with only the common parameters sent.
        HashMap<String, String> queryMap = new HashMap<>();
        ApiUrls.addCommonParams(queryMap);

        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // A successful body goes to the caller unchanged; the data list is not checked here.
        apiService.getChannelList(queryMap).enqueue(new Callback<ApiResponse2<List<ChannelInfo>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<ChannelInfo>>> call, Response<ApiResponse2<List<ChannelInfo>>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<ChannelInfo>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    // Fetch Channel Detail
    public static final void fetchContentAndLogDuration(final ResultCallback<ApiResponse2<ChannelInfo>> callback, HashMap<String, String> params) {
        // Common parameters are written into the caller's own map, so after this call the caller's
        // params also hold them, and reusing the map for a later request just overwrites the same
        // keys.
        ApiUrls.addCommonParams(params);

        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // Only a successful response schedules the preference write below; an error or failure
        // leaves the stored "LogDuration" values as they were.
        apiService.getChannelDetail(params).enqueue(new Callback<ApiResponse2<ChannelInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse2<ChannelInfo>> call, Response<ApiResponse2<ChannelInfo>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());

                    // Store the channel's info for duration logging after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This runs 3000 ms after onSuccess has already been called, so
                            // callers see the result before these values are saved and must not
                            // expect them in preferences right away.
                            SharedPreferences.Editor prefs = MainApp.getInstance().getSharedPreferences("LogDuration", Context.MODE_PRIVATE).edit();

                            // A response whose data is null writes nothing, so the five keys keep
                            // the values from the last channel that had data.
                            if (response.body().getData() != null) {
                                prefs.putString("ContentName", response.body().getData().getChannelName());
                                // Each value is turned into text with String.valueOf, so a number
                                // such as 12 is stored as "12" and read back as a string.
                                prefs.putString("ProductPluginId", String.valueOf(response.body().getData().getProductPluginIdNew()));
                                prefs.putString("ProviderId", String.valueOf(response.body().getData().getProviderId()));
                                prefs.putString("ChannelDRM", String.valueOf(response.body().getData().getDrm()));
                                prefs.putString("TypeID", String.valueOf(response.body().getData().getTypeId()));
                                // commit() writes to disk at once on the thread running this
                                // Runnable and returns a success flag, which is ignored here.
                                prefs.commit();
                            }
                        }
                    }, 3000);
                } else {
                    // No preferences are touched on an HTTP error; only the caller hears about it.
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<ChannelInfo>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    public static final void fetchChannelPlay(final ResultCallback<ApiResponse2<ChannelInfo>> callback, HashMap<String, String> params) {
        // Like fetchContentAndLogDuration, this adds the common keys to the caller's map.
        ApiUrls.addCommonParams(params);

        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // Unlike the channel-detail call, nothing is saved to preferences here; only the callback
        // is notified.
        apiService.getChannelPlay(params).enqueue(new Callback<ApiResponse2<ChannelInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse2<ChannelInfo>> call, Response<ApiResponse2<ChannelInfo>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<ChannelInfo>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    public static final void fetchChannelTstvPlay(final ResultCallback<ApiResponse2<ChannelInfo>> callback, HashMap<String, String> params) {
        // The caller's params are extended with the common keys before the request is sent.
        ApiUrls.addCommonParams(params);

        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // The result handling matches fetchChannelPlay; only the endpoint differs.
        apiService.getChannelTstvPlay(params).enqueue(new Callback<ApiResponse2<ChannelInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse2<ChannelInfo>> call, Response<ApiResponse2<ChannelInfo>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<ChannelInfo>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Takes no caller parameters; the request carries just the common query map.
     */
    public static final void fetchTvodChannels(final ResultCallback<ApiResponse2<List<TvodItem>>> callback) {
        HashMap<String, String> queryMap = new HashMap<>();
        ApiUrls.addCommonParams(queryMap);

        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // A 2xx body goes to onSuccess as is, even if its data list is empty.
        apiService.getTvodChannels(queryMap).enqueue(new Callback<ApiResponse2<List<TvodItem>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<List<TvodItem>>> call, Response<ApiResponse2<List<TvodItem>>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<TvodItem>>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    // Fetch Content Group
    public static final void fetchChannelSchedule(final ResultCallback<ApiResponse2<Channel2>> callback, HashMap<String, String> params) {
        // The caller's params gain the common keys here, as in the other methods that take a
        // params map.
        ApiUrls.addCommonParams(params);

        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // The body is typed as a single Channel2 rather than a list, and passes through without
        // checks.
        apiService.getChannelSchedule(params).enqueue(new Callback<ApiResponse2<Channel2>>() {
            @Override
            public void onResponse(Call<ApiResponse2<Channel2>> call, Response<ApiResponse2<Channel2>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<Channel2>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    public static final void fetchChannelTvodPlay(final ResultCallback<ApiResponse2<ChannelInfo>> callback, HashMap<String, String> params) {
        // Common keys go into the caller's map before the request.
        ApiUrls.addCommonParams(params);

        ApiService apiService = ApiClient.createApiService();
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // Result handling matches the other play calls.
        apiService.getChannelTvodPlay(params).enqueue(new Callback<ApiResponse2<ChannelInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse2<ChannelInfo>> call, Response<ApiResponse2<ChannelInfo>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new ErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<ChannelInfo>> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    public static final void openChannelSchedule(final BasePlayerActivity activity, final ChannelInfo channel) {
        // Three paths lead to the same routePlayer call: direct routing when the player fragment
        // exists and isKplusStarted is true, routing after a flag check, and routing after a
        // failed flag check.
        if (activity.getPlayerFragment() != null) {
            // When the flag is already set, no network call is made and the schedule opens at
            // once.
            if (activity.getPlayerFragment().isKplusStarted) {
                ChannelScheduleTabFragment channelFragment = ChannelScheduleTabFragment.newInstance();
                Bundle bundle = new Bundle();
                // The channel id is turned into a string by concatenating it with "", because the
                // fragment reads its arguments as strings.
                bundle.putString("channelId", "" + channel.getChannelId());
                bundle.putString("castName", channel.getChannelName());
                bundle.putString("castImageThumbnailUrl", channel.getThumbnailSmartphone());
                channelFragment.setArguments(bundle);

                // The same fragment tag, boolean and channel fields are passed on every path, so
                // the schedule screen opens the same way whether validation was skipped, passed or
                // failed.
                activity.routePlayer(channelFragment, "ChannelSchedule", true, "" + channel.getChannelId(), channel.getMfCode(), channel.getTstvPlay(), channel.getType(), "", channel.isKplus(), channel.isVtvcab());
            } else {
                // The second argument tells apart this call site (fragment present but not
                // started) from the one in the outer else branch (no player fragment).
                LogUtil.logInfo("KPLUS_VALIDATE", "CALL 1");
                KplusFlagApi.fetchFlagDetail(new HashMap<String, String>(), new ResultCallback<ApiResponse2<TimeValidation>>() {
                    @Override
                    public void onSuccess(ApiResponse2<TimeValidation> data) {
                        // Only result codes 0 and -1 let navigation go ahead; any other code, for
                        // example 2, shows a dialog and does not route.
                        if (data.getResult() != 0 && data.getResult() != -1) {
                            String message = "";
                            if (data.getMessage() != null) {
                                message = data.getMessage();
                            }

                            // A null server message becomes an empty string, so the dialog is
                            // always given a non-null text.
                            PopupDialogs.showPlayerErrorDialog(activity, message);
                        } else {
                            if (data.getData() != null) {
                                // Only a positive timeValidate overwrites validateTime. Zero,
                                // negative or missing data keep whatever value the activity
                                // already holds.
                                if (data.getData().getTimeValidate() > 0) {
                                    activity.validateTime = data.getData().getTimeValidate();
                                }
                            }

                            // Logs validateTime after any update, so it shows either the new
                            // positive value or the one kept from before.
                            LogUtil.logInfo("KPLUS_VALIDATE", "TIME 1: " + activity.validateTime);

                            ChannelScheduleTabFragment channelFragment = ChannelScheduleTabFragment.newInstance();
                            Bundle bundle = new Bundle();
                            bundle.putString("channelId", "" + channel.getChannelId());
                            bundle.putString("castName", channel.getChannelName());
                            bundle.putString("castImageThumbnailUrl", channel.getThumbnailSmartphone());
                            channelFragment.setArguments(bundle);

                            activity.routePlayer(channelFragment, "ChannelSchedule", true, "" + channel.getChannelId(), channel.getMfCode(), channel.getTstvPlay(), channel.getType(), "", channel.isKplus(), channel.isVtvcab());
                        }
                    }

                    @Override
                    public void onError(ErrorMessage error) {
                        // A failed flag request does not block navigation; the schedule opens with
                        // validateTime unchanged.
                        ChannelScheduleTabFragment channelFragment = ChannelScheduleTabFragment.newInstance();
                        Bundle bundle = new Bundle();
                        bundle.putString("channelId", "" + channel.getChannelId());
                        bundle.putString("castName", channel.getChannelName());
                        bundle.putString("castImageThumbnailUrl", channel.getThumbnailSmartphone());
                        channelFragment.setArguments(bundle);

                        activity.routePlayer(channelFragment, "ChannelSchedule", true, "" + channel.getChannelId(), channel.getMfCode(), channel.getTstvPlay(), channel.getType(), "", channel.isKplus(), channel.isVtvcab());
                    }
                });
            }
        } else {
            // Runs when the activity has no player fragment; the flag is always fetched in this
            // case, because isKplusStarted cannot be read.
            LogUtil.logInfo("KPLUS_VALIDATE", "CALL 2");
            KplusFlagApi.fetchFlagDetail(new HashMap<String, String>(), new ResultCallback<ApiResponse2<TimeValidation>>() {
                @Override
                public void onSuccess(ApiResponse2<TimeValidation> data) {
                    // Same rule as the inner branch: a code other than 0 or -1, such as 1, shows
                    // the error dialog and stops.
                    if (data.getResult() != 0 && data.getResult() != -1) {
                        String message = "";
                        if (data.getMessage() != null) {
                            message = data.getMessage();
                        }

                        PopupDialogs.showPlayerErrorDialog(activity, message);
                    } else {
                        if (data.getData() != null) {
                            // As in the first branch, a timeValidate of 0 or less leaves
                            // activity.validateTime as it was.
                            if (data.getData().getTimeValidate() > 0) {
                                activity.validateTime = data.getData().getTimeValidate();
                            }
                        }

                        LogUtil.logInfo("KPLUS_VALIDATE", "TIME 2: " + activity.validateTime);

                        ChannelScheduleTabFragment channelFragment = ChannelScheduleTabFragment.newInstance();
                        Bundle bundle = new Bundle();
                        bundle.putString("channelId", "" + channel.getChannelId());
                        bundle.putString("castName", channel.getChannelName());
                        bundle.putString("castImageThumbnailUrl", channel.getThumbnailSmartphone());
                        channelFragment.setArguments(bundle);

                        activity.routePlayer(channelFragment, "ChannelSchedule", true, "" + channel.getChannelId(), channel.getMfCode(), channel.getTstvPlay(), channel.getType(), "", channel.isKplus(), channel.isVtvcab());
                    }
                }

                @Override
                public void onError(ErrorMessage error) {
                    // A network or HTTP failure still opens the schedule, as in the first branch.
                    ChannelScheduleTabFragment channelFragment = ChannelScheduleTabFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("channelId", "" + channel.getChannelId());
                    bundle.putString("castName", channel.getChannelName());
                    bundle.putString("castImageThumbnailUrl", channel.getThumbnailSmartphone());
                    channelFragment.setArguments(bundle);

                    activity.routePlayer(channelFragment, "ChannelSchedule", true, "" + channel.getChannelId(), channel.getMfCode(), channel.getTstvPlay(), channel.getType(), "", channel.isKplus(), channel.isVtvcab());
                }
            });
        }
    }

    public static final void requestWithService(String baseUrl, String id, String showId, final ResultCallback<Response<AuthToken>> callback) {
        // The service is built for the given baseUrl instead of the default client, so these
        // session calls can reach a host that differs per call.
        ApiService apiService = ApiClient.createServiceForUrl(baseUrl);
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // The Response is passed on whatever its status, so the caller must check isSuccessful()
        // and the body itself; only a transport failure reaches onError.
        apiService.pingCslSession(id, showId).enqueue(new Callback<AuthToken>() {
            @Override
            public void onResponse(Call<AuthToken> call, Response<AuthToken> response) {
                // A 4xx or 5xx response also ends up in onSuccess here.
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<AuthToken> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    public static final void sendVoidRequest(String baseUrl, String id, String showId, final ResultCallback<Response<Void>> callback) {
        // Uses the same per-URL service creation and restart-on-null rule as requestWithService.
        ApiService apiService = ApiClient.createServiceForUrl(baseUrl);
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // The response has no body type, so the caller can only inspect its status and headers.
        apiService.pingCslToken(id, showId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Error statuses reach onSuccess as well; only a thrown failure goes to onError.
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    /**
     * Calls refreshCsl with the same two identifiers. The Response is forwarded unchecked, so
     * error statuses also reach onSuccess.
     */
    public static final void updateResource(String baseUrl, String id, String showId, final ResultCallback<Response<AuthToken>> callback) {
        // Builds a fresh service for baseUrl; a null result restarts the app and the callback
        // never runs.
        ApiService apiService = ApiClient.createServiceForUrl(baseUrl);
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        apiService.refreshCsl(id, showId).enqueue(new Callback<AuthToken>() {
            @Override
            public void onResponse(Call<AuthToken> call, Response<AuthToken> response) {
                // The AuthToken body may be missing on error statuses, so the caller reads it
                // through the Response after checking the status.
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<AuthToken> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

    public static final void sendVoidRequestSimple(String baseUrl, String id, final ResultCallback<Response<Void>> callback) {
        // Takes only a single id, unlike the other session methods, which also send showId.
        ApiService apiService = ApiClient.createServiceForUrl(baseUrl);
        if (apiService == null) {
            MainApp.restartApp();
            return;
        }

        // The call has no body type; callers learn the outcome only from the Response status or
        // from onError.
        apiService.endCslSession(id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The Response is forwarded without a status check, so a failed HTTP status still
                // arrives through onSuccess.
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onError(new ErrorMessage(t));
            }
        });
    }

}
