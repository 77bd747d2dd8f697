package com.media.its.mytvnet.gui.player;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ContentService;
import com.media.its.mytvnet.api.ContentApi4;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.gui.document.DocumentActivity;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ContentDetail;
import com.media.its.mytvnet.model.Movie;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AlertDetail;
import com.media.its.mytvnet.model.LogoConfig;
import com.media.its.mytvnet.model.PackageInfo2;
import com.media.its.mytvnet.model.ExtraInfo;
import com.media.its.mytvnet.model.ScreenBrightness;
import com.media.its.mytvnet.utils.LinkCrypto;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Player screen fragment. It resolves the stream URL for a channel or a movie and keeps the last
 * server error so that showLoginRequiredDialog can report it later.
 */
public class PlayerFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.play_pause_button)
    ImageButton mPlayPauseBtn;

    @BindView(R.id.player_poster_image_view)
    ImageView mPosterImageView;

    @BindView(R.id.player_poster_layout)
    FrameLayout mPosterLayout;

    MediaSource mediaSource;

    boolean isLive;

    boolean isCastReady;

    /**
     * Reset to 0 each time a movie stream response arrives, before its result code is checked.
     */
    public int playbackState = 0;

    private boolean isLoading2 = false;

    private int userProfile = 0;

    protected String streamUrl;

    private String posterUrl = "";

    private int errorCode = 0;
    private String errorMessage = "";
    private int limitValue = 0;
    private int hideHintAndSave = 0;
    private PackageInfo2 alertData = null;
    private AlertDetail alertDetail = null;
    private String limitTitle;
    private String limitMessage;
    private Boolean isCasting = false;
    public boolean autoPlay3;
    private int contentPrice = 0;
    /**
     * Set from the movie's break point. It keeps its previous value if the stream response fails
     * or throws before that line.
     */
    private long resumePosition = 0;
    private Date lastUpdated;
    private String adUrl;
    private LogoConfig defaultSubtitle = null;
    private List<LogoConfig> subtitleTracks = null;

    private Runnable hideControlsTask;

    public SharedPreferences prefs;

    public SharedPreferences sessionPrefs;

    public SharedPreferences sharedPrefs = null;

    public ScreenBrightness screenBrightness = null;

    private Boolean autoPlay2 = false;

    public String contentTitle = "";
    public String contentSubtitle = "";
    public String contentDescription = "";

    public boolean isLandscape;

    View.OnClickListener clickListener;

    DataSource.Factory dataSourceFactory;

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

        ContentService.fetchContentStatus(params, new ResultCallback<ApiResponse2<ContentDetail>>() {
            @Override
            public void onSuccess(ApiResponse2<ContentDetail> content) {

                clearErrorInfo();

                if (content.getResult() == 0) {

                    // Cleared before parsing so one channel's logo settings never carry over to
                    // the next. subtitleTracks becomes an empty list, not null, when the response
                    // has none.
                    defaultSubtitle = null;
                    subtitleTracks = new ArrayList<>();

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
                                defaultSubtitle = content.getData().getLogoConfig();
                            }
                            if (content.getData().getPlayerLogoConfig() != null) {
                                subtitleTracks = content.getData().getPlayerLogoConfig();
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

                                defaultSubtitle = null;
                                subtitleTracks = new ArrayList<>();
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
                                        defaultSubtitle = apiResponse2.getData().getLogoConfig();
                                    }
                                    if (apiResponse2.getData().getPlayerLogoConfig() != null) {
                                        subtitleTracks = apiResponse2.getData().getPlayerLogoConfig();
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
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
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


}
