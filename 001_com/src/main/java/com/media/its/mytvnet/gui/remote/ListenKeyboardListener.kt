/*
 * Socket listener for keyboard events that passes non-empty payloads to ListenKeyboardRunnable on
 * the UI thread and ignores empty ones.
 */
package com.media.its.mytvnet.gui.remote

import io.socket.emitter.Emitter

class ListenKeyboardListener(val activity: RemoteControlActivity) : Emitter.Listener {

    override fun call(vararg args: Any?) {
        if (args.isNotEmpty()) {
            activity.runOnUiThread(ListenKeyboardRunnable(this, args))
        }
    }
}
