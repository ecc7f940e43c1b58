/*
 * Opens the room type picker through the presenter's view, passing the account, available room
 * types and the booking's room count; mBooking must be non-null.
 */
package com.rentadex.android.prod.activity.hotels

import android.view.View

internal class RoomTypePickerClickListener(private val activity: OrderSummaryActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val presenter = activity.mPresenter
        presenter.view!!.goToRoomTypePicker(
            presenter.mAccount,
            presenter.mAvailableRoomTypes,
            presenter.mBooking!!.roomCount
        )
    }
}
