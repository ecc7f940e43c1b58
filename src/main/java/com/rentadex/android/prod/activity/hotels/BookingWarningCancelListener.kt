/*
 * Reports a cancelled booking warning dialog to analytics, passing the warning text with false as
 * the flag; the booking does not continue.
 */
package com.rentadex.android.prod.activity.hotels

import android.content.DialogInterface
import com.rentadex.android.prod.metrics.Analytics

internal class BookingWarningCancelListener(
    private val activity: OrderSummaryActivity,
    private val warning: String
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        Analytics.trackBookingWarningDismissed(warning, activity, false)
    }
}
