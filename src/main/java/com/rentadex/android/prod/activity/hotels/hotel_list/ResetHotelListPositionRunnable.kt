/*
 * Resets the hotel list position on the controller's view if view.get() returns one; otherwise
 * does nothing.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

class ResetHotelListPositionRunnable(
    val controller: HotelListController,
) : Runnable {

    override fun run() {
        controller.view.get()?.resetHotelListPosition()
    }
}
