package com.media.its.mytvnet.gui.player;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.mediarouter.app.MediaRouteButton;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.FingerPrintConfig;
import com.media.its.mytvnet.model.AlertDetail;
import com.media.its.mytvnet.model.LogoConfig;
import com.media.its.mytvnet.model.PackageInfo2;
import com.media.its.mytvnet.model.ScreenBrightness;
import com.media.its.mytvnet.model.PlaylistItem;
import com.media.its.mytvnet.model.ChannelInfo2;
import com.media.its.mytvnet.utils.DateUtils;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import butterknife.ButterKnife;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.api.KplusFlagApi;
import com.media.its.mytvnet.api.VtvCabUtils;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.channel.ChannelSideFragment;
import com.media.its.mytvnet.gui.channel.ScheduleSlideFragment;
import com.media.its.mytvnet.gui.player.drm2.DrmLicenseCallback;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.FingerPrintResponse;
import com.media.its.mytvnet.model.TimeValidation;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import com.media.its.mytvnet.dialog.BreakPointHelper;
import com.media.its.mytvnet.model.VolumeController;
import com.media.its.mytvnet.api.AnalyticsLogger;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.model.CastMediaFactory;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.gui.player.drm.widevine.DrmSettings;
import com.media.its.mytvnet.gui.vina_promotion.VinaPromoFragment;
import com.media.its.mytvnet.widget.MyDialog2;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ApiCalls;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.model.ChannelInfo;
import com.media.its.mytvnet.model.ExtraInfo;
import com.media.its.mytvnet.utils.LinkCrypto;
import java.io.IOException;
import java.util.ArrayList;
import com.media.its.mytvnet.api.ContentService;
import com.media.its.mytvnet.gui.livestream.LivestreamInfoFragment;
import com.media.its.mytvnet.model.ContentDetail;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.media.its.mytvnet.api.ContentApi4;
import com.media.its.mytvnet.gui.document.DocumentActivity;
import com.media.its.mytvnet.model.Movie;
import com.media.its.mytvnet.api.ContentApi2;
import com.media.its.mytvnet.api.ContentRequests;
import com.media.its.mytvnet.model.ContentDetail2;
import com.drm.license.SessionHandle;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.media.its.mytvnet.api.ContentApi;
import com.media.its.mytvnet.gui.player.drm.TokenDrmCallback;
import com.media.its.mytvnet.gui.player.drm.widevine.WidevineCallback;
import com.media.its.mytvnet.model.ContentInfo;
import java.util.UUID;
import android.widget.Toast;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.media.its.mytvnet.api.LogReporter;
import com.media.its.mytvnet.gui.player.drm.PlayerIntents;
import com.media.its.mytvnet.gui.player.drm.widevine.StageTracker;
import android.app.Activity;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.media.its.mytvnet.api.ClientIdResolver;
import com.media.its.mytvnet.model.SimpleResponse;
import com.media.its.mytvnet.model.AuthToken;
import com.media.its.mytvnet.utils.AppUtils;
import retrofit2.Response;
import android.os.AsyncTask;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.media.its.mytvnet.api.RecordRequests;
import com.media.its.mytvnet.api.VoidRequests;
import com.media.its.mytvnet.model.PlaybackInfo;

/**
 * Player screen fragment. It ties the player to the fragment lifecycle, keeps the cast session
 * registered, and turns touch gestures into brightness, volume, seek and drawer actions. Several
 * branches depend on the contentType codes 1 to 9.
 * <p>
 * Plays channels, catch-up, movies, clips and live streams with ExoPlayer and hands them to a cast
 * session. The kind of content is selected by contentType, and seek handling differs per kind.
 * <p>
 * Every handler casts getActivity() to BasePlayerActivity or BaseActivity,
 * so it must be attached to a BasePlayerActivity, and it must not run after detach, when
 * getActivity() is null.
 * <p>
 * It fetches stream URLs for channel, TVOD and time-shift requests and passes them to
 * local playback or a cast session. Every request callback calls getActivity() and getString()
 * without checks, so the fragment must still be attached when a response arrives.
 * It resolves the stream URL for a channel or a movie and keeps the last
 * server error so that showLoginRequiredDialog can report it later.
 * <p>
 * It resolves a content item into a playable stream URL, shows its poster with a play
 * button, and builds ExoPlayer instances for the Widevine and token license paths.
 * <p>
 * It tracks watch time, checks the session token, handles the screen lock,
 * double-tap seeking, cast session events and the advertising ID before playback.
 */
