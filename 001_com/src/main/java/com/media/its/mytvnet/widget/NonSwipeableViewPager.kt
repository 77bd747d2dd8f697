/*
 * Blocks page swiping unless it is enabled. While the flag is false, both touch handlers return
 * false without calling ViewPager, so drags neither move pages nor get intercepted from children.
 */
package com.media.its.mytvnet.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NonSwipeableViewPager(context: Context, attrs: AttributeSet) :
    ViewPager(context, attrs) {

    /**
     * Starts false, so a new pager ignores swipes until setSwipePagingEnabled(true) is called.
     */
    private var swipePagingEnabled: Boolean = false

    override fun onTouchEvent(event: MotionEvent): Boolean = when (swipePagingEnabled) {
        true -> super.onTouchEvent(event)
        else -> swipePagingEnabled
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = when (swipePagingEnabled) {
        true -> super.onInterceptTouchEvent(event)
        else -> swipePagingEnabled
    }

    fun setSwipePagingEnabled(swipeEnabled: Boolean) {
        swipePagingEnabled = swipeEnabled
    }
}
