package com.media.its.mytvnet.gui.player;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.gms.cast.framework.CastSession;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiCalls;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentService;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.livestream.LivestreamInfoFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.CastMediaFactory;
import com.media.its.mytvnet.model.ChannelDetail;
import com.media.its.mytvnet.model.ChannelInfo;
import com.media.its.mytvnet.model.ContentDetail;
import com.media.its.mytvnet.model.ExtraInfo;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Fragment that fetches stream URLs for channel, TVOD and time-shift requests and passes them to
 * local playback or a cast session. Every request callback calls getActivity() and getString()
 * without checks, so the fragment must still be attached when a response arrives.
 */
public class PlayerFragment extends BaseFragment implements View.OnClickListener {
    private SimpleExoPlayer player;
    private Date startTime;
    private Date endTime;
    private Date currentTime;
    MediaSource mediaSource;
    private List<PlaylistItem> playlist;
    public SharedPreferences sessionPrefs;
    private String castTitle;
    private String castSubtitle;
    private String castImageUrl;
    private String castStreamType;
    private String castLink;
    private CastSession castSession2;
    public SharedPreferences appPrefs;
    protected String streamUrl;
    @BindView(R.id.play_pause_btn)
    ImageButton mPlayPauseBtn;
    public boolean isLandscape;
    private int userProfile = 0;
    public int playbackState = 0;
    private String channelId = "";
    /**
     * Millisecond offset added to startTime in checkCurrentProgram. loadTvodStream resets it to 0.
     */
    private int retryAttempt = 0;
    private boolean stateFlag = false;
    /**
     * Layout of playlist times, which checkCurrentProgram compares as text.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    /**
     * Layout of the date and time strings passed to loadTvodStream, joined with a space.
     */
    private DateFormat shortDateFormat = new SimpleDateFormat("yyMMdd HHmm", Locale.ENGLISH);
    private boolean hasSeekProgress = false;
    private Boolean canPlay = true;
    private String currentProgramTitle = "";
    private String statusText = "";
    protected ChannelDetail channelInfo = null;
    private LogoConfig defaultSubtitle = null;
    private List<LogoConfig> subtitleTracks = null;

    public SharedPreferences sharedPrefs = null;

    public ScreenBrightness screenBrightness = null;
    /**
     * Live status of the last loaded channel; -1 until one has loaded.
     */
    private int contentState = -1;
    /**
     * Quality used when checkLivestreamStatus reloads a channel.
     */
    private int liveQuality = 3;
    private Boolean optionFlag = false;
    public String infoText = "";
    public String detailText = "";
    public String noteText = "";

    private MediaPlayer mediaPlayer = null;

    public boolean isActive;
    private Runnable pendingRunnable;
    View.OnClickListener clickListener;
    boolean isLive;
    private String adUrl;
    boolean isCastReady;

