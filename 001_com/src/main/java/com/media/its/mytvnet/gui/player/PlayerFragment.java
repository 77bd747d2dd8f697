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

import butterknife.BindView;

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

public class PlayerFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "PlayerFragment";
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
     * A single meter is shared by every instance, so its estimates carry over between playbacks.
     */
    private static DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    // Playback state names by state number
    private static Map<Integer, String> stateNames = new HashMap<>();

    static {
        // Only states 1 to 4 have names; a lookup of any other number returns null.
        stateNames.put(1, "idle");
        stateNames.put(2, "buffering");
        stateNames.put(3, "ready");
        stateNames.put(4, "ended");
    }

    DataSource.Factory dataSourceFactory;
    MediaSource mediaSource;
    public SharedPreferences prefs;
    public SharedPreferences sessionPrefs;
    public int contentType;
    public int userType;
    public boolean isLandscape;
    /**
     * ButterKnife cannot inject private fields, so these bound views keep package access.
     */
    @BindView(R.id.exoPlayer_view)
    PlayerView exoPlayer_view;
    @BindView(R.id.videoView)
    TextureView mVideoView;
    @BindView(R.id.llGescture)
    LinearLayout llGescture;
    @BindView(R.id.progressVolBright)
    ProgressBar progressVolBright;
    @BindView(R.id.mIndicatorImg)
    ImageView mIndicatorImg;
    @BindView(R.id.mIndicatorTxt)
    TextView mindicatorTxt;
    @BindView(R.id.visibilityLayout)
    ViewGroup mVisibilityLayout;
    @BindView(R.id.mController)
    RelativeLayout mControllerLayout;
    @BindView(R.id.indicatorLayout)
    RelativeLayout mIndicatorLayout;
    @BindView(R.id.mInfoLayout)
    RelativeLayout mInfoLayout;
    @BindView(R.id.mQualityLayout)
    LinearLayout mQualityLayout;
    @BindView(R.id.mBackBtnLayout)
    LinearLayout mBackLayout;
    @BindView(R.id.mBackBtn)
    FrameLayout mBackView;
    @BindView(R.id.mCastBtn)
    FrameLayout btnCast;
    @BindView(R.id.mcastImage)
    ImageView mImageCast;
    @BindView(R.id.mMinimizeBtn)
    FrameLayout mMinimizeView;
    @BindView(R.id.mControlLayout)
    LinearLayout mSubLayout;
    @BindView(R.id.mChannelLogoLayout)
    RelativeLayout mLogolayout;
    @BindView(R.id.mChannleLogo)
    ImageView mChannelLogo;
    @BindView(R.id.mVodTitleTxt)
    TextView mVodTitleTextView;
    @BindView(R.id.mProgressTxt)
    TextView mProgressTextView;
    @BindView(R.id.mPlayPauseBtn)
    ImageButton mPlayPauseBtn;
    @BindView(R.id.mCurrentTime)
    TextView mCurrentTimeTV;
    @BindView(R.id.mDurationTime)
    TextView mDurationTimeTV;
    @BindView(R.id.mPoserImg)
    ImageView mPosterImageView;
    @BindView(R.id.mSingleTap)
    FrameLayout btnMore;
    @BindView(R.id.mRotationBtn)
    FrameLayout btnRotation;
    @BindView(R.id.mImageRotation)
    ImageView mImageRotation;
    @BindView(R.id.mShareBtn)
    FrameLayout btnShare;
    @BindView(R.id.mImageShare)
    ImageView mImageShare;
    @BindView(R.id.mZoomBtn)
    FrameLayout btnScaleMode;
    @BindView(R.id.mExitBtn)
    FrameLayout btnExit;
    @BindView(R.id.mFullscreenBtn)
    FrameLayout btnFullscreen;
    @BindView(R.id.mImageFullScr)
    ImageView mImageFullScr;
    @BindView(R.id.mSeekBarLayout)
    LinearLayout mSeekBarLayout;
    @BindView(R.id.mSeekBar)
    SeekBar mSeekBar;
    @BindView(R.id.postreLayout)
    FrameLayout mPosterLayout;
    @BindView(R.id.mtxtSeekerIndicate)
    TextView mSeekerIndicate;
    @BindView(R.id.mFingerPrintTxt)
    TextView mFingerprintTV;
    @BindView(R.id.mParentLayout)
    FrameLayout mParentView;
    @BindView(R.id.mProgressLayout)
    RelativeLayout mProgressLayout;
    @BindView(R.id.mMoreSettingLayout)
    RelativeLayout mMoreSettingLayout;
    @BindView(R.id.mLeftLayout)
    FrameLayout mLeftDrawerLayout;
    @BindView(R.id.mRightLayout)
    FrameLayout mRightDrawerLayout;
    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.mAddFavoriteBtn)
    FrameLayout btnFavourite;
    @BindView(R.id.mFavouriteImg)
    ImageView imageFavourite;
    @BindView(R.id.tvSubtitleHint)
    TextView tvSubtitle;
    @BindView(R.id.mSubLayout)
    LinearLayout llHintPlayer;
    @BindView(R.id.rlClockScreen)
    RelativeLayout rlClockScreen;
    @BindView(R.id.ivClockScreen)
    ImageView ivClockScreen;
    @BindView(R.id.ivUnClockScreen)
    ImageView ivUnClockScreen;
    @BindView(R.id.rlPrevious)
    RelativeLayout rlPrevious;
    @BindView(R.id.rlNext)
    RelativeLayout rlNext;
    @BindView(R.id.tvTimePrevious)
    TextView tvTimePrevious;
    @BindView(R.id.tvTimeNext)
    TextView tvTimeNext;
    private ImaAdsLoader adsLoader = null;
    private int userProfile = 0;
    public int playbackState = 0;
    public Boolean adsPending = false;
    public Boolean isFinished = false;
    protected String streamUrl;
    protected com.media.its.mytvnet.gui.player.drm.widevine.WidevineCallback drmListener;
    private SimpleExoPlayer player;
    private String alternateUrl = "";
    private String channelId = "";
    private String mfCode = "";
    private String tvodDate = "";
    private String beginTime = "";
    private String endTime = "";
    private int retryAttempt = 0;
    private com.media.its.mytvnet.gui.player.PlayerEventListener playerListener;
    private Boolean autoPlay = false;
    private boolean isPaused = false;
    private boolean isLoading = false;
    private boolean isLoading2 = false;
    /**
     * Locale.ENGLISH keeps digits and parsing independent of the device locale. SimpleDateFormat
     * is not thread-safe, so these formatters are only used from one thread.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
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
    private String posterUrl = "";
    private Animation fadeOutAnim;
    private Animation fadeAnimation;
    private com.media.its.mytvnet.common.ErrorMessage lastError = null;
    private int errorCode = 0;
    private String errorMessage = "";
    private int limitValue = 0;
    private int hideHintAndSave = 0;

    private PackageInfo2 alertData = null;
    private AlertDetail alertDetail = null;
    private Boolean isCasting = false;
    private String castTitle;
    private String castSubtitle;
    private String castImageUrl;
    private String castStreamType;
    private String castLink;
    private String limitTitle;
    private String limitMessage;
    private Date endDate;
    private Date startTime;
    private com.media.its.mytvnet.gui.player.drm.widevine.AnalyticEvent2 eventLog2;
    private DataSource.Factory dataSourceFactory2;
    private Intent intent;
    private Surface surface;
    private CastStateListener castStateListener;
    private CastSession castSession2;
    private CastContext castContext;
    private int providerId = 0;
    private int providerType = 0;
    private int contentPrice = 0;
    private OrientationEventListener orientationListener;
    private long lastPosition = 0;
    private long resumePosition = 0;
    protected ChannelInfo2 channelInfo = null;
    private int contentTypeId = 0;
    private Timer timer;
    private TimerTask timerTask;
    private Timer hideTimer = null;
    private LogoConfig defaultSubtitle = null;
    private List<LogoConfig> subtitleTracks = null;
    private GestureDetector gestureDetector = null;
    private GestureDetector prevGestures = null;
    private GestureDetector forwardDetector = null;
    private byte gestureState = 0;
    private int halfScreenWidth = 0;
    private int percentHeight = 0;
    public SharedPreferences sharedPrefs = null;
    public ScreenBrightness currentChannel = null;
    public com.media.its.mytvnet.model.VolumeController videoInfo = null;
    private float scrollOffsetY = 0;
    private float scrollOffsetX = 0;
    private byte gestureDirection = 0;
    /**
     * The type 5 clock branch only runs once this is 1.
     */
    private int contentState = -1;
    private String liveStartText = "";
    private int liveQuality = 3;

    private int scaleModeIndex = 1;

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
    private Boolean autoPlay2 = false;
    private Boolean isTimerRunning = false;
    private long pausePosition = 0;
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
                    if (player.o()) {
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
            if (player == null || !player.o()) {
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
                // retryAttempt counts elapsed milliseconds here, adding 1000 per tick.
                retryAttempt += 1000;
                // The check runs against the max left by the previous tick or earlier setup,
                // because the max is only reset further down.
                if (retryAttempt >= mSeekBar.getMax()) {
                    // Drops any other queued copy before the stream is reloaded, so no tick runs
                    // against the old window.
                    mHandler.removeCallbacks(clockRunnable);
                    player.c();
                    autoPlay = true;
                    loadTvodStream(false, channelId, mfCode, tvodDate, beginTime, endTime);
                } else {
                    mCurrentTimeTV.setText(formatTime(retryAttempt));
                    // The max is the window length in ms, and both endDate and startTime must be
                    // non-null. For example, a 20:00–21:00 window gives 3,600,000, so the reload
                    // happens after 3600 ticks.
                    mSeekBar.setMax((int) (endDate.getTime() - startTime.getTime()));
                    mSeekBar.setProgress(retryAttempt);
                    checkCurrentProgram();
                    mHandler.postDelayed(clockRunnable, 1000);
                }
            } else {
                int position = (int) player.w();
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
    private final int shortRetryDelay;
    private final int longRetryDelay;
    private int retryAttempt2;
    public boolean autoPlay3;

    private Runnable vtvCabHeartbeat;
    private Runnable kplusStopTask;
    private boolean isVtvCab;
    private int timeShiftLimit;
    public boolean isFullscreen;
    private Runnable delayedRunnable;

    View.OnClickListener clickListener;

    private String bitrateCode;
    boolean isLive;
    private String lastQuality;
    private String licenseAccount;
    private String licenseToken;
    private String deviceToken;
    private String clientIp;
    private String channelId2;
    private com.vendor.sdk.SessionHandle castSession;
    boolean isCastReady;
    com.media.its.mytvnet.gui.player.drm2.DrmLicenseCallback controller;
    private boolean cdnRetried;
    private Boolean fingerprintVisible;
    private FingerPrintConfig currentSchedule;
    public Runnable fingerprintTask;
    public Runnable controlsRunnable;
    private Handler fingerprintHandler;
    private String castSessionIdTemp;
    private String channelType;
    private String channelTitle;
    private int fingerprintInterval;
    private boolean isClockLocked;
    private Runnable hideClockRunnable;
}
