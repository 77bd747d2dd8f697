package com.media.its.mytvnet.gui.player;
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
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.source.MediaSource;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi2;
import com.media.its.mytvnet.api.MovieApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.model.AlertDetail;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ContentDetail2;
import com.media.its.mytvnet.model.ExtraInfo;
import com.media.its.mytvnet.model.LogoConfig;
import com.media.its.mytvnet.model.Movie;
import com.media.its.mytvnet.model.PackageInfo2;
import com.media.its.mytvnet.model.ScreenBrightness;
import com.media.its.mytvnet.utils.LinkCrypto;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayerFragment extends BaseFragment implements View.OnClickListener {
    public SharedPreferences settingsPrefs;
    private String limitTitle;
    private String limitMessage;
    public SharedPreferences userPrefs;
    protected String streamUrl;
    @BindView
    ImageButton mPlayPauseBtn;
    @BindView
    ImageView mPosterImageView;
    @BindView
    FrameLayout mPosterLayout;
    public boolean isReady;
    private int userProfile = 0;
    public int playbackState = 0;
    private boolean isLoading2 = false;
    private String posterUrl = "";
    private int errorCode = 0;
    private String errorMessage = "";
    private PackageInfo2 alertData = null;
    private AlertDetail alertDetail = null;
    private Boolean isCasting = false;
    private int providerId = 0;
    private int contentPrice = 0;
    private long resumePosition = 0;
    private LogoConfig defaultSubtitle = null;
    private List<LogoConfig> subtitleTracks = null;
    public SharedPreferences sharedPrefs = null;
    public ScreenBrightness currentChannel = null;
    private Boolean autoPlay2 = false;
    public String channelName = "";
    public boolean isLandscape;
    private Runnable updateRunnable;
    View.OnClickListener clickListener;
    MediaSource mediaSource;
    boolean isLive;
    private String adUrl;
    boolean isCastReady;

    /**
     * Loads a movie in two requests: the detail request supplies the price, then the link request
     * fetches the stream. Results are not returned; they land in fields such as streamUrl, adUrl,
     * resumePosition, the subtitle fields, errorCode and errorMessage, which the player reads
     * later. Auth failures at either step re-enter this method with the same arguments.
     */
    public void loadMovieUrl2(final boolean reAuthRetry, final String movieId, final int partition) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("movie_id", movieId);
        MovieApi.fetchMovieDetail(params, new ResultCallback<ApiResponse2<Movie>>() {
            @Override
            public void onSuccess(final ApiResponse2<Movie> response) {
                // Error info from any earlier request is cleared before the code is checked, so
                // only this response's outcome remains.
                clearErrorInfo();

                if (response.getCode() == 0) {
                    // isCasting becomes true exactly when the price is 0 and false for any other
                    // price.
                    isCasting = response.getData().getPrice() == 0;
                    // The same params map is reused and extended, so the link request carries
                    // movie_id plus partition, price and user_profile.
                    params.put("partition", String.valueOf(partition));
                    params.put("price", "" + response.getData().getPrice());
                    params.put("user_profile", String.valueOf(userProfile));
                    MovieApi.fetchMovieLink(params, new ResultCallback<ApiResponse2<Movie>>() {

                        @Override
                        public void onSuccess(ApiResponse2<Movie> movieResponse) {
                            // playbackState is reset on every link response, whether it succeeded
                            // or failed.
                            playbackState = 0;
                            clearErrorInfo();

                            if (movieResponse.getCode() == 0) {

                                // Both subtitle fields are reset before parsing, so tracks from
                                // the previous item never carry over. When the response has no
                                // subtitles, subtitleTracks stays an empty list rather than null.
                                defaultSubtitle = null;
                                subtitleTracks = new ArrayList<>();

                                // Any exception in this block is swallowed. Fields assigned before
                                // the throw keep their new values, and those after it keep the
                                // values from before. Because of that ordering, resumePosition
                                // here is read before the subtitles.
                                try {
                                    if (movieResponse.getData().getEncryptInfo() != null) {
                                        ExtraInfo extra = movieResponse.getData().getEncryptInfo();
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
                                        streamUrl = movieResponse.getData().getStreamUrl() + "&rkey=" + link;
                                        // adUrl is replaced only when the response has one, so an
                                        // earlier item's ad URL stays otherwise.
                                        if (movieResponse.getData().getAdUrl() != null) {
                                            adUrl = movieResponse.getData().getAdUrl();
                                        }
                                    } else {
                                        mPlayPauseBtn.setVisibility(View.INVISIBLE);
                                        streamUrl = movieResponse.getData().getStreamUrl();
                                        if (movieResponse.getData().getAdUrl() != null) {
                                            adUrl = movieResponse.getData().getAdUrl();
                                        }
                                        LogUtil.info("URL :", streamUrl);
                                    }

                                    resumePosition = movieResponse.getData().getResumePosition();

                                    if (movieResponse.getData().getDefaultSubtitle() != null) {
                                        defaultSubtitle = movieResponse.getData().getDefaultSubtitle();
                                    }

                                    if (movieResponse.getData().getSubtitles() != null) {
                                        subtitleTracks = movieResponse.getData().getSubtitles();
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
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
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
                                if (AppApi.isAuthError(movieResponse.getCode())) {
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
                                                    loadMovieUrl2(reAuthRetry, movieId, partition);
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
                                                    loadMovieUrl2(reAuthRetry, movieId, partition);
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
                                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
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
                                        errorCode = movieResponse.getCode();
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
                    if (AppApi.isAuthError(response.getCode())) {
                        LogUtil.debug("PLAER RE-AUTHEN", "IS-REAUTHEN: " + AppConfig.getInstance().getReady() + " - AUTHEN-ALERT: " + AppConfig.getInstance().getRefreshing());

                        if((!AppConfig.getInstance().getReady()) && (!AppConfig.getInstance().getRefreshing())) {
                            if(reAuthRetry) {
                                AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                    @Override
                                    public void onReAuthenSuccess() {
                                        loadMovieUrl2(reAuthRetry, movieId, partition);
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
                                        loadMovieUrl2(reAuthRetry, movieId, partition);
                                    }
                                }, 500);
                            }
                        }
                    } else {
                        // Only code -99 gives feedback here, a dialog with the server message.
                        // Other non-auth detail failures end silently and leave streamUrl as it
                        // was.
                        if (response.getCode() == -99) {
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
     * contentPrice, so both must be set before this call. Auth handling matches loadMovieUrl2,
     * with this method re-entered on retry.
     */
    public void loadClipUrl(final boolean reAuthRetry, final String contentId, final int partition) {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("content_id", contentId);
        params.put("partition", String.valueOf(partition));
        params.put("provider_id", "" + providerId);
        params.put("price", "" + contentPrice);
        params.put("user_profile", String.valueOf(userProfile));

        ContentApi2.fetchContentDetail(params, new ResultCallback<ApiResponse2<ContentDetail2>>() {
            @Override
            public void onSuccess(ApiResponse2<ContentDetail2> response) {
                // playbackState is reset to 0 for every response, before the code is checked.
                playbackState = 0;
                clearErrorInfo();

                if (response.getCode() == 0) {

                    defaultSubtitle = null;
                    subtitleTracks = new ArrayList<>();

                    try {
                        if (response.getData().getEncryptInfo() != null) {
                            ExtraInfo extra = response.getData().getEncryptInfo();
                            String link;
                            // the server sends the key prefix; the app appends its own suffix
                            link = LinkCrypto.decrypt(extra.getEncryptedText(), extra.getKeyPrefix()  + "YOUR_KEY_SUFFIX", extra.getIv());

                            mPlayPauseBtn.setVisibility(View.INVISIBLE);
                            streamUrl = response.getData().getStreamUrl() + "&rkey=" + link;
                            if (response.getData().getAdUrl() != null) {
                                adUrl = response.getData().getAdUrl();
                            }
                        } else {
                            mPlayPauseBtn.setVisibility(View.INVISIBLE);
                            streamUrl = response.getData().getStreamUrl();
                            if (response.getData().getAdUrl() != null) {
                                adUrl = response.getData().getAdUrl();
                            }
                            LogUtil.info("URL :", streamUrl);
                        }

                        if (response.getData().getDefaultSubtitle() != null) {
                            defaultSubtitle = response.getData().getDefaultSubtitle();
                        }

                        if (response.getData().getSubtitles() != null) {
                            subtitleTracks = response.getData().getSubtitles();
                        }

                        // resumePosition is read after the subtitles here, so a throw while
                        // reading the subtitles leaves the previous position.
                        resumePosition = response.getData().getResumePosition();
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
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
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
                    if (AppApi.isAuthError(response.getCode())) {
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
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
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
                            errorCode = response.getCode();
                            errorMessage = response.getMessage();
                        }

                        // limitTitle and limitMessage are overwritten for code 713 even when the
                        // server sends null.
                        if(response.getCode() == 713) {
                            limitTitle = response.getData().getLimitTitle();
                            limitMessage = response.getData().getLimitMessage();
                        }

                        // alertData is replaced only when package info is present, so a value from
                        // an earlier 716 response can remain.
                        if (response.getCode() == 716) {
                            if(response.getData().getPackageInfo() != null) {
                                alertData = response.getData().getPackageInfo();
                            }
                        }

                        // alertDetail is likewise replaced only when present, so an earlier value
                        // can remain.
                        if (response.getCode() == 800) {
                            if(response.getData().getAlertDetail() != null) {
                                alertDetail = response.getData().getAlertDetail();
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

}
