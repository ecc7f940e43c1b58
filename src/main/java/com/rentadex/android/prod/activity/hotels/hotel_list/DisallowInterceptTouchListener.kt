package com.rentadex.android.prod.activity.hotels.hotel_list

import android.view.MotionEvent
import android.view.View

class DisallowInterceptTouchListener : View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Keep the enclosing scrolling containers from taking over this touch
        view.parent.parent.parent.requestDisallowInterceptTouchEvent(true)
        // Returning false still lets the view itself handle the touch.
        return false
    }
}
