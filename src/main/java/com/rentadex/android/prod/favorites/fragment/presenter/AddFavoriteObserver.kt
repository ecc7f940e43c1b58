/*
 * Handles the server's reply to an add-favorite request by updating the presenter's shared
 * favoriteItems list locally, then asking the server for the full list. On success it records the
 * add and makes sure the favorites header is in the list. It places the new hotel directly after
 * that header, pushes the list to the view and scrolls. Only then does it call loadFavorites, so
 * the user sees the hotel before the reload finishes. On failure it records the error and shows a
 * snackbar.
 */
package com.rentadex.android.prod.favorites.fragment.presenter

import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.favorites.fragment.model.FavoritesHeaderItem
import com.rentadex.android.prod.hotel_room.model.HotelRoomCategoryBadge
import com.rentadex.android.prod.hotel_room.model.HotelRoomFavoriteState
import com.rentadex.android.prod.hotel_room.model.HotelRoomImage
import com.rentadex.android.prod.hotel_room.model.HotelRoomItem
import com.rentadex.android.prod.hotel_room.model.HotelRoomState
import com.rentadex.android.prod.model.favorites.FavoriteHotels
import com.rentadex.android.prod.model.favorites.HotelSearchResult
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver

class AddFavoriteObserver(private val presenter: FavoritesPresenter, private val hotelSearchResult: HotelSearchResult) : HtRecaptchaDisposableSingleObserver<Any>(1) {
    override fun onSuccess(t: Any) {
        // The cast only checks the reply's type; any other type throws ClassCastException before
        // tracking or list changes happen.
        t as FavoriteHotels
        presenter.getView().trackFavoriteAdded()

        // Load favorites header first
        val favoritesHeader = FavoritesHeaderItem(
            id = "FAVORITES_HEADER_ID",
            title = presenter.getView().getString(R.string.my_favorites),
            subtitle = null
        )
        // The header always uses the same id, so adding several favorites targets one header item
        // each time.
        presenter.favoriteItems.updateItem(favoritesHeader, null)

        // Load the listed hotels after that
        val headerIndex = presenter.findFavoritesHeaderById()
            ?.let { presenter.favoriteItems.indexOf(it) }
            ?: 0
        // For example, a header at index 0 gives insertIndex 1. A header that cannot be found also
        // falls back to 0, giving 1.
        val insertIndex = headerIndex + 1

        val hotel = hotelSearchResult
        // Built from the search result rather than the server reply. It is always marked Favorite
        // and Available, with no photo URL.
        val hotelItem = HotelRoomItem(
            id = hotel.id,
            hotelName = hotel.name,
            photo = HotelRoomImage(
                photoUrl = null,
                shouldDarken = false
            ),
            hotelBadge = HotelRoomCategoryBadge(
                contentDescription = presenter.getView().getString(
                    hotel.category.badgeContentDescriptionResourceId
                ),
                badgeDrawableRes = hotel.category.badgeResourceId,
                showTranslated = presenter.getView().getShouldShowTranslatedBadges()
            ),
            favoriteState = HotelRoomFavoriteState.Favorite,
            availabilityState = HotelRoomState.Available
        )
        presenter.favoriteItems.updateItem(hotelItem, insertIndex)

        presenter.getView().setFavoriteItems(presenter.favoriteItems)

        // Scrolling follows setFavoriteItems so the view scrolls over the list that already
        // contains the new hotel.
        presenter.getView().scrollToPosition()

        // Reload the favorites from the server
        presenter.loadFavorites()
    }

    override fun onError(exception: RentaDexException) {
        presenter.getView().trackFavoriteModifyError(exception.errorDetails)
        // Falls back to the generic error string when the exception carries no message.
        presenter.getView().showSnackbar(exception.message ?: presenter.getView().getString(R.string.error_conditions_generic))
    }
}
