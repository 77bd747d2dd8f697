/*
 * Switches the remote pager to page 1, captures the current fragment, and after 300 ms hands it to
 * OnRetrieveFragmentRunnable for a possible reconnect.
 */
package com.media.its.mytvnet.gui.remote

import com.media.its.mytvnet.AppResources
import com.media.its.mytvnet.widget.NonSwipeableViewPager

class OnRetrieveRefreshRunnable(val listener: OnRetrieveListener) : Runnable {

    override fun run() {
        val vp = listener.activity.findViewById<NonSwipeableViewPager>(AppResources.ViewIds.vp_remote)
        vp.currentItem = 1

        val fragment = listener.activity.adapter.currentFragment
        listener.activity.handler?.postDelayed(OnRetrieveFragmentRunnable(this, fragment), 300)
    }
}