public class PlayerFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "PlayerFragment";
    /**
     * Key for the saved screen brightness. setupPlayer reads it with a default of 50, and
     * restoreBrightness reads it with a default of 0.
     */
    public static final String PREF_BRIGHTNESS = "MyTVNet:screenBrightness";
    public static final String HINT_PLAYER_VISIBLE = "HintPlayerVisible";
    /**
     * These static Handlers are created when the class loads and use that thread's Looper. They
     * are shared by every instance, and the runnables posted to them reference one instance's
     * views, so pending posts outlive the fragment unless they are removed.
     */
    public static final Handler mHandler = new Handler();
    public static final Handler mHandlerKplus = new Handler();
    public static final Handler mHandlerVTVCab = new Handler();
    public static final byte SEEKBAR_STATUS_DISABLED = 0;
    public static final byte SEEKBAR_STATUS_NORMAL = 1;
    public static final byte SEEKBAR_STATUS_TOUCH_DRAGGING = 2;
    public static final byte SEEKBAR_STATUS_AUTO_DRAGGING = 3;
    public static Boolean clickFromSide = false;
    /**
     * Static, so every fragment instance and the static buildDashMediaSource report to the same
     * bandwidth estimate.
     *
     * A single meter is shared by every instance, so its estimates carry over between playbacks.
     */
    private static DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    // Playback state names by state number
    private static Map<Integer, String> stateNames = new HashMap<>();

    static {
        // Only these four states have names; a lookup of any other number returns null.
        stateNames.put(Player.STATE_IDLE, "idle");
        stateNames.put(Player.STATE_BUFFERING, "buffering");
        stateNames.put(Player.STATE_READY, "ready");
        stateNames.put(Player.STATE_ENDED, "ended");
    }

    /**
     * 8000 ms connect and read timeouts; true allows redirects between http and https.
     */
    DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory(MainApp.getInstance().getUserAgent(), 8000, 8000, true);
    MediaSource mediaSource;
    public SharedPreferences prefs;
    public SharedPreferences sessionPrefs;
    // PARAMETERS
    public int contentType;
    public int userType;
    public boolean isLandscape;
    /**
     * ButterKnife cannot inject private fields, so these bound views keep package access.
     */
    PlayerView exoPlayer_view;
    TextureView mVideoView;
    LinearLayout llGescture;
    ProgressBar progressVolBright;
    ImageView mIndicatorImg;
    TextView mindicatorTxt;
    ViewGroup mVisibilityLayout;
    RelativeLayout mControllerLayout;
    RelativeLayout mIndicatorLayout;
    RelativeLayout mInfoLayout;
    LinearLayout mQualityLayout;
    LinearLayout mBackLayout;
    FrameLayout mBackView;
    FrameLayout btnCast;
    ImageView mImageCast;
    FrameLayout mMinimizeView;
    LinearLayout mSubLayout;
    RelativeLayout mLogolayout;
    ImageView mChannelLogo;
    TextView mVodTitleTextView;
    TextView mProgressTextView;
    ImageButton mPlayPauseBtn;
    TextView mCurrentTimeTV;
    TextView mDurationTimeTV;
    ImageView mPosterImageView;
    FrameLayout btnMore;
    FrameLayout btnRotation;
    ImageView mImageRotation;
    FrameLayout btnShare;
    ImageView mImageShare;
    FrameLayout btnScaleMode;
    FrameLayout btnExit;
    FrameLayout btnFullscreen;
    ImageView mImageFullScr;
    LinearLayout mSeekBarLayout;
    /**
     * Its max and progress set the time-shift offset used in findCurrentProgram.
     */
    SeekBar mSeekBar;
    FrameLayout mPosterLayout;
    TextView mSeekerIndicate;
    TextView mFingerprintTV;
    FrameLayout mParentView;
    RelativeLayout mProgressLayout;
    RelativeLayout mMoreSettingLayout;
    FrameLayout mLeftDrawerLayout;
    FrameLayout mRightDrawerLayout;
    DrawerLayout mDrawerLayout;
    FrameLayout btnFavourite;
    ImageView imageFavourite;
    TextView tvSubtitle;
    LinearLayout llHintPlayer;
    RelativeLayout rlClockScreen;
    ImageView ivClockScreen;
    ImageView ivUnClockScreen;
    RelativeLayout rlPrevious;
    RelativeLayout rlNext;
    TextView tvTimePrevious;
    TextView tvTimeNext;
    private ImaAdsLoader adsLoader = null;
    /**
     * Sent as the user_profile parameter; stays "0" unless set elsewhere.
     */
    private int userProfile = 0;
    /**
     * Reset to 0 each time a movie stream response arrives, before its result code is checked.
     *
     * Reset to 0 whenever a play or clip URL response arrives, before its result code is checked.
     */
    public int playbackState = 0;
    public Boolean adsPending = false;
    public Boolean isFinished = false;
    /*
     * STREAM INFO
     */
    protected String streamUrl = "";
    protected com.media.its.mytvnet.gui.player.drm.widevine.WidevineCallback drmListener;
    /**
     * Player instance
     */
    private SimpleExoPlayer player;
    private DrmSessionManager drmSessionManager;
    private String alternateUrl = "";
    private String channelId = "";
    private String mfCode = "";
    private String tvodDate = "";
    private String beginTime = "";
    private String endTime = "";
    /**
     * Millisecond offset added to startTime in checkCurrentProgram. loadTvodStream resets it to 0.
     */
    private int tvodElapsedMs = 0;
    private com.media.its.mytvnet.gui.player.PlayerEventListener playerListener;
    private Boolean autoPlay = false;
    private boolean isPaused = false;
    private boolean isLoading = false;
    private boolean breakPointPending = false;
    /**
     * English locale keeps the digits and layout fixed, so formatted times can be compared as
     * strings.
     *
     * Parses the server time. Locale.ENGLISH keeps parsing independent of the device language. The
     * instance is shared, and SimpleDateFormat is not safe for concurrent use.
     *
     * Layout of playlist times, which checkCurrentProgram compares as text.
     *
     * Locale.ENGLISH keeps digits and parsing independent of the device locale. SimpleDateFormat
     * is not thread-safe, so these formatters are only used from one thread.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    /**
     * Layout of the date and time strings passed to loadTvodStream, joined with a space.
     */
    private DateFormat compactDateFormat = new SimpleDateFormat("yyMMdd HHmm", Locale.ENGLISH);
    private Date currentTime;
    private Date idleTime;
    private String currentTimeText = "";
    private boolean hasSeekProgress = false;
    private int seekProgress = 0;
    private int duration = 0;
    private int durationMinutes = 0;
    private String cachedToken = null;
    private MediaRouteButton castButton;
    private Boolean canPlay = true;
    private Boolean isCastSelected = false;
    private String currentProgramTitle = "";
    /**
     * Posted 3 s after a press or a fling release. It only hides the indicator if it is still
     * visible.
     */
    private Runnable hideIndicatorTask = new Runnable() {
        @Override
        public void run() {
            if (mIndicatorLayout.getVisibility() == View.VISIBLE) {
                // INVISIBLE keeps the indicator's layout space, unlike the controller, which uses
                // GONE.
                mIndicatorLayout.setVisibility(View.INVISIBLE);
            }
        }
    };
    private List<PlaylistItem> playlist;
    private int partition = 1;
    /*
     * POSTER INFO
     */
    private String posterUrl = "";
    private Animation fadeOutAnim;
    private Animation fadeAnimation;
    // Error handler
    private com.media.its.mytvnet.common.ErrorMessage lastError = null;
    /* ERROR INFO*/
    private int errorCode = 0;
    /**
     * Holds the last server error only when that error came with a non-empty message; otherwise
     * the values left by clearErrorInfo remain.
     */
    private String errorMessage = "";
    private int limitValue = 0;
    private int hideHintAndSave = 0;

    private PackageInfo2 alertData = null;
    private AlertDetail alertDetail = null;
    private Boolean isCasting = false;
    private String castTitle;
    private String castSubtitle;
    private String castImageUrl;
    private String castThumbnailUrl;
    private String castLink;
    private String limitTitle;
    private String limitMessage;
    private Date endDate;
    // Time value
    private Date startTime;
    private DataSource.Factory adsDataSourceFactory;
    private Intent intent;
    private Surface surface;
    private CastStateListener castStateListener;
    private CastSession castSession2;
    private CastContext castContext;
    /**
     * Sent as provider_id; the default goes out as "0".
     */
    private int providerId = 0;
    private int providerType = 0;
    private int contentPrice = 0;
    private OrientationEventListener orientationListener;
    private long lastPosition = 0;
    /**
     * Set from the movie's break point. It keeps its previous value if the stream response fails
     * or throws before that line.
     */
    private long resumePosition = 0;
    protected ChannelInfo2 channelInfo = null;
    private int contentTypeId = 0;
    private Timer timer;
    private TimerTask timerTask;
    private Timer hideTimer = null;
    /*
     * LOGO INFO
     * */
    private LogoConfig logoConfig = null;
    private List<LogoConfig> playerLogoConfigs = null;
    private GestureDetector gestureDetector = null;
    // Touch screen
    private GestureDetector prevGestures = null;
    private GestureDetector forwardDetector = null;
    /**
     * A mostly horizontal first scroll locks the gesture only when this is non-zero. This class
     * only ever sets it to 2.
     */
    private byte gestureState = 0;
    private int halfScreenWidth = 0;
    private int percentHeight = 0;
    public SharedPreferences sharedPrefs = null;
    public ScreenBrightness screenBrightness = null;
    public com.media.its.mytvnet.model.VolumeController volumeController = null;
    private float scrollOffsetY = 0;
    private float scrollOffsetX = 0;
    private byte gestureDirection = 0; // 0 reset state, 1 vertical or 2 scroll
    /**
     * Live status of the last loaded channel; -1 until one has loaded.
     *
     * The type 5 clock branch only runs once this is 1.
     */
    private int contentState = -1;
    private String liveStartText = "";
    /**
     * Quality used when checkLivestreamStatus reloads a channel.
     */
    private int liveQuality = 3;

    public int scaleModeIndex = 1;

    public Boolean wasPaused = false;

    public Boolean isRotationLocked = false;
    private Boolean reloadRequested = false;
    private String logTag = "";

    private String logUrl = "";
    private int logDurationSec = 0;
    private int logResult = 0;
    private String logMessage = "";
    private String castSessionId = "OTT_Android_Mobile";
    private Boolean adLogSent = false;
    private Boolean bufferLogSent = false;
    private Boolean isTimerRunning = false;
    private long watchStartMillis = 0;
    private long watchedMillis = 0;

    public Boolean castEnabled = false;
    public Boolean isSessionExpired = false;
    public Boolean castDestroyed = false;
    public String channelName = "";
    public String authToken = "";
    public String channelImageUrl = "";
    public String playbackToken = "";

    private MediaPlayer mediaPlayer = null;

    private int forwardSeconds = 0;
    private int rewindSeconds = 0;
    private boolean isPrepared = false;

    private SessionManagerListener<CastSession> sessionListener = new PlayerFragment.CastSessionListener();

    private Runnable hideControllerRunnable = new Runnable() {

        @Override
        public void run() {
            if (mVisibilityLayout.getVisibility() == View.VISIBLE) {
                // Live content checks player; anything else checks mediaPlayer. If neither
                // applies, nothing is hidden and nothing is rescheduled.
                if (isLive && player != null) {
                    if (player.getPlayWhenReady()) {
                        mVisibilityLayout.setVisibility(View.GONE);
                        hideStatusBar();
                    } else {
                        // While not playing, the controls stay visible and the check repeats every
                        // 3000 ms.
                        mHandler.postDelayed(hideControllerRunnable, 3000);
                    }
                } else if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mVisibilityLayout.setVisibility(View.GONE);
                        hideStatusBar();
                    } else {
                        mHandler.postDelayed(hideControllerRunnable, 3000);
                    }
                }
            }
        }
    };

    // Updates the time labels and the seek bar once a second while the player is playing
    private Runnable clockRunnable = new Runnable() {
        @Override
        public void run() {
            // Ticking stops here without rescheduling, so whatever resumes playback has to post
            // clockRunnable again.
            if (player == null || !player.getPlayWhenReady()) {
                return;
            }
            // Advances the stored clock by one second per tick instead of reading the device
            // clock, so currentTime must already be non-null here.
            if (contentType == 1) {
                Calendar calendar = Calendar.getInstance();
                Long time = currentTime.getTime() + 1000;
                calendar.setTimeInMillis(time);
                currentTime = calendar.getTime();
                if (durationMinutes > 0) {
                    mDurationTimeTV.setText(DateUtils.formatDate("HH:mm", currentTime));
                    // The start label is the clock minus durationMinutes. For example, a clock at
                    // 20:15 with durationMinutes 30 shows 19:45. Nothing updates while
                    // durationMinutes is 0.
                    long temp = currentTime.getTime() - TimeUnit.MINUTES.toMillis(durationMinutes);
                    mCurrentTimeTV.setText(DateUtils.formatDate("HH:mm", temp));
                }

                checkCurrentProgram();
                mHandler.postDelayed(clockRunnable, 1000);
            } else if (contentType == 5 && contentState == 1) {
                Date startTime = null;
                if (!liveStartText.isEmpty()) {
                    try {
                        startTime = dateFormat.parse(liveStartText);
                    } catch (ParseException e) {
                        startTime = Calendar.getInstance().getTime();
                    }
                } else {
                    startTime = Calendar.getInstance().getTime();
                }
                // Uses the stored server-side clock when one was supplied; otherwise the device
                // clock is used.
                if (!currentTimeText.isEmpty() && currentTime != null) {
                    Calendar calendar = Calendar.getInstance();
                    Long time = currentTime.getTime() + 1000;
                    calendar.setTimeInMillis(time);
                    currentTime = calendar.getTime();
                    mDurationTimeTV.setText(DateUtils.formatDate("HH:mm", currentTime));
                    long temp = currentTime.getTime() - startTime.getTime();
                    // The max is the number of seconds since the start. For example, a start at
                    // 20:00:00 and a clock at 20:05:00 give 300.
                    mSeekBar.setMax((int) TimeUnit.MILLISECONDS.toSeconds(temp));
                } else {
                    Calendar calendar = Calendar.getInstance();
                    mDurationTimeTV.setText(DateUtils.formatDate("HH:mm", calendar.getTime()));
                    long temp = calendar.getTimeInMillis() - startTime.getTime();
                    mSeekBar.setMax((int) TimeUnit.MILLISECONDS.toSeconds(temp));
                }
                // Once the user has sought, progress moves on one second per tick from the sought
                // position.
                if (hasSeekProgress) {
                    seekProgress = seekProgress + 1;
                    mSeekBar.setProgress(seekProgress);
                } else {
                    mSeekBar.setProgress((int) TimeUnit.MILLISECONDS.toSeconds(startTime.getTime()));
                }
                mHandler.postDelayed(clockRunnable, 1000);
            } else if (contentType == 3) {
                // tvodElapsedMs counts elapsed milliseconds here, adding 1000 per tick.
                tvodElapsedMs += 1000;
                // The check runs against the max left by the previous tick or earlier setup,
                // because the max is only reset further down.
                if (tvodElapsedMs >= mSeekBar.getMax()) {
                    // Drops any other queued copy before the stream is reloaded, so no tick runs
                    // against the old window.
                    mHandler.removeCallbacks(clockRunnable);
                    player.stop();
                    autoPlay = true;
                    loadTvodStream(false, channelId, mfCode, tvodDate, beginTime, endTime);
                } else {
                    mCurrentTimeTV.setText(formatTime(tvodElapsedMs));
                    // The max is the window length in ms, and both endDate and startTime must be
                    // non-null. For example, a 20:00–21:00 window gives 3,600,000, so the reload
                    // happens after 3600 ticks.
                    mSeekBar.setMax((int) (endDate.getTime() - startTime.getTime()));
                    mSeekBar.setProgress(tvodElapsedMs);
                    checkCurrentProgram();
                    mHandler.postDelayed(clockRunnable, 1000);
                }
            } else {
                int position = (int) player.getCurrentPosition();
                mCurrentTimeTV.setText(formatTime(position));
                mSeekBar.setProgress(position);
                // Realigns the next tick to the following multiple of 1000 of the position. For
                // example, position 2300 waits 700 ms, so the next tick lands near 3000 and the
                // label does not drift.
                mHandler.postDelayed(clockRunnable, (1000 - (position % 1000)));
            }
        }
    };

    private boolean kplusStopTaskFlag = false;

    private int redisIntervalSec = 0;
    private int kplusValidateSec = 0;

    /**
     * These final fields have no initializer, so every constructor must assign them.
     */
    private final int shortRetryDelay = 10;      // 10 seconds
    private final int longRetryDelay = 60 * 60; // 1 hour
    private int retryAttempt2;
    public boolean isScreenLocked;

    private Runnable vtvCabHeartbeat = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.getPlayWhenReady()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("channel_id", channelId);
                VtvCabUtils.sendUpdate(params, new ResultCallback<ApiResponse2<Void>>() {
                    @Override
                    public void onSuccess(ApiResponse2<Void> response) {
                        if (response.getResult() == 0) {
                            LogUtil.logInfo("REDIS", "ON CALL");
                        } else {
                            // A non-zero heartbeat result halts the player and shows the server
                            // message.
                            player.setPlayWhenReady(false);
                            PopupDialogs.showPlayerErrorDialog(getActivity(), response.getMessage());
                        }
                    }
                    @Override
                    public void onError(ErrorMessage error) {
                    }
                });
                // Like the K+ check, this reposts every timeShiftLimit seconds regardless of the
                // API result, while the check at the top passes.
                mHandlerVTVCab.postDelayed(vtvCabHeartbeat, timeShiftLimit * 1000); // Restart timer
            }
        }
    };
    private Runnable kplusStopTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.logInfo("KPLUS_VALIDATE", "CALL 3");
            KplusFlagApi.fetchFlagDetail(new HashMap<>(), new ResultCallback<ApiResponse2<TimeValidation>>() {
                @Override
                public void onSuccess(ApiResponse2<TimeValidation> response) {
                    // Result 0 reschedules, -1 retries, and any other code stops playback with a
                    // dialog. A failed request is retried like -1.
                    if (response.getResult() == 0) {
                        // Only a positive validate time replaces the stored one. The activity copy
                        // and the field are kept equal.
                        if (response.getData() != null && response.getData().getTimeValidate() > 0) {
                            ((BasePlayerActivity) getActivity()).validateTime = response.getData().getTimeValidate();
                            kplusValidateSec = ((BasePlayerActivity) getActivity()).validateTime;
                        }
                        LogUtil.logInfo("KPLUS_VALIDATE", "TIME 3: " + ((BasePlayerActivity) getActivity()).validateTime);
                        // The next validation is posted only for a positive interval, so zero ends
                        // the chain.
                        if (kplusValidateSec > 0) {
                            mHandlerKplus.postDelayed(kplusStopTask, kplusValidateSec * 1000);
                        }
                    } else if (response.getResult() == -1) {
                        // Retry when receiving a -1 result
                        LogUtil.logInfo("KPLUS_VALIDATE", "-1");
                        scheduleKplusRetry();
                    } else {
                        player.setPlayWhenReady(false);
                        // A null server message becomes an empty dialog text.
                        String msg = "";
                        if (response.getMessage() != null) {
                            msg = response.getMessage();
                        }
                        PopupDialogs.showPlayerErrorDialog(getActivity(), msg);
                    }
                }
                @Override
                public void onError(ErrorMessage error) {
                    // Retry on network/API failure
                    LogUtil.logInfo("KPLUS_VALIDATE", "on fail");
                    scheduleKplusRetry();
                }
            });
        }
    };
    //****************** VTV CAB **********************//
    private boolean isVtvCab;
    private int timeShiftLimit;
    public boolean isFullscreen;
    private Runnable delayedRunnable;


    private String bitrateCode;
    private String lastQuality;
    private String licenseAccount;
    private String licenseToken;
    private String deviceToken;
    private String clientIp;
    private String channelId2;
    private SessionHandle castSession;
    boolean isCastReady;
    com.media.its.mytvnet.gui.player.drm2.DrmLicenseCallback controller;
    private boolean cdnRetried;
    private FingerPrintConfig currentSchedule;
    private String castSessionIdTemp;
    private String channelType;
    private String channelTitle;
    private int fingerprintInterval;
    private boolean isClockLocked;
    private int quality = 0;
    public int typeId;
    public int currentIndex = 0;
    private int blueseaType = 0;
    private boolean isKPlus = false;
    public boolean isKplusStarted = false;

    // Toggles the player controls on click
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PlayerFragment fragment = PlayerFragment.this;
            fragment.postVisibility(fragment.mVisibilityLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    };
    private String placeholderText = "...";
    boolean isLive = true;
    private String defaultLevel = "5";
    private String licenseUrl = "";
    private String assetId = "";
    private String sessionId = "";
    private String userToken = "";
    private boolean hasStarted = false;
    private Boolean fingerprintVisible = false;

    public Runnable fingerprintTask = new Runnable() {
        @Override
        public void run() {
            updateFingerprint();
        }
    };

    public Runnable hideFingerprintTask = new Runnable() {
        @Override
        public void run() {
            mFingerprintTV.setVisibility(View.GONE);
            fingerprintVisible = false;
        }
    };

    private Handler fingerprintHandler = new Handler();
    private String previousId = "";
    private String previousName = "";
    private String previousUrl = "";
    private int previousType = 0;
    private boolean isSwitching = false;

    // Hides the lock screen once playback is running, otherwise checks again later
    private Runnable hideClockRunnable = new Runnable() {
        @Override
        public void run() {
            if (rlClockScreen.getVisibility() == View.VISIBLE) {
                // The ExoPlayer path is checked first; MediaPlayer is used only when ExoPlayer is
                // off or not created.
                if (player != null) {
                    if (player.getPlayWhenReady()) {
                        rlClockScreen.setVisibility(View.GONE);
                        updateUnlockButton();
                    } else {
                        // Polls every 3 seconds while the lock screen is shown. Polling stops once
                        // it is hidden, or when neither player exists.
                        mHandler.postDelayed(hideClockRunnable, 3000L);
                    }
                } else if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        rlClockScreen.setVisibility(View.GONE);
                        updateUnlockButton();
                    } else {
                        mHandler.postDelayed(hideClockRunnable, 3000L);
                    }
                }
            }
        }
    };

    //****************** Kplus **********************//

    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.getPlayWhenReady()) {

                HashMap<String, String> params = new HashMap<>();
                params.put("channel_id", channelId);

                KplusFlagApi.updateFlag(params, new ResultCallback<ApiResponse2<FingerPrintResponse>>() {
                    @Override
                    public void onSuccess(ApiResponse2<FingerPrintResponse> response) {
                        LogUtil.logInfo("REDIS", "ON CALL");
                        // On result 0 with no data, the previous fingerprint schedule is kept.
                        // Data without a fingerprint clears it.
                        if (response.getResult() == 0) {
                            if (response.getData() != null) {
                                if (response.getData().getFingerPrint() != null) {
                                    currentSchedule = response.getData().getFingerPrint();
                                } else {
                                    currentSchedule = null;
                                }
                            }
                            updateFingerprint();
                        } else {
                            // Any non-zero result halts the player and shows the server message.
                            player.setPlayWhenReady(false);
                            PopupDialogs.showPlayerErrorDialog(getActivity(), response.getMessage());
                        }
                    }

                    @Override
                    public void onError(ErrorMessage error) {
                    }
                });
                // The repost sits outside the API callback, so the next check is scheduled
                // whatever the response or error. The chain only stops when the check at the top
                // fails, or when stopKplusChecks removes it.
                mHandlerKplus.postDelayed(hideControlsTask, redisIntervalSec * 1000); // Restart timer
            }
        }
    };
    public boolean isSeeking = false;
    protected String currentPlayingSourceUrl;
    public Boolean active = false;
    private String contentName = "";
    private Boolean firstPlay = true;
    private Boolean paused = false;
    public boolean started;
    private String castDeviceName;
    protected DrmSettings.DrmConfig mediaCallback;
    private Date date;
    boolean isReady;
    private Date startDate;
    private String adUrl = "";
    private boolean stateFlag = false;
    private String statusText = "";
    private Boolean optionFlag = false;
    public String infoText = "";
    public String detailText = "";
    public String noteText = "";

    public boolean isActive;
    private Runnable pendingRunnable;
    private Date lastUpdated;

    public String contentTitle = "";
    public String contentSubtitle = "";
    public String contentDescription = "";
    private Runnable updateRunnable;
    boolean isEnabled;
    private Animation animation;
    private int movieDuration = 0;
    public String seriesName = "";
    public String programName = "";
    private WidevineCallback drmCallback;

    private Intent playIntent;
    private Timer pingTimer;
    private TimerTask pingTask;
    private String drmUrl = null;
    private int prevPosition = 0;
    private String drmChannelId = "";
    private String logOs = "OTT_Android_Mobile";
    public String clientToken = "";
    private String clientDestId;
    private Date currentDate;
    private long savedPosition = 0L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);

        ButterKnife.bind(this, view);

        setupTextureView();
        progressVolBright.getProgressDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);

        // Cast controls are set up only when the device reports Cast as available.
        if (MainApp.getInstance().isCastAvailable(getActivity(), 0)) {
            initCast();
        }
        exoPlayer_view.setVisibility(View.GONE);

        // Sharedpreference
        prefs = getActivity().getSharedPreferences("PrefsQuality", Context.MODE_PRIVATE);
        sessionPrefs = getActivity().getSharedPreferences("QNET_TOKEN", Context.MODE_PRIVATE);
        // Quality defaults to 1 when nothing is saved.
        quality = prefs.getInt("ArgQuality", 1);

        mChannelLogo.setVisibility(View.GONE);
        mLogolayout.setVisibility(View.GONE);

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setBottomNavVisible(false);
        }

        return view;
    }

    /**
     * Reads the playback arguments and wires up the player UI. The host activity must be a
     * BasePlayerActivity, because several calls here cast it without a check.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments no content fields are set, so contentType stays 0. The drawer is then
        // locked and next/previous stay clickable.
        if (bundle != null) {
            contentType = bundle.getInt("type", 1);
            alternateUrl = bundle.getString("cateId", "");
            channelId = bundle.getString("id", "");
            mfCode = bundle.getString("mf_code", "");
            tvodDate = bundle.getString("tvod_date", "");
            beginTime = bundle.getString("begin_time", "");
            endTime = bundle.getString("end_time", "");
            partition = bundle.getInt("partition", 1);
            posterUrl = bundle.getString("hor_poster", "");
            providerId = bundle.getInt("provider_id", 0);
            typeId = bundle.getInt("content_type_id", 0);

            changeUrl(channelId, contentType, true, alternateUrl);

            if (contentType == 1) {
                alternateUrl = bundle.getString("cateId", "");
                channelId = bundle.getString("id", "");
                mfCode = bundle.getString("mf_code", "");
                playbackState = bundle.getInt("tstv", 0);
                durationMinutes = bundle.getInt("tstv", 0);
                seekProgress = bundle.getInt("TS_position", 0);
                hasSeekProgress = bundle.getBoolean("is_timeshift", false);
                isKPlus = bundle.getBoolean("is_kplus", false);
                isVtvCab = bundle.getBoolean("isVtvCab", false);
                // Both intervals are in seconds and are multiplied by 1000 when posted.
                redisIntervalSec = AppConfig.getInstance().getKplusTimeout();
                timeShiftLimit = AppConfig.getInstance().getVtvcabTimeout();
                kplusValidateSec = ((BasePlayerActivity) getActivity()).validateTime;
                // For type 1, the URL is built again after the timeshift, K+ and VTV Cab fields
                // are read, so this call sees their values.
                changeUrl(channelId, contentType, true, alternateUrl);
            }
            if (contentType == 5 || contentType == 6) {
                channelId = bundle.getString("id", "");
                liveStartText = bundle.getString("live_start_time", "");
                liveQuality = bundle.getInt("quality", 0);
            }
            if (contentType == 8 || contentType == 7) {
                blueseaType = bundle.getInt("bluesea_type", 0);
            }
            if (contentType == 4) {
                contentPrice = bundle.getInt("content_price", 0);
            }
            playContent();
        }

        castButton = (MediaRouteButton) getView().findViewById(R.id.media_route_button_player);
        // Cast button setup failures are ignored; the button is simply left unset.
        try {
            CastButtonFactory.setUpMediaRouteButton(getActivity(), castButton);
        } catch (Exception ignore) {
        }

        setupPlayer();

        // orientation
        orientationListener = new OrientationEventListener(getActivity(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                try {
                    if (!((BasePlayerActivity) getActivity()).isDraggableOpen() && !isRotationLocked) {
                        // Rotation is unlocked only for readings of 50–130 or 140–220 degrees, and
                        // only while the draggable panel is closed and the user has not locked
                        // rotation. Readings of 131–139, the rest of the circle and
                        // ORIENTATION_UNKNOWN (-1) leave the requested orientation as it is.
                        if ((orientation >= 50 && orientation <= 130) || (orientation >= 140 && orientation <= 220)) {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                        }
                    }
                    if (((BasePlayerActivity) getActivity()).isPlayerVisible) {
                        ivUnClockScreen.setVisibility(View.VISIBLE);
                    } else {
                        ivUnClockScreen.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    LogUtil.logError("Orientation Change", "Error!!!");
                }
            }
        };

        // Without an orientation sensor the listener stays disabled and rotation is never unlocked
        // by it.
        if (orientationListener.canDetectOrientation()) {
            LogUtil.logInfo("Orientation Change", "Can DetectOrientation");
            orientationListener.enable();
        } else {
            LogUtil.logError("Orientation Change", "Can't DetectOrientation");
        }

        // Side Drawer
        setupSideDrawer();

        // Animation
        fadeOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);

        setupSeekBar();

        initPrevGestures();
        initForwardGestures();

        ivUnClockScreen.setOnClickListener(this);
        ivClockScreen.setOnClickListener(this);

        llHintPlayer.setOnClickListener(this);

        rlNext.setOnTouchListener(this::onNextTouch);
        rlPrevious.setOnTouchListener(this::onPreviousTouch);

        // Next and previous are not clickable for content types 1 and 5
        if (contentType == 1 || contentType == 5) {
            rlNext.setClickable(false);
            rlPrevious.setClickable(false);
        } else {
            rlNext.setClickable(true);
            rlPrevious.setClickable(true);
        }
    }

    /**
     * Returning true claims the whole gesture, so later events of it keep reaching the detector.
     */
    private boolean onNextTouch(View v, MotionEvent e) {
        forwardDetector.onTouchEvent(e);
        return true;
    }

    private boolean onPreviousTouch(View v, MotionEvent e) {
        prevGestures.onTouchEvent(e);
        return true;
    }

    /**
     * Decides from the playlist whether a listed program of this channel covers the current time,
     * and reloads the player when that changes. Types 1 and 3 dereference currentTime, startTime
     * and endDate, so those must be set first.
     */
    public void checkCurrentProgram() {
        // A null or empty playlist skips all checks; only the log line runs.
        if (playlist != null && playlist.size() > 0) {
            Boolean check = true;
            String dateNow = "";
            // For content types other than 1 and 3, dateNow stays empty. It then only matches a
            // program whose start time is also empty.
            if (contentType == 1) {
                long timeMS = 0;
                if (hasSeekProgress) {
                    // Timeshift offset is the distance from the live end of the seek bar. For
                    // example, max 7200 and progress 7000 give 200 seconds, so the clock is moved
                    // back 200000 ms.
                    int seconds = mSeekBar.getMax() - seekProgress;
                    timeMS = TimeUnit.SECONDS.toMillis(seconds);
                }
                dateNow = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", currentTime.getTime() - timeMS);
            } else if (contentType == 3) {
                String strDate = "";
                // tvodElapsedMs is added as milliseconds to the program start to get the playback
                // position.
                strDate = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", startTime.getTime() + tvodElapsedMs);
                // Times are compared as strings. This works because "yyyy-MM-dd HH:mm:ss" has
                // fixed-width, zero-padded fields, so text order equals time order.
                if (strDate.compareTo(dateFormat.format(endDate)) >= 0) {
                    player.stop();
                    return;
                }
                // Once the position reaches the end of the seek bar, the clock callback is removed
                // so this check is not repeated.
                if (tvodElapsedMs >= mSeekBar.getMax()) {
                    mHandler.removeCallbacks(clockRunnable);
                    player.stop();
                    player.release();
                    return;
                }
                dateNow = strDate;
            }
            // The loop does not break, so when several programs of this channel cover dateNow, the
            // last one sets the title.
            for (int i = 0; i < playlist.size(); i++) {
                PlaylistItem program = playlist.get(i);
                if (channelId.equals(String.valueOf(program.getChannelId()))) {
                    if (dateNow.compareTo(program.getStartTime()) >= 0
                            && dateNow.compareTo(program.getEndTime()) <= 0) {
                        check = false;
                        currentProgramTitle = program.getTitle();
                    }
                }
            }

            // The player is reloaded only when the match result flips, not on every tick. canPlay
            // is false while a listed program is on and true otherwise.
            if (!check && canPlay) {
                canPlay = false;
                player.stop();
                startCastPlayback("");
            } else if (check && !canPlay) {
                canPlay = true;
                player.stop();
                startCastPlayback("");
            }
        }
        LogUtil.logInfo("copyrightRunnable", "ON RUN");
    }

    /**
     * Schedules the next validation attempt after a -1 result or a failed request.
     */
    private void scheduleKplusRetry() {
        // The counter allows three 10-second retries (values 0, 1, 2). The fourth failure waits an
        // hour and resets the counter, so the cycle starts over.
        if (retryAttempt2 <= 2) {
            retryAttempt2++;
            mHandlerKplus.postDelayed(kplusStopTask, 10 * 1000);  // 10 seconds
        } else {
            retryAttempt2 = 0;
            mHandlerKplus.postDelayed(kplusStopTask, longRetryDelay * 1000);  // 1 hour
        }
    }

    /**
     * Both K+ chains must be removed here, because they repost themselves on a static handler.
     */
    public void stopKplusChecks() {
        mHandlerKplus.removeCallbacks(hideControlsTask);
        mHandlerKplus.removeCallbacks(kplusStopTask);
    }

    /**
     * Removes the pending heartbeat; it is posted on a static handler, so it otherwise keeps
     * running.
     */
    public void stopVtvCabCheck() {
        mHandlerVTVCab.removeCallbacks(vtvCabHeartbeat);
    }

    ///////////////////////////////////////

    public void lockDrawer() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlockDrawer() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Only types 1 and 3 get the channel list and schedule drawers; every other type keeps the
     * drawer locked closed.
     */
    private void setupSideDrawer() {

        if (contentType == 1 || contentType == 3) {
            ScheduleSlideFragment schedule = ScheduleSlideFragment.newInstance();
            Bundle extraBundle = new Bundle();
            extraBundle.putString("channelId", channelId);
            schedule.setArguments(extraBundle);
            mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View view, float slideOffset) {
                }

                @Override
                public void onDrawerOpened(View view) {
                    if (view == mRightDrawerLayout) {
                        // With no program date, the schedule for today is loaded. Otherwise the
                        // "yyMMdd" date is converted to "yyyy-MM-dd".
                        if (tvodDate.isEmpty()) {
                            // Current date
                            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            String date = dateFormat.format(Calendar.getInstance().getTime());
                            schedule.loadSchedule(channelId, date);
                        } else {
                            // Date of the played program
                            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            DateFormat fromFormat = new SimpleDateFormat("yyMMdd", Locale.ENGLISH);
                            try {
                                Date date = fromFormat.parse(tvodDate);
                                schedule.loadSchedule(channelId, dateFormat.format(date));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }

                @Override
                public void onDrawerClosed(View view) {
                }

                @Override
                public void onDrawerStateChanged(int i) {

                }
            });

            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.sliding_menu_left_frame, ChannelSideFragment.newInstance())
                    .replace(R.id.sliding_menu_right_frame, schedule)
                    .commit();

            // The drawer can only be opened while the player is visible in the activity.
            if (((BasePlayerActivity) getActivity()).isPlayerVisible) {
                unlockDrawer();
            } else {
                lockDrawer();
            }

            // Click from side
            if (clickFromSide) {
                // The short delay lets the fragment transaction above run before the orientation
                // is restored. The flag is cleared so this happens once per side click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restoreOrientation();
                    }
                }, 100);
                clickFromSide = false;
            }
        } else {
            lockDrawer();
        }
    }

    @Override
    public void onPause() {
        // Set before anything else so the next onResume knows it follows a pause and re-enters
        // full screen.
        wasPaused = true;
        if (isLive) {
            if (player != null) {
                lastPosition = player.getCurrentPosition();
                player.setPlayWhenReady(false);
                // Only content types 2, 4 and 9 show the poster while paused.
                if (contentType == 2 || contentType == 4 || contentType == 9) {
                    mPosterLayout.setVisibility(View.VISIBLE);
                }

                mVisibilityLayout.setVisibility(View.VISIBLE);
            }
        }
        if(castEnabled) {
            checkSessionExpiry();
            stopPing();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if(castEnabled) {
            pingSession();
        }
        // Cast registration failures are swallowed so that resuming playback below still runs.
        try {
            if (castContext != null && castStateListener != null) {
                castContext.addCastStateListener(castStateListener);
                castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
                // Only looked up when no session is cached yet.
                if (castSession2 == null) {
                    castSession2 = CastContext.getSharedInstance(getActivity()).getSessionManager().getCurrentCastSession();
                }
            }
        } catch (Exception e) { }

        // Skip resuming video if no player in the memory
        if (isLive && player != null) {
            if (adsLoader != null) {
                adsLoader.setPlayer(player);
            }

            // Types 1 and 3 skip this branch and resume through the KPlus, VtvCab or default path.
            // Type 5 takes only the first step.
            if (contentType != 1 && contentType != 3) {
                if (contentType == 5) {
                    player.setPlayWhenReady(false);
                } else if (player.isPlayingAd()) {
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
                } else {
                    player.setPlayWhenReady(true);
                }
            } else if (isKPlus) {
                // KPlus only resumes after the flag check returns 0, and then only after a 300 ms
                // delay. Code 714 and every other code show the server message and leave playback
                // as it is.
                if (!MainApp.isPlayerDestroy) {
                    HashMap<String, String> jsonParams = new HashMap<>();
                    jsonParams.put("channel_id", channelId);
                    KplusFlagApi.checkFlag(jsonParams, new ResultCallback<ApiResponse2<FingerPrintResponse>>() {
                        @Override
                        public void onSuccess(ApiResponse2<FingerPrintResponse> result) {
                            switch (result.getResult()) {
                                case 0: // Success
                                    new android.os.Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            player.setPlayWhenReady(true);
                                            mHandlerKplus.removeCallbacks(hideControlsTask);
                                            mHandlerKplus.post(hideControlsTask);
                                        }
                                    }, 300);
                                    break;
                                case 714: {
                                    PopupDialogs.showMessage(getActivity(), result.getMessage());
                                    break;
                                }
                                default: { // error
                                    PopupDialogs.showMessage(getActivity(), result.getMessage());
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onError(ErrorMessage error) {
                            PopupDialogs.showMessage(getActivity(), error.getMessage());
                        }
                    });
                }
            } else if (isVtvCab) {
                // VtvCab follows the same rule: result 0 resumes after 300 ms and restarts the
                // heartbeat. Any other result only shows the message.
                if (!MainApp.isPlayerDestroy) {
                    HashMap<String, String> jsonParams = new HashMap<>();
                    jsonParams.put("channel_id", channelId);
                    VtvCabUtils.sendCheck(jsonParams, new ResultCallback<ApiResponse2<Void>>() {
                        @Override
                        public void onSuccess(ApiResponse2<Void> result) {
                            switch (result.getResult()) {
                                case 0: // Success
                                    new android.os.Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            player.setPlayWhenReady(true);
                                            mHandlerVTVCab.post(vtvCabHeartbeat);
                                        }
                                    }, 300);
                                    break;
                                case 714: {
                                    PopupDialogs.showMessage(getActivity(), result.getMessage());
                                    break;
                                }
                                default: { // error
                                    PopupDialogs.showMessage(getActivity(), result.getMessage());
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onError(ErrorMessage error) {
                            PopupDialogs.showMessage(getActivity(), error.getMessage());
                        }
                    });
                }
            } else {
                // All other content resumes unconditionally after a 500 ms delay.
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        player.setPlayWhenReady(true);
                        startPlayback();
                    }
                }, 500);
            }

            if (wasPaused) {
                // A visible player returns to landscape full screen. Otherwise it returns to
                // the embedded player.
                if (((BasePlayerActivity) getActivity()).isPlayerVisible) {
                    enterLandscapeFullScreen();
                } else {
                    showEmbeddedPlayer();
                }
            }
        }

        if(isScreenLocked) {
            rlClockScreen.setVisibility(View.GONE);
        }

        super.onResume();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onDestroy() {
        LogUtil.logInfo("PLAYER", "On Destroy");
        stopKplusChecks();
        stopVtvCabCheck();

        mVideoView.setKeepScreenOn(false);
        exoPlayer_view.setKeepScreenOn(false);

        // Leaving the player always forces the activity back to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Breakpoints are read from the player before it is released below, because afterwards
        // there is nothing to read.
        if (isLive && player != null) {
            // Types 2 and 9 store a movie breakpoint. Type 4 stores a content breakpoint.
            if (contentType == 2 || contentType == 9) {
                // toSeconds truncates. For example, 95 500 ms is stored as 95.
                resumePosition = TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition());
                BreakPointHelper.updateMovieBreakPoint(getActivity(), channelId, partition, userProfile, resumePosition);
            }
            if (contentType == 4) {
                resumePosition = TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition());
                BreakPointHelper.updateContentBreakPoint(getActivity(), channelId, partition, userProfile, resumePosition);
            }
            // The static handlers would otherwise keep these runnables queued beyond this
            // fragment.
            if (isKPlus) {
                mHandlerKplus.removeCallbacks(hideControlsTask);
                mHandlerKplus.removeCallbacks(kplusStopTask);
                KplusFlagApi.resetChannel(channelId);
            }

            if (isVtvCab) {
                mHandlerVTVCab.removeCallbacks(vtvCabHeartbeat);
                VtvCabUtils.resetChannel(channelId);
            }
            mHandler.removeCallbacks(hideFingerprintTask);
            mHandler.removeCallbacks(fingerprintTask);
            // Release order: the player calls first, then releasePlayer, then the ads loader.
            player.stop();
            player.release();
            releasePlayer();
            if (adsLoader != null) {
                adsLoader.release();
            }
        }

        super.onDestroy();
        // Cast teardown runs after super.onDestroy and is flagged by castDestroyed first.
        if(castEnabled) {
            castDestroyed = true;
            checkSessionToken();
            stopPing();
        }

        orientationListener.disable();
        // The bottom navigation is restored only when the host is MainActivity.
        if (getContext() instanceof MainActivity){
            ((MainActivity)getActivity()).setBottomNavVisible(true);
        }
    }

    public void disableOrientation() {
        orientationListener.disable();
    }

    /**
     * Returns the content type code.
     */
    public int getContentType() {
        return contentType;
    }

    private void setupPlayer() {
        showOverlay();
        setupClickListeners();
        setupViews();
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
        mIndicatorLayout.setVisibility(View.INVISIBLE);

        //check for permission
        if (MainApp.checkWriteSettingsPermission(getActivity())) {
            // The brightness controller is only created when the write-settings permission is
            // granted. It starts from the saved value, or 50 if none is saved.
            screenBrightness = new ScreenBrightness(getContext(), sharedPrefs.getInt(PREF_BRIGHTNESS, 50));
        }
        volumeController = new VolumeController(getContext(), -1);

        //for detecting swipe and tap
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager w = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        w.getDefaultDisplay().getMetrics(dm);

        // Splits the screen into a left half for brightness and a right half for volume. An odd
        // width loses a pixel: 1081 gives 540.
        halfScreenWidth = dm.widthPixels / 2;
        // One percent of the screen height. For example, 1920 px gives 19.
        percentHeight = dm.heightPixels / 100;

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap toggles the controls, or toggles the clock screen when isScreenLocked is set.
                if (!isScreenLocked) {
                    postVisibility((mVisibilityLayout.getVisibility() != View.VISIBLE) ? View.VISIBLE : View.GONE);
                } else {
                    setClockScreenVisibility((rlClockScreen.getVisibility() != View.VISIBLE) ? View.VISIBLE : View.GONE);
                }
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                mHandler.postDelayed(hideIndicatorTask, 3000);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                float x = e1.getX();
                int margin = MainApp.getResource().getDimensionPixelOffset(R.dimen.sliding_menu_offset_width);
                // Scrolls that begin within the menu offset of either edge are not handled here
                // and return false. For example, with width 1080 and margin 40, only x between 41
                // and 1039 is handled.
                if (x <= margin || x >= (2 * halfScreenWidth) - margin) return false;

                // Adds the carried-over offsets. scrollOffsetY is cleared after a vertical swipe that is
                // neither up nor down, and on every configuration change.
                distanceY += scrollOffsetY;
                distanceX += scrollOffsetX;
                if (((BasePlayerActivity) getActivity()).isPlayerVisible && !isScreenLocked) {
                    // The first scroll of a gesture picks the axis: 1 means vertical (brightness
                    // or volume) and 2 means horizontal. This method never resets gestureDirection
                    // itself.
                    if (gestureDirection == 1) {
                        // The tag holds the drawable id, so the image is only swapped when the
                        // finger moves to the other half.
                        int drawableId = (int) (mIndicatorImg.getTag() == null ? 0 : mIndicatorImg.getTag());
                        if (e1.getX() <= halfScreenWidth) {
                            if (drawableId != R.drawable.ic_brightness) {
                                mIndicatorImg.setImageResource(R.drawable.ic_brightness);
                                mIndicatorImg.setTag(R.drawable.ic_brightness);
                            }
                            int direction = getSwipeDirection(e1.getX(), e1.getY(), e2.getX(), e2.getY());
                            if (direction == 1) {
                                screenBrightness.increaseBrightness(0);
                                // Maps brightness from 0–255 to a percentage. Multiplying first
                                // keeps precision: 128 * 100 / 255 = 50.
                                mindicatorTxt.setText(String.valueOf(screenBrightness.getBrightness() * 100 / 255) + "%");
                                progressVolBright.setProgress(screenBrightness.getBrightness() * 100 / 255);
                                mIndicatorLayout.setVisibility(View.VISIBLE);
                                return true;
                            } else if (direction == 3) {
                                screenBrightness.decreaseBrightness(0);
                                mindicatorTxt.setText(String.valueOf(screenBrightness.getBrightness() * 100 / 255) + "%");
                                progressVolBright.setProgress(screenBrightness.getBrightness() * 100 / 255);
                                mIndicatorLayout.setVisibility(View.VISIBLE);
                                return true;
                            }
                        } else {
                            if (drawableId != R.drawable.ic_volume) {
                                mIndicatorImg.setImageResource(R.drawable.ic_volume);
                                mIndicatorImg.setTag(R.drawable.ic_volume);
                            }
                            int direction = getSwipeDirection(e1.getX(), e1.getY(), e2.getX(), e2.getY());
                            if (direction == 1) {
                                volumeController.increaseVolume(0);
                                // Same scaling for volume. For example, 7 of 15 gives 700 / 15 =
                                // 46 %.
                                mindicatorTxt.setText(String.valueOf(volumeController.getVolume() * 100 / volumeController.getMaxVolume()) + "%");
                                progressVolBright.setProgress(volumeController.getVolume() * 100 / volumeController.getMaxVolume());
                                mIndicatorLayout.setVisibility(View.VISIBLE);
                                return true;
                            } else if (direction == 3) {
                                volumeController.decreaseVolume(0);
                                mindicatorTxt.setText(String.valueOf(volumeController.getVolume() * 100 / volumeController.getMaxVolume()) + "%");
                                progressVolBright.setProgress(volumeController.getVolume() * 100 / volumeController.getMaxVolume());
                                mIndicatorLayout.setVisibility(View.VISIBLE);
                                return true;
                            }
                        }
                        // Reached only when the swipe is neither up nor down.
                        scrollOffsetY = 0;
                    } else if (gestureDirection == 0) {
                        if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                            if (gestureState != 0) {
                                postVisibility(View.VISIBLE);
                                gestureDirection = 2;
                                gestureState = 2;
                            }
                        } else {
                            gestureDirection = 1;
                        }
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float x = e1.getX();
                if (e2.getAction() == MotionEvent.ACTION_UP) {
                    mHandler.postDelayed(hideIndicatorTask, 3000);
                }
                if (x > halfScreenWidth) {
                    int direction = getSwipeDirection(e1.getX(), e1.getY(), e2.getX(), e2.getY());
                    // A leftward fling starting on the right half is consumed only for content
                    // types 1 and 3 while the player is visible.
                    if (direction == 2 && ((BasePlayerActivity) getActivity()).isPlayerVisible &&
                            (contentType == 1 || contentType == 3)) {
                        {
                            mDrawerLayout.openDrawer(mRightDrawerLayout);
                            return true;
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float x = e.getX();
                // Types 1 and 5, and isScreenLocked, never seek. Otherwise the left half seeks backward
                // and the right half seeks forward.
                if (contentType == 1 || contentType == 5 || isScreenLocked) {
                    return super.onDoubleTap(e);
                } else if (x <= halfScreenWidth) {
                    seekBackward();
                    return super.onDoubleTap(e);
                }
                seekForward();
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the detector receiving the rest of the gesture.
                // Without it, scroll, fling and tap callbacks would not fire.
                return true;
            }
        });
    }

    /**
     * Maps a swipe to 1 up, 2 left, 3 down, 4 right, or 0. Screen y grows downward, hence y1 - y2.
     * For example, (100,300) to (100,200) gives atan2(100, 0) = 90°, which is up.
     */
    private int getSwipeDirection(float x1, float y1, float x2, float y2) {
        Double angle = Math.toDegrees(Math.atan2(y1 - y2, x2 - x1));
        // Exactly 135° matches here first and counts as up. Exactly -135° counts as down. Exactly
        // -45° and ±180° fall through to 0.
        if (angle > 45 && angle <= 135) // top
            return 1;
        if (angle >= 135 && angle < 180 || angle < -135 && angle > -180) // left
            return 2;
        if (angle < -45 && angle >= -135) // down
            return 3;
        if (angle > -45 && angle <= 45) // right
            return 4;
        return 0;
    }

    public void restoreBrightness() {
        try {
            // Falls back to 0 when nothing is saved. Any exception is swallowed.
            screenBrightness.setBrightness(sharedPrefs.getInt(PREF_BRIGHTNESS, 0));
        } catch (Exception e) {
        }
    }

    public void saveBrightness() {
        try {
            // Refreshes before reading so the stored value matches the current screen. commit
            // writes synchronously.
            screenBrightness.bindWindow();
            sharedPrefs.edit().putInt(PREF_BRIGHTNESS, screenBrightness.getBrightness()).commit();
        } catch (Exception e) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager w = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        w.getDefaultDisplay().getMetrics(dm);
        // The width changes on rotation, so the left/right split is recomputed. percentHeight is
        // left as it was.
        halfScreenWidth = dm.widthPixels / 2;

        scrollOffsetY = 0f;
    }

    private void setupTextureView() {
        mVideoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                LogUtil.logDebug("textureView", "onSurfaceTextureAvailable");
                // Playback only starts from here when the activity already holds its player
                // fragment.
                PlayerFragment.this.surface = new Surface(surface);
                if (((BasePlayerActivity) getActivity()).playerFragment != null) {
                    playContent();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                LogUtil.logDebug("textureView", "onSurfaceTextureSizeChanged");
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                LogUtil.logDebug("textureView", "onSurfaceTextureDestroyed");
                if (mediaPlayer != null) {
                    // An earlier saved position is kept. One is only captured when none is
                    // recorded and the media has a known duration.
                    if (lastPosition <= 0 && mediaPlayer.getDuration() > 0) {
                        lastPosition = mediaPlayer.getCurrentPosition();
                    }
                }
                // Returning false tells TextureView not to release the SurfaceTexture itself.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * Each factory clears MainApp.isPlayerDestroy before returning and passes all settings only
     * through the argument bundle.
     */
    public static PlayerFragment createClipFragment(String id, int partition, String poster, int providerId, int price, int contentTypeId) {
        Bundle args = new Bundle();
        args.putInt("type", 4);
        args.putString("id", id);
        args.putInt("partition", partition);
        args.putString("hor_poster", poster);
        args.putInt("provider_id", providerId);
        args.putInt("content_price", price);
        args.putInt("content_type_id", contentTypeId);

        MainApp.isPlayerDestroy = false;

        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PlayerFragment createBlueseaClipFragment(String id, int partition, int blueseaType, String poster, int providerId) {
        Bundle args = new Bundle();
        args.putInt("type", 7);
        args.putString("id", id);
        args.putInt("partition", partition);
        args.putString("hor_poster", poster);
        args.putInt("provider_id", providerId);
        args.putInt("bluesea_type", blueseaType);
        // content_type_id carries the same value as bluesea_type.
        args.putInt("content_type_id", blueseaType);


        MainApp.isPlayerDestroy = false;

        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unlike the other content factories, no partition is stored.
     */
    public static PlayerFragment createBlueseaStoryFragment(String id, int blueseaType, String poster, int providerId) {
        Bundle args = new Bundle();
        args.putInt("type", 8);
        args.putString("id", id);
        args.putInt("bluesea_type", blueseaType);
        args.putString("hor_poster", poster);
        args.putInt("provider_id", providerId);
        args.putInt("content_type_id", blueseaType);


        MainApp.isPlayerDestroy = false;

        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PlayerFragment createMovieFragment(String id, int partition, String poster, int contentTypeId) {
        Bundle args = new Bundle();
        args.putInt("type", 2);
        args.putString("id", id);
        args.putInt("partition", partition);
        args.putString("hor_poster", poster);
        args.putInt("content_type_id", contentTypeId);

        MainApp.isPlayerDestroy = false;

        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PlayerFragment create4kFragment(String id, int partition, String poster, int contentTypeId) {
        Bundle args = new Bundle();
        args.putInt("type", 9);
        args.putString("id", id);
        args.putInt("partition", partition);
        args.putString("hor_poster", poster);
        args.putInt("content_type_id", contentTypeId);

        MainApp.isPlayerDestroy = false;

        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PlayerFragment createChannelFragment(String id, String mfCode, int tstv, int contentTypeId, boolean kplus, boolean vtv) {
        Bundle args = new Bundle();
        args.putInt("type", 1);
        args.putString("id", id);
        args.putString("mf_code", mfCode);
        args.putInt("tstv", tstv);
        // Always false when the fragment is created.
        args.putBoolean("is_timeshift", false);
        args.putInt("content_type_id", contentTypeId);
        args.putBoolean("is_kplus", kplus);
        args.putBoolean("isVtvCab", vtv);

        MainApp.isPlayerDestroy = false;

        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public void playChannel(final String id, final String mfCode, final int tstv, final int typeId, boolean kplus, boolean vtv) {


        this.contentType = 1;
        this.channelId = id;
        this.mfCode = mfCode;
        this.durationMinutes = tstv;
        this.typeId = typeId;
        // Resets seek state so that playContent's channel branch requests the live stream and not
        // a time-shift one.
        this.duration = 0;
        this.seekProgress = 0;
        this.hasSeekProgress = false;
        this.isKPlus = kplus;
        this.isVtvCab = vtv;
        // Timeouts are re-read from AppConfig on every channel switch.
        this.redisIntervalSec = AppConfig.getInstance().getKplusTimeout();
        this.timeShiftLimit = AppConfig.getInstance().getVtvcabTimeout();

        if (isLive && player != null) {
            // Queued runnables are removed before the player reference is cleared, so neither can
            // run against a null player.
            mHandler.removeCallbacks(hideFingerprintTask);
            mHandler.removeCallbacks(fingerprintTask);
            player.stop();
            player.release();
            player = null;
            if (adsLoader != null) {
                adsLoader.release();
            }
            adsLoader = null;
        }


        requestChannelUrl(true, channelId, mfCode);

        setupSideDrawer();
    }

    public static PlayerFragment createTvodFragment(String id, String mfCode, String date, String begin_time, String end_time) {
        Bundle args = new Bundle();
        args.putInt("type", 3);
        args.putString("id", id);
        args.putString("mf_code", mfCode);
        args.putString("tvod_date", date);
        args.putString("begin_time", begin_time);
        args.putString("end_time", end_time);
        args.putInt("content_type_id", 1);

        MainApp.isPlayerDestroy = false;

        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PlayerFragment createLiveFragment(String id, int quality, String startTime, int isLiveType) {
        Bundle args = new Bundle();
        // Any isLiveType other than 1 selects type 6.
        if (isLiveType == 1)
            args.putInt("type", 5);
        else
            args.putInt("type", 6);
        args.putString("id", id);
        args.putInt("quality", quality);
        args.putString("live_start_time", startTime);
        args.putInt("content_type_id", 33);

        MainApp.isPlayerDestroy = false;

        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void startCastPlayback(String time) {

        this.isCastSelected = false;
        String link = streamUrl;
        Bundle args = getArguments();
        // Missing cast arguments default to empty strings.
        String name = args.getString("castName", "");
        String imageThumbnailUrl = args.getString("castImageThumbnailUrl", "");

        this.castTitle = name;
        this.castSubtitle = name;
        this.castImageUrl = "http://api.streaming.example/static/common/image/Chromecast.jpg";
        this.castThumbnailUrl = imageThumbnailUrl;
        this.castSessionId = link;

        LogUtil.logInfo("Link", link);


        // If building the media info throws, the error is dropped and mSelectedMedia keeps its
        // previous value.
        try {
            CastOptionsProvider.mSelectedMedia = CastMediaFactory.buildMediaInfo(castTitle, castSubtitle, castTitle, contentTypeId, castSessionId, castThumbnailUrl, castImageUrl);
        } catch (Exception e) {
        }


        if (this.castSession2 != null) {

            // the time argument is in seconds, the cast position in milliseconds
            int positionMs = 0;
            if (time != null && !time.isEmpty()){
                // The argument is in seconds, so "90" gives 90000 ms. A non-numeric value throws
                // NumberFormatException out of this method.
                positionMs = (int) Long.parseLong(time) * 1000;
            }

            // Controls are hidden on the receiver only for channels (contentType 1).
            CastOptionsProvider.isHideControl = !(contentType != 1);

            loadCastMedia(positionMs, true);
            CastOptionsProvider.isPlay = false;
        } else {

            // castSession2 is always null in this branch, so only isLive decides whether the local
            // player is rebuilt.
            if ((this.castSession2 == null || !this.castSession2.isConnected()) && isLive) {
                releasePlayer();

                buildPlayer();

                finishPlayerSetup();

                exoPlayer_view.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateTimeDisplay(long position, long totalDuration) {
        // When either value is 0, no view changes and only the trailing log lines run.
        if (position == 0 || totalDuration == 0) {
        } else if (totalDuration == -1) {
            // a duration of -1 marks a live stream
            mDurationTimeTV.setText(DateUtils.format("HH:mm", currentTime));
            // Left label is the start of the time-shift window, e.g. currentTime 20:30 with
            // durationMinutes 120 shows 18:30. currentTime must be non-null on this path.
            mCurrentTimeTV.setText(DateUtils.format("HH:mm", currentTime.getTime() - TimeUnit.MINUTES.toMillis(durationMinutes)));
            LogUtil.logInfo("Seek Live var1", String.valueOf(position));
            LogUtil.logInfo("Seek Live var3", String.valueOf(totalDuration));
            mPlayPauseBtn.setVisibility(View.GONE);
            mProgressTextView.setText("Playing on " + castDeviceName);
            showProgress(mProgressTextView.getText().toString());
            mProgressTextView.setVisibility(View.VISIBLE);

            if (!hasSeekProgress) {

                // Converts the time-shift window to seconds, e.g. 120 minutes is 7,200,000 ms and
                // then 7200. Max and progress are both set to it, so the thumb sits at the
                // right-hand end until the user seeks.
                int progressVar = (int) TimeUnit.MINUTES.toMillis(durationMinutes) / 1000;

                mSeekBar.setMax(progressVar);
                mSeekBar.setProgress(progressVar);
            }

        } else {
            mDurationTimeTV.setText(formatTime((int) totalDuration));
            mCurrentTimeTV.setText(formatTime((int) position));
            mSeekBar.setMax((int) totalDuration);
            // Rounds the position down to whole minutes before converting back to seconds, e.g.
            // position 125 gives 125 / 60 = 2 minutes, then 120 seconds, so the seek bar moves in
            // one-minute steps.
            mSeekBar.setProgress((int) TimeUnit.MINUTES.toSeconds(position / 60L));
            LogUtil.logInfo("Seek var1", String.valueOf(position));
            LogUtil.logInfo("Seek var3", String.valueOf(totalDuration));
            mProgressTextView.setText("Playing on " + castDeviceName);
            mPlayPauseBtn.setVisibility(View.GONE);
        }
        LogUtil.logInfo("var1", String.valueOf(position));
        LogUtil.logInfo("var3", String.valueOf(totalDuration));
    }


    private void showOverlay() {

        mParentView.setOnClickListener(clickListener);
        mParentView.setBackgroundColor(Color.BLACK);
        // Controls hide automatically after 3000 ms.
        mHandler.postDelayed(hideControllerRunnable, 3000);
    }

    private void setupSeekBar() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Kept across callbacks, so onStopTrackingTouch uses the last user-chosen progress. If
            // a drag changed nothing, it holds the previous drag's value, starting at 0.
            int seekPosition = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser && castSession2 != null) {
                    seekPosition = progress;

                    // Time-shift channels do not seek the cast here. onStopTrackingTouch requests
                    // a time-shift stream for them instead.
                    if (!(contentType == 1 && durationMinutes >  0)) {

                        mPlayPauseBtn.setVisibility(View.GONE);
                        loadCastMedia(progress, true);
                    }


                } else {
                    if (fromUser && isLive && player != null) {

                        seekPosition = progress;
                        seekProgress = seekPosition;

                        LogUtil.logDebug("test", String.valueOf(progress));

                        // The current-time label tracks the thumb only for content with a fixed
                        // timeline, not for channels, type 5, or contentState 1.
                        if (!(contentType == 1 || contentType == 5 || contentState == 1)) {
                            mCurrentTimeTV.setText(formatTime(progress));
                        }

                        if (contentType == 1 && durationMinutes > 0) {
                            // Distance from the right-hand end in whole minutes, e.g. max 7200 and
                            // progress 6600 leave 600 seconds, which is 10 minutes, so the label
                            // shows currentTime minus 10 minutes.
                            int min = (int) TimeUnit.SECONDS.toMinutes(seekBar.getMax() - seekPosition);
                            mSeekerIndicate.setText(DateUtils.format("HH:mm", currentTime.getTime() - TimeUnit.MINUTES.toMillis(min)));
                        } else if (contentType == 5 && contentState == 1) {
                            int min = (int) TimeUnit.SECONDS.toMinutes(seekBar.getMax() - seekPosition);
                            // Live streams take the device clock here rather than currentTime.
                            mSeekerIndicate.setText(DateUtils.format("HH:mm", Calendar.getInstance().getTimeInMillis() - TimeUnit.MINUTES.toMillis(min)));
                        } else {
                            if (contentType == 5 && contentState == 0) {
                                mCurrentTimeTV.setText(formatTime(progress));
                            }
                            mSeekerIndicate.setText(formatTime(progress));
                        }

                        mSeekerIndicate.setVisibility(View.VISIBLE);

                        hideProgress();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // With a cast session, dragging pauses the remote playback instead of the local
                // UI.
                if (castSession2 != null) {

                    pauseCast();
                } else {
                    showProgress(getString(R.string.buffer_ing));
                    mPlayPauseBtn.setVisibility(View.INVISIBLE);
                    // Clock updates and auto-hide are suspended while dragging. Both are posted
                    // again when the drag ends.
                    mHandler.removeCallbacks(clockRunnable);
                    mHandler.removeCallbacks(hideControllerRunnable);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSeekerIndicate.setVisibility(View.INVISIBLE);
                if (castSession2 != null) {

                    // minutes behind the live edge
                    if (contentType == 1 && durationMinutes > 0) {
                        int min = (int) TimeUnit.SECONDS.toMinutes(seekBar.getMax() - seekPosition);
                        LogUtil.logInfo("duration: ", String.valueOf(min));

                        pauseCast();
                        hasSeekProgress = true;

                        requestTimeShiftUrl(true, channelId, mfCode, min);
                    } else if (contentType == 5 && contentState == 1) {

                        int min = (int) TimeUnit.SECONDS.toMinutes(seekBar.getMax() - seekPosition);
                        LogUtil.logInfo("duration: ", String.valueOf(min));

                        pauseCast();
                        hasSeekProgress = true;

                        loadTimeShiftStream(channelId, liveQuality, min);
                    }


                } else {
                    if (isLive && player != null) {
                        if(contentType == 1 && durationMinutes > 0){
                            int min = (int) TimeUnit.SECONDS.
                                    toMinutes(seekBar.getMax() - seekPosition);
                            LogUtil.logInfo("duration: ", String.valueOf(min));
                            requestTimeShiftUrl(true, channelId, mfCode, min);
                        } else if(contentType == 5 && contentState == 1){
                            int min = (int) TimeUnit.SECONDS.
                                    toMinutes(seekBar.getMax() - seekPosition);
                            LogUtil.logInfo("duration: ", String.valueOf(min));
                            loadTimeShiftStream(channelId, liveQuality, min);
                        } else if (contentType == 3) {
                            // Past the bar's maximum, clock updates stop and no program check
                            // runs.
                            if (seekPosition > mSeekBar.getMax()) {
                                mHandler.removeCallbacks(clockRunnable);
                                player.stop();
                                player.release();
                            } else {
                                tvodElapsedMs = seekPosition;
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        exoPlayer_view.setKeepScreenOn(true);
                                    }
                                });

                                // canPlay records the result of the last program check. If the
                                // result flips either way, playback is rebuilt. If it stays true,
                                // the player seeks in place. If it stays false, only the clock
                                // restarts.
                                if (checkCurrentProgram(playlist) && !canPlay) {
                                    canPlay = true;
                                    mHandler.removeCallbacks(clockRunnable);

                                    player.stop();
                                    // castSession2 is null on this path, so startCastPlayback
                                    // takes its local-player branch when isLive is set.
                                    startCastPlayback("");

                                } else if (!checkCurrentProgram(playlist) && canPlay) {
                                    canPlay = false;
                                    mHandler.removeCallbacks(clockRunnable);

                                    player.stop();
                                    startCastPlayback("");

                                } else if (checkCurrentProgram(playlist) && canPlay) {
                                    mHandler.removeCallbacks(clockRunnable);

                                    player.seekTo(seekPosition);
                                    player.setPlayWhenReady(true);
                                } else {
                                    mHandler.removeCallbacks(clockRunnable);
                                    mHandler.post(clockRunnable);
                                }
                            }

                        } else {
                            // Any other live content seeks the local player directly to the chosen
                            // position and restarts the clock.
                            player.seekTo(seekPosition);
                            mHandler.post(new Runnable () {
                                @Override
                                public void run() {
                                    exoPlayer_view.setKeepScreenOn(true);
                                }
                            });

                            player.setPlayWhenReady(true);
                            mHandler.post(clockRunnable);
                        }

                        // Controls hide right after every local seek.
                        mHandler.post(hideControllerRunnable);

                    }
                }
            }
        });

    }

    private void updatePlayPauseIcon(boolean isPlaying) {
        if (isPlaying) {
            mPlayPauseBtn.setImageResource(R.mipmap.ic_white_pause);
        } else {
            mPlayPauseBtn.setImageResource(R.mipmap.ic_white_play);
        }
    }

    public void postVisibility(int mode) {
        // Runs applyVisibility on the handler's thread, so callers on other threads can use this.
        mHandler.post(() -> applyVisibility(mode));
    }

    private void applyVisibility(int mode) {
        // video overlay
        if (mode == View.VISIBLE) {
            mHandler.removeCallbacks(hideControllerRunnable);
            // Removing before re-posting keeps a single pending hide, so the 3-second timer
            // restarts from the latest show.
            mHandler.postDelayed(hideControllerRunnable, 3000);
        } else {
            hideStatusBar();
            mHandler.removeCallbacks(hideControllerRunnable);
        }
        mVisibilityLayout.setVisibility(mode);

        // Any visibility change also closes the settings panel.
        if (mMoreSettingLayout.getVisibility() == View.VISIBLE) {
            mMoreSettingLayout.setVisibility(View.GONE);
        }
    }

    public void playContent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", channelId);

        // Branches on contentType. Labels sent to analytics: 1 channel, 2 movie, 3 tvod, 4, 7 and
        // 8 clip, 5 and 6 livestream, 9 "4k".
        if (contentType == 1) {
            params.put("content_type", "channel");
            if (hasSeekProgress) {
                // duration is reset to 0 by playChannel.
                requestTimeShiftUrl(true, channelId, mfCode, duration);
            } else {
                requestChannelUrl(true, channelId, mfCode);
            }
        } else if (contentType == 3) {
            params.put("content_type", "tvod");
            loadTvodStream(true, channelId, mfCode, tvodDate, beginTime, endTime);
        } else if (contentType == 2) {
            params.put("content_type", "movie");
            mPlayPauseBtn.setVisibility(View.INVISIBLE);
            loadMovieUrl(true, channelId, partition);
        } else if (contentType == 4) {
            params.put("content_type", "clip");
            mPlayPauseBtn.setVisibility(View.INVISIBLE);
            loadClipUrl(true, channelId, partition);
        } else if (contentType == 5) {
            params.put("content_type", "livestream");
            loadChannelStream(true, channelId, liveQuality);
        } else if (contentType == 6) {
            params.put("content_type", "livestream");
            loadChannelUrl(true, channelId, liveQuality);
        } else if (contentType == 7) {
            params.put("content_type", "clip");
            mPlayPauseBtn.setVisibility(View.INVISIBLE);
            requestPlayUrl(true, channelId, partition, blueseaType);
        } else if (contentType == 8) {
            params.put("content_type", "clip");
            mPlayPauseBtn.setVisibility(View.INVISIBLE);
            requestClipUrl(true, channelId, 16);
        } else if (contentType == 9) {
            params.put("content_type", "4k");
            mPlayPauseBtn.setVisibility(View.INVISIBLE);
            load4kUrl(true, channelId, partition);
        }


        // Set for every contentType, including values that match no branch. In that case nothing
        // is requested and the event carries only content_id.
        breakPointPending = true;
        AnalyticsLogger.logEvent("PlayContent", params);
    }


    /**
     * Every bound view is dereferenced here, so the views must already be bound when this is
     * called.
     */
    private void setupClickListeners() {
        mPlayPauseBtn.setOnClickListener(this::onPlayPauseClick);
        btnFullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int screenOrientation = ((BasePlayerActivity) getActivity())
                        .getScreenOrientation();
                if (isLive && player != null){
                    // change orient
                    if(player.getPlayWhenReady() || screenOrientation == Configuration.ORIENTATION_LANDSCAPE){
                        restoreOrientation();
                    }
                }
                else {
                    // change orient
                    if (mediaPlayer != null && mediaPlayer.isPlaying() || screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        restoreOrientation();
                    }
                }

                // restoreOrientation only requests a rotation and does not touch isPlayerVisible,
                // so this reads the flag from before the rotation takes effect.
                if (!((BasePlayerActivity) getActivity()).isPlayerVisible){
                    ivUnClockScreen.setVisibility(View.VISIBLE);
                }else {
                    ivUnClockScreen.setVisibility(View.GONE);
                }
            }
        });

        mMinimizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BasePlayerActivity) getActivity()).handleBackPress();
            }
        });
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreOrientation();
            }
        });
        btnFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnFavourite.setVisibility(View.GONE);
        btnScaleMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scaleModeIndex starts at 1 and keeps the last choice, so the dialog reopens with
                // that entry selected.
                String[] etMSizeArray = getActivity().getResources().getStringArray(R.array.scale_list_array);
                MyDialog2 dialog = new MyDialog2(getActivity(), etMSizeArray, scaleModeIndex, getString(R.string.scale_mode));
                dialog.setOnSelectListener(new MyDialog2.OnSelectListener() {
                    @Override
                    public void onSelect(int index) {
                        scaleModeIndex = index;
                        onScaleModeChanged(scaleModeIndex);
                    }
                });
                dialog.show();
            }
        });
        btnCast.setOnClickListener(PlayerFragment::onCastButtonClick);

        btnShare.setOnClickListener(this::shareApp);

        btnMore.setOnClickListener(this::showMoreSettings);
        // INVISIBLE keeps the button's layout space, unlike the GONE used for btnFavourite.
        btnMore.setVisibility(View.INVISIBLE);

        btnExit.setOnClickListener(this::exitPlayer);

        mQualityLayout.setOnClickListener(PlayerFragment::onQualityClick);

        mSubLayout.setOnClickListener(PlayerFragment::onSubtitleClick);

        btnRotation.setOnClickListener(this::toggleRotationLock);

    }

    /**
     * While the poster is showing, a tap either starts playback or explains why it cannot. Once
     * the poster is gone, a tap toggles the player.
     */
    private void onPlayPauseClick(View v) {
        if (mPosterLayout.getVisibility() == View.VISIBLE) {
            if (streamUrl != null) {
                // Types 2, 4, 7 and 9 need a non-empty streamUrl. Other types go ahead even with
                // "". For example, type 3 with "" starts playback, while type 4 with "" falls to
                // the error dialogs.
                if ((contentType != 2 && contentType != 4 && contentType != 7 && contentType != 9) || !streamUrl.isEmpty()) {
                    mPlayPauseBtn.setVisibility(View.INVISIBLE);
                    // The resume path needs both a saved position and a real URL. An empty URL
                    // always takes the fresh-start branch.
                    if (lastPosition > 0 && !streamUrl.isEmpty()){
                        if (isLive && player != null){
                            if (player.getPlayWhenReady()){
                                player.setPlayWhenReady(false);
                            }
                            else if (contentType == 5) {
                                player.setPlayWhenReady(true);
                            } else {
                                player.seekTo(lastPosition);
                                player.setPlayWhenReady(true);
                                buildPlayer();
                                seekToLastPosition();
                                // Cleared so the next start does not seek back to the old position
                                // again.
                                lastPosition = 0;
                            }
                            mPlayPauseBtn.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if (contentType == 5) {
                            startCastPlayback("");
                        } else {
                            startCastPlayback("");
                        }
                    }

                    // Controls hide one second after a tap that starts playback.
                    PlayerFragment.mHandler.postDelayed(hideControllerRunnable, 1000);
                    clearLastError();
                } else {
                    // Keeps a server-supplied message. The generic text is used only when none was
                    // stored.
                    if (errorMessage.isEmpty())
                        errorMessage = getActivity().getString(R.string.movie_alert);
                    AppConfig.getInstance();
                    // Each error code selects its own dialog: -27 opens the account screen, -26
                    // asks for login, 713 offers SMS registration or a promotion, and 716 and 800
                    // offer upgrades. 716 and 800 need their detail objects. Without them, for
                    // example 716 with alertData null, the generic dialog below is shown.
                    if ( errorCode == -27) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setIcon(R.drawable.ico_warning);
                        builder.setTitle(getActivity().getString(R.string.dialog_title_info));
                        builder.setMessage(errorMessage);
                        builder.setPositiveButton(getString(R.string.action_ok), (dialog, which) -> scheduleAccountOpen(dialog, which));
                        builder.setNegativeButton(getString(R.string.action_cancel), (dialog, which) -> dismissDialog(dialog, which));
                        // Back cannot dismiss this dialog, so one of its buttons must be pressed.
                        builder.setCancelable(false);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        if (errorCode == -26) {
                            showLoginRequiredDialog();
                        } else if (errorCode == 713) {
                            PopupDialogs.showVinaRegistDialog(getActivity(), errorMessage, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (((BasePlayerActivity) getActivity()).playerFragment != null) {
                                        if (((BasePlayerActivity) getActivity()).isPlayerVisible) {
                                            ((BasePlayerActivity) getActivity()).playerFragment.restoreOrientation();
                                        }
                                        ((BasePlayerActivity) getActivity()).expandPlayer();
                                    }
                                    // Posted, so the SMS intent starts after this click handler
                                    // has returned and after the orientation request and
                                    // expandPlayer call above.
                                    new Handler().post(() -> {
                                        sendSms();
                                    });
                                }

                                private void sendSms() {
                                    // limitTitle is the SMS recipient and limitMessage its body.
                                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + limitTitle));
                                    smsIntent.putExtra("sms_body", limitMessage);
                                    getActivity().startActivity(smsIntent);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (((BasePlayerActivity) getActivity()).playerFragment != null) {
                                        if (((BasePlayerActivity) getActivity()).isPlayerVisible) {
                                            ((BasePlayerActivity) getActivity()).playerFragment.restoreOrientation();
                                        }
                                        ((BasePlayerActivity) getActivity()).expandPlayer();
                                    }
                                    new Handler().post(() -> {
                                        openVinaPromo();
                                    });
                                }

                                // Posted like sendSms, so the fragment change happens after the
                                // player has been expanded.
                                private void openVinaPromo() {
                                    ((BaseActivity) getActivity()).changeFragment(VinaPromoFragment.newInstance(), "VinaPromoFragment");

                                }
                            });
                        } else if (errorCode == 716 && alertData != null) {
                            PopupDialogs.showUpgratePackageDialog(getActivity(), errorMessage, alertData);
                        } else if (errorCode == 800 && alertDetail != null) {
                            PopupDialogs.showQnetUpgrateDialog(getActivity(), errorMessage, alertDetail);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setIcon(R.drawable.ico_warning);
                            builder.setTitle(getString(R.string.dialog_title_info));
                            builder.setMessage(errorMessage);
                            builder.setPositiveButton(getString(R.string.action_close), (dialog, which) -> onDialogDismissed(dialog, which));
                            builder.setCancelable(false);
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    }
                }
            } else if (lastError != null) {
                // Reached when setErrorInfo has cleared streamUrl and stored an error. The stored
                // error is shown instead of starting playback.
                PopupDialogs.showErrorDialog(getActivity(), lastError, (dialog, which) -> onDialogCancelled(dialog, which));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setIcon(R.drawable.ico_warning);
                builder.setTitle(getString(R.string.dialog_title_info));
                builder.setMessage(getString(R.string.movie_alert));
                builder.setPositiveButton(getString(R.string.action_close), (dialog, which) -> dismissInfoDialog(dialog, which));
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
            }

        } else if (player != null) {
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
            } else if (contentType == 5) {
                player.setPlayWhenReady(true);
            } else {
                player.setPlayWhenReady(true);
            }
        }
        PlayerFragment.mHandler.postDelayed(hideControllerRunnable, 1000);
    }

    private void scheduleAccountOpen(DialogInterface dialog, int which) {
        // The account screen opens 300 ms after the OK tap, not from inside the dialog callback.
        new Handler().postDelayed(() -> openAccountActivity(), 300);
    }

    private void openAccountActivity() {
        Intent detailIntent = new Intent(getActivity(),
                AccountActivity.class);
        detailIntent.putExtra("AccountActivity:InvitationCode",
                false);
        // Request code 111 marks this activity's result when it comes back to this fragment.
        startActivityForResult(detailIntent, 111);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    private static void dismissInfoDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void shareApp(View v) {
        // Any failure to build the share chooser or start it is ignored, and the tap does nothing.
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String sAppSubject = "MyTV Net";
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, sAppSubject);
            String sAppLink = "https://play.google.com/store/apps/details?id=com.media.its.mytvnet";
            shareIntent.putExtra(Intent.EXTRA_TEXT, sAppLink);
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    /**
     * Swaps the control overlay for the settings panel. Nothing here swaps them back.
     */
    private void showMoreSettings(View v) {
        mVisibilityLayout.setVisibility(View.GONE);
        mMoreSettingLayout.setVisibility(View.VISIBLE);
    }

    private void exitPlayer(View v) {
        postVisibility(View.INVISIBLE);
    }

    /**
     * LOCKED freezes the current orientation and FULL_SENSOR releases it. While locked,
     * restoreOrientation does nothing, and the fullscreen and back buttons stop rotating the
     * screen.
     */
    private void toggleRotationLock(View v) {
        isRotationLocked = !isRotationLocked;
        if (isRotationLocked == true) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            mImageRotation.setImageResource(R.drawable.ic_screen_lock_rotation_selected);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            mImageRotation.setImageResource(R.drawable.ic_screen_lock_rotation_white);
        }
    }

    /**
     * Fixed pixel size, centred in its FrameLayout parent.
     */
    public void setVideoSize(int width, int height) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        mVideoView.setLayoutParams(layoutParams);
        mVideoView.invalidate();
    }


    /**
     * Flips between sensor-landscape and sensor-portrait. Any other reported orientation, such as
     * undefined, requests nothing.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void restoreOrientation() {
        // nothing to do while rotation is locked
        try {
            if (!isRotationLocked) {
                int screenOrientation = ((BasePlayerActivity) getActivity()).getScreenOrientation();
                switch (screenOrientation) {
                    case Configuration.ORIENTATION_PORTRAIT:
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        break;
                }
            }
        } catch (Exception ex) {
            // On failure the loading flag is cleared one second later.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLoading = false;
                }
            }, 1000);
        }
    }

    /**
     * Resizes the views to the orientation that has actually been applied. Portrait fills the
     * parent and shows the minimize button. Landscape forces a 16:9 video box and marks the player
     * as visible.
     */
    public void applyScreenLayout() {
        try {
            int screenOrientation = ((BasePlayerActivity) getActivity()).getScreenOrientation();
            switch (screenOrientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    ViewGroup.LayoutParams vgLayoutParams = mDrawerLayout.getLayoutParams();
                    vgLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    vgLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
                    layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    ViewGroup.LayoutParams layoutParams1 = mParentView.getLayoutParams();
                    layoutParams1.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    layoutParams1.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    ViewGroup.LayoutParams layoutParams2 = mVisibilityLayout.getLayoutParams();
                    layoutParams2.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    layoutParams2.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    mMinimizeView.setVisibility(View.VISIBLE);
                    ((BasePlayerActivity) getActivity()).isPlayerVisible = false;
                    mImageFullScr.setImageResource(R.drawable.ico_full_scr);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    ((BasePlayerActivity) getActivity()).getScreenOrientation();
                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // The display metrics exclude the navigation bar, so its height is added to
                    // span the whole screen. For example, 2160 + 120 = 2280 wide gives a height of
                    // 2280 * 9 / 16 = 1282, because integer division drops the .5.
                    int nWidth = dm.widthPixels + BaseActivity.getNavigationBarHeight(getActivity());

// 16:9 aspect ratio
                    int height = nWidth * 9 / 16; // height <= nWidth

                    // Here can be (width/height) = 16/9 (landscape).
                    setVideoSize(nWidth, height);

                    ViewGroup.LayoutParams vgLayout = mDrawerLayout.getLayoutParams();
                    vgLayout.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    vgLayout.width = dm.widthPixels + BaseActivity.getNavigationBarHeight(getActivity());
                    mDrawerLayout.setLayoutParams(vgLayout);

                    ViewGroup.LayoutParams layoutParams6 = mParentView.getLayoutParams();
                    layoutParams6.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    layoutParams6.width = dm.widthPixels + BaseActivity.getNavigationBarHeight(getActivity());
                    mParentView.setLayoutParams(layoutParams6);
                    ViewGroup.LayoutParams layoutParams7 = mVisibilityLayout.getLayoutParams();
                    layoutParams7.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    // The control overlay stays at the plain display width, without the navigation
                    // bar height added.
                    layoutParams7.width = dm.widthPixels;
                    mMinimizeView.setVisibility(View.GONE);
                    ((BasePlayerActivity) getActivity()).isPlayerVisible = true;
                    mImageFullScr.setImageResource(R.drawable.ico_small_scr);
                    break;
            }
            // Runs after either orientation branch, and also when the orientation matched neither
            // case.
            this.reloadLogos();
            this.refreshFingerprint();

        } catch (Exception ex) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLoading = false;
                }
            }, 1000);
        }
    }

    /**
     * Requests sensor portrait and restores the match-parent embedded layout, with the minimize
     * button shown.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void showEmbeddedPlayer() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams layoutParams1 = mParentView.getLayoutParams();
        layoutParams1.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams1.width = FrameLayout.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams layoutParams2 = mVisibilityLayout.getLayoutParams();
        layoutParams2.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams2.width = FrameLayout.LayoutParams.MATCH_PARENT;
        mMinimizeView.setVisibility(View.VISIBLE);
        ((BasePlayerActivity) getActivity()).isPlayerVisible = false;
        mImageFullScr.setImageResource(R.drawable.ico_full_scr);
    }

    /**
     * Does nothing when already landscape. Otherwise it requests sensor landscape and sizes the
     * views for it straight away, before any rotation has been reported back.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void enterLandscapeFullScreen() {
        int screenOrientation = ((BasePlayerActivity) getActivity()).getScreenOrientation();

        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int nWidth = dm.widthPixels + BaseActivity.getNavigationBarHeight(getActivity());

// 16:9 aspect ratio
        int height = nWidth * 9 / 16; // height <= nWidth

        // Here can be (width/height) = 16/9 (landscape).
        setVideoSize(nWidth, height);
        ViewGroup.LayoutParams layoutParams = mParentView.getLayoutParams();
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = dm.widthPixels + BaseActivity.getNavigationBarHeight(getActivity());
        mParentView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = mVisibilityLayout.getLayoutParams();
        layoutParams2.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams2.width = dm.widthPixels;
        mMinimizeView.setVisibility(View.GONE);
        ((BasePlayerActivity) getActivity()).isPlayerVisible = true;
        mImageFullScr.setImageResource(R.drawable.ico_small_scr);
    }

    /**
     * Only url2 is kept. A null or empty url2 leaves the previous alternateUrl in place.
     */
    public void changeUrl(String url, int currentPosition, boolean b, String url2) {
        LogUtil.logDebug("PlayerFragment", "changeUrl");
        if (url2 != null && !url2.isEmpty())
            alternateUrl = url2;
        this.onTitleChanged("0");
    }




    /**
     * The view changes are posted to mHandler, so this can be called off the main thread.
     * updatePlaybackViews runs right away on the calling thread, before the posted change.
     */
    public void showProgress(String loadingSymbol) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressLayout.setVisibility(View.VISIBLE);
                mProgressTextView.setText(loadingSymbol);
            }
        });
        updatePlaybackViews();
    }

    public void hideProgress() {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressLayout.setVisibility(View.GONE);
            }
        });
        // A non-empty channelId selects the channel views. The "" default selects the playback
        // views.
        if (!channelId.isEmpty()) {
            updateChannelViews();
        } else {
            updatePlaybackViews();
        }
    }


    /**
     * Only acts in landscape. Below API 16 it uses window flags, because SYSTEM_UI_FLAG_FULLSCREEN
     * exists only from API 16.
     */
    private void hideStatusBar() {
        try {
            //Code to hide status bar
            int screenOrientation = ((BasePlayerActivity) getActivity()).getScreenOrientation();
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getActivity().getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getActivity().getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // hide nav bar
                }
            }
        } catch (Exception ex) {
            LogUtil.logError("PlayerFragment", "hide status bar error");
        }
    }


    /**
     * Formats milliseconds as m:ss or h:mm:ss. Minutes and seconds are zero-padded and hours are
     * not. For example, 65000 gives "01:05", and 3725000 gives 62 minutes, which becomes 1 hour 2
     * minutes, so "1:02:05".
     */
    public static String formatTime(int timeMs) {
        int minutes = timeMs / 60000;
        int seconds = timeMs % 60000 / 1000;
        int hours;
        if (minutes >= 60) {
            hours = minutes / 60;
            minutes -= hours * 60;
        } else {
            hours = 0;
        }

        String secondsPad = "";
        String minutesPad;
        if (minutes < 10) {
            minutesPad = "0";
        } else {
            minutesPad = "";
        }
        if (seconds < 10) {
            secondsPad = "0";
        }
        return hours >= 1 ? hours + ":" + minutesPad + minutes + ":" + secondsPad + seconds
                : minutesPad + minutes + ":" + secondsPad + seconds;

    }

    /**
     * Clearing streamUrl makes the next tap on the poster show lastError instead of starting
     * playback.
     */
    private void setErrorInfo(ErrorMessage message) {
        streamUrl = null;
        lastError = message;
    }

    /**
     * streamUrl stays null, so the next tap on the poster shows the generic info dialog.
     */
    private void clearErrorInfo() {
        lastError = null;
    }

    public void requestChannelUrl(final Boolean reAuthAllowed, final String channelId, final String mfCode) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("channel_id", channelId);
        params.put("mf_code", mfCode);
        params.put("user_profile", String.valueOf(userProfile));
        // The K+ clear state is sent as "0" while isKPlus is set; otherwise the saved value is
        // sent. A successful K+ response saves 1.
        if (isKPlus){
            params.put("clear_state", "0");
        }else {
            params.put("clear_state", "" + KplusFlagApi.loadClearState(getActivity()));
        }

        // VTVcab is the reverse: "1" is sent while isVtvCab is set, otherwise the saved value.
        if (isVtvCab){
            params.put("clear_state_vtvcab", "1");
        }else {
            params.put("clear_state_vtvcab", ""+ VtvCabUtils.getVtvCabClearState(getActivity()));
        }
        // castEnabled becomes true only after a type 3 response starts pingSession. The old timers
        // and ping are stopped before a new channel is requested.
        if (castEnabled) {
            castEnabled = false;
            checkSessionExpiry();
            stopPing();
        }

        ApiCalls.fetchChannelPlay(new ResultCallback<ApiResponse2<ChannelInfo>>() {
            @Override
            public void onSuccess(ApiResponse2<ChannelInfo> data) {

                // Reset on every server reply, before the result code is checked, so an error
                // reply also clears earlier error info.
                playbackState = 0;
                clearErrorInfo();

                if (data.getResult() == 0) {
                    // Any exception in this block shows an error dialog (if the fragment is still
                    // added). Handling then stops where it was thrown, and startCastPlayback is not
                    // reached. A failed date parse leaves currentTime unchanged, or null on the
                    // first call, and findCurrentProgram then reads it.
                    try {
                        channelInfo = null;
                        logoConfig = null;
                        playerLogoConfigs = new ArrayList<LogoConfig>();

                        if (isKPlus) {
                            KplusFlagApi.saveClearState(getActivity(), 1);
                            mHandlerKplus.removeCallbacks(hideControlsTask);
                            if (!isLandscape) {
                                LogUtil.logInfo("KPLUS_VALIDATE", "TIME 4: " + ((BasePlayerActivity) getActivity()).validateTime);
                                LogUtil.logInfo("KPLUS_TIMEOUT", "" + redisIntervalSec);
                                // Both delays are in seconds, converted to milliseconds; for
                                // example, redisIntervalSec 30 gives 30000 ms.
                                mHandlerKplus.postDelayed(hideControlsTask, redisIntervalSec*1000);
                                mHandlerKplus.postDelayed(kplusStopTask,((BasePlayerActivity) getActivity()).validateTime * 1000);
                            }
                            else {
                                mHandlerKplus.postDelayed(hideControlsTask, redisIntervalSec*1000);
                            }
                        }

                        // isLandscape is set to isKPlus after the timers above are posted. On a K+
                        // channel, only the first success schedules kplusStopTask; later successes
                        // post hideControlsTask again, replacing any pending run, so only one
                        // chain runs.
                        isLandscape = isKPlus;

                        if (isVtvCab) {
                            VtvCabUtils.setVtvCabClearState(getActivity(), 1);
                            if (!isSeeking)
                                mHandlerVTVCab.postDelayed(vtvCabHeartbeat, timeShiftLimit * 1000);
                        }

                        // Same pattern for VTVcab: the heartbeat is posted only while isSeeking is
                        // false, and isSeeking becomes isVtvCab afterwards.
                        isSeeking = isVtvCab;

                        if (data.getData().getFingerPrint() != null) {
                            currentSchedule = data.getData().getFingerPrint();
                        }
                        else {
                            currentSchedule = null;
                        }
                        if (data.getData().getExtra() != null) {
                            ExtraInfo extra = data.getData().getExtra();
                            // The decryption key is the server part followed by the app's suffix
                            String keyStr = extra.getKeyPrefix() + "LINK_KEY_SUFFIX";

                            String rkey = LinkCrypto.decryptLink(extra.getEncodedKey(), keyStr, extra.getIv());
                            // The key is appended with "&", so the link is expected to already
                            // carry a query string.
                            streamUrl = data.getData().getUrl() + "&rkey=" + rkey;

                            if (data.getData().getAdInfo() != null) {
                                adUrl = data.getData().getAdInfo();
                            }

                            LogUtil.logDebug("URL :", streamUrl);
                            currentTimeText = data.getData().getServerTime();
                            try {
                                currentTime = dateFormat.parse(currentTimeText);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Type 2 replaces the keyed URL with the bare link and keeps the
                            // playback token for casting.
                            if (data.getData().getDrmData() != null && data.getData().getDrmData().getType() == 2) {
                                channelInfo = data.getData().getDrmData();
                                streamUrl = data.getData().getUrl();
                                if (data.getData().getDrmData().getType() == 2) {
                                    playbackToken = data.getData().getDrmData().getPlaybackToken();
                                    isCastReady = true;
                                }
                                else {
                                    isCastReady = false;
                                }
                            }

                            if (data.getData().getLogoConfig() != null) {
                                logoConfig = data.getData().getLogoConfig();
                            }

                            if (data.getData().getPlayerLogoConfig() != null) {
                                playerLogoConfigs = data.getData().getPlayerLogoConfig();
                            }
                            findCurrentProgram(currentTime.getTime(), data.getData().getChannelCopyright());

                            if (isLive && player != null) {
                                player.stop();
                            }

                            // Type 3 stores the channel details, starts pingSession and sets
                            // castEnabled, then returns early. That skips startCastPlayback below.
                            // In this branch, the programme lookup has already run.
                            if (data.getData().getDrmData() != null && data.getData().getDrmData().getType() == 3) {
                                channelInfo = data.getData().getDrmData();
                                streamUrl = data.getData().getUrl();

                                licenseAccount = channelInfo.getLicenseAccount();
                                channelType = channelInfo.getChannelType();
                                channelTitle = channelInfo.getChannelTitle();
                                channelName = channelInfo.getChannelName();
                                authToken = channelInfo.getBaseUrl();
                                channelImageUrl = channelInfo.getChannelImageUrl();

                                // commit() writes synchronously, so the base URL is stored before
                                // loadConfig() is called.
                                sessionPrefs.edit().putString("QNET_BASE_URL", authToken).commit();

                                loadConfig();

                                if (data.getData().getDrmData().getType() == 3) {
                                    pingSession();
                                    castEnabled = true;
                                    return;
                                }
                                else {
                                    castEnabled = false;
                                }

                            }
                        } else {
                            streamUrl = data.getData().getUrl();

                            if (data.getData().getAdInfo() != null) {
                                adUrl = data.getData().getAdInfo();
                            }

                            LogUtil.logDebug("URL :", streamUrl);
                            currentTimeText = data.getData().getServerTime();
                            try {
                                currentTime = dateFormat.parse(currentTimeText);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (data.getData().getDrmData() != null && data.getData().getDrmData().getType() == 2) {
                                channelInfo = data.getData().getDrmData();
                                streamUrl = data.getData().getUrl();
                                if (data.getData().getDrmData().getType() == 2) {
                                    playbackToken = data.getData().getDrmData().getPlaybackToken();
                                    isCastReady = true;
                                }
                                else {
                                    isCastReady = false;
                                }
                            }

                            if (data.getData().getLogoConfig() != null) {
                                logoConfig = data.getData().getLogoConfig();
                            }

                            if (data.getData().getPlayerLogoConfig() != null) {
                                playerLogoConfigs = data.getData().getPlayerLogoConfig();
                            }

                            // Here the type 3 return comes before findCurrentProgram and the
                            // player call, so both are skipped for type 3 when there is no extra
                            // info.
                            if (data.getData().getDrmData() != null && data.getData().getDrmData().getType() == 3) {
                                channelInfo = data.getData().getDrmData();
                                streamUrl = data.getData().getUrl();

                                licenseAccount = channelInfo.getLicenseAccount();
                                channelType = channelInfo.getChannelType();
                                channelTitle = channelInfo.getChannelTitle();
                                channelName = channelInfo.getChannelName();
                                authToken = channelInfo.getBaseUrl();
                                channelImageUrl = channelInfo.getChannelImageUrl();

                                sessionPrefs.edit().putString("QNET_BASE_URL", authToken).commit();

                                loadConfig();

                                if (data.getData().getDrmData().getType() == 3) {
                                    pingSession();
                                    castEnabled = true;
                                    return;
                                }
                                else {
                                    castEnabled = false;
                                }

                            }
                            findCurrentProgram(currentTime.getTime(), data.getData().getChannelCopyright());

                            if (isLive && player != null) {
                                player.stop();
                            }
                        }
                        // Reached only when the response has no type 3 DRM info and nothing above
                        // threw.
                        startCastPlayback("");
                    } catch (Exception e) {
                        LogUtil.logError("player error", "Cannot play channel url");
                        if (isAdded()) {
                            PopupDialogs.showPlayerErrorDialog(getActivity(), getString(R.string.error_cdn_msg));
                        }
                    }
                } else if (AppApi.isReAuthErrorCode(data.getResult())) {
                    LogUtil.logInfo("PLAYER RE-AUTHEN",
                            "IS-REAUTHEN: " + AppConfig.getInstance().getReady() + " - AUTHEN-ALERT: " + AppConfig.getInstance().getRefreshing());

                    // While a re-authentication or its alert is already active, no new one is
                    // started. The same request is retried every 500 ms, only if reAuthAllowed,
                    // until both flags clear. Without reAuthAllowed, nothing is retried here.
                    if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
                        //Call request again after 500ms
                        if (reAuthAllowed) {
                            // Handler() binds to the calling thread's Looper, so this callback
                            // must run on a thread that has one.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestChannelUrl(reAuthAllowed, channelId, mfCode);
                                }
                            }, 500);
                        }
                    } else {
                        if (reAuthAllowed) {
                            //Call re-authentication
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    requestChannelUrl(reAuthAllowed, channelId, mfCode);
                                }
                            });

                        } else {
                            // When retries are not allowed, success hands over to the host
                            // activity: a pending request is retried and the player is reloaded.
                            // The host must be a BasePlayerActivity.
                            AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    if (((BasePlayerActivity) getActivity()).hasPendingRequest) {
                                        ((BasePlayerActivity) getActivity()).pendingRequest.retry();
                                    }

                                    ((BasePlayerActivity) getActivity()).reloadPlayer();
                                }
                            });
                        }
                    }
                }
                else if (data.getResult() == 721) {
                    // Code 721 is kept apart from other failures: the player, if present, gets
                    // setPlayWhenReady(false), and the message goes to the player error popup.
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    PopupDialogs.showPlayerErrorDialog(getActivity(), data.getMessage());
                }
                else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setIcon(R.drawable.ico_warning);
                    alertDialog.setTitle(getActivity().getString(R.string.dialog_title_info));
                    alertDialog.setMessage(data.getMessage());
                    alertDialog.setPositiveButton(getString(R.string.action_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    // Not cancelable, so the dialog closes only through its OK button.
                    alertDialog.setCancelable(false);
                    alertDialog.create().show();
                }
            }

            @Override
            public void onError(ErrorMessage message) {
                // No retry on transport errors; the message is only shown through setErrorInfo.
                LogUtil.logError("player error", "Cannot get channel url");
                setErrorInfo(message);
            }
        }, params);
    }

    /**
     * Time-shift counterpart of requestChannelUrl. It sends a duration and no clear-state flags.
     * Any DRM info, not only types 2 and 3, swaps in the bare link, and there is no ping or 721
     * handling. On success it plays right away, through the cast session if one exists.
     */
    public void requestTimeShiftUrl(final Boolean reAuthAllowed, final String channelId, final String mfCode, final int duration) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("channel_id", channelId);
        params.put("mf_code", mfCode);
        params.put("duration", String.valueOf(duration));
        params.put("user_profile", String.valueOf(userProfile));

        ApiCalls.fetchChannelTstvPlay(new ResultCallback<ApiResponse2<ChannelInfo>>() {
            @Override
            public void onSuccess(ApiResponse2<ChannelInfo> data) {

                playbackState = 0;
                clearErrorInfo();

                if (data.getResult() == 0) {
                        channelInfo = null;
                        logoConfig = null;
                        playerLogoConfigs = new ArrayList<LogoConfig>();

                        if (data.getData().getExtra() != null) {
                            ExtraInfo extra = data.getData().getExtra();
                            // The decryption key is the server part followed by the app's suffix
                            String keyStr = extra.getKeyPrefix() + "LINK_KEY_SUFFIX";

                            String rkey = LinkCrypto.decryptLink(extra.getEncodedKey(), keyStr, extra.getIv());
                            streamUrl = data.getData().getUrl() + "&rkey=" + rkey;

                            if (data.getData().getAdInfo() != null) {
                                adUrl = data.getData().getAdInfo();
                            }

                            LogUtil.logDebug("URL :", streamUrl);
                            currentTimeText = data.getData().getServerTime();
                            try {
                                currentTime = dateFormat.parse(currentTimeText);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Unlike the live request, any DRM type makes the bare link the stream
                            // URL.
                            if (data.getData().getDrmData() != null) {
                                channelInfo = data.getData().getDrmData();
                                streamUrl = data.getData().getUrl();
                            }

                            if (data.getData().getLogoConfig() != null) {
                                logoConfig = data.getData().getLogoConfig();
                            }

                            if (data.getData().getPlayerLogoConfig() != null) {
                                playerLogoConfigs = data.getData().getPlayerLogoConfig();
                            }
                            findCurrentProgram(currentTime.getTime(), data.getData().getChannelCopyright());
                        }

                        else {
                            streamUrl = data.getData().getUrl();

                            if (data.getData().getAdInfo() != null) {
                                adUrl = data.getData().getAdInfo();
                            }

                            LogUtil.logDebug("URL :", streamUrl);
                            currentTimeText = data.getData().getServerTime();
                            try {
                                currentTime = dateFormat.parse(currentTimeText);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (data.getData().getDrmData() != null) {
                                channelInfo = data.getData().getDrmData();
                                streamUrl = data.getData().getUrl();
                            }

                            if (data.getData().getLogoConfig() != null) {
                                logoConfig = data.getData().getLogoConfig();
                            }

                            if (data.getData().getPlayerLogoConfig() != null) {
                                playerLogoConfigs = data.getData().getPlayerLogoConfig();
                            }
                            findCurrentProgram(currentTime.getTime(), data.getData().getChannelCopyright());

                        }

                        // Only the IOException from setDataSource is caught here; other exceptions
                        // leave this callback.
                        try {
                            if(castSession2 != null ){
                                castLink = streamUrl;
                                // Cast media is rebuilt from the new link and loaded from position
                                // 0.
                                CastOptionsProvider.mSelectedMedia = CastMediaFactory.buildMediaInfo(castTitle, castSubtitle, castTitle, 0, castLink, castThumbnailUrl, castImageUrl);
                                loadCastMedia(0,true);
                            }
                            else {
                                if (isLive && player != null) {
                                    // Both flags go back to their initial false values before
                                    // buildPlayer() builds the new playback.
                                    bufferLogSent = false;
                                    adLogSent = false;
                                    player.stop();
                                    buildPlayer();
                                } else if (mediaPlayer != null) {
                                    // MediaPlayer needs reset() before a new setDataSource().
                                    // prepareAsync() returns before the stream is ready, so
                                    // buffering progress is shown next.
                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(streamUrl);
                                    mediaPlayer.prepareAsync();
                                }
                                // Only later lookups use this flag; the findCurrentProgram call
                                // above ran with its previous value.
                                hasSeekProgress = true;
                                showProgress(getString(R.string.buffer_ing));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                } else if (AppApi.isReAuthErrorCode(data.getResult())) {
                    LogUtil.logInfo("PLAER RE-AUTHEN",
                            "IS-REAUTHEN: " + AppConfig.getInstance().getReady() + " - AUTHEN-ALERT: " + AppConfig.getInstance().getRefreshing());

                    if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
                        //Call request again after 500ms
                        if (reAuthAllowed) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestTimeShiftUrl(reAuthAllowed, channelId, mfCode, duration);
                                }
                            }, 500);
                        }
                    } else {
                        if (reAuthAllowed) {
                            //Call re-authentication
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    requestTimeShiftUrl(reAuthAllowed, channelId, mfCode, duration);
                                }
                            });

                        } else {
                            AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    if (((BasePlayerActivity) getActivity()).hasPendingRequest) {
                                        ((BasePlayerActivity) getActivity()).pendingRequest.retry();
                                    }

                                    ((BasePlayerActivity) getActivity()).reloadPlayer();
                                }
                            });
                        }
                    }
                }
                else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setIcon(R.drawable.ico_warning);
                    alertDialog.setTitle(getActivity().getString(R.string.dialog_title_info));
                    alertDialog.setMessage(data.getMessage());
                    alertDialog.setPositiveButton(getString(R.string.action_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.setCancelable(false);
                    alertDialog.create().show();
                }
            }

            @Override
            public void onError(ErrorMessage message) {
                LogUtil.logError("player error", "Cannot get timeShift url");
                setErrorInfo(message);
            }
        }, params);
    }

    /**
     * Finds the EPG entry that covers the given server time on this channel. A match stores its
     * title, sets canPlay to false and returns false. No match, or a null or empty list, sets
     * canPlay to true and returns true. The return value always equals the new canPlay.
     */
    public Boolean findCurrentProgram(long time, List<PlaylistItem> listEpg){
        // When hasSeekProgress is set, the time is moved back by the seek bar's distance from its
        // end, in seconds. For example, max 7200 and progress 6600 gives 600 s, so 600000 ms
        // earlier.
        long appendseek = hasSeekProgress ? TimeUnit.SECONDS.toMillis(mSeekBar.getMax() - seekProgress) : 0L;
        String mdate = DateUtils.format("yyyy-MM-dd HH:mm:ss", time - appendseek);
        if(listEpg !=null && listEpg.size() >0){
            // The playlist field is replaced only by a non-empty list, so a null or empty EPG
            // keeps the previous one.
            playlist = listEpg;
            for(int i = 0;i < listEpg.size(); i++) {
                PlaylistItem item = listEpg.get(i);
                // Start and end are compared as strings, both ends inclusive. That only orders
                // correctly if the EPG times use the same zero-padded "yyyy-MM-dd HH:mm:ss" form
                // as mdate.
                if (channelId.equals(String.valueOf(item.getChannelId())) && mdate.compareTo(item.getStartTime()) >= 0 && mdate.compareTo(item.getEndTime()) <= 0) {
                    currentProgramTitle = item.getTitle();
                    canPlay = false;
                    return false;
                }
            }
        }
        canPlay = true;
        return true;
    }

    /**
     * Returns false at the first item for the current channelId that covers the play time, after
     * storing its title in currentProgramTitle. Returns true when nothing matches, including a
     * null or empty list. The list is kept in playlist only when it is non-empty.
     */
    public Boolean checkCurrentProgram( List<PlaylistItem> playlist2)
    {
        // startTime must be set before this runs. tvodElapsedMs is added as milliseconds: with 0
        // the checked time is exactly startTime, and with 1500 it is one second later, because the
        // format drops anything below a whole second.
        String playTime =  DateUtils.format("yyyy-MM-dd HH:mm:ss",  startTime.getTime()+tvodElapsedMs);
        if (playlist2!=null && playlist2.size()>0)
        {
            this.playlist  =  playlist2;
            for(int i =0;i<playlist2.size();i++ )
            {
                PlaylistItem item = playlist2.get(i);
                if(channelId.equals(String.valueOf(item.getChannelId())))
                {
                    // Times are compared as strings. That matches chronological order only while
                    // the item's start and end use the same zero-padded "yyyy-MM-dd HH:mm:ss"
                    // layout as playTime. Both ends are inclusive, so a time equal to getEndTime()
                    // still counts as inside.
                    if( playTime.compareTo(item.getStartTime()) >= 0 && playTime.compareTo(item.getEndTime()) <= 0)
                    {
                        currentProgramTitle = item.getTitle();
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * reAuthAllowed decides whether a re-authentication error leads to another request.
     */
    public void loadTvodStream (final boolean reAuthAllowed, final String channelId, final String mfCode, final String date, final String beginTime, final String endTime) {
        HashMap<String, String> param = new HashMap<>();
        param.put("channel_id", channelId);
        param.put("mf_code", mfCode);
        param.put("date", date);
        param.put("start_time", beginTime);
        param.put("end_time", endTime);
        param.put("user_profile", String.valueOf(userProfile));
        ApiCalls.fetchChannelTvodPlay(new ResultCallback<ApiResponse2<ChannelInfo>>(){
            @Override
            public void onSuccess(ApiResponse2<ChannelInfo> apiResponse) {
                playbackState = 0;
                clearErrorInfo();
                if (apiResponse.getResult() == 0) {
                    // Any exception while reading the response is swallowed, so playback does not
                    // start and no error is shown.
                    try {

                        // Cleared first so logo settings from the previous stream do not carry
                        // over. playerLogoConfigs stays an empty list, not null, when the response
                        // has none.
                        channelInfo=null;
                        logoConfig=null;
                        playerLogoConfigs =  new ArrayList<>();
                        if(apiResponse.getData().getExtra() !=null)
                        {
                            ExtraInfo extra =  apiResponse.getData().getExtra();
                            String decodeLink = LinkCrypto.decode(extra.getEncoded(), extra.getKey()+"YOUR_LINK_KEY_SALT",extra.getIv());
                            // The decoded key is joined with "&", so getUrl() is expected to
                            // already carry a query string.
                            streamUrl =apiResponse.getData().getUrl()+"&rkey="+decodeLink ;

                            if(apiResponse.getData().getAdInfo() !=null)
                            {
                                adUrl = apiResponse.getData().getAdInfo();

                            }
                            LogUtil.logDebug("URL :", streamUrl);
                            if(apiResponse.getData().getLogoConfig() !=null)
                            {
                                logoConfig = apiResponse.getData().getLogoConfig();

                            }
                            if(apiResponse.getData().getPlayerLogoConfig() !=null)
                            {
                                playerLogoConfigs = apiResponse.getData().getPlayerLogoConfig();
                            }
                            try {
                                // date must be "yyMMdd" and beginTime and endTime "HHmm", so that
                                // joined with a space they fit compactDateFormat. A parse failure is
                                // ignored and leaves the earlier startTime and endDate in place.
                                startTime = compactDateFormat.parse(date+" "+beginTime) ;
                                endDate = compactDateFormat.parse(date+" "+endTime) ;

                            } catch (Exception ex) {
                            }
                            // Reset so checkCurrentProgram tests startTime itself.
                            tvodElapsedMs = 0;
                          // canPlay is true when no entry covers this slot. The lookup uses the
                          // field channelId, not this method's channelId parameter.
                          canPlay =   checkCurrentProgram(apiResponse.getData().getChannelCopyright());
                            startCastPlayback("");

                        }
                        else
                        {
                            // This branch leaves canPlay, startTime and endDate as they were.
                            streamUrl = apiResponse.getData().getUrl();
                            if(apiResponse.getData().getAdInfo() !=null)
                            {
                                adUrl = apiResponse.getData().getAdInfo();

                            }

                            LogUtil.logDebug("URL :", streamUrl);

                            if(apiResponse.getData().getLogoConfig() !=null)
                            {
                                logoConfig = apiResponse.getData().getLogoConfig();
                            }
                            if(apiResponse.getData().getPlayerLogoConfig() !=null)
                            {
                                playerLogoConfigs = apiResponse.getData().getPlayerLogoConfig();
                            }
                            startCastPlayback("");
                        }

                    }

                    catch (Exception ex){
                        //We don't care
                    }
                } else if (AppApi.isReAuthErrorCode(apiResponse.getResult())) {
                    LogUtil.logInfo("PLAER RE-AUTHEN", "IS-REAUTHEN: " + AppConfig.getInstance().getReady() + " - AUTHEN-ALERT: " + AppConfig.getInstance().getRefreshing());
                    // Another re-authentication is already under way. With reAuthAllowed the same
                    // request is retried every 500 ms for as long as either flag stays set;
                    // without it the request is dropped.
                    if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
                        if (reAuthAllowed) {
                            // Handler() binds to the looper of the thread running this callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadTvodStream(reAuthAllowed, channelId, mfCode, date, beginTime, endTime);
                                }
                            }, 500);
                        }
                    }
                    else {
                        // With reAuthAllowed the stream is requested again after re-authentication.
                        // Without it only the player layout is restored and nothing is reloaded.
                        if (reAuthAllowed) {
                            //Start Authentication
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    loadTvodStream(reAuthAllowed, channelId, mfCode, date, beginTime, endTime);
                                }
                            });
                        }
                        else {
                            AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    if (((BasePlayerActivity)getActivity()).isPlayerVisible) {
                                        ((BasePlayerActivity)getActivity()).playerFragment.restoreOrientation();
                                    }
                                    ((BasePlayerActivity)getActivity()).expandPlayer();
                                }
                            });
                        }
                    }
                }
                else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setIcon(R.drawable.ico_warning);
                    dialog.setTitle(getActivity().getString(R.string.dialog_title_info));
                    dialog.setMessage(apiResponse.getMessage());
                    dialog.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });


                    // Not cancelable, so the dialog closes only through the OK button.
                    dialog.setCancelable(false);
                    dialog.create().show();
                }
            }

            @Override
            public void onError(ErrorMessage error) {

                LogUtil.logError("player error", "Cannot get tvod url");
                // playbackState is left unchanged when the request itself fails.
                setErrorInfo(error);
            }
        },param);
    }

    public void loadChannelStream(final boolean reAuthAllowed, final String contentId, final int quality) {
        HashMap<String, String> param = new HashMap<>();
        param.put("content_id", contentId);
        param.put("quality", "" + quality);
        param.put("user_profile", String.valueOf(userProfile));
        ContentService.fetchLivePlayWithLog(param,new ResultCallback<ApiResponse2<ContentDetail>>() {
            @Override
            public void onSuccess(ApiResponse2<ContentDetail> apiResponse) {
                clearErrorInfo();
                if (apiResponse.getResult() == 0) {

                    logoConfig=null;
                    playerLogoConfigs= new ArrayList<>();

                    // Live status 3 shows the server message and returns before streamUrl is
                    // replaced. The logo settings above have already been cleared by then.
                    if(apiResponse.getData().getLiveStatus() ==3){
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setIcon(R.drawable.ico_warning);
                        dialog.setTitle(getActivity().getString(R.string.dialog_title_info));
                        dialog.setMessage(apiResponse.getMessage());
                        dialog.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setCancelable(false);
                        dialog.create().show();
                        return;
                    }

                    try {
                        if(apiResponse.getData().getExtra() !=null) {
                            ExtraInfo extra = apiResponse.getData().getExtra();
                            String decodeLink = LinkCrypto.decode(extra.getEncoded(), extra.getKey() + "YOUR_LINK_KEY_SALT", extra.getIv());
                            // The play/pause button is hidden only for streams that come with a
                            // decoded key.
                            mPlayPauseBtn.setVisibility(View.INVISIBLE);
                            streamUrl = apiResponse.getData().getUrl() + "&rkey=" + decodeLink;

                        } else {
                            streamUrl = apiResponse.getData().getUrl();

                        }

                        if(apiResponse.getData().getAdInfo() !=null)
                        {
                            adUrl = apiResponse.getData().getAdInfo();
                        }

                        if(apiResponse.getData().getLogoConfig() !=null)
                        {
                            logoConfig = apiResponse.getData().getLogoConfig();
                        }
                        if(apiResponse.getData().getPlayerLogoConfig() !=null)
                        {
                            playerLogoConfigs = apiResponse.getData().getPlayerLogoConfig();
                        }
                        contentState = apiResponse.getData().getLiveStatus();
                        LogUtil.logDebug("URL :", streamUrl);
                        // Formatting and then parsing drops the milliseconds, for example
                        // 20:15:07.840 becomes 20:15:07.000.
                        currentTimeText = dateFormat.format(Calendar.getInstance().getTime());
                        try {
                            currentTime = dateFormat.parse(currentTimeText);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        ((LivestreamInfoFragment)((BasePlayerActivity)getActivity()).getBottomFragment()).loadLivestream();

                        startCastPlayback("");
                    } catch (Exception ex){
                        //We don't care
                    }
                } else if (AppApi.isReAuthErrorCode(apiResponse.getResult())) {
                    LogUtil.logInfo("PLAER RE-AUTHEN", "IS-REAUTHEN: " + AppConfig.getInstance().getReady() + " - AUTHEN-ALERT: " + AppConfig.getInstance().getRefreshing());
                    if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
                        if (reAuthAllowed) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadChannelStream(reAuthAllowed, contentId, quality);
                                }
                            }, 500);
                        }
                    }
                    else {
                        if (reAuthAllowed) {
                            //Start Authentication
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    loadChannelStream(reAuthAllowed, contentId, quality);
                                }
                            });
                        }
                        else {
                            AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    if (((BasePlayerActivity)getActivity()).isPlayerVisible) {
                                        ((BasePlayerActivity)getActivity()).playerFragment.restoreOrientation();
                                    }
                                    ((BasePlayerActivity)getActivity()).expandPlayer();
                                }
                            });
                        }
                    }
                }
                else {
                    //Handle when error occurs
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setIcon(R.drawable.ico_warning);
                    dialog.setTitle(getActivity().getString(R.string.dialog_title_info));
                    dialog.setMessage(apiResponse.getMessage());
                    dialog.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.create().show();
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                LogUtil.logError("player error", "Cannot get channel url");
                setErrorInfo(error);
            }
        });

    }

    /**
     * The channelId argument is only sent with the status request. A reload uses the field
     * channelId at liveQuality.
     */
    public void checkLivestreamStatus(String channelId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("content_id", channelId);
        ContentService.fetchLiveStreamStatus(param,new ResultCallback<ApiResponse2<ContentDetail>>() {
            @Override
            public void onSuccess(ApiResponse2<ContentDetail> apiResponse) {
                playbackState = 0;
                clearErrorInfo();
                if (apiResponse.getResult() == 0) {
                    // Status 0 needs player to be non-null. The message shown comes from the data,
                    // not from the response itself.
                    if (apiResponse.getData().getStatus() == 0) {
                        player.stop();

                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setIcon(R.drawable.ico_warning);
                        dialog.setTitle(getActivity().getString(R.string.dialog_title_info));
                        dialog.setMessage(apiResponse.getData().getMessage());
                        dialog.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setCancelable(false);
                        dialog.create().show();
                    } else {
                        loadChannelStream(false, PlayerFragment.this.channelId, liveQuality);
                    }
                    LogUtil.logError("LIVESTREAM STATUS", apiResponse.getData().getStatus() + " - " + apiResponse.getData().getMessage());
                } else if (AppApi.isReAuthErrorCode(apiResponse.getResult())) {
                    LogUtil.logInfo("PLAER RE-AUTHEN", "IS-REAUTHEN: " + AppConfig.getInstance().getReady() + " - AUTHEN-ALERT: " + AppConfig.getInstance().getRefreshing());
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        //Start Authentication
                        AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                if (((BasePlayerActivity)getActivity()).isPlayerVisible) {
                                    ((BasePlayerActivity)getActivity()).playerFragment.restoreOrientation();
                                }
                                ((BasePlayerActivity)getActivity()).expandPlayer();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                LogUtil.logError("player error", "Cannot get livestream status");
                setErrorInfo(error);
            }
        });
    }
    /**
     * minutes is sent as "duration". Unlike loadChannelStream, this does not reload the bottom
     * livestream fragment.
     */
    public void loadTimeShiftStream(final String contentId, final int quality, final int minutes) {
        HashMap<String, String> param = new HashMap<>();
        param.put("content_id", contentId);
        param.put("quality", "" + quality);
        param.put("duration", String.valueOf(minutes));
        param.put("user_profile", String.valueOf(userProfile));
        ContentService.fetchTstvPlay(param,new ResultCallback<ApiResponse2<ContentDetail>>() {

            @Override
            public void onSuccess(ApiResponse2<ContentDetail> apiResponse) {
                clearErrorInfo();
                if (apiResponse.getResult() == 0) {

                    logoConfig=null;
                    playerLogoConfigs= new ArrayList<>();

                    if(apiResponse.getData().getExtra() !=null)
                    {
                        ExtraInfo extra =  apiResponse.getData().getExtra();
                        String decodeLink = LinkCrypto.decode(extra.getEncoded(), extra.getKey()+"YOUR_LINK_KEY_SALT",extra.getIv());
                        mPlayPauseBtn.setVisibility(View.INVISIBLE);
                        streamUrl =apiResponse.getData().getUrl()+"&rkey="+decodeLink ;
                    }
                    else
                    {
                        streamUrl = apiResponse.getData().getUrl();
                    }

                    if(apiResponse.getData().getAdInfo() !=null)
                    {
                        adUrl = apiResponse.getData().getAdInfo();
                    }

                    if(apiResponse.getData().getLogoConfig() !=null)
                    {
                        logoConfig = apiResponse.getData().getLogoConfig();
                    }
                    if(apiResponse.getData().getPlayerLogoConfig() !=null)
                    {
                        playerLogoConfigs = apiResponse.getData().getPlayerLogoConfig();
                    }
                    LogUtil.logDebug("URL :", streamUrl);

                    currentTimeText = dateFormat.format(Calendar.getInstance().getTime());
                    try {
                        currentTime = dateFormat.parse(currentTimeText);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        // With a cast session the new URL goes to the receiver from position 0,
                        // and the local players are left untouched.
                        if(castSession2!=null){
                            castLink=streamUrl;
                            CastOptionsProvider.mSelectedMedia = CastMediaFactory.buildMediaInfo(castTitle, castSubtitle, castTitle, 0, castLink,castThumbnailUrl, castImageUrl);

                            loadCastMedia(0, true);
                        }else{
                            // A live ExoPlayer is rebuilt through buildPlayer. A MediaPlayer must
                            // go through reset, setDataSource and prepareAsync in that order,
                            // since setDataSource is allowed only in the Idle state and preparing
                            // needs a data source.
                            if(isLive && player!=null){
                                player.stop();

                                buildPlayer();
                            }else if(mediaPlayer!=null){
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(streamUrl);
                                mediaPlayer.prepareAsync();
                            }
                            // Only the local path marks a seek as in progress and shows buffering.
                            hasSeekProgress = true;
                            showProgress(getString(R.string.buffer_ing));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (AppApi.isReAuthErrorCode(apiResponse.getResult())) {
                    LogUtil.logInfo("PLAER RE-AUTHEN", "IS-REAUTHEN: " + AppConfig.getInstance().getReady() + " - AUTHEN-ALERT: " + AppConfig.getInstance().getRefreshing());
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        //Start Authentication
                        AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                if (((BasePlayerActivity)getActivity()).isPlayerVisible) {
                                    ((BasePlayerActivity)getActivity()).playerFragment.restoreOrientation();
                                }
                                ((BasePlayerActivity)getActivity()).expandPlayer();
                            }
                        });
                    }
                }
                else {
                    //Handle when error occurs
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setIcon(R.drawable.ico_warning);
                    dialog.setTitle(getActivity().getString(R.string.dialog_title_info));
                    dialog.setMessage(apiResponse.getMessage());
                    dialog.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.create().show();
                }
            }

            @Override
            public void onError(ErrorMessage error) {

                LogUtil.logError("player error", "Cannot get timeShift url");
                setErrorInfo(error);
            }
        });

    }

    /**
     * Requests the channel link and starts playback on result 0. reAuthMode decides what happens
     * after a re-auth: true reloads this same channel, false only restores orientation and expands
     * the player.
     */
    public void loadChannelUrl(final boolean reAuthMode, final String cId, final int cQuality) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", cId);
        params.put("quality", "" + cQuality);
        params.put("user_profile", String.valueOf(userProfile));

        ContentService.fetchLiveVodPlay(params, new ResultCallback<ApiResponse2<ContentDetail>>() {
            @Override
            public void onSuccess(ApiResponse2<ContentDetail> content) {

                clearErrorInfo();

                if (content.getResult() == 0) {

                    // Cleared before parsing so one channel's logo settings never carry over to
                    // the next. playerLogoConfigs becomes an empty list, not null, when the response
                    // has none.
                    logoConfig = null;
                    playerLogoConfigs = new ArrayList<>();

                    // Live status 3 does not play. It shows the server message in a dialog
                    // instead.
                    if (content.getData().getLiveStatus() != 3) {

                        try {
                            // Extra info is present only for protected links. Without it the URL
                            // is used as sent.
                            if (content.getData().getExtra() != null) {
                                ExtraInfo extra = content.getData().getExtra();

                                String key = extra.getKey();
                                // The decryption key is the server key with a fixed suffix
                                // appended, so the same suffix must be used in both load methods.
                                String rkey = key + "<LINK_KEY_SUFFIX>";

                                String iv = extra.getIv();
                                String ciphertext = extra.getCipherText();

                                // the stream link carries the decrypted key as its rkey parameter
                                String check = LinkCrypto.decrypt(ciphertext, rkey, iv);
                                LogUtil.logInfo("LINK DECODE", check);

                                // Hidden while the link is handed to playback. This method never
                                // makes it visible again on the channel path.
                                mPlayPauseBtn.setVisibility(View.INVISIBLE);
                                // Joined with '&', so the server URL is expected to already carry
                                // a query string.
                                streamUrl = content.getData().getUrl() + "&rkey="+check;


                            }else{
                                streamUrl = content.getData().getUrl();
                            }

                            // adUrl is not cleared first, so a response without ad info leaves the
                            // previous value in place.
                            if(content.getData().getAdInfo() != null){
                                adUrl = content.getData().getAdInfo();
                            }

                            if (content.getData().getLogoConfig() != null) {
                                logoConfig = content.getData().getLogoConfig();
                            }
                            if (content.getData().getPlayerLogoConfig() != null) {
                                playerLogoConfigs = content.getData().getPlayerLogoConfig();
                            }

                            LogUtil.logDebug("URL :", streamUrl);

                            // Reached only if every step above succeeded. Any exception, including
                            // a failed decrypt, goes to the catch below and playback is not
                            // started.
                            startCastPlayback("");

                        } catch (Exception e) {

                        }


                    } else {
                        AlertDialog.Builder instanceAlertDialog = new AlertDialog.Builder(getActivity());
                        instanceAlertDialog.setIcon(R.drawable.ico_warning);
                        instanceAlertDialog.setTitle(getActivity().getString(R.string.dialog_title_info));
                        instanceAlertDialog.setMessage(content.getMessage());

                        String buttonLabel = getString(R.string.action_ok);

                        instanceAlertDialog.setPositiveButton(buttonLabel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                        // Not cancelable, so the user must press OK to dismiss the message.
                        instanceAlertDialog.setCancelable(false);

                        instanceAlertDialog.create().show();
                    }

                } else if (AppApi.isReAuthErrorCode(content.getResult())) {
                    LogUtil.logInfo("PLAER RE-AUTHEN", "IS-REAUTHEN: " + AppConfig.getInstance().getReady() + " - AUTHEN-ALERT: " + AppConfig.getInstance().getRefreshing());
                    // Starts a re-auth only when none is ready or in progress, so parallel
                    // requests cannot trigger several logins.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        // Silent re-auth followed by a retry of the same request.
                        if (reAuthMode)
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    loadChannelUrl(reAuthMode, cId, cQuality);
                                }
                            });
                        else {
                            // Interactive re-auth. On success the player is shown again, but the
                            // channel is not reloaded here.
                            AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    if(((BasePlayerActivity)getActivity()).isPlayerVisible)
                                        ((BasePlayerActivity)getActivity()).playerFragment.restoreOrientation();
                                    ((BasePlayerActivity)getActivity()).expandPlayer();

                                }
                            });
                        }
                    } else {
                        // Another re-auth is already running. In reAuthMode this polls every 500
                        // ms until it finishes; otherwise the request is dropped.
                        if (reAuthMode)
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadChannelUrl(reAuthMode, cId, cQuality);
                                }
                            }, 500);
                    }
                } else {
                    // Any other non-zero result shows the server message and leaves streamUrl
                    // unchanged.
                    AlertDialog.Builder instanceAlertDialog = new AlertDialog.Builder(getActivity());
                    instanceAlertDialog.setIcon(R.drawable.ico_warning);
                    instanceAlertDialog.setTitle(getActivity().getString(R.string.dialog_title_info));
                    instanceAlertDialog.setMessage(content.getMessage());

                    String buttonLabel = getString(R.string.action_ok);

                    instanceAlertDialog.setPositiveButton(buttonLabel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    instanceAlertDialog.setCancelable(false);

                    instanceAlertDialog.create().show();
                }

            }

            @Override
            public void onError(ErrorMessage error) {
                LogUtil.logError("player error", "Cannot get channel url");
                // Network or parse failures are stored through setErrorInfo. No dialog is shown
                // here.
                setErrorInfo(error);
            }
        });
    }

    /**
     * Two-step load. The first call fetches movie details, and its price and provider are then
     * added to the same params map for the stream request.
     */
    public void loadMovieUrl(final boolean reAuthMode, final String cId, final int cPartition) {
        // Final and shared with the callback. The second request sends movie_id plus the keys
        // added in onSuccess, so the map must not be recreated in between.
        final HashMap<String, String> params = new HashMap<>();
        params.put("movie_id", cId);
        ContentApi4.loadContentAndLogDuration(params, new ResultCallback<ApiResponse2<Movie>>() {
            @Override
            public void onSuccess(ApiResponse2<Movie> apiResponse2) {

                clearErrorInfo();



                if (apiResponse2.getResult() == 0) {

                    // True only for free movies (price 0).
                    isCasting = apiResponse2.getData().getPrice() == 0;

                    // Added only after the details arrive, because price and provider_id come from
                    // that response.
                    params.put("partition", String.valueOf(cPartition));
                    params.put("provider_id", "" + apiResponse2.getData().getProviderId());
                    params.put("price", "" + apiResponse2.getData().getPrice());

                    params.put("user_profile", String.valueOf(userProfile));

                    ContentApi4.loadMovieStream(params, new ResultCallback<ApiResponse2<Movie>>() {
                        @Override
                        public void onSuccess(ApiResponse2<Movie> apiResponse2) {

                            // Runs for every stream response, whatever its result code.
                            playbackState = 0;

                            clearErrorInfo();


                            if (apiResponse2.getResult() == 0) {

                                logoConfig = null;
                                playerLogoConfigs = new ArrayList<>();
                                try {

                                    if (apiResponse2.getData().getExtraInfo() != null) {
                                        ExtraInfo extra = apiResponse2.getData().getExtraInfo();

                                        String key = extra.getKey();
                                        // Same key derivation as in loadChannelUrl. The two must
                                        // stay in step.
                                        String rkey = key + "<LINK_KEY_SUFFIX>";

                                        String iv = extra.getIv();
                                        String ciphertext = extra.getCipherText();

                                        String check = LinkCrypto.decrypt(ciphertext, rkey, iv);
                                        LogUtil.logInfo("LINK DECODE", check);

                                        mPlayPauseBtn.setVisibility(View.INVISIBLE);
                                        streamUrl = apiResponse2.getData().getUrl() + "&rkey=" + check;

                                        if(apiResponse2.getData().getAdInfo() != null){
                                                adUrl = apiResponse2.getData().getAdInfo();
                                        }

                                    } else {
                                        // Hidden on both branches. The poster block below makes it
                                        // visible again once the stream data is parsed.
                                        mPlayPauseBtn.setVisibility(View.INVISIBLE);
                                        streamUrl = apiResponse2.getData().getUrl();

                                        if(apiResponse2.getData().getAdInfo() != null){
                                                adUrl = apiResponse2.getData().getAdInfo();
                                        }

                                        LogUtil.logDebug("URL :", streamUrl);
                                    }




                                    if (apiResponse2.getData().getLogoConfig() != null) {
                                        logoConfig = apiResponse2.getData().getLogoConfig();
                                    }
                                    if (apiResponse2.getData().getPlayerLogoConfig() != null) {
                                        playerLogoConfigs = apiResponse2.getData().getPlayerLogoConfig();
                                    }



                                    // Read last inside the try, so an earlier exception skips it.
                                    resumePosition = apiResponse2.getData().getBreakPoint();


                                } catch (Exception e) {

                                }

                                // The poster and play button are shown whether or not a stream URL
                                // was obtained. Playback waits for the user to press play.
                                if (!posterUrl.isEmpty()) {

                                    try {
                                        // Glide errors are caught so that the visibility updates
                                        // below still run.
                                        Glide.with(getActivity()).load(Uri.parse(posterUrl)).listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                mPlayPauseBtn.setVisibility(View.VISIBLE);
                                                // Returning false lets Glide apply its normal
                                                // failure handling to the target.
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                                mPlayPauseBtn.setVisibility(View.VISIBLE);
                                                // Returning false lets Glide still set the drawable
                                                // into mPosterImageView.
                                                return false;
                                            }
                                        }).into(mPosterImageView);
                                    } catch (Exception e) {

                                    }

                                    // Made visible right away as well, so the button does not
                                    // depend on the image request finishing.
                                    mPlayPauseBtn.setVisibility(View.VISIBLE);
                                    mPosterLayout.setVisibility(View.VISIBLE);

                                } else {
                                    mPlayPauseBtn.setVisibility(View.VISIBLE);
                                    mPosterLayout.setVisibility(View.VISIBLE);
                                }


                            } else if (AppApi.isReAuthErrorCode(apiResponse2.getResult())) {
                                // Same re-auth handling as in loadChannelUrl, but retrying
                                // loadMovieUrl with the same partition.
                                LogUtil.logInfo("PLAER RE-AUTHEN", "IS-REAUTHEN: " + AppConfig.getInstance().getReady() + " - AUTHEN-ALERT: " + AppConfig.getInstance().getRefreshing());
                                if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                                    if (reAuthMode)
                                        AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                            @Override
                                            public void onReAuthenSuccess() {
                                                loadMovieUrl(reAuthMode, cId, cPartition);
                                            }
                                        });
                                    else {
                                        AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                                            @Override
                                            public void onReAuthenSuccess() {
                                                if(((BasePlayerActivity)getActivity()).isPlayerVisible)
                                                    ((BasePlayerActivity)getActivity()).playerFragment.restoreOrientation();
                                                ((BasePlayerActivity)getActivity()).expandPlayer();
                                            }
                                        });
                                    }
                                } else {
                                    if (reAuthMode)
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadMovieUrl(reAuthMode, cId, cPartition);
                                            }
                                        }, 500);
                                }
                            } else if (apiResponse2.getResult() == -99) {
                                // Result -99 only shows the foreign IP dialog. No error code or
                                // message is stored for it.
                                PopupDialogs.showForeignIpDialog(getActivity(), apiResponse2.getMessage());
                            } else {
                                // Cleared so a link from earlier content cannot be played after a
                                // refusal.
                                streamUrl = "";

                                if (!posterUrl.isEmpty()) {

                                    try {
                                        Glide.with(getActivity()).load(Uri.parse(posterUrl)).listener(new RequestListener<Drawable>() {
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
                                        }).into(mPosterImageView);
                                    } catch (Exception e) {

                                    }

                                    mPlayPauseBtn.setVisibility(View.VISIBLE);
                                    mPosterLayout.setVisibility(View.VISIBLE);

                                } else {
                                    mPlayPauseBtn.setVisibility(View.VISIBLE);
                                    mPosterLayout.setVisibility(View.VISIBLE);
                                }

                                // Overwritten only when the server sends a non-empty message.
                                if (apiResponse2.getMessage() != null && !apiResponse2.getMessage().isEmpty()) {
                                    errorCode = apiResponse2.getResult();
                                    errorMessage = apiResponse2.getMessage();
                                }

                                // Result -26 stores the product id and type that
                                // showLoginRequiredDialog passes to the upgrade popup.
                                if (apiResponse2.getResult() == -26) {
                                    limitValue = apiResponse2.getData().getRequireProductId();
                                    hideHintAndSave = apiResponse2.getData().getRequireProductType();
                                }
                                // Result 713 reuses limitTitle and limitMessage to hold the two
                                // syntax strings from the response.
                                if (apiResponse2.getResult() == 713) {
                                    limitTitle = apiResponse2.getData().getMobileSyntax();
                                    limitMessage = apiResponse2.getData().getRegisterSyntax();
                                }
                                // Stored only when package info is present, so a null never
                                // replaces an earlier value.
                                if (apiResponse2.getResult() == 716 && apiResponse2.getData().getPackageInfo() != null) {
                                    alertData = apiResponse2.getData().getPackageInfo();
                                }

                                // Same rule for payment info on result 800.
                                if (apiResponse2.getResult() == 800 && apiResponse2.getData().getPaymentInfo() != null) {
                                    alertDetail = apiResponse2.getData().getPaymentInfo();
                                }
                            }
                        }

                        @Override
                        public void onError(ErrorMessage error) {
                            LogUtil.logError("player error", "Cannot get movie url");
                            // A stream request failure keeps the details already fetched. Only the
                            // error info changes.
                            setErrorInfo(error);
                        }
                    });
                } else if (AppApi.isReAuthErrorCode(apiResponse2.getResult())) {
                        // Re-auth handling for a failed details request. On success the whole
                        // two-step load is repeated.
                        LogUtil.logInfo("PLAER RE-AUTHEN", "IS-REAUTHEN: " + AppConfig.getInstance().getReady() + " - AUTHEN-ALERT: " + AppConfig.getInstance().getRefreshing());
                        {
                            if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                                if (reAuthMode)
                                    AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                        @Override
                                        public void onReAuthenSuccess() {
                                            loadMovieUrl(reAuthMode, cId, cPartition);
                                        }
                                    });
                                else {
                                    AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                                        @Override
                                        public void onReAuthenSuccess() {
                                            if(((BasePlayerActivity)getActivity()).isPlayerVisible)
                                                ((BasePlayerActivity)getActivity()).playerFragment.restoreOrientation();
                                            ((BasePlayerActivity)getActivity()).expandPlayer();
                                        }
                                    });
                                }
                            } else {
                                if (reAuthMode) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadMovieUrl(reAuthMode, cId, cPartition);
                                        }
                                    }, 500);
                                }
                            }
                        }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // If the details request fails, the stream request is never sent.
                setErrorInfo(error);

            }
        });
    }

    /**
     * A guest sees errorMessage with an option to open the account screen. A logged-in user gets
     * the upgrade popup with limitValue and hideHintAndSave, which are set only by a -26 result.
     */
    public void showLoginRequiredDialog() {

        if (!AppConfig.getInstance().isLoggedIn()) {
            ((BaseActivity) getActivity()).getInstanceAlertDialog(getActivity(),
                    getActivity().getString(R.string.dialog_title_info),
                    errorMessage,
                    getActivity().getString(R.string.action_ok),
                    getActivity().getString(R.string.action_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Where the account screen opens depends on the hosting activity. Any
                            // other host does nothing when OK is pressed.
                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).refreshAccountInfo();
                                ((MainActivity) getActivity()).openAccountScreen();
                            } else if (getActivity() instanceof DocumentActivity) {
                                Intent intent = new Intent(getActivity(), AccountActivity.class);
                                // Opens the account screen in the mode without an invitation code.
                                intent.putExtra("AccountActivity:InvitationCode", false);
                                ((DocumentActivity) getActivity()).startActivityForResult(intent, 111);
                            } else if (getActivity() instanceof AccountActivity) {
                                ((AccountActivity) getActivity()).finish();
                                ((AccountActivity) getActivity()).startActivity(((AccountActivity) getActivity()).getIntent());
                            }
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        } else {
            PopupDialogs.showUpgratePopup(getActivity(), errorMessage, limitValue, hideHintAndSave);
        }
    }

    /**
     * Loads a movie in two requests: the detail request supplies the price, then the link request
     * fetches the stream. Results are not returned; they land in fields such as streamUrl, adUrl,
     * resumePosition, the logo fields, errorCode and errorMessage, which the player reads
     * later. Auth failures at either step re-enter this method with the same arguments.
     */
    public void load4kUrl(final boolean reAuthRetry, final String movieId, final int partition) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("movie_id", movieId);
        ContentRequests.fetchMovieInfo(params, new ResultCallback<ApiResponse2<Movie>>() {
            @Override
            public void onSuccess(final ApiResponse2<Movie> response) {
                // Error info from any earlier request is cleared before the code is checked, so
                // only this response's outcome remains.
                clearErrorInfo();

                if (response.getResult() == 0) {
                    // isCasting becomes true exactly when the price is 0 and false for any other
                    // price.
                    isCasting = response.getData().getPrice() == 0;
                    // The same params map is reused and extended, so the link request carries
                    // movie_id plus partition, price and user_profile.
                    params.put("partition", String.valueOf(partition));
                    params.put("price", "" + response.getData().getPrice());
                    params.put("user_profile", String.valueOf(userProfile));
                    ContentRequests.fetchMovieLink(params, new ResultCallback<ApiResponse2<Movie>>() {

                        @Override
                        public void onSuccess(ApiResponse2<Movie> movieResponse) {
                            // playbackState is reset on every link response, whether it succeeded
                            // or failed.
                            playbackState = 0;
                            clearErrorInfo();

                            if (movieResponse.getResult() == 0) {

                                // Both logo fields are reset before parsing, so logos from
                                // the previous item never carry over. When the response has no
                                // player logos, playerLogoConfigs stays an empty list rather than null.
                                logoConfig = null;
                                playerLogoConfigs = new ArrayList<>();

                                // Any exception in this block is swallowed. Fields assigned before
                                // the throw keep their new values, and those after it keep the
                                // values from before. Because of that ordering, resumePosition
                                // here is read before the logo configs.
                                try {
                                    if (movieResponse.getData().getExtraInfo() != null) {
                                        ExtraInfo extra = movieResponse.getData().getExtraInfo();
                                        String link;

                                        // the server sends the key prefix; the app appends its own suffix
                                        link = LinkCrypto.decrypt(extra.getEncryptedText(), extra.getKeyPrefix()   + "YOUR_KEY_SUFFIX", extra.getIv());

                                        // The button is hidden while the URL is set up and made
                                        // visible again in the poster step below on every success
                                        // path.
                                        mPlayPauseBtn.setVisibility(View.INVISIBLE);
                                        // The decrypted value is appended with "&", so the stream
                                        // URL is expected to carry a query string already. For
                                        // example, "…?a=1" becomes "…?a=1&rkey=" followed by the
                                        // decrypted text.
                                        streamUrl = movieResponse.getData().getUrl() + "&rkey=" + link;
                                        // adUrl is replaced only when the response has one, so an
                                        // earlier item's ad URL stays otherwise.
                                        if (movieResponse.getData().getAdInfo() != null) {
                                            adUrl = movieResponse.getData().getAdInfo();
                                        }
                                    } else {
                                        mPlayPauseBtn.setVisibility(View.INVISIBLE);
                                        streamUrl = movieResponse.getData().getUrl();
                                        if (movieResponse.getData().getAdInfo() != null) {
                                            adUrl = movieResponse.getData().getAdInfo();
                                        }
                                        LogUtil.info("URL :", streamUrl);
                                    }

                                    resumePosition = movieResponse.getData().getBreakPoint();

                                    if (movieResponse.getData().getLogoConfig() != null) {
                                        logoConfig = movieResponse.getData().getLogoConfig();
                                    }

                                    if (movieResponse.getData().getPlayerLogoConfig() != null) {
                                        playerLogoConfigs = movieResponse.getData().getPlayerLogoConfig();
                                    }
                                } catch (Exception ex) {
                                }

                                // The button becomes visible right away, and again when Glide
                                // finishes or fails. The poster layout is shown whether or not a
                                // poster URL is set.
                                if (!posterUrl.isEmpty()) {
                                    try {
                                        Glide.with(getActivity())
                                                .load(Uri.parse(posterUrl))
                                                .listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        mPlayPauseBtn.setVisibility(View.VISIBLE);
                                                        // Returning false lets Glide carry on with its
                                                        // default handling, which sets the image or error
                                                        // drawable into mPosterImageView.
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                                        mPlayPauseBtn.setVisibility(View.VISIBLE);
                                                        return false;
                                                    }
                                                })
                                                .into(mPosterImageView);
                                    } catch (Exception ex) {
                                    }

                                    mPlayPauseBtn.setVisibility(View.VISIBLE);
                                    mPosterLayout.setVisibility(View.VISIBLE);
                                } else {
                                    mPlayPauseBtn.setVisibility(View.VISIBLE);
                                    mPosterLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (AppApi.isAuthError(movieResponse.getResult())) {
                                    LogUtil.debug("PLAER RE-AUTHEN", "IS-REAUTHEN: " + AppConfig.getInstance().getReady() + " - AUTHEN-ALERT: " + AppConfig.getInstance().getRefreshing());

                                    // A new re-authentication starts only when neither the ready
                                    // nor the refreshing flag is set. Otherwise one is taken to be
                                    // under way, and this call either polls or gives up.
                                    if((!AppConfig.getInstance().getReady()) && (!AppConfig.getInstance().getRefreshing())) {
                                        // With reAuthRetry, re-authentication runs with false and
                                        // the same load is repeated on success. reAuthRetry stays
                                        // true, so a repeated auth error loops again.
                                        if(reAuthRetry) {
                                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                                @Override
                                                public void onReAuthenSuccess() {
                                                    load4kUrl(reAuthRetry, movieId, partition);
                                                }
                                            });
                                        } else {
                                            // Without reAuthRetry, re-authentication runs with
                                            // true and on success only adjusts the player. It
                                            // restores orientation if the player is visible, then
                                            // expands it. The stream is not reloaded here.
                                            AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                                                @Override
                                                public void onReAuthenSuccess() {
                                                    if(((BasePlayerActivity)getActivity()).isPlayerVisible) {
                                                        ((BasePlayerActivity)getActivity()).playerFragment.restoreOrientation();
                                                    }
                                                    ((BasePlayerActivity) getActivity()).expandPlayer();
                                                }
                                            });
                                        }
                                    } else {
                                        // When re-authentication is already in progress and
                                        // reAuthRetry is false, nothing is scheduled and the
                                        // request is dropped.
                                        if(reAuthRetry) {
                                            // new Handler() uses the looper of the thread running
                                            // this callback. The retry comes 500 ms later and
                                            // there is no limit on the number of retries. It stops
                                            // only once the flags clear or the code stops being an
                                            // auth error.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    load4kUrl(reAuthRetry, movieId, partition);
                                                }
                                            }, 500);
                                        }
                                    }
                                } else {
                                    // streamUrl is cleared on a non-auth failure so the player
                                    // cannot start the previous item's stream.
                                    streamUrl = "";
                                    if (!posterUrl.isEmpty()) {
                                        try {
                                            Glide.with(getActivity())
                                                    .load(Uri.parse(posterUrl))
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
                                        } catch (Exception ex) {
                                        }

                                        mPlayPauseBtn.setVisibility(View.VISIBLE);
                                        mPosterLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        mPlayPauseBtn.setVisibility(View.VISIBLE);
                                        mPosterLayout.setVisibility(View.VISIBLE);
                                    }

                                    // Error code and message are kept only when the server sends a
                                    // non-empty message. Otherwise they stay as cleared at the
                                    // start of the callback.
                                    if (movieResponse.getMessage() != null && !movieResponse.getMessage().isEmpty()) {
                                        errorCode = movieResponse.getResult();
                                        errorMessage = movieResponse.getMessage();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(ErrorMessage error) {
                            // setErrorInfo is the only state change on a transport failure.
                            // streamUrl and the poster are left as they were.
                            LogUtil.error("player error", "Cannot get movie url");
                            setErrorInfo(error);
                        }
                    });
                } else {
                    if (AppApi.isAuthError(response.getResult())) {
                        LogUtil.debug("PLAER RE-AUTHEN", "IS-REAUTHEN: " + AppConfig.getInstance().getReady() + " - AUTHEN-ALERT: " + AppConfig.getInstance().getRefreshing());

                        if((!AppConfig.getInstance().getReady()) && (!AppConfig.getInstance().getRefreshing())) {
                            if(reAuthRetry) {
                                AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                    @Override
                                    public void onReAuthenSuccess() {
                                        load4kUrl(reAuthRetry, movieId, partition);
                                    }
                                });
                            } else {
                                AppApi.reAuthenticate(true, getActivity(), new ReAuthListener() {
                                    @Override
                                    public void onReAuthenSuccess() {
                                        if(((BasePlayerActivity)getActivity()).isPlayerVisible) {
                                            ((BasePlayerActivity)getActivity()).playerFragment.restoreOrientation();
                                        }
                                        ((BasePlayerActivity) getActivity()).expandPlayer();
                                    }
                                });
                            }
                        } else {
                            if(reAuthRetry) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        load4kUrl(reAuthRetry, movieId, partition);
                                    }
                                }, 500);
                            }
                        }
                    } else {
                        // Only code -99 gives feedback here, a dialog with the server message.
                        // Other non-auth detail failures end silently and leave streamUrl as it
                        // was.
                        if (response.getResult() == -99) {
                            PopupDialogs.showForeignIpDialog(getActivity(), response.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // Transport failures are recorded through setErrorInfo and are not retried.
                setErrorInfo(error);
            }
        });
    }

    /**
     * Loads a clip in a single request. provider_id and price come from the fields providerId and
     * contentPrice, so both must be set before this call. Auth handling matches load4kUrl,
     * with this method re-entered on retry.
     */
    public void loadClipUrl(final boolean reAuthRetry, final String contentId, final int partition) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("content_id", contentId);
        params.put("partition", String.valueOf(partition));
        params.put("provider_id", "" + providerId);
        params.put("price", "" + contentPrice);
        params.put("user_profile", String.valueOf(userProfile));

        ContentApi2.fetchClipPlay(params, new ResultCallback<ApiResponse2<ContentDetail2>>() {
            @Override
            public void onSuccess(ApiResponse2<ContentDetail2> response) {
                // playbackState is reset to 0 for every response, before the code is checked.
                playbackState = 0;
                clearErrorInfo();

                if (response.getResult() == 0) {

                    logoConfig = null;
                    playerLogoConfigs = new ArrayList<>();

                    try {
                        if (response.getData().getExtra() != null) {
                            ExtraInfo extra = response.getData().getExtra();
                            String link;
                            // the server sends the key prefix; the app appends its own suffix
                            link = LinkCrypto.decrypt(extra.getEncryptedText(), extra.getKeyPrefix()  + "YOUR_KEY_SUFFIX", extra.getIv());

                            mPlayPauseBtn.setVisibility(View.INVISIBLE);
                            streamUrl = response.getData().getUrl() + "&rkey=" + link;
                            if (response.getData().getAdInfo() != null) {
                                adUrl = response.getData().getAdInfo();
                            }
                        } else {
                            mPlayPauseBtn.setVisibility(View.INVISIBLE);
                            streamUrl = response.getData().getUrl();
                            if (response.getData().getAdInfo() != null) {
                                adUrl = response.getData().getAdInfo();
                            }
                            LogUtil.info("URL :", streamUrl);
                        }

                        if (response.getData().getLogoConfig() != null) {
                            logoConfig = response.getData().getLogoConfig();
                        }

                        if (response.getData().getPlayerLogoConfig() != null) {
                            playerLogoConfigs = response.getData().getPlayerLogoConfig();
                        }

                        // resumePosition is read after the logo configs here, so a throw while
                        // reading the logo configs leaves the previous position.
                        resumePosition = response.getData().getBreakPoint();
                    } catch (Exception ex) {
                    }

                    if(!posterUrl.isEmpty()) {
                        try {
                            Glide.with(getActivity())
                                    .load(Uri.parse(posterUrl))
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
                        } catch (Exception ex) {
                        }

                        mPlayPauseBtn.setVisibility(View.VISIBLE);
                        mPosterLayout.setVisibility(View.VISIBLE);
                    } else {
                        mPlayPauseBtn.setVisibility(View.VISIBLE);
                        mPosterLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (AppApi.isAuthError(response.getResult())) {
                        LogUtil.debug("PLAER RE-AUTHEN", "IS-REAUTHEN: " + AppConfig.getInstance().getReady() + " - AUTHEN-ALERT: " + AppConfig.getInstance().getRefreshing());

                        if ((!AppConfig.getInstance().getReady()) && (!AppConfig.getInstance().getRefreshing())) {
                            if(reAuthRetry) {
                                AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                    @Override
                                    public void onReAuthenSuccess() {
                                        loadClipUrl(reAuthRetry, contentId, partition);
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
                            if (reAuthRetry) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadClipUrl(reAuthRetry, contentId, partition);
                                    }
                                }, 500);
                            }
                        }
                    } else {
                        streamUrl = "";
                        if (!posterUrl.isEmpty()) {
                            try {
                                Glide.with(getActivity())
                                        .load(Uri.parse(posterUrl))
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
                            } catch (Exception ex) {
                            }

                            mPlayPauseBtn.setVisibility(View.VISIBLE);
                            mPosterLayout.setVisibility(View.VISIBLE);
                        } else {
                            mPlayPauseBtn.setVisibility(View.VISIBLE);
                            mPosterLayout.setVisibility(View.VISIBLE);
                        }

                        if (response.getMessage() != null && !response.getMessage().isEmpty()) {
                            errorCode = response.getResult();
                            errorMessage = response.getMessage();
                        }

                        // limitTitle and limitMessage are overwritten for code 713 even when the
                        // server sends null.
                        if(response.getResult() == 713) {
                            limitTitle = response.getData().getMobileSyntax();
                            limitMessage = response.getData().getRegisterSyntax();
                        }

                        // alertData is replaced only when package info is present, so a value from
                        // an earlier 716 response can remain.
                        if (response.getResult() == 716) {
                            if(response.getData().getPackageInfo() != null) {
                                alertData = response.getData().getPackageInfo();
                            }
                        }

                        // alertDetail is likewise replaced only when present, so an earlier value
                        // can remain.
                        if (response.getResult() == 800) {
                            if(response.getData().getPaymentInfo() != null) {
                                alertDetail = response.getData().getPaymentInfo();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                LogUtil.error("player error", "Cannot get clip url");
                setErrorInfo(error);
            }
        });
    }

    /**
     * Two-step lookup: loadContentAndLog first, then loadBlueseaPlay with the same map plus
     * partition, provider_id, price and user_profile. The order is fixed because price comes from
     * the first response. With retry set, a re-auth error re-runs the whole flow after silent
     * re-authentication; without it, re-authentication runs with its flag set to true and the
     * player is expanded instead of re-requested.
     */
    public void requestPlayUrl(boolean retry, final String playUrlContentId, final int partition, final int typeId) {

        // This map is shared with the nested call and is mutated there. A retry builds a fresh
        // map, so extra keys never leak into the next attempt.
        final HashMap<String, String> params_series = new HashMap<String, String>();
        params_series.put("content_id", playUrlContentId);
        params_series.put("type_id", String.valueOf(typeId));

        ContentApi.loadContentAndLog(params_series, new ResultCallback<ApiResponse2<ContentInfo>>() {
            @Override
            public void onSuccess(ApiResponse2<ContentInfo> result) {
                clearErrorInfo();
                if (result.getResult() == 0) {
                    // The same request parameters are extended for the play URL request
                    params_series.put("partition", String.valueOf(partition));
                    params_series.put("provider_id", "" + providerId);
                    // The price comes from the first response. It is only available here, which is
                    // why the item request is nested.
                    params_series.put("price",
                            "" + result.getData().getPrice());
                    params_series.put("user_profile", String.valueOf(userProfile));

                    ContentApi.loadBlueseaPlay(params_series, new ResultCallback<ApiResponse2<ContentInfo>>() {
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
                                logoConfig = null;
                                playerLogoConfigs = new ArrayList<>();

                                try {
                                    if (result.getData().getExtra() != null) {

                                        // Decode the stream key and append it to the play URL
                                        ExtraInfo extraInfo = result.getData().getExtra();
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
                                        logoConfig = result.getData().getLogoConfig();
                                    }

                                    if (result.getData().getPlayerLogoConfig() != null) {
                                        playerLogoConfigs = result.getData().getPlayerLogoConfig();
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
                                                    requestPlayUrl(retry, playUrlContentId, partition, typeId);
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
                                                    requestPlayUrl(retry, playUrlContentId, partition, typeId);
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
                                        requestPlayUrl(retry, playUrlContentId, partition, typeId);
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
                                        requestPlayUrl(retry, playUrlContentId, partition, typeId);
                                    }
                                }, 500L);
                            }
                        }
                    } else if (result.getResult() == -99) {
                        // Only -99 shows the server message in a popup. Other non-auth failures of
                        // the first request change no state here.
                        PopupDialogs.showForeignIpDialog(getActivity(), result.getMessage());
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

        ContentApi.loadBlueseaAudioPlay(params, new ResultCallback<ApiResponse2<ContentInfo>>() {
            @Override
            public void onSuccess(ApiResponse2<ContentInfo> result) {
                // Reset before the result code is checked, as in requestPlayUrl.
                playbackState = 0;
                clearErrorInfo();
                if (result.getResult() == 0) {
                    try {
                        String mHlsLink = "";
                        logoConfig = null;
                        playerLogoConfigs = new ArrayList<>();

                        if (result.getData().getExtra() != null) {

                            // Decode the stream key and append it to the play URL
                            ExtraInfo extraInfo = result.getData().getExtra();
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
                            logoConfig = result.getData().getLogoConfig();
                        }

                        if (result.getData().getPlayerLogoConfig() != null) {
                            playerLogoConfigs = result.getData().getPlayerLogoConfig();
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

        player = new SimpleExoPlayer.Builder(getActivity()).setTrackSelector(new DefaultTrackSelector(getActivity()))
                .setLoadControl(new DefaultLoadControl()).build();
        drmSessionManager = new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(drmSchemeUuid, new ExoMediaDrm.AppManagedProvider(keyMediaDrm)).build(castSession);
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

        // This turns extension renderers on, unlike the Widevine player, which leaves them off.
        player = new SimpleExoPlayer.Builder(getActivity(), new DefaultRenderersFactory(getActivity()).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON))
                .setTrackSelector(new DefaultTrackSelector(getActivity())).setLoadControl(new DefaultLoadControl()).build();
        drmSessionManager = new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(drmSchemeUuid, new ExoMediaDrm.AppManagedProvider(keyMediaDrm)).build(controller);
    }

    /**
     * Segment downloads use 5000 ms connect and read timeouts, report to the shared bandwidth
     * meter, and do not follow cross-protocol redirects. The manifest uses library defaults and no
     * meter.
     */
    private MediaSource buildDashMediaSource(Uri uri) {
        DefaultDashChunkSource.Factory dashChunkSourceFactory = new DefaultDashChunkSource.Factory(
                new DefaultHttpDataSourceFactory(MainApp.getInstance().getUserAgent(), bandwidthMeter, 5000, 5000, false));
        DefaultHttpDataSourceFactory manifestDataSourceFactory = new DefaultHttpDataSourceFactory(MainApp.getInstance().getUserAgent());

        return new DashMediaSource.Factory(dashChunkSourceFactory, manifestDataSourceFactory)
                .setDrmSessionManager(drmSessionManager).createMediaSource(MediaItem.fromUri(uri));
    }

    /**
     * Returns a new callback on every call; subclasses can override this to supply a different
     * WidevineCallback.
     */
    protected WidevineCallback createPlayerController() {
        TokenDrmCallback controller = new TokenDrmCallback();
        return controller;
    }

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

            return new DefaultDrmSessionManager.Builder()
                    .setUuidAndExoMediaDrmProvider(uuid, new ExoMediaDrm.AppManagedProvider(frameworkMediaDrm)).build(drmCallback);
        } else {
            return null;
        }
    }

    protected DrmSettings.DrmConfig createPlayData(Intent intent) {
        return PlayerIntents.fromIntent(intent);
    }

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
        AdaptiveTrackSelection.Factory trackSelectFactory = new AdaptiveTrackSelection.Factory();
        player = new SimpleExoPlayer.Builder(getActivity(), new DefaultRenderersFactory(getActivity())).setTrackSelector(new DefaultTrackSelector(getActivity(), trackSelectFactory))
                .setLoadControl(new DefaultLoadControl()).setBandwidthMeter(bandwidthMeter).build();
        drmSessionManager = createDrmSessionManager();
        player.addAnalyticsListener(new AnalyticsListener() {

            @Override
            public void onDrmKeysLoaded(EventTime eventTime) {
                StageTracker.getInstance().track(mediaCallback.stageName, "Key", "OK", "");
                if (drmCallback != null)
                    drmCallback.enableRenew();

            }

            @Override
            public void onDrmSessionManagerError(EventTime eventTime, Exception e) {
                StageTracker.getInstance().track(mediaCallback.stageName, "Key", "KO", ", error = " + e.toString());
            }

            @Override
            public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
                // stateNames.get returns null for any state that was never put in the map, and
                // that null is then logged as the stage status.
                StageTracker.getInstance().track(mediaCallback.stageName, "Player", stateNames.get(playbackState), "");
            }

            @Override
            public void onPlayerError(EventTime eventTime, ExoPlaybackException e) {
                StageTracker.getInstance().track(mediaCallback.stageName, "Player", "KO", "error = " + e.toString());
            }
        });
    }

    public void buildPlayer() {
        RandomTrackSelection.Factory videoTrackSelectionFactory = new RandomTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        DefaultTrackSelector trackSelector2 = new DefaultTrackSelector();

        adsDataSourceFactory = buildDataSourceFactory(true);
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

            player = new SimpleExoPlayer.Builder(getActivity(), rendererFactory).setTrackSelector(trackSelector2).setLoadControl(new DefaultLoadControl()).build();
            drmSessionManager = null;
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
                    // adsDataSourceFactory, built above, is used only for the ads source in
                    // resumePlayback.
                    mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(streamUrl)));
                }


            } else {
                if (streamUrl.contains(".mpd")) {
                    mediaSource = buildDashMediaSource(Uri.parse(streamUrl));
                } else {
                    mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(streamUrl)));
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

            player.addListener(playerListener);
            loadStreamInfo();
        } else {
            playFallbackStream();
        }
    }

    /**
     * Expects player to exist already, as buildPlayer creates it before calling here. The HTTP
     * factory uses 8000 ms connect and read timeouts and allows cross-protocol redirects.
     */
    public void playFallbackStream() {
        Handler mainHandler = new Handler();
        Uri mp3Uri = Uri.parse("http://feedproxy.google.com/~r/TheCombatJackShow/~5/s_9fWPxLDu0/188058705-thecombatjackshow-the-j-cole-episode.mp3");

        String userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.11; rv:40.0) Gecko/20100101 Firefox/40.0";
        DataSource.Factory bandWidthSource = new DefaultHttpDataSourceFactory(userAgent, null, 8000, 8000, true);

        ProgressiveMediaSource mp3stream = new ProgressiveMediaSource.Factory(bandWidthSource, Mp3Extractor.FACTORY).createMediaSource(MediaItem.fromUri(mp3Uri));

        player.addListener(playerListener);

        player.prepare(mp3stream);
        player.setPlayWhenReady(true);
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
                adsLoader.setPlayer(player);
                AdsMediaSource adsMediaSource = new AdsMediaSource(mediaSource, new DataSpec(Uri.parse(adUrl)), adUrl, new DefaultMediaSourceFactory(adsDataSourceFactory), adsLoader, exoPlayer_view);
                player.prepare(adsMediaSource);
            } else {
                reloadRequested = false;
                player.prepare(mediaSource);

            }
        } else {
            player.prepare(mediaSource);
        }
        if (contentType == 5 && contentState == 0) {
            // The saved position is applied once and then zeroed, so later calls for the same
            // content do not jump back to it.
            if (lastPosition > 0) {
                player.seekTo(lastPosition);
                lastPosition = 0;
            }

        }

        // autoPlay is consumed by a single call; the next call for contentType 3 takes the second
        // branch.
        if (contentType == 3 && autoPlay) {
            autoPlay = false;
            player.setPlayWhenReady(false);
        } else if (contentType == 3 && !autoPlay && canPlay) {
            player.setPlayWhenReady(true);
            if (tvodElapsedMs > 0) {
                player.seekTo(tvodElapsedMs);
            }

        } else {
            player.setPlayWhenReady(true);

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
                        startWatchTimer();
                    } else {
                        updatePlayPauseIcon(false);

                        // Both periodic runnables are cancelled so they do not keep firing while
                        // playback is paused.
                        mHandler.removeCallbacks(hideControllerRunnable);
                        mHandler.removeCallbacks(clockRunnable);
                        LogUtil.logInfo("TAGGGG", "PAUSE");
                        logWatchDuration();
                        watchStartMillis = 0;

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
                        canPlay = findCurrentProgram(currentTime.getTime(), playlist);
                    } else if (contentType == 3) {
                        canPlay = checkCurrentProgram(playlist);

                    }

                    // While contentType 1 is outside its window, the clock is restarted and ticks
                    // again after 1000 ms instead of showing the end screen.
                    if (contentType == 1 && !canPlay) {
                        mHandler.removeCallbacks(hideControllerRunnable);
                        mHandler.removeCallbacks(clockRunnable);
                        player.setPlayWhenReady(true);
                        mHandler.postDelayed(clockRunnable, 1000L);
                    } else if ((contentType == 3 && !canPlay)) {
                        mHandler.removeCallbacks(hideControllerRunnable);
                        mHandler.removeCallbacks(clockRunnable);
                        // For contentType 3 the clock is restarted only while tvodElapsedMs is
                        // below the seek bar maximum. At or above it, nothing further is
                        // scheduled.
                        if (tvodElapsedMs < mSeekBar.getMax()) {
                            player.setPlayWhenReady(true);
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
                        resumePosition = TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition());
                        BreakPointHelper.updateMovieBreakPoint(getActivity(), channelId, partition, movieDuration, resumePosition);
                    }
                    if (contentType == 4) {

                        resumePosition = TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition());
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
                            LogReporter.reportCdnPlayback(getActivity(), streamUrl, player.getDuration(), typeId);
                        } else {
                            PopupDialogs.showPlayerErrorDialog(getActivity(), getActivity().getString(R.string.error_cdn_msg));
                        }

                    } else {
                        cdnRetried = true;
                        requestTimeShiftUrl(false, channelId, mfCode, duration);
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
                            LogReporter.reportCdnPlayback(getActivity(), streamUrl, player.getDuration(), typeId);
                        } else {
                            PopupDialogs.showPlayerErrorDialog(getActivity(), getActivity().getString(R.string.error_cdn_msg));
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
            requestChannelUrl(false, channelId, mfCode);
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
                load4kUrl(false, channelId, partition);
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
            Glide.with(getActivity()).load(Uri.parse(config.getImageUrl())).listener(new RequestListener<Drawable>() {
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

    public void reloadLogos() {
        // Remove logos
        if (mLogolayout.getChildCount() > 0) mLogolayout.removeAllViews();

        // Logos are cleared first so repeated calls do not stack duplicate overlays. They are
        // re-added only when player.isPlayingAd() is false and tracks exist.
        if (player != null && playerLogoConfigs != null && playerLogoConfigs.size() > 0 && !player.isPlayingAd()) {
            for(int i = 0; i < playerLogoConfigs.size(); i++) {
                addLogoOverlay(playerLogoConfigs.get(i));
            }
        }
    }

    public void updateFingerprint() {
        if (player != null && !player.isPlayingAd()) {
            // Only content types 1 and 3 show a fingerprint. A schedule whose getShow() is not 1
            // leaves the label as it was.
            if(contentType == 1 || contentType == 3) {
                if (currentSchedule != null) {
                    if (currentSchedule.getShow() == 1){
                        scheduleFingerprintMove();
                    }
                } else {
                    mFingerprintTV.setVisibility(View.GONE);
                    fingerprintVisible = false;
                }
            }
        }
    }

    public void scheduleFingerprintMove() {
        showFingerprint();
        // Scheduled run
        mHandler.postDelayed(hideFingerprintTask, TimeUnit.SECONDS.toMillis(currentSchedule.getShowTime()));
    }

    public void showFingerprint() {
        // Every exception below is discarded. A failure partway through keeps whatever was already
        // set, and fingerprintVisible is only set to true after the view is shown.
        try {
            String fingerprint = ClientIdResolver.resolveClientId(getActivity(), currentSchedule);
            LogUtil.logInfo("FINGER_PRINT", fingerprint);
            mFingerprintTV.setText(fingerprint);
            mFingerprintTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentSchedule.getTextSize());

            DisplayMetrics metrics = new DisplayMetrics();
            if(getContext() instanceof Activity) {
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            } else {
                WindowManager wMgr = (WindowManager) getContext().getSystemService("window");
                wMgr.getDefaultDisplay().getMetrics(metrics);
            }

            // This is a horizontal position as a percentage from 1 to 99. With widthPixels 1080, a
            // navigation bar value of 120 and a pick of 50, leftDistance is 600, and after the
            // later shift of 50 it becomes 550.
            int leftPercent = AppUtils.randomInt(1, 99);

            int leftDistance = ((metrics.widthPixels + BaseActivity.getNavigationBarHeight(getActivity())) * leftPercent) / 100;
            int topDistance = (metrics.heightPixels * currentSchedule.getTopNormal()) / 100;
            if (!((BasePlayerActivity)getActivity()).isPlayerVisible) {
                leftDistance = (metrics.widthPixels * leftPercent) / 100;
                // Default 16:9 ratio for videos
                topDistance = (metrics.widthPixels * 9 / 16 * currentSchedule.getTopNormal()) / 100;
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            // The label is shifted 50 px left. A pick of 1 on a 1080 px wide screen gives 10 - 50
            // = -40, a negative margin.
            leftDistance -= 50;
            params.leftMargin = leftDistance;
            params.topMargin = topDistance;

            mFingerprintTV.setLayoutParams(params);
            mFingerprintTV.invalidate();
            mFingerprintTV.setVisibility(View.VISIBLE);
            fingerprintVisible = true;

        } catch (Exception e) {
        }
    }

    public void refreshFingerprint() {
        // fingerprintVisible is a Boolean that starts null. Only updateFingerprint and
        // showFingerprint assign it, so one of them must run before this unboxing.
        if (fingerprintVisible) {
            showFingerprint();
        } else {
            mFingerprintTV.setVisibility(View.GONE);
        }
    }

    public void updatePlaybackState() {
        if (player == null) return;

        mVisibilityLayout.setVisibility(View.GONE);
        reloadLogos();

        if (!player.isPlayingAd()) {
            updateFingerprint();

            if (adsPending) {
                adsPending = false;
            }

            // The buffer-time log is re-sent on every call until sendLog sees a result of 0 and
            // sets bufferLogSent. A null idleTime throws inside the try, so no log is sent.
            if(bufferLogSent == false){
                try{
                    logTag = "content_buff_time";
                    logUrl = streamUrl;
                    // Seconds since idleTime, truncated: 3700 ms elapsed gives 3.
                    logDurationSec =  (int)TimeUnit.MILLISECONDS.toSeconds( Calendar.getInstance().getTime().getTime() - idleTime.getTime());
                    logResult = 0;
                    logMessage = "";
                    sendLog();
                }catch (Exception e){

                }
            }

            playbackState = 0;

            if (contentType == 1) {
                // DASH streams for type 1 hide the play/pause button.
                if (streamUrl.contains(".mpd")) {
                    mPlayPauseBtn.setVisibility(View.GONE);
                } else {
                    mPlayPauseBtn.setVisibility(View.VISIBLE);
                }

                // A window of zero minutes or less disables seeking.
                if (durationMinutes > 0) {
                    mSeekBar.setEnabled(true);

                    if (!currentTimeText.isEmpty() && currentTime != null) {
                        // This is currentTime minus durationMinutes. With 60
                        // minutes and a current time of 20:30, the labels read 19:30 to 20:30 and
                        // the max is 3600 seconds. Without saved progress, the thumb starts at the
                        // max.
                        Long windowStart = currentTime.getTime() - TimeUnit.MINUTES.toMillis(durationMinutes);

                        mDurationTimeTV.setText(DateUtils.format("HH:mm", currentTime));
                        mCurrentTimeTV.setText(DateUtils.format("HH:mm", windowStart.longValue()));

                        mSeekBar.setMax((int)TimeUnit.MINUTES.toSeconds(durationMinutes));
                        if (hasSeekProgress) {
                            mSeekBar.setProgress(seekProgress);
                        } else {
                            mSeekBar.setProgress((int)TimeUnit.MINUTES.toSeconds(durationMinutes));
                        }
                        mHandler.postDelayed(clockRunnable, 1000);
                        mHandler.post(hideControllerRunnable);
                    } else {
                        Calendar now = Calendar.getInstance();
                        mDurationTimeTV.setText(DateUtils.format("HH:mm", now.getTime()));
                        mCurrentTimeTV.setText(DateUtils.format("HH:mm", now.getTimeInMillis() - TimeUnit.MINUTES.toMillis(durationMinutes)));
                        mSeekBar.setMax((int)TimeUnit.MINUTES.toSeconds(durationMinutes));
                        if (hasSeekProgress) {
                            mSeekBar.setProgress(seekProgress);
                        } else {
                            mSeekBar.setProgress((int)TimeUnit.MINUTES.toSeconds(durationMinutes));
                        }
                        mHandler.postDelayed(clockRunnable, 1000);
                        mHandler.post(hideControllerRunnable);
                    }
                } else {
                    mSeekBar.setEnabled(false);
                }

            } else {
                // Type 5 gets a seek window only when contentState is 1. contentState starts at
                // -1.
                if (contentType == 5 && contentState == 1) {
                    mPlayPauseBtn.setVisibility(View.VISIBLE);

                    Date liveStart;
                    if (!liveStartText.isEmpty()) {
                        try {
                            liveStart = dateFormat.parse(liveStartText);
                        } catch (ParseException e) {
                            liveStart = Calendar.getInstance().getTime();
                        }
                    } else {
                        liveStart = Calendar.getInstance().getTime();
                    }

                    if (!currentTimeText.isEmpty() && currentTime != null) {
                        mDurationTimeTV.setText(DateUtils.format("HH:mm", currentTime));
                        mCurrentTimeTV.setText(DateUtils.format("HH:mm", liveStart));

                        // The window runs from the parsed live start to now. For example, a start
                        // of 19:00:00 and a current time of 20:30:00 give 5,400,000 ms, so the max
                        // is 5400 seconds. An unparsable or empty liveStartText gives a window of
                        // about zero.
                        long diffInMs = currentTime.getTime() - liveStart.getTime();

                        mSeekBar.setMax((int)TimeUnit.MILLISECONDS.toSeconds(diffInMs));

                        if (hasSeekProgress) {
                            mSeekBar.setProgress(seekProgress);
                        } else {
                            // This is the epoch time of the window start in seconds, far above the
                            // max set above. SeekBar clamps progress to its max, so without saved
                            // progress the thumb sits at the right-hand end.
                            mSeekBar.setProgress((int)TimeUnit.MILLISECONDS.toSeconds(liveStart.getTime()));
                        }

                    } else {
                        Calendar now = Calendar.getInstance();
                        mDurationTimeTV.setText(DateUtils.format("HH:mm", now.getTime()));
                        mCurrentTimeTV.setText(DateUtils.format("HH:mm", liveStart));

                        long diffInMs = now.getTimeInMillis() - liveStart.getTime();

                        mSeekBar.setMax((int)TimeUnit.MILLISECONDS.toSeconds(diffInMs));

                        if (hasSeekProgress) {
                            mSeekBar.setProgress(seekProgress);
                        } else {
                            mSeekBar.setProgress((int)TimeUnit.MILLISECONDS.toSeconds(liveStart.getTime()));
                        }

                    }
                    mHandler.postDelayed(clockRunnable, 1000);

                } else if (contentType == 3) {
                    // This is a duration in milliseconds held in an int. 19:00 to 20:00 gives
                    // 3,600,000. Spans above about 24.8 days overflow the int. startTime and
                    // endTime must both be set for this branch.
                    int programLengthMs = (int) (endDate.getTime() - startTime.getTime());
                    mPlayPauseBtn.setVisibility(View.VISIBLE);
                    mDurationTimeTV.setText(formatTime(programLengthMs));
                    mSeekBar.setMax(programLengthMs);
                    // Any pending tick is removed first, so this branch leaves only one
                    // clockRunnable queued.
                    mHandler.removeCallbacks(clockRunnable);
                    mHandler.postDelayed(clockRunnable, 1000);
                } else {
                    mPlayPauseBtn.setVisibility(View.VISIBLE);

                    // For other content types the seek bar range comes from player.getDuration(), cast to
                    // int.
                    mDurationTimeTV.setText(formatTime((int)player.getDuration()));
                    mSeekBar.setMax((int)player.getDuration());
                    mHandler.postDelayed(clockRunnable, 1000);

                    // Offer to resume from the saved break point
                    if (breakPointPending && resumePosition > 0 && (contentType == 2 || contentType == 9
                            || contentType == 4)) {
                        breakPointPending = false;
                        BreakPointHelper.createBreakPointDialog(getActivity(), TimeUnit.SECONDS.toMillis(resumePosition),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        player.seekTo(TimeUnit.SECONDS.toMillis(resumePosition));

                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                    }
                }

                mHandler.post(hideControllerRunnable);
            }

            updatePlayPauseIcon(true);
        } else {
            LogUtil.logInfo("ADS_PLAYING", adUrl);
            // This works the same way as the buffer-time log: it repeats on each call until a
            // successful response sets adLogSent.
            if(adLogSent == false){
                try{
                    logTag = "IMA";
                    logUrl = adUrl;
                    logDurationSec =  (int)TimeUnit.MILLISECONDS.toSeconds( Calendar.getInstance().getTime().getTime() - idleTime.getTime());
                    logResult = 0;
                    logMessage = "";
                    sendLog();
                }catch (Exception e){

                }
            }

            updatePlayPauseIcon(false);
            // This branch runs only when player.isPlayingAd() is true. Both runnables are removed so no
            // controller hide or clock tick fires until the other branch posts them again.
            mHandler.removeCallbacks(hideControllerRunnable);
            mHandler.removeCallbacks(clockRunnable);
        }
    }

    public void sendLog(){
        // Logging happens only when the config value is exactly 1. Any other value sends nothing
        // and sets neither flag.
        if (AppConfig.getInstance().getApiLog() == 1) {
            LogUtil.logInfo("LOG_API", logTag + " - " + logDurationSec);
            try {
                String tag = logTag;
                String url = logUrl;
                String time = logDurationSec + "";
                String result = logResult + "";
                String message = logMessage;
                String os = logOs;
                HashMap<String, String> params = new HashMap<>();
                params.put("tag", tag);
                params.put("url", url);
                params.put("time", time);
                params.put("result", result);
                params.put("message", message);
                params.put("os", os);

                // onSuccess reads logTag when the response arrives, not when the request was sent.
                // A later sendLog call that changes logTag in between decides which flag is set.
                AppApi.writeLog(params, new ResultCallback<SimpleResponse>() {
                    @Override
                    public void onSuccess(SimpleResponse serverResponse) {
                        if(serverResponse.getResult() == 0) {
                            if(logTag.equals("IMA")) {
                                adLogSent = true;
                            } else if (logTag.equals("content_buff_time")) {
                                bufferLogSent = true;
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorMessage error) {

                    }
                });
            } catch (Exception e) {

            }
        }
    }

    private void initCast() {
        try {
            castStateListener = new CastStateListener() {
                @Override
                public void onCastStateChanged(int newState)
                {
                }
            };

            castContext = CastContext.getSharedInstance(getActivity());
            // The session is resolved only while none is held, so later calls keep the first one
            // found.
            if(castSession2 == null){
                castSession2 = castContext.getSessionManager().getCurrentCastSession();
            }

        } catch (Exception e) {
        }
    }

    private void loadCastMedia(int position, boolean autoPlay) {
        // With no cast session or no remote client, nothing is loaded and castSessionId is left
        // unchanged.
        if(castSession2 == null) return;
        final RemoteMediaClient remoteMediaClient = castSession2.getRemoteMediaClient();
        if (remoteMediaClient == null) return;
        remoteMediaClient.addListener(new RemoteMediaClient.Listener() {
            @Override
            public void onStatusUpdated() {
                if (getActivity() == null) {
                    LogUtil.logInfo("PlayerFragment", "Activity context is null");
                    return;
                }

                showProgress(getActivity().getResources().getString(R.string.buffer_open));
                remoteMediaClient.removeListener(this);
            }

            @Override
            public void onMetadataUpdated() {
                LogUtil.logInfo("onMetadataUpdated", " onMetadataUpdated");
            }

            @Override
            public void onQueueStatusUpdated() {
                LogUtil.logInfo("onQueueStatusUpdated", " onQueueStatusUpdated");
            }

            @Override
            public void onPreloadStatusUpdated() {
                LogUtil.logInfo("onPreloadStatusUpdated", " onPreloadStatusUpdated");
            }

            @Override
            public void onSendingRemoteMediaRequest() {
                LogUtil.logInfo("onSendingRemoteMe", " onSendingRemoteMediaRequest");
            }

            @Override
            public void onAdBreakStatusUpdated() {

            }
        });

        // Progress is delivered every 1000 ms. Updates are dropped while the fragment is detached
        // from its activity.
        remoteMediaClient.addProgressListener(new RemoteMediaClient.ProgressListener() {
                @Override
                public void onProgressUpdated(final long progressMs, final long durationMs) {
                    if (getActivity() != null) {
                        updateTimeDisplay(progressMs, durationMs);
                    }
                }
            }, 1000);

        // The position is in milliseconds, as RemoteMediaClient.load expects.
        remoteMediaClient.load(CastOptionsProvider.mSelectedMedia, autoPlay, position);
        castSessionId = castSession2.getCastDevice().getDeviceId();
    }

    private void pauseCast(){
        if(castSession2 == null) return;

        final RemoteMediaClient remoteMediaClient = castSession2.getRemoteMediaClient();
        if (remoteMediaClient == null) return;

        remoteMediaClient.pause();
    }


    @Override
    public void onStart() {
        // Exceptions from brightness restore or the cast framework are discarded, so the fragment
        // still starts without cast.
        try {
            restoreBrightness();
            CastContext.getSharedInstance(getActivity()).getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
        } catch (Exception e) {
        }

        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onStop() {
        saveBrightness();
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void loadConfig() {
        clientToken = sessionPrefs.getString("QNET_BASE_URL", clientToken);
        if (AppConfig.getInstance().getDrmTodayInfo() != null) {
            // Without DRM info, clientDestId and channelId2 stay null. With DRM info but no
            // destination id, clientDestId defaults to "2".
            clientDestId = AppConfig.getInstance().getDrmTodayInfo().getPingOperatorId() != null ? AppConfig.getInstance().getDrmTodayInfo().getPingOperatorId() : "2";
            channelId2 = licenseAccount;
            // The configured interval is in seconds and is stored in ms: 30 gives 30000. Without
            // DRM info this field stays 0, and Timer.schedule rejects a period of zero or less, so
            // startPing needs this to have run with config present.
            fingerprintInterval = AppConfig.getInstance().getDrmTodayInfo().getPingTimeout() != null ? AppConfig.getInstance().getDrmTodayInfo().getPingTimeout() * 1000 : 60000;
        }

    }

    private void startPing() {
        stopPing();
        pingTimer = new Timer();
        createPingTask();
        // The first check runs after 10 ms, then repeats every fingerprintInterval ms on the
        // Timer's own thread.
        pingTimer.schedule(pingTask, 10, fingerprintInterval);
    }

    public void stopPing() {
        if (pingTimer != null) {
            // A cancelled Timer cannot be rescheduled, so startPing always builds a new one.
            // Calling this with no timer does nothing.
            pingTimer.cancel();
            pingTimer = null;
        }
    }

    private void createPingTask() {
        pingTask = new TimerTask() {
            public void run() {
                // The Timer thread only posts here, so verifySession runs on fingerprintHandler's
                // thread. fingerprintHandler must be set before startPing.
                fingerprintHandler.post(() -> {
                    checkSession();
                });
            }

            private void checkSession(){
                verifySession();
            }
        };
    }

    private void pingSession() {
        ApiCalls.requestWithService(clientToken, clientDestId, channelId2, new ResultCallback<Response<AuthToken>>() {
            @Override
            public void onSuccess(Response<AuthToken> response) {
                // Codes other than 202, 401, 405 and 426 are ignored. Network errors reach onError
                // and are ignored too, so pinging is neither stopped nor restarted.
                switch (response.code()) {
                    case 202:
                        startCastPlayback("");
                        deviceToken = response.body().getToken();
                        // commit writes synchronously, so the token is on disk before the delayed
                        // restart below.
                        sessionPrefs.edit().putString("QNET_KEY_TOKEN", deviceToken).commit();
                        // Pinging restarts 20 s after a 202, and only if shouldContinuePing allows
                        // it at that time.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(shouldContinuePing()){
                                    startPing();
                                }
                            }
                        }, 20000);
                        LogUtil.logInfo("TAG", "ping session 202");
                        break;
                    case 401:
                    case 405:
                        stopPing();
                        ((BasePlayerActivity)getActivity()).expandPlayer();
                        LogUtil.logInfo("TAG", "ping session 405");
                        castEnabled = false;
                        checkSessionToken();
                        break;
                    case 426:
                        stopPing();
                        refreshToken();
                        logPlayerError(426, "Session Expired");
                        break;
                }
            }

            @Override
            public void onError(ErrorMessage error) {

            }
        });
    }

    private void verifySession() {
        ApiCalls.sendVoidRequest(clientToken, clientDestId, deviceToken, new ResultCallback<Response<Void>>() {
            @Override
            public void onSuccess(Response<Void> response) {
                // Success codes fall through with no action, which leaves the ping timer running.
                // Only 401, 405 and 426 stop it.
                switch (response.code()) {
                    case 401:
                    case 405:
                        stopPing();
                        ((BasePlayerActivity) getActivity()).expandPlayer();
                        logPlayerError(426, "Session Expired");
                        castEnabled = false;
                        checkSessionExpiry();
                        checkSessionToken();

                        break;
                    case 426:
                        stopPing();
                        refreshToken();
                        logPlayerError(426, "Session Expired");
                        break;
                }
            }

            @Override
            public void onError(ErrorMessage error) {

            }
        });
    }

    private void refreshToken() {
        ApiCalls.updateResource(clientToken, clientDestId, channelId2, new ResultCallback<Response<AuthToken>>() {
            @Override
            public void onSuccess(Response<AuthToken> response) {
                switch (response.code()) {
                    case 200:
                    case 202:
                        deviceToken = response.body().getToken();
                        // While isSessionExpired is set, a new token resets the session instead of
                        // restarting pings, and the flag is then cleared.
                        if (!isSessionExpired) {
                            startPing();
                        } else {
                            checkSessionExpiry();
                            isSessionExpired = false;
                        }
                        break;
                    case 401:
                    case 405:
                        stopPing();
                        ((BasePlayerActivity) getActivity()).expandPlayer();
                        LogUtil.logInfo("TAG", "refresh token 405");
                        castEnabled = false;
                        checkSessionExpiry();
                        checkSessionToken();
                        break;
                    case 426:
                        stopPing();
                        // A 426 here requests a new token again, so each repeated 426 reply issues
                        // another request.
                        refreshToken();
                        logPlayerError(426, "Session Expired");
                        break;
                }
            }

            @Override
            public void onError(ErrorMessage error) {

            }
        });
    }

    /**
     * Codes other than 200, 202 and 426 are ignored, as are request errors.
     */
    public void checkSessionToken() {

        ApiCalls.sendVoidRequestSimple(authToken, deviceToken, new ResultCallback<Response<Void>>() {
            @Override
            public void onSuccess(Response<Void> result) {
                int statusCode = result.code();
                switch (statusCode) {
                    // On 200 or 202 pinging stops and the stored token is dropped; the player is
                    // expanded only if casting was on and not destroyed.
                    case 200:
                    case 202:
                        stopPing();
                        if (castEnabled) {
                            if (!castDestroyed) {
                                ((BasePlayerActivity) getActivity()).expandPlayer();
                                castDestroyed = false;
                            }
                            castEnabled = false;
                        }
                        // commit() writes at once, so the token is gone before any later read.
                        sessionPrefs.edit().remove("QNET_KEY_TOKEN").commit();
                        break;
                    // On 426 pinging stops, a token refresh starts, and the expiry is flagged and
                    // logged with code 426.
                    case 426:
                        stopPing();
                        refreshToken();
                        castEnabled = false;
                        isSessionExpired=true;
                        sessionPrefs.edit().remove("QNET_KEY_TOKEN").commit();
                        logPlayerError(426, "Session Expired");
                        break;
                }
            }

            @Override
            public void onError(ErrorMessage message) {

            }
        });
    }


    /**
     * Sends nothing unless the timer is running. Elapsed time is added to watchedMillis before the
     * length check.
     */
    private void logWatchDuration() {
        if (isTimerRunning) {
            SharedPreferences prefs = MainApp.getInstance().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE);
            SharedPreferences logprefs = MainApp.getInstance().getSharedPreferences("LogDuration", Context.MODE_PRIVATE);
            stopWatchTimer();
            // Only totals up to 10000 seconds are sent; a longer total is kept and not reset.
            if (watchedMillis / 1000 <= 10000) {
                HashMap<String, String> data = new HashMap<>();
                // Integer division truncates, so 90500 ms is sent as "90".
                data.put("duration", String.valueOf(watchedMillis / 1000));
                data.put("content_id", channelId);
                data.put("username", prefs.getString("ArgUsername", ""));
                data.put("content_name", logprefs.getString("ContentName", ""));
                data.put("product_plugin", logprefs.getString("ProductPluginId", "0"));
                data.put("provider_id", logprefs.getString("ProviderId", "0"));
                data.put("os_version", Build.VERSION.RELEASE);
                // Content type 3 always reports type "18"; other types take the stored TypeID.
                if (contentType == 3) {
                    data.put("type_id", "18");
                } else {
                    data.put("type_id", logprefs.getString("TypeID", ""));
                }

                // Type 1, or type 5 with contentState 1, reports the DRM flag; every other case
                // reports the partition.
                if (contentType == 1) {
                    data.put("drm", logprefs.getString("ChannelDRM", "0"));
                } else if (contentType == 5 && contentState == 1) {
                    data.put("drm", logprefs.getString("ChannelDRM", "0"));
                } else {
                    data.put("partition", String.valueOf(partition));
                }

                VoidRequests.writeDuration(data, new ResultCallback<ApiResponse2<Void>>() {
                    @Override
                    public void onSuccess(ApiResponse2<Void> result) {
                        // The total and the running flag clear only after a successful send, so a
                        // failed send carries the time into the next one.
                        watchedMillis = 0L;
                        isTimerRunning = false;
                    }

                    @Override
                    public void onError(ErrorMessage error) {

                    }
                });
            }
        }
    }

    /**
     * Marks the start of a span; stopWatchTimer adds everything since this mark.
     */
    private void startWatchTimer() {
        isTimerRunning = true;
        watchStartMillis = System.currentTimeMillis();
    }

    private void stopWatchTimer() {
        if (watchStartMillis > 0) {
            watchedMillis += System.currentTimeMillis() - watchStartMillis;
        }
        LogUtil.logInfo("TAGGGGGG", " time " + watchedMillis / 1000);
    }

    /**
     * Same status handling as checkSessionToken, but a 200 or 202 does not touch the cast state.
     */
    private void checkSessionExpiry() {

        ApiCalls.sendVoidRequestSimple(authToken, deviceToken, new ResultCallback<Response<Void>>() {
            @Override
            public void onSuccess(Response<Void> result) {
                int statusCode = result.code();
                switch (statusCode) {
                    case 200:
                    case 202:
                        stopPing();
                        sessionPrefs.edit().remove("QNET_KEY_TOKEN").commit();
                        break;
                    case 426:
                        stopPing();
                        refreshToken();
                        castEnabled = false;
                        isSessionExpired=true;
                        sessionPrefs.edit().remove("QNET_KEY_TOKEN").commit();
                        logPlayerError(426, "Session Expired");
                        break;
                }
            }

            @Override
            public void onError(ErrorMessage message) {

            }
        });
    }

    private void showOverDeviceDialog() {
        String title = channelName.isEmpty() ? getString(R.string.qnet_info_over_device) : channelName;
        PopupDialogs.showGeneralDialog(getActivity(), title, (dialog, which) -> dismissOverDeviceDialog(dialog, which));
        // Logged with code 405 and the channel name.
        logPlayerError(405, channelName);
    }

    private static void dismissOverDeviceDialog(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

    private static void dismissWrongLinkDialog(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

    public void showWrongLinkDialog() {
        PopupDialogs.showGeneralDialog(getActivity(), getString(R.string.qnet_info_wrong_link), (dialog, which) -> dismissWrongLinkDialog(dialog, which));
        // Logged with code 30.
        logPlayerError(30, getString(R.string.qnet_info_wrong_link));
    }

    private boolean isPlaying() {
        return player != null && player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
    }

    /**
     * Acts only in portrait. It turns to sensor landscape and leaves the arrows invisible but
     * still clickable.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void lockClockScreen() {
        if (((BasePlayerActivity) getActivity()).getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            ivUnClockScreen.setVisibility(View.VISIBLE);
            rlNext.setVisibility(View.INVISIBLE);
            rlPrevious.setVisibility(View.INVISIBLE);
            rlNext.setClickable(true);
            rlPrevious.setClickable(true);
            showHintIfNeeded();
            isClockLocked = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clock_screen:
                disableClockScreen();
                break;
            case R.id.iv_unclock_screen:
                enableClockScreen();
                break;
            case R.id.llHintPlayer:
                dismissHint();
                break;
        }
    }

    private void dismissHint() {
        // True under "HintPlayerVisible" means the hint was dismissed; showHintIfNeeded shows it
        // only while the key is false or absent.
        llHintPlayer.setVisibility(View.GONE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("HintPlayerVisible", true);
        editor.commit();
    }

    private void showHintIfNeeded() {
        boolean isVisible = prefs.getBoolean("HintPlayerVisible", false);
        if (!isVisible)
            llHintPlayer.setVisibility(View.VISIBLE);
    }

    private void enableClockScreen() {
        // The clock screen is shown, so setClockScreenVisibility below gets VISIBLE and schedules
        // the hide after 3000 ms.
        postVisibility(View.GONE);
        rlClockScreen.setVisibility(View.VISIBLE);
        rlClockScreen.setClickable(false);
        isScreenLocked = true;
        setClockScreenVisibility(rlClockScreen.getVisibility());
        // LOCKED keeps whatever rotation the screen has now.
        this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        mImageRotation.setImageResource(R.drawable.ic_screen_lock_rotation_selected);
    }

    private void disableClockScreen() {
        postVisibility(View.VISIBLE);
        rlClockScreen.setVisibility(View.GONE);
        rlClockScreen.setClickable(true);
        isScreenLocked = false;
        // FULL_SENSOR allows all four rotations again.
        this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        mImageRotation.setImageResource(R.drawable.ic_screen_lock_rotation_white);
    }

    /**
     * Posted to mHandler, so the change happens after the caller returns and on the handler's
     * thread.
     */
    public void setClockScreenVisibility(int visibility) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (visibility == View.VISIBLE) {
                    // Removing first keeps one pending hide, so each call restarts the 3 second
                    // countdown.
                    mHandler.removeCallbacks(hideClockRunnable);
                    mHandler.postDelayed(hideClockRunnable, 3000);
                } else {
                    hideStatusBar();
                    mHandler.removeCallbacks(hideClockRunnable);
                }
                rlClockScreen.setVisibility(visibility);

                // The more-settings panel closes whichever visibility is set.
                if (mMoreSettingLayout.getVisibility() == View.VISIBLE) {
                    mMoreSettingLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initPrevGestures() {
        prevGestures = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDoubleTap(final MotionEvent event) {
                        seekBackward();
                        return super.onDoubleTap(event);
                    }
                });
    }


    private void initForwardGestures() {
        forwardDetector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDoubleTap(final MotionEvent event) {
                        seekForward();
                        return super.onDoubleTap(event);
                    }
                });
    }

    /**
     * The seek bar's progress is read as milliseconds. Repeated double taps add 10 seconds each:
     * at progress 60000, a second tap seeks to 60000 + 20 * 1000 = 80000.
     */
    private void seekForward() {
        rlNext.setVisibility(View.VISIBLE);
        llGescture.setVisibility(View.VISIBLE);
        rlNext.startAnimation(fadeAnimation);
        forwardSeconds += 10;
        tvTimeNext.setText(getString(R.string.gesture_time_plus_second, String.valueOf(forwardSeconds)));
        int currentPosition = mSeekBar.getProgress();
        int seek = currentPosition + forwardSeconds * 1000;
        player.seekTo(seek);
        // Each tap posts its own reset, so the earliest pending one clears the count 5 seconds
        // after the first tap of a run.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                forwardSeconds = 0;
                llGescture.setVisibility(View.GONE);

            }
        }, 5000);
    }

    private void seekBackward() {
        rlPrevious.setVisibility(View.VISIBLE);
        llGescture.setVisibility(View.VISIBLE);
        rlPrevious.startAnimation(fadeOutAnim);
        rewindSeconds += 10;
        tvTimePrevious.setText(getString(R.string.gesture_time_minus_second, String.valueOf(rewindSeconds)));
        int currentPosition = mSeekBar.getProgress();
        // This can go below zero when near the start, e.g. progress 5000 after one tap gives
        // -5000.
        int seek = currentPosition - rewindSeconds * 1000;
        player.seekTo(seek);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rewindSeconds = 0;
                llGescture.setVisibility(View.GONE);
            }
        }, 5000);
    }

    public void updateUnlockButton() {
        // isPlayerVisible is read when the runnable runs, 500 ms later, not at call time.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!((BasePlayerActivity) getActivity()).isPlayerVisible) {
                    ivUnClockScreen.setVisibility(View.GONE);
                } else {
                    ivUnClockScreen.setVisibility(View.VISIBLE);
                }

            }
        }, 500);
    }

    /**
     * The setter names do not match the fields: the auth token goes in as ping URL, the image URL
     * as license server, the title as asset ID and the channel type as DRM user ID.
     */
    private void logPlayerError(int code, String note) {
        PlaybackInfo play = new PlaybackInfo();
        play.setPlayUrl(streamUrl);
        play.setPingUrl(authToken);
        play.setLicenseServer(channelImageUrl);
        play.setErrorCode(String.valueOf(code));
        play.setNote(note);
        play.setPingSession(channelId2);
        play.setPingToken(deviceToken);
        play.setOperator(clientIp);
        play.setAssetId(channelTitle);
        play.setDrmUserId(channelType);
        RecordRequests.writeQnetLog(play);
    }

    public void onSourceChanged(String sourceUrl, boolean isCast, String imageUrl) {
    }

    public void onTitleChanged(String strTitle) {

    }

    private void onPauseHook() {
    }

    private void onStopHook() {
    }

    private void onDestroyHook() {
    }

    private static void onSubtitleClick(View view) {
    }

    private static void onQualityClick(View view) {
    }

    private void onScaleModeChanged(int scaleMode) {
    }

    private static void onDialogCancelled(DialogInterface dialog, int which) {
    }

    private static void onDialogDismissed(DialogInterface dialog, int which) {
    }

    private static void onCastButtonClick(View view) {
    }

    /**
     * Pauses the local player, e.g. before casting starts or another screen takes over.
     */
    public void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void resume() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Stops the stream and the K+, VTVcab and clock tasks; the player stays until releasePlayer.
     */
    public void stopPlayback() {
        stopKplusChecks();
        stopVtvCabCheck();
        mHandler.removeCallbacks(clockRunnable);
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Releases the players so the next setup builds a new one. Safe to call again.
     */
    public void releasePlayer() {
        mHandler.removeCallbacks(clockRunnable);
        mHandler.removeCallbacks(hideControllerRunnable);
        if (player != null) {
            player.release();
            player = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Back while the player fills the screen: nothing while the screen is locked, otherwise back
     * to the embedded player.
     */
    public void handleBack() {
        if (!isScreenLocked) {
            exitFullScreen();
        }
    }

    public void exitFullScreen() {
        showEmbeddedPlayer();
    }

    /**
     * clockRunnable stops itself while paused, so resuming posts it again.
     */
    private void startPlayback() {
        mHandler.removeCallbacks(clockRunnable);
        mHandler.post(clockRunnable);
    }

    /**
     * Start state of the overlays: no gesture hint, no lock screen, no settings panel.
     */
    private void setupViews() {
        llGescture.setVisibility(View.GONE);
        rlClockScreen.setVisibility(View.GONE);
        mMoreSettingLayout.setVisibility(View.GONE);
    }

    /**
     * ExoPlayer draws into exoPlayer_view, so the MediaPlayer surface is hidden.
     */
    private void finishPlayerSetup() {
        mVideoView.setVisibility(View.GONE);
    }

    /**
     * The title line shows the programme on air, or the channel name.
     */
    private void updateChannelViews() {
        mVodTitleTextView.setText(currentProgramTitle.isEmpty() ? channelName : currentProgramTitle);
    }

    private void updatePlaybackViews() {
        if (castTitle != null) {
            mVodTitleTextView.setText(castTitle);
        }
    }

    /**
     * buildPlayer built a new player, so the saved position is applied to it.
     */
    private void seekToLastPosition() {
        if (player != null && lastPosition > 0) {
            player.seekTo(lastPosition);
        }
    }

    /**
     * Playback started, so an earlier limit or error no longer applies to the next tap.
     */
    private void clearLastError() {
        errorCode = 0;
        errorMessage = "";
    }

    /**
     * At the end the play button comes back so the content can be started again.
     */
    private void showEndScreen() {
        mPlayPauseBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Pinging goes on only while the QNET session is on and the fragment is still attached.
     */
    private boolean shouldContinuePing() {
        return castEnabled && !castDestroyed && getActivity() != null;
    }

    /**
     * Each callback casts Session to CastSession, so only cast sessions may reach this listener. A
     * failed start is routed to onCastEnded.
     */
    private class CastSessionListener implements SessionManagerListener {

        @Override
        public void onSessionStarting(Session session) {
            onCastStarting((CastSession) session);
        }

        @Override
        public void onSessionStartFailed(Session session, int error) {
            onCastEnded((CastSession) session, error);
        }

        @Override
        public void onSessionStarted(Session session, String sessionId) {
            onCastStarted((CastSession) session, sessionId);
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            onCastResumed((CastSession) session, wasSuspended);
        }

        @Override
        public void onSessionEnding(Session session) {
            onCastEnding((CastSession) session);
        }

        @Override
        public void onSessionEnded(Session session, int error) {
            resumePlaybackAfterSession((CastSession) session, error);
        }

        @Override
        public void onSessionResuming(Session session, String sessionId) {
            onCastResuming((CastSession) session, sessionId);
        }

        @Override
        public void onSessionResumeFailed(Session session, int error) {
            onCastResumeFailed((CastSession) session, error);
        }

        @Override
        public void onSessionSuspended(Session session, int reason) {
            onCastSuspended((CastSession) session, reason);
        }

        public void onCastStarting(CastSession session) {

        }

        public void onCastStarted(CastSession session, String sessionId) {

        }

        public void onCastResumed(CastSession session, boolean wasSuspended) {

        }

        public void onCastEnding(CastSession session) {

        }

        public void onCastResuming(CastSession session, String sessionId) {

        }

        public void onCastEnded(CastSession session, int error) {
        }

        public void onCastResumeFailed(CastSession session, int error) {

        }

        public void onCastSuspended(CastSession session, int reason) {

        }


        public void resumePlaybackAfterSession(CastSession session, int codeError) {
            // The Handler binds to the looper of the thread that delivers the callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 500 ms the fragment may be detached, so a null activity skips both
                    // steps.
                    if (getActivity() != null) {
                        if (((BasePlayerActivity) getActivity()).isPlayerVisible) {
                            ((BasePlayerActivity) getActivity()).playerFragment.restoreOrientation();
                        }
                        if (((BasePlayerActivity) getActivity()).isReloading) {
                            ((BasePlayerActivity) getActivity()).expandPlayer();
                        }

                    }
                }
            }, 500);

        }
    }

    /**
     * The ID lookup blocks, so it runs in doInBackground; the ad URL update and resumePlayback run
     * in onPostExecute.
     */
    public class AdvertisingIdTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return fetchAdvertisingId(params);
        }


        @Override
        protected void onPostExecute(String result) {
            applyAdvertisingId(result);
        }


        /**
         * Returns an empty string when ad tracking is limited or when any of the three exceptions
         * is caught.
         */
        protected String fetchAdvertisingId(String... params) {

            try {
                AdvertisingIdClient.Info adInfo

                        = AdvertisingIdClient.getAdvertisingIdInfo(getActivity().getApplicationContext());

                if (adInfo.isLimitAdTrackingEnabled()) {

                    return "";

                }
                return adInfo.getId();

            } catch (IOException e) {

                e.printStackTrace();

            } catch (GooglePlayServicesNotAvailableException e) {

                e.printStackTrace();

            } catch (GooglePlayServicesRepairableException e) {

                e.printStackTrace();

            }

            return "";
        }


        protected void applyAdvertisingId(String id) {

            LogUtil.logInfo("GAID", id);

            // Placeholders are replaced only in a non-empty ad URL, even when the ID is empty.
            if (!adUrl.isEmpty()) {
                adUrl = AppUtils.replaceAdPlaceholders(getActivity(), adUrl, id);
            }

            // Playback resumes whether or not an ID was found.
            resumePlayback();
        }
    }
}
