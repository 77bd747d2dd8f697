package com.media.its.mytvnet.gui.player;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsListener;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.LogReporter;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.dialog.BreakPointHelper;
import com.media.its.mytvnet.dialog.MessageDialog;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.player.drm.PlayerIntents;
import com.media.its.mytvnet.gui.player.drm.widevine.DrmSettings;
import com.media.its.mytvnet.gui.player.drm.widevine.StageTracker;
import com.media.its.mytvnet.gui.player.drm.widevine.WidevineCallback;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ChannelInfo;
import com.media.its.mytvnet.model.ChannelInfo2;
import com.media.its.mytvnet.model.LogoConfig;
import com.media.its.mytvnet.model.PlaylistItem;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PlayerFragment extends BaseFragment implements View.OnClickListener {
    public static final Handler mHandler = new Handler();
    private static DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    protected DrmSettings.DrmConfig mediaCallback;
    private SimpleExoPlayer player;
    MediaSource mediaSource;
    private Date currentTime, startTime, idleTime;
    private List<PlaylistItem> playlist;
    public SharedPreferences primaryPrefs;
    public SharedPreferences secondaryPrefs;
    public int contentType;
    public int cdnIndex;
    protected String streamUrl;
    private Animation animation;
    @BindView(R.id.exo_player_view)
    PlayerView exoPlayer_view;
    @BindView(R.id.logo_layout)
    RelativeLayout mLogolayout;
    @BindView(R.id.play_pause_btn)
    ImageButton mPlayPauseBtn;
    @BindView(R.id.poster_layout)
    FrameLayout mPosterLayout;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.visibility_layout)
    ViewGroup mVisibilityLayout;
    private ImaAdsLoader adsLoader = null;
    private int movieDuration = 0;
    private DataSource.Factory dataSourceFactory2;
    private PlayerEventListener playerListener;
    public int playbackState = 0;
    public Boolean isFinished = false;
    private String channelId = "", mfCode = "", tvodDate = "", beginTime = "", endTime = "";
    private int retryAttempt = 0;
    public boolean autoPlay3;
    private Boolean autoPlay = false;
    private boolean isPaused = false;
    private DateFormat dateFormat = new SimpleDateFormat("yyMMdd HHmm", Locale.ENGLISH);
    private String currentTimeText = "";
    private boolean hasSeekProgress = false;
    private int duration = 0;
    private Boolean canPlay = true;
    private Boolean isCastSelected = false;
    private String currentProgramTitle = "";
    private int partition = 1;
    private String statusText = "";
    private Boolean isCasting = false;
    private int providerType = 0;
    private long lastPosition = 0, resumePosition = 0;
    protected ChannelInfo2 channelInfo = null;
    private GestureDetector gestureDetector = null;
    public ChannelInfo currentChannel = null;
    private byte gestureDirection = 0;
    private int contentState = -1;
    private int liveQuality = 3;
    private Boolean reloadRequested = false;
    private long pausePosition = 0;
    public Boolean castEnabled = false;
    public String channelName = "";
    public String seriesName = "";
    public String programName = "";
    public boolean isLandscape;
    private String adUrl;


    boolean isCastReady;
    DataSource.Factory dataSourceFactory;


    private static Map<Integer, String> stateNames = new HashMap<>();
    private WidevineCallback drmCallback;


    private boolean cdnRetried;

    /**
     * Returns null when the config carries no DRM UUID, so the player is built without DRM. An
     * UnsupportedDrmException is rethrown unchecked, so player creation fails outright instead of
     * continuing without DRM. Also assigns drmCallback as a side effect.
     */
    private DrmSessionManager createDrmSessionManager() {
        if (mediaCallback.drmUuid != null) {
            UUID uuid = UUID.fromString(mediaCallback.drmUuid);
            FrameworkMediaDrm frameworkMediaDrm;
            try {

                frameworkMediaDrm = FrameworkMediaDrm.newInstance(uuid);
            } catch (UnsupportedDrmException e) {
                throw new RuntimeException(e);
            }
            drmCallback = createPlayerController();

            return new DefaultDrmSessionManager<>(uuid, frameworkMediaDrm, drmCallback, null);
        } else {
            return null;
        }
    }

    protected DrmSettings.DrmConfig createPlayData(Intent intent) {
        return PlayerIntents.fromIntent(intent);
    }

    private Intent playIntent;

    /**
     * Order matters here: mediaCallback must be set from the intent before initPlayer runs,
     * because createDrmSessionManager reads mediaCallback.drmUuid, and drmCallback only exists
     * once that manager has been built. CUSTOM_DATA_VALUE_FORMAT is static, so the format from
     * this channel applies to every WidevineCallback.
     */
    private void prepareWidevine() {
        playIntent = PlayerIntents.toIntent("WV", streamUrl, channelInfo.getLicenseUrl(), channelInfo.getToken(), channelInfo.getCustomData(), false, null, 0, channelInfo.getUserAgent());
        mediaCallback = createPlayData(playIntent);
        WidevineCallback.CUSTOM_DATA_VALUE_FORMAT = channelInfo.getCustomDataFormat();
        if (player == null) {
            initPlayer();
        }
        // drmCallback is still null if the config had no DRM UUID. If the player already existed,
        // this re-initializes the earlier callback with the new config.
        if (drmCallback != null) {
            drmCallback.initialize(mediaCallback, getContext());
        }
    }


    /**
     * Builds the adaptive-track player with the DRM session manager. The analytics listener logs
     * each stage under mediaCallback.stageName, so mediaCallback must not be null once events
     * arrive.
     */
    private void initPlayer() {
        AdaptiveTrackSelection.Factory trackSelectFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        player = ExoPlayerFactory.newSimpleInstance(getActivity(), new DefaultRenderersFactory(getActivity()), new DefaultTrackSelector(trackSelectFactory), new DefaultLoadControl(), createDrmSessionManager());
        player.a(new DefaultAnalyticsListener() {

            @Override
            public void g(EventTime eventTime) {
                StageTracker.getInstance().logStage(mediaCallback.stageName, "Key", "OK", "");
                if (drmCallback != null)
                    drmCallback.enableRenew();

            }

            @Override
            public void onDrmSessionManagerError(EventTime eventTime, Exception e) {
                StageTracker.getInstance().logStage(mediaCallback.stageName, "Key", "KO", ", error = " + e.toString());
            }

            @Override
            public void onPlayerStateChanged(EventTime eventTime, boolean b, int i) {
                // stateNames.get returns null for any state that was never put in the map, and
                // that null is then logged as the stage status.
                StageTracker.getInstance().logStage(mediaCallback.stageName, "Player", stateNames.get(i), "");
            }

            @Override
            public void onPlayerError(EventTime eventTime, ExoPlaybackException e) {
                StageTracker.getInstance().logStage(mediaCallback.stageName, "Player", "KO", "error = " + e.toString());
            }
        });
    }

    public void setupPlayer2() {
        RandomTrackSelection.Factory videoTrackSelectionFactory = new RandomTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        DefaultTrackSelector trackSelector2 = new DefaultTrackSelector();

        dataSourceFactory2 = buildDataSourceFactory(true);
        playerListener = new PlayerEventListener(trackSelector, getActivity());
        DefaultRenderersFactory rendererFactory = new DefaultRenderersFactory(getActivity());

        // DASH is detected by ".mpd" anywhere in the URL, query string included. Non-DASH streams
        // get a player with no DRM session manager.
        if (streamUrl.contains(".mpd")) {
            if (contentType == 1 && castEnabled) {
                initWidevinePlayer();
            } else if (contentType == 1 && isCastReady) {
                initTokenPlayer();

            } else {
                prepareWidevine();
            }
        } else {

            player = ExoPlayerFactory.newSimpleInstance(getActivity(), rendererFactory, trackSelector2, new DefaultLoadControl(), null);
        }

        // contentType 8 skips view binding, gesture handling and listener registration here and
        // goes straight to the fallback stream. playFallbackStream registers the listener itself.
        if (contentType != 8) {
            exoPlayer_view.setPlayer(player);
            Handler mainHandler = new Handler();
            if (canPlay) {
                if (streamUrl.contains(".mpd")) {
                    mediaSource = buildDashMediaSource(Uri.parse(streamUrl));
                    if (contentType == 1 && castEnabled) {
                        requestWidevineLicense();
                    }

                } else {
                    // The HLS source uses dataSourceFactory, which must already be set.
                    // dataSourceFactory2, built above, is used only for the ads source in
                    // resumePlayback.
                    mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(streamUrl));
                }


            } else {
                if (currentProgramTitle.contains(".mpd")) {
                    mediaSource = buildDashMediaSource(Uri.parse(streamUrl));
                } else {
                    mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(streamUrl));
                }

            }

            exoPlayer_view.setUseController(false);

            // Gestures are only handled in the visible player when write-settings permission is granted.
            exoPlayer_view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (((BasePlayerActivity) getActivity()).isPlayerVisible) {
                        if (MainApp.checkWriteSettingsPermission(getActivity())) {
                            if (gestureDetector.onTouchEvent(event)) {
                                return true;
                            } else {
                                // A release that ends a gesture clears gestureDirection and
                                // consumes the event, so the view does not also treat it as a tap.
                                if (event.getAction() == MotionEvent.ACTION_UP && gestureDirection != 0) {
                                    byte direction = gestureDirection;
                                    gestureDirection = 0;
                                    return true;
                                }
                            }
                        }

                    } else {
                        if (gestureDetector.onTouchEvent(event))
                            return true;
                    }

                    return false;
                }
            });

            player.a((Player.EventListener) playerListener);
            loadStreamInfo();
        } else {
            playFallbackStream();
        }
    }

    /**
     * Expects player to exist already, as setupPlayer2 creates it before calling here. The HTTP
     * factory uses 8000 ms connect and read timeouts and allows cross-protocol redirects.
     */
    public void playFallbackStream() {
        Handler mainHandler = new Handler();
        Uri mp3Uri = Uri.parse("http://feedproxy.google.com/~r/TheCombatJackShow/~5/s_9fWPxLDu0/188058705-thecombatjackshow-the-j-cole-episode.mp3");

        String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.11; rv:40.0) Gecko/20100101 Firefox/40.0";
        DataSource.Factory bandWidthSource = new DefaultHttpDataSourceFactory(userAgent, null, 8000, 8000, true);

        ExtractorMediaSource mp3stream = new ExtractorMediaSource(mp3Uri, bandWidthSource, Mp3Extractor.FACTORY, mainHandler, playerListener);

        player.a((Player.EventListener) playerListener);

        player.a(mp3stream);
        player.a(true);
    }

    /**
     * Runs asynchronously. It is also the retry path used by onPlaybackError, so it must tolerate
     * being called again for the same content.
     */
    public void loadStreamInfo() {
        new AdvertisingIdTask().execute();
    }

    /**
     * adUrl must be non-null, because isEmpty is called on it. Ads wrap the source only on a
     * normal load. After a playback error, reloadRequested skips the ads once and is then cleared.
     */
    public void resumePlayback() {
        if (!adUrl.isEmpty() && canPlay) {
            if (!reloadRequested) {
                adsLoader = new ImaAdsLoader(getActivity(), Uri.parse(adUrl));
                adsLoader.a(player);
                AdsMediaSource adsMediaSource = new AdsMediaSource(mediaSource, dataSourceFactory2, adsLoader, exoPlayer_view);
                player.a(adsMediaSource);
            } else {
                reloadRequested = false;
                player.a(mediaSource);

            }
        } else {
            player.a(mediaSource);
        }
        if (contentType == 5 && contentState == 0) {
            // The saved position is applied once and then zeroed, so later calls for the same
            // content do not jump back to it.
            if (lastPosition > 0) {
                player.a(lastPosition);
                lastPosition = 0;
            }

        }

        // autoPlay is consumed by a single call; the next call for contentType 3 takes the second
        // branch.
        if (contentType == 3 && autoPlay) {
            autoPlay = false;
            player.a(false);
        } else if (contentType == 3 && !autoPlay && canPlay) {
            player.a(true);
            if (retryAttempt > 0) {
                player.a((long) retryAttempt);
            }

        } else {
            player.a(true);

        }
        // Keep-screen-on is posted through the shared static handler rather than set inline. It is
        // cleared again only when the end screen is shown.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                exoPlayer_view.setKeepScreenOn(true);
            }
        });

    }

    /**
     * Poster hiding on buffering and ready is skipped for contentType 8, so that content keeps its
     * poster while it plays.
     */
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        try {
            switch (playbackState) {
                case Player.STATE_IDLE:
                    LogUtil.logInfo("exoPlayer", "onIdle");
                    idleTime = Calendar.getInstance().getTime();
                    break;
                case Player.STATE_BUFFERING:
                    LogUtil.logInfo("exoPlayer", "onBuffering");

                    showProgress(getActivity().getResources().getString(R.string.buffer_ing));
                    if (mPosterLayout.getVisibility() == View.VISIBLE && contentType != 8) {
                        mPosterLayout.setVisibility(View.GONE);
                    }
                    break;
                case Player.STATE_READY:
                    LogUtil.logInfo("exoPlayer", "onReady");
                    hideProgress();
                    if (mPosterLayout.getVisibility() == View.VISIBLE && contentType != 8) {
                        mPosterLayout.setVisibility(View.GONE);
                    }

                    // updatePlaybackState is deferred by 300 ms instead of running at the moment
                    // the player becomes ready.
                    if (playWhenReady) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updatePlaybackState();
                            }
                        }, 300);

                        LogUtil.logInfo("TAGGGG", "Play");
                        onPlayStarted();
                    } else {
                        updatePlayPauseIcon(false);

                        // Both periodic runnables are cancelled so they do not keep firing while
                        // playback is paused.
                        mHandler.removeCallbacks(hideControllerRunnable);
                        mHandler.removeCallbacks(clockRunnable);
                        LogUtil.logInfo("TAGGGG", "PAUSE");
                        onPlayPaused();
                        pausePosition = 0;

                    }
                    break;
                case Player.STATE_ENDED:
                    LogUtil.logInfo("exoPlayer", "onEnded");
                    isCastSelected = true;
                    if (contentType == 5 && (contentState != 2)) {
                        checkLivestreamStatus(channelId);
                    }
                    // Whether the content may keep playing is re-evaluated on end: by the program
                    // window at currentTime for contentType 1, and by the current program in the
                    // playlist for contentType 3.
                    if (contentType == 1) {
                        canPlay = checkProgramWindow(currentTime.getTime(), playlist);
                    } else if (contentType == 3) {
                        canPlay = checkCurrentProgram(playlist);

                    }

                    // While contentType 1 is outside its window, the clock is restarted and ticks
                    // again after 1000 ms instead of showing the end screen.
                    if (contentType == 1 && !canPlay) {
                        mHandler.removeCallbacks(hideControllerRunnable);
                        mHandler.removeCallbacks(clockRunnable);
                        player.a(true);
                        mHandler.postDelayed(clockRunnable, 1000L);
                    } else if ((contentType == 3 && !canPlay)) {
                        mHandler.removeCallbacks(hideControllerRunnable);
                        mHandler.removeCallbacks(clockRunnable);
                        // For contentType 3 the clock is restarted only while retryAttempt is
                        // below the seek bar maximum. At or above it, nothing further is
                        // scheduled.
                        if (retryAttempt < mSeekBar.getMax()) {
                            player.a(true);
                            mHandler.postDelayed(clockRunnable, 1000L);
                        }

                    } else {
                        isPaused = true;
                        updatePlayPauseIcon(false);
                        onSourceChanged("1", false, "0");
                        mHandler.removeCallbacks(hideControllerRunnable);
                        mHandler.removeCallbacks(clockRunnable);


                        mVisibilityLayout.setVisibility(View.VISIBLE);
                        mPosterLayout.setVisibility(View.VISIBLE);
                        if (((BasePlayerActivity) getActivity()).isDraggableOpen()) {
                            ((BasePlayerActivity) getActivity()).fadeDraggableView();
                        }
                        exoPlayer_view.setKeepScreenOn(false);

                        showEndScreen();
                    }

                    // Break points are stored in whole seconds, truncated from milliseconds:
                    // 95,400 becomes 95. Types 2 and 9 use the movie record and type 4 the content
                    // record.
                    if (contentType == 2 || contentType == 9) {
                        resumePosition = TimeUnit.MILLISECONDS.toSeconds(player.B());
                        BreakPointHelper.updateMovieBreakPoint(getActivity(), channelId, partition, movieDuration, resumePosition);
                    }
                    if (contentType == 4) {

                        resumePosition = TimeUnit.MILLISECONDS.toSeconds(player.B());
                        BreakPointHelper.updateContentBreakPoint(getActivity(), channelId, partition, movieDuration, resumePosition);
                    }
                    // Cleared afterwards so a value saved for one content type never carries over
                    // to another.
                    resumePosition = 0;

                    break;

            }

        } catch (Exception e) {

        }
    }

    /**
     * playbackState is used as a retry counter here. Values 0, 1 and 2 allow another attempt, so
     * there are at most three retries before the give-up branch runs when the counter reaches 3.
     */
    public void onPlaybackError() {
        // Set first so that the next resumePlayback skips the ad loader and plays mediaSource
        // directly.
        reloadRequested = true;
        if (contentType == 5) {

            if (playbackState <= 2) {
                playbackState++;
                checkLivestreamStatus(channelId);
            } else {
                // Reset so a later failure on this live stream gets three more status checks
                // before the dialog appears again.
                playbackState = 0;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setIcon(R.drawable.ico_warning);
                alertDialogBuilder.setTitle(getActivity().getString(com.media.its.mytvnet.R.string.dialog_title_info));
                alertDialogBuilder
                        .setMessage(R.string.livestream_play_error)
                        .setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                if (((BasePlayerActivity) getActivity()).isPlayerVisible) {
                                    ((BasePlayerActivity) getActivity()).playerFragment.restoreOrientation();
                                }
                                ((BasePlayerActivity) getActivity()).expandPlayer();
                                dialog.dismiss();
                            }
                        });
                alertDialogBuilder.setCancelable(false);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                Toast.makeText(getActivity(), "Log Last Retry", Toast.LENGTH_SHORT).show();
            }
        } else {
            // In this branch the counter is not reset. Once it reaches 3, every further error goes
            // straight to the CDN step, which alternates between one reload (cdnRetried set) and a
            // report or error dialog (cdnRetried cleared).
            if (contentType == 1 && hasSeekProgress) {
                if (playbackState <= 2) {
                    playbackState++;
                    loadStreamInfo();
                } else {
                    if (cdnRetried) {
                        cdnRetried = false;
                        if (AppConfig.getInstance().getApiLog() == 1) {
                            LogReporter.reportCdnPlayback(getActivity(), streamUrl, player.v(), cdnIndex);
                        } else {
                            MessageDialog.showPlayerErrorDialog(getActivity(), getActivity().getString(R.string.error_cdn_msg));
                        }

                    } else {
                        cdnRetried = true;
                        reloadStream(false, channelId, mfCode, duration);
                    }
                }

            } else {
                if (playbackState <= 2) {
                    playbackState++;
                    loadStreamInfo();
                } else {
                    // Reset here so the reload started by retryPlayback gets its own three
                    // loadStreamInfo attempts.
                    playbackState = 0;
                    if (contentType == 5) {
                        checkLivestreamStatus(channelId);
                    } else if (cdnRetried) {
                        cdnRetried = false;
                        if (AppConfig.getInstance().getApiLog() == 1) {
                            LogReporter.reportCdnPlayback(getActivity(), streamUrl, player.v(), cdnIndex);
                        } else {
                            MessageDialog.showPlayerErrorDialog(getActivity(), getActivity().getString(R.string.error_cdn_msg));
                        }

                    } else {
                        cdnRetried = true;
                        retryPlayback();
                    }

                }


            }
        }
    }

    /**
     * Reloads according to contentType. contentType 1 reloads the channel only when there is no
     * seek progress, and any type not listed here does nothing. The play/pause button is hidden
     * for the on-demand types while the new URL loads.
     */
    public void retryPlayback() {
        if (contentType == 1 && !hasSeekProgress) {
            reloadChannelStream(false, channelId, mfCode);
        } else {
            if (contentType == 3) {
                loadTvodStream(false, channelId, mfCode, tvodDate, beginTime, endTime);
            } else if (contentType == 2) {
                mPlayPauseBtn.setVisibility(View.INVISIBLE);
                loadMovieUrl(false, channelId, partition);
            } else if (contentType == 4) {
                mPlayPauseBtn.setVisibility(View.INVISIBLE);
                loadClipUrl(false, channelId, partition);
            } else if (contentType == 6) {
                loadChannelUrl(false, channelId, liveQuality);
            } else if (contentType == 7) {
                mPlayPauseBtn.setVisibility(View.INVISIBLE);
                requestPlayUrl(false, channelId, partition, providerType);
            } else if (contentType == 8) {
                mPlayPauseBtn.setVisibility(View.INVISIBLE);
                requestClipUrl(false, channelId, 16);
            } else if (contentType == 9) {
                mPlayPauseBtn.setVisibility(View.INVISIBLE);
                loadMovieUrl2(false, channelId, partition);
            }
        }
    }


    /**
     * Only logos of type 1 are drawn. Positions are integer percentages of the screen, multiplied
     * before dividing. For example, a width of 1920 plus a 144 px navigation bar gives 2064, and
     * 5% of that is a left margin of 103.
     */
    public void addLogoOverlay(LogoConfig config) {


        if (config != null && config.getType() == 1) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int left = (displayMetrics.widthPixels + BaseActivity.getNavigationBarHeight(getActivity())) * config.getLeftPercent() / 100;
            int top = (displayMetrics.heightPixels) * config.getTopPercent() / 100;

            // When the player is not visible, the navigation bar is left out and top is measured
            // against a 16:9 box of the screen width. A width of 1080 gives 607 px, so 10% gives a
            // top margin of 60. The logo width always includes the navigation bar.
            if (!((BasePlayerActivity) getActivity()).isPlayerVisible) {
                left = (displayMetrics.widthPixels) * config.getLeftPercent() / 100;
                top = (displayMetrics.widthPixels * 9 / 16) * config.getTopPercent() / 100;
            }
            int width = (displayMetrics.widthPixels + BaseActivity.getNavigationBarHeight(getActivity())) * config.getWidthPercent() / 100;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            final ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(layoutParams);
            imageView.invalidate();
            // On a load failure the home logo is shown instead. Both callbacks return false, so
            // Glide still delivers the result to the view itself.
            Glide.with(getActivity()).load(Uri.parse(config.getImageUrl())).a(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    imageView.setImageResource(R.drawable.ic_home_logo);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(imageView);
            // Each call adds a new ImageView without clearing the layout, so repeated calls leave
            // several logos stacked.
            mLogolayout.addView(imageView);
            if (mLogolayout.getVisibility() == View.GONE) {
                mLogolayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
