/*
 * Forwards the result of the room-and-guest screen on the order summary to a new
 * OutsideGeofenceCallback built on the same activity.
 */
package com.rentadex.android.prod.activity.hotels

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.rentadex.android.prod.activity.OutsideGeofenceCallback

/**
 * Result of BookingRoomGuestActivity: the rooms with their guests, held again.
 */
class BookingRoomGuestResultCallback(private val activity: OrderSummaryActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        OutsideGeofenceCallback(activity).onActivityResult(result)
    }
}
