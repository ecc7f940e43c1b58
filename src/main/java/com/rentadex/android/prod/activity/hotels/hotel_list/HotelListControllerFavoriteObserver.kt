/*
 * Observes an add-favorite request for the hotel list: success is ignored, and an error is passed
 * to the controller's view. The observer registers itself with the controller's disposables when
 * it starts.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.favorites.FavoriteHotels
import io.reactivex.disposables.Disposable
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver

internal class HotelListControllerFavoriteObserver(private val controller: HotelListController) : HtRecaptchaDisposableSingleObserver<FavoriteHotels>(0) {

    override fun onSuccess(favoriteHotels: FavoriteHotels) {
    }

    override fun onError(t: RentaDexException) {
        // If the view reference yields null, the error is dropped.
        controller.view.get()?.onAddFavoriteError(t)
    }

    override fun onStart() {
        // Adding itself here lets the controller dispose this request together with its other
        // subscriptions.
        controller.disposables.add(this)
    }
}
