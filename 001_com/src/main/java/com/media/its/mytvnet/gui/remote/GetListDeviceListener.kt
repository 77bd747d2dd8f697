/*
 * Acknowledgement for the device-list request; parsing is deferred to GetListDeviceRunnable on the
 * UI thread.
 */
package com.media.its.mytvnet.gui.remote

import io.socket.client.Ack

class GetListDeviceListener(val activity: RemoteControlActivity) : Ack {

    override fun call(vararg args: Any?) {
        activity.runOnUiThread(GetListDeviceRunnable(this, args))
    }
}
