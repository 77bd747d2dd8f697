package com.media.its.mytvnet.gui.remote

import android.view.MotionEvent
import android.view.View

/**
 * Returning false lets the view's own onTouchEvent handle the touch as usual.
 */
internal object CloseTabPassTouchListener : View.OnTouchListener {
    // Lets every touch event pass through
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return false
    }
}
