/*
 * Applies the room returned after a featured-deal rating. It always clears the pending room
 * observable; for ratings other than "negative" it swaps the rated room for the returned one at
 * the same index, then refreshes the map and that card's footer. Errors are ignored.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableObserver

class HotelListControllerRatingRoomObserver(private val controller: HotelListController, private val room: Room,
    private val ratingState: String) : HtRecaptchaDisposableObserver<Room>(1) {

    override fun onNext(room: Room) {
        controller.rateFeaturedDealRoomObservable = null
        if (!ratingState.equals("negative")) {
            // Looks up the room given at construction by equality; if it is no longer listed,
            // nothing changes.
            val oldRoomIndex = controller.model.hotels.indexOf(this.room)
            if (oldRoomIndex < 0) return
            val hotels = controller.model.hotels
            hotels.remove(this.room)
            // Inserting at the old index keeps the card's position.
            hotels.add(oldRoomIndex, room)

            controller.hotelListMapController.update(controller.model)
            controller.view.get()!!.updateHotelCardFooterSection(hotels, oldRoomIndex)
        }
    }

    /**
     * Errors are swallowed, and final stops subclasses from changing that.
     */
    override final fun onError(t: RentaDexException) {}
}
