/*
 * Handles a pairing reply. Result "0" stores the TV's clientId, clientKey and clientName on the
 * activity, then notifies the PairFragment on the UI thread. It also requests system state, marks
 * the activity connected and closes the tab 500 ms later. Any other result shows the server's
 * message in a dialog.
 */
package com.media.its.mytvnet.gui.remote

import androidx.fragment.app.Fragment
import com.media.its.mytvnet.dialog.PopupDialogs
import io.socket.emitter.Emitter
import org.json.JSONObject

class PairSuccessListener(val activity: RemoteControlActivity) : Emitter.Listener {

    override fun call(vararg args: Any?) {
        if (args.isNotEmpty()) {
            val data = args[0] as JSONObject
            // The data, result and message fields and the PairFragment at index 1 are all read
            // before the result check, so each must be present even on failure.
            val obj = data.getJSONObject("data")
            val result = data.getString("result")
            val message = data.getString("message")
            val fragments = activity.listFragment.value as List<Fragment>?
            val fragment = fragments?.get(1) as PairFragment

            if (result == "0") {
                activity.tvId = obj.getString("clientId")
                activity.clientKeyPair = obj.getString("clientKey")
                activity.clientNamePair = obj.getString("clientName")

                activity.runOnUiThread(PairSuccessConnectRunnable(this, fragment))
                activity.receiveSystem()
                activity.isConnect = true
                activity.handler?.postDelayed(PairSuccessCloseTabRunnable(this), 500)
            } else {
                PopupDialogs.showMessageDialog(activity, message, PairSuccessDismissListener())
            }
        }
    }
}
