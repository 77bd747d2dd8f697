package com.media.its.mytvnet.gui.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiCalls;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ClientIdResolver;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.BreakPointHelper;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.player.media.drm.DrmProvider;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.FingerPrintConfig;
import com.media.its.mytvnet.model.SimpleResponse;
import com.media.its.mytvnet.model.LogoConfig;
import com.media.its.mytvnet.model.AuthToken;
import com.media.its.mytvnet.model.ScreenBrightness;
import com.media.its.mytvnet.model.PlaylistItem;
import com.media.its.mytvnet.utils.DateUtils;
import com.media.its.mytvnet.utils.AppUtils;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class PlayerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * This Handler is static and shared by every instance, so runnables posted by one fragment
     * stay queued until removed. The no-argument constructor binds it to the Looper of the thread
     * that first loads this class.
     */
    public static final Handler mHandler = new Handler();
    @BindView(R.id.play_pause_button) ImageButton mPlayPauseBtn;
    @BindView(R.id.logo_layout) RelativeLayout mLogolayout;
    @BindView(R.id.visibility_layout) ViewGroup mVisibilityLayout;
    @BindView(R.id.txt_time) TextView mCurrentTimeTV;
    @BindView(R.id.txt_duration) TextView mDurationTimeTV;
    @BindView(R.id.seekbar) SeekBar mSeekBar;
    @BindView(R.id.txt_fingerprint) TextView mFingerprintTV;

    private SimpleExoPlayer player;
    public SharedPreferences prefs;
    public SharedPreferences sessionPrefs;
    private Animation fadeAnimation;

    private List<PlaylistItem> playlist;
    MediaSource mediaSource;

    DataSource.Factory dataSourceFactory;
    private CastContext castContext;
    private CastSession castSession2;
    public int playbackState = 0;
    boolean isCastReady;
    boolean isLive;
    public Boolean adsPending = false;

    private Date startTime;
    private Date endTime;

    public int contentType;
    private int contentState = -1;
    private Timer pingTimer;
    private TimerTask pingTask;
    protected String streamUrl;
    private String licenseAccount;
    protected DrmProvider.DrmConfig mediaCallback;
    private CastStateListener castStateListener;

    private boolean isLoading2 = false;

    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private Date currentTime;
    private String currentTimeText = "";
    private String liveStartText = "";
    private boolean hasSeekProgress = false;
    private int seekProgress = 0;
    private int duration = 0;
    private int durationMinutes = 0;
    private String drmUrl = null;
    private Boolean canPlay = true;
    private Boolean isTimerRunning = false;
    private int prevPosition = 0;
    private String drmChannelId = "";
    private Date idleTime;

    private String logTag = "";
    private String logUrl = "";
    private int logDurationSec = 0;
    private int logResult = 0;
    private String logMessage = "";
    private String logOs = "OTT_Android_Mobile";

    private String adUrl;
    public ScreenBrightness currentChannel = null;
    private Boolean adLogSent = false;
    private Boolean isFullscreen = false;
    private FingerPrintConfig currentSchedule;

    public String channelName = "";
    public String clientToken = "";
    private List<LogoConfig> subtitleTracks = null;

    private long resumePosition = 0L;
    private Boolean autoPlay2 = false;
    public boolean autoPlay3;

    public Boolean castEnabled = false;
    public Boolean isSessionExpired = false;

    private Boolean fingerprintVisible;
    private String castSessionId;

    private String deviceToken;
    private String clientDestId;
    private String channelId2;
    private int fingerprintInterval;

    private SessionManagerListener<CastSession> sessionListener = new CastSessionListener();

    private Runnable hideIndicatorRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIndicatorLayout.getVisibility() == View.VISIBLE) {
                mIndicatorLayout.setVisibility(View.INVISIBLE);
            }
        }
    };

    View.OnClickListener clickListener;

    private Handler fingerprintHandler;
    public Runnable fingerprintTask;
    public Runnable controlsRunnable;

    public void reloadLogos() {
        // Remove logos
        if (mLogolayout.getChildCount() > 0) mLogolayout.removeAllViews();

        // Logos are cleared first so repeated calls do not stack duplicate overlays. They are
        // re-added only when player.y() is false and tracks exist.
        if (player != null && subtitleTracks != null && subtitleTracks.size() > 0 && !player.y()) {
            for(int i = 0; i < subtitleTracks.size(); i++) {
                addLogoOverlay(subtitleTracks.get(i));
            }
        }
    }

    public void updateFingerprint() {
        if (player != null && !player.y()) {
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
        mHandler.postDelayed(controlsRunnable, TimeUnit.SECONDS.toMillis(currentSchedule.getShowTime()));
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
            int screenWidth = AppUtils.randomInt(1, 99);

            int leftDistance = ((metrics.widthPixels + BaseActivity.getNavigationBarHeight(getActivity())) * screenWidth) / 100;
            int topDistance = (metrics.heightPixels * currentSchedule.getTopNormal()) / 100;
            if (!((BasePlayerActivity)getActivity()).isPlayerVisible) {
                leftDistance = (metrics.widthPixels * screenWidth) / 100;
                // Default 16:9 ratio for videos
                topDistance = (metrics.widthPixels * 9 / 16 * currentSchedule.getTopNormal()) / 100;
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            // The label is shifted 50 px left. A pick of 1 on a 1080 px wide screen gives 10 - 50
            // = -40, a negative margin.
            leftDistance -= 50;
            params.leftMargin = leftDistance;
            params.topMargin = currentSchedule.getTopNormal();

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

        if (!player.y()) {
            updateFingerprint();

            if (adsPending) {
                adsPending = false;
            }

            // The buffer-time log is re-sent on every call until sendLog sees a result of 0 and
            // sets autoPlay2. A null idleTime throws inside the try, so no log is sent.
            if(autoPlay2 == false){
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
                        // Despite the name, this is currentTime minus durationMinutes. With 60
                        // minutes and a current time of 20:30, the labels read 19:30 to 20:30 and
                        // the max is 3600 seconds. Without saved progress, the thumb starts at the
                        // max.
                        Long oneHourAgo = currentTime.getTime() - TimeUnit.MINUTES.toMillis(durationMinutes);

                        mDurationTimeTV.setText(DateUtils.format("HH:mm", currentTime));
                        mCurrentTimeTV.setText(DateUtils.format("HH:mm", oneHourAgo.longValue()));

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

                    Date oneHourAgo;
                    if (!liveStartText.isEmpty()) {
                        try {
                            oneHourAgo = dateFormat.parse(liveStartText);
                        } catch (ParseException e) {
                            oneHourAgo = Calendar.getInstance().getTime();
                        }
                    } else {
                        oneHourAgo = Calendar.getInstance().getTime();
                    }

                    if (!currentTimeText.isEmpty() && currentTime != null) {
                        mDurationTimeTV.setText(DateUtils.format("HH:mm", currentTime));
                        mCurrentTimeTV.setText(DateUtils.format("HH:mm", oneHourAgo));

                        // The window runs from the parsed live start to now. For example, a start
                        // of 19:00:00 and a current time of 20:30:00 give 5,400,000 ms, so the max
                        // is 5400 seconds. An unparsable or empty liveStartText gives a window of
                        // about zero.
                        long diffInMs = currentTime.getTime() - oneHourAgo.getTime();

                        mSeekBar.setMax((int)TimeUnit.MILLISECONDS.toSeconds(diffInMs));

                        if (hasSeekProgress) {
                            mSeekBar.setProgress(seekProgress);
                        } else {
                            // This is the epoch time of the window start in seconds, far above the
                            // max set above. SeekBar clamps progress to its max, so without saved
                            // progress the thumb sits at the right-hand end.
                            mSeekBar.setProgress((int)TimeUnit.MILLISECONDS.toSeconds(oneHourAgo.getTime()));
                        }

                    } else {
                        Calendar now = Calendar.getInstance();
                        mDurationTimeTV.setText(DateUtils.format("HH:mm", now.getTime()));
                        mCurrentTimeTV.setText(DateUtils.format("HH:mm", oneHourAgo));

                        long diffInMs = now.getTimeInMillis() - oneHourAgo.getTime();

                        mSeekBar.setMax((int)TimeUnit.MILLISECONDS.toSeconds(diffInMs));

                        if (hasSeekProgress) {
                            mSeekBar.setProgress(seekProgress);
                        } else {
                            mSeekBar.setProgress((int)TimeUnit.MILLISECONDS.toSeconds(oneHourAgo.getTime()));
                        }

                    }
                    mHandler.postDelayed(clockRunnable, 1000);

                } else if (contentType == 3) {
                    // This is a duration in milliseconds held in an int. 19:00 to 20:00 gives
                    // 3,600,000. Spans above about 24.8 days overflow the int. startTime and
                    // endTime must both be set for this branch.
                    int currentTime = (int) (endTime.getTime() - startTime.getTime());
                    mPlayPauseBtn.setVisibility(View.VISIBLE);
                    mDurationTimeTV.setText(formatTime(currentTime));
                    mSeekBar.setMax(currentTime);
                    // Any pending tick is removed first, so this branch leaves only one
                    // clockRunnable queued.
                    mHandler.removeCallbacks(clockRunnable);
                    mHandler.postDelayed(clockRunnable, 1000);
                } else {
                    mPlayPauseBtn.setVisibility(View.VISIBLE);

                    // For other content types the seek bar range comes from player.v(), cast to
                    // int.
                    mDurationTimeTV.setText(formatTime((int)player.v()));
                    mSeekBar.setMax((int)player.v());
                    mHandler.postDelayed(clockRunnable, 1000);

                    // Offer to resume from the saved break point
                    if (isLoading2 && resumePosition > 0 && (contentType == 2 || contentType == 9
                            || contentType == 4)) {
                        isLoading2 = false;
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
            // This branch runs only when player.y() is true. Both runnables are removed so no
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
                AppApi.requestDeviceUpdate(params, new ResultCallback<SimpleResponse>() {
                    @Override
                    public void onSuccess(SimpleResponse serverResponse) {
                        if(serverResponse.getResult() == 0) {
                            if(logTag.equals("IMA")) {
                                adLogSent = true;
                            } else if (logTag.equals("content_buff_time")) {
                                autoPlay2 = true;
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
                castSession2 = castContext.c().b();
            }

        } catch (Exception e) {
        }
    }

    private void loadCastMedia(int position, boolean autoPlay) {
        // With no cast session or no remote client, nothing is loaded and castSessionId is left
        // unchanged.
        if(castSession2 == null) return;
        final RemoteMediaClient remoteMediaClient = castSession2.a();
        if (remoteMediaClient == null) return;
        remoteMediaClient.a(new RemoteMediaClient.Listener() {
            @Override
            public void a() {
                if (getActivity() == null) {
                    LogUtil.logInfo("PlayerFragment", "Activity context is null");
                    return;
                }

                showProgress(getActivity().getResources().getString(R.string.buffer_open));
                remoteMediaClient.b(this);
            }

            @Override
            public void b() {
                LogUtil.logInfo("onMetadataUpdated", " onMetadataUpdated");
            }

            @Override
            public void c() {
                LogUtil.logInfo("onQueueStatusUpdated", " onQueueStatusUpdated");
            }

            @Override
            public void d() {
                LogUtil.logInfo("onPreloadStatusUpdated", " onPreloadStatusUpdated");
            }

            @Override
            public void e() {
                LogUtil.logInfo("onSendingRemoteMe", " onSendingRemoteMediaRequest");
            }

            @Override
            public void f() {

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
        castSessionId = castSession2.b().b();
    }

    private void pauseCast(){
        if(castSession2 == null) return;

        final RemoteMediaClient remoteMediaClient = castSession2.a();
        if (remoteMediaClient == null) return;

        remoteMediaClient.b();
    }


    @Override
    public void onStart() {
        // Exceptions from brightness restore or the cast framework are discarded, so the fragment
        // still starts without cast.
        try {
            restoreBrightness();
            CastContext.getSharedInstance(getActivity()).c().a(sessionListener, CastSession.class);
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
        if (AppConfig.getInstance().getDrmTodayInfo() != null) {
            // Without DRM info, clientDestId and channelId2 stay null. With DRM info but no
            // destination id, clientDestId defaults to "2".
            clientDestId = AppConfig.getInstance().getDrmTodayInfo().getClientDestId() != null ? AppConfig.getInstance().getDrmTodayInfo().getClientDestId() : "2";
            channelId2 = licenseAccount;
            // The configured interval is in seconds and is stored in ms: 30 gives 30000. Without
            // DRM info this field stays 0, and Timer.schedule rejects a period of zero or less, so
            // startPing needs this to have run with config present.
            fingerprintInterval = AppConfig.getInstance().getDrmTodayInfo().getPingInterval() != null ? AppConfig.getInstance().getDrmTodayInfo().getPingInterval() * 1000 : 60000;
        }

    }

    private void startPing() {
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
                        stopSession();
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
                        resetSession();
                        stopSession();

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
                            resetSession();
                            isSessionExpired = false;
                        }
                        break;
                    case 401:
                    case 405:
                        stopPing();
                        ((BasePlayerActivity) getActivity()).expandPlayer();
                        LogUtil.logInfo("TAG", "refresh token 405");
                        castEnabled = false;
                        resetSession();
                        stopSession();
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


}
