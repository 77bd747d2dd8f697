/*
 * Reads the flags from the activity when it runs, so it applies the latest stored values, and it
 * only touches a RemoteControlFragment.
 */
package com.media.its.mytvnet.gui.remote

import androidx.fragment.app.Fragment

class ReceiveSystemRunnable(
    private val listener: ReceiveSystemListener,
    private val fragment: Fragment?
) : Runnable {

    override fun run() {
        if (fragment is RemoteControlFragment) {
            fragment.setMuteVolumeEnabled(listener.activity.activeMute, listener.activity.activeVolume)
        }
    }
}
