package com.media.its.mytvnet.gui.remote

import net.event.emitter.EventListener

/**
 * Accepts any arguments and changes no state.
 */
internal class SendContentListener : EventListener {
    override fun call(vararg args: Any) {
    }
}
