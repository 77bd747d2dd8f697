package com.media.its.mytvnet.gui.player;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.gui.player.drm.widevine.DrmSettings;
import com.media.its.mytvnet.gui.vina_promotion.VinaPromoFragment;
import com.media.its.mytvnet.model.AlertDetail;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.PackageInfo2;
import com.media.its.mytvnet.model.ScreenBrightness;
import com.media.its.mytvnet.widget.MyDialog2;
import java.util.Date;

/**
 * Player screen fragment. Every handler casts getActivity() to BasePlayerActivity or BaseActivity,
 * so it must be attached to a BasePlayerActivity, and it must not run after detach, when
 * getActivity() is null.
 */
public class PlayerFragment extends BaseFragment implements View.OnClickListener {



    @BindView(R.id.mVisibilityLayout)
    ViewGroup mVisibilityLayout;
    @BindView(R.id.mMinimizeView)
    FrameLayout mMinimizeView;
    @BindView(R.id.mPlayPauseBtn)
    ImageButton mPlayPauseBtn;
    @BindView(R.id.btnFullscreen)
    FrameLayout btnFullscreen;
    @BindView(R.id.btnFavourite)
    FrameLayout btnFavourite;
    @BindView(R.id.btnScaleMode)
    FrameLayout btnScaleMode;
    @BindView(R.id.btnCast)
    FrameLayout btnCast;
    @BindView(R.id.btnShare)
    FrameLayout btnShare;
    @BindView(R.id.btnMore)
    FrameLayout btnMore;
    @BindView(R.id.btnExit)
    FrameLayout btnExit;
    @BindView(R.id.mDrawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.mVideoView)
    TextureView mVideoView;
    @BindView(R.id.mBackView)
    FrameLayout mBackView;
    @BindView(R.id.mImageFullScr)
    ImageView mImageFullScr;
    @BindView(R.id.ivUnClockScreen)
    ImageView ivUnClockScreen;
    @BindView(R.id.mMoreSettingLayout)
    RelativeLayout mMoreSettingLayout;
    @BindView(R.id.mParentView)
    FrameLayout mParentView;
    @BindView(R.id.mPosterLayout)
    FrameLayout mPosterLayout;
    @BindView(R.id.mProgressLayout)
    RelativeLayout mProgressLayout;
    @BindView(R.id.mProgressTextView)
    TextView mProgressTextView;


    @BindView(R.id.mQualityLayout)
    LinearLayout mQualityLayout;
    @BindView(R.id.mSubLayout)
    LinearLayout mSubLayout;
    @BindView(R.id.btnRotation)
    FrameLayout btnRotation;
    @BindView(R.id.mImageRotation)
    ImageView mImageRotation;
    private SimpleExoPlayer player;
    protected DrmSettings.DrmConfig mediaCallback;
    MediaSource mediaSource;
    public SharedPreferences prefs;

    public SharedPreferences sessionPrefs;
    public int contentType;
    protected String streamUrl;
    public int playbackState = 0;


    public Boolean isFinished = false;
    private String alternateUrl = "";
    private String channelId = "";


    private int retryAttempt = 0;
    private Boolean autoPlay = false;
    private boolean isPaused = false;
    private boolean isLoading = false;
    private boolean isLoading2 = false;

    private String limitTitle;
    private String limitMessage;

    private int partition = 1;
    private Date date;
    private ErrorMessage lastError = null;

    private int errorCode = 0;
    private String errorMessage = "";

    private int limitValue = 0;
    private PackageInfo2 alertData = null;
    private AlertDetail alertDetail = null;

    private long lastPosition = 0;
    private long resumePosition = 0;

    public SharedPreferences sharedPrefs = null;
    public ScreenBrightness currentChannel = null;

    private int scaleModeIndex = 1;
    public Boolean isRotationLocked = false;

    public String authToken = "";

    private MediaPlayer mediaPlayer = null;
    /**
     * Static, so all instances share this one handler and its queued runnables. The no-argument
     * constructor binds it to the Looper of the thread that first loads this class.
     */
    public static final android.os.Handler mHandler = new android.os.Handler();


    View.OnClickListener clickListener;
    boolean isLive;
    boolean isReady;


