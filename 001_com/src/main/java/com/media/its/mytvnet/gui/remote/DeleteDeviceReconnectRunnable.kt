/*
 * Posted by DeleteDeviceRunnable; it reconnects a PairFragment and shows its keyboard, and does
 * nothing for null or any other fragment.
 */
package com.media.its.mytvnet.gui.remote

import androidx.fragment.app.Fragment

class DeleteDeviceReconnectRunnable(private val fragment: Fragment?) : Runnable {

    override fun run() {
        if (fragment is PairFragment) {
            fragment.reConnect()
            fragment.showSoftKeyboard()
        }
    }
}
