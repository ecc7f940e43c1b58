/*
 * A ViewPager that returns false when super.onInterceptTouchEvent throws IllegalArgumentException,
 * so the pager does not take that gesture and touch handling keeps running.
 */
package com.rentadex.android.prod.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class ZoomableViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // Don't intercept events that ViewPager fails to handle
            false
        }
    }
}
