/*
 * Asks the fragment to reconnect when it is a PairFragment; otherwise run does nothing.
 */
package com.media.its.mytvnet.gui.remote

import androidx.fragment.app.Fragment

internal class ReconnectRunnable (private val fragment: Fragment) : Runnable {
    override fun run() {
        if (fragment is PairFragment)
            fragment.reConnect()
    }

}
