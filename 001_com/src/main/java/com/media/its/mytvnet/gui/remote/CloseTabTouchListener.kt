/*
 * Returns true from onTouch, so any view using this listener swallows its touches.
 */
package com.media.its.mytvnet.gui.remote

import android.view.MotionEvent
import android.view.View

internal object CloseTabTouchListener : View.OnTouchListener {
    // Consumes every touch event
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return true
    }
}
