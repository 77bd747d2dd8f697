/*
 * Casts without checking, so it depends on OnRetrieveFragmentRunnable having already confirmed
 * that the fragment is a PairFragment.
 */
package com.media.its.mytvnet.gui.remote

class OnRetrieveReconnectRunnable(private val parent: OnRetrieveFragmentRunnable) : Runnable {

    override fun run() {
        (parent.fragment as PairFragment).reConnect()
        (parent.fragment as PairFragment).showSoftKeyboard()
    }
}
