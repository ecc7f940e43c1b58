/*
 * Runs when the complete-booking control is tapped. It first tells the presenter's view whether
 * phone verification or a phone number is needed, then takes at most one next step. Check-in
 * timing, measured in the hotel's own time zone, can show a midnight, tomorrow or yesterday
 * warning. Failing those, Google Pay availability is checked for a personal or unset team choice,
 * and any other case goes straight to booking confirmation. A missing booking or hotel ends in the
 * view's invalid-state callback instead.
 */
package com.rentadex.android.prod.activity.hotels

import android.view.View
import com.rentadex.android.prod.presenters.OrderSummaryPresenter
import com.rentadex.android.prod.presenters.OrderSummaryPresenterGooglePayCallback
import com.rentadex.android.prod.util.Utilities
import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

internal class CompleteBookingClickListener(private val activity: OrderSummaryActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val presenter = activity.mPresenter
        if (presenter.mBooking != null && presenter.mHotel != null) {
            val session = presenter.session
            val ftuPhoneNumberVerified = session.mFtuPhoneVerified
            // Verification is needed only when a fraud policy exists with a non-zero status and
            // the session has not yet verified the phone.
            val requiresPhoneVerification = presenter.mBooking!!.fraudPolicy != null &&
                    presenter.mBooking!!.fraudPolicy!!.status != 0 &&
                    !ftuPhoneNumberVerified
            // Asking for a phone number is skipped whenever verification is required; otherwise
            // mAccount must be non-null or the !! throws.
            val requiresPhoneNumber = !requiresPhoneVerification &&
                    Utilities.isEmpty(presenter.mAccount!!.mobilePhoneNumber)
            // The view hears about phone needs before any warning or confirmation step below, and
            // the flow carries on either way.
            presenter.view!!.onCompleteBookingTapped(
                requiresPhoneVerification,
                requiresPhoneNumber
            )

            // The current time is taken in the hotel's zone, not the device's, so "today" and the
            // hour follow the hotel's calendar; an unknown zone ID makes forID throw.
            val hotelLocalDateTime = LocalDateTime.now(DateTimeZone.forID(presenter.mHotel!!.localTimezone))
            val hotelLocalTime = hotelLocalDateTime.toLocalTime()
            val todayHotelLocalDate = hotelLocalDateTime.toLocalDate()
            val bookingLocalDateTime = presenter.mBooking!!.localCheckInTime
            val bookingCheckInLocalDate = bookingLocalDateTime.toLocalDate()

            val hourAndMinuteFormatter = DateTimeFormat.shortTime()
            val monthAndDateFormatter = DateTimeFormat.shortDate()

            // A compareTo result of zero means both dates are the same calendar day.
            val isCheckInDateToday = todayHotelLocalDate.compareTo(bookingCheckInLocalDate) == 0
            // Branches are tried in order, so a hotel time before TWO_AM takes this warning even
            // though it is also before FIVE_AM: on check-in day, 01:30 gives the midnight warning
            // and 03:00 the tomorrow warning.
            if (isCheckInDateToday && hotelLocalTime.isBefore(OrderSummaryPresenter.TWO_AM)) {
                presenter.view!!.displayMidnightTomorrowWarning(
                    hourAndMinuteFormatter.print(bookingLocalDateTime),
                    monthAndDateFormatter.print(bookingCheckInLocalDate)
                )
            } else if (isCheckInDateToday && hotelLocalTime.isBefore(OrderSummaryPresenter.FIVE_AM)) {
                presenter.view!!.displayTomorrowWarning(
                    hourAndMinuteFormatter.print(bookingLocalDateTime),
                    monthAndDateFormatter.print(bookingCheckInLocalDate)
                )
            } else if (todayHotelLocalDate.minusDays(1).compareTo(bookingCheckInLocalDate) == 0 &&
                hotelLocalTime.hourOfDay < 2
            ) {
                // Reached when check-in was dated the hotel's previous day and the hotel clock's
                // hour is below 2, e.g. check-in on the 9th while the hotel reads 01:15 on the
                // 10th.
                presenter.view!!.displayYesterdayWarning(
                    monthAndDateFormatter.print(bookingCheckInLocalDate)
                )
            } else if (session.paymentMethod!!.isPayWithGoogle &&
                ("me" == presenter.chosenTeamId || presenter.chosenTeamId == null)
            ) {
                // Google Pay is checked only when it is the session's payment method and the
                // chosen team is "me" or null; the callback decides what follows, so confirmation
                // is not called directly here.
                presenter.googlePayPaymentUtil.checkIfGooglePayIsAvailable(
                    OrderSummaryPresenterGooglePayCallback(presenter)
                )
            } else presenter.continueToBookingConfirm()
        } else presenter.view!!.onInvalidState()
    }
}