    /**
     * Every bound view is dereferenced here, so the views must already be bound when this is
     * called.
     */
    private void setupClickListeners() {
        mPlayPauseBtn.setOnClickListener(this::onPlayPauseClick);
        btnFullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value 2 compared below equals Configuration.ORIENTATION_LANDSCAPE.
                int screenOrientation = ((BasePlayerActivity) getActivity())
                        .getScreenOrientation();
                if (isLive && player != null){
                    // change orient
                    if(player.o() || screenOrientation == 2 /*Configuration.ORIENTATION_LANDSCAPE*/){
                        restoreOrientation();
                    }
                }
                else {
                    // change orient
                    if (mediaPlayer != null && mediaPlayer.isPlaying() || screenOrientation == 2 /*Configuration.ORIENTATION_LANDSCAPE*/) {
                        restoreOrientation();
                    }
                }

                // restoreOrientation only requests a rotation and does not touch isPlayerVisible,
                // so this reads the flag from before the rotation takes effect.
                if (!((BasePlayerActivity) getActivity()).isPlayerVisible){
                    ivUnClockScreen.setVisibility(View.VISIBLE);
                }else {
                    ivUnClockScreen.setVisibility(View.GONE);
                }
            }
        });

        mMinimizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BasePlayerActivity) getActivity()).handleBackPress();
            }
        });
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreOrientation();
            }
        });
        btnFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnFavourite.setVisibility(View.GONE);
        btnScaleMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scaleModeIndex starts at 1 and keeps the last choice, so the dialog reopens with
                // that entry selected.
                String[] etMSizeArray = getActivity().getResources().getStringArray(R.array.scale_list_array);
                MyDialog2 dialog = new MyDialog2(getActivity(), etMSizeArray, scaleModeIndex, getString(R.string.scale_mode));
                dialog.setOnSelectListener(new MyDialog2.OnSelectListener() {
                    @Override
                    public void onSelect(int index) {
                        scaleModeIndex = index;
                        onSeekPositionChanged(scaleModeIndex);
                    }
                });
                dialog.show();
            }
        });
        btnCast.setOnClickListener(PlayerFragment::onReplayViewClick);

        btnShare.setOnClickListener(this::shareApp);

        btnMore.setOnClickListener(this::showMoreSettings);
        // INVISIBLE keeps the button's layout space, unlike the GONE used for btnFavourite.
        btnMore.setVisibility(View.INVISIBLE);

        btnExit.setOnClickListener(this::exitPlayer);

        mQualityLayout.setOnClickListener(PlayerFragment::onLockViewClick);

        mSubLayout.setOnClickListener(PlayerFragment::onSkipViewClick);

        btnRotation.setOnClickListener(this::toggleRotationLock);

    }

    /**
     * While the poster is showing, a tap either starts playback or explains why it cannot. Once
     * the poster is gone, a tap toggles the player.
     */
    private void onPlayPauseClick(View v) {
        if (mPosterLayout.getVisibility() == View.VISIBLE) {
            if (streamUrl != null) {
                // Types 2, 4, 7 and 9 need a non-empty streamUrl. Other types go ahead even with
                // "". For example, type 3 with "" starts playback, while type 4 with "" falls to
                // the error dialogs.
                if ((contentType != 2 && contentType != 4 && contentType != 7 && contentType != 9) || !streamUrl.isEmpty()) {
                    mPlayPauseBtn.setVisibility(View.INVISIBLE);
                    // The resume path needs both a saved position and a real URL. An empty URL
                    // always takes the fresh-start branch.
                    if (lastPosition > 0 && !streamUrl.isEmpty()){
                        if (isLive && player != null){
                            if (player.o()){
                                player.a(false);
                            }
                            else if (contentType == 5) {
                                player.a(true);
                            } else {
                                player.a(lastPosition);
                                player.a(true);
                                setupPlayer2();
                                applyPartition();
                                // Cleared so the next start does not seek back to the old position
                                // again.
                                lastPosition = 0;
                            }
                            mPlayPauseBtn.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if (contentType == 5) {
                            startCastPlayback("");
                        } else {
                            startCastPlayback("");
                        }
                    }

                    // Controls hide one second after a tap that starts playback.
                    PlayerFragment.mHandler.postDelayed(hideControllerRunnable, 1000);
                    applyLimit();
                } else {
                    // Keeps a server-supplied message. The generic text is used only when none was
                    // stored.
                    if (errorMessage.isEmpty())
                        errorMessage = getActivity().getString(R.string.movie_alert);
                    AppConfig.getInstance();
                    // Each error code selects its own dialog: -27 opens the account screen, -26
                    // asks for login, 713 offers SMS registration or a promotion, and 716 and 800
                    // offer upgrades. 716 and 800 need their detail objects. Without them, for
                    // example 716 with alertData null, the generic dialog below is shown.
                    if ( errorCode == -27) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setIcon(R.drawable.ico_warning);
                        builder.setTitle(getActivity().getString(R.string.dialog_title_info));
                        builder.setMessage(errorMessage);
                        builder.setPositiveButton(getString(R.string.action_ok), (dialog, which) -> scheduleAccountOpen(dialog, which));
                        builder.setNegativeButton(getString(R.string.action_cancel), (dialog, which) -> dismissDialog(dialog, which));
                        // Back cannot dismiss this dialog, so one of its buttons must be pressed.
                        builder.setCancelable(false);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        if (errorCode == -26) {
                            showLoginRequiredDialog();
                        } else if (errorCode == 713) {
                            PopupDialogs.showVinaRegistDialog(getActivity(), errorMessage, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (((BasePlayerActivity) getActivity()).playerFragment != null) {
                                        if (((BasePlayerActivity) getActivity()).isPlayerVisible) {
                                            ((BasePlayerActivity) getActivity()).playerFragment.restoreOrientation();
                                        }
                                        ((BasePlayerActivity) getActivity()).expandPlayer();
                                    }
                                    // Posted, so the SMS intent starts after this click handler
                                    // has returned and after the orientation request and
                                    // expandPlayer call above.
                                    new Handler().post(() -> {
                                        sendSms();
                                    });
                                }

                                private void sendSms() {
                                    // limitTitle is the SMS recipient and limitMessage its body.
                                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + limitTitle));
                                    smsIntent.putExtra("sms_body", limitMessage);
                                    getActivity().startActivity(smsIntent);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (((BasePlayerActivity) getActivity()).playerFragment != null) {
                                        if (((BasePlayerActivity) getActivity()).isPlayerVisible) {
                                            ((BasePlayerActivity) getActivity()).playerFragment.restoreOrientation();
                                        }
                                        ((BasePlayerActivity) getActivity()).expandPlayer();
                                    }
                                    new Handler().post(() -> {
                                        openVinaPromo();
                                    });
                                }

                                // Posted like sendSms, so the fragment change happens after the
                                // player has been expanded.
                                private void openVinaPromo() {
                                    ((BaseActivity) getActivity()).changeFragment(VinaPromoFragment.newInstance(), "VinaPromoFragment");

                                }
                            });
                        } else if (errorCode == 716 && alertData != null) {
                            PopupDialogs.showUpgratePackageDialog(getActivity(), errorMessage, alertData);
                        } else if (errorCode == 800 && alertDetail != null) {
                            PopupDialogs.showQnetUpgrateDialog(getActivity(), errorMessage, alertDetail);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setIcon(R.drawable.ico_warning);
                            builder.setTitle(getString(R.string.dialog_title_info));
                            builder.setMessage(errorMessage);
                            builder.setPositiveButton(getString(R.string.action_close), (dialog, which) -> onDialogDismissed(dialog, which));
                            builder.setCancelable(false);
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    }
                }
            } else if (lastError != null) {
                // Reached when setErrorInfo has cleared streamUrl and stored an error. The stored
                // error is shown instead of starting playback.
                PopupDialogs.showErrorMessageDialog(getActivity(), lastError, (dialog, which) -> onDialogCancelled(dialog, which));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setIcon(R.drawable.ico_warning);
                builder.setTitle(getString(R.string.dialog_title_info));
                builder.setMessage("2131689704)");
                builder.setPositiveButton(getString(R.string.action_close), (dialog, which) -> dismissInfoDialog(dialog, which));
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
            }

        } else if (player != null) {
            if (player.o()) {
                player.a(false);
            } else if (contentType == 5) {
                player.a(true);
            } else {
                player.a(true);
            }
        }
        PlayerFragment.mHandler.postDelayed(hideControllerRunnable, 1000);
    }

    private void scheduleAccountOpen(DialogInterface dialog, int which) {
        // The account screen opens 300 ms after the OK tap, not from inside the dialog callback.
        new Handler().postDelayed(() -> openAccountActivity(), 300);
    }

    private void openAccountActivity() {
        Intent detailIntent = new Intent(getActivity(),
                AccountActivity.class);
        detailIntent.putExtra("AccountActivity:InvitationCode",
                false);
        // Request code 111 marks this activity's result when it comes back to this fragment.
        startActivityForResult(detailIntent, 111);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    private static void dismissInfoDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void shareApp(View v) {
        // Any failure to build the share chooser or start it is ignored, and the tap does nothing.
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String sAppSubject = "MyTV Net";
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, sAppSubject);
            String sAppLink = "https://play.google.com/store/apps/details?id=com.media.its.mytvnet";
            shareIntent.putExtra(Intent.EXTRA_TEXT, sAppLink);
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    /**
     * Swaps the control overlay for the settings panel. Nothing here swaps them back.
     */
    private void showMoreSettings(View v) {
        mVisibilityLayout.setVisibility(View.GONE);
        mMoreSettingLayout.setVisibility(View.VISIBLE);
    }

    private void exitPlayer(View v) {
        postVisibility(View.INVISIBLE);
    }

    /**
     * LOCKED freezes the current orientation and FULL_SENSOR releases it. While locked,
     * restoreOrientation does nothing, and the fullscreen and back buttons stop rotating the
     * screen.
     */
    private void toggleRotationLock(View v) {
        isRotationLocked = !isRotationLocked;
        if (isRotationLocked == true) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            mImageRotation.setImageResource(R.drawable.ic_screen_lock_rotation_selected);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            mImageRotation.setImageResource(R.drawable.ic_screen_lock_rotation_white);
        }
    }

    /**
     * Fixed pixel size, centred in its FrameLayout parent.
     */
    public void setVideoSize(int width, int height) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        mVideoView.setLayoutParams(layoutParams);
        mVideoView.invalidate();
    }


    /**
     * Flips between sensor-landscape and sensor-portrait. Any other reported orientation, such as
     * undefined, requests nothing.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void restoreOrientation() {
        // nothing to do while rotation is locked
        try {
            if (!isRotationLocked) {
                int screenOrientation = ((BasePlayerActivity) getActivity()).getScreenOrientation();
                switch (screenOrientation) {
                    case Configuration.ORIENTATION_PORTRAIT:
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        break;
                }
            }
        } catch (Exception ex) {
            // On failure the loading flag is cleared one second later.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLoading = false;
                }
            }, 1000);
        }
    }

    /**
     * Resizes the views to the orientation that has actually been applied. Portrait fills the
     * parent and shows the minimize button. Landscape forces a 16:9 video box and marks the player
     * as visible.
     */
    public void applyScreenLayout() {
        try {
            int screenOrientation = ((BasePlayerActivity) getActivity()).getScreenOrientation();
            switch (screenOrientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    ViewGroup.LayoutParams vgLayoutParams = mDrawerLayout.getLayoutParams();
                    vgLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    vgLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
                    layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    ViewGroup.LayoutParams layoutParams1 = mParentView.getLayoutParams();
                    layoutParams1.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    layoutParams1.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    ViewGroup.LayoutParams layoutParams2 = mVisibilityLayout.getLayoutParams();
                    layoutParams2.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    layoutParams2.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    mMinimizeView.setVisibility(View.VISIBLE);
                    ((BasePlayerActivity) getActivity()).isPlayerVisible = false;
                    mImageFullScr.setImageResource(R.drawable.ico_full_scr);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    ((BasePlayerActivity) getActivity()).getScreenOrientation();
                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // The display metrics exclude the navigation bar, so its height is added to
                    // span the whole screen. For example, 2160 + 120 = 2280 wide gives a height of
                    // 2280 * 9 / 16 = 1282, because integer division drops the .5.
                    int nWidth = dm.widthPixels + BaseActivity.getNavigationBarHeight(getActivity());

// 16:9 aspect ratio
                    int height = nWidth * 9 / 16; // height <= nWidth

                    // Here can be (width/height) = 16/9 (landscape).
                    setVideoSize(nWidth, height);

                    ViewGroup.LayoutParams vgLayout = mDrawerLayout.getLayoutParams();
                    vgLayout.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    vgLayout.width = dm.widthPixels + BaseActivity.getNavigationBarHeight(getActivity());
                    mDrawerLayout.setLayoutParams(vgLayout);

                    ViewGroup.LayoutParams layoutParams6 = mParentView.getLayoutParams();
                    layoutParams6.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    layoutParams6.width = dm.widthPixels + BaseActivity.getNavigationBarHeight(getActivity());
                    mParentView.setLayoutParams(layoutParams6);
                    ViewGroup.LayoutParams layoutParams7 = mVisibilityLayout.getLayoutParams();
                    layoutParams7.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    // The control overlay stays at the plain display width, without the navigation
                    // bar height added.
                    layoutParams7.width = dm.widthPixels;
                    mMinimizeView.setVisibility(View.GONE);
                    ((BasePlayerActivity) getActivity()).isPlayerVisible = true;
                    mImageFullScr.setImageResource(R.drawable.ico_small_scr);
                    break;
            }
            // Runs after either orientation branch, and also when the orientation matched neither
            // case.
            this.reloadLogos();
            this.refreshFingerprint();

        } catch (Exception ex) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLoading = false;
                }
            }, 1000);
        }
    }

    /**
     * Requests sensor portrait and restores the match-parent embedded layout, with the minimize
     * button shown.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void enterLandscapeFull() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams layoutParams1 = mParentView.getLayoutParams();
        layoutParams1.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams1.width = FrameLayout.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams layoutParams2 = mVisibilityLayout.getLayoutParams();
        layoutParams2.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams2.width = FrameLayout.LayoutParams.MATCH_PARENT;
        mMinimizeView.setVisibility(View.VISIBLE);
        ((BasePlayerActivity) getActivity()).isPlayerVisible = false;
        mImageFullScr.setImageResource(R.drawable.ico_full_scr);
    }

    /**
     * Does nothing when already landscape. Otherwise it requests sensor landscape and sizes the
     * views for it straight away, before any rotation has been reported back.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void enterPortraitFull() {
        int screenOrientation = ((BasePlayerActivity) getActivity()).getScreenOrientation();

        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int nWidth = dm.widthPixels + BaseActivity.getNavigationBarHeight(getActivity());

// 16:9 aspect ratio
        int height = nWidth * 9 / 16; // height <= nWidth

        // Here can be (width/height) = 16/9 (landscape).
        setVideoSize(nWidth, height);
        ViewGroup.LayoutParams layoutParams = mParentView.getLayoutParams();
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = dm.widthPixels + BaseActivity.getNavigationBarHeight(getActivity());
        mParentView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = mVisibilityLayout.getLayoutParams();
        layoutParams2.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams2.width = dm.widthPixels;
        mMinimizeView.setVisibility(View.GONE);
        ((BasePlayerActivity) getActivity()).isPlayerVisible = true;
        mImageFullScr.setImageResource(R.drawable.ico_small_scr);
    }

    /**
     * Only url2 is kept. A null or empty url2 leaves the previous alternateUrl in place.
     */
    public void changeUrl(String url, int currentPosition, boolean b, String url2) {
        LogUtil.logDebug("PlayerFragment", "changeUrl");
        if (url2 != null && !url2.isEmpty())
            alternateUrl = url2;
        this.onTitleChanged("0");
    }




    /**
     * The view changes are posted to mHandler, so this can be called off the main thread.
     * updatePlaybackViews runs right away on the calling thread, before the posted change.
     */
    public void showProgress(String loadingSymbol) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressLayout.setVisibility(View.VISIBLE);
                mProgressTextView.setText(loadingSymbol);
            }
        });
        updatePlaybackViews();
    }

    public void hideProgress() {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressLayout.setVisibility(View.GONE);
            }
        });
        // A non-empty channelId selects the channel views. The "" default selects the playback
        // views.
        if (!channelId.isEmpty()) {
            updateChannelViews();
        } else {
            updatePlaybackViews();
        }
    }


    /**
     * Only acts in landscape. Below API 16 it uses window flags, because SYSTEM_UI_FLAG_FULLSCREEN
     * exists only from API 16.
     */
    private void hideStatusBar() {
        try {
            //Code to hide status bar
            int screenOrientation = ((BasePlayerActivity) getActivity()).getScreenOrientation();
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (Build.VERSION.SDK_INT < 16) {
                    getActivity().getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getActivity().getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // hide nav bar
                }
            }
        } catch (Exception ex) {
            LogUtil.logError("PlayerFragment", "hide status bar error");
        }
    }


    /**
     * Formats milliseconds as m:ss or h:mm:ss. Minutes and seconds are zero-padded and hours are
     * not. For example, 65000 gives "01:05", and 3725000 gives 62 minutes, which becomes 1 hour 2
     * minutes, so "1:02:05".
     */
    public static String formatTime(int timeMs) {
        int minutes = timeMs / 60000;
        int seconds = timeMs % 60000 / 1000;
        int hours;
        if (minutes >= 60) {
            hours = minutes / 60;
            minutes -= hours * 60;
        } else {
            hours = 0;
        }

        String secondsPad = "";
        String minutesPad;
        if (minutes < 10) {
            minutesPad = "0";
        } else {
            minutesPad = "";
        }
        if (seconds < 10) {
            secondsPad = "0";
        }
        return hours >= 1 ? hours + ":" + minutesPad + minutes + ":" + secondsPad + seconds
                : minutesPad + minutes + ":" + secondsPad + seconds;

    }

    /**
     * Clearing streamUrl makes the next tap on the poster show lastError instead of starting
     * playback.
     */
    private void setErrorInfo(ErrorMessage message) {
        streamUrl = null;
        lastError = message;
    }

    /**
     * streamUrl stays null, so the next tap on the poster shows the generic info dialog.
     */
    private void clearErrorInfo() {
        lastError = null;
    }

}
