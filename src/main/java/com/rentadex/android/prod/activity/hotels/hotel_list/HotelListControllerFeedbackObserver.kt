/*
 * Applies a room pushed after featured-deal feedback to the hotel list. It clears the pending
 * feedback observable, finds the listed room with the same id and swaps in the new one at the same
 * position, then refreshes the map and that card's footer. Errors are left to the single observer.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableObserver

internal class HotelListControllerFeedbackObserver(private val controller: HotelListController) : HtRecaptchaDisposableObserver<Room>(1) {

    override fun onNext(room: Room) {
        controller.featuredDealFeedbackObservable = null
        val currentHotels = controller.model.hotels
        // Matches by id, not by equality, so an updated room replaces its older copy.
        val oldRoom = currentHotels.firstOrNull { (it is Room) && (it.id == room.id) } as Room?
        if (oldRoom != null) {
            val oldRoomIndex = currentHotels.indexOf(oldRoom)
            if (oldRoomIndex != -1) {
                val hotels = controller.model.hotels
                // Removing then inserting at the old index keeps the card in place; a room at
                // index 2 stays at index 2.
                hotels.remove(oldRoom)
                hotels.add(oldRoomIndex, room)

                // The map is refreshed from the model before the view redraws the footer, and the
                // view must still be present.
                controller.hotelListMapController.update(controller.model)
                controller.view.get()!!.updateHotelCardFooterSection(hotels, oldRoomIndex)
            }
        }
    }

    override fun onError(t: RentaDexException) {
        // errors are handled by the feedback single observer
    }
}
