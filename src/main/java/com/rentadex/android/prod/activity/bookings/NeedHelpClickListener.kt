/*
 * Handles two unrelated taps chosen by classId: 0 opens booking cancellation from the need-help
 * panel, any other value finishes the perks level-up screen. target is typed Any and cast per
 * branch, so a classId that does not match the object passed in fails with a ClassCastException.
 */
package com.rentadex.android.prod.activity.bookings

import android.os.Bundle
import android.view.View
import com.rentadex.android.prod.R
import com.rentadex.android.prod.cancellation.fragment.BookingCancellationFragment
import com.rentadex.android.prod.checkout.fragment.ConfirmBookingPerksLevelUpFragment
import com.rentadex.android.prod.checkout.fragment.presentation.ConfirmBookingPerksLevelUpPresentation
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.util.BugsnagUtils

class NeedHelpClickListener(val classId: Int, val target: Any) : View.OnClickListener{
    override fun onClick(v: View?) {
        when (classId) {
            0 -> {
                val detailsNeedHelp = target as BookingDetailsNeedHelp
                // The panel's listener must be a BookingDetailsFragment; its booking, not the
                // panel's own, drives this branch.
                val detailsFragment = detailsNeedHelp.listener as BookingDetailsFragment
                // A missing policy is only reported as a warning; nothing is shown and no
                // navigation happens.
                if (detailsFragment.mBooking!!.cancellationPolicy == null) {
                    BugsnagUtils.warnBugsnag("Booking Details cancellation button was clicked with null cancellation policy")
                } else {
                    val booking = detailsFragment.mBooking!!
                    val cancellationPolicy = booking.cancellationPolicy
                    val cancellationFragment = BookingCancellationFragment().apply {
                        arguments = Bundle().apply {
                            // Booking and policy are passed as Parcelables in the new fragment's
                            // arguments under these keys.
                            putParcelable("BOOKING_CANCELLATION_BOOKING_KEY", booking)
                            putParcelable("BOOKING_CANCELLATION_CANCELLATION_POLICY_KEY", cancellationPolicy)
                        }
                    }
                    // Replacing main_content with a back-stack entry lets Back return to booking
                    // details.
                    detailsFragment.mHomeActivity.supportFragmentManager.beginTransaction()
                            .addToBackStack("BOOKING_CANCELLATION_FRAGMENT")
                            .replace(R.id.main_content, cancellationFragment, "BOOKING_CANCELLATION_FRAGMENT")
                            .commit()
                    // Reached only after the null check above, so the policy is non-null at this
                    // point.
                    val policyType = detailsFragment.mBooking!!.cancellationPolicy!!.type
                    val isInPurgatory = detailsFragment.mBooking!!.legacy3PIIsCancelable
                    Analytics.trackCancellationViewed(detailsFragment.requireContext(), policyType, isInPurgatory)
                }
            }
            else -> {
                val fragment = target as ConfirmBookingPerksLevelUpFragment
                val presenter = fragment.presenter

                // For any other classId the presenter's view is cast to the presentation, which
                // logs the Got It tap before going to bookings.
                val perksLevelUpPresentation = presenter.view as ConfirmBookingPerksLevelUpPresentation
                perksLevelUpPresentation.trackPerksGotItClicked()
                perksLevelUpPresentation.goToBookings()
            }
        }
    }
}
