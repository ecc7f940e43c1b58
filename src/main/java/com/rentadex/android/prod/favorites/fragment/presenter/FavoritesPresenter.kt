/*
 * Builds the favorites screen from the server's favorite rooms and drives the view through
 * FavoritesPresentation. loadFavorites requests the rooms with the session's dates and location.
 * On the main thread it turns each room into a HotelRoomItem and merges it, along with one header
 * row, into the shared favoriteItems list through updateItem, which keeps existing rows at their
 * index. Rows missing from the response are dropped, and the header is dropped too once no rooms
 * remain. Removal takes two steps: roomFavoriteClicked stores pendingRemovalHotelRoom and opens a
 * dialog, and confirmFavoriteRemoval sends the request; every subscription is collected in
 * disposableManager.
 */
package com.rentadex.android.prod.favorites.fragment.presenter

import com.rentadex.android.prod.favorites.fragment.model.FavoriteItem
import com.rentadex.android.prod.favorites.fragment.model.FavoritesHeaderItem
import com.rentadex.android.prod.hotel_room.model.HotelRoomItem
import android.location.Location
import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.favorites.DelayedSearchControlsController
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.controls.SearchControlsController
import com.rentadex.android.prod.favorites.FavoritesRepo
import com.rentadex.android.prod.favorites.fragment.presentation.FavoritesPresentation
import com.rentadex.android.prod.hotel_room.model.HotelRoomCategoryBadge
import com.rentadex.android.prod.hotel_room.model.HotelRoomDealBadge
import com.rentadex.android.prod.hotel_room.model.HotelRoomFavoriteState
import com.rentadex.android.prod.hotel_room.model.HotelRoomImage
import com.rentadex.android.prod.hotel_room.model.HotelRoomMetadata
import com.rentadex.android.prod.hotel_room.model.HotelRoomState
import com.rentadex.android.prod.model.RoomResponse
import com.rentadex.android.prod.model.favorites.HotelSearchResult
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.lib_fraud.util.FraudNavigationEvent
import com.rentadex.lib_fraud.util.FraudNavigationType
import com.rentadex.lib_fraud.util.FraudUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Replaces the element of the list with the same ID as [item], keeping its index. If there is
 * none, the item is inserted at [position], or appended when no position is given.
 * */
fun MutableList<FavoriteItem>.updateItem(item: FavoriteItem, position: Int?) {
    // Get a copy of the list element that is equal to item
    val match = when (item.itemType) {
        // Returns a room item from the list that matches the ID
        0 -> {
            // Callers must give itemType 0 only to a HotelRoomItem and 1 only to a
            // FavoritesHeaderItem, otherwise these casts throw ClassCastException.
            val roomItem = item as HotelRoomItem
            filterIsInstance<HotelRoomItem>().find { it.id == roomItem.id }
        }
        // Returns a header item from the list that matches the ID
        1 -> {
            val headerItem = item as FavoritesHeaderItem
            filterIsInstance<FavoritesHeaderItem>().find { it.id == headerItem.id }
        }
        else -> null
    }
    // In-place replacement: for [header, A, B] and a new B with a changed price, the old B sits at
    // index 2, is removed, and the new item is inserted back at 2. Item types other than 0 and 1
    // never match, so they are always inserted.
    if (match != null) {
        val index = indexOf(match)
        remove(match)
        add(index, item)
    } else {
        // Without a match a null position appends, so rooms that are new on a refresh land after
        // every row already held, whatever the server order.
        position?.let { add(it, item) } ?: add(item)
    }
}

/**
 * Presents the list of favorite hotels
 **/
