/*
 * Middle step of the retrieve flow: if the captured fragment is a PairFragment, it queues
 * OnRetrieveReconnectRunnable on the UI thread.
 */
package com.media.its.mytvnet.gui.remote

import androidx.fragment.app.Fragment

class OnRetrieveFragmentRunnable(
    private val refresh: OnRetrieveRefreshRunnable,
    val fragment: Fragment?
) : Runnable {

    override fun run() {
        if (fragment is PairFragment) {
            refresh.listener.activity.runOnUiThread(OnRetrieveReconnectRunnable(this))
        }
    }
}
