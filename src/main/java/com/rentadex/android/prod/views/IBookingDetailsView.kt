/*
 * Callbacks a booking details screen receives when hotel and user profiles arrive.
 */
package com.rentadex.android.prod.views

import com.rentadex.android.prod.model.HotelProfile
import com.rentadex.android.prod.model.profile.Profile

interface IBookingDetailsView : IBaseView {
    fun onHotelProfileReceived(hotelProfile: HotelProfile)
    fun onUserProfileReceived(profile: Profile)
}
