/*
 * Sends the user from the order summary back to the main activity with a tab selected, whichever
 * dialog button was pressed.
 */
package com.rentadex.android.prod.activity.hotels

import android.content.DialogInterface
import com.rentadex.android.prod.util.ActivityUtils

internal class GoBackDialogClickListener(private val activity: OrderSummaryActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, whichButton: Int) {
        ActivityUtils.goBackToMainActivityAndSelectTab(activity)
    }
}
