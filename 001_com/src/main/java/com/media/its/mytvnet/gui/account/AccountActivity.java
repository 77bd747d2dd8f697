/*
 * Hosts the account screens (login, registration, user info, profile edits and a promo message)
 * inside a BasePlayerActivity, so a draggable player can sit over them. onCreate picks the first
 * fragment from the login state and the intent extras. changeFragment swaps the container and
 * appends to fragmentBackStack, and onBackPressed walks back through that list unless the visible,
 * maximized player takes the press. A receiver for "NOTIFICATION_TARGET" broadcasts either returns
 * a result to the caller or calls loadChannelSchedule or loadMovieInfo, which fetch the content
 * and open it in the player. onConfigurationChanged switches the player between full screen and a
 * 16:9 strip.
 */
package com.media.its.mytvnet.gui.account;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiCalls;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi4;
import com.media.its.mytvnet.api.Popup3GPrefs;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.channel.ChannelScheduleTabFragment;
import com.media.its.mytvnet.gui.init.SplashActivity;
import com.media.its.mytvnet.gui.movie.MovieInfoFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.gui.vnpt_promo.VnptPromoFragment;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ChannelInfo;
import com.media.its.mytvnet.model.Movie;
import com.media.its.mytvnet.model.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountActivity extends BasePlayerActivity {

    /**
     * Filled in by AccountActivity_ViewBinding through ButterKnife.bind, so these fields stay
     * package-private and must not be read before onCreate binds them.
     */
    @BindView(R.id.title_text_view)
    TextView mTitleTextView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Read by onBackPressed to refill UpdatePhoneFragment or UpdateEmailFragment when the user
     * backs out of the OTP or confirm step.
     */
    public String email = "";
    public String phone = "";
    /**
     * Read from the extras in onCreate and passed to every UserInfoFragment. In the non-player
     * back path, with two entries it makes back finish without restarting.
     */
    public Boolean invitationPopup = false;
    /**
     * When logged out, true opens RegisterFragment instead of LoginFragment as the first screen.
     */
    public Boolean registerDirect = false;
    /**
     * Result code that finishWithResult sets together with the "type" and "content" extras.
     */
    public static final int RESULT_NOTIFY = 888;
    /**
     * Extra keys read in onCreate; a missing boolean key reads as false, and a missing profile key
     * gives a null userInfo.
     */
    public static final String ARG_USER_INFO = "AccountActivity:UserInfo";
    public static final String ARG_INVITATION_POPUP = "AccountActivity:InvitationCode";
    public static final String ARG_REGISTER_DIRECT = "AccountActivity:RegisterDirect";
    /** The VNPT promotion's message (MainActivity's reward row): the screen opens on VnptPromoFragment. */
    public static final String ARG_VNPT_PROMO = "AccountActivity:VnptPromo";
    /**
     * A list kept by hand instead of the FragmentManager back stack: changeFragment appends each
     * fragment instance, and onBackPressed re-adds the second-to-last one and drops the last.
     * changeFragmentNotAddBackStack leaves this list unchanged.
     */
    private List<AccountActivity.BackStackEntry> fragmentBackStack = new ArrayList<>();
    private UserProfile userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account);

        // Must run after setContentView, because the bound views only exist once the layout is
        // inflated.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            // The title is shown in mTitleTextView by the setTitle overrides, so the action bar's
            // own title is hidden.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Intent intent = getIntent();
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                invitationPopup = b.getBoolean(ARG_INVITATION_POPUP);
                registerDirect = b.getBoolean(ARG_REGISTER_DIRECT);
                // The cast returns null when the extra is absent; that null is passed on to
                // UserInfoFragment.
                userInfo = (UserProfile) b.getSerializable(ARG_USER_INFO);
            }
        }

        // The promo extra is only honoured when logged in. Logged-out users always start on
        // Register or Login, whatever the extras say.
        if (AppConfig.getInstance().isLoggedIn()) {
            if (intent != null && intent.hasExtra(ARG_VNPT_PROMO)) {
                changeFragment(VnptPromoFragment.newInstance(getString(R.string.dialog_title), intent.getStringExtra(ARG_VNPT_PROMO)), VnptPromoFragment.TAG);
            } else {
                changeFragment(UserInfoFragment.newInstance(invitationPopup, userInfo), UserInfoFragment.TAG);
            }
        } else {
            if (registerDirect) {
                changeFragment(RegisterFragment.newInstance(), "RegisterFragment");
            } else {
                changeFragment(LoginFragment.newInstance(), "LoginFragment");
            }
        }

        // The draggable player view is hidden unless a player fragment exists and its screen is
        // locked.
        if (playerFragment == null) {
            hideDraggableView();
        } else {
            if (playerFragment != null && !playerFragment.isScreenLocked) {
                hideDraggableView();
            }
        }

        setupDragListeners();

        // Paired with the unregister in onStop; onResume registers again after each stop.
        registerNotificationReceiver();
    }

    /**
     * Listens only for the action "NOTIFICATION_TARGET"; the extras are decoded in
     * notificationReceiver.
     */
    private void registerNotificationReceiver() {
        registerReceiver(notificationReceiver, new IntentFilter("NOTIFICATION_TARGET"));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Needed because onStop unregisters the receiver, so without this notifications stop
        // arriving after the activity returns from the background.
        registerNotificationReceiver();
    }

    /**
     * For example, type 1000 with content 42 finishes with RESULT_NOTIFY and the extras type=1000,
     * content=42 for the caller's onActivityResult.
     */
    public void finishWithResult(int type, int content) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("type", type);
        returnIntent.putExtra("content", content);
        setResult(RESULT_NOTIFY, returnIntent);
        finish();
    }

    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Defaults used when the broadcast has no extras: type 0 matches no branch, so such a
            // broadcast does nothing. A missing partition becomes 1.
            int type = 0;
            int content = 0;
            int partition = 1;
            if (intent != null) {
                Bundle b = intent.getExtras();
                if (b != null) {
                    type = b.getInt("NotificationActivity:type", 0);
                    content = b.getInt("NotificationActivity:content", 0);
                    partition = b.getInt("NotificationActivity:partition", 1);
                    LogUtil.logInfo("Notify from Receiver", type + " - " + content + " - " + partition);
                }
            }
            // 1000 and 1002 are handed back to the caller, 1 opens a channel, 2 opens a movie
            if (type == 1000 && content > 0) {
                finishWithResult(type, content);
            } else if (type == 1002) {
                // Type 1002 needs no content and always returns content 0.
                finishWithResult(type, 0);
            } else if (type == 1 && content > 0) {
                // Types 1 and 2 stay in this activity and need a positive id; a content of 0 or
                // less is ignored.
                loadChannelSchedule(content);
            } else if (type == 2 && content > 0) {
                loadMovieInfo(content, partition);
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the catch swallows it so that onStop never fails.
        try {
            unregisterReceiver(notificationReceiver);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is handled as a cast result; initCast runs only when MainApp reports that
        // the result is accepted.
        if (requestCode == 0) {
            MainApp appInstance = MainApp.getInstance();
            if (appInstance.onCastResultReceived(this, resultCode)) {
                initCast();
            }
        }
    }

    @Override
    public void setTitle(String title) {
        // The action bar title is disabled in onCreate, so titles go to the toolbar's TextView.
        mTitleTextView.setText(title);
    }

    @Override
    public void setTitle(int id) {
        String title = getString(id);

        mTitleTextView.setText(title);
    }

    /**
     * Replaces without addToBackStack, so the system back stack never holds these fragments; only
     * fragmentBackStack does. Starting on Login and moving to Register leaves [Login, Register].
     */
    @Override
    public void changeFragment(BaseFragment newFragment, String newTag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.fragment_container, newFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();

        fragmentBackStack.add(new BackStackEntry(newFragment, newTag));
    }

    /**
     * Pairs a fragment instance with its tag. Only the fragment is read back, through getFragment,
     * when onBackPressed restores it.
     */
    public class BackStackEntry {
        private BaseFragment fragment;
        private String tag;

        public BackStackEntry(BaseFragment fragment, String tag) {
            this.fragment = fragment;
            this.tag = tag;
        }

        public BaseFragment getFragment() {
            return fragment;
        }
    }


    @Override
    public void onBackPressed() {
        // While the draggable player view is visible and isMaximized() holds, back is consumed by the
        // player. It leaves full screen, or calls minimize() when not in full screen, and never touches
        // the fragments.
        if (draggableView.getVisibility() == View.VISIBLE) {
            if (draggableView.isMaximized()) {
                if (isFullScreen == false) {
                    draggableView.minimize();
                } else {
                    if (playerFragment != null) {
                        playerFragment.exitFullScreen();
                    }
                }
            } else {
                // With two entries, the activity restarts from its intent, which rebuilds the
                // initial fragment. With three or more it steps back to the second-to-last entry.
                if (fragmentBackStack.size() > 1) {
                    // startActivity(getIntent()) re-runs onCreate with the same extras, which
                    // builds a fresh one-entry list and the same first fragment.
                    if (fragmentBackStack.size() <= 2) {

                        finish();
                        startActivity(getIntent());
                    } else {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        if (fragmentBackStack.size() > 2) {
                            // For [Login, Register, X], the Register instance is shown again and X
                            // is dropped, which leaves [Login, Register].
                            transaction.replace(R.id.fragment_container, fragmentBackStack.get(fragmentBackStack.size() - 2).getFragment());
                            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                            transaction.commit();
                        } else {
                            finish();
                            startActivity(getIntent());
                        }

                        fragmentBackStack.remove(fragmentBackStack.size() - 1);
                    }
                } else if (checkFragmentIsVisible("ChangePassFragment") || checkFragmentIsVisible("UpdatePhoneFragment") || checkFragmentIsVisible("UpdateEmailFragment")) {
                    changeFragmentNotAddBackStack(UserInfoFragment.newInstance(invitationPopup, userInfo), UserInfoFragment.TAG);
                } else if (checkFragmentIsVisible("UpdatePhoneOtpFragment")) {
                    // Returns from the OTP step to phone entry, prefilled with the phone field.
                    changeFragmentNotAddBackStack(UpdatePhoneFragment.newInstance(phone), "UpdatePhoneFragment");
                } else if (checkFragmentIsVisible("UpdateEmailConfirmFragment")) {
                    changeFragmentNotAddBackStack(UpdateEmailFragment.newInstance(email), "UpdateEmailFragment");
                } else {
                    // No matching screen and a single entry: back closes the activity.
                    finish();
                }
            }
        } else {
            // Same as the player branch below, except that with two entries and invitationPopup
            // set the activity just finishes without restarting.
            if (fragmentBackStack.size() > 1) {
                if (fragmentBackStack.size() <= 2) {

                    if (invitationPopup) {
                        finish();
                    } else {
                        finish();
                        startActivity(getIntent());
                    }
                } else {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // Re-adds the existing fragment instance, so it keeps the state it held when
                    // it was replaced.
                    transaction.replace(R.id.fragment_container, fragmentBackStack.get(fragmentBackStack.size() - 2).getFragment());

                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.commit();
                    fragmentBackStack.remove(fragmentBackStack.size() - 1);
                }
            } else if (checkFragmentIsVisible("ChangePassFragment") || checkFragmentIsVisible("UpdatePhoneFragment") || checkFragmentIsVisible("UpdateEmailFragment")) {
                changeFragmentNotAddBackStack(UserInfoFragment.newInstance(invitationPopup, userInfo), UserInfoFragment.TAG);
            } else if (checkFragmentIsVisible("UpdatePhoneOtpFragment")) {
                changeFragmentNotAddBackStack(UpdatePhoneFragment.newInstance(phone), "UpdatePhoneFragment");
            } else if (checkFragmentIsVisible("UpdateEmailConfirmFragment")) {
                changeFragmentNotAddBackStack(UpdateEmailFragment.newInstance(email), "UpdateEmailFragment");
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow follows the same path as the back button; super still runs and
        // returns its own result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void restartFromSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        // Marks the splash launch as not an app start.
        intent.putExtra("SplashActivity:isAppStart", false);
        startActivity(intent);
        finish();
    }

    public void goToMainAfterLogin() {
        SharedPreferences prefsBaseURL = MainApp.getInstance().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsBaseURL.edit();
        editor.putInt("ArgIsLogin", 1);
        // commit() writes synchronously, so ArgIsLogin=1 is on disk before MainActivity starts and
        // reads the preferences.
        editor.commit();
        AppConfig.getInstance().setOttLogin((byte) 1);
        Popup3GPrefs.clearPopup3GConfig();

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes the activities above an existing MainActivity in the task instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("SplashActivity:isAppStart", false);
        startActivity(intent);
        finish();
    }

    public void loadChannelSchedule(final int channelId) {
        // Requests the channel with action "live". The callback handles each result code, and a
        // successful re-authentication retries with the same channelId.
        final HashMap<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("channel_id", "" + channelId);
        queryParams.put("action", "live");

        ApiCalls.fetchContentAndLogDuration(new ResultCallback<ApiResponse2<ChannelInfo>>() {
            @Override
            public void onSuccess(ApiResponse2<ChannelInfo> response) {
                ChannelScheduleTabFragment contentFragment;

                // Only result 0 with getPlay() equal to 1 opens the channel. Result 0 with any
                // other play value falls through to the later result checks.
                if (response.getResult() == 0 && response.getData().getPlay() == 1) {
                    ChannelInfo channelInfo = response.getData();
                    // Channels flagged by isKplus() go to ApiCalls.openChannelSchedule. Other
                    // channels build ChannelScheduleTabFragment arguments and open it through
                    // routePlayer.
                    if (channelInfo.isKplus()) {
                        ApiCalls.openChannelSchedule(AccountActivity.this, channelInfo);
                    } else {
                        contentFragment = ChannelScheduleTabFragment.newInstance();
                        Bundle bundle = new Bundle();
                        bundle.putString("channelId", "" + channelInfo.getChannelId());
                        bundle.putString("castName", channelInfo.getChannelName());
                        bundle.putString("castImageThumbnailUrl", channelInfo.getThumbnailSmartphone());
                        contentFragment.setArguments(bundle);

                        routePlayer(contentFragment, "ChannelSchedule", true, "" + channelInfo.getChannelId(), channelInfo.getMfCode(), channelInfo.getTstvPlay(), channelInfo.getType(), "", channelInfo.isKplus(), channelInfo.isVtvcab());
                    }
                } else if (response.getResult() == 614) {
                    PopupDialogs.showUpgratePopup(AccountActivity.this, response.getMessage(), -1, -1);
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Re-authentication starts only while AppConfig is neither ready nor
                    // refreshing; otherwise this request is dropped with no dialog.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, AccountActivity.this, new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                loadChannelSchedule(channelId);
                            }
                        });
                    }
                } else if (response.getResult() == -99) {
                    PopupDialogs.showForeignIpDialog(AccountActivity.this, response.getMessage());
                } else if (response.getResult() == 716 && response.getData().getPackageInfo() != null) {
                    PopupDialogs.showUpgratePackageDialog(AccountActivity.this, response.getMessage(), response.getData().getPackageInfo());
                } else {
                    // Fallback for every other result: a non-cancelable dialog with the server
                    // message and a single OK button.
                    AlertDialog.Builder builder = new AlertDialog.Builder(AccountActivity.this);

                    builder.setIcon(R.drawable.ico_warning);
                    builder.setTitle(getString(R.string.dialog_title_info));

                    builder.setMessage(response.getMessage());
                    builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.setCancelable(false);

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                LogUtil.logInfo("Channel Deatail", "fault");
                // The listener is empty, so closing the error dialog does nothing more.
                PopupDialogs.showErrorDialog(AccountActivity.this, errorMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        }, queryParams);
    }

    /**
     * Fetches a movie by id and opens MovieInfoFragment in the player. partition is passed
     * unchanged to both the fragment and openPlayer, and a successful re-authentication retries
     * with the same arguments.
     */
    public void loadMovieInfo(final int movieId, final int partition) {
        HashMap<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("movie_id", "" + movieId);

        ContentApi4.loadContentAndLogDuration(queryParams, new ResultCallback<ApiResponse2<Movie>>() {
            @Override
            public void onSuccess(ApiResponse2<Movie> response) {
                if (response.getResult() == 0) {
                    Movie movie = response.getData();

                    // Sets the shared static cast fields to this movie before the player opens.
                    CastOptionsProvider.castImageThumbnailUrl = movie.getHorizontalPoster();
                    CastOptionsProvider.castName = movie.getMovieName();
                    CastOptionsProvider.isPlay = true;

                    openPlayer(MovieInfoFragment.newInstance("" + movie.getMovieId(), partition,
                            movie.getHorizontalPoster()), "MovieInfoFragment", true, "" + movie.getMovieId(),
                            movie.getMovieName(), partition, movie.getHorizontalPoster(), movie.getTypeId());

                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // Same rule as for channels: re-authentication and retry happen only when
                    // AppConfig is neither ready nor refreshing.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, AccountActivity.this, new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                loadMovieInfo(movieId, partition);
                            }
                        });
                    }
                } else if (response.getResult() == -99) {
                    PopupDialogs.showForeignIpDialog(AccountActivity.this, response.getMessage());
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AccountActivity.this);

                    builder.setIcon(R.drawable.ico_warning);
                    builder.setTitle(getString(R.string.dialog_title_info));

                    builder.setMessage(response.getMessage());
                    builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.setCancelable(false);

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                PopupDialogs.showErrorDialog(AccountActivity.this, errorMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Runs before the lock check, so it runs even when the screen is locked.
        getScreenOrientation();

        // A locked player keeps its current layout; none of the resizing below runs.
        if (playerFragment != null && playerFragment.isScreenLocked == true) {
            return;
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape goes full screen: the window flag is set, the system UI is hidden and the
            // player's top view takes the full display height.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hideSystemUI();

            draggableView.setTopViewHeight(size.y);
            draggableView.invalidate();

            if (playerFragment != null) {
                playerFragment.applyScreenLayout();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showSystemUI();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            getSupportActionBar().show();

            // 16:9 player height for the current width
            int height = size.x * 9 / 16;
            draggableView.setTopViewHeight(height);

            if (playerFragment != null) {
                LogUtil.logInfo("Configuration change: ", "update");
                playerFragment.applyScreenLayout();
            }
        }

        // ratio modes 1 and 3 are re-applied after the orientation change
        if (isFullScreen == true) {
            if (playerFragment != null) {
                // Scale modes 1 and 3 call applyScreenLayout again after the orientation branch,
                // both in full screen and out of it.
                if (playerFragment.scaleModeIndex == 1 || playerFragment.scaleModeIndex == 3) {
                    playerFragment.applyScreenLayout();
                }
            }
        } else {
            if (playerFragment != null) {
                if (playerFragment.scaleModeIndex == 1 || playerFragment.scaleModeIndex == 3) {
                    playerFragment.applyScreenLayout();
                }
            }
        }
    }

}
