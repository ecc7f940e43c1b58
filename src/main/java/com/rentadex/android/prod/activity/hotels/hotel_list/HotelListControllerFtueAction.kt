/*
 * Shows the first-time experience, then records in both the session and the model that it has been
 * shown.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import io.reactivex.functions.Action

internal class HotelListControllerFtueAction(private val controller: HotelListController) : Action {

    @Throws(Exception::class)
    override fun run() {
        controller.view.get()!!.showFtue()
        controller.session.mFTUESShown = true
        // Replaces the model with a copy instead of changing it in place.
        controller.model = controller.model.copy(hasShownFtue = true)
    }
}
