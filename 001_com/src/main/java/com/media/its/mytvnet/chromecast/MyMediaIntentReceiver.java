/*
 * Handles Cast media intents by overriding the play/pause toggle hook and the hook for other
 * actions. Each override only writes a debug log and does not call the superclass method.
 */
package com.media.its.mytvnet.chromecast;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;

public class MyMediaIntentReceiver extends MediaIntentReceiver {

        @Override
        protected void onReceiveActionTogglePlayback(Session session) {

                Log.d("onReceivePlayback",session.toString());


        }

    @Override
    protected void onReceiveOtherAction(String action, Intent extras) {
       Log.d("onReceiveOtherAction",action.toString());
    }
}
