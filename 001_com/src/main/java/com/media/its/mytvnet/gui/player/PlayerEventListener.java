/*
 * Forwards player events without keeping any playback state of its own. Each event looks up the
 * fragment anew through the host activity's public playerFragment field, so a fragment that
 * replaces an earlier one still gets later events. Events are dropped when the host is not a
 * BasePlayerActivity or has no fragment yet.
 */
package com.media.its.mytvnet.gui.player;

import android.app.Activity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.gui.BasePlayerActivity;

/**
 * Hands the ExoPlayer events of the host activity's player to its PlayerFragment: state changes
 * to onPlayerStateChanged and playback errors to onPlaybackError, which retries.
 */
public class PlayerEventListener implements Player.EventListener {

    private final DefaultTrackSelector trackSelector;
    private final Activity activity;

    public PlayerEventListener(DefaultTrackSelector trackSelector, Activity activity) {
        this.trackSelector = trackSelector;
        this.activity = activity;
    }

    /**
     * The fragment is resolved per event rather than stored, and null means there is no receiver.
     */
    private PlayerFragment fragment() {
        if (activity instanceof BasePlayerActivity) {
            return ((BasePlayerActivity) activity).playerFragment;
        }
        return null;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        PlayerFragment fragment = fragment();
        if (fragment != null) {
            fragment.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The error is logged before forwarding, so it is recorded even when no fragment handles
        // it.
        LogUtil.logError("exoPlayer", "onPlayerError " + error.getMessage());
        PlayerFragment fragment = fragment();
        if (fragment != null) {
            fragment.onPlaybackError();
        }
    }
}
