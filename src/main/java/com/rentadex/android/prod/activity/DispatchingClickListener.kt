/*
 * Routes a view click to one of three actions chosen by class4Jvm, and casts target to the type
 * that action needs, so a mismatched pair throws ClassCastException on the first click. Value 0
 * sends an OutsideGeofenceFragment to its cities list, 1 opens OrderSummaryActivity's price
 * details, and any other value dismisses an AdditionalInfoDialogFragment.
 */
package com.rentadex.android.prod.activity

import android.view.View
import com.rentadex.android.prod.activity.hotels.OrderSummaryActivity
import com.rentadex.android.prod.activity.hotels.elaborate.AdditionalInfoDialogFragment

// class4Jvm selects which click behaviour is run for the given target
class DispatchingClickListener(private val class4Jvm: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (class4Jvm) {
            0 -> {
                val outsideGeofenceFragment: OutsideGeofenceFragment = target as OutsideGeofenceFragment
                outsideGeofenceFragment.goToCitiesList()
            }
            1 -> {
                val orderSummaryActivity: OrderSummaryActivity = target as OrderSummaryActivity
                orderSummaryActivity.handleOnClickAnalytics(view)
                val presenter = orderSummaryActivity.mPresenter

                // Without financial breakdown data, the taxes and terms screen opens for the
                // presenter's hotel, room and nights; with it, mBooking must be non-null or the !!
                // throws.
                if (!orderSummaryActivity.mHasFinancialBreakdownInfo) {
                    presenter.view.goToTaxesTermsOfUse(presenter.mHotel, presenter.mRoom, presenter.mNights)
                } else {
                    val bookingPartner = presenter.mBooking!!.gatewayConfirmationDetails?.partner
                    presenter.view.showFinancialBreakdownDialog(presenter.mBooking!!.financialBreakdown, presenter.mCurrentCustomerCurrency, bookingPartner)
                }
            }
            else -> {
                val additionalInfoDialogFragment: AdditionalInfoDialogFragment =
                    target as AdditionalInfoDialogFragment
                additionalInfoDialogFragment.dismiss()
            }
        }
    }

}
