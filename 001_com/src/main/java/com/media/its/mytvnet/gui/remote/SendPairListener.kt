/*
 * Processes the pairing reply on the UI thread. It reads "data", "result" and "message", then
 * takes the PairFragment at index 1 of the activity's fragment list. On "0" it stores the client
 * id, key and name, marks the activity connected, starts receiveSystem, closes the tab and reports
 * success with the stored name. On "-1" it reports failure with the server message.
 */
package com.media.its.mytvnet.gui.remote

import androidx.fragment.app.Fragment
import com.media.its.mytvnet.R
import org.json.JSONException
import org.json.JSONObject
import io.socket.emitter.Emitter

internal class SendPairListener(private val activity: RemoteControlActivity) : Emitter.Listener{
    override fun call(vararg args: Any) {
        activity.runOnUiThread(Runnable {
            val jsonData = args[0] as JSONObject
            val data = jsonData.getJSONObject("data")
            val result = jsonData.getString("result")
            val message = jsonData.getString("message")
            // A JSONException thrown inside this block is swallowed, so a bad field leaves the
            // screen unchanged with no popup.
            try {
                // The fragment at index 1 must be a PairFragment, or the cast on the next line
                // throws.
                val mListFragmentPager = activity.listFragment.getValue() as List<Fragment>?
                val fragment = mListFragmentPager?.get(1) as PairFragment
                if ("0" == result) {
                    activity.tvId = data.getString("clientId")
                    activity.clientKeyPair = data.getString("clientKey")
                    activity.clientNamePair = data.getString("clientName")
                    activity.isConnect = true
                    activity.receiveSystem()
                    activity.closeTab()
                    fragment.connectSuccess(activity.clientNamePair)
                } else if ("-1" == result) {
                    if (message != null) fragment.connectFail(message) else fragment.connectFail(activity.getString(R.string.bt_remote_error_wrong_6_letters))
                }
            } catch (e: JSONException) { }
        })
    }

}
