package com.rentadex.android.prod.activity.hotels.hotel_list

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.favorites.FavoriteHotels
import io.reactivex.disposables.Disposable
import unnamed.Base64Encoder

/**
 * Like HotelListControllerFavoriteObserver, but errors are dropped without telling the view.
 */
internal class HotelListControllerFavoriteQuietObserver(private val controller: HotelListController) : Base64Encoder<FavoriteHotels>(0) {

    override fun onSuccess(favoriteHotels: FavoriteHotels) {
    }

    override fun onError(t: RentaDexException) {
    }

    override fun onSubscribe(d: Disposable) {
        // Tracked in the controller's disposables.
        controller.disposables.add(d)
    }
}
