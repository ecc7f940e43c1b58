/*
 * Handles the confirming button of a booking warning dialog: it continues to booking confirmation
 * first, then records the dismissal with true as the flag.
 */
package com.rentadex.android.prod.activity.hotels

import android.content.DialogInterface
import com.rentadex.android.prod.metrics.Analytics

internal class BookingWarningClickListener(
    private val activity: OrderSummaryActivity,
    private val warning: String
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.mPresenter.continueToBookingConfirm()
        Analytics.trackBookingWarningDismissed(warning, activity, true)
    }
}
