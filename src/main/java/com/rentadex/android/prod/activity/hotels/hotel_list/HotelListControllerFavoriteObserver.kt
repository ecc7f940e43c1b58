package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.favorites.FavoriteHotels
import io.reactivex.disposables.Disposable
import unnamed.Base64Encoder

internal class HotelListControllerFavoriteObserver(private val controller: HotelListController) : Base64Encoder<FavoriteHotels>(0) {

    override fun onSuccess(favoriteHotels: FavoriteHotels) {
    }

    override fun onError(t: RentaDexException) {
        // Reported only while a view is attached. With no view, the error is dropped.
        controller.view.get()?.onAddFavoriteError(t)
    }

    override fun onSubscribe(d: Disposable) {
        // Tracked in the controller's disposables alongside its other subscriptions.
        controller.disposables.add(d)
    }
}
