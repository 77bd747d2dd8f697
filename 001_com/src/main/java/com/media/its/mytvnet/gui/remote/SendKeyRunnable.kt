/*
 * A singleton Runnable with an empty run body, so posting it does nothing.
 */
package com.media.its.mytvnet.gui.remote

object SendKeyRunnable : Runnable {
    override fun run() {
    }
}
