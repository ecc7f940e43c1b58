/*
 * Reacts to the refundable room switch: after tracking the selection, it requests a new booking
 * hold only when the switch disagrees with the booking's current refundable room selection.
 */
package com.rentadex.android.prod.activity.hotels

import android.widget.CompoundButton

internal class RefundableRoomCheckedListener(private val activity: OrderSummaryActivity) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val presenter = activity.mPresenter
        // Nothing is tracked or requested when there is no booking or no refundable room offer.
        if (presenter.mBooking == null || presenter.mBooking!!.refundableRoom == null) {
            return
        }
        presenter.view!!.trackCancellationRateSelected(isChecked)

        // A toggle that matches the booking's state, e.g. checked while already selected, changes
        // nothing, so no duplicate hold is requested.
        if (isChecked != presenter.mBooking!!.refundableRoom!!.isSelected) {
            if (isChecked) {
                presenter.refundableRoomId = presenter.mBooking!!.refundableRoom!!.roomId
            } else {
                presenter.refundableRoomId = null
            }
            // Double.MIN_VALUE is the smallest positive double, not a negative number; the current
            // price is reset to it before the new hold is requested.
            presenter.currentCustomerPrice = Double.MIN_VALUE
            presenter.view!!.onPerformingBookingHold()
            presenter.requestBookingHold()
        }
    }
}
