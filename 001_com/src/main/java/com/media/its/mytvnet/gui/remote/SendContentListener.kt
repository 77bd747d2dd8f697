/*
 * Implements the socket listener callback with an empty body, so events routed here are dropped.
 */
package com.media.its.mytvnet.gui.remote

import io.socket.emitter.Emitter

internal class SendContentListener : Emitter.Listener {
    override fun call(vararg args: Any) {
    }
}