class FavoritesPresenter(
        view: FavoritesPresentation,
        private val favoritesRepo: FavoritesRepo,
        private val schedulers: RentaDexSchedulers,
        val searchControlsController: DelayedSearchControlsController,
        val session: Session,
        // List of favorite items, both hotel and header
        internal val favoriteItems: ArrayList<FavoriteItem>,
        var pendingRemovalHotelRoom: HotelRoomItem?,
        var roomResponse: RoomResponse?
) : Presenter<FavoritesPresentation>(view), SearchControlsController.HotelSearchListener {

    /**
     * Collects the favorites load, add and remove subscriptions started here so they can be
     * disposed together.
     */
    val disposableManager: CompositeDisposable = CompositeDisposable()

    /**
     * Tags of the two dialogs this presenter opens through showDialog.
     */
    val availableDialogTags = mutableListOf(
            "MAX_FAVORITES_DIALOG_TAG"
            , "REMOVE_FAVORITE_DIALOG_TAG"
    )

    init {
        // Records a favorites navigation event each time a presenter is constructed.
        FraudUtil.trackNavigation(FraudNavigationType.APP, FraudNavigationEvent.FAVORITES)
    }

    /**
     * Finds the header by the fixed id that onSuccess gives it, so it can be removed when no rooms
     * remain.
     */
    fun findFavoritesHeaderById(): FavoritesHeaderItem? {
        return favoriteItems.filterIsInstance<FavoritesHeaderItem>()
                .firstOrNull { it.id == "FAVORITES_HEADER_ID" }
    }

    /**
     * Returns a new filtered list, so callers can iterate it while favoriteItems itself changes.
     */
    fun getFavoriteRoomItems() = favoriteItems.filterIsInstance<HotelRoomItem>()

    fun loadFavorites() {
        // Start loading only if there are no favorites to show
        val isLoading = getFavoriteRoomItems().isEmpty()
        // The spinner replaces the list only when no rooms are held; otherwise the current rows
        // stay visible during the refresh. Both error states are cleared either way.
        view.shouldShowLoadingBar(isLoading)
        view.shouldShowFavoritesList(!isLoading)
        view.shouldShowNoFavorites(false)
        view.shouldShowNoInternet(false)
        val timeZoneId = view.getDefaultTimeZoneId()
        // These fallbacks apply only until a response has been stored in roomResponse. Each
        // successful load replaces them.
        val maxCheckIn = roomResponse?.maxCheckIn() ?: 7
        val maxCheckOut = roomResponse?.maxCheckOut() ?: 5
        val windowMessage = roomResponse?.bookingWindowMessage()
        // Configures the search controls before the request so they have limits even if it fails;
        // onSuccess repeats this with the server's values.
        searchControlsController.update(timeZoneId, maxCheckIn, maxCheckOut, windowMessage)
        var date = session.checkInDate
        val numberOfNights = session.selectedNumberOfNights
        val locationCoords = view.getLastKnownLatLng()
        val noLocation = session.mNoLocation

        val queryMap = mutableMapOf<String, String>()
        // start_date is sent only when a check-in date is chosen, formatted as ISO 8601 in UTC
        // with a fixed US locale.
        date?.also {
            val dateToUse = DateUtils.getIso8601DateString(it, Locale.US, RentaDexClient.UTC)
            queryMap["start_date"] = dateToUse
        }
        // Coordinates are sent only when the view knows a location.
        locationCoords?.also {
            queryMap["latitude"] = it.first.toString()
            queryMap["longitude"] = it.second.toString()
        }
        if (noLocation) {
            queryMap["no_location"] = true.toString()
        }
        queryMap["enable_eps"] = true.toString()
        // The call runs on the IO scheduler and delivers to the main thread, so the observer below
        // can update the view directly.
        val favoritesRequest = favoritesRepo.apiClient.v6Api.getFavorites(numberOfNights, queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val favoritesObserver = object : HtRecaptchaDisposableSingleObserver<Any>(1) {
            override fun onSuccess(t: Any) {
                // The observer is typed Any, so the result is cast here; a value of any other type
                // would throw.
                val response = t as RoomResponse
                // Stored so the next loadFavorites uses the server's booking limits instead of the
                // fallbacks.
                roomResponse = response
                // Only available rooms are counted. For example, 5 rooms with 3 available give 3,
                // which picks the plural form and also fills the number.
                val numAvailableRooms = response.rooms.filter { it.isAvailable }.size
                val marketTimeZone = if (session.hasCurrentMarket()) session.currentMarket?.timeZone else null
                val checkInDate = session.checkInDate
                val selectedNights = session.selectedNumberOfNights
                val serverTime = session.getServerTime(true)
                searchControlsController.update(view.getDefaultTimeZoneId(), response.maxCheckIn(),
                        response.maxCheckOut(), response.bookingWindowMessage())
                if (response.rooms.isEmpty()) {
                    view.trackNoFavoriteResults()
                }

                // Header shows how many favorites are bookable for the selected dates
                val favoritesHeader = FavoritesHeaderItem(
                        id = "FAVORITES_HEADER_ID",
                        title = view.getString(R.string.my_favorites),
                        subtitle = view.getQuantityString(
                                R.plurals.favorites_date_picker_text,
                                numAvailableRooms,
                                numAvailableRooms,
                                view.getDatePickerString(checkInDate, selectedNights, serverTime!!, marketTimeZone)
                        )
                )
                // On the first load the list is empty, so the header becomes row 0 and the rooms
                // are appended after it. On later loads the existing header is replaced where it
                // is.
                favoriteItems.updateItem(favoritesHeader, null)

                response.rooms.forEach { room ->
                    val countryPolicy = response.countryPolicy
                    val promoBadgeText = room.promoBadgeText
                    val formattedPrice = view.getRoomFormattedPrice(room.price)
                    val formattedPricePerNight = view.getRoomFormattedPrice(room.pricePerNight)
                    // A deal badge needs an available, non-sold-out, non-backfill room with rooms
                    // remaining, non-blank promo text and both formatted prices. If any check
                    // fails, the row gets no badge.
                    val dealBadge = if (room.isAvailable && !room.isSoldOut && room.hasAnyRemaining && !room.isBackfill
                            && !promoBadgeText.isNullOrBlank()
                            && !formattedPrice.isNullOrBlank()
                            && !formattedPricePerNight.isNullOrBlank()) {
                        // When the server sends no gradient colors, the single background color is
                        // wrapped in a one-element array, so the badge always gets at least one
                        // color.
                        HotelRoomDealBadge(
                                promoBadgeText,
                                room.promoBadgeTextColor,
                                room.promoBadgePriceTintColor,
                                formattedPrice,
                                formattedPricePerNight,
                                room.promoBadgeIconUrl,
                                view.getDimensionPixelSize(),
                                if (room.promoBadgeGradientColors.isNotEmpty()) room.promoBadgeGradientColors
                                else intArrayOf(room.promoBadgeBackgroundColor)
                        )
                    } else {
                        null
                    }

                    // Distance is measured from the point of interest if there is one, else from the user
                    val pointOfInterest: Location? = session.mPointOfInterest
                    val distance = if (pointOfInterest != null) {
                        view.getPointOfInterestDistance(pointOfInterest.latitude, pointOfInterest.longitude,
                                room.hotel.latitude, room.hotel.longitude)
                    } else {
                        view.getCurrentLocationDistance(room.hotel.latitude, room.hotel.longitude, view.getInt())
                    }
                    val locationText = if (distance.isNullOrEmpty()) {
                        room.hotel.neighborhood
                    } else {
                        view.getString(R.string.hotel_card_location, distance, room.hotel.neighborhood)
                    }
                    // The location icon appears only when distance is measured from a point of
                    // interest; otherwise 0 is passed in place of a drawable id.
                    val locationMetadata = HotelRoomMetadata(locationText,
                            if (session.mPointOfInterest == null) 0 else R.drawable.ic_hotel_list_location)

                    // An amenity is kept if it has any one of a label, an icon resource or an icon
                    // URL; amenities with none of the three are dropped.
                    val amenities = room.availableAmenities.filter {
                        !it.label.isNullOrEmpty() || it.iconResource != 0 || !it.iconUrl.isNullOrEmpty()
                    }
                    val showUpgrades = room.upgradesAvailable && room.availableAmenities.isNotEmpty()

                    // Several nights show the average-price caption. One night shows the discount
                    // only when it reaches the minimum, and unavailable rooms get no caption.
                    val priceCaption = if (room.isAvailable) {
                        // Discount off the full price, in percent
                        val discountPercent = ((room.price - room.pricePerNight) / room.price * 100).roundToInt()
                        if (session.selectedNumberOfNights > 1) {
                            view.getString(R.string.hotel_list_item_average)
                        } else {
                            val minimumDiscount = view.getMinimumPercentageDiscount()
                            if (minimumDiscount in 1..discountPercent) {
                                view.getString(R.string.percentage_discount, discountPercent)
                            } else {
                                null
                            }
                        }
                    } else {
                        null
                    }

                    // Branches are checked in order, so a sold-out room is SoldOut even if a later
                    // branch would also match. Because && binds tighter than ||, the second branch
                    // means (none remaining and not backfill) or not available. For example, an
                    // available backfill room with none remaining falls through to Available.
                    val availabilityState = when {
                        room.isSoldOut -> HotelRoomState.SoldOut(view.getString(R.string.hotel_list_item_sold_out), true)
                        !room.hasAnyRemaining && !room.isBackfill || !room.isAvailable -> {
                            val roomMarketTimeZone =
                                    if (session.hasCurrentMarket()) session.currentMarket?.timeZone else null
                            val roomCheckInDate = session.checkInDate
                            val roomNights = session.selectedNumberOfNights
                            val roomServerTime = session.getServerTime(true)
                            HotelRoomState.Unavailable(
                                    view.getString(R.string.favorite_unavailable),
                                    view.getDatePickerString(roomCheckInDate, roomNights, roomServerTime!!,
                                            roomMarketTimeZone).uppercase(Locale.ROOT),
                                    true
                            )
                        }
                        else -> HotelRoomState.Available
                    }

                    // Rooms-left text is built only for Available rooms. A backfill room with none
                    // remaining gets the no-rooms-tonight text, and a room with 3 or fewer
                    // remaining gets the count: 2 gives the plural filled with 2, while 4 gives
                    // nothing.
                    val roomsLeftMetadata = if (availabilityState == HotelRoomState.Available) {
                        if (!room.hasAnyRemaining && room.isBackfill) {
                            // A countryPolicy of "cma" picks the alternative string and plural
                            // resources, both here and in the count branch below.
                            val noRoomsRes = if (countryPolicy == "cma") {
                                R.string.hotel_list_item_no_rooms_tonight_on_ht
                            } else {
                                R.string.hotel_list_item_no_rooms_tonight
                            }
                            HotelRoomMetadata(view.getString(noRoomsRes), 0)
                        } else if (room.hasAnyRemaining) {
                            if (room.numberRemaining!! <= 3) {
                                val roomsLeftRes = if (countryPolicy == "cma") {
                                    R.plurals.hotel_list_item_rooms_on_ht
                                } else {
                                    R.plurals.hotel_list_item_rooms
                                }
                                HotelRoomMetadata(
                                        view.getQuantityString(roomsLeftRes, room.numberRemaining, room.numberRemaining),
                                        R.drawable.ic_sp_rooms_left
                                )
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    } else {
                        null
                    }

                    // The last-booked text requires every listed condition, including a known
                    // soldOutAt time; otherwise the row gets none.
                    val lastBookedMetadata = if (room.hasAnyRemaining && !room.isAvailable && room.isSoldOut
                            && !room.isBackfill && room.soldOutAt != null) {
                        // A sell-out less than one minute old shows a fixed one-minute text in
                        // place of the relative time string.
                        val lastBookedText = if (view.getMinutesSinceSellingOut(room.soldOutAt) < 1) {
                            view.getString(R.string.last_booked_x_ago,
                                    view.getQuantityString(R.plurals.joda_time_android_abbrev_num_minutes_ago, 1, 1))
                        } else {
                            view.getString(R.string.last_booked_x_ago, view.getRelativeTimeString(room.soldOutAt))
                        }
                        HotelRoomMetadata(lastBookedText, R.drawable.ic_sp_last_booked)
                    } else {
                        null
                    }

                    val categoryBadge = HotelRoomCategoryBadge(
                            contentDescription = view.getString(
                                    room.hotel.category.badgeContentDescriptionResourceId
                            ),
                            badgeDrawableRes = room.hotel.category.badgeResourceId,
                            showTranslated = view.getShouldShowTranslatedBadges()
                    )
                    // Every room is rebuilt on each load and merged by id, so an existing row is
                    // replaced at its index. The favorite state is always Favorite because every
                    // row comes from the favorites response.
                    favoriteItems.updateItem(HotelRoomItem(
                            room.hotelId,
                            room.hotel.name,
                            HotelRoomImage(room.hotel.photos.cover, false),
                            categoryBadge,
                            HotelRoomFavoriteState.Favorite,
                            availabilityState,
                            room,
                            amenities,
                            showUpgrades,
                            if (room.isAvailable) view.getRoomFormattedPrice(room.pricePerNight) else null,
                            dealBadge,
                            lastBookedMetadata,
                            roomsLeftMetadata,
                            if (room.hotel.reviewCount >= 3) {
                                // The rating needs 3 or more reviews; with 2 reviews this argument
                                // is null.
                                view.getString(R.string.percentage_positive, room.hotel.percentPositiveReviews)
                            } else {
                                null
                            },
                            locationMetadata,
                            if (room.isAvailable && room.pricePerNight < room.price) {
                                // The full price is passed only for an available room whose
                                // nightly price is below it, such as 150 against 200.
                                view.getRoomFormattedPrice(room.price)
                            } else {
                                null
                            },
                            priceCaption
                    ), null)
                }

                // Drop favorites the server no longer returns
                val staleItems = getFavoriteRoomItems().filter { item ->
                    !response.rooms.map { it.hotelId }.contains(item.id)
                }
                // Rows whose id is missing from the response's hotelIds are removed. For example,
                // held rows A, B and C with a response holding A and C remove B.
                favoriteItems.removeAll(staleItems)
                // A header with no rooms under it is removed, leaving the list empty so the
                // no-favorites state is shown below.
                if (getFavoriteRoomItems().isEmpty()) {
                    findFavoritesHeaderById()?.let { favoriteItems.remove(it) }
                }
                view.shouldShowLoadingBar(false)
                view.shouldShowFavoritesList(favoriteItems.isNotEmpty())
                view.shouldShowNoFavorites(favoriteItems.isEmpty())
                // The view receives the presenter's own mutable list instance.
                view.setFavoriteItems(favoriteItems)
            }

            // Every failure shows the no-internet state. The list stays visible only if rooms from
            // an earlier load are still held.
            override fun onError(exception: RentaDexException) {
                view.shouldShowLoadingBar(false)
                view.shouldShowNoInternet(true)
                view.shouldShowFavoritesList(getFavoriteRoomItems().isNotEmpty())
                view.shouldShowNoFavorites(getFavoriteRoomItems().isEmpty())
                // Shows the exception's message when there is one, else the generic error string.
                view.showSnackbar(exception.message ?: view.getString(R.string.error_conditions_generic))
            }
        }
        favoritesRequest.subscribe(favoritesObserver)
        // The observer is itself the disposable, so adding it lets disposableManager cancel a
        // request that is still running.
        disposableManager.add(favoritesObserver)
    }

    override fun onHotelSearchInitiated() {
        // Settings come from the in-memory cache; if they or their max are missing, no limit is
        // enforced.
        val settings = session.memoryCache.mLastSettingsResponse
        val max = settings?.favoriteHotelSettings?.max

        val numberOfFavoritesUserHas = getFavoriteRoomItems().size
        // Too many favorites? Warn them and do not proceed
        max?.let {
            // Example: with max 20, a user with 20 favorites sees the dialog and a user with 19
            // proceeds. Because let is inline, this return leaves onHotelSearchInitiated itself.
            if (numberOfFavoritesUserHas >= max) {
                view.showDialog(view.getString(R.string.favorites_too_many, it), "MAX_FAVORITES_DIALOG_TAG")
                return
            }
        }

        // Proceed to search
        view.launchFavoriteHotelsSearch(
                ArrayList(getFavoriteRoomItems().map { it.id })
        )
    }

    /**
     * Hands the screen's search controls to the delayed controller, and registers this presenter
     * for city searches started from them.
     */
    fun init(searchControlsController: SearchControlsController) {
        // The parameter shadows the property of the same name, so this. is needed to reach the
        // delayed controller.
        this.searchControlsController.actualController = searchControlsController
        this.searchControlsController.hotelSearchListener(this)
    }

    /** A null tag means no dialog is showing, so there is nothing to reattach. */
    fun bindDialogListener(dialogTag: String?) {
        dialogTag?.let { view.bindDialogListener(it) }
    }

    /** Shows the items already held (for example after recreation), then refreshes them. */
    fun updateView() {
        view.shouldShowFavoritesList(favoriteItems.isNotEmpty())
        view.setFavoriteItems(favoriteItems)
        loadFavorites()
    }

    fun reloadFavorites() {
        loadFavorites()
    }

    fun tabReset() {
        view.scrollToPosition()
    }

    /** Tracks reaching the bottom once the last list item is visible. */
    fun onScrolled() {
        // Runs on every scroll callback, so tracking repeats for each scroll event while the last
        // item stays visible.
        if (view.getLastVisibleItemPosition() == view.getLastListItemPosition()) {
            view.trackBottomReached()
        }
    }

    /** Rooms without a loaded room (actualRoom null) open nothing. */
    fun roomClicked(hotelRoomItem: HotelRoomItem) {
        hotelRoomItem.actualRoom?.let { room ->
            view.trackHotelClicked(room)
            view.launchHotelDetails(room)
        }
    }

    /** The room is only removed once the user confirms in the dialog (confirmFavoriteRemoval). */
    fun roomFavoriteClicked(hotelRoomItem: HotelRoomItem) {
        // Only one pending room is kept; clicking another row before confirming replaces it.
        pendingRemovalHotelRoom = hotelRoomItem
        view.showDialog(view.getString(R.string.message_confirm_remove_favorite), "REMOVE_FAVORITE_DIALOG_TAG")
    }

    fun confirmFavoriteRemoval() {
        // Clearing the pending room before the request means a repeated confirmation does nothing.
        val room = pendingRemovalHotelRoom ?: return
        pendingRemovalHotelRoom = null
        // Runs on IO, reports to RemoveFavoriteObserver on the main thread, and is tracked so it
        // can be disposed.
        disposableManager.add(
                favoritesRepo.removeFavorite(room.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(RemoveFavoriteObserver(this, room))
        )
    }

    /** Adds the hotel picked in the favorite search screen. */
    fun addFavorite(hotelSearchResult: HotelSearchResult) {
        // Uses the same threading and disposal as removal, with the picked result handed to
        // AddFavoriteObserver.
        disposableManager.add(
                favoritesRepo.addFavorite(hotelSearchResult.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(AddFavoriteObserver(this, hotelSearchResult))
        )
    }
}
