/*
 * Cancels the dialog it is attached to, whichever button was pressed.
 */
package com.rentadex.android.prod.activity.hotels

import android.content.DialogInterface

internal class CancelDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
