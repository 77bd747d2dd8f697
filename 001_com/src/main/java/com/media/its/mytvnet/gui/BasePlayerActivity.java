/*
 * Hosts a player and a companion bottom fragment inside a draggable panel, and keeps a Cast
 * session in step with what plays. Every open call that is not dropped makes the panel visible and
 * maximized. It then builds or reuses a PlayerFragment and swaps it and the bottom fragment into
 * fragment_top and fragment_bottom through showFragments. When the panel was not maximized, the
 * attach is posted 500 ms later, and isTransitioning turns away other open calls until it runs.
 * Closing the panel to either side destroys both fragments and nulls their fields, so the next
 * open builds a fresh player. Cast listeners are added in onStart/onResume and removed in onPause,
 * and a started or resumed session loads the selected media on the receiver.
 */
package com.media.its.mytvnet.gui;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.mediarouter.app.MediaRouteButton;

import butterknife.BindView;

import com.github.pedrovgs.DraggableListener;
import com.github.pedrovgs.DraggableView;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.common.MainApp;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.gui.movie.MovieInfoFragment;
import com.media.its.mytvnet.gui.player.PlayerFragment;

/**
 * Activity base that owns the shared player state; subclasses inherit the open, route and show
 * methods and the draggable panel wiring, and call setupDragListeners once the view is bound.
 */
public class BasePlayerActivity extends BaseActivity {


    /**
     * The player currently attached to fragment_top, or null when none exists. It is set by the
     * attach helpers, showPlayerFragment and replacePlayer, and cleared by both close callbacks.
     * Most open paths build a new player only when this is null.
     */
    public PlayerFragment playerFragment;
    /**
     * The fragment last placed in fragment_bottom. showFragments assigns it before committing, and
     * the attach helpers check it for MovieInfoFragment to decide whether a reuse may replace it.
     */
    public BaseFragment bottomFragment;

    public int orientationState = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
    /**
     * True only while a deferred attach is pending. It is set just before the 500 ms post and
     * cleared inside the posted runnable after the attach, so open calls made in between return at
     * once.
     */
    public boolean isTransitioning = false;

    /**
     * Set by loadRemoteMedia and cleared by the runnable it posts 500 ms later.
     */
    public boolean isReloading;

    /**
     * Seconds between two K+ validations of the playing channel; PlayerFragment keeps it from the
     * last kplus-validate answer.
     */
    public int validateTime;

    /**
     * A request that failed on an expired login; the player retries it once a new login succeeds.
     */
    public boolean hasPendingRequest = false;
    public PendingRequest pendingRequest;

    /**
     * A single-method callback that the caller supplies as pendingRequest, so a failed request can
     * be replayed by calling retry().
     */
    public interface PendingRequest {
        void retry();
    }

    /**
     * After a new login the player asks for its stream again.
     */
    public void reloadPlayer() {
        // After either close callback, playerFragment is null, so a reload requested then does
        // nothing instead of touching a destroyed player.
        if (playerFragment != null) {
            playerFragment.playContent();
        }
    }

    /**
     * Injected by ButterKnife once the view is bound. Most methods here dereference it without a
     * null check, so they must not run before binding.
     */
    @BindView(R.id.draggable_view)
    public DraggableView draggableView;

    /**
     * Assigned only in initCast. It stays null when cast is unavailable, and onResume and onPause
     * then skip all listener work because they test it first.
     */
    public CastContext castContext;
    public MediaRouteButton mediaRouteButton;
    private MenuItem castMenuItem;
    public CastStateListener castStateListener;
    /**
     * The session used for remote playback. initCast fills it from the session manager, onResume
     * does so if it is still null, and attachSession overwrites it on start or resume.
     */
    public CastSession castSession;

    /**
     * Chooses the branch in handleBackPress: false minimizes the panel, true hands the press to
     * the player.
     */
    public boolean isPlayerVisible = false;

    /**
     * Built by createSessionListener, which initCast calls only when no session was known at that
     * moment. Until then it is null.
     */
    public SessionManagerListener<CastSession> sessionManagerListener;
    /**
     * Static, so every instance shares it; setupDragListeners uses it to post
     * resetOrientationTask.
     */
    private static Handler mainHandler = new Handler();

