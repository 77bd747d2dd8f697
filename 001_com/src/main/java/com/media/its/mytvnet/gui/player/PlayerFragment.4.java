package com.media.its.mytvnet.gui.player;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.framework.CastSession;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AnalyticsLogger;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.CastMediaFactory;
import com.media.its.mytvnet.model.PlaylistItem;
import com.media.its.mytvnet.utils.DateUtils;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plays channels, catch-up, movies, clips and live streams with ExoPlayer and hands them to a cast
 * session. The kind of content is selected by contentType, and seek handling differs per kind.
 */
public class PlayerFragment extends BaseFragment implements View.OnClickListener {
    public SharedPreferences prefs;
    public SharedPreferences sessionPrefs;
    public int playbackState = 0;

    private SimpleExoPlayer player;

    MediaSource mediaSource;

    private ImaAdsLoader adsLoader = null;

    private int userProfile = 0;


    @BindView(R.id.exoPlayer_view)
    PlayerView exoPlayer_view;
    @BindView(R.id.fragment_player_parent)
    FrameLayout mParentView;

    @BindView(R.id.video_seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.video_time_text)
    TextView mCurrentTimeTV;
    @BindView(R.id.duration_time_text)
    TextView mDurationTimeTV;
    @BindView(R.id.video_play_pause)
    ImageButton mPlayPauseBtn;
    @BindView(R.id.pb_progressBar)
    TextView mProgressTextView;

    @BindView(R.id.rl_more_settings)
    RelativeLayout mMoreSettingLayout;
    @BindView(R.id.seek_text_indicator)
    TextView mSeekerIndicate;

    @BindView(R.id.ll_video_visibility)
    ViewGroup mVisibilityLayout;

    // PARAMETERS
    public int contentType;

    public int cdnIndex;

    protected String streamUrl;

    private String channelId = "";
    private String mfCode = "";
    private String tvodDate = "";
    private String beginTime = "";
    private String endTime = "";
    private int retryAttempt = 0;
    private boolean isLoading = false;
    private boolean isLoading2 = false;
    private boolean hasSeekProgress = false;
    private int seekProgress = 0;
    private int duration = 0;

    private int durationMinutes = 0;
    private Boolean canPlay = true;

    private Boolean isCastSelected = false;
    private String currentProgramTitle = "";
    private int partition = 1;

    private int blueseaType = 0;
    private int contentTypeId = 0;


    private int contentState = -1;

    private int liveQuality = 3;
    private List<PlaylistItem> playlist;
    public String authToken = "";

    /**
     * Static, so every PlayerFragment instance posts to the same handler. The no-argument
     * constructor binds it to the looper of the thread that loads this class.
     */
    public static final Handler mHandler = new Handler();

    private Date currentTime;
    private Date startTime;
    private Date stopTime;

    private boolean isKPlus = false;

    private int redisIntervalSec = 0;

    private boolean isVtvCab;

    private int timeShiftLimit;

    private String castTitle;
    private String castSubtitle;
    private String castImageUrl;
    private String castStreamType;
    private String castSessionId;
    private String castDeviceName;

    private CastSession castSession2;

    View.OnClickListener clickListener;

    boolean isLive;

    public Runnable fingerprintTask;
    public Runnable controlsRunnable;

    /**
     * Each factory clears MainApp.isPlayerDestroy before returning and passes all settings only
     * through the argument bundle.
     */
    public static PlayerFragment createPaidFragment(String id, int partition, String poster, int providerId, int price, int contentTypeId) {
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

    public static PlayerFragment createBlueseaFragment(String id, int partition, int blueseaType, String poster, int providerId) {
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
    public static PlayerFragment createBlueseaTypeFragment(String id, int blueseaType, String poster, int providerId) {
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

    public static PlayerFragment createCatalogFragment(String id, int partition, String poster, int contentTypeId) {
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

    public static PlayerFragment createClipFragment(String id, int partition, String poster, int contentTypeId) {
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


    public void playChannel(final String id, final String mfCode, final int tstv, final int cdnIndex, boolean kplus, boolean vtv) {


        this.contentType = 1;
        this.channelId = id;
        this.mfCode = mfCode;
        this.durationMinutes = tstv;
        this.cdnIndex = cdnIndex;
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
            mHandler.removeCallbacks(controlsRunnable);
            mHandler.removeCallbacks(fingerprintTask);
            player.c();
            player.J();
            player = null;
            if (adsLoader != null) {
                adsLoader.c();
            }
            adsLoader = null;
        }


        requestChannelStream(true, channelId, mfCode);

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
        this.castStreamType = imageThumbnailUrl;
        this.castSessionId = link;

        LogUtil.logInfo("Link", link);


        // If building the media info throws, the error is dropped and mSelectedMedia keeps its
        // previous value.
        try {
            CastOptionsProvider.mSelectedMedia = CastMediaFactory.buildMediaInfo(castTitle, castSubtitle, castTitle, contentTypeId, castSessionId, castStreamType, castImageUrl);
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
            if ((this.castSession2 == null || !this.castSession2.g()) && isLive) {
                preparePlayerSetup();

                setupPlayer2();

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

    private void setupClickListeners() {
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

                        requestTimeShiftChannelStream(true, channelId, mfCode, min);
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
                            requestTimeShiftChannelStream(true, channelId, mfCode, min);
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
                                player.c();
                                player.J();
                            } else {
                                retryAttempt = seekPosition;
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

                                    player.c();
                                    // castSession2 is null on this path, so startCastPlayback
                                    // takes its local-player branch when isLive is set.
                                    startCastPlayback("");

                                } else if (!checkCurrentProgram(playlist) && canPlay) {
                                    canPlay = false;
                                    mHandler.removeCallbacks(clockRunnable);

                                    player.c();
                                    startCastPlayback("");

                                } else if (checkCurrentProgram(playlist) && canPlay) {
                                    mHandler.removeCallbacks(clockRunnable);

                                    player.a((long) seekPosition);
                                    player.a(true);
                                } else {
                                    mHandler.removeCallbacks(clockRunnable);
                                    mHandler.post(clockRunnable);
                                }
                            }

                        } else {
                            // Any other live content seeks the local player directly to the chosen
                            // position and restarts the clock.
                            player.a((long) seekPosition);
                            mHandler.post(new Runnable () {
                                @Override
                                public void run() {
                                    exoPlayer_view.setKeepScreenOn(true);
                                }
                            });

                            player.a(true);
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

    private void playContent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", channelId);

        // Branches on contentType. Labels sent to analytics: 1 channel, 2 movie, 3 tvod, 4, 7 and
        // 8 clip, 5 and 6 livestream, 9 "4k".
        if (contentType == 1) {
            params.put("content_type", "channel");
            if (hasSeekProgress) {
                // duration is reset to 0 by playChannel.
                requestTimeShiftChannelStream(true, channelId, mfCode, duration);
            } else {
                requestChannelStream(true, channelId, mfCode);
            }
        } else if (contentType == 3) {
            params.put("content_type", "tvod");
            requestTvodStream(true, channelId, mfCode, tvodDate, beginTime, endTime);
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
            loadMovieUrl2(true, channelId, partition);
        }


        // Set for every contentType, including values that match no branch. In that case nothing
        // is requested and the event carries only content_id.
        isLoading2 = true;
        AnalyticsLogger.logEvent("PlayContent", params);
    }

}
