package com.media.its.mytvnet.gui.player;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiCalls;
import com.media.its.mytvnet.api.RecordRequests;
import com.media.its.mytvnet.api.VoidRequests;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.model.AlertDetail;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.PackageInfo2;
import com.media.its.mytvnet.model.PlaybackInfo;
import com.media.its.mytvnet.model.PlaylistItem;
import com.media.its.mytvnet.model.ScreenBrightness;
import com.media.its.mytvnet.utils.AppUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

/**
 * Player fragment that tracks watch time, checks the session token, handles the screen lock,
 * double-tap seeking, cast session events and the advertising ID before playback.
 */
public class PlayerFragment extends BaseFragment implements View.OnClickListener {
    public SharedPreferences prefs;
    public SharedPreferences sessionPrefs;
    public int contentType;
    public Boolean isFinished = false;
    public int playbackState = 0;
    public Boolean castEnabled = false;
    public Boolean isSessionExpired = false;
    public Boolean castDestroyed = false;
    public String channelName = "";
    public String authToken = "";
    public String channelImageUrl = "";
    protected String streamUrl;
    public Runnable controlsRunnable;
    public ScreenBrightness currentChannel = null;
    public boolean autoPlay3;
    /**
     * Static, so one handler and its queued runnables are shared by every instance of this
     * fragment.
     */
    public static final Handler mHandler = new Handler();

    private SimpleExoPlayer player;
    private Date currentDate;
    private List<PlaylistItem> playlist;
    MediaSource mediaSource;
    private ImaAdsLoader adsLoader = null;
    private int currentIndex = 0;
    private long savedPosition = 0L;
    private int contentState = -1;
    private Boolean isPrepared = false;
    private String channelTitle;
    private String deviceToken;
    private String clientIp;
    private String channelId2;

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

    private Boolean isTimerRunning = false;
    private long pausePosition = 0L;
    private long watchedMillis = 0L;


    /**
     * Sends nothing unless the timer is running. Elapsed time is added to watchedMillis before the
     * length check.
     */
    private void logWatchDuration() {
        if (isTimerRunning) {
            SharedPreferences prefs = MainApp.getInstance().getSharedPreferences("PrefsBaseURL", 0);
            SharedPreferences logprefs = MainApp.getInstance().getSharedPreferences("LogDuration", 0);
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

                VoidRequests.submitRequest(data, new ResultCallback<ApiResponse2<Void>>() {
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
        pausePosition = System.currentTimeMillis();
    }

    private void stopWatchTimer() {
        watchedMillis += System.currentTimeMillis() - pausePosition;
        LogUtil.logInfo("TAGGGGGG", " time " + watchedMillis / 1000);
    }

    private String channelId = "";
    private String adUrl;

    private Boolean autoPlay = false;
    private boolean isPaused = false;
    private boolean isLoading = false;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private String currentProgramTitle = "";
    private int partition = 1;
    private String posterUrl = "";
    private ErrorMessage lastError = null;
    private int errorCode = 0;
    private String errorMessage = "";
    private int limitValue = 0;
    private int hideHintAndSave = 0;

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

    private PackageInfo2 alertData = null;
    private AlertDetail alertDetail = null;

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
        SimpleExoPlayer exoPlayer = player;
        // 3 is the player's ready state
        return exoPlayer != null && exoPlayer.getPlaybackState() == 3 && player.getPlayWhenReady();
    }

    private Boolean isCasting = false;
    private int providerId = 0;
    private int blueseaType = 0;
    private int contentPrice = 0;
    private String channelType;
    private boolean isClockLocked;
    private Runnable hideClockRunnable;

    @BindView(R.id.rlNext)
    RelativeLayout rlNext;
    @BindView(R.id.rlPrevious)
    RelativeLayout rlPrevious;
    @BindView(R.id.rlClockScreen)
    RelativeLayout rlClockScreen;
    @BindView(R.id.mMoreSettingLayout)
    RelativeLayout mMoreSettingLayout;
    @BindView(R.id.ivUnClockScreen)
    ImageView ivUnClockScreen;
    @BindView(R.id.tvTimeNext)
    TextView tvTimeNext;
    @BindView(R.id.tvTimePrevious)
    TextView tvTimePrevious;
    @BindView(R.id.mImageRotation)
    ImageView mImageRotation;
    @BindView(R.id.llGescture)
    LinearLayout llGescture;
    @BindView(R.id.llHintPlayer)
    LinearLayout llHintPlayer;
    @BindView(R.id.mSeekBar)
    SeekBar mSeekBar;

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
        autoPlay3 = true;
        setClockScreenVisibility(rlClockScreen.getVisibility());
        // LOCKED keeps whatever rotation the screen has now.
        this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        mImageRotation.setImageResource(R.drawable.ic_screen_lock_rotation_selected);
    }

    private void disableClockScreen() {
        postVisibility(View.VISIBLE);
        rlClockScreen.setVisibility(View.GONE);
        rlClockScreen.setClickable(true);
        autoPlay3 = false;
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

    private GestureDetector prevGestures = null;
    private GestureDetector forwardDetector = null;
    private Animation fadeAnimation;
    private Animation fadeOutAnim;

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
        int currentPosition = (int) mSeekBar.getProgress();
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
        int currentPosition = (int) mSeekBar.getProgress();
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

    private int forwardSeconds = 0;
    private int rewindSeconds = 0;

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
        RecordRequests.submitRecord(play);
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

    private static void onSkipViewClick(View view1) {
    }

    private static void onLockViewClick(View view1) {
    }

    private void onSeekPositionChanged(int progress) {
    }

    private static void onDialogCancelled(DialogInterface dialog, int which) {
    }

    private static void onDialogDismissed(DialogInterface dialog, int which) {
    }

    private static void onReplayViewClick(View view1) {
    }

    /**
     * Each callback casts Session to CastSession, so only cast sessions may reach this listener. A
     * failed start is routed to onCastEnded.
     */
    private class CastSessionListener implements SessionManagerListener {

        @Override
        public void onSessionStarting(Session arg0) {
            onCastStarting((CastSession) arg0);
        }

        @Override
        public void onSessionStartFailed(Session arg0, int arg1) {
            onCastEnded((CastSession) arg0, arg1);
        }

        @Override
        public void onSessionStarted(Session arg0, String arg1) {
            onCastStarted((CastSession) arg0, arg1);
        }

        @Override
        public void onSessionResumed(Session arg0, boolean arg1) {
            onCastResumed((CastSession) arg0, arg1);
        }

        @Override
        public void onSessionEnding(Session arg0) {
            onCastEnding((CastSession) arg0);
        }

        @Override
        public void onSessionEnded(Session arg0, int arg1) {
            resumePlaybackAfterSession((CastSession) arg0, arg1);
        }

        @Override
        public void onSessionResuming(Session arg0, String arg1) {
            onCastResuming((CastSession) arg0, arg1);
        }

        @Override
        public void onSessionResumeFailed(Session arg0, int arg1) {
            onCastResumeFailed((CastSession) arg0, arg1);
        }

        @Override
        public void onSessionSuspended(Session arg0, int arg1) {
            onCastSuspended((CastSession) arg0, arg1);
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

        public void onCastSuspended(CastSession session, int arg1) {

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