    public Runnable resetOrientationTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The requested orientation field is set to landscape here. Cast setup runs only when
        // MainApp reports cast as available for this activity, so on other devices castContext and
        // the listeners stay null.
        super.onCreate(savedInstanceState);
        orientationState = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (MainApp.getInstance().isCastAvailable(this, 0)) {
            initCast();
        }
    }

    @Override
    public void onStart() {
        // Registers the session listener on the shared CastContext before super.onStart().
        // getSharedInstance can throw when the Cast framework cannot start, and the empty catch
        // lets the activity go on without cast.
        try {
            CastContext castContext = CastContext.getSharedInstance(this);
            SessionManager sessionManager = castContext.getSessionManager();
            sessionManager.addSessionManagerListener(sessionManagerListener, CastSession.class);
        } catch (Exception e) {
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Both listeners are added only when initCast succeeded in setting castContext and
        // castStateListener. A session that started while the activity was away is picked up here,
        // and the menu item is shown only for a connected session.
        try {
            if(castContext != null && castStateListener != null){
                castContext.addCastStateListener(castStateListener);
                castContext.getSessionManager().addSessionManagerListener(sessionManagerListener, CastSession.class);

                if (castSession == null) {
                    castSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
                }
                if (castMenuItem != null)
                    castMenuItem.setVisible(castSession != null && castSession.isConnected());
            }
        } catch (Exception e) {
        }

        // If the display is currently wider than tall, portrait is requested before
        // super.onResume(). A screen that is exactly square counts as landscape as well.
        final int orientation = getScreenOrientation();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Removes the same two listeners that onResume added, under the same null guard, so that
        // pausing stops state and session callbacks; failures are swallowed like the adds.
        try {
            if(castContext != null && castStateListener != null){
                castContext.removeCastStateListener(castStateListener);
                castContext.getSessionManager().removeSessionManagerListener(sessionManagerListener, CastSession.class);
            }
        } catch (Exception e) {
        }

        LogUtil.logInfo("TAGG", "onPause() was called");
        super.onPause();
    }

    /**
     * Derives orientation from the default display's size rather than from the configuration, and
     * also writes the result into the resources' Configuration.orientation. For example, 1080 by
     * 1920 gives portrait; 1920 by 1080, or equal sides, gives landscape.
     */
    public int getScreenOrientation() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int orientation;

        if (size.x < size.y) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
            getResources().getConfiguration().orientation = Configuration.ORIENTATION_PORTRAIT;
        } else {
            getResources().getConfiguration().orientation = Configuration.ORIENTATION_LANDSCAPE;
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        return orientation;
    }

    /**
     * Reports the panel's maximized state; it throws if called before draggableView is bound.
     */
    public boolean isDraggableOpen() {
        return draggableView.isMaximized();
    }


    /**
     * Dims the panel to 0.9 alpha and restores full opacity 300 ms later through a handler on the
     * calling thread's looper. A second call within those 300 ms queues a second restore.
     */
    public void fadeDraggableView() {
        draggableView.setAlpha(0.9f);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                draggableView.setAlpha(1.0f);
            }
        }, 300);
    }

    /**
     * The press is handled only when the view is visible and draggableView.isMaximized() is true.
     * Otherwise nothing happens here.
     */
    public void handleBackPress() {
        if (draggableView.getVisibility() == View.VISIBLE && draggableView.isMaximized()) {
            // With isPlayerVisible false the panel shrinks to its minimized state. Otherwise the
            // player handles the press, which is skipped when no player exists.
            if (!isPlayerVisible) {
                draggableView.minimize();
            } else if (playerFragment != null) {
                playerFragment.handleBack();
            }
        }
    }

    /**
     * The runnable can run after the view is unbound, so the null check is needed. Visibility is
     * set to GONE before minimize() and closeToRight().
     */
    public void hideDraggableView() {
        // The 10 ms post runs the hide after the messages already queued on the looper, not inside
        // the current call.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (draggableView != null) {
                    draggableView.setVisibility(View.GONE);
                    draggableView.minimize();
                    draggableView.closeToRight();
                }
            }
        }, 10);
    }

    /**
     * Must run after draggableView is bound, since it dereferences the view at once. The listener
     * links panel gestures to orientation and fragment teardown.
     */
    public void setupDragListeners() {
        draggableView.setDraggableListener(new DraggableListener() {
            @Override
            public void onMaximized() {
                // Maximizing lets the sensor rotate the screen again unless the player has locked
                // rotation, and then posts resetOrientationTask 500 ms later on the shared
                // handler.
                if (playerFragment != null && !playerFragment.isRotationLocked)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

                mainHandler.postDelayed(resetOrientationTask, 500);
            }

            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onMinimized() {
                // A minimized panel pins the activity to portrait, whatever the player's rotation
                // lock.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onClosedToLeft() {
                // Closing to the left calls onDestroy on the player directly, sets
                // MainApp.isPlayerDestroy, and drops the reference. The next open call therefore
                // takes the playerFragment == null branch and creates a new player.
                if (playerFragment != null) {
                    MainApp.isPlayerDestroy = true;
                    playerFragment.onDestroy();
                    playerFragment = null;
                }
                // The bottom fragment is torn down the same way, so a later reuse branch cannot
                // see a stale MovieInfoFragment.
                if (bottomFragment != null) {
                    bottomFragment.onDestroy();
                    bottomFragment = null;
                }
            }

            @Override
            public void onClosedToRight() {
                // This is the same teardown as onClosedToLeft(); keep the two in step.
                if (playerFragment != null) {
                    MainApp.isPlayerDestroy = true;
                    playerFragment.onDestroy();
                    playerFragment = null;
                }
                if (bottomFragment != null) {
                    bottomFragment.onDestroy();
                    bottomFragment = null;
                }
            }
        });
    }

    public BaseFragment getBottomFragment() {
        return bottomFragment;
    }

    public PlayerFragment getPlayerFragment() {
        return playerFragment;
    }

    /**
     * Installs the bottom fragment, and the player too when isOpenPlayer is true, in one faded
     * transaction. bottomFragment is assigned before the commit, so it already points at bf even
     * if the transaction then throws.
     */
    private void showFragments(boolean isOpenPlayer, PlayerFragment pf, BaseFragment bf, String tag) {
        try {
            bottomFragment = bf;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Only a new player is put into fragment_top. Reuse paths pass false so that the
            // running player keeps its container and is not restarted.
            if (isOpenPlayer) {
                transaction.replace(R.id.fragment_top, pf, "PlayerFragment");
            }
            transaction.replace(R.id.fragment_bottom, bf, tag);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // commitAllowingStateLoss does not throw when the activity state has already been
            // saved. The replacement is still applied asynchronously on the main thread.
            transaction.commitAllowingStateLoss();
            // In portrait the panel's top view is sized to 16:9 of the screen width. Sizing is
            // left unchanged in landscape.
            if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT){
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                // Integer math truncates; a 1080 px width gives 1080 * 9 = 9720, then 9720 / 16 =
                // 607 px.
                int height = width * 9 / 16;
                draggableView.setTopViewHeight(height);
            }
        } catch (Exception ex) {
            // Any failure is logged under the tag "MainActivity", with "Unknown Error" when the
            // exception carries no message; the caller is not told.
            LogUtil.logError("MainActivity", (ex.getMessage() == null) ? "Unknown Error" : ex.getMessage());
        }
    }

    /**
     * Brings the panel back to interactive use: a brief fade, touch re-enabled after 300 ms, and
     * portrait requested with sensor flipping allowed.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void expandPlayer() {
        // The orientation request below is issued at once; draggableView.setTouchEnabled(true)
        // follows 300 ms later.
        fadeDraggableView();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                draggableView.setTouchEnabled(true);
            }
        }, 300);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void loadRemoteMedia(int position, boolean autoPlay) {
        isReloading = true;

        if (castSession == null) {
            return;
        }

        if (playerFragment != null) {
            // Local playback is paused before the receiver takes over, so the phone and the
            // receiver do not play at once.
            playerFragment.pausePlayback();
        }


        // The activity is pinned to portrait while the remote load is under way.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The reset is posted before the remote client is checked, so it runs even when the method
        // returns early below.
        Handler handler = new Handler();
        // After 500 ms, isReloading is cleared and draggableView.setTouchEnabled(true) is called,
        // even if the remote load has not finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isReloading = false;
                draggableView.setTouchEnabled(true);
            }
        }, 500);

        if (playerFragment != null) {
            // Calls the player's onActivityCreated directly with no saved state, re-running that
            // setup on the existing fragment.
            playerFragment.onActivityCreated(null);
        }

        // A session with no remote media client ends the method here without loading anything.
        final RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }

        // The listener is registered before load() is issued, so it is in place for callbacks the
        // load triggers.
        remoteMediaClient.addListener(new RemoteMediaClient.Listener() {
            @Override
            public void onStatusUpdated() {
                // The listener removes itself on the first status update, so every load call
                // leaves no listener behind once the receiver reports status.
                remoteMediaClient.removeListener(this);
            }

            @Override
            public void onMetadataUpdated() {
                LogUtil.logInfo("onMetadataUpdated", " onMetadataUpdated");
            }

            @Override
            public void onQueueStatusUpdated() {
                LogUtil.logInfo("onQueueStatusUpdated", " onQueueStatusUpdated");
            }

            @Override
            public void onPreloadStatusUpdated() {
                LogUtil.logInfo("onPreloadStatusUpdated", " onPreloadStatusUpdated");
            }

            @Override
            public void onSendingRemoteMediaRequest() {
                LogUtil.logInfo("onSendingRemoteMe", " onSendingRemoteMediaRequest");
            }

            @Override
            public void onAdBreakStatusUpdated() {
            }
        });
        // Loads the media held in CastOptionsProvider.mSelectedMedia with the given autoplay flag
        // and start position; attachSession passes 0 and true, starting from the beginning.
        remoteMediaClient.load(CastOptionsProvider.mSelectedMedia, autoPlay, position);
    }

    // Listens for Cast session events
    private void createSessionListener(){
        // The overloads only forward to the named handlers below, chosen by parameter
        // types. Started and resumed sessions go to attachSession. Ended, start-failed and
        // resume-failed sessions go to clearSession. The rest only log.
        sessionManagerListener = new SessionManagerListener() {
            @Override
            public void onSessionStarting(Session session) {
                // The cast is what selects the CastSession overload. Without it the call would
                // resolve to this same method and recurse until the stack overflows.
                onSessionStarting((CastSession) session);
            }

            @Override
            public void onSessionStartFailed(Session session, int error) {
                onSessionStartFailed((CastSession)session, error);
            }

            @Override
            public void onSessionStarted(Session session, String id) {
                onSessionStarted((CastSession)session, id);
            }

            @Override
            public void onSessionResumed(Session session, boolean wasSuspended) {
                onSessionResumed((CastSession)session, wasSuspended);
            }

            @Override
            public void onSessionEnding(Session session) {
                onSessionEnding((CastSession)session);
            }

            @Override
            public void onSessionEnded(Session session, int error) {
                onSessionEnded((CastSession)session, error);
            }

            @Override
            public void onSessionResuming(Session session, String id) {
                onSessionResuming((CastSession)session, id);
            }

            @Override
            public void onSessionResumeFailed(Session session, int error) {
                onSessionResumeFailed((CastSession)session, error);
            }

            @Override
            public void onSessionSuspended(Session session, int error) {
                onSessionSuspended((CastSession)session, error);
            }

            // An ended session goes to clearSession before the event is logged.
            public void onSessionEnded(CastSession session, int error) {
                clearSession();
                LogUtil.logInfo("LTV", " onSessionEnded");
            }

            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                // Resuming after a suspension or a restart goes through the same attach as a fresh
                // start, so selected media is loaded again.
                attachSession(session);
                LogUtil.logInfo("LTV", " onSessionResumed");
            }

            public void onSessionResumeFailed(CastSession session, int error) {
                clearSession();
                LogUtil.logInfo("LTV", " onSessionResumeFailed");
            }

            public void onSessionStarted(CastSession session, String sessionId) {
                LogUtil.logInfo("LTV", "2 onSessionStarted");
                attachSession(session);
            }

            public void onSessionStartFailed(CastSession session, int error) {
                clearSession();
                LogUtil.logInfo("LTV", " onSessionStartFailed");
            }

            public void onSessionStarting(CastSession session) {
                LogUtil.logInfo("LTV", "1 onSessionStarting");
            }

            public void onSessionEnding(CastSession session) {
                LogUtil.logInfo("LTV", " onSessionEnding");
            }

            public void onSessionResuming(CastSession session, String sessionId) {
                LogUtil.logInfo("LTV", " onSessionResuming");
            }

            public void onSessionSuspended(CastSession session, int reason) {
                LogUtil.logInfo("LTV", " onSessionSuspended");
            }

            // Writes the session into the activity field so that onResume and the cast state
            // listener see it, then loads the selected media, only when some media has been
            // selected.
            private void attachSession(CastSession castSession) {
                BasePlayerActivity.this.castSession = castSession;
                if (CastOptionsProvider.mSelectedMedia != null) {
                    loadRemoteMedia(0, true);
                }
            }

            private void clearSession() {
            }
        };
    }


    /**
     * Creates the state listener first, then takes the shared context. If getSharedInstance
     * throws, castStateListener is set but castContext stays null, and the onResume and onPause
     * guards then skip the listener work.
     */
    public void initCast() {
        try {
            castStateListener = new CastStateListener() {
                @Override
                public void onCastStateChanged(int newState) {
                    // The menu item is shown only while a session exists and reports itself
                    // connected.
                    if (castMenuItem != null) {
                        castMenuItem.setVisible(castSession != null && castSession.isConnected());
                    }
                }
            };

            castContext = CastContext.getSharedInstance(this);
            // The session listener is created only on this branch, so when a session is already
            // known it keeps whatever value it had.
            if (castSession == null) {
                castSession = castContext.getSessionManager().getCurrentCastSession();
                createSessionListener();
            }

            if (castMenuItem != null)
                castMenuItem.setVisible(castSession != null && castSession.isConnected());

        } catch (Exception e) {
        }
    }

    /**
     * All the open variants share this shape. draggableView.setTouchEnabled(true) runs before the
     * isTransitioning check, so it runs even for a dropped request. When
     * draggableView.isMaximized() is false, the attach is deferred 500 ms, but visibility and
     * draggableView.maximize() are applied at once.
     */
    public void openPlayer(BaseFragment fragment, String tag, boolean forceOpen, final String usid, int partition, final String castName, final String poster, int providerId, int blueseaType) {
        draggableView.setTouchEnabled(true);
        if (isTransitioning)
            return;

        if (!draggableView.isMaximized()) {
            // From here until the posted runnable runs, any open call returns at its
            // isTransitioning check.
            isTransitioning = true;
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    attachPlayer(fragment, tag, forceOpen, usid, partition, castName, poster, providerId, blueseaType);
                    // The flag is cleared after the attach, so a call arriving during the attach
                    // itself is still dropped.
                    isTransitioning = false;
                }
            }, 500);
        } else {
            attachPlayer(fragment, tag, forceOpen, usid, partition, castName, poster, providerId, blueseaType);
        }
        draggableView.setVisibility(View.VISIBLE);
        // Visibility and maximize are applied at once, while the attach may still be waiting on
        // its 500 ms post.
        draggableView.maximize();
    }

    /**
     * A new player is built from createBlueseaClipFragment when none exists. A reused player is
     * not given the new usid or partition; only the bottom fragment may change, and forceOpen
     * matters only when a MovieInfoFragment is shown.
     */
    private void attachPlayer(BaseFragment fragment, String tag, boolean forceOpen, final String usid, int partition, final String castName, final String poster, int providerId, int blueseaType) {
        if (playerFragment == null) {
            playerFragment = PlayerFragment.createBlueseaClipFragment(usid, partition, blueseaType, poster, providerId);

            // The factory must return a fragment that already has an arguments bundle, since the
            // cast keys are added to it directly.
            Bundle playerArgs = playerFragment.getArguments();
            playerArgs.putString("castName", castName);
            playerArgs.putString("castImageThumbnailUrl", poster);

            playerFragment.setArguments(playerArgs);
            CastOptionsProvider.isPlay = true;

            showFragments(true, playerFragment, fragment, tag);
        } else {
            // A shown MovieInfoFragment stays in place unless forceOpen is true, so plain calls
            // cannot swap it out.
            if (bottomFragment != null && bottomFragment instanceof MovieInfoFragment) {
                if(forceOpen){
                    showFragments(false, playerFragment, fragment, tag);
                    bottomFragment = fragment;
                }

            } else {
                // With any other bottom fragment, or none, the new one always replaces it.
                showFragments(false, playerFragment, fragment, tag);
                bottomFragment = fragment;
            }
        }
    }

    /**
     * Same flow as the other open variants, with blueseaType where the clip variant takes
     * partition; the attach builds a story player.
     */
    public void openPlayer(BaseFragment fragment, String tag, boolean forceOpen, final String usid, int blueseaType, final String castName, final String poster, int providerId) {
        draggableView.setTouchEnabled(true);
        if (isTransitioning)
            return;

        if (!draggableView.isMaximized()) {
            isTransitioning = true;
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    attachPlayer(fragment, tag, forceOpen, usid, blueseaType, castName, poster, providerId);
                    isTransitioning = false;
                }
            }, 500);
        } else {
            attachPlayer(fragment, tag, forceOpen, usid, blueseaType, castName, poster, providerId);
        }
        draggableView.setVisibility(View.VISIBLE);
        draggableView.maximize();
    }

    /**
     * Mirrors the clip attach but builds the player with createBlueseaStoryFragment. A reused
     * player keeps its content, and only the bottom fragment may change.
     */
    private void attachPlayer(BaseFragment fragment, String tag, boolean forceOpen, final String usid, int blueseaType, final String castName, final String poster, int providerId) {
        if (playerFragment == null) {
            playerFragment = PlayerFragment.createBlueseaStoryFragment(usid, blueseaType, poster, providerId);

            Bundle playerArgs = playerFragment.getArguments();
            playerArgs.putString("castName", castName);
            playerArgs.putString("castImageThumbnailUrl", poster);

            playerFragment.setArguments(playerArgs);
            CastOptionsProvider.isPlay = true;

            showFragments(true, playerFragment, fragment, tag);
        } else {
            if (bottomFragment != null && bottomFragment instanceof MovieInfoFragment) {
                if(forceOpen){
                    showFragments(false, playerFragment, fragment, tag);
                    bottomFragment = fragment;
                }

            } else {
                showFragments(false, playerFragment, fragment, tag);
                bottomFragment = fragment;
            }
        }
    }

    /**
     * Same flow, carrying price and contentTypeId through to a clip player.
     */
    public void openPlayer(BaseFragment fragment, String tag, boolean forceOpen, final String usid, int partition, final String castName, final String poster, final int providerId, int price, final int contentTypeId) {
        draggableView.setTouchEnabled(true);
        if (isTransitioning)
            return;

        if (!draggableView.isMaximized()) {
            isTransitioning = true;
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    attachPlayer(fragment, tag, forceOpen, usid, partition, castName, poster, providerId, price, contentTypeId);
                    isTransitioning = false;
                }
            }, 500);
        } else {
            attachPlayer(fragment, tag, forceOpen, usid, partition, castName, poster, providerId, price, contentTypeId);
        }
        draggableView.setVisibility(View.VISIBLE);
        draggableView.maximize();
    }

    /**
     * Builds a clip player with price and contentTypeId when none exists. The reuse branch follows
     * the same MovieInfoFragment and forceOpen rule as the other attaches.
     */
    private void attachPlayer(BaseFragment fragment, String tag, boolean forceOpen, final String usid, int partition, final String castName, final String poster, final int providerId, int price, final int contentTypeId) {
        if (playerFragment == null) {
            playerFragment = PlayerFragment.createClipFragment(usid, partition, poster, providerId, price, contentTypeId);

            Bundle playerArgs = playerFragment.getArguments();
            playerArgs.putString("castName", castName);
            playerArgs.putString("castImageThumbnailUrl", poster);

            playerFragment.setArguments(playerArgs);
            CastOptionsProvider.isPlay = true;

            showFragments(true, playerFragment, fragment, tag);
        } else {
            if (bottomFragment != null && bottomFragment instanceof MovieInfoFragment) {
                if(forceOpen){
                    showFragments(false, playerFragment, fragment, tag);
                    bottomFragment = fragment;
                }

            } else {
                showFragments(false, playerFragment, fragment, tag);
                bottomFragment = fragment;
            }
        }
    }

    /**
     * This always builds a new player and overwrites playerFragment, even if a player existed.
     * castName is set to "" and the thumbnail key gets poster. The bottom fragment and
     * draggableView are not touched.
     */
    public void showPlayerFragment(final String usid, int partition, final String poster, int providerId, int price, final int contentTypeId) {
        playerFragment = PlayerFragment.createClipFragment(usid, partition, poster, providerId, price, contentTypeId);
        try {
            Bundle playerArgs = playerFragment.getArguments();
            playerArgs.putString("castName", "");
            playerArgs.putString("castImageThumbnailUrl", poster);

            playerFragment.setArguments(playerArgs);
            CastOptionsProvider.isPlay = true;

            // Only fragment_top is replaced, and the faded transaction commits without a
            // state-loss check.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_top, playerFragment, "PlayerFragment");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            LogUtil.logError("MainActivity", (ex.getMessage() == null) ? "Unknown Error" : ex.getMessage());
        }
    }

    /**
     * Movie variant: castName comes before partition in this signature, and the attach builds the
     * player with createMovieFragment.
     */
    public void openPlayer(BaseFragment fragment, String tag, boolean forceOpen, final String usid, String castName, int partition, final String poster, final int contentTypeId) {
        draggableView.setTouchEnabled(true);
        if (isTransitioning)
            return;

        if (!draggableView.isMaximized()) {
            isTransitioning = true;
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    attachPlayerByDefault(fragment, tag, forceOpen, usid, castName, partition, poster, contentTypeId);
                    isTransitioning = false;
                }
            }, 500);
        } else {
            attachPlayerByDefault(fragment, tag, forceOpen, usid, castName, partition, poster, contentTypeId);
        }
        draggableView.setVisibility(View.VISIBLE);
        draggableView.maximize();
    }

    /**
     * Unlike the clip attaches, this one rewrites castName and poster into the existing player's
     * arguments whenever the bottom is replaced, so cast metadata follows the latest request even
     * though the player itself is kept.
     */
    private void attachPlayerByDefault(BaseFragment fragment, String tag, boolean forceOpen, final String usid, String castName, int partition, final String poster, final int contentTypeId) {
        if (playerFragment == null) {
            playerFragment = PlayerFragment.createMovieFragment(usid, partition, poster, contentTypeId);

            // fragment must carry an arguments bundle; getArguments() returning null would throw
            // here.
            Bundle fragmentArgs = fragment.getArguments();
            fragmentArgs.getString("castName", "");
            fragmentArgs.getString("castImageThumbnailUrl", "");

            Bundle playerArgs = playerFragment.getArguments();
            playerArgs.putString("castName", castName);
            playerArgs.putString("castImageThumbnailUrl", poster);

            playerFragment.setArguments(playerArgs);
            CastOptionsProvider.isPlay = true;

            showFragments(true, playerFragment, fragment, tag);
        } else {
            if (bottomFragment != null && bottomFragment instanceof MovieInfoFragment) {
                if(forceOpen){
                    Bundle fragmentArgs = fragment.getArguments();
                    fragmentArgs.getString("castName", "");
                    fragmentArgs.getString("castImageThumbnailUrl", "");

                    Bundle playerArgs = playerFragment.getArguments();
                    playerArgs.putString("castName", castName);
                    playerArgs.putString("castImageThumbnailUrl", poster);
                    playerFragment.setArguments(playerArgs);

                    showFragments(false, playerFragment, fragment, tag);
                    bottomFragment = fragment;
                }
            } else {
                Bundle fragmentArgs = fragment.getArguments();
                fragmentArgs.getString("castName", "");
                fragmentArgs.getString("castImageThumbnailUrl", "");

                Bundle playerArgs = playerFragment.getArguments();
                playerArgs.putString("castName", castName);
                playerArgs.putString("castImageThumbnailUrl", poster);
                playerFragment.setArguments(playerArgs);

                showFragments(false, playerFragment, fragment, tag);
                bottomFragment = fragment;
            }
        }
    }

    /**
     * Builds a movie player and hands it to replacePlayer, so any current player is replaced and
     * the bottom is left as it is.
     */
    public void showPlayerFragment(final String usid, int partition, final String poster, final int contentTypeId) {
        replacePlayer(PlayerFragment.createMovieFragment(usid, partition, poster, contentTypeId), poster);
    }

    /** A 4K title's episode, in the 4K list's own player (create4kFragment), in place of the one shown. */
    public void openEpisode(final String usid, int partition, final String poster, final int contentTypeId) {
        replacePlayer(PlayerFragment.create4kFragment(usid, partition, poster, contentTypeId), poster);
    }

    /**
     * Assigns playerFragment before anything can fail, so the field points at the new player even
     * if the transaction throws. Cast name is cleared to an empty string, and poster becomes the
     * thumbnail.
     */
    private void replacePlayer(PlayerFragment player, final String poster) {
        playerFragment = player;
        try {
            Bundle playerArgs = playerFragment.getArguments();
            playerArgs.putString("castName", "");
            playerArgs.putString("castImageThumbnailUrl", poster);

            playerFragment.setArguments(playerArgs);
            CastOptionsProvider.isPlay = true;

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_top, playerFragment, "PlayerFragment");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            LogUtil.logError("MainActivity", (ex.getMessage() == null) ? "Unknown Error" : ex.getMessage());
        }
    }

    /**
     * Same flow as the movie variant, but the attach builds its new player with create4kFragment.
     */
    public void openPlayerByDefault(BaseFragment fragment, String tag, boolean forceOpen, final String usid, String castName, int partition, final String poster, final int contentTypeId) {
        draggableView.setTouchEnabled(true);
        if (isTransitioning)
            return;

        if (!draggableView.isMaximized()) {
            isTransitioning = true;
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    attachPlayerDefaultClip(fragment, tag, forceOpen, usid, castName, partition, poster, contentTypeId);
                    isTransitioning = false;
                }
            }, 500);
        } else {
            attachPlayerDefaultClip(fragment, tag, forceOpen, usid, castName, partition, poster, contentTypeId);
        }
        draggableView.setVisibility(View.VISIBLE);
        draggableView.maximize();
    }

    /**
     * Builds a new player with create4kFragment only when none exists. On reuse it follows the
     * movie attach: cast metadata is rewritten, and the bottom is replaced unless a
     * MovieInfoFragment is shown without forceOpen.
     */
    private void attachPlayerDefaultClip(BaseFragment fragment, String tag, boolean forceOpen, final String usid, String castName, int partition, final String poster, final int contentTypeId) {
        if (playerFragment == null) {
            playerFragment = PlayerFragment.create4kFragment(usid, partition, poster, contentTypeId);

            Bundle fragmentArgs = fragment.getArguments();
            fragmentArgs.getString("castName", "");
            fragmentArgs.getString("castImageThumbnailUrl", "");

            Bundle playerArgs = playerFragment.getArguments();
            playerArgs.putString("castName", castName);
            playerArgs.putString("castImageThumbnailUrl", poster);

            playerFragment.setArguments(playerArgs);
            CastOptionsProvider.isPlay = true;

            showFragments(true, playerFragment, fragment, tag);
        } else {
            if (bottomFragment != null && bottomFragment instanceof MovieInfoFragment) {
                if(forceOpen){
                    Bundle fragmentArgs = fragment.getArguments();
                    fragmentArgs.getString("castName", "");
                    fragmentArgs.getString("castImageThumbnailUrl", "");

                    Bundle playerArgs = playerFragment.getArguments();
                    playerArgs.putString("castName", castName);
                    playerArgs.putString("castImageThumbnailUrl", poster);
                    playerFragment.setArguments(playerArgs);

                    showFragments(false, playerFragment, fragment, tag);
                    bottomFragment = fragment;
                }
            } else {
                Bundle fragmentArgs = fragment.getArguments();
                fragmentArgs.getString("castName", "");
                fragmentArgs.getString("castImageThumbnailUrl", "");

                Bundle playerArgs = playerFragment.getArguments();
                playerArgs.putString("castName", castName);
                playerArgs.putString("castImageThumbnailUrl", poster);
                playerFragment.setArguments(playerArgs);

                showFragments(false, playerFragment, fragment, tag);
                bottomFragment = fragment;
            }
        }
    }

    /**
     * Live variant: the attach passes quality, startTime and liveType to createLiveFragment, and
     * poster is used only as cast metadata.
     */
    public void openPlayer(BaseFragment fragment, String tag, boolean forceOpen, final String usid, String castName, int quality, final String startTime, final int liveType, String poster) {
        draggableView.setTouchEnabled(true);
        if (isTransitioning)
            return;

        if (!draggableView.isMaximized()) {
            isTransitioning = true;
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    attachPlayer(fragment, tag, forceOpen, usid, castName, quality, startTime, liveType, poster);
                    isTransitioning = false;
                }
            }, 500);
        } else {
            attachPlayer(fragment, tag, forceOpen, usid, castName, quality, startTime, liveType, poster);
        }
        draggableView.setVisibility(View.VISIBLE);
        draggableView.maximize();
    }

    /**
     * Same shape as the movie attach. The reused player receives the new castName and poster, but
     * not the new usid, quality or start time.
     */
    private void attachPlayer(BaseFragment fragment, String tag, boolean forceOpen, final String usid, String castName, int quality, final String startTime, final int liveType, String poster) {
        if (playerFragment == null) {
            // For live content, the thumbnail key takes the poster argument.
            playerFragment = PlayerFragment.createLiveFragment(usid, quality, startTime, liveType);

            Bundle fragmentArgs = fragment.getArguments();
            fragmentArgs.getString("castName", "");
            fragmentArgs.getString("castImageThumbnailUrl", "");

            Bundle playerArgs = playerFragment.getArguments();
            playerArgs.putString("castName", castName);
            playerArgs.putString("castImageThumbnailUrl", poster);

            playerFragment.setArguments(playerArgs);
            CastOptionsProvider.isPlay = true;

            showFragments(true, playerFragment, fragment, tag);
        } else {
            if (bottomFragment != null && bottomFragment instanceof MovieInfoFragment) {
                if(forceOpen){
                    Bundle fragmentArgs = fragment.getArguments();
                    fragmentArgs.getString("castName", "");
                    fragmentArgs.getString("castImageThumbnailUrl", "");

                    Bundle playerArgs = playerFragment.getArguments();
                    playerArgs.putString("castName", castName);
                    playerArgs.putString("castImageThumbnailUrl", poster);
                    playerFragment.setArguments(playerArgs);

                    showFragments(false, playerFragment, fragment, tag);
                    bottomFragment = fragment;
                }
            } else {
                Bundle fragmentArgs = fragment.getArguments();
                fragmentArgs.getString("castName", "");
                fragmentArgs.getString("castImageThumbnailUrl", "");

                Bundle playerArgs = playerFragment.getArguments();
                playerArgs.putString("castName", castName);
                playerArgs.putString("castImageThumbnailUrl", poster);
                playerFragment.setArguments(playerArgs);

                showFragments(false, playerFragment, fragment, tag);
                bottomFragment = fragment;
            }
        }
    }

    /**
     * The player is reused without stopping in two cases: content type 1 with isLandscape and
     * isKplus, or content type 1 with isSeeking and isVtvCab. Otherwise a type-1 player is
     * stopped and released first, and any other type gets draggableView.setTouchEnabled(true)
     * instead.
     */
    public void routePlayer(BaseFragment fragment, String tag, boolean forceOpen, final String channelId, String mfCode, int tstv, int contentTypeId, String sourceTag, boolean isKplus, boolean isVtvCab) {
        if (playerFragment != null) {
            // Each branch ends in openPlayerWithTimeShift; the branches differ only in what is
            // done to the existing player first.
            if (playerFragment.getContentType() == 1 && playerFragment.isLandscape == true && isKplus == true) {
                openPlayerWithTimeShift(fragment, tag, forceOpen, channelId, mfCode, tstv, contentTypeId, sourceTag, isKplus, isVtvCab);
            } else if (playerFragment.getContentType() == 1 && playerFragment.isSeeking == true && isVtvCab == true) {
                openPlayerWithTimeShift(fragment, tag, forceOpen, channelId, mfCode, tstv, contentTypeId, sourceTag, isKplus, isVtvCab);
            } else {
                if (playerFragment.getContentType() == 1) {
                    // The stopped and released fragment stays in playerFragment. The attach below
                    // therefore calls playChannel on it instead of building a new player.
                    playerFragment.stopPlayback();
                    playerFragment.releasePlayer();
                } else {
                    // Fragments of other content types are left running, and only touch is
                    // re-enabled before the channel opens.
                    draggableView.setTouchEnabled(true);
                }
                openPlayerWithTimeShift(fragment, tag, forceOpen, channelId, mfCode, tstv, contentTypeId, sourceTag, isKplus, isVtvCab);
            }
        } else {
            // With no player, the request goes straight to the time-shift open, which builds a
            // channel player.
            openPlayerWithTimeShift(fragment, tag, forceOpen, channelId, mfCode, tstv, contentTypeId, sourceTag, isKplus, isVtvCab);
        }
    }

    /**
     * Unlike the other open variants, this one does not call draggableView.setTouchEnabled(true) before the
     * isTransitioning check.
     */
    public void openPlayerWithTimeShift(BaseFragment fragment, String tag, boolean forceOpen, final String channelId, String mfCode, int tstv, int contentTypeId, String sourceTag, boolean isKplus, boolean isVtvCab) {
        if (isTransitioning)
            return;

        // When not maximized, the attach waits 500 ms under isTransitioning, as in the other
        // variants.
        if (!draggableView.isMaximized()) {
            isTransitioning = true;
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    attachPlayerWithTimeShift(fragment, tag, forceOpen, channelId, mfCode, tstv, contentTypeId, sourceTag, isKplus, isVtvCab);
                    isTransitioning = false;
                }
            }, 500);
        } else {
            attachPlayerWithTimeShift(fragment, tag, forceOpen, channelId, mfCode, tstv, contentTypeId, sourceTag, isKplus, isVtvCab);
        }
        draggableView.setVisibility(View.VISIBLE);
        draggableView.maximize();

    }

    /**
     * Sets CastOptionsProvider.isPlay at entry and copies castName and castImageThumbnailUrl from
     * the bottom fragment's arguments, defaulting to empty strings. Unlike the other attaches,
     * there is no MovieInfoFragment check: the bottom is always replaced.
     */
    private void attachPlayerWithTimeShift(BaseFragment fragment, String tag, boolean forceOpen, final String channelId, String mfCode, int tstv, int contentTypeId, String sourceTag, boolean isKplus, boolean isVtvCab) {
        CastOptionsProvider.isPlay = true;
        if (playerFragment == null) {
            playerFragment = PlayerFragment.createChannelFragment(channelId, mfCode, tstv, contentTypeId, isKplus, isVtvCab);

            // The bottom fragment must have arguments, since getArguments() is dereferenced
            // without a check.
            String castName = fragment.getArguments().getString("castName", "");
            String castImageThumbnailUrl = fragment.getArguments().getString("castImageThumbnailUrl", "");

            Bundle playerArgs = playerFragment.getArguments();
            playerArgs.putString("castName", castName);
            playerArgs.putString("castImageThumbnailUrl", castImageThumbnailUrl);

            playerFragment.setArguments(playerArgs);
            CastOptionsProvider.isPlay = true;

            showFragments(true, playerFragment, fragment, tag);
        } else {
            // A reused player switches channel in place with the new channel, mfCode, tstv and
            // flags, so the fragment and its container are kept.
            playerFragment.playChannel(channelId, mfCode, tstv, contentTypeId, isKplus, isVtvCab);

            String castName = fragment.getArguments().getString("castName", "");
            String castImageThumbnailUrl = fragment.getArguments().getString("castImageThumbnailUrl", "");

            Bundle playerArgs = playerFragment.getArguments();
            playerArgs.putString("castName", castName);
            playerArgs.putString("castImageThumbnailUrl", castImageThumbnailUrl);

            playerFragment.setArguments(playerArgs);
            CastOptionsProvider.isPlay = true;

            showFragments(false, playerFragment, fragment, tag);
            bottomFragment = fragment;
        }
    }

    /**
     * TVOD variant: takes a date, a begin time and an end time, all passed as strings, and hands
     * them to the attach.
     */
    public void openPlayer(BaseFragment fragment, String tag, boolean forceOpen, final String usid, String mfCode, final String date, final String beginTime, String endTime) {
        draggableView.setTouchEnabled(true);
        if (isTransitioning)
            return;

        if (!draggableView.isMaximized()) {
            isTransitioning = true;
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    attachPlayer(fragment, tag, forceOpen, usid, mfCode, date, beginTime, endTime);
                    isTransitioning = false;
                }
            }, 500);
        } else {
            attachPlayer(fragment, tag, forceOpen, usid, mfCode, date, beginTime, endTime);
        }
        draggableView.setVisibility(View.VISIBLE);
        draggableView.maximize();
    }

    /**
     * mfCode and beginTime are Strings in this TVOD overload, which keeps its signature
     * distinct from the int variants.
     */
    private void attachPlayer(BaseFragment fragment, String tag, boolean forceOpen, final String usid, String mfCode, final String date, final String beginTime, String endTime) {
        // Builds a TVOD player when none exists. If a player exists, forceOpen replaces only the
        // bottom; otherwise showPlayerFragment builds a new TVOD player in fragment_top and leaves
        // the bottom fragment as it is.
        if (playerFragment == null) {
            playerFragment = PlayerFragment.createTvodFragment(usid, mfCode, date, beginTime, endTime);

            String castName = fragment.getArguments().getString("castName", "");
            String castImageThumbnailUrl = fragment.getArguments().getString("castImageThumbnailUrl", "");

            Bundle playerArgs = playerFragment.getArguments();
            playerArgs.putString("castName", castName);
            playerArgs.putString("castImageThumbnailUrl", castImageThumbnailUrl);

            playerFragment.setArguments(playerArgs);
            CastOptionsProvider.isPlay = true;

            showFragments(true, playerFragment, fragment, tag);
        } else {
            if (forceOpen) {
                showFragments(false, playerFragment, fragment, tag);
                bottomFragment = fragment;
            } else {
                showPlayerFragment(usid, mfCode, date, beginTime, endTime);
            }
        }
    }

    /**
     * Replaces the top player with a new TVOD player, filling its cast keys from the static
     * CastOptionsProvider.castName and castImageThumbnailUrl, not from any fragment's arguments.
     */
    public void showPlayerFragment(final String usid, String mfCode, final String date, final String beginTime, String endTime) {
        playerFragment = PlayerFragment.createTvodFragment(usid, mfCode, date, beginTime, endTime);
        try {
            Bundle playerArgs = playerFragment.getArguments();
            playerArgs.putString("castName", CastOptionsProvider.castName);
            playerArgs.putString("castImageThumbnailUrl", CastOptionsProvider.castImageThumbnailUrl);

            playerFragment.setArguments(playerArgs);
            CastOptionsProvider.isPlay = true;

            // Only fragment_top changes. Failures are logged and swallowed, and playerFragment has
            // already been reassigned by then.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_top, playerFragment, "PlayerFragment");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            LogUtil.logError("MainActivity", (ex.getMessage() == null) ? "Unknown Error" : ex.getMessage());
        }
    }


}
