/*
 * Socket.IO acknowledgement for a delete-device request that hands the reply to
 * DeleteDeviceRunnable on the UI thread.
 */
package com.media.its.mytvnet.gui.remote

import io.socket.client.Ack

class DeleteDeviceListener(val activity: RemoteControlActivity, val clientId: String) : Ack {

    override fun call(vararg args: Any?) {
        activity.runOnUiThread(DeleteDeviceRunnable(this, args))
    }
}
