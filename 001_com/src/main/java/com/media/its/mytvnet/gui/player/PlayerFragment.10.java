package com.media.its.mytvnet.gui.player;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drm.license.SessionHandle;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.player.drm.TokenDrmCallback;
import com.media.its.mytvnet.gui.player.drm.widevine.WidevineCallback;
import com.media.its.mytvnet.gui.player.drm2.DrmLicenseCallback;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.ContentInfo;
import com.media.its.mytvnet.model.ExtraInfo;
import com.media.its.mytvnet.model.LogoConfig;
import com.media.its.mytvnet.model.ScreenBrightness;
import com.media.its.mytvnet.model.ChannelInfo2;
import com.media.its.mytvnet.utils.LinkCrypto;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Fragment that resolves a content item into a playable stream URL, shows its poster with a play
 * button, and builds ExoPlayer instances for the Widevine and token license paths.
 */
public class PlayerFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.poster_image_view)
    ImageView mPosterImageView;
    @BindView(R.id.poster_layout)
    FrameLayout mPosterLayout;
    @BindView(R.id.btn_play_pause)
    ImageButton mPlayPauseBtn;

    private SimpleExoPlayer player;

    /**
     * Static, so every fragment instance and the static buildDashMediaSource report to the same
     * bandwidth estimate.
     */
    private static DefaultBandwidthMeter bandwidthMeter =
            new DefaultBandwidthMeter();

    public SharedPreferences sessionPrefs;

    public SharedPreferences prefs;

    MediaSource mediaSource;

    /*
     * STREAM INFO
     */
    protected String streamUrl;
    /**
     * Sent as the user_profile parameter; stays "0" unless set elsewhere.
     */
    private int userProfile = 0;

    /**
     * Reset to 0 whenever a play or clip URL response arrives, before its result code is checked.
     */
    public int playbackState = 0;
    public Boolean isFinished = false;
    private boolean isLoading2 = false;
    /*
     * POSTER INFO
     */
    private String posterUrl = "";
    /* ERROR INFO*/
    private int errorCode = 0;
    /**
     * Holds the last server error only when that error came with a non-empty message; otherwise
     * the values left by clearErrorInfo remain.
     */
    private String errorMessage = "";

    /**
     * Sent as provider_id; the default goes out as "0".
     */
    private int providerId = 0;

    protected ChannelInfo2 channelInfo = null;

    /*
     * LOGO INFO
     * */
    private LogoConfig defaultSubtitle = null;
    private List<LogoConfig> subtitleTracks = null;

    public ScreenBrightness currentChannel = null;

    private Boolean autoPlay2 = false;
    public String channelName = "";
    public String playbackToken = "";

    private Runnable hideControlsTask;
    View.OnClickListener clickListener;

    boolean isLive;

    private String adUrl;

    /**
     * Two-step lookup: loadContentAndLog first, then loadContentItem with the same map plus
     * partition, provider_id, price and user_profile. The order is fixed because price comes from
     * the first response. With retry set, a re-auth error re-runs the whole flow after silent
     * re-authentication; without it, re-authentication runs with its flag set to true and the
     * player is expanded instead of re-requested.
     */
    public void requestPlayUrl(boolean retry, final String playUrlContentId, final int playUrlType, final int typeId) {

        final String contentId = playUrlContentId;

        // This map is shared with the nested call and is mutated there. A retry builds a fresh
        // map, so extra keys never leak into the next attempt.
        final HashMap<String, String> params_series = new HashMap<String, String>();
        params_series.put("content_id", contentId);
        params_series.put("type_id", String.valueOf(typeId));

        ContentApi.loadContentAndLog(params_series, new ResultCallback<ApiResponse2<ContentInfo>>() {
            @Override
            public void onSuccess(ApiResponse2<ContentInfo> result) {
                clearErrorInfo();
                if (result.getResult() == 0) {
                    // The same request parameters are extended for the play URL request
                    params_series.put("partition", String.valueOf(playUrlType));
                    params_series.put("provider_id", "" + providerId);
                    // The price comes from the first response. It is only available here, which is
                    // why the item request is nested.
                    params_series.put("price",
                            "" + result.getData().getPrice());
                    params_series.put("user_profile", String.valueOf(userProfile));

                    ContentApi.loadContentItem(params_series, new ResultCallback<ApiResponse2<ContentInfo>>() {
                        @Override
                        public void onSuccess(ApiResponse2<ContentInfo> result) {
                            // State is reset before the result code is read, so a failed response
                            // also leaves playbackState at 0 and the previous error cleared.
                            playbackState = 0;
                            clearErrorInfo();
                            if (result.getResult() == 0) {
                                String mHlsLink = "";
                                // Cleared for every new item, so logos from the previous item
                                // never carry over. If the response has none, they stay null and
                                // empty.
                                defaultSubtitle = null;
                                subtitleTracks = new ArrayList<>();

                                try {
                                    if (result.getData().getExtraInfo() != null) {

                                        // Decode the stream key and append it to the play URL
                                        ExtraInfo extraInfo = result.getData().getExtraInfo();
                                        mHlsLink = extraInfo.getLink();
                                        // The key from the response gets a fixed suffix appended
                                        // before it is used to decode the link together with the
                                        // IV.
                                        String salt = extraInfo.getKey() + "QumyveJTb";

                                        String realLink = LinkCrypto.decode(mHlsLink, salt, extraInfo.getIv());
                                        LogUtil.logInfo("LINK DECODE", realLink);

                                        // Hidden while the URL is being resolved; it is shown
                                        // again once the poster step runs.
                                        mPlayPauseBtn.setVisibility(View.INVISIBLE);
                                        // The decoded value is joined with "&", so getUrl must
                                        // already carry a query string. For example, "...?id=7"
                                        // becomes "...?id=7&rkey=<decoded>".
                                        streamUrl = result.getData().getUrl() + "&rkey=" + realLink;

                                        if (result.getData().getAdInfo() != null) {
                                            // Only overwritten when the response carries ad info,
                                            // so a previous item's adUrl can remain.
                                            adUrl = result.getData().getAdInfo();
                                        }

                                        LogUtil.logDebug("URL :", streamUrl);

                                    } else {
                                        mPlayPauseBtn.setVisibility(View.INVISIBLE);
                                        streamUrl = result.getData().getUrl();

                                        if (result.getData().getAdInfo() != null) {
                                            adUrl = result.getData().getAdInfo();
                                        }

                                        LogUtil.logDebug("URL :", streamUrl);
                                    }

                                    if (result.getData().getLogoConfig() != null) {
                                        defaultSubtitle = result.getData().getLogoConfig();
                                    }

                                    if (result.getData().getPlayerLogoConfig() != null) {
                                        subtitleTracks = result.getData().getPlayerLogoConfig();
                                    }
                                } catch (Exception e) {

                                }

                                // Show the poster image behind the play button
                                if (!posterUrl.isEmpty()) {
                                    try {
                                        // The play button is made visible right after this call
                                        // and also in both listener callbacks. It therefore
                                        // appears whether or not the image loads.
                                        Glide.with(getActivity()).load(Uri.parse(posterUrl))
                                                .listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        mPlayPauseBtn.setVisibility(View.VISIBLE);
                                                        // Returning false lets Glide handle the failure
                                                        // itself, for example by applying an error drawable
                                                        // to the target.
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                                        mPlayPauseBtn.setVisibility(View.VISIBLE);
                                                        // Returning false lets Glide still set the drawable
                                                        // into mPosterImageView.
                                                        return false;
                                                    }
                                                })
                                                .into(mPosterImageView);
                                    } catch (Exception e) {
                                    }

                                    mPlayPauseBtn.setVisibility(View.VISIBLE);
                                    mPosterLayout.setVisibility(View.VISIBLE);

                                } else {
                                    mPlayPauseBtn.setVisibility(View.VISIBLE);
                                    mPosterLayout.setVisibility(View.VISIBLE);
                                }

                            } else {
                                //EXCEPTION ERROR
                                if (AppApi.isReAuthErrorCode(result.getResult())) {
                                    // Ready and refreshing both mean re-authentication is
                                    // underway, so a second one is started only when neither is
                                    // set.
                                    LogUtil.logInfo("PLAER RE-AUTHEN", "IS-REAUTHEN: " + AppConfig.getInstance().getReady() + " - AUTHEN-ALERT: " + AppConfig.getInstance().getRefreshing());
                                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                                        if (retry) {
                                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                                @Override
                                                public void onReAuthenSuccess() {
                                                    // retry is still true here, so a later re-auth error
                                                    // repeats the same path.
                                                    requestPlayUrl(retry, playUrlContentId, playUrlType, typeId);
                                                }
                                            });
                                        } else {
                                            AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                                                @Override
                                                public void onReAuthenSuccess() {
                                                    // Assumes the host activity is a BasePlayerActivity;
                                                    // the cast is repeated for each access.
                                                    if (((BasePlayerActivity) getActivity()).isPlayerVisible) {
                                                        ((BasePlayerActivity) getActivity()).playerFragment.restoreOrientation();
                                                    }
                                                    ((BasePlayerActivity) getActivity()).expandPlayer();
                                                }
                                            });
                                        }
                                    } else {
                                        // Re-authentication is already running: try again shortly
                                        if (retry) {
                                            // The Handler binds to the looper of the thread
                                            // delivering this callback. While either auth flag
                                            // stays set, this reschedules itself every 500 ms.
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    requestPlayUrl(retry, playUrlContentId, playUrlType, typeId);
                                                }
                                            }, 500L);
                                        }
                                    }
                                } else {
                                    // Cleared so that play has no URL from a previous item after a
                                    // non-auth failure.
                                    streamUrl = "";

                                    if (!posterUrl.isEmpty()) {
                                        try {
                                            Glide.with(getActivity()).load(Uri.parse(posterUrl))
                                                    .listener(new RequestListener<Drawable>() {
                                                        @Override
                                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                            mPlayPauseBtn.setVisibility(View.VISIBLE);
                                                            return false;
                                                        }

                                                        @Override
                                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                                            mPlayPauseBtn.setVisibility(View.VISIBLE);
                                                            return false;
                                                        }
                                                    })
                                                    .into(mPosterImageView);
                                        } catch (Exception e) {
                                        }

                                        mPlayPauseBtn.setVisibility(View.VISIBLE);
                                        mPosterLayout.setVisibility(View.VISIBLE);

                                    } else {
                                        // ====> Case posterUrl is empty
                                        mPlayPauseBtn.setVisibility(View.VISIBLE);
                                        mPosterLayout.setVisibility(View.VISIBLE);
                                    }

                                    // The error is recorded only when the server sent a message,
                                    // so a code without text leaves the cleared state.
                                    if (result.getMessage() != null && !result.getMessage().isEmpty()) {
                                        errorCode = result.getResult();
                                        errorMessage = result.getMessage();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(ErrorMessage error) {
                            // Transport failure of the second request; the first request's failure
                            // goes through the outer onError.
                            LogUtil.logError("player error", "Cannot get clip url");
                            //EXCEPTION ERROR
                            setErrorInfo(error);
                        }
                    });
                } else {
                    //EXCEPTION ERROR
                    if (AppApi.isReAuthErrorCode(result.getResult())) {
                        LogUtil.logInfo("PLAER RE-AUTHEN", "IS-REAUTHEN: " + AppConfig.getInstance().getReady() + " - AUTHEN-ALERT: " + AppConfig.getInstance().getRefreshing());
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            if (retry) {
                                AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                    @Override
                                    public void onReAuthenSuccess() {
                                        requestPlayUrl(retry, playUrlContentId, playUrlType, typeId);
                                    }
                                });
                            } else {
                                AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                                    @Override
                                    public void onReAuthenSuccess() {
                                        if (((BasePlayerActivity) getActivity()).isPlayerVisible) {
                                            ((BasePlayerActivity) getActivity()).playerFragment.restoreOrientation();
                                        }
                                        ((BasePlayerActivity) getActivity()).expandPlayer();
                                    }
                                });
                            }
                        } else {
                            // Re-authentication is already running: try again shortly
                            if (retry) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestPlayUrl(retry, playUrlContentId, playUrlType, typeId);
                                    }
                                }, 500L);
                            }
                        }
                    } else if (result.getResult() == -99) {
                        // Only -99 shows the server message in a popup. Other non-auth failures of
                        // the first request change no state here.
                        PopupDialogs.showMessage(getActivity(), result.getMessage());
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                //EXCEPTION ERROR
                setErrorInfo(error);
            }
        });
    }

    /**
     * Single-request variant for clips: provider_id and user_profile are sent, but no partition or
     * price, and adUrl is not read. Retry and re-authentication follow the same rules as
     * requestPlayUrl.
     */
    public void requestClipUrl(boolean retry, final String playClipUrlContentId, final int typeId) {

        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("content_id", playClipUrlContentId);
        params.put("type_id", String.valueOf(typeId));

        params.put("provider_id", "" + providerId);
        params.put("user_profile", String.valueOf(userProfile));

        ContentApi.loadContentDetail(params, new ResultCallback<ApiResponse2<ContentInfo>>() {
            @Override
            public void onSuccess(ApiResponse2<ContentInfo> result) {
                // Reset before the result code is checked, as in requestPlayUrl.
                playbackState = 0;
                clearErrorInfo();
                if (result.getResult() == 0) {
                    try {
                        String mHlsLink = "";
                        defaultSubtitle = null;
                        subtitleTracks = new ArrayList<>();

                        if (result.getData().getExtraInfo() != null) {

                            // Decode the stream key and append it to the play URL
                            ExtraInfo extraInfo = result.getData().getExtraInfo();
                            mHlsLink = extraInfo.getLink();
                            String salt = extraInfo.getKey() + "QumyveJTb";

                            String realLink = LinkCrypto.decode(mHlsLink, salt, extraInfo.getIv());
                            LogUtil.logInfo("LINK DECODE", realLink);

                            mPlayPauseBtn.setVisibility(View.INVISIBLE);
                            // Same "&rkey=" joining as in requestPlayUrl; getUrl must already
                            // contain a query string.
                            streamUrl = result.getData().getUrl() + "&rkey=" + realLink;

                            LogUtil.logDebug("URL :", streamUrl);

                        } else {
                            mPlayPauseBtn.setVisibility(View.INVISIBLE);
                            streamUrl = result.getData().getUrl();

                            LogUtil.logDebug("URL :", streamUrl);
                        }

                        if (result.getData().getLogoConfig() != null) {
                            defaultSubtitle = result.getData().getLogoConfig();
                        }

                        if (result.getData().getPlayerLogoConfig() != null) {
                            subtitleTracks = result.getData().getPlayerLogoConfig();
                        }
                    } catch (Exception e) {

                    }
                    // Show the poster image behind the play button
                    if (!posterUrl.isEmpty()) {
                        try {
                            Glide.with(getActivity()).load(Uri.parse(posterUrl))
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            mPlayPauseBtn.setVisibility(View.VISIBLE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                            mPlayPauseBtn.setVisibility(View.VISIBLE);
                                            return false;
                                        }
                                    })
                                    .into(mPosterImageView);
                        } catch (Exception e) {
                        }

                        mPlayPauseBtn.setVisibility(View.VISIBLE);
                        mPosterLayout.setVisibility(View.VISIBLE);

                    } else {
                        mPlayPauseBtn.setVisibility(View.VISIBLE);
                        mPosterLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    //EXCEPTION ERROR
                    if (AppApi.isReAuthErrorCode(result.getResult())) {
                        LogUtil.logInfo("PLAER RE-AUTHEN", "IS-REAUTHEN: " + AppConfig.getInstance().getReady() + " - AUTHEN-ALERT: " + AppConfig.getInstance().getRefreshing());
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            if (retry) {
                                AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                    @Override
                                    public void onReAuthenSuccess() {
                                        // Re-enters with the original arguments; the parameter map
                                        // is rebuilt on each call.
                                        requestClipUrl(retry, playClipUrlContentId, typeId);
                                    }
                                });
                            } else {
                                AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                                    @Override
                                    public void onReAuthenSuccess() {
                                        if (((BasePlayerActivity) getActivity()).isPlayerVisible) {
                                            ((BasePlayerActivity) getActivity()).playerFragment.restoreOrientation();
                                        }
                                        ((BasePlayerActivity) getActivity()).expandPlayer();
                                    }
                                });
                            }
                        } else {
                            // Re-authentication is already running: try again shortly
                            if (retry) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Polls every 500 ms while re-authentication is flagged as
                                        // running.
                                        requestClipUrl(retry, playClipUrlContentId, typeId);
                                    }
                                }, 500L);
                            }
                        }
                    } else {
                        // Cleared so that play has no stale URL after a non-auth failure.
                        streamUrl = "";
                        if (!posterUrl.isEmpty()) {
                            try {
                                Glide.with(getActivity()).load(Uri.parse(posterUrl))
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                mPlayPauseBtn.setVisibility(View.VISIBLE);
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                                mPlayPauseBtn.setVisibility(View.VISIBLE);
                                                return false;
                                            }
                                        })
                                        .into(mPosterImageView);
                            } catch (Exception e) {
                            }

                            mPlayPauseBtn.setVisibility(View.VISIBLE);
                            mPosterLayout.setVisibility(View.VISIBLE);

                        } else {
                            // ====> Case posterUrl is empty
                            mPlayPauseBtn.setVisibility(View.VISIBLE);
                            mPosterLayout.setVisibility(View.VISIBLE);
                        }
                        // The code and message are recorded only if the server message is
                        // non-empty.
                        if (result.getMessage() != null && !result.getMessage().isEmpty()) {
                            errorCode = result.getResult();
                            errorMessage = result.getMessage();
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                //EXCEPTION ERROR
                LogUtil.logError("player error", "Cannot get clip url");
                setErrorInfo(error);
            }
        });
    }

    /*
     * DRM AND FACTORY
     *
     * */

    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // Passing null means no bandwidth meter, so these transfers do not feed the shared
        // estimate.
        return createDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    private DataSource.Factory createDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // The same meter goes to the outer factory and the HTTP factory it wraps, so both report
        // to one estimate.
        return new DefaultDataSourceFactory(getActivity(), bandwidthMeter,
                createHttpDataSourceFactory(bandwidthMeter));
    }

    private HttpDataSource.Factory createHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // The user agent is read on every call, so a changed agent applies to new factories only.
        return new DefaultHttpDataSourceFactory(MainApp.getInstance().getUserAgent(), bandwidthMeter);
    }

    private SessionHandle castSession;
    boolean isEnabled;
    DrmLicenseCallback controller;
    private String licenseAccount;
    private String channelType;
    private String channelTitle;

    /**
     * Builds a player whose DRM session manager fetches licenses through castSession. castSession
     * is created here, so requestWidevineLicense must run only after this method.
     */
    public void initWidevinePlayer() {
        UUID drmSchemeUuid = C.WIDEVINE_UUID;
        DefaultHttpDataSourceFactory httpFactory = new DefaultHttpDataSourceFactory(MainApp.getInstance().getUserAgent());
        FrameworkMediaDrm keyMediaDrm = null;
        try {
            keyMediaDrm = FrameworkMediaDrm.newInstance(drmSchemeUuid);
        } catch (Exception e) {
        }

        // The callback must exist before the session manager is built, because it is passed in by
        // reference below.
        castSession = new SessionHandle(httpFactory);

        // The trailing int is ExoPlayer's extension renderer mode: 0 keeps extension decoders off.
        player = ExoPlayerFactory.newSimpleInstance(getActivity(), new DefaultTrackSelector(),
                new DefaultLoadControl(),
                new DefaultDrmSessionManager(drmSchemeUuid, keyMediaDrm, castSession, null),
                0);
    }

    /**
     * Reads channelType, licenseAccount and channelTitle at call time; set them before calling.
     * castSession is null until initWidevinePlayer has run.
     */
    public void requestWidevineLicense() {
        castSession.configure("https://lic.drmtoday.com/license-proxy-widevine/cenc/", "MERCHANT_ID", channelType, licenseAccount, null, channelTitle, null);
    }

    /**
     * Requires channelInfo to be non-null and playbackToken to be set. The token string is handed
     * over here, so reassigning playbackToken later does not reach this callback.
     */
    public void initTokenPlayer() {
        DefaultHttpDataSourceFactory httpFactory = new DefaultHttpDataSourceFactory(MainApp.getInstance().getUserAgent());

        UUID drmSchemeUuid = C.WIDEVINE_UUID;

        FrameworkMediaDrm keyMediaDrm = null;
        try {
            keyMediaDrm = FrameworkMediaDrm.newInstance(drmSchemeUuid);
        } catch (Exception e) {
        }

        // Assumes the license URL has no query string yet. For example, "<license>" with device
        // "abc" becomes "<license>?deviceId=abc".
        String licenseLink = channelInfo.getLicenseUrl() + "?deviceId=" + channelInfo.getDeviceId();

        controller = new DrmLicenseCallback(httpFactory, licenseLink, playbackToken);

        // Mode 1 turns extension renderers on, unlike the Widevine player, which uses mode 0.
        player = ExoPlayerFactory.newSimpleInstance(getActivity(), new DefaultTrackSelector(),
                new DefaultLoadControl(),
                new DefaultDrmSessionManager(drmSchemeUuid, keyMediaDrm, controller, null),
                1);
    }

    /**
     * Segment downloads use 5000 ms connect and read timeouts, report to the shared bandwidth
     * meter, and do not follow cross-protocol redirects. The manifest uses library defaults and no
     * meter.
     */
    private static MediaSource buildDashMediaSource(Uri uri) {
        DefaultDashChunkSource.Factory dashChunkSourceFactory = new DefaultDashChunkSource.Factory(
                new DefaultHttpDataSourceFactory(MainApp.getInstance().getUserAgent(), bandwidthMeter, 5000, 5000, false));
        DefaultHttpDataSourceFactory manifestDataSourceFactory = new DefaultHttpDataSourceFactory(MainApp.getInstance().getUserAgent());

        DashMediaSource dashMediaSource = new DashMediaSource.Factory(dashChunkSourceFactory, manifestDataSourceFactory)
                .createMediaSource(uri);

        return dashMediaSource;
    }

    /**
     * Returns a new callback on every call; subclasses can override this to supply a different
     * WidevineCallback.
     */
    protected WidevineCallback createPlayerController() {
        TokenDrmCallback controller = new TokenDrmCallback();
        return controller;
    }
}
