/*
 * Observes a favorites request with no visible outcome, ignoring both success and error. Its only
 * effect is registering itself with the controller's disposables when it starts.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.favorites.FavoriteHotels
import io.reactivex.disposables.Disposable
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver

internal class HotelListControllerFavoriteQuietObserver(private val controller: HotelListController) : HtRecaptchaDisposableSingleObserver<FavoriteHotels>(0) {

    override fun onSuccess(favoriteHotels: FavoriteHotels) {
    }

    override fun onError(t: RentaDexException) {
    }

    override fun onStart() {
        // Registration ties the request to the controller's lifetime.
        controller.disposables.add(this)
    }
}
