package com.media.its.mytvnet.gui.remote

class PairSuccessCloseTabRunnable(private val listener: PairSuccessListener) : Runnable {

    override fun run() {
        // Runs 500 ms after a successful pairing response.
        listener.activity.closeTab()
    }
}
