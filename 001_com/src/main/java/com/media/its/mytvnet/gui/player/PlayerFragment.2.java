package com.media.its.mytvnet.gui.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.mediarouter.app.MediaRouteButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.KplusFlagApi;
import com.media.its.mytvnet.api.VtvCabUtils;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.channel.ChannelSideFragment;
import com.media.its.mytvnet.gui.channel.ScheduleSlideFragment;
import com.media.its.mytvnet.gui.player.drm2.DrmLicenseCallback;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ChannelInfo2;
import com.media.its.mytvnet.model.FingerPrintConfig;
import com.media.its.mytvnet.model.FingerPrintResponse;
import com.media.its.mytvnet.model.PlaylistItem;
import com.media.its.mytvnet.model.ScreenBrightness;
import com.media.its.mytvnet.model.TimeValidation;
import com.media.its.mytvnet.utils.DateUtils;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PlayerFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.exoplayer_view)
    PlayerView exoPlayer_view;
    private SimpleExoPlayer player;
    MediaSource mediaSource;

    private int playbackState = 0;
    private int quality = 0;
    public int cdnIndex;
    public int contentType;
    public int currentIndex = 0;
    private String alternateUrl = "";
    private String channelId = "";
    private String mfCode = "";
    private String tvodDate = "";
    private String beginTime = "";
    private String endTime = "";
    private int partition = 1;

    private String posterUrl = "";
    private int providerId = 0;

    public SharedPreferences prefs;
    public SharedPreferences sessionPrefs;
    @BindView(R.id.rl_back_clock)
    RelativeLayout rlClockScreen;
    @BindView(R.id.ivClockScreen)
    ImageView ivClockScreen;
    @BindView(R.id.ivUnClockScreen)
    ImageView ivUnClockScreen;
    @BindView(R.id.rl_next)
    RelativeLayout rlNext;
    @BindView(R.id.rl_previous)
    RelativeLayout rlPrevious;

    @BindView(R.id.player_menu_visibility_layout)
    ViewGroup mVisibilityLayout;
    @BindView(R.id.seek_bar_player)
    SeekBar mSeekBar;
    @BindView(R.id.right_drawer_frame)
    FrameLayout mRightDrawerLayout;
    @BindView(R.id.iv_program_channel_img)
    ImageView mChannelLogo;
    @BindView(R.id.fl_logo)
    RelativeLayout mLogolayout;
    @BindView(R.id.tv_fingerprint)
    TextView mFingerprintTV;

    @BindView(R.id.progressVolBright)
    ProgressBar progressVolBright;
    @BindView(R.id.llHintPlayer)
    LinearLayout llHintPlayer;
    @BindView(R.id.player_drawer_layout)
    DrawerLayout mDrawerLayout;

    private MediaRouteButton castButton;
    public String channelName = "";

    // Handler and runnable
    public static final Handler mHandler = new Handler();
    /**
     * These handlers are static and shared by every instance. Callbacks posted on them outlive a
     * single fragment until removed with the same Runnable.
     */
    public static final Handler mHandlerKplus = new Handler();
    public static final Handler mHandlerVTVCab = new Handler();

    // Time value
    private Date startTime;
    private Date endDate;
    private Date currentTime;
    private int retryAttempt = 0;
    private boolean isLoading = false;
    /**
     * English locale keeps the digits and layout fixed, so formatted times can be compared as
     * strings.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    private boolean hasSeekProgress = false;
    private int seekProgress = 0;
    private int durationMinutes = 0;
    private Boolean canPlay = true;
    private String currentProgramTitle = "";
    private List<PlaylistItem> playlist;

    // Error handler
    private ErrorMessage lastError = null;
    private int errorCode = 0;

    public static Boolean clickFromSide = false;
    private int blueseaType = 0;
    private int contentPrice = 0;
    protected ChannelInfo2 channelInfo = null;

    // Touch screen
    private GestureDetector prevGestures = null;
    private GestureDetector forwardDetector = null;
    private OrientationEventListener orientationListener;
    public ScreenBrightness currentChannel = null;
    private String liveStartText = "";
    private int liveQuality = 3;

    public Boolean isRotationLocked = false;

    private Animation fadeOutAnim;
    private Animation fadeAnimation;

    private Boolean autoPlay2 = false;

    private MediaPlayer mediaPlayer = null;
    private boolean isKPlus = false;
    private int redisIntervalSec = 0;
    private int kplusValidateSec = 0;
    private final int shortRetryDelay = 10;      // 10 seconds
    private final int longRetryDelay = 60 * 60; // 1 hour
    private int retryAttempt2 = 0;
    public boolean isKplusStarted = false;

    // Toggles the player controls on click
    View.OnClickListener toggleControlsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PlayerFragment fragment = PlayerFragment.this;
            fragment.setControlsVisibility(fragment.mVisibilityLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    };
    private String placeholderText = "...";
    boolean useExoPlayer = true;
    private String streamUrl = "";
    private String defaultLevel = "5";
    private String licenseUrl = "";
    private String assetId = "";
    private String sessionId = "";
    private String userToken = "";
    private com.b.a.a_2 sdkClient = null;
    boolean isPrepared = false;
    DrmLicenseCallback drmCallback = null;
    /**
     * 8000 ms connect and read timeouts; true allows redirects between http and https.
     */
    DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory(MainApp.getInstance().getUserAgent(), 8000, 8000, true);
    private boolean hasStarted = false;
    private Boolean isFingerprintShowing = false;
    private FingerPrintConfig currentSchedule = null;

    public Runnable fingerprintRunnable = new Runnable() {
        @Override
        public void run() {
            updateFingerprint();
        }
    };

    public Runnable hideFingerprintRunnable = new Runnable() {
        @Override
        public void run() {
            mFingerprintTV.setVisibility(View.GONE);
            isFingerprintShowing = false;
        }
    };

    private Handler uiHandler = new Handler();
    private String previousId = "";
    private String previousName = "";
    private String previousUrl = "";
    private int previousType = 0;
    private boolean isSwitching = false;

    // Hides the lock screen once playback is running, otherwise checks again later
    private Runnable hideClockScreenRunnable = new Runnable() {
        @Override
        public void run() {
            if (rlClockScreen.getVisibility() == View.VISIBLE) {
                // The ExoPlayer path is checked first; MediaPlayer is used only when ExoPlayer is
                // off or not created.
                if (useExoPlayer && player != null) {
                    if (player.o()) {
                        rlClockScreen.setVisibility(View.GONE);
                        onClockScreenHidden();
                    } else {
                        // Polls every 3 seconds while the lock screen is shown. Polling stops once
                        // it is hidden, or when neither player exists.
                        mHandler.postDelayed(hideClockScreenRunnable, 3000L);
                    }
                } else if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        rlClockScreen.setVisibility(View.GONE);
                        onClockScreenHidden();
                    } else {
                        mHandler.postDelayed(hideClockScreenRunnable, 3000L);
                    }
                }
            }
        }
    };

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
            cdnIndex = bundle.getInt("content_type_id", 0);

            changeUrl(channelId, contentType, true, alternateUrl);

            if (contentType == 1) {
                alternateUrl = bundle.getString("cateId", "");
                channelId = bundle.getString("id", "");
                mfCode = bundle.getString("mf_code", "");
                playbackState = bundle.getInt("tstv", 0);
                durationMinutes = bundle.getInt("duration", 0);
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
            loadPlayData();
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

        setupTimer();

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
                // retryAttempt is added as milliseconds to the program start to get the playback
                // position.
                strDate = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", startTime.getTime() + retryAttempt);
                // Times are compared as strings. This works because "yyyy-MM-dd HH:mm:ss" has
                // fixed-width, zero-padded fields, so text order equals time order.
                if (strDate.compareTo(dateFormat.format(endDate)) >= 0) {
                    player.c();
                    return;
                }
                // Once the position reaches the end of the seek bar, the clock callback is removed
                // so this check is not repeated.
                if (retryAttempt >= mSeekBar.getMax()) {
                    mHandler.removeCallbacks(clockRunnable);
                    player.c();
                    player.J();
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
                player.c();
                loadPlayer("");
            } else if (check && !canPlay) {
                canPlay = true;
                player.c();
                loadPlayer("");
            }
        }
        LogUtil.logInfo("copyrightRunnable", "ON RUN");
    }

    //****************** Kplus **********************//

    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.o()) {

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
                            player.a(false);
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
                        player.a(false);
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

    //****************** VTV CAB **********************//
    private boolean isVtvCab = false;
    private int timeShiftLimit = 0;
    public boolean isSeeking = false;

    private Runnable vtvCabHeartbeat = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.o()) {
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
                            player.a(false);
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
            mDrawerLayout.a(new DrawerLayout.c_2() {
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

            getActivity().getSupportFragmentManager().a()
                    .b(R.id.sliding_menu_left_frame, ChannelSideFragment.newInstance())
                    .b(R.id.sliding_menu_right_frame, schedule)
                    .c();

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

}
