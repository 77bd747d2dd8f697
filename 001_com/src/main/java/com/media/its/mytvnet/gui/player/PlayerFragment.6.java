package com.media.its.mytvnet.gui.player;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;

import butterknife.BindView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.gms.cast.framework.CastSession;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ApiCalls;
import com.media.its.mytvnet.api.KplusFlagApi;
import com.media.its.mytvnet.api.VtvCabUtils;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.CastMediaFactory;
import com.media.its.mytvnet.model.ChannelInfo;
import com.media.its.mytvnet.model.ChannelInfo2;
import com.media.its.mytvnet.model.ExtraInfo;
import com.media.its.mytvnet.model.FingerPrintConfig;
import com.media.its.mytvnet.model.LogoConfig;
import com.media.its.mytvnet.model.PlaylistItem;
import com.media.its.mytvnet.model.ScreenBrightness;
import com.media.its.mytvnet.utils.DateUtils;
import com.media.its.mytvnet.utils.LinkCrypto;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PlayerFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * Its max and progress set the time-shift offset used in findCurrentProgram.
     */
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;

    /**
     * Static, so tasks posted here belong to no single fragment instance and keep running until
     * removed.
     */
    public static final Handler mHandlerKplus = new Handler();
    public static final Handler mHandlerVTVCab = new Handler();
    MediaSource mediaSource;
    /**
     * Player instance
     */
    private SimpleExoPlayer player;
    private int userProfile = 0;

    public int playbackState = 0;
    private Date startDate, currentTime;

    public Boolean isFinished = false;
    private List<PlaylistItem> playlist;
    private String channelId = "";
    private boolean isLoading2 = false;
    private String castTitle, castSubtitle, castImageUrl, castStreamType, castLink;
    private CastSession castSession2;
    /**
     * Parses the server time. Locale.ENGLISH keeps parsing independent of the device language. The
     * instance is shared, and SimpleDateFormat is not safe for concurrent use.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private String currentTimeText = "";
    private boolean hasSeekProgress = false;
    private int seekProgress = 0;
    private int duration = 0;

    private Boolean canPlay = true;
    private String currentProgramTitle = "";
    protected ChannelInfo2 channelInfo = null;

    private LogoConfig defaultSubtitle = null;
    private List<LogoConfig> subtitleTracks = null;
    public SharedPreferences sharedPrefs, prefs = null;
    public ScreenBrightness currentChannel = null;

    private Boolean adLogSent = false, autoPlay2 = false;
    public Boolean castEnabled = false;
    public String channelName = "";
    public String authToken = "";
    public String channelImageUrl = "";
    public String playbackToken = "";
    protected String streamUrl;

    private MediaPlayer mediaPlayer = null;
    public SharedPreferences sessionPrefs;
    private boolean isKPlus = false;
    private int redisIntervalSec = 0;
    private Runnable hideControlsTask;
    private Runnable kplusStopTask;
    private FingerPrintConfig currentSchedule;
    private boolean isVtvCab;
    private int timeShiftLimit;
    private String adUrl;
    boolean isCastReady;
    private String licenseAccount, channelTitle, channelType;
    public Runnable controlsRunnable;
    public boolean isSeeking;
    private Runnable vtvCabHeartbeat;
    public boolean isLandscape;
    View.OnClickListener clickListener;

    boolean isLive;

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
            stopPlaybackTimers();
            stopPing();
        }

        ApiCalls.fetchContentDetail(new ResultCallback<ApiResponse2<ChannelInfo>>() {
            @Override
            public void onSuccess(ApiResponse2<ChannelInfo> data) {

                // Reset on every server reply, before the result code is checked, so an error
                // reply also clears earlier error info.
                playbackState = 0;
                clearErrorInfo();

                if (data.getCode() == 0) {
                    // Any exception in this block is swallowed. Handling then stops where it was
                    // thrown, and startCastPlayback is not reached. A failed date parse leaves
                    // currentTime unchanged, or null on the first call, and findCurrentProgram
                    // then reads it.
                    try {
                        channelInfo = null;
                        defaultSubtitle = null;
                        subtitleTracks = new ArrayList<LogoConfig>();

                        if (isKPlus) {
                            KplusFlagApi.saveClearState(getActivity(), 1);
                            if (!isLandscape) {
                                LogUtil.logInfo("KPLUS_VALIDATE", "TIME 4: " + ((BasePlayerActivity) getActivity()).kplusValidateTime);
                                LogUtil.logInfo("KPLUS_TIMEOUT", "" + redisIntervalSec);
                                // Both delays are in seconds, converted to milliseconds; for
                                // example, redisIntervalSec 30 gives 30000 ms.
                                mHandlerKplus.postDelayed(hideControlsTask, redisIntervalSec*1000);
                                mHandlerKplus.postDelayed(kplusStopTask,((BasePlayerActivity) getActivity()).kplusValidateTime * 1000);
                            }
                            else {
                                mHandlerKplus.postDelayed(hideControlsTask, redisIntervalSec*1000);
                            }
                        }

                        // isLandscape is set to isKPlus after the timers above are posted. On a K+
                        // channel, only the first success schedules kplusStopTask; later successes
                        // post hideControlsTask again. postDelayed never removes earlier posts, so
                        // each success adds one more run.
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
                        if (data.getData().getExtraInfo() != null) {
                            ExtraInfo extra = data.getData().getExtraInfo();
                            // The decryption key is the server part followed by the app's suffix
                            String keyStr = extra.getKeyPrefix() + "LINK_KEY_SUFFIX";

                            String rkey = LinkCrypto.decryptLink(extra.getEncodedKey(), keyStr, extra.getIv());
                            // The key is appended with "&", so the link is expected to already
                            // carry a query string.
                            streamUrl = data.getData().getLink() + "&rkey=" + rkey;

                            if (data.getData().getAdUrl() != null) {
                                adUrl = data.getData().getAdUrl();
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
                            if (data.getData().getDrmInfo() != null && data.getData().getDrmInfo().getType() == 2) {
                                channelInfo = data.getData().getDrmInfo();
                                streamUrl = data.getData().getLink();
                                if (data.getData().getDrmInfo().getType() == 2) {
                                    playbackToken = data.getData().getDrmInfo().getPlaybackToken();
                                    isCastReady = true;
                                }
                                else {
                                    isCastReady = false;
                                }
                            }

                            if (data.getData().getDefaultSubtitle() != null) {
                                defaultSubtitle = data.getData().getDefaultSubtitle();
                            }

                            if (data.getData().getSubtitles() != null) {
                                subtitleTracks = data.getData().getSubtitles();
                            }
                            findCurrentProgram(currentTime.getTime(), data.getData().getEpgList());

                            if (isLive && player != null) {
                                player.c();
                            }

                            // Type 3 stores the channel details, starts pingSession and sets
                            // castEnabled, then returns early. That skips startCastPlayback below.
                            // In this branch, the programme lookup has already run.
                            if (data.getData().getDrmInfo() != null && data.getData().getDrmInfo().getType() == 3) {
                                channelInfo = data.getData().getDrmInfo();
                                streamUrl = data.getData().getLink();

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

                                if (data.getData().getDrmInfo().getType() == 3) {
                                    pingSession();
                                    castEnabled = true;
                                    return;
                                }
                                else {
                                    castEnabled = false;
                                }

                            }
                        } else {
                            streamUrl = data.getData().getLink();

                            if (data.getData().getAdUrl() != null) {
                                adUrl = data.getData().getAdUrl();
                            }

                            LogUtil.logDebug("URL :", streamUrl);
                            currentTimeText = data.getData().getServerTime();
                            try {
                                currentTime = dateFormat.parse(currentTimeText);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (data.getData().getDrmInfo() != null && data.getData().getDrmInfo().getType() == 2) {
                                channelInfo = data.getData().getDrmInfo();
                                streamUrl = data.getData().getLink();
                                if (data.getData().getDrmInfo().getType() == 2) {
                                    playbackToken = data.getData().getDrmInfo().getPlaybackToken();
                                    isCastReady = true;
                                }
                                else {
                                    isCastReady = false;
                                }
                            }

                            if (data.getData().getDefaultSubtitle() != null) {
                                defaultSubtitle = data.getData().getDefaultSubtitle();
                            }

                            if (data.getData().getSubtitles() != null) {
                                subtitleTracks = data.getData().getSubtitles();
                            }

                            // Here the type 3 return comes before findCurrentProgram and the
                            // player call, so both are skipped for type 3 when there is no extra
                            // info.
                            if (data.getData().getDrmInfo() != null && data.getData().getDrmInfo().getType() == 3) {
                                channelInfo = data.getData().getDrmInfo();
                                streamUrl = data.getData().getLink();

                                licenseAccount = channelInfo.getLicenseAccount();
                                channelType = channelInfo.getChannelType();
                                channelTitle = channelInfo.getChannelTitle();
                                channelName = channelInfo.getChannelName();
                                authToken = channelInfo.getBaseUrl();
                                channelImageUrl = channelInfo.getChannelImageUrl();

                                sessionPrefs.edit().putString("QNET_BASE_URL", authToken).commit();

                                loadConfig();

                                if (data.getData().getDrmInfo().getType() == 3) {
                                    pingSession();
                                    castEnabled = true;
                                    return;
                                }
                                else {
                                    castEnabled = false;
                                }

                            }
                            findCurrentProgram(currentTime.getTime(), data.getData().getEpgList());

                            if (isLive && player != null) {
                                player.c();
                            }
                        }
                        // Reached only when the response has no type 3 DRM info and nothing above
                        // threw.
                        startCastPlayback("");
                    } catch (Exception ignored) {
                    }
                } else if (AppApi.isReAuthErrorCode(data.getCode())) {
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
                else if (data.getCode() == 721) {
                    // Code 721 is kept apart from other failures: the player, if present, gets
                    // a(false), and the message goes to the player error popup.
                    if (player != null) {
                        player.a(false);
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

        ApiCalls.fetchContentSummary(new ResultCallback<ApiResponse2<ChannelInfo>>() {
            @Override
            public void onSuccess(ApiResponse2<ChannelInfo> data) {

                playbackState = 0;
                clearErrorInfo();

                if (data.getCode() == 0) {
                        channelInfo = null;
                        defaultSubtitle = null;
                        subtitleTracks = new ArrayList<LogoConfig>();

                        if (data.getData().getExtraInfo() != null) {
                            ExtraInfo extra = data.getData().getExtraInfo();
                            // The decryption key is the server part followed by the app's suffix
                            String keyStr = extra.getKeyPrefix() + "LINK_KEY_SUFFIX";

                            String rkey = LinkCrypto.decryptLink(extra.getEncodedKey(), keyStr, extra.getIv());
                            streamUrl = data.getData().getLink() + "&rkey=" + rkey;

                            if (data.getData().getAdUrl() != null) {
                                adUrl = data.getData().getAdUrl();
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
                            if (data.getData().getDrmInfo() != null) {
                                channelInfo = data.getData().getDrmInfo();
                                streamUrl = data.getData().getLink();
                            }

                            if (data.getData().getDefaultSubtitle() != null) {
                                defaultSubtitle = data.getData().getDefaultSubtitle();
                            }

                            if (data.getData().getSubtitles() != null) {
                                subtitleTracks = data.getData().getSubtitles();
                            }
                            findCurrentProgram(currentTime.getTime(), data.getData().getEpgList());
                        }

                        else {
                            streamUrl = data.getData().getLink();

                            if (data.getData().getAdUrl() != null) {
                                adUrl = data.getData().getAdUrl();
                            }

                            LogUtil.logDebug("URL :", streamUrl);
                            currentTimeText = data.getData().getServerTime();
                            try {
                                currentTime = dateFormat.parse(currentTimeText);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (data.getData().getDrmInfo() != null) {
                                channelInfo = data.getData().getDrmInfo();
                                streamUrl = data.getData().getLink();
                            }

                            if (data.getData().getDefaultSubtitle() != null) {
                                defaultSubtitle = data.getData().getDefaultSubtitle();
                            }

                            if (data.getData().getSubtitles() != null) {
                                subtitleTracks = data.getData().getSubtitles();
                            }
                            findCurrentProgram(currentTime.getTime(), data.getData().getEpgList());

                        }

                        // Only the IOException from setDataSource is caught here; other exceptions
                        // leave this callback.
                        try {
                            if(castSession2 != null ){
                                castLink = streamUrl;
                                // Cast media is rebuilt from the new link and loaded from position
                                // 0.
                                CastOptionsProvider.mSelectedMedia = CastMediaFactory.buildMediaInfo(castTitle, castSubtitle, castTitle, 0, castLink, castStreamType, castImageUrl);
                                loadCastMedia(0,true);
                            }
                            else {
                                if (isLive && player != null) {
                                    // Both flags go back to their initial false values before
                                    // setupPlayer2() builds the new playback.
                                    autoPlay2 = false;
                                    adLogSent = false;
                                    player.c();
                                    setupPlayer2();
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
                } else if (AppApi.isReAuthErrorCode(data.getCode())) {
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

}
