/*
 * Recomputes the amount due now when the credits switch changes. The choice is stored on the
 * presenter first. Then, if a booking is loaded, the credits are taken off the subtotal and each
 * selected coupon is subtracted, with the result never going below zero. The presenter refreshes
 * fees and total, the view shows the new amount, and the toggle is tracked.
 */
package com.rentadex.android.prod.activity.hotels

import android.widget.CompoundButton
import kotlin.math.abs
import kotlin.math.max

class OrderSummaryActivityCreditsToggleListener(private val activity: OrderSummaryActivity) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val mPresenter = activity.mPresenter
        // The flag is stored before the null check, so the presenter keeps the user's choice even
        // when no booking is loaded yet.
        mPresenter.mIsUsingCredits = isChecked
        if (mPresenter.mBooking == null) {
            return
        }
        val currencyIsoCode = mPresenter.mBooking!!.currency.isoCode
        val couponsAllowed = mPresenter.mBooking!!.couponsAllowed
        // abs makes the amount applied by default non-negative, whatever its stored sign.
        val creditsAppliedByDefault = abs(
            mPresenter.mBooking!!.creditsApplied
        )
        var creditsAllowed = if (mPresenter.mBooking!!.creditsAllowed)
            // When the booking allows credits, mAccount must be non-null, or the !! throws.
            mPresenter.mAccount!!.creditBalanceInDisplayCurrency.toDouble() else 0.0
        // If balance 5 and default-applied 20, creditsAllowed becomes 25.
        if (creditsAllowed < creditsAppliedByDefault) {
            creditsAllowed += creditsAppliedByDefault
        }
        // Subtotal 100 with 25 credits on gives 75. A selected 10 coupon then gives 65, and each
        // step is floored at 0.
        var dueNow = max(
            mPresenter.mBooking!!.subtotal - if (isChecked) creditsAllowed else 0.0, 0.0
        )
        if (couponsAllowed) {
            for (coupon in mPresenter.mPromoCodeState!!) {
                if (coupon.selected) dueNow = max(dueNow - coupon.discountAmount, 0.0)
            }
        }
        mPresenter.updateHotelFees()
        mPresenter.updateTotal()
        val view = mPresenter.view
        view.displayDueNowPrice(dueNow, currencyIsoCode, mPresenter.epsBooking)
        if (isChecked) {
            mPresenter.view.trackCreditsToggledOn(
                mPresenter.mBooking!!.creditsAppliedByDefault
            )
        } else {
            mPresenter.view.trackCreditsToggledOff(
                mPresenter.mBooking!!.creditsAppliedByDefault
            )
        }
    }

}
