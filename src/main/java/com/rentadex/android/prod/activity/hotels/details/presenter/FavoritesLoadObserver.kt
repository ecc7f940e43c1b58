/*
 * Keeps the heart in step with the favorites list: each emission sets isFavorite to whether the
 * list holds the selected hotel's id, then re-renders. Errors are dropped, so the heart keeps its
 * last state.
 */
package com.rentadex.android.prod.activity.hotels.details.presenter

import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.model.favorites.FavoriteHotels
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableObserver

internal class FavoritesLoadObserver(
  private val presenter: HotelDetailsPresenter
) : HtRecaptchaDisposableObserver<FavoriteHotels>() {
  override fun onNext(value: FavoriteHotels) {
    presenter.let { p ->
      p.internalState = p.internalState.copy(
        isFavorite = value.favoriteHotelIds.contains(
          p.internalState.selectedRoom.hotel.id,
        ),
      )
      p.updateUi()
    }
  }

  override fun onError(e: RentaDexException) { /* NO-OP */ }
}
