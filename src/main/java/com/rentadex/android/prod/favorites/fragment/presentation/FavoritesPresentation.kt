/*
 * Contract the favorites presenter uses to ask the screen for resources, formatted text, location
 * and scroll positions, and to tell it what to show, open and track. The presenter sets the
 * visibility toggles together to switch between loading, list, empty and offline states. After
 * each successful load it passes the whole favorites list to setFavoriteItems.
 */
package com.rentadex.android.prod.favorites.fragment.presentation

import com.rentadex.android.prod.favorites.fragment.model.FavoriteItem
import com.rentadex.android.prod.model.ErrorDetails
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.views.IBaseView

import java.util.ArrayList
import java.util.Date

import org.joda.time.DateTime

interface FavoritesPresentation: IBaseView {

    fun bindDialogListener(tag: String?)

    /**
     * The presenter passes the value of getInt() as the miles argument.
     */
    fun getCurrentLocationDistance(latitude: Double, longitude: Double, miles: Int): String

    fun getDatePickerString(startDate: Date?, dayFlag: Int, endDate: Date?, checkoutText: String?): String

    fun getDefaultTimeZoneId(): String

    fun getDimensionPixelSize(): Int

    fun getInt(): Int

    /**
     * The presenter reads first as latitude and second as longitude; null leaves both out of the
     * favorites request.
     */
    fun getLastKnownLatLng(): Pair<Double, Double>?

    fun getLastListItemPosition(): Int

    fun getLastVisibleItemPosition(): Int

    /**
     * Values below 1 turn off the single-night percentage caption.
     */
    fun getMinimumPercentageDiscount(): Int

    fun getMinutesSinceSellingOut(soldOutAt: DateTime): Int

    /**
     * A null or empty result makes the row show only the neighborhood.
     */
    fun getPointOfInterestDistance(currentLatitude: Double, currentLongitude: Double, hotelLatitude: Double, hotelLongitude: Double): String?

    fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any?): String

    fun getRelativeTimeString(createdAt: DateTime): String

    /**
     * A null or blank result for either price keeps a room from getting a deal badge.
     */
    fun getRoomFormattedPrice(price: Double): String?

    fun getShouldShowTranslatedBadges(): Boolean

    fun getString(id: Int): String

    fun getString(resourceId: Int, vararg formatArgs: Any?): String

    fun getVisibleDialogTag(tagsList: List<String>): String?

    fun launchFavoriteHotelsSearch(hotelIds: ArrayList<String>)

    fun launchHotelDetails(room: Room)

    fun scrollToPosition()

    fun setFavoriteItems(items: List<FavoriteItem>)

    fun shouldShowFavoritesList(shouldShow: Boolean)

    fun shouldShowLoadingBar(shouldShow: Boolean)

    fun shouldShowNoFavorites(shouldShow: Boolean)

    fun shouldShowNoInternet(shouldShow: Boolean)

    fun showDialog(message: String, tag: String?)

    fun showRateAppPromptIfNecessary()

    fun showSnackbar(message: String)

    fun trackBottomReached()

    fun trackFavoriteAdded()

    fun trackFavoriteModifyError(errorDetails: ErrorDetails?)

    fun trackFavoriteRemoved(fromFavoritesList: Boolean)

    fun trackFavoritesViewed()

    fun trackHotelClicked(room: Room)

    fun trackNoFavoriteResults()
}
