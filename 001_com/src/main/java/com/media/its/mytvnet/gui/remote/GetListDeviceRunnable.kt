/*
 * Turns a device-list reply into PairedClient objects for the current fragment when that fragment
 * is a DeviceConnectedFragment. Each entry of the reply's "data" array supplies five string
 * fields, and lastPair and isPair are parsed to Int. An empty array clears the fragment rather
 * than loading an empty list.
 */
package com.media.its.mytvnet.gui.remote

import android.util.Log
import com.media.its.mytvnet.model.PairedClient
import org.json.JSONObject

class GetListDeviceRunnable(
    private val listener: GetListDeviceListener,
    private val args: Array<out Any?>
) : Runnable {

    override fun run() {
        val responseData = args[0] as JSONObject
        val array = responseData.getJSONArray("data")
        Log.d("TAGGGG", "Size data " + array.length())

        val list = ArrayList<PairedClient>()
        val fragment = listener.activity.adapter.currentFragment
        if (array.length() > 0) {
            for (i in 0 until array.length()) {
                // A missing key in any entry makes getString throw JSONException, which aborts the
                // whole load.
                val clientKey = (array.get(i) as JSONObject).getString("clientKey")
                val clientName = (array.get(i) as JSONObject).getString("clientName")
                val lastPair = (array.get(i) as JSONObject).getString("lastPair")
                val clientId = (array.get(i) as JSONObject).getString("clientId")
                val isPair = (array.get(i) as JSONObject).getString("isPair")

                val client = PairedClient()
                client.clientKey = clientKey
                client.clientName = clientName
                // parseInt turns "1" into 1 but throws NumberFormatException on a non-numeric
                // string such as "" or "true".
                client.lastPair = Integer.parseInt(lastPair)
                client.clientId = clientId
                client.isPair = Integer.parseInt(isPair)
                list.add(client)

                Log.d("TAGGGG", "Size device " + list.size)
            }
            // The fragment was captured before parsing; if it is not a DeviceConnectedFragment,
            // the parsed list is discarded.
            if (fragment is DeviceConnectedFragment) {
                fragment.loadData(list)
            }
        } else {
            if (fragment is DeviceConnectedFragment) {
                fragment.clearData()
            }
        }
    }
}
