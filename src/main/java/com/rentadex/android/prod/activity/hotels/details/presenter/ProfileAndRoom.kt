/*
 * Pairs a hotel profile with its room response so both can be passed around as one value.
 */
package com.rentadex.android.prod.activity.hotels.details.presenter

import com.rentadex.android.prod.model.HotelProfile
import com.rentadex.android.prod.model.RoomResponse

data class ProfileAndRoom(
    val hotelProfile: HotelProfile,
    val roomResponse: RoomResponse)