    /**
     * Returns false at the first item for the current channelId that covers the play time, after
     * storing its title in currentProgramTitle. Returns true when nothing matches, including a
     * null or empty list. The list is kept in playlist only when it is non-empty.
     */
    public Boolean checkCurrentProgram( List<PlaylistItem> playlist2)
    {
        // startTime must be set before this runs. retryAttempt is added as milliseconds: with 0
        // the checked time is exactly startTime, and with 1500 it is one second later, because the
        // format drops anything below a whole second.
        String playTime =  DateUtils.format("yyyy-MM-dd HH:mm:ss",  startTime.getTime()+retryAttempt);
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
     * channelData is sent as date, cat as start_time and style as end_time. showDialog decides
     * whether a re-authentication error leads to another request.
     */
    public void loadTvodStream (final boolean showDialog, final String channelId, final String pathId, final String channelData, final String cat, final String style) {
        HashMap<String, String> param = new HashMap<>();
        param.put("channel_id", channelId);
        param.put("mf_code", pathId);
        param.put("date", channelData);
        param.put("start_time", cat);
        param.put("end_time", style);
        param.put("user_profile", String.valueOf(userProfile));
        ApiCalls.fetchContentInfo(new ResultCallback<ApiResponse2<ChannelInfo>>(){
            @Override
            public void onSuccess(ApiResponse2<ChannelInfo> apiResponse) {
                playbackState = 0;
                clearErrorInfo();
                if (apiResponse.getResult() == 0) {
                    // Any exception while reading the response is swallowed, so playback does not
                    // start and no error is shown.
                    try {

                        // Cleared first so logo settings from the previous stream do not carry
                        // over. subtitleTracks stays an empty list, not null, when the response
                        // has none.
                        channelInfo=null;
                        defaultSubtitle=null;
                        subtitleTracks =  new ArrayList<>();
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
                                defaultSubtitle = apiResponse.getData().getLogoConfig();

                            }
                            if(apiResponse.getData().getPlayerLogoConfig() !=null)
                            {
                                subtitleTracks = apiResponse.getData().getPlayerLogoConfig();
                            }
                            try {
                                // channelData must be "yyMMdd" and cat and style "HHmm", so that
                                // joined with a space they fit shortDateFormat. A parse failure is
                                // ignored and leaves the earlier startTime and endTime in place.
                                startTime = shortDateFormat.parse(channelData+" "+cat) ;
                                endTime = shortDateFormat.parse(channelData+" "+style) ;

                            } catch (Exception ex) {
                            }
                            // Reset so checkCurrentProgram tests startTime itself.
                            retryAttempt = 0;
                          // canPlay is true when no entry covers this slot. The lookup uses the
                          // field channelId, not this method's channelId parameter.
                          canPlay =   checkCurrentProgram(apiResponse.getData().getChannelCopyright());
                            startCastPlayback("");

                        }
                        else
                        {
                            // This branch leaves canPlay, startTime and endTime as they were.
                            streamUrl = apiResponse.getData().getUrl();
                            if(apiResponse.getData().getAdInfo() !=null)
                            {
                                adUrl = apiResponse.getData().getAdInfo();

                            }

                            LogUtil.logDebug("URL :", streamUrl);

                            if(apiResponse.getData().getLogoConfig() !=null)
                            {
                                defaultSubtitle = apiResponse.getData().getLogoConfig();
                            }
                            if(apiResponse.getData().getPlayerLogoConfig() !=null)
                            {
                                subtitleTracks = apiResponse.getData().getPlayerLogoConfig();
                            }
                            startCastPlayback("");
                        }

                    }

                    catch (Exception ex){
                        //We don't care
                    }
                } else if (AppApi.isReAuthErrorCode(apiResponse.getResult())) {
                    LogUtil.logInfo("PLAER RE-AUTHEN", "IS-REAUTHEN: " + AppConfig.getInstance().getReady() + " - AUTHEN-ALERT: " + AppConfig.getInstance().getRefreshing());
                    // Another re-authentication is already under way. With showDialog the same
                    // request is retried every 500 ms for as long as either flag stays set;
                    // without it the request is dropped.
                    if (AppConfig.getInstance().getReady() || AppConfig.getInstance().getRefreshing()) {
                        if (showDialog) {
                            // Handler() binds to the looper of the thread running this callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadTvodStream(showDialog, channelId, pathId, channelData, cat, style);
                                }
                            }, 500);
                        }
                    }
                    else {
                        // With showDialog the stream is requested again after re-authentication.
                        // Without it only the player layout is restored and nothing is reloaded.
                        if (showDialog) {
                            //Start Authentication
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    loadTvodStream(showDialog, channelId, pathId, channelData, cat, style);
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

    /**
     * linkStandard is sent as the quality parameter.
     */
    public void loadChannelStream(final boolean showDialog, final String channelId, final int linkStandard) {
        HashMap<String, String> param = new HashMap<>();
        param.put("content_id", channelId);
        param.put("quality", "" + linkStandard);
        param.put("user_profile", String.valueOf(userProfile));
        ContentService.fetchContentInfoWithLog(param,new ResultCallback<ApiResponse2<ContentDetail>>() {
            @Override
            public void onSuccess(ApiResponse2<ContentDetail> apiResponse) {
                clearErrorInfo();
                if (apiResponse.getResult() == 0) {

                    defaultSubtitle=null;
                    subtitleTracks= new ArrayList<>();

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
                            defaultSubtitle = apiResponse.getData().getLogoConfig();
                        }
                        if(apiResponse.getData().getPlayerLogoConfig() !=null)
                        {
                            subtitleTracks = apiResponse.getData().getPlayerLogoConfig();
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
                        if (showDialog) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadChannelStream(showDialog, channelId, linkStandard);
                                }
                            }, 500);
                        }
                    }
                    else {
                        if (showDialog) {
                            //Start Authentication
                            AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    loadChannelStream(showDialog, channelId, linkStandard);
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
        ContentService.fetchContentExtra(param,new ResultCallback<ApiResponse2<ContentDetail>>() {
            @Override
            public void onSuccess(ApiResponse2<ContentDetail> apiResponse) {
                playbackState = 0;
                clearErrorInfo();
                if (apiResponse.getResult() == 0) {
                    // Status 0 needs player to be non-null. The message shown comes from the data,
                    // not from the response itself.
                    if (apiResponse.getData().getStatus() == 0) {
                        player.c();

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

    private String currentTimeText = "";
    /**
     * timeShift is sent as "duration". Unlike loadChannelStream, this does not reload the bottom
     * livestream fragment.
     */
    public void loadTimeShiftStream(final String channelId, final int linkStandard, final int timeShift) {
        HashMap<String, String> param = new HashMap<>();
        param.put("content_id", channelId);
        param.put("quality", "" + linkStandard);
        param.put("duration", String.valueOf(timeShift));
        param.put("user_profile", String.valueOf(userProfile));
        ContentService.fetchContentInfo(param,new ResultCallback<ApiResponse2<ContentDetail>>() {

            @Override
            public void onSuccess(ApiResponse2<ContentDetail> apiResponse) {
                clearErrorInfo();
                if (apiResponse.getResult() == 0) {

                    defaultSubtitle=null;
                    subtitleTracks= new ArrayList<>();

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
                        defaultSubtitle = apiResponse.getData().getLogoConfig();
                    }
                    if(apiResponse.getData().getPlayerLogoConfig() !=null)
                    {
                        subtitleTracks = apiResponse.getData().getPlayerLogoConfig();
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
                            CastOptionsProvider.mSelectedMedia = CastMediaFactory.buildMediaInfo(castTitle, castSubtitle, castTitle, 0, castLink,castStreamType, castImageUrl);

                            loadCastMedia(0, true);
                        }else{
                            // A live ExoPlayer is rebuilt through setupPlayer2. A MediaPlayer must
                            // go through reset, setDataSource and prepareAsync in that order,
                            // since setDataSource is allowed only in the Idle state and preparing
                            // needs a data source.
                            if(isLive && player!=null){
                                player.c();

                                setupPlayer2();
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

}
