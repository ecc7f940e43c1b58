/*
 * Combines the two zip results into one ProfileAndRoom. As a BiFunction, its parameter order must
 * match the order of the sources given to Single.zip: room response first, then hotel profile.
 */
package com.rentadex.android.prod.activity.hotels.details.presenter

import com.rentadex.android.prod.model.HotelProfile
import com.rentadex.android.prod.model.RoomResponse
import io.reactivex.functions.BiFunction

internal object ProfileAndRoomZipper : BiFunction<
  RoomResponse,
  HotelProfile,
  ProfileAndRoom
  > {
  override fun apply(roomResponse: RoomResponse, hotelProfile: HotelProfile): ProfileAndRoom {
    return ProfileAndRoom(
      hotelProfile = hotelProfile,
      roomResponse = roomResponse,
    )
  }
}
