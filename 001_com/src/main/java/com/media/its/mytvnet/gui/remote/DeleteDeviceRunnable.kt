/*
 * Handles a delete-device reply on the UI thread. Result "0" reloads the device list. If the
 * deleted client is the connected TV, it also marks the activity disconnected, closes the tab,
 * moves the remote pager to page 1 and schedules a PairFragment reconnect. Any other result shows
 * a "cannot delete" info dialog.
 */
package com.media.its.mytvnet.gui.remote

import com.media.its.mytvnet.AppResources
import com.media.its.mytvnet.R
import com.media.its.mytvnet.dialog.PopupDialogs
import com.media.its.mytvnet.widget.NonSwipeableViewPager
import org.json.JSONObject

class DeleteDeviceRunnable(
    private val listener: DeleteDeviceListener,
    private val args: Array<out Any?>
) : Runnable {

    override fun run() {
        // The first ack argument must be a JSONObject that holds a "result" string, otherwise the
        // cast or getString throws.
        val data = args[0] as JSONObject

        val result = data.getString("result")
        if (result == "0") {
            listener.activity.getListDevice()
            if (listener.clientId == listener.activity.tvId) {
                listener.activity.isConnect = false
                listener.activity.closeTab()
                listener.activity.runOnUiThread {
                    val vp = listener.activity.findViewById<NonSwipeableViewPager>(AppResources.ViewIds.vp_remote)
                    vp.currentItem = 1
                }
                val fragment = listener.activity.adapter.currentFragment
                // The reconnect waits 500 ms and is skipped entirely when the activity's handler
                // is null.
                listener.activity.handler?.postDelayed(DeleteDeviceReconnectRunnable(fragment), 500)
            }
        } else {
            PopupDialogs.showInfoDialog(
                listener.activity,
                listener.activity.getString(R.string.text_device_can_not_delete),
                DeleteDeviceDismissListener()
            )
        }
    }
}
