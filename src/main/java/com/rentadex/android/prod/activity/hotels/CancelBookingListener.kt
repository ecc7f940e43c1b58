package com.rentadex.android.prod.activity.hotels

import android.content.DialogInterface

/**
 * Cancel on the order summary's booking warning: the warning closes and the booking stays as it is.
 */
class CancelBookingListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
