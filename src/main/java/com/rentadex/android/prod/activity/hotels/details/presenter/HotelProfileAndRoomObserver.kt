/*
 * Handles the result of the zipped load started by updateHotelProfileAndRoom. On success it picks
 * this hotel's room from the room response, stores it with the profile and returns the state to
 * IDLE. It then sends the details-viewed analytics event, stores the room in the session and
 * re-renders. On failure it sets ERROR, which disables the continue button, then re-renders, shows
 * a connection error dialog and logs.
 */
package com.rentadex.android.prod.activity.hotels.details.presenter

import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.ResLabel

internal class HotelProfileAndRoomObserver(
  private val hotelId: String,
  private val presenter: HotelDetailsPresenter
) : HtRecaptchaDisposableSingleObserver<ProfileAndRoom>() {
  override fun onSuccess(value: ProfileAndRoom) {
    // The response must contain a room for hotelId; otherwise the !! throws.
    val room = value.roomResponse.findRoomByHotelId(
      hotelId,
    )!!
    presenter.run {
      internalState = internalState.copy(
        selectedRoom = room,
        hotelProfile = value.hotelProfile,
        networkActionState = NetworkActionState.IDLE
      )
      // Collects the titles of popular amenities across all subsections into one flat list for
      // analytics. For example, two subsections with popular pool and wifi give [pool, wifi], and
      // no amenities give an empty list.
      val hrAmenities = value.hotelProfile.amenities?.run {
        listOf(
          subsections.flatMap {
            it.lineItems.filter { subItem ->
              subItem.isPopular == true
            }
          }.map {
            it.title
          }
        )
      }?.flatten() ?: emptyList()
      view.run {
        // The event is sent after the state update, so the featured deal time and isFavorite are
        // read from the new state.
        Analytics.trackHotelDetailsViewed(
          context,
          room.hotel,
          internalState.checkInDate,
          internalState.numberOfNights,
          room,
          internalState.socialProof,
          internalState.isFavorite,
          value.hotelProfile.needToKnow?.lineItems
            ?.any {
              // The resort fee flag is true when any need-to-know line has the title resort_fee,
              // ignoring case.
              it.title.equals("resort_fee", ignoreCase = true)
            } ?: false,
          room.legacy3PIIsCancelable,
          transformer.getFeaturedDealRemainingTimeMs(internalState),
          internalState.hotelIds,
          hrAmenities,
          value.hotelProfile.hasBusinessDetails
        )
        updateSessionRoom(room)
      }
      updateUi()
    }
  }

  override fun onError(e: RentaDexException) {
    presenter.run {
      internalState = internalState.copy(networkActionState = NetworkActionState.ERROR)
      updateUi()
      view.showErrorDialog(e, ResLabel(R.string.message_no_connection))
      ErrorLogger.error(e)
    }
  }
}
