/*
 * Handles the server's reply to a remove-favorite request by editing the presenter's shared
 * favoriteItems list and the view. On success it records whether the removed room was available.
 * It then drops the header if the server reports no favorites left, or otherwise rewrites the
 * header subtitle with a date-and-count text. Finally it removes the room, pushes the list and
 * toggles the empty and list views. On failure it records the error and shows the exception's
 * error text.
 */
package com.rentadex.android.prod.favorites.fragment.presenter

import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.favorites.fragment.model.FavoritesHeaderItem
import com.rentadex.android.prod.hotel_room.model.HotelRoomItem
import com.rentadex.android.prod.hotel_room.model.HotelRoomState
import com.rentadex.android.prod.model.favorites.FavoriteHotels
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver

class RemoveFavoriteObserver(private val presenter: FavoritesPresenter, val room : HotelRoomItem) : HtRecaptchaDisposableSingleObserver<Any>(1) {
    override fun onSuccess(t: Any) {
        t as FavoriteHotels

        presenter.getView().trackFavoriteRemoved(room.availabilityState == HotelRoomState.Available)

        var headerItem = presenter.findFavoritesHeaderById()
        // An empty favoriteHotelIds removes the header, so the list can become empty once the room
        // is also removed.
        if (t.favoriteHotelIds.isEmpty() && headerItem != null) {
            presenter.favoriteItems.remove(headerItem)
        } else if (headerItem != null) {
            // The count is taken before the room is removed below.
            val numAvailableFavorites = presenter.getFavoriteRoomItems()
                    .filter { it != room && it.availabilityState == HotelRoomState.Available }
                    .size
            // For example, three available favorites including this room give a count of 2. That
            // count picks the plural form and fills the first argument.
            val formatArgs = arrayOfNulls<Any>(2)

            formatArgs[0] = numAvailableFavorites
            formatArgs[1] = presenter.getView().getDatePickerString(presenter.session.checkInDate,
                    presenter.session.selectedNumberOfNights,
                    presenter.session.getServerTime(true)!!,
                    if(presenter.session.hasCurrentMarket()) presenter.session.currentMarket?.timeZone else null)

            val promoText = presenter.getView().getQuantityString(
                    R.plurals.favorites_date_picker_text
                    , numAvailableFavorites,
                    *formatArgs)
            headerItem = FavoritesHeaderItem(
                    id = headerItem.id,
                    title = headerItem.title,
                    subtitle = promoText
            )
            presenter.favoriteItems.updateItem(headerItem, null)
        }
        // Removal comes after the header update so both changes reach the view in one
        // setFavoriteItems call.
        presenter.favoriteItems.remove(room)
        presenter.getView().setFavoriteItems(presenter.favoriteItems)
        // Both flags come from the same list state, so exactly one of the two views is requested.
        presenter.getView().shouldShowNoFavorites(presenter.favoriteItems.isEmpty())
        presenter.getView().shouldShowFavoritesList(presenter.favoriteItems.isNotEmpty())
    }

    override fun onError(exception: RentaDexException) {
        presenter.getView().trackFavoriteModifyError(exception.errorDetails)
        presenter.getView().showSnackbar(exception.error)
    }
}
