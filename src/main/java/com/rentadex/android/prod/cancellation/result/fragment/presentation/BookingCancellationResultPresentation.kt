/*
 * Contract the booking-cancellation result screen implements, so its presenter can fill in the
 * outcome text, icon and button and route to support or the bookings list.
 */
package com.rentadex.android.prod.cancellation.result.fragment.presentation

import com.rentadex.android.prod.views.IBaseView

interface BookingCancellationResultPresentation : IBaseView {

    fun setTitle(title: String)
    fun setDescription(description: String)
    fun setStatusIcon(iconId: Int)
    fun setButtonLabel(labelId: Int)

    fun setSupportActionBar()

    fun navigateToSupport()
    fun navigateToBookingsList()

    fun getString(stringId: Int): String?
    fun popBackStack()

}
