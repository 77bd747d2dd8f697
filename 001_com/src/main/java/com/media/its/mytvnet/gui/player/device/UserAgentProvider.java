package com.media.its.mytvnet.gui.player.device;

import android.content.Context;

import com.google.android.exoplayer2.util.Util;

/**
 * The user agent the player's DRM requests carry, the same the app's players send.
 */
public final class UserAgentProvider {

    private UserAgentProvider() {
    }

    public static String getUserAgent(Context context) {
        return Util.getUserAgent(context, "MyTVNet");
    }
}
