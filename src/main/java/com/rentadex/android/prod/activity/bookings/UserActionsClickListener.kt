/*
 * Routes a tap by classId: 0 opens the rate-your-stay screen for the booking of a
 * BookingDetailsUserActions, any other value claims the perks reward on the level-up screen.
 * target is cast per branch, so classId must match the object passed in.
 */
package com.rentadex.android.prod.activity.bookings

import android.content.Intent
import android.view.View
import com.rentadex.android.prod.checkout.fragment.ConfirmBookingPerksLevelUpFragment
import com.rentadex.android.prod.checkout.fragment.presentation.ConfirmBookingPerksLevelUpPresentation
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.views.IBaseView

class UserActionsClickListener(private val target: IBaseView, val classId: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (classId) {
            0 -> {
                val bookingDetailsUserActions = target as BookingDetailsUserActions
                val viewContext = bookingDetailsUserActions.context
                viewContext.startActivity(Intent(viewContext, RateYourStayActivity::class.java).apply {
                    // The booking is passed whole under BOOKING_EXTRA, the same key the receipt
                    // screen gets.
                    putExtra("BOOKING_EXTRA", bookingDetailsUserActions.booking)
                })
                Analytics.track(viewContext, "app.all_bookings.booking_details.rate_button_tapped")
            }
            else -> {
                val fragment = target as ConfirmBookingPerksLevelUpFragment
                val presenter = fragment.presenter

                // The presenter's view is cast to the presentation, which logs the tap and then
                // hides the content.
                val perksLevelUpPresentation = presenter.view as ConfirmBookingPerksLevelUpPresentation
                perksLevelUpPresentation.trackClaimPerksRewardClicked()
                perksLevelUpPresentation.hideContent()
            }
        }
    }

}
