/*
 * Defines the view contract that a hotel details presenter drives. Whole screen states arrive
 * through displayViewState. Other calls ask the view to show errors, dialogs, photos, maps, a
 * street view or a date picker, and to update session data. Further calls navigate to cancellation
 * details, to the order summary or back to favorites.
 */
package com.rentadex.android.prod.activity.hotels.details.presentation

import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem
import com.rentadex.android.prod.activity.hotels.details.presenter.HotelDetailsViewState
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.cancellation.details.arguments.BookingCancellationDetailsArguments
import com.rentadex.android.prod.model.BookerPhotos
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.CustomerPublicProfile
import com.rentadex.android.prod.model.Hotel
import com.rentadex.android.prod.model.HotelStats
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.v2.Place
import com.rentadex.android.prod.util.Label
import com.rentadex.android.prod.util.ResLabel
import com.rentadex.android.prod.views.IBaseView
import org.joda.time.DateTime
import org.joda.time.LocalDate

/**
 * Extends IBaseView, so an implementation must also provide that interface's members.
 */
interface HotelDetailsPresentation : IBaseView {
    fun displayViewState(viewState: HotelDetailsViewState)

    /**
     * The exception may be null, and the message comes from a resource-backed label.
     */
    fun showError(error: RentaDexException?, label: ResLabel)

    /**
     * One overload carries the RentaDexException with a ResLabel, and the other takes only a
     * Label with no exception.
     */
    fun showErrorDialog(error: RentaDexException?, label: ResLabel)

    fun showErrorDialog(label: Label)

    fun showShareChooser(label: Label)

    fun showFavoriteAddedDialog()

    fun showCustomerPhoto(photos: BookerPhotos, photoPosition: Int, pagerIndex: Int)

    fun showCustomerPhotos(photos: BookerPhotos, hotelName: String)

    fun showUserProfile(customerPublicProfile: CustomerPublicProfile)

    fun showCategoryBadgeLegend(categoryDescription: String)

    fun showOptionalFeesDialog(arguments: HotelDetailsItem.FeesOptional.Arguments)

    fun autoScrollGallery()

    /**
     * The full map takes a Room while street view takes a Hotel, so a caller needs the matching
     * model for each.
     */
    fun showFullMap(room: Room)

    fun showStreetView(hotel: Hotel)

    fun updateSessionRoom(room: Room)

    fun updateSessionShouldForceLoadHotelList()

    /**
     * All display text reaches the picker as ready-made strings, and the first selectable day is a
     * Joda LocalDate with no time part.
     */
    fun showDatePicker(
        maxNightsPrice: Double,
        midDate: Int,
        highDate: Int,
        title: String,
        itemDescription: String,
        buttonText: String,
        firstAvailableDate: LocalDate
    )

    /**
     * Cancellation details take one prebuilt arguments object, while the order summary takes its
     * values as separate parameters.
     */
    fun navigateToCancellationDetails(arguments: BookingCancellationDetailsArguments)

    /**
     * Booking, expiry, place and hotel stats may be null, as the order summary accepts them; the
     * room and the source must be resolved before this is called.
     */
    fun navigateToOrderSummary(
        booking: Booking?,
        checkInDate: DateTime?,
        place: Place?,
        room: Room,
        hotelStats: HotelStats?,
        nonTranslatedCurrencyIsoCode: String
    )

    // NAVIGATION
    fun navigateBackToFavorites()
    fun doFinish()

}
