/*
 * Declares the callbacks the booking details presenter uses to drive its screen: navigation to
 * other screens with a booking or hotel as argument, dialogs and snackbars carrying labels, share
 * choosers and closing the screen. It extends IBaseView, and each implementation decides how a
 * label or model argument is rendered or routed.
 */
package com.rentadex.android.prod.activity.bookings.details

import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.CancellationPolicy
import com.rentadex.android.prod.model.Hotel
import com.rentadex.android.prod.model.profile.Profile
import com.rentadex.android.prod.util.Label
import com.rentadex.android.prod.util.ResArgsLabel
import com.rentadex.android.prod.util.ResLabel
import com.rentadex.android.prod.views.IBaseView

interface BookingDetailsPresentation : IBaseView {

    fun navigateToStreetView(hotel: Hotel)

    fun navigateToFullMap(booking: Booking)

    fun navigateToCalendar(booking: Booking)

    fun showCallDialog(label: ResArgsLabel)

    fun navigateToDial(phoneNumber: String)

    fun showSnackbar(label: ResLabel)

    fun showOptionalFeesDialog(arguments: HotelDetailsItem.FeesOptional.Arguments)

    fun showTooManyPhotosDialog()

    fun showShareChooser(label: Label)

    /**
     * The presenter calls this when back is pressed outside gallery mode.
     */
    fun doFinish()

    fun navigateToPhotoPicker()

    fun navigateToCustomerSupport()

    fun navigateToRateStay(booking: Booking)

    fun showErrorDialog(message: Label)

    fun navigateToCancellation(booking: Booking, policy: CancellationPolicy)

    fun navigateToBookingReceipts(booking: Booking)

    fun updateUserProfile(profile: Profile)

    fun showShareItineraryChooser(booking: Booking)
}
