/*
 * On a retrieve event, it unpairs the activity at once and then refreshes the pager through
 * OnRetrieveRefreshRunnable on the UI thread.
 */
package com.media.its.mytvnet.gui.remote

import io.socket.emitter.Emitter

class OnRetrieveListener(val activity: RemoteControlActivity) : Emitter.Listener {

    override fun call(vararg args: Any?) {
        activity.unPair()
        activity.runOnUiThread(OnRetrieveRefreshRunnable(this))
    }
}
