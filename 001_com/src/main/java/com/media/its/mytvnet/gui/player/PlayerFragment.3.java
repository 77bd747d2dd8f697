package com.media.its.mytvnet.gui.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.KplusFlagApi;
import com.media.its.mytvnet.api.VtvCabUtils;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.BreakPointHelper;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.FingerPrintResponse;
import com.media.its.mytvnet.model.ScreenBrightness;
import com.media.its.mytvnet.model.VolumeController;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Player screen fragment. It ties the player to the fragment lifecycle, keeps the cast session
 * registered, and turns touch gestures into brightness, volume, seek and drawer actions. Several
 * branches depend on the contentType codes 1 to 9.
 */
public class PlayerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These handlers are static, so one instance is shared by every PlayerFragment and outlives
     * any single one. onDestroy removes this fragment's runnables so they cannot run after the
     * views are gone.
     */
    public static final Handler mHandler = new Handler();
    public static final Handler mHandlerKplus = new Handler();
    public static final Handler mHandlerVTVCab = new Handler();

    /**
     * Key for the saved screen brightness. setupPlayer reads it with a default of 50, and
     * restoreBrightness reads it with a default of 0.
     */
    private static final String PREF_SCREEN_BRIGHTNESS = "MyTVNet:screenBrightness";

    @BindView(R.id.player_view)
    PlayerView exoPlayer_view;
    @BindView(R.id.mDrawerLayout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.right_drawer)
    FrameLayout mRightDrawerLayout;
    @BindView(R.id.img_volume_indicator)
    ImageView mIndicatorImg;
    @BindView(R.id.progress_vol_bright)
    ProgressBar progressVolBright;
    @BindView(R.id.txt_bright_indicator)
    TextView mindicatorTxt;
    @BindView(R.id.layout_volume_indicator)
    RelativeLayout mIndicatorLayout;

    @BindView(R.id.view_top_video)
    ViewGroup mVisibilityLayout;

    @BindView(R.id.rl_clock_screen)
    RelativeLayout rlClockScreen;

    @BindView(R.id.poster_overlay)
    FrameLayout mPosterLayout;

    @BindView(R.id.video_surface)
    TextureView mVideoView;

    private SimpleExoPlayer player;
    protected String currentPlayingSourceUrl;
    private Surface surface;
    MediaSource mediaSource;
    private OrientationEventListener orientationListener;
    public SharedPreferences preferences;
    public SharedPreferences settings;
    private ImaAdsLoader adsLoader = null;
    private int userProfile = 0;
    public Boolean active = false;

    private String channelId = "";

    private Date startTime;
    private Date stopTime;

    private String beginTime = "";
    private String endTime = "";
    private String contentName = "";

    private int retryAttempt = 0;

    private Boolean autoPlay = false;
    private boolean isPaused = false;
    private Boolean firstPlay = true;
    boolean isLive;
    private String currentProgramTitle = "";
    public int contentType;
    private int partition = 1;

    private ErrorMessage lastError = null;
    private int contentPrice = 0;
    private long lastPosition = 0;
    private long resumePosition = 0;

    private GestureDetector gestureDetector = null;
    /**
     * A mostly horizontal first scroll locks the gesture only when this is non-zero. This class
     * only ever sets it to 2.
     */
    private byte gestureState = (byte)0;
    private int halfScreenWidth = 0;
    private int percentHeight = 0;
    public SharedPreferences sharedPrefs = null;

    public ScreenBrightness currentChannel = null;
    public VolumeController videoInfo = null;

    private float yy = 0f;
    private float xx = 0f;
    private byte currentdirection = 0; // 0 reset state, 1 vertical or 2 scroll
    public Boolean wasPaused = false;
    private Boolean paused = false;

    public Boolean castEnabled = false;
    public Boolean castDestroyed = false;
    public String channelName = "";
    private MediaPlayer mediaPlayer = null;

    private CastStateListener castStateListener;

    private CastContext castContext;
    private CastSession castSession2;
    private SessionManagerListener<CastSession> sessionListener = new PlayerFragment.CastSessionListener();

    /**
     * Posted 3 s after a press or a fling release. It only hides the indicator if it is still
     * visible.
     */
    private Runnable hideIndicatorTask = new Runnable() {
        @Override
        public void run() {
            if (mIndicatorLayout.getVisibility() == View.VISIBLE) {
                mIndicatorLayout.setVisibility(View.INVISIBLE);
            }
        }
    };

    private boolean isKPlus = false;
    public boolean autoPlay3;
    public boolean started;
    private Runnable hideControlsTask;
    private Runnable kplusStopTask;
    private boolean isVtvCab;
    private Runnable vtvCabHeartbeat;
    public Runnable fingerprintTask;
    public Runnable controlsRunnable;

    @Override
    public void onPause() {
        // Set before anything else so the next onResume knows it follows a pause and re-enters
        // full screen.
        wasPaused = true;
        if (isLive) {
            if (player != null) {
                lastPosition = player.B();
                player.a(false);
                // Only content types 2, 4 and 9 show the poster while paused.
                if (contentType == 2 || contentType == 4 || contentType == 9) {
                    mPosterLayout.setVisibility(View.VISIBLE);
                }

                mVisibilityLayout.setVisibility(View.VISIBLE);
            }
        }
        if(castEnabled) {
            pausePlayback();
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
                castContext.a(castStateListener);
                castContext.c().a(sessionListener, CastSession.class);
                // Only looked up when no session is cached yet.
                if (castSession2 == null) {
                    castSession2 = CastContext.a(getActivity()).c().b();
                }
            }
        } catch (Exception e) { }

        // Skip resuming video if no player in the memory
        if (isLive && player != null) {
            if (adsLoader != null) {
                adsLoader.b();
            }

            // Types 1 and 3 skip this branch and resume through the KPlus, VtvCab or default path.
            // Type 5 takes only the first step.
            if (contentType != 1 && contentType != 3) {
                if (contentType == 5) {
                    player.a(false);
                } else if (player.y()) {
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
                    player.a(true);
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
                                            player.a(true);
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
                                            player.a(true);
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
                        player.a(true);
                        startPlayback();
                    }
                }, 500);
            }

            if (wasPaused) {
                // A visible player returns to portrait full screen. Otherwise it returns to
                // landscape.
                if (((BasePlayerActivity) getActivity()).isPlayerVisible) {
                    enterPortraitFull();
                } else {
                    enterLandscapeFull();
                }
            }
        }

        if(autoPlay3) {
            rlClockScreen.setVisibility(View.GONE);
        }

        super.onResume();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onDestroy() {
        LogUtil.logInfo("PLAYER", "On Destroy");
        stopTimers();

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
                resumePosition = TimeUnit.MILLISECONDS.toSeconds(player.B());
                BreakPointHelper.updateMovieBreakPoint(getActivity(), channelId, partition, userProfile, resumePosition);
            }
            if (contentType == 4) {
                resumePosition = TimeUnit.MILLISECONDS.toSeconds(player.B());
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
            mHandler.removeCallbacks(controlsRunnable);
            mHandler.removeCallbacks(fingerprintTask);
            // Release order: the player calls first, then releasePlayer, then the ads loader.
            player.c();
            player.J();
            releasePlayer();
            if (adsLoader != null) {
                adsLoader.c();
            }
        }

        super.onDestroy();
        // Cast teardown runs after super.onDestroy and is flagged by castDestroyed first.
        if(castEnabled) {
            castDestroyed = true;
            disconnectCast();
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
     * Returns the content type code, not a playback state.
     */
    public int getPlayState() {
        return contentType;
    }

    private void setupPlayer() {
        setupDisplay();
        setupClickListeners();
        setupViews();
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
        mIndicatorLayout.setVisibility(View.INVISIBLE);

        //check for permission
        if (MainApp.checkWriteSettingsPermission(getActivity())) {
            // The brightness controller is only created when the write-settings permission is
            // granted. It starts from the saved value, or 50 if none is saved.
            currentChannel = new ScreenBrightness(getContext(), sharedPrefs.getInt(PREF_SCREEN_BRIGHTNESS, 50));
        }
        videoInfo = new VolumeController(getContext(), -1);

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
                // A tap toggles the controls, or toggles the clock screen when autoPlay3 is set.
                if (!autoPlay3) {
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

                // Adds the carried-over offsets. yy is cleared after a vertical swipe that is
                // neither up nor down, and on every configuration change.
                distanceY += yy;
                distanceX += xx;
                if (((BasePlayerActivity) getActivity()).isPlayerVisible && !autoPlay3) {
                    // The first scroll of a gesture picks the axis: 1 means vertical (brightness
                    // or volume) and 2 means horizontal. This method never resets currentdirection
                    // itself.
                    if (currentdirection == 1) {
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
                                currentChannel.increase(0);
                                // Maps brightness from 0–255 to a percentage. Multiplying first
                                // keeps precision: 128 * 100 / 255 = 50.
                                mindicatorTxt.setText(String.valueOf(currentChannel.getBrightness() * 100 / 255) + "%");
                                progressVolBright.setProgress(currentChannel.getBrightness() * 100 / 255);
                                mIndicatorLayout.setVisibility(View.VISIBLE);
                                return true;
                            } else if (direction == 3) {
                                currentChannel.decrease(0);
                                mindicatorTxt.setText(String.valueOf(currentChannel.getBrightness() * 100 / 255) + "%");
                                progressVolBright.setProgress(currentChannel.getBrightness() * 100 / 255);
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
                                videoInfo.increase(0);
                                // Same scaling for volume. For example, 7 of 15 gives 700 / 15 =
                                // 46 %.
                                mindicatorTxt.setText(String.valueOf(videoInfo.getVolume() * 100 / videoInfo.getMaxVolume()) + "%");
                                progressVolBright.setProgress(videoInfo.getVolume() * 100 / videoInfo.getMaxVolume());
                                mIndicatorLayout.setVisibility(View.VISIBLE);
                                return true;
                            } else if (direction == 3) {
                                videoInfo.decrease(0);
                                mindicatorTxt.setText(String.valueOf(videoInfo.getVolume() * 100 / videoInfo.getMaxVolume()) + "%");
                                progressVolBright.setProgress(videoInfo.getVolume() * 100 / videoInfo.getMaxVolume());
                                mIndicatorLayout.setVisibility(View.VISIBLE);
                                return true;
                            }
                        }
                        // Reached only when the swipe is neither up nor down.
                        yy = 0;
                    } else if (currentdirection == 0) {
                        if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                            if (gestureState != 0) {
                                postVisibility(View.VISIBLE);
                                currentdirection = 2;
                                gestureState = 2;
                            }
                        } else {
                            currentdirection = 1;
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
                            mDrawerLayout.h(mRightDrawerLayout);
                            return true;
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float x = e.getX();
                // Types 1 and 5, and autoPlay3, never seek. Otherwise the left half seeks backward
                // and the right half seeks forward.
                if (contentType == 1 || contentType == 5 || autoPlay3) {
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
            currentChannel.setBrightness(sharedPrefs.getInt(PREF_SCREEN_BRIGHTNESS, 0));
        } catch (Exception e) {
        }
    }

    public void saveBrightness() {
        try {
            // Refreshes before reading so the stored value matches the current screen. commit
            // writes synchronously.
            currentChannel.refresh();
            sharedPrefs.edit().putInt(PREF_SCREEN_BRIGHTNESS, currentChannel.getBrightness()).commit();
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

        yy = 0f;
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
}
