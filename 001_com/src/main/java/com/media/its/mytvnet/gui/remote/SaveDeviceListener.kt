/*
 * Handles the server's reply after a device is saved under clientName, all on the UI thread. On
 * "0" it refreshes the device list and shows the server message. After 300 ms it gives the new
 * name to the pager's current fragment, if that fragment is a PairFragment. A "-1" shows the
 * server's message, and any other result shows a local cannot-save text.
 */
package com.media.its.mytvnet.gui.remote

import android.content.DialogInterface
import android.os.Handler
import com.media.its.mytvnet.R
import com.media.its.mytvnet.dialog.PopupDialogs
import org.json.JSONObject
import io.socket.emitter.Emitter

internal class SaveDeviceListener(private val activity: RemoteControlActivity, private val clientName: String) : Emitter.Listener {
    override fun call(vararg args: Any) {
        activity.runOnUiThread {
            val data = args[0] as JSONObject
            val result = data.getString("result")
            val message = data.getString("message")
            if ("0" == result) {
                activity.getListDevice()
                PopupDialogs.showInfoDialog(activity, message, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                // The fragment is read now, before the delay, so the name goes to the page that
                // was current when the reply arrived.
                val currentFragment = activity.adapter.currentFragment
                // A Handler made with no looper uses the current thread's looper, which here is
                // the UI thread because this runs inside runOnUiThread.
                Handler().postDelayed({
                    if (currentFragment is PairFragment){
                        currentFragment.rePlaceName(clientName)
                    }
                },300)
            } else if ("-1" == result) {
                PopupDialogs.showInfoDialog(activity, message, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            } else {
                PopupDialogs.showInfoDialog(activity, activity.getString(R.string.text_device_can_not_save), DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            }
        }
    }

}
