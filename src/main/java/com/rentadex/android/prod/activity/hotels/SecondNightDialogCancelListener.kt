/*
 * Records to analytics that the second night dialog was cancelled, e.g. by a back press or an
 * outside tap; nothing else changes.
 */
package com.rentadex.android.prod.activity.hotels

import android.content.DialogInterface
import com.rentadex.android.prod.metrics.Analytics

internal class SecondNightDialogCancelListener(private val activity: OrderSummaryActivity) :
    DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        Analytics.track(activity, "order_summary.second_night_modal.dismissed")
    }
}
