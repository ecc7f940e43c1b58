/*
 * Dismisses the second night dialog first. On the positive button it checks the additional night
 * toggle and tracks a yes; any other button, negative or neutral, only tracks a no.
 */
package com.rentadex.android.prod.activity.hotels

import android.content.DialogInterface
import com.rentadex.android.prod.metrics.Analytics

internal class SecondNightDialogClickListener(private val activity: OrderSummaryActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.viewBinding.additionalNightToggleButton.setChecked(true)
            Analytics.track(activity, "order_summary.second_night_modal.yes")
        } else Analytics.track(activity, "order_summary.second_night_modal.no")
    }
}
