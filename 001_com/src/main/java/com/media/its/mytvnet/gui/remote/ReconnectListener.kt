/*
 * Handles the server's reply to a reconnect request and does all of its work on the UI thread. It
 * reads "result" and "message" from the reply. On "0" it copies the client id, key and name from
 * the nested "data" object into the activity's fields. On "-3" it shows the message and, once
 * dismissed, moves the pager to page 1. An empty argument list gives a generic cannot-connect
 * popup instead.
 */
package com.media.its.mytvnet.gui.remote

import android.content.DialogInterface
import android.util.Log
import com.media.its.mytvnet.AppResources
import com.media.its.mytvnet.R
import com.media.its.mytvnet.dialog.PopupDialogs
import com.media.its.mytvnet.widget.NonSwipeableViewPager
import org.json.JSONObject
import io.socket.emitter.Emitter

internal class ReconnectListener(private val activity: RemoteControlActivity) : Emitter.Listener {
    override fun call(vararg args: Any) {
        activity.runOnUiThread(Runnable {
            if (args.isNotEmpty()) {
                // The first argument must be a JSONObject or the cast throws; getString also
                // throws if "result" or "message" is absent.
                val data = args[0] as JSONObject
                val result = data.getString("result")
                val message = data.getString("message")
                // Result codes are compared as strings, and any code other than "0" or "-3" only
                // reaches the log line below.
                if (result == "0") {
                    val inData = data.getJSONObject("data")
                    activity.tvId = inData.getString("clientId")
                    activity.clientKeyPair = inData.getString("clientKey")
                    activity.clientNamePair = inData.getString("clientName")
                } else if (result == "-3") {
                    PopupDialogs.showInfoDialog(activity, message, DialogInterface.OnClickListener { dialog, _ ->
                        dialog?.dismiss()
                        // Switch the pager to the pairing page
                        activity.runOnUiThread {
                            (activity.findViewById(AppResources.ViewIds.vp_remote) as NonSwipeableViewPager).currentItem = 1
                        }
                    })
                }
                // Runs for every non-empty reply, whatever the result code.
                Log.d("TAGGG", result)
            } else {
                // No payload at all is treated as a failed connection.
                PopupDialogs.showInfoDialog(activity, activity.getString(R.string.text_device_can_not_connect), DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            }
        })
    }

}
