/*
 * Forwards each dismissal of the dialog it listens to into the hotel list fragment's
 * dismissBottomSheetDialog.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import android.content.DialogInterface

class BottomSheetDismissListener(
    val fragment: HotelListFragment,
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface) {
        fragment.dismissBottomSheetDialog()
    }
}
