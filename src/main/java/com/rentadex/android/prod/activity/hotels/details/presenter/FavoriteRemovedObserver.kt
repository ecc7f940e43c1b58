/*
 * Reports the result of removing the current hotel from the favorites. Success only records the
 * removal in analytics and leaves the screen alone. Failure logs the error, records its details
 * and shows a remove-failed message.
 */
package com.rentadex.android.prod.activity.hotels.details.presenter

import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.favorites.FavoriteHotels
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.ResLabel

internal class FavoriteRemovedObserver(
  private val presenter: HotelDetailsPresenter
) : HtRecaptchaDisposableSingleObserver<FavoriteHotels>() {
  /**
   * The heart icon is not changed here; isFavorite is recomputed only when FavoritesLoadObserver
   * receives a new favorites list.
   */
  override fun onSuccess(value: FavoriteHotels) {
    Analytics.trackFavoritesModification(
      "favorites.removed",
      presenter.view.context,
      "hotel_details",
      presenter.internalState.selectedRoom.isAvailable,
      null
    )
  }

  override fun onError(e: RentaDexException) {
    ErrorLogger.error(e)
    presenter.view.apply {
      Analytics.trackErrorDetails(context, e.errorDetails)
      showError(e, ResLabel(R.string.hotel_details_favorite_fail_remove))
    }
  }
}
