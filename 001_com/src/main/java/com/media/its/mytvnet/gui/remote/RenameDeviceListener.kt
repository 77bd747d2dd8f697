/*
 * Handles the reply to a rename on the UI thread. A "0" result fetches the device list again so
 * the new name shows; other results are ignored.
 */
package com.media.its.mytvnet.gui.remote

import org.json.JSONObject
import io.socket.emitter.Emitter

internal class RenameDeviceListener(private val activity: RemoteControlActivity) : Emitter.Listener {
    override fun call(vararg args: Any) {
        activity.runOnUiThread {
            val data = args[0] as JSONObject
            val result = data.getString("result")
            if ("0" == result) {
                activity.getListDevice()
            }
        }
    }
}
