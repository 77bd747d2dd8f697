/*
 * Shows either the introduction or the terms document in a fragment chosen by a byte extra, and
 * sets the toolbar title to match. From onCreate or onResume until onStop it listens for
 * NOTIFICATION_TARGET broadcasts. These either finish the activity with RESULT_NOTIFY and the
 * notification's type and content, or fetch a channel or movie and pass it to the player code
 * inherited from BasePlayerActivity. Both fetches retry after re-authentication and otherwise end
 * in a popup chosen by the result code. Orientation changes resize the draggable player view and
 * then pause or resume playback, unless the player screen is locked.
 */
package com.media.its.mytvnet.gui.document;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiCalls;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentApi4;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.channel.ChannelScheduleTabFragment;
import com.media.its.mytvnet.gui.menu.IntroductionFragment;
import com.media.its.mytvnet.gui.menu.TermsContentFragment;
import com.media.its.mytvnet.gui.movie.MovieInfoFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ChannelInfo;
import com.media.its.mytvnet.model.Movie;

import java.util.HashMap;

public class DocumentActivity extends BasePlayerActivity {

    /**
     * Result code that finishWithResult passes to setResult; its data intent carries the int
     * extras "type" and "content" for the caller that started this activity for a result.
     */
    public static final int RESULT_NOTIFY = 888;

    /**
     * Key of the byte extra that onCreate reads to pick the document; a missing extra reads as 0,
     * which matches neither document type, so no fragment is added and no title is set.
     */
    public static final String ARG_TYPE = "DocumentActivity:Type";
    public static final byte DOC_TYPE_INTRO = 1;
    public static final byte DOC_TYPE_TERM = 2;

