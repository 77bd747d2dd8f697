/*
 * Calls reConnect when the fragment is a PairFragment; any other fragment is left untouched.
 */
package com.media.its.mytvnet.gui.remote

import androidx.fragment.app.Fragment

internal class ServerErrorRunnable (private val fragment: Fragment): Runnable{
    override fun run() {
        if (fragment is PairFragment)
            fragment.reConnect()
    }
}
