/*
 * Reconnects and shows the keyboard only when the given fragment is a PairFragment; null or any
 * other fragment is ignored.
 */
package com.media.its.mytvnet.gui.remote

import androidx.fragment.app.Fragment

class OnDisconnectRunnable(private val fragment: Fragment?) : Runnable {

    override fun run() {
        if (fragment is PairFragment) {
            fragment.reConnect()
            fragment.showSoftKeyboard()
        }
    }
}
