/*
 * Renders a resort-fee link in text with no underline. A tap asks the order summary presenter's
 * view to show the fee dialog, then records the tap for the booked room.
 */
package com.rentadex.android.prod.activity.hotels

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.rentadex.android.prod.model.ResortFee

internal class ResortFeeSpan(private val activity: OrderSummaryActivity, private val resortFee: ResortFee, private val linkColor: Int?) : ClickableSpan() {
    override fun onClick(widget: View) {
        with(activity.mPresenter) {
            this.view.showResortFeeDialog(resortFee)
            this.view.trackHotelImposedFeeTapped(mBooking!!.room)
        }
    }

    override fun updateDrawState(tp: TextPaint) {
        super.updateDrawState(tp)
        tp.isUnderlineText = false
        // With no color given, the link color set by the superclass stays.
        if (linkColor != null) {
            tp.color = linkColor
        }
    }
}