    /**
     * Filled in by DocumentActivity_ViewBinding when ButterKnife.bind runs in onCreate; the
     * toolbar's own title is turned off, so this text view shows the document name.
     */
    @BindView(R.id.title_text_view)
    TextView mTitleTextView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * True while receiver is registered. onCreate and onResume both register, so this flag stops
     * the second call from registering again, and onStop clears it so the next onResume registers
     * once more.
     */
    private boolean receiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_document);

        // Binding has to follow setContentView because the views it looks up belong to that
        // layout; mToolbar stays null until this call.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Intent intent = getIntent();

        if (intent != null) {

            Bundle data = intent.getExtras();

            if (data != null) {

                // getByte returns 0 when the key is absent, and 0 matches no case in the switch.
                byte type = data.getByte(ARG_TYPE);

                switch (type) {

                    case DOC_TYPE_INTRO:

                        changeFragmentNotAddBackStackIfNotExist(IntroductionFragment.initWebView(), "IntroductionFragment");

                        mTitleTextView.setText(getString(R.string.menu_intro));

                        break;

                    case DOC_TYPE_TERM:

                        changeFragmentNotAddBackStackIfNotExist(TermsContentFragment.initWebView(), "TermsFragment");

                        mTitleTextView.setText(getString(R.string.menu_term_service));

                        break;
                }
            }
        }

        // Taken together, both branches hide the draggable player view unless a player fragment
        // exists with its screen locked.
        if (playerFragment == null) {

            hideDraggableView();

        } else if (playerFragment != null && !playerFragment.isScreenLocked) {

            hideDraggableView();
        }

        setupDragListeners();

        if (!receiverRegistered) {
            // Registered here as well as in onResume; the flag check leaves a single registration.
            registerReceiver(receiver, new IntentFilter("NOTIFICATION_TARGET"));
            receiverRegistered = true;
        }

    }

    @Override
    protected void onResume() {

        super.onResume();

        if (!receiverRegistered) {
            registerReceiver(receiver, new IntentFilter("NOTIFICATION_TARGET"));
            receiverRegistered = true;
        }

    }

    /**
     * Reads the int extras type, content and partition (partition defaults to 1, the others to 0)
     * and dispatches on them. Type 1000 with content above 0, and type 1002, finish the activity
     * with a result; type 1 opens a channel and type 2 opens a movie with that partition. Anything
     * else, including a broadcast with no extras, does nothing. For example, type 2 with content
     * 57 and no partition calls loadMovie(57, 1).
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            int type = 0, content = 0, partition = 0;

            if (intent != null) {

                Bundle extras = intent.getExtras();

                if (extras != null) {

                    type = extras.getInt("NotificationActivity:type", 0);

                    content = extras.getInt("NotificationActivity:content", 0);

                    partition = extras.getInt("NotificationActivity:partition", 1);

                    LogUtil.logInfo("Notify from Receiver", type+" - "+content+" - "+partition);

                }

            }

            // Type 1000 needs a positive content id, while type 1002 always returns content 0,
            // whatever the extra held.
            if (type == 1000 && content > 0) {

                finishWithResult(type, content);

            } else if (type == 1002) {

                finishWithResult(type, 0);


            } else if (type == 1 && content > 0) {

                loadChannel(content);

            } else if (type == 2 && content > 0) {

                loadMovie(content, partition);

            }
        }

    };

    /**
     * Hands type and content back to the launching activity under RESULT_NOTIFY and closes this
     * one; the receiver calls it for types 1000 and 1002.
     */
    public void finishWithResult(int type, int content) {

        Intent result = new Intent();
        result.putExtra("type", type);
        result.putExtra("content", content);

        setResult(RESULT_NOTIFY, result);

        finish();
    }

    @Override
    protected void onStop() {

        super.onStop();

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // and that is ignored here; the flag is reset either way so that onResume registers again.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) { }
        receiverRegistered = false;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up in the toolbar acts as back, so an expanded player is minimized or leaves fullscreen
        // instead of closing the activity; the super call still runs afterwards.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0 is treated as the cast result, and initCast runs only when MainApp
        // accepts the result code.
        if (requestCode == 0
                && MainApp.getInstance().onCastResultReceived(this, resultCode)) {
            initCast();
        }

    }

    @Override
    public void onBackPressed() {

        // While the draggable view is visible and draggableView.isMaximized() holds, back does not
        // close the activity. It calls draggableView.minimize() when isPlayerVisible is false, and
        // otherwise leaves fullscreen.
        if (draggableView.getVisibility() == View.VISIBLE) {

            if (draggableView.isMaximized()) {

                if (!isPlayerVisible) {

                    draggableView.minimize();

                } else {

                    if (playerFragment != null) {

                        playerFragment.exitFullScreen();
                    }
                }

            } else {
                // A minimized player does not consume back, so the default handling runs, as it
                // does when the view is hidden.
                super.onBackPressed();
            }

        } else {
            super.onBackPressed();
        }

    }

    /**
     * Fetches live channel info for channelId and then either opens the channel or explains why it
     * cannot. Playback goes ahead only when the result is 0 and the data's play flag is 1; a
     * result of 0 with any other play value falls into the error chain below along with the
     * non-zero codes.
     */
    public void loadChannel(int channelId) {

        HashMap<String, String> options = new HashMap<>();
        options.put("channel_id", channelId+"");
        options.put("action", "live");

        ApiCalls.fetchContentAndLogDuration(new ResultCallback<ApiResponse2<ChannelInfo>>() {

            @Override
            public void onSuccess(ApiResponse2<ChannelInfo> rp) {

                if (rp.getResult() == 0 && rp.getData().getPlay() == 1) {

                    // Channels flagged isKplus open through ApiCalls.openChannelSchedule. The
                    // others get a ChannelScheduleTabFragment whose arguments carry the id as a
                    // string, the name and the smartphone thumbnail, and then go through
                    // routePlayer.
                    if (rp.getData().isKplus()) {

                        ApiCalls.openChannelSchedule(DocumentActivity.this, rp.getData());

                    } else {

                        ChannelScheduleTabFragment fragment = ChannelScheduleTabFragment.newInstance();

                        Bundle args = new Bundle();
                        args.putString("channelId", rp.getData().getChannelId()+"");
                        args.putString("castName", rp.getData().getChannelName());
                        args.putString("castImageThumbnailUrl", rp.getData().getThumbnailSmartphone());
                        fragment.setArguments(args);

                        routePlayer(
                                fragment,
                                "ChannelSchedule",
                                true,
                                rp.getData().getChannelId()+"",
                                rp.getData().getMfCode(),
                                rp.getData().getTstvPlay(),
                                rp.getData().getType(),
                                "",
                                rp.getData().isKplus(),
                                rp.getData().isVtvcab()
                        );
                    }

                } else {

                    // Codes are checked in this order: 614 shows the upgrade popup, re-auth codes
                    // retry, -99 shows the foreign-IP dialog, and 716 or 800 show the package or
                    // payment dialog only when the matching info object is present. Every other
                    // case, including 716 or 800 without that info, ends in the generic info
                    // dialog.
                    if (rp.getResult() == 614) {

                        PopupDialogs.showUpgratePopup(DocumentActivity.this, rp.getMessage(), -1, -1);

                    } else {

                        if (AppApi.isReAuthErrorCode(rp.getResult())) {

                            // Re-authentication starts only when the app config is neither ready
                            // nor already refreshing; otherwise nothing is shown and the channel
                            // is not retried. On success the same channelId is requested again.
                            if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {

                                AppApi.reAuthenticate(false, DocumentActivity.this, new ReAuthListener() {

                                    @Override
                                    public void onReAuthenSuccess() {

                                        loadChannel(channelId);
                                    }

                                });

                            }

                        } else {

                            if (rp.getResult() == -99) {

                                PopupDialogs.showForeignIpDialog(DocumentActivity.this, rp.getMessage());

                            } else {

                                if (rp.getResult() == 716 && rp.getData().getPackageInfo() != null) {

                                    PopupDialogs.showUpgratePackageDialog(DocumentActivity.this,
                                            rp.getMessage(), rp.getData().getPackageInfo());


                                } else {

                                    if (rp.getResult() == 800 && rp.getData().getPaymentInfo() != null) {

                                        PopupDialogs.showQnetUpgrateDialog(DocumentActivity.this,
                                                rp.getMessage(), rp.getData().getPaymentInfo());

                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(DocumentActivity.this);
                                        builder.setIcon(R.drawable.ico_warning);
                                        builder.setTitle(getString(R.string.dialog_title_info));
                                        builder.setMessage(rp.getMessage());
                                        builder.setPositiveButton(getString(R.string.action_close), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        // Not cancelable, so the dialog closes only through its
                                        // Close button.
                                        builder.setCancelable(false);

                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }

                                }

                            }

                        }

                    }

                }

            }

            // Request failures are only logged here, so the user sees no dialog, unlike in
            // loadMovie.
            @Override
            public void onError(ErrorMessage error) {

                LogUtil.logInfo("Channel Deatail", "fault");

            }
        }, options);

    }


    /**
     * Fetches movie details by id and opens the player on success. The partition is not sent with
     * the request; it is passed to MovieInfoFragment and openPlayer, and kept for the retry after
     * re-authentication.
     */
    public void loadMovie(int movieId, int partition) {

        HashMap<String, String> options = new HashMap<>();
        options.put("movie_id", movieId+"");

        ContentApi4.loadContentAndLogDuration(options,new ResultCallback<ApiResponse2<Movie>>() {

            @Override
            public void onSuccess(ApiResponse2<Movie> rp) {

                if (rp.getResult() == 0) {

                    Movie movie = rp.getData();
                    // Cast metadata is static state on CastOptionsProvider, set before openPlayer
                    // so that it describes this movie.
                    CastOptionsProvider.castImageThumbnailUrl = movie.getHorizontalPoster();
                    CastOptionsProvider.castName = movie.getMovieName();
                    CastOptionsProvider.isPlay = true;

                    openPlayer(
                            MovieInfoFragment.newInstance(movie.getMovieId()+"", partition, movie.getHorizontalPoster()),
                            "MovieInfoFragment",
                            true,
                            movie.getMovieId()+"",
                            movie.getMovieName(),
                            partition,
                            movie.getHorizontalPoster(),
                            movie.getTypeId()
                    );

                } else  {

                    if (AppApi.isReAuthErrorCode(rp.getResult())) {

                        // Retries with the same movieId and partition after re-authentication,
                        // which starts only when the config is neither ready nor refreshing.
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {

                            AppApi.reAuthenticate(false, DocumentActivity.this, new ReAuthListener() {

                                @Override
                                public void onReAuthenSuccess() {

                                    loadMovie(movieId, partition);
                                }

                            });

                        }

                    } else {

                        // -99 gets the foreign-IP dialog; every other non-zero code that is not a
                        // re-auth code shows the server message in a non-cancelable dialog with an
                        // OK button.
                        if (rp.getResult() == -99) {

                            PopupDialogs.showForeignIpDialog(DocumentActivity.this, rp.getMessage());

                        } else  {

                            AlertDialog.Builder builder = new AlertDialog.Builder(DocumentActivity.this);
                            builder.setIcon(R.drawable.ico_warning);
                            builder.setTitle(getString(R.string.dialog_title_info));
                            builder.setMessage(rp.getMessage());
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
                }

            }

            @Override
            public void onError(ErrorMessage error) {

                // The click listener does nothing, so the dialog's button only closes it.
                PopupDialogs.showErrorDialog(DocumentActivity.this, error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });

    }

    /**
     * Lays out the draggable player again for the new orientation, then pauses or resumes
     * playback. A locked player screen returns before any layout change, which leaves the current
     * size, window flags and playback untouched.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        getScreenOrientation();

        if (playerFragment != null && playerFragment.isScreenLocked) return;

        // The display size in pixels gives the landscape top height and the portrait width used in
        // the 16:9 calculation.
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // In landscape the window goes fullscreen, the system UI is hidden, and the top view
            // takes the whole display height.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hideSystemUI();
            draggableView.setTopViewHeight(point.y);
            draggableView.invalidate();

            if (playerFragment != null) {

                playerFragment.applyScreenLayout();

            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            showSystemUI();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();

            // Video 16/9
            int topHeight = point.x * 9 / 16;

            // The portrait top height is width * 9 / 16 with integer division; a display 1080 px
            // wide gives 9720 / 16 = 607.
            draggableView.setTopViewHeight(topHeight);

            if (playerFragment != null) {

                LogUtil.logInfo("Configuration change: ", "update");

                playerFragment.applyScreenLayout();
            }

        }

        // Playback in state 1 or 3 is paused when isPlayerVisible is true and resumed when it is
        // false; other states are left as they are.
        if (isPlayerVisible) {

            if (playerFragment != null) {

                if (playerFragment.playbackState == 1
                        || playerFragment.playbackState == 3) {

                    playerFragment.pausePlayback();
                }
            }

        } else {

            if (playerFragment != null) {

                if (playerFragment.playbackState == 1
                        || playerFragment.playbackState == 3) {

                    playerFragment.resume();
                }
            }
        }
    }
}
