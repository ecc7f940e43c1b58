/*
 * Reports the result of adding the current hotel to the favorites. On success it records the
 * change in analytics and marks the session so the hotel list reloads. It also shows a
 * confirmation dialog, but only the first time a favorite is ever added, which it tracks with a
 * SharedPreferences flag. On failure it logs the error, records its details and shows an
 * add-failed message through the presenter's view.
 */
package com.rentadex.android.prod.activity.hotels.details.presenter

import android.content.Context

import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.favorites.FavoriteHotels
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.ResLabel

internal class FavoriteAddedObserver(
  private val presenter: HotelDetailsPresenter
) : HtRecaptchaDisposableSingleObserver<FavoriteHotels>() {
  override fun onSuccess(value: FavoriteHotels) {
    presenter.view.apply {
      // The room's availability is read from the presenter's state when the result arrives, not
      // when the tap happened.
      Analytics.trackFavoritesModification(
        "favorites.added",
        context,
        "hotel_details",
        presenter.internalState.selectedRoom.isAvailable,
        -1
      )
      updateSessionShouldForceLoadHotelList()
      // The dialog is shown only for the first favorite ever added
      if (!context.getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE).getBoolean("ADDED_FAVORITE", false)) {
        // The flag is written before the dialog opens, so every later success finds it true and
        // skips the dialog.
        context.getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE).edit()
          .putBoolean("ADDED_FAVORITE", true).apply()
        showFavoriteAddedDialog()
      }
    }
  }

  override fun onError(e: RentaDexException) {
    ErrorLogger.error(e)
    presenter.view.apply {
      Analytics.trackErrorDetails(context, e.errorDetails)
      showError(e, ResLabel(R.string.hotel_details_favorite_fail_add))
    }
  }
}
