package com.rentadex.android.prod.activity.hotels

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Result of ConfirmBookingActivity: hold expired (1) or price changed (2) hold again, 3 changes the payment.
 */
class ConfirmBookingResultCallback(private val activity: OrderSummaryActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        OrderSummaryActivityMarkerAndResultCallback(activity).onActivityResult(result)
    }
}
