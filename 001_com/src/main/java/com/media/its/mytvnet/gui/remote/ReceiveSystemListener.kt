/*
 * Stores the mute and volume flags from a system event on the activity, then after 500 ms applies
 * them to the fragment that was current on arrival.
 */
package com.media.its.mytvnet.gui.remote

import android.util.Log
import io.socket.emitter.Emitter
import org.json.JSONObject

class ReceiveSystemListener(val activity: RemoteControlActivity) : Emitter.Listener {

    override fun call(vararg args: Any?) {
        if (args.isNotEmpty()) {
            val data = args[0] as JSONObject
            val dataObj = data.getJSONObject("data")
            activity.activeMute = dataObj.getBoolean("activeMute")
            activity.activeVolume = dataObj.getBoolean("activeVolume")

            // Concatenates both flags for logging, so mute true and volume false log "truefalse".
            val statusSound = "" + activity.activeMute + activity.activeVolume
            Log.d("TAG VOLUME", statusSound)

            val fragment = activity.adapter.currentFragment
            activity.handler?.postDelayed(ReceiveSystemRunnable(this, fragment), 500)
        }
    }
}
