/*
 * Tells the pairing fragment that it connected, using the client name the activity holds at the
 * moment the runnable runs.
 */
package com.media.its.mytvnet.gui.remote

class PairSuccessConnectRunnable(
    private val listener: PairSuccessListener,
    private val fragment: PairFragment
) : Runnable {

    override fun run() {
        fragment.connectSuccess(listener.activity.clientNamePair)
    }
}
