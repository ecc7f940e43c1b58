/*
 * Runs a hotel search results screen: it decides when search parameters have changed, requests
 * rooms through the inventory model, and turns each result into a new immutable HotelListUiModel
 * kept in `model`. The usual path is onResume → handleInventoryRequestParametersUpdates →
 * sendInventoryRequest → startRoomsRequest, which reports an in-flight result at once and a
 * success or error later, each passed to handleInventoryResults and then to updateView. The
 * screen, the search controls and the map controller all draw from the same `model`. The Session
 * is shared state: results are written back into it and some values are persisted. User actions
 * from the adapter also start their own requests and analytics: favorites, featured deal unlocks
 * and ratings, watched searches and nearby markets.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import android.content.Context
import android.location.Location
import android.os.SystemClock
import android.text.TextUtils
import android.view.View

import androidx.core.util.Pair

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.favorites.EMPTY_FAVORITES
import com.rentadex.android.prod.activity.favorites.Favorites
import com.rentadex.android.prod.activity.hotels.InventoryParameters
import com.rentadex.android.prod.activity.hotels.ReverseGeocoder
import com.rentadex.android.prod.api.DefaultCallback
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.api.OperationCallback
import com.rentadex.android.prod.api.toTripRequestBody
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.application.RecentLocation
import com.rentadex.android.prod.application.RefreshRoomsTimer
import com.rentadex.android.prod.application.RuntimeInformation
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.application.SessionStoreUserPreferences
import com.rentadex.android.prod.application.toWatchableSearch
import com.rentadex.android.prod.controls.HotelListMapController
import com.rentadex.android.prod.controls.SearchControlsController
import com.rentadex.android.prod.favorites.FavoritesRepo
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.metrics.AnalyticsOwner
import com.rentadex.android.prod.metrics.NullSafeProperties
import com.rentadex.android.prod.model.ErrorDetails
import com.rentadex.android.prod.model.FeaturedDealRatingFeedback
import com.rentadex.android.prod.model.HotelStats
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.RoomItem
import com.rentadex.android.prod.model.RoomResponse
import com.rentadex.android.prod.model.Trip
import com.rentadex.android.prod.model.favorites.FavoriteHotels
import com.rentadex.android.prod.model.hasPriceBuckets
import com.rentadex.android.prod.model.v2.Market
import com.rentadex.android.prod.model.v2.Place
import com.rentadex.android.prod.model.v2.PromotionalModal
import com.rentadex.android.prod.presenters.InventoryModel
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableObserver
import com.rentadex.android.prod.recaptcha.api.HtRecaptchaDisposableSingleObserver
import com.rentadex.android.prod.search.activity.model.search_results.Hotel
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.android.prod.util.NetworkConnectivityManager
import com.rentadex.android.prod.util.Utilities
import com.rentadex.android.prod.util.serverNow
import com.rentadex.lib_fraud.util.FraudActionEvent
import com.rentadex.lib_fraud.util.FraudActionType
import com.rentadex.lib_fraud.util.FraudUtil
import com.rentadex.lib_notifications.HtNotificationChannel
import com.rentadex.lib_notifications.util.HtNotificationManager

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.observable.ObservableCache
import io.reactivex.internal.operators.single.SingleCache
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.joda.time.Period
import org.joda.time.PeriodType

/**
 * Controller behind the hotel list screen, and listener for its adapter. The view is held only
 * weakly. Long-lived Rx subscriptions go into `disposables`. Every screen update goes through
 * `model`, which is mostly replaced by copies rather than changed in place.
 */
class HotelListController(view : HotelListView,
								   val session : Session,
								   val api : RentaDexClient,
								   val rentaDexSchedulers : RentaDexSchedulers,
								   val inventoryModel : InventoryModel,
								   val hotelListDiffer : HotelListDiffer,
								   val searchControlsController : SearchControlsController,
								   val hotelListMapController : HotelListMapController,
								   val reverseGeocoder : ReverseGeocoder,
								   val favoritesRepo : FavoritesRepo,
								   val track : AnalyticsModel,
								   val refreshRoomsTimer : RefreshRoomsTimer,
								   val networkConnectivityManager : NetworkConnectivityManager,
								   val schedulers : RentaDexSchedulers,
								   val notificationManager : HtNotificationManager
) : HotelListAdapter.HotelListListener {

    companion object
	{
		// Returns true when any field that shapes an inventory request differs between the
		// snapshot in the list model and the current state. Place, location, locale and hotel id
		// are compared against the freshly resolved parameters; every other field is compared
		// against the session. Callers use a false result to skip a reload and a true result to
		// rebuild the model and request again.
		@JvmStatic
		fun parametersHaveChanged(listUiModel: HotelListUiModel, inventoryParametersResult: InventoryParametersResult, session: Session) : Boolean
		{
			val checkIn = listUiModel.checkInDate
			var datesHaveChanged = false
			var nightsNumberHaveChanged = false
			var marketHasChanged = false
			var placeHasChanged = false
			var locationHasChanged = false
			var playlistHasChanged = false
			var mapAreaHasChanged = false
			var isGeoSearchHasChanged = false
			var isUsingNoLocationHasChanged = false
			var accountIdHasChanged = false
			var currencyHasChanged = false
			var localeHasChanged = false
			var selectedHotelChanged = false
			var priceBucketChanged = false
			var amenitiesChanged = false
			var selectedRoomChanged = false
			var utmSourceChanged = false

			val sessionCheckIn = session.checkInDate
			// When the session has no check-in date, dates are never counted as changed. compareTo
			// is used, so Date instances with the same instant compare as equal.
			if (sessionCheckIn != null && checkIn.compareTo(sessionCheckIn) != 0) {
				datesHaveChanged = true
			}

			if (listUiModel.nights != session.selectedNumberOfNights) {
				nightsNumberHaveChanged = true
			}

			if (listUiModel.market != session.currentMarket) {
				marketHasChanged = true
			}

			// The place is compared with equals, so a freshly resolved but equal Place does not
			// trigger a reload.
			if (listUiModel.place != inventoryParametersResult.place) {
				placeHasChanged = true
			}

			val previousLocation = listUiModel.location
			val currentLocation = inventoryParametersResult.geoLocation

			// This is true when the coordinates differ, or when a location appears or disappears
			// (null against non-null). Two distinct Location objects with the same coordinates do
			// not count as a change.
			if (previousLocation != null && currentLocation != null
					&& (previousLocation.latitude != currentLocation.latitude || previousLocation.longitude != currentLocation.longitude)
					|| (previousLocation == null) != (currentLocation == null)) {
				locationHasChanged = true
			}

			// The playlist is rebuilt from the session on every call, so this check depends on the
			// playlist type implementing value equality.
			if (listUiModel.playlist != PlaylistFactory.playlistFromSession(session)) {
				playlistHasChanged = true
			}

			if (listUiModel.mapArea != session.mSelectedMapArea) {
				mapAreaHasChanged = true
			}

			if (listUiModel.isGeoSearch != session.mIsAroundMeMarket) {
				isGeoSearchHasChanged = true
			}

			if (listUiModel.useNoLocation != session.mNoLocation) {
				isUsingNoLocationHasChanged = true
			}

			// A signed-out user maps to an empty id, matching the empty string the init block
			// stores, so signing out and back in with the same account leaves the model unchanged.
			val currentAccountId: String = if (session.hasSignedInAccount()) session.account!!.accountId.orEmpty() else ""
			if (listUiModel.account != currentAccountId) {
				accountIdHasChanged = true
			}

			if (listUiModel.currency != session.currencyIsoCode) {
				currencyHasChanged = true
			}

			if (listUiModel.locale != inventoryParametersResult.locale) {
				localeHasChanged = true
			}

            if (listUiModel.hotelId != inventoryParametersResult.hotelId) {
				selectedHotelChanged = true
			}

			val prevPricebucket = listUiModel.priceBucket
			val currPricebucket = session.priceBucket
			// Counts as changed only when both buckets exist and their values differ, or when a
			// bucket appears where there was none. Example: previous "mid" and current null gives
			// false; previous null and current "mid" gives true.
			if ((prevPricebucket != null && currPricebucket != null && prevPricebucket.value != currPricebucket.value) || (prevPricebucket == null && currPricebucket != null )) {
				priceBucketChanged = true
			}

			// Amenities are compared without regard to order. A null session list, or lists of
			// different sizes, count as changed.
			val currAmenities = session.getChosenAmenities()
			var amenitiesLocal = false
			val prevAmenities = listUiModel.chosenAmenities
			if (currAmenities != null && prevAmenities.size == currAmenities.size) {

				// The lists are copied before sorting so the model's list and the session's list
				// keep their own order.
				val sortedPrevAmenities = prevAmenities.toMutableList()
				val sortedCurrAmenities = currAmenities.toMutableList()
				// Lists of zero or one element are already in order. Example: ["wifi","pool"]
				// against ["pool","wifi"] sorts to equal lists, so amenitiesChanged stays false.
				if (sortedPrevAmenities.size > 1) {
					Collections.sort(sortedPrevAmenities)
				}

				if (sortedCurrAmenities.size > 1) {
					Collections.sort(sortedCurrAmenities)
				}

				amenitiesLocal = (sortedPrevAmenities == sortedCurrAmenities)
			}
			amenitiesChanged = !amenitiesLocal

			if (listUiModel.chosenRoomCount != session.chosenRoomCount) {
				selectedRoomChanged = true
			}

			val sessionUtmSource = session.utmAttributes?.get("utm_source")
			// Both null counts as unchanged. A null model against a session value counts as
			// changed. A model value that differs from the session, including a null session
			// value, also counts as changed.
			if ( (listUiModel.utmSource == null && sessionUtmSource != null) || (listUiModel.utmSource != null && listUiModel.utmSource != sessionUtmSource) ) {
				utmSourceChanged = true
			}

			// All flags are computed before they are combined, so a single true flag is enough to
			// force a reload.
			val result = (datesHaveChanged
					|| nightsNumberHaveChanged
					|| marketHasChanged
					|| placeHasChanged
					|| locationHasChanged
					|| playlistHasChanged
					|| mapAreaHasChanged
					|| isGeoSearchHasChanged
					|| isUsingNoLocationHasChanged
					|| accountIdHasChanged
					|| currencyHasChanged
					|| localeHasChanged
					|| selectedHotelChanged
					|| priceBucketChanged
					|| amenitiesChanged
					|| selectedRoomChanged
					|| utmSourceChanged)
			return result
		}
	}

	/**
	 * Subscriptions added here can be disposed together through this composite. The favorite add
	 * and remove calls are not added here.
	 */
	val disposables = CompositeDisposable()
    /**
     * A weak reference keeps the controller from holding the screen alive. Calls made with `?.` do
     * nothing once the view has been collected.
     */
    val view : WeakReference<HotelListView> = WeakReference(view)
    /**
     * Handle to the observer of the cached room rating stream set up in
     * setupRateYourDealSubscriptions.
     */
    var rateFeaturedDealDisposable : HtRecaptchaDisposableObserver<Any>? = null
    /**
     * Cached single for the positive or negative rating call, kept so the same result can be
     * subscribed to again.
     */
    var rateFeaturedDealApiSingle : SingleCache<*>? = null
    /**
     * Cached stream of the rated room, created by onFeaturedDealRated and given to the
     * subscriptions that update the card.
     */
    var rateFeaturedDealRoomObservable : Observable<*>? = null
    /**
     * Observer handle set in sendFeaturedDealRatingFeedback.
     */
    var featuredDealRatingFeedbackDisposable : HtRecaptchaDisposableObserver<Any>? = null
    var featuredDealFeedbackApiSingle : SingleCache<*>? = null
    var featuredDealFeedbackObservable : ObservableCache<*>? = null
    /**
     * Action key taken from the server's error details when an unlock fails. It is reset to null
     * at the start of each unlock error.
     */
    var errorAction : String? = null
    /**
     * The room and rating state of the most recent rating. Both are set by onFeaturedDealRated and
     * overwritten by what the feedback stream emits.
     */
    var roomBeingRated : Room? = null
    var ratingState : String? = null
	/**
	 * onNearbyMarketSelected pushes the inventory request that was active before it switches
	 * markets. 2 is only the initial capacity; the deque grows as needed.
	 */
	val previousInventoryStack = ArrayDeque<InventoryParameters>(2)
	/**
	 * Current UI state of the screen. Each change assigns a new copy. The exceptions are the
	 * inventoryError and changes fields, which are set on fresh copies, and the hotel lists, which
	 * the featured deal handlers edit in place.
	 */
	var model : HotelListUiModel
	/**
	 * When true, updateViewIfRestored draws the model once without a request and then clears the
	 * flag.
	 */
	var hasRestoredModel = false
	var foundNewFeaturedDeal = false


	/**
	 * Builds the first model from the session and the in-memory cache, so a cached response can be
	 * shown before any request. The fourth flag is true unless a cached response exists with rooms
	 * remaining. The price bucket is kept only if that cached response offers it. The room count
	 * maximum falls back to 1 when no settings response is cached.
	 */
	init {
		val memoryCache = session.memoryCache
		val lastRoomResponse = memoryCache.lastRoomResponse
		val priceBucket = session.priceBucket
		val settingsResponse = memoryCache.mLastSettingsResponse
		model = HotelListUiModel(
				false,
				false,
				false,
				!(lastRoomResponse != null && lastRoomResponse.hasAnyRoomRemaining()),
				Favorites(EMPTY_FAVORITES),
				emptyMap(),
				session.checkInDate ?: DateTime.now().toDate(),
				session.selectedNumberOfNights,
				PlaylistFactory.playlistFromSession(session),
				session.mIsAroundMeMarket,
				session.mNoLocation,
				session.account?.accountId ?: "",
				session.currencyIsoCode,
				Locale.getDefault(),
				session.mFTUESShown,
				session.mIsFirstTimeUser,
				session.runtimeInformation.isTablet,
				Collections.unmodifiableMap(session.trips),
				session.selectedPlace,
				null,
				null,
				-1,
				null,
				lastRoomResponse,
				session.currentMarket,
				session.mSelectedMapArea,
				session.mPromotionalModal,
				if (lastRoomResponse.hasPriceBuckets(priceBucket)) priceBucket else null,
				session.getChosenAmenities(),
				session.chosenRoomCount,
				if (settingsResponse != null) settingsResponse.defaultRoomCountMax else 1,
				session.selectedTrip,
				session.utmAttributes?.get("utm_source"),
				Session.getResultsCount()
		)
		// The map reports long presses, "redo search" and the list button to this controller.
		hotelListMapController.setListener(HotelListControllerMapListener(this))
	}

    /**
     * Adds or removes the hotel from favorites, depending on its current state in the model.
     * Offline, only a no-connection message is shown, and no fraud tap is recorded.
     */
    override fun onFavoriteBadgeClicked(room : Room, placeType: String) {

        if (!networkConnectivityManager.isConnectedToInternet()) {
			view.get()!!.displayNoConnection(false)
            return
        }

		FraudUtil.trackAction(
				FraudActionType.TAP,
				FraudActionEvent.LIKE_HOTEL_LIST
		)

        // The decision uses the model's copy of the favorites, which subscribeToFavoritesRepo and
        // these callbacks keep up to date.
        val isRoomAFavorite = model.favorites.isAFavorite(room)
        if (!isRoomAFavorite) {
			favoritesRepo
					.addFavorite(room.hotelId)
					.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HtRecaptchaDisposableSingleObserver<Any>(1) {
						override fun onSuccess(o: Any) {
							// The repository answers with the whole favorite set, and that set
							// replaces the model's favorites instead of toggling a single entry.
							model = model.copy(favorites = Favorites(o as FavoriteHotels))
							view.get()?.updateFavorites(model)
						}

						override fun onError(e: RentaDexException) {
							view.get()?.onAddFavoriteError(e)
						}
					})
        } else {
			favoritesRepo
					.removeFavorite(room.hotelId)
					.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HtRecaptchaDisposableSingleObserver<Any>(1) {
						override fun onSuccess(o: Any) {
							model = model.copy(favorites = Favorites(o as FavoriteHotels))
							view.get()?.updateFavorites(model)
						}

						override fun onError(e: RentaDexException) {
							view.get()?.onAddFavoriteError(e)
						}
					})
        }
    }

    /**
     * An expired deal changes prices and availability, so the list scrolls back to the top and the
     * whole inventory is requested again.
     */
    override fun onFeaturedDealExpired(room: Room) {
		view.get()!!.resetHotelListPosition()
        this.sendInventoryRequest()
    }

    /**
     * Records the rating with the seconds left on the deal, opens the feedback sheet for negative
     * ratings, and sends the rating requests.
     */
    override fun onFeaturedDealRated(roomBeingRated: Room, ratingState: String?) {
        var timeInSeconds : Int? = null
        val currentDateTime : DateTime = serverNow(session)
        val featuredDeal = roomBeingRated.featuredDeal
        if (featuredDeal != null && featuredDeal.expiresAt != null) {
            // Time is measured from the server clock, not the device clock. Example: expiry 90 s
            // after server now gives 90; expiry 30 s ago gives -30, which is clamped to 0.
            val period = Period(currentDateTime, featuredDeal.expiresAt, PeriodType.seconds())
            timeInSeconds = Math.max(0, period.seconds)
        }
        view.get()!!.trackFeaturedDealRated(timeInSeconds, roomBeingRated.hotelId, ratingState ?: "none")

        if (ratingState == "negative") {
            // A negative rating opens the feedback sheet with the deal's options, or with an empty
            // list when the deal has none.
            view.get()!!.showNegativeRatingBottomSheet(view.get()!!.getString(R.string.featured_deal_rating_bottom_sheet_title), roomBeingRated.featuredDeal!!.feedbackOptions.orEmpty(), roomBeingRated)
        }

        this.roomBeingRated = roomBeingRated
        this.ratingState = ratingState
        // cache() replays the rated room to every subscriber, so setupRateYourDealSubscriptions
        // and any later feedback subscription share one request.
        rateFeaturedDealRoomObservable = api.rateFeaturedDeal(roomBeingRated).cache()
        // A different overload of rateFeaturedDeal, taking only whether the rating was positive.
        // Wrapping it in SingleCache makes its single result replay to later subscribers.
        val apiSingleCache = SingleCache(api.rateFeaturedDeal(ratingState == "positive"))
        rateFeaturedDealApiSingle = apiSingleCache
        setupRateYourDealSubscriptions(rateFeaturedDealRoomObservable, apiSingleCache, ratingState ?: "none", roomBeingRated)
    }

    override fun onFeaturedDealUnlockFailed(errorMessage: String) {
        view.get()!!.showErrorSnackbar(errorMessage)
    }

    override fun onFeaturedDealUnlockTraceMoved(xVel: Float, yVel: Float, room: Room) {
        // Only a trace with no horizontal velocity and a positive vertical velocity counts as the
        // start of an unlock. In Android screen coordinates a positive y points downward.
        if (0f == xVel && yVel > 0) {
			view.get()!!.trackFeaturedDealStartedUnlock(room!!.hotel.id)
        }
    }

    /**
     * Unlocks the room's featured deal. The observer receives a pair of the requested room id and
     * the room returned by the server, and merges that room into both the sectioned list and the
     * map list.
     */
    override fun onFeaturedDealUnlocked(room : Room) {
		val unlockDisposable = object : HtRecaptchaDisposableObserver<Any>(1) {
							override fun onNext(t: Any) {
								val pair = t as Pair<*, *>
								// A pair with a missing element is ignored.
								val first = pair.first ?: return
								val second = pair.second ?: return
								val unlockedRoomId = first as String
								val unlockedRoom = second as Room
								// The session's deal state is updated before matching, so it
								// changes even when the room is no longer in the list.
								session.featuredDealState = unlockedRoom.featuredDeal!!.state
								// The room is looked up by the id the unlock was requested for. If
								// it has left the list since then, nothing more happens.
								val matchedRoom : Room = model.hotels.firstOrNull {
									it is Room && it.id == unlockedRoomId
								} as Room? ?: return
								val updatedFeaturedDeal = unlockedRoom.featuredDeal!!
								val lastUpdatedFeaturedDeal = matchedRoom.featuredDeal!!
								val featuredDealRoomsAreTheSame = matchedRoom.id == unlockedRoom.id
								// The server answered with a different room than the one
								// requested. The user is told instead of the list being changed.
								if (!featuredDealRoomsAreTheSame) {
									view.get()!!.showRoomChangedDialog(view.get()!!.getString(R.string.featured_deal_room_changed_title),
											view.get()!!.getString(R.string.featured_deal_room_changed_description))
									return
								}
								val updatedFeaturedDealExpiresAtTime = updatedFeaturedDeal.expiresAt
								// && binds tighter than ||. So this returns when the room and deal
								// are both equal, or when the deal state and expiry are both
								// unchanged.
								if (unlockedRoom == matchedRoom && (lastUpdatedFeaturedDeal == updatedFeaturedDeal)
										|| (lastUpdatedFeaturedDeal.state == updatedFeaturedDeal.state
										&& Objects.equals(updatedFeaturedDealExpiresAtTime, lastUpdatedFeaturedDeal.expiresAt))) {
									// The room didn't change, do nothing.
									return
								}
								// Same state but a new expiry: the room is swapped in at the same
								// index in both lists, so only its countdown redraws. Example:
								// room at index 3 in the list and 1 on the map gets replaced at 3
								// and 1.
								if (lastUpdatedFeaturedDeal.state == updatedFeaturedDeal.state
										&& !Objects.equals(updatedFeaturedDealExpiresAtTime, lastUpdatedFeaturedDeal.expiresAt)) {
									// Only update the time left
									val list = model.hotels
									val hotelsWithoutSections = model.hotelsWithoutSections
									val roomToReplace = model.hotels.firstOrNull { it is Room && it.id == unlockedRoomId } ?: return

									val indexInList = list.indexOf(roomToReplace)
									val indexInListWithoutSections = hotelsWithoutSections.indexOf(roomToReplace)
									list.remove(roomToReplace)
									hotelsWithoutSections.remove(roomToReplace)
									list.add(indexInList, unlockedRoom)
									hotelsWithoutSections.add(indexInListWithoutSections, unlockedRoom)
									view.get()!!.featuredDealTimerUpdatedInList(list, indexInList)
									view.get()!!.featuredDealTimerUpdatedInMap(hotelsWithoutSections, indexInListWithoutSections)
									return
								}

								// Splice this room into the list of rooms
								val list = model.hotels
								val hotelsWithoutSections = model.hotelsWithoutSections
								val lastRoomUpdatedRoomId = model.hotels.firstOrNull { it is Room && it.id == unlockedRoomId }
								if (lastRoomUpdatedRoomId != null) {
									var indexInList = list.indexOf(lastRoomUpdatedRoomId)
									var indexInListWithoutSections = hotelsWithoutSections.indexOf(lastRoomUpdatedRoomId)

									// The last room in the list with the same hotel but a
									// different room id.
									val roomInDifferentSection = list.asSequence()
											.filterIsInstance<Room>()
											.lastOrNull { it.id != unlockedRoom.id && it.hotel.id == unlockedRoom.hotel.id }

									// Index of that removed room, or -1 when there was none. It is
									// reused below as the insertion point when the room has to
									// move.
									val indexInList1 = roomInDifferentSection?.let { roomToRemove ->
                                        val indexOfRemoved = list.indexOf(roomToRemove)
                                        list.remove(roomToRemove)
										view.get()!!.roomRemovedFromList(list, indexOfRemoved)
                                        indexOfRemoved
                                    } ?: -1

                                    // The map list has no section headers, so its duplicate and
                                    // indices are found separately from the sectioned list.
                                    val roomInDifferentSectionWithoutSections = hotelsWithoutSections.asSequence()
											.filterIsInstance<Room>()
											.lastOrNull { it.id != unlockedRoom.id && it.hotel.id == unlockedRoom.hotel.id }

									val indexInListWithoutSection = roomInDifferentSectionWithoutSections?.let { roomToRemove ->
                                        val indexOfRemoved = hotelsWithoutSections.indexOf(roomToRemove)
                                        hotelsWithoutSections.remove(roomToRemove)
										view.get()!!.roomRemovedFromMap(hotelsWithoutSections, indexOfRemoved)
                                        indexOfRemoved
                                    } ?: -1

									// indexInList and indexInListWithoutSections were captured
									// before the other room was removed above, so they shift back
									// by one when that room sat earlier in the list.
									if (indexInList1 in 0 until indexInList) indexInList--
									if (indexInListWithoutSection in 0 until indexInListWithoutSections) indexInListWithoutSections--
									list.remove(lastRoomUpdatedRoomId)
									hotelsWithoutSections.remove(lastRoomUpdatedRoomId)

									var updatedRoom = unlockedRoom

									val listTracker = hotelListMapController

									// When the removed duplicate was the searched hotel, the
									// unlocked room takes over its slot and section id, and the
									// view is told it moved.
									if (roomInDifferentSection != null && "searched_hotel" == roomInDifferentSection.sectionId) {
										updatedRoom = updatedRoom.setSectionId("searched_hotel")

										list.add(indexInList1, updatedRoom)

										val roomsToUpdateInList = ArrayList<Room>()
										for (roomItem in list) if (roomItem is Room) roomsToUpdateInList.add(roomItem)

										// The response's room list is rebuilt from the UI list, so
										// the map controller and later analytics see the same
										// order as the screen.
										model.inventoryResponse!!.setRooms(roomsToUpdateInList)
										listTracker.update(model)

										view.get()!!.roomMovedInList(list, indexInList, indexInList1)
									} else {
										list.add(indexInList, updatedRoom)

										val roomsToUpdateInList = ArrayList<Room>()
										for (roomItem in list) if (roomItem is Room) roomsToUpdateInList.add(roomItem)

										model.inventoryResponse!!.setRooms(roomsToUpdateInList)
										listTracker.update(model)

										view.get()!!.roomUpdatedInList(list, indexInList)
									}

									// Same choice for the map list, again based on whether the
									// removed duplicate belonged to the searched hotel section.
									if (roomInDifferentSectionWithoutSections != null && "searched_hotel" == roomInDifferentSectionWithoutSections.sectionId) {
										hotelsWithoutSections.add(indexInListWithoutSection, updatedRoom.setSectionId("searched_hotel"))

										val roomsToUpdateInList = ArrayList<Room>()
										for (roomItem in list) if (roomItem is Room) roomsToUpdateInList.add(roomItem)

										model.inventoryResponse!!.setRooms(roomsToUpdateInList)
										listTracker.update(model)

										view.get()!!.roomMovedInMap(hotelsWithoutSections, indexInListWithoutSections, indexInListWithoutSection)
									} else {
										hotelsWithoutSections.add(indexInListWithoutSections, updatedRoom)

										val roomsToUpdateInList = ArrayList<Room>()
										for (roomItem in list) if (roomItem is Room) roomsToUpdateInList.add(roomItem)

										model.inventoryResponse!!.setRooms(roomsToUpdateInList)

										listTracker.update(model)
										view.get()!!.roomUpdatedInMap(hotelsWithoutSections, indexInListWithoutSections)
									}
								}
								view.get()!!.trackFeaturedDealUnlock(unlockedRoom.hotel.id)
							}

							// Picks the message in order: a resource string, then the server's
							// error details, then the raw error under the no-network title. The
							// action is the first non-null of yes, no and recommended, or empty.
							override fun onError(error: RentaDexException) {
								errorAction = null
								var errorTitle : String? = null
								val errorMessage: String? = if (error.hasMessageResource()) view.get()!!.getString(error.messageResId)
								else if (error.errorDetails != null) {
									val errorDetails: ErrorDetails = error.errorDetails
									errorTitle = errorDetails.error_title
									errorAction = (errorDetails.yes_error_action
											?: errorDetails.no_error_action
											?: errorDetails.recommended_error_action
											?: "")
									errorDetails.error_message
								} else {
									errorTitle = view.get()!!.getString(R.string.error_still_no_network)
									error.error
								}
								view.get()!!.showUnlockErrorDialog(errorTitle, errorMessage)
							}
						}

		// The request runs on the default schedulers. The observer is added to `disposables` so it
		// can be disposed along with the controller.
		api.unlockFeaturedDeal(room)
				.compose(rentaDexSchedulers.applyDefaultSchedulers())
				.subscribe(unlockDisposable)
        disposables.add(unlockDisposable)
    }

    /**
     * Opens details for the tapped room and records the tap. An empty list ignores the tap.
     */
    override fun onHotelSelected(hilv: View, hotel: Room) {
        if (Utilities.isEmpty(model.hotels)) {
            return
        }


        val hotelPosition = model.hotels.indexOf(hotel)
        val v = view.get()
        if (v != null) {
            val socialProofData = model.socialProof[hotel.hotelId]
			// The selected room is stored in the session before navigation, so the details screen
			// can read it.
			session.selectedRoom = hotel
            v.goToHotelDetails(hotel, model.place, socialProofData, model.getHotelIds())
        }

		val isMapModeActive = model.isInMapMode
        if (isMapModeActive) {
            // Map mode records only the card tap event, without the full property set.
            Analytics.track(track.analyticsOwner, "app.city.map.hotel_card_tapped")
        } else {
            val numberOfNights = model.nights
            val hotelsToTrack = model.inventoryResponse!!.hotelIdsInOrder

            val analyticsOwner = track.analyticsOwner

            try {
                val properties: NullSafeProperties = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(analyticsOwner))

                val hotelTracker = hotel.hotel

                properties.put(hotelTracker.id, "hotel_id")
                properties.put(hotelTracker.name, "hotel_name")
                properties.put(numberOfNights, "number_of_nights")
                // Analytics positions are 1-based. Example: the first card has index 0 and is
                // reported as position 1.
                properties.put(hotelPosition + 1, "position")
                properties.put(hotelTracker.marketCityId, "market_id")
                properties.put(hotelTracker.marketCityName, "market_name")
                properties.put(hotel.id, "room_id")
				properties.put(if (hotel.cancellation == null) "null" else hotel.cancellation.type, "cancellation_policy")

                try {
					val socialProofMap = model.socialProof
                    if (socialProofMap != null) {
                        // One slot per hotel id, in list order. A hotel with no stats leaves a
                        // null slot, so positions stay aligned.
                        val allHotelsInList = arrayOfNulls<HotelStats.ScreenInformation>(hotelsToTrack.size)
                        var i = 0
                        for (item: String? in hotelsToTrack) {
							allHotelsInList[i++] = socialProofMap[item]?.hotel_list
                        }

						Analytics.gatherSocialProofData(properties, allHotelsInList, true)

                        val selectedHotelFullData = socialProofMap[hotel.hotelId]
                        if (selectedHotelFullData != null) {
							val arrayFullDetails = arrayOf(selectedHotelFullData.hotel_details)
							Analytics.gatherSocialProofData(properties, arrayFullDetails, false)
                        }
                    }

					Analytics.trackEvent("app.booking.hotel_selected", properties)
                } catch (ignored: Exception) {
                    Analytics.trackEvent("app.booking.hotel_selected", null)
                }

            } catch (ignored: Exception) {
				Analytics.trackEvent("app.booking.hotel_selected", null)
            }

        }

    }

    /**
     * Starts or stops watching the current search, depending on the toggle. The toggle is disabled
     * while the trip request runs. Success refreshes the session trips and the model and enables
     * the toggle again. Analytics are sent whether or not the request went out.
     */
    override fun onInsightPanelToggle(hilv: View, isChecked: Boolean, side: String) {
		val v = view.get()

        if (v != null) {
            val analyticsOwner = track.analyticsOwner
			val activeApi = api
			val connectivityManager = networkConnectivityManager
			val showPushNotificationsWarning : Boolean
			if (isChecked) {
                v.displayWatchingSearch()
                v.insightPanelToggleDisabled()

                val channelId = HtNotificationChannel.MISCELLANEOUS_CHANNEL.channelId
				// The warning appears when app notifications are off, or when only the
				// miscellaneous channel is off.
				showPushNotificationsWarning = !notificationManager.areAppNotificationsEnabled || !notificationManager.isNotificationChannelEnabled(channelId)

                if (showPushNotificationsWarning) {
                    v.displayEnablePushWarning(hilv)
                }

                if (!connectivityManager.isConnectedToInternet()) {
                    // Offline, a warning is shown and no trip request is sent.
                    v.displayTripNoConnectionWarning(model, false)
                } else {
                    v.tripRequestInFlight()
                    // Watching needs a loaded response that can be turned into a watchable search.
                    // Otherwise an IllegalStateException is thrown.
                    val inventoryResponse = model.inventoryResponse
                        ?: throw IllegalStateException("Inventory must not be null")

                    val search = inventoryResponse.toWatchableSearch()
                            ?: throw IllegalStateException("Search must be watchable, missing a trip_key?")

                    val callback = object : OperationCallback<Any>() {
                        override fun onCallCompleted(result: Any?) {
                            // The server answers with the full trip list, which replaces the
                            // session's trips. The model is then rebuilt so isBeingWatched
                            // reflects it.
                            val trips = result as List<Trip>?
							session.setTrips(trips.orEmpty())
							model = HotelListUiModel.Factory.withValuesFromSession(model, session)
                            view.get()?.insightPanelToggleEnabled()
                        }

                        override fun onErrorOccurred(error: RentaDexException?) {
                            val currentView = view.get()
                            if (currentView != null && error != null && !TextUtils.isEmpty(error.error)) {
                                currentView.displayWatchingSearchError(model, error.error)
                            }
                        }
                    }
                    activeApi.v4Api.createTrip(search.toTripRequestBody()).enqueue(DefaultCallback(activeApi, callback))
                }

                val insightPanelData = model.insightPanel
                val result = model.inventoryResponse
				val isWatchedSearch = model.isBeingWatched()
                val updatePreviouslyWatchedSearch = model.isWatchedSearchOptionsUpdated
				val insightPanelOff = track.footerBodyOff
				val insightPanelOn = track.footerBodyOn
				Analytics.trackInsightPanel("insightpanel.watch.enable", analyticsOwner, insightPanelData!!, side, result!!, isWatchedSearch, updatePreviouslyWatchedSearch, track.watchUpdateBody.orEmpty(), insightPanelOff.orEmpty(), insightPanelOn.orEmpty())
            } else {
                v.displayStopWatchingSearch(hilv)
                v.insightPanelToggleDisabled()

				// Stopping only sends a delete when the model holds a trip. Without one, only the
				// views and analytics are updated.
				model.trip?.let { trip ->
                    if (!connectivityManager.isConnectedToInternet()) {
                        v.displayTripNoConnectionWarning(model, true)
                    } else {
                        v.tripRequestInFlight()
                        val callback = object : OperationCallback<Any>() {
                            override fun onCallCompleted(result: Any?) {
                                val trips = result as List<Trip>?
								session.setTrips(trips.orEmpty())
								model = HotelListUiModel.Factory.withValuesFromSession(model, session)
                                view.get()?.insightPanelToggleEnabled()
                            }

                            override fun onErrorOccurred(error: RentaDexException?) {
                                val currentView = view.get()
                                if (currentView != null && error != null && !TextUtils.isEmpty(error.error)) {
                                    currentView.displayStoppingWatchError(model, error.error)
                                }
                            }
                        }
                        activeApi.v4Api.deleteTrip(trip.id).enqueue(DefaultCallback(activeApi, callback))
                    }
                }

                Analytics.trackInsightPanel("insightpanel.watch.disable", analyticsOwner, model.insightPanel!!,
						side, model.inventoryResponse!!, model.isBeingWatched(), model.isWatchedSearchOptionsUpdated,
						track.watchUpdateBody.orEmpty(), track.footerBodyOff.orEmpty(), track.footerBodyOn.orEmpty()
				)
            }
        }
    }

    fun onMapModeSelected() {
        // Only the flag and the view change. The model's search is the same, so nothing is
        // requested.
        model = model.copy(isInMapMode = true)
        view.get()?.switchToMapMode() ?: return
    }

    /**
     * Switches the search to a suggested nearby market. Clearing the place lets the market decide
     * the request.
     */
    override fun onNearbyMarketSelected(position: Int) {
        val selectedMarket = model.nearbyMarketSuggestions[position]

        // Only the fields the suggestion provides are filled in. Coordinates are 0.0.
        val market = Market(selectedMarket.id!!, null, null,
                selectedMarket.displayName, selectedMarket.timezone, null, 0.0, 0.0, selectedMarket.displayName, null, null)
		session.setSelectedMarket(market)

		// The current request is saved before the model changes, so the stack holds the search
		// that was active before the switch.
		previousInventoryStack.push(model.inventoryRequest)
        view.get()!!.addNearbyMarketBackstack()
        model = model.copy(place = null, market = market)
        sendInventoryRequest()

        view.get()!!.resetHotelListPosition()

        Analytics.track(track.analyticsOwner, "hotel_list.nearby_markets.tapped")
    }

    /**
     * Updates the existing watched trip so its preset matches the price bucket now chosen, then
     * refreshes the trips the same way onInsightPanelToggle does.
     */
    override fun onUpdateWatchedSearch(hilv: View, side: String) {
        val v = view.get()
        if (v != null) {
            v.displayWatchingSearch()
            v.insightPanelToggleDisabled()

            val channelId = HtNotificationChannel.MISCELLANEOUS_CHANNEL.channelId
			val showPushNotificationsWarning =
						!notificationManager.areAppNotificationsEnabled || !notificationManager.isNotificationChannelEnabled(channelId)

            if (showPushNotificationsWarning) {
                v.displayEnablePushWarning(hilv)
            }

            if (!networkConnectivityManager.isConnectedToInternet()) {
                v.displayTripNoConnectionWarning(model, false)
            } else {
                v.tripRequestInFlight()

				// Throws when there is no loaded response. The next statement throws when the
				// model has no trip to update.
				model.takeIf { it.inventoryResponse !== null } ?: throw IllegalStateException("Inventory must not be null")
				val selectedTripForModView = model.trip
						?.copy(preset = model.priceBucket?.toPreset())
						?: throw IllegalStateException("Search must be watchable, missing a trip_key?")

				val callback = object : OperationCallback<Any>() {
                    override fun onCallCompleted(result: Any?) {
                        val trips = result as List<Trip>?
						session.setTrips(trips.orEmpty())
						model = HotelListUiModel.Factory.withValuesFromSession(model, session)
                        view.get()?.insightPanelToggleEnabled()
                    }

                    override fun onErrorOccurred(error: RentaDexException?) {
                        val currentView = view.get()
                        if (currentView != null && error != null && !TextUtils.isEmpty(error.error)) {
                            currentView.displayWatchingSearchError(model, error.error)
                        }
                    }
                }
				val body = selectedTripForModView.toWatchableSearch().toTripRequestBody()
				api.v4Api.updateTrip(selectedTripForModView.id, body).enqueue(DefaultCallback(api, callback))

				val insightPanelData = model.insightPanel
				val result = model.inventoryResponse
				val analyticsOwner = track.analyticsOwner
				val insightPanelOff = track.footerBodyOff
				val insightPanelOn = track.footerBodyOn
				Analytics.trackInsightPanel("insightpanel.watch.update", analyticsOwner, insightPanelData!!, side, result!!, true, true, track.watchUpdateBody.orEmpty(), insightPanelOff.orEmpty(), insightPanelOn.orEmpty())
            }
        }
    }

    override fun onWhyTheseHotelsTapped() {
		view.get()!!.showFtue()
		// Stored in the session as well as the model, so the automatic first-run explanation in
		// handleInventoryResults is not shown again.
		session.mFTUESShown = true
		model = model.copy(hasShownFtue = true)
        Analytics.track(track.analyticsOwner, "app.city.whySoFewButtonPressed")
    }

    /**
     * Subscribes to an optional cached room rating stream and an optional rating call. Each
     * emitted pair stores the rated room and state and redraws the hotels. Errors and the rating
     * call's result are ignored.
     */
    fun sendFeaturedDealRatingFeedback(rateFeaturedDealRoomObservable : Observable<*>?, rateFeaturedDealApiSingle : SingleCache<*>?) {
        if (rateFeaturedDealRoomObservable != null) {
            val feedbackObserver = object : HtRecaptchaDisposableObserver<Any>(1) {
                override fun onNext(o: Any) {
					val ratedRoom = o as Pair<*, *>
                    roomBeingRated = ratedRoom.first as Room?
                    ratingState = ratedRoom.second as String?
					view.get()?.redrawHotels()
                }

                override fun onError(e: RentaDexException) {
                }
            }
            rateFeaturedDealRoomObservable
					.compose(rentaDexSchedulers.applyDefaultSchedulers())
                    .subscribe(feedbackObserver)
            featuredDealRatingFeedbackDisposable = feedbackObserver
            disposables.add(feedbackObserver)
        }

        if (rateFeaturedDealApiSingle != null) {
            val feedbackApiObserver = object : HtRecaptchaDisposableSingleObserver<Any>(1) {
                override fun onSuccess(t: Any) {
                }

                override fun onError(e: RentaDexException) {
                }
            }
            rateFeaturedDealApiSingle
					.subscribeOn(RentaDexSchedulers.getIo())
					.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(feedbackApiObserver)
            disposables.add(feedbackApiObserver)
        }
    }

    /**
     * Sends the reasons picked for a negative featured deal rating to analytics and redraws the
     * rated room's card.
     */
    fun submitFeaturedDealRatingFeedback(ratingFeedbackOptions: ArrayList<FeaturedDealRatingFeedback>, room: Room) {
        Analytics.track("featured_deal.rating_feedback.submitted", track.analyticsOwner,
                "hotel_id" to room.hotelId, "feedback_ids" to ratingFeedbackOptions.mapNotNull { it.id })
        // Requests the room's rating again and redraws with what comes back. The rating call
        // itself is not repeated, so null is passed for it.
        sendFeaturedDealRatingFeedback(api.rateFeaturedDeal(room).cache(), null)
    }

    /** Favorites changed anywhere in the app (the repository's current set) show on the cards. */
    fun subscribeToFavoritesRepo() {
        // The model's favorites follow the repository, so favorite changes made on other screens
        // also show on these cards.
        disposables.add(favoritesRepo.favorites
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { favoriteHotels ->
                    model = model.copy(favorites = Favorites(favoriteHotels))
                    view.get()?.updateFavorites(model)
                })
    }

    /** New hotel stats from the inventory model's poll. */
    fun updateSocialProof(socialProof: Map<String, HotelStats>) {
        model = model.copy(socialProof = socialProof)
        view.get()?.updateSocialProof(model)
    }

    /** A model restored from saved state is drawn once, without a new request. */
    fun updateViewIfRestored() {
        if (!hasRestoredModel) {
            return
        }
        hasRestoredModel = false
        val v = view.get() ?: return
        searchControlsController.update(model)
        hotelListMapController.update(model)
        v.updateHotelList(model)
    }

    /** On each resume the search is resolved again from the session, the location and the locale. */
    fun onResume(location: Location?, locale: Locale) {
        // model.hotelId is passed back in, so a pending deep-link hotel does not by itself count
        // as a parameter change.
        handleInventoryRequestParametersUpdates(
                InventoryParametersResult(locale, session.selectedPlace, location, model.hotelId))
    }

    /** Back to the default search of the session, in list mode, at the top of the list. */
    fun resetUserState() {
        // Rebuilds from session values with map mode off. No request is sent here.
        model = HotelListUiModel.Factory.withValuesFromSession(model.copy(isInMapMode = false), session)
        view.get()?.resetHotelListPosition()
    }

    /**
	 * Runs a InventoryRequest query, analyzes the results and lastly notifies the View if it has a subscriber.
	 */
    fun sendInventoryRequest() {
		// The force flag is consumed here, whichever branch runs below.
		session.shouldForceLoadHotelList = false

		val inventoryParameters : InventoryParameters = model.inventoryRequest
        // A request needs a collection, a map area, a place, a geo location or a market to search in.
        val hasValidLocation = "none" != inventoryParameters.collectionType || inventoryParameters.mapArea != null
                || inventoryParameters.place != null || inventoryParameters.isGeoLocated || inventoryParameters.market != null
        // The request starts, and an in-flight result is applied at once so the screen shows
        // loading until the real result arrives.
        if (networkConnectivityManager.isConnectedToInternet() && hasValidLocation) {
			startRoomsRequest(model.inventoryRequest)
            handleInventoryResults(InventoryResult(inFlight = true))
            return
        }

        // Offline or no search target. On first load the where-to prompt is shown. Otherwise the
        // old response is cleared, so the list and map empty out before the no-connection message.
        // Example: offline with a market chosen gives displayNoConnection(true).
        if (model.noInitialInventory) {
			view.get()?.displayWhereTo() ?: return
			hotelListMapController.update(model)
        } else {
			view.get()?.run {
				model = model.copy(inventoryResponse = null)
				searchControlsController.update(model)
				hotelListMapController.update(model)
				updateHotelList(model)
				displayNoConnection(hasValidLocation)
			} ?: return
        }
    }

    /**
     * Subscribes to the rated room stream and to the rating call. Each emitted room replaces the
     * card of the same hotel in both lists, and only that card's footer is redrawn. The rating
     * call's outcome is ignored.
     */
    fun setupRateYourDealSubscriptions(rateFeaturedDealRoomObservable : Observable<*>?,
                                  rateFeaturedDealApiSingleCache : SingleCache<*>?,
                                  ratingState : String?,
                                  roomBeingRated : Room?) {
        if (rateFeaturedDealRoomObservable != null) {
			val rateYouDealRoomObservable = object : HtRecaptchaDisposableObserver<Any>(1) {
                override fun onError(e: RentaDexException) {
                }

                override fun onNext(o: Any) {
                    val ratable = o as Pair<*, *>

                    val rateFeaturedDealRoom = ratable.first as Room

                    // Prevents erroneous state and index behavior
                    if (!model.hotels.contains(rateFeaturedDealRoom)) {
                        return
                    }

                    val previousHotels = model.hotels
                    val previousHotelsWithoutSections = model.hotelsWithoutSections

					// The card is found by hotel id, and the same room object is then looked up in
					// the map list, so both indices point to the same hotel. Example: list index 4
					// and map index 2 are both set to the rated room.
					model.hotels.firstOrNull { it is Room && it.hotel.id == rateFeaturedDealRoom.hotel.id }?.let { room ->
                        val index = previousHotels.indexOf(room)
                        val indexWithoutSection = previousHotelsWithoutSections.indexOf(room)
                        previousHotels[index] = rateFeaturedDealRoom
                        previousHotelsWithoutSections[indexWithoutSection] = rateFeaturedDealRoom
                        view.get()!!.updateHotelCardFooterSection(previousHotels, index)
                        view.get()!!.updateHotelCardFooterSection(previousHotelsWithoutSections, indexWithoutSection)
                    }
                }
            }
            rateFeaturedDealRoomObservable
                    .compose(rentaDexSchedulers.applyDefaultSchedulers())
                    .subscribe(rateYouDealRoomObservable)

            rateFeaturedDealDisposable = rateYouDealRoomObservable
            disposables.add(rateYouDealRoomObservable)
        }
        if (rateFeaturedDealApiSingleCache != null) {
			val ratingUpdateDisposable = object : HtRecaptchaDisposableSingleObserver<Any>(1) {
                override fun onSuccess(t: Any) {
                }

                override fun onError(e: RentaDexException) {
                }
            }
			rateFeaturedDealApiSingleCache
					.subscribeOn(RentaDexSchedulers.getIo())
					.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ratingUpdateDisposable)
            disposables.add(ratingUpdateDisposable)
        }
    }

    override fun shouldLockScrolling(shouldLockScrolling: Boolean) {
        // The flag is passed on unchanged. The view decides what lock or enable means.
        view.get()!!.shouldEnableScrolling(shouldLockScrolling)
    }

    /**
	 * Method that tries to make an asynchronous request for the rooms.
	 */
    fun startRoomsRequest(parameters: InventoryParameters) {
		val inventoryRequestObserver = object : HtRecaptchaDisposableSingleObserver<Any>(1) {
			override fun onError(error: RentaDexException) {
				handleInventoryResults(InventoryResult(inFlight = false, inventoryError = error))
			}

			override fun onSuccess(o: Any) {
				val response = o as RoomResponse
				handleInventoryResults(InventoryResult(inFlight = false, inventoryResponse = response, inventoryParameters = parameters))
			}
		}

		inventoryModel.getRooms(parameters)
				.subscribeOn(RentaDexSchedulers.getIo())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(inventoryRequestObserver)

        disposables.add(inventoryRequestObserver)
    }

    /**
     * Reacts to new parameters from resume. Without a deep link, any change first drops the UTM
     * attribution, since it belongs to the earlier search. It then checks again, so the cleared
     * UTM value does not force a reload on its own.
     */
    fun handleInventoryRequestParametersUpdates(parameters: InventoryParametersResult) {
		var listUiModel = model
		if (listUiModel.deepLink == null && parametersHaveChanged(listUiModel, parameters, session)) {
			session.utmAttributes = null
			model = listUiModel.copy(utmSource = null)
        }

        listUiModel = model
        // Nothing relevant changed, nothing is loading, a response exists and no reload is forced.
        // In that case only the controls and map are refreshed from the current model and no
        // request is sent.
        if (!parametersHaveChanged(listUiModel, parameters, session) && !listUiModel.isLoading && listUiModel.inventoryResponse != null && !session.shouldForceLoadHotelList) {
			searchControlsController.update(listUiModel)
			hotelListMapController.update(model)
            return
        }

		session.shouldForceLoadHotelList = false

		// Replacing the map model with the current information about the place.
        listUiModel = model.copy(locale = parameters.locale)
        listUiModel = listUiModel.copy(place = parameters.place)
        listUiModel = listUiModel.copy(hotelId = parameters.hotelId)
        listUiModel = listUiModel.copy(location = parameters.geoLocation)
        // Replacing session values with current application state.
        model = HotelListUiModel.Factory.withValuesFromSession(listUiModel, session)

        // The list jumps to the top and the insight panel may show again, because the results are
        // for a new search.
        sendInventoryRequest()

		view.get()?.let { view ->
			view.resetHotelListPosition()
			view.resetInsightPanelDismissal()
		}
    }

    /**
	 * Analyses the incoming Result and tries to extract the relevant data to be used by the screen.
	 *
	 * @see {@link InventoryResult}
	 */
    fun handleInventoryResults(inventoryResult : InventoryResult) {
		// Any result, including the in-flight one, means the screen is past its first-load state,
		// so the where-to prompt will not show again.
		model = model.copy(noInitialInventory = false)

		val result = inventoryResult.inventoryResponse
		val error = inventoryResult.inventoryError
        val inFlight = inventoryResult.inFlight
		val analytics = track

        if (inFlight) {
			// Defaults model to show a loading when performing a request to the inventory.
			model = model.copy(isLoading = true)
        } else if (error !== null) {
			// A failed request drops the old response, so stale hotels are not shown under the
			// error. The error stays on the model only until the views below have drawn it.
			val failedModel = model.copy(isLoading = false, inventoryResponse = null)
			failedModel.inventoryError = error
			model = failedModel
        } else if (result !== null) {
			// A response whose start date is still valid replaces the current inventory. Otherwise
			// the else branch resets the dates and searches again.
			if (result.isStartDateValid) {
				// Replacing current inventory state with a new data from the server.
				val loadedModel = model.copy(
					isLoading = false,
					inventoryResponse = result
				)
				loadedModel.inventoryError = null
				loadedModel.changes = null
				model = loadedModel

				if (result.hasCurrency()) {
					model = model.copy(currency = result.currency!!.isoCode)
				}

				val currentModel = model
				val currentResponse = currentModel.inventoryResponse
				val market = currentResponse?.primaryMarket

				// A recent location is recorded only for searches outside a map area, and only
				// when the response names a primary market.
				if (currentModel.mapArea == null && currentResponse != null && market != null) {
					val marketId = market.id
					val photoUrl = market.landscapePhoto

					val responseTimeZone = market.timeZone
					// The offset comes from server time and the market's time zone, and is
					// replaced by the place's own offset when a place is chosen.
					var timeZoneOffset = DateUtils.getTimeZoneOffset(session.getServerTime(true), responseTimeZone)
					var cityName = currentResponse.title
					var playlistTitle = currentModel.playlist.title

					val place = currentModel.place
					val placeName = if (place != null) place.name else ""
					// The place name is used only for in-market, Google or hotel places with a
					// non-empty name. Otherwise the response title is kept, falling back to the
					// place name, then the market display name, then the market name. Example: no
					// place and an empty title gives the market display name.
					if (place == null || !place.isInMarket && !place.isGoogleResult && !place.isHotel || Utilities.isEmpty(placeName)) {
						if (Utilities.isEmpty(cityName)) {
							cityName = if (!Utilities.isEmpty(placeName)) placeName
									else if (market.displayName != null) market.displayName
									else market.name
						}
					} else {
						cityName = placeName
					}

					if (!Utilities.isEmpty(cityName)) {
                        playlistTitle = cityName!!
                    }

					val checkInDate = currentResponse.startDate?.toDate()

					val numberOfNights = currentResponse.nights

					val tappedId : String?
					val placeIdSource : String?

					if (place != null) {
						// The recent entry points at what was tapped: the place with its source,
						// or the market under the source "MarketCity".
						tappedId = place.id
						placeIdSource = place.source
						timeZoneOffset = place.timeZoneOffset
					} else {
						tappedId = market.id
						placeIdSource = "MarketCity"
					}
					val tappedHotel : Hotel? = if (place != null && place.isHotel) place.hotel else null

					var placeModelResult = RecentLocation(playlistTitle,
                                                              timeZoneOffset,
                                                              numberOfNights,
                                                              marketId,
                                                              tappedId,
                                                              placeIdSource,
                                                              photoUrl,
                                                              tappedHotel,
                                                              checkInDate)
                    // Replace an existing duplicate with the new recent location, keeping its pinned status.
                    if (session.mRecentLocations.contains(placeModelResult)) {
                        val indexOfDuplicate = session.mRecentLocations.indexOf(placeModelResult)
                        val duplicateRecentLocation = session.mRecentLocations[indexOfDuplicate]
                        placeModelResult = placeModelResult.copy(pinned = duplicateRecentLocation.pinned)
                        session.mRecentLocations.removeAt(indexOfDuplicate)
                    }
                    session.mRecentLocations.add(0, placeModelResult)
                    // Only the 50 newest entries are kept. Example: 51 entries after insertion
                    // means the oldest one is dropped.
                    session.mRecentLocations = ArrayList(session.mRecentLocations.subList(0, Math.min(session.mRecentLocations.size, 50)))
                    SessionStoreUserPreferences.saveRecentLocations(session.mRecentLocations, session.app)
                }

				// Each watchable response is recorded at the top of the unwatched searches,
				// matched by trip key.
				val search = result.toWatchableSearch()
				if (search != null) {
					val watchableSearches = session.watchableSearches
					// Throws IllegalArgumentException for a search whose state is "on_going".
					require(search.state != "on_going") { "Not supporting individually added Watched Searches" }
					val unwatchedSearches = watchableSearches._unwatchedSearches
					// When the list holds exactly 15 entries, the last one is dropped before the
					// lookup.
					if (unwatchedSearches.size == 15) {
						unwatchedSearches.removeAt(14)
					}
					val existingSearch = unwatchedSearches.firstOrNull { it.tripKey == search.tripKey }
					// A new trip key goes to the top. A known key with a different preset replaces
					// its entry at the top. The same key and preset leave the list as it is.
					if (existingSearch == null) {
						unwatchedSearches.add(0, search)
					} else if (!(existingSearch.tripKey == search.tripKey
									&& existingSearch.preset?.value == search.preset?.value)) {
						// Move the updated search to the top of the list.
						unwatchedSearches.remove(existingSearch)
						unwatchedSearches.add(0, search)
					}
					SessionStoreUserPreferences.saveWatchableSearches(session.watchableSearches, session.app)
				}

				// First-time users get the explanation 1.5 s after results arrive, unless a
				// promotional modal is pending, it was already shown, or no hotels are available.
				model.takeIf { it.promotionalModal == null && !it.hasShownFtue && it.isFirstTimeUser && it.hasAvailableHotels }?.let {
					disposables.add(Completable.timer(1500L, TimeUnit.MILLISECONDS, Schedulers.computation())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe {
								view.get()?.showFtue()
								session.mFTUESShown = true
								model = model.copy(hasShownFtue = true)
							})
                }

				val primaryMarket = result.primaryMarket

                // Outside of a map area search, a "-1" playlist selects the response's primary market.
				if (model.mapArea == null && model.playlist.id == "-1" && primaryMarket != null) {
					session.setSelectedMarket(primaryMarket)
                }

                // If the current result set contains a place of interest and rooms, clear it if the result set is > 47 miles away
				val pointOfInterest = session.mPointOfInterest
				if (pointOfInterest != null && result.hasAnyRoomRemaining()) {
					// Distance is measured from the point of interest to the first room's hotel.
					// distanceBetween writes metres into index 0. Example: 80,000 m is 80 km,
					// which is about 49.7 miles, so the point is cleared.
					val hotel = result.rooms[0].hotel
                    val difference = FloatArray(5)
                    Location.distanceBetween(pointOfInterest.latitude, pointOfInterest.longitude,
                            hotel.latitude, hotel.longitude, difference)
                    val km: Double = difference[0] * 0.001
                    val miles: Double = km * 0.621371192237334
                    if (miles > 47) {
                        session.setPointOfInterest(null)
                    }
                }

				// The response's own map pin is set after the distance check, so it wins over both
				// the clearing and the previous point.
				if (result.hasMapPin()) {
					session.setPointOfInterest(result.getMapPin())
                }

				session.setLastRoomResponse(result)

				val controlOptions = result.searchControls
				val application = session.app
				// The server's selected bucket is saved to the session and persisted. The model
				// keeps a bucket only when the response actually offers it.
				if (controlOptions != null) {
					session.priceBucket = result.searchControls.selectedPriceBucket
					SessionStoreUserPreferences.savePriceBucket(application, session.priceBucket)
					val priceBucket = session.priceBucket
					model = if (model.inventoryResponse.hasPriceBuckets(priceBucket)) model.copy(priceBucket = priceBucket) else model
				} else {
					model = if (model.inventoryResponse.hasPriceBuckets(null)) model.copy(priceBucket = null) else model
				}

				// Without amenities in the response, the model's selection is emptied but the
				// session's selection is left as it is.
				if (result.hasAmenities()) {
					session.availableAmenities = result.searchControls!!.amenities
					session.chosenAmenities = result.searchControls!!.selectedAmenities
					SessionStoreUserPreferences.saveChosenAmenities(application, session.chosenAmenities)
					model = model.copy(chosenAmenities = result.searchControls!!.selectedAmenities)
				} else {
					model = model.copy(chosenAmenities = Collections.emptyList())
				}

				model = model.copy(chosenRoomCount = session.chosenRoomCount)

				// Only the first room with a featured deal sets the session's deal state.
				for (room in result.rooms) {
					val featuredDeal = room.featuredDeal
					if (featuredDeal != null) {
						session.featuredDealState = featuredDeal.state
						break
					}
				}

				if (result.insightPanel != null) {
					val insightPanelData = model.insightPanel
					val searchResult = model.inventoryResponse
					val isWatchedSearch = model.isBeingWatched()
					val updatePreviouslyWatchedSearch = model.isWatchedSearchOptionsUpdated
					val insightPanelOff = analytics.footerBodyOff
					val fromScreen = analytics.analyticsOwner
					val insightPanelOn = analytics.footerBodyOn

					Analytics.trackInsightPanel("insightpanel.shown", fromScreen, insightPanelData!!, null, searchResult!!, isWatchedSearch, updatePreviouslyWatchedSearch, analytics.watchUpdateBody.orEmpty(), insightPanelOff.orEmpty(), insightPanelOn.orEmpty())
				}
			} else {
				// The start date is no longer valid: reset the search to one night starting on the server's current day.
				val previousResponse = model.inventoryResponse
				// The day is read in the previous response's market time zone, or in the device
				// default zone when there is none.
				val timeZone = if (previousResponse != null) previousResponse.primaryMarket?.timeZone ?: DateTimeZone.getDefault().id
						else DateTimeZone.getDefault().id
				// Check-in becomes noon of the server's current day in that zone, for one night.
				// The price bucket and amenities are cleared and persisted.
				session.setCheckInDate(LocalDate(result.currentDay, DateTimeZone.forID(timeZone))
						.toLocalDateTime(LocalTime(12, 0, 0)).toDate(), true)
				session.selectedNumberOfNights = 1
				session.priceBucket = null
				SessionStoreUserPreferences.savePriceBucket(session.app, null)

				val selectedChosenAmenities = session.chosenAmenities
				(selectedChosenAmenities as? MutableList<*>)?.clear()
				SessionStoreUserPreferences.saveChosenAmenities(session.app, session.chosenAmenities)

				model = HotelListUiModel.Factory.withValuesFromSession(model, session)
                // The rebuilt request goes straight to startRoomsRequest, without a new in-flight
                // result.
                startRoomsRequest(model.inventoryRequest)
            }
        }
        // The view draws first, then the search controls and the map, all from the same model.
        updateView()

		searchControlsController.update(model)
		hotelListMapController.update(model)

        // The error is removed only after the views have drawn it, so later updates do not show it
        // again.
        if (error != null) {
			val clearedModel = model.copy()
			clearedModel.inventoryError = null
			model = clearedModel
        }

        if (result != null) {
			val mapRequestInfo = session.mInventoryRequestDuration
			val map = session.mInventoryNetCacheStatus
			val inventoryRequestAge = session.mInventoryNetCacheAge
			analytics.inventoryResponse(inventoryResult.inventoryParameters!!, result, mapRequestInfo, map, inventoryRequestAge, session)
			// Start-up time is reported only once, because the start time is reset to 0
			// afterwards. Example: 6,000 ms elapsed with 1.5 s in the permission dialog and 0.5 s
			// in location services gives 4.0 s.
			if (session.mStartTimeMillis > 0) {
				val currentTime = SystemClock.elapsedRealtime()
                val oldTime = session.mStartTimeMillis
                // Excludes the time spent in the location permission and location services dialogs.
                val diffTime = (currentTime - oldTime) / 1000.0 - session.mLocationPermissionDuration - session.mLocationServicesDuration
                Analytics.trackAppLoadTime("app.performance.start_to_hotel_list_ready_time",
                        track.analyticsOwner, diffTime, session.mSoftLaunch, session.mFirstLaunch, networkConnectivityManager)
                session.mStartTimeMillis = 0 // don't track again
                session.mLocationPermissionDuration = 0.0
                session.mLocationServicesDuration = 0.0
                session.mSoftLaunch = false
                session.mFirstLaunch = false
            }

		}
    }

    /**
     * Draws the model. It returns early when the view is gone, so the promotional modal and
     * deep-link handling below are skipped too.
     */
    fun updateView() {
        val hotelListView = view.get() ?: return

		val viewModel = model

        if (viewModel.isLoading) {
            // Manage the loading progress of the Hotel's List
            if (!viewModel.isInMapMode) {
                hotelListView.displayLoading()
            }
        } else {
			val hasAvailableHotels = viewModel.hasAvailableHotels
			val actionTextOff = model.insightPanel?.actionTextOff

            // The list is drawn when hotels are available, or when the insight panel has non-blank
            // off text to show on its own.
            if (hasAvailableHotels || (actionTextOff != null && !actionTextOff.isBlank())) {
                hotelListView.updateHotelList(model)
				// Clears the change registry of the current model.
				val clearedModel = model.copy()
				clearedModel.changes = null
				model = clearedModel
				if (model.isInMapMode) {
                    hotelListView.displayMapMode()
                } else {
                    hotelListView.displayListMode(!model.hotels.isEmpty())
                }
            } else if (viewModel.inventoryError != null) {
				// No hotels and an error shows the error. With no hotels and no error, list mode
				// shows the unsupported-market message, while map mode draws the empty list.
				hotelListView.displayInventoryError(viewModel)
            } else if (!viewModel.isInMapMode) {
                hotelListView.displayMarketUnsupported()
			} else {
				hotelListView.updateHotelList(viewModel)
			}

			val promotionalModal = model.promotionalModal
			val skipModal = model.shouldSkipAllInterruptions

            if (!skipModal && promotionalModal != null) {
                val modalType = promotionalModal.modalType
                // A landing_page modal opens the referral modal and stays on the model. Any other
                // modal is shown once and then cleared from both the session and the model.
                if (modalType == "landing_page") {
                    hotelListView.showReferralModal(model)
                } else {
					hotelListView.showPromotionalModal(promotionalModal)
					session.mPromotionalModal = null
					model = model.copy(promotionalModal = null)
                }
            }

			val inventoryResponse = model.inventoryResponse
			// A hotel id in the model comes from a deep link or a selection. Its room opens only
			// when the deep navigation destination is 0. A missing hotel shows an error and
			// records the deep link.
			if (inventoryResponse != null && !model.hotelId.isNullOrEmpty()) {
				val roomData = inventoryResponse.findRoomByHotelId(model.hotelId!!)

                if (roomData != null) {
					if (model.deepNavigationDestination == 0) {
						session.selectedRoom = roomData
						val socialProofData = model.socialProof[roomData.hotelId]
						hotelListView.goToHotelDetails(roomData, model.place, socialProofData, model.getHotelIds())
                    }
				} else {
					hotelListView.displayHotelNotFoundError()
					val deepLinkUri = model.deepLink
					val analyticsOwner = track.analyticsOwner
                    try {
                        val properties: NullSafeProperties = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(analyticsOwner))
                        properties.put(deepLinkUri.toString(), "value")
						Analytics.trackEvent("app.deep_link.error", properties)
                    } catch (ignored: Exception) {
						Analytics.trackEvent("app.deep_link.error", null)
                    }
                }

				// The id is cleared after either outcome, so the same hotel is not opened or
				// reported again on the next update.
				model = model.copy(hotelId = null)
            }
        }
    }

    class HotelListDiffer {

    }

    /**
     * Analytics helper: holds the analytics owner and three insight panel texts for
     * trackInsightPanel, and reports inventory responses.
     */
    class AnalyticsModel(analyticsOwner: RentaDexApplication,
                         val watchUpdateBody: String?,
                         val footerBodyOff: String?,
                         val footerBodyOn: String?) {

		val analyticsOwner: AnalyticsOwner = analyticsOwner

		fun trackInventoryPageView() {
			Analytics.track(analyticsOwner, "inventory_pageview")
		}

		/**
		 * Reports an inventory response with its request parameters, then sold-out, nearby market
		 * and city-viewed events. Each event builds its properties inside a try, and a failure
		 * sends the event without properties.
		 */
		fun inventoryResponse(parameters: InventoryParameters,
											 result: RoomResponse,
											 mapRequestInfo: Long,
											 map: String?,
											 inventoryRequestAge: String?,
											 activeSession: Session
		) {
			val analyticsOwner = this.analyticsOwner
            val nights = parameters.numberOfNights

			val params = parameters.requestParameters()
			val collectionType = parameters.collectionType
            // Any collection type other than "none" counts as a geo query.
            val isGeoQuery = "none" != collectionType
            val market = parameters.market
            val useGeoLocation = parameters.isGeoLocated
            val place = parameters.place
            val mapArea = parameters.mapArea

			// The result name comes from the first source present: collection, map area, place,
			// geolocation, then market. With none of them an IllegalStateException is thrown,
			// before the try, so it reaches the caller.
			var resultNameDisplayed: String? = if (isGeoQuery) "geo"
					else if (mapArea != null) "Map Search"
					else if (place != null) place.displayName
					else if (useGeoLocation) "Current Location"
					else if (market != null) market.displayName
					else throw IllegalStateException("Unable to retrieve rooms")
			var resultNameRaw: String? = if (isGeoQuery) "geo"
					else if (mapArea != null) "Map Search"
					else if (place != null) place.name
					else if (useGeoLocation) "Current Location"
					else if (market != null) market.name
					else throw IllegalStateException("Unable to retrieve rooms")

			val primaryMarket = result.primaryMarket

            try {
				val ownerApplication = Analytics.getAnalyticsOwner(analyticsOwner)
                val properties = NullSafeProperties()

                // These values are also stored in the session's general metrics under a
                // "most_recent_inventory_" prefix, so later events can include them.
                val metricsTracker: HashMap<String, Any?> = HashMap()

                val numberOfHotelsReturned = result.numberOfHotels
                properties.put(numberOfHotelsReturned, "num_slots_returned")
                metricsTracker["most_recent_inventory_num_slots_returned"] = numberOfHotelsReturned
                val roomIds = result.roomIdsInOrder
                properties.put(roomIds, "room_ids")
                metricsTracker["most_recent_inventory_room_ids"] = roomIds
                val htPrices = result.htCollectedPricesInOrder
                properties.put(htPrices, "prices")
                val perNightPricesInOrder = result.perNightPricesInOrder
                properties.put(perNightPricesInOrder, "prices_with_resort_fees")
                val strikeThroughPrices = result.strikeThroughPricesInOrder
                properties.put(strikeThroughPrices, "strikethrough_prices_total")
                val soldOutStatuses = result.soldOutStatusInOrder
                properties.put(soldOutStatuses, "sold_out")
                val hotels = result.hotelIdsInOrder
                properties.put(hotels, "hotel_ids")

                if (result.currency != null) {
                    properties.put(result.currency!!.isoCode, "customer_currency_iso")
                }
                // Empty names are reported as "blank".
                if (TextUtils.isEmpty(resultNameDisplayed)) {
                    resultNameDisplayed = "blank"
                }
                properties.put(resultNameDisplayed, "result_name_displayed")
                metricsTracker["most_recent_inventory_result_name_displayed"] = resultNameDisplayed
                if (TextUtils.isEmpty(resultNameRaw)) {
                    resultNameRaw = "blank"
                }
                properties.put(resultNameRaw, "result_name_raw")
                metricsTracker["most_recent_inventory_result_name_raw"] = resultNameRaw
                // A request URL is rebuilt for analytics from the API base, the night count and
                // each parameter. Example: 2 nights and {a=b} gives
                // "/v4/inventory?num_nights=2&a=b" after the base.
                val url = StringBuilder(RuntimeInformation.mApiUrl + "/v4/inventory?num_nights=" + nights)
                for ((key, value) in params.entries) {
                    properties.put(value, key)
                    metricsTracker["most_recent_inventory_$key"] = value
                    url.append(String.format("&%s=%s", key, value))
                }
                properties.put(nights, "num_nights")
                metricsTracker["most_recent_inventory_num_nights"] = nights
                properties.put(url.toString(), "api_url")
                metricsTracker["most_recent_inventory_api_url"] = url.toString()
                // The deal lists are built on first use before they are reported.
                if (result.roomDealTypeList == null) {
                    result.initRoomDealLists()
                }
                properties.put(result.roomDealTypeList, "deal_type")
                if (result.roomDealIdList == null) {
                    result.initRoomDealLists()
                }
                properties.put(result.roomDealIdList, "deal_id")
                properties.put(result.roomUpgradesAvailableList, "upgrades_available")
                // The duration is reported only when it is 0 or more.
                if (mapRequestInfo >= 0) {
                    properties.put(mapRequestInfo, "duration")
                }
                properties.put(map, "cache_status")
                properties.put(inventoryRequestAge, "cache_age")
                properties.put(result.backfills, "num_backfills")
                // Day names are the lowercased short names in the default locale.
                val day = LocalDate.now().dayOfWeek().getAsShortText().lowercase()
                properties.put(day, "search_day_of_week")
                if (result.startDate != null) {
                    val startDate = result.startDate.toLocalDate()
                    properties.put(startDate.dayOfWeek().getAsShortText().lowercase(), "checkin_day_of_week")
                    if (result.primaryMarket?.timeZone != null) {
                        Analytics.setDaysToCheckIn(startDate, result.primaryMarket?.timeZone, properties)
                    }
                }
                properties.put(result.maxCheckIn(), "booking_window")
                properties.put(result.maxCheckOut(), "max_length_of_stay")
                properties.putValue(result.additionalAnalyticInfo, "additional_analytic_info")

                // The session metrics are updated before the general metrics are read, so this
                // event already includes the new values.
                ownerApplication.session.mGeneralMetrics.putAll(metricsTracker as Map<String, Any>)

				val generalMetricsData: NullSafeProperties = Analytics.getGeneralMetricsData(ownerApplication)

                properties.putAll(generalMetricsData)

                // Per-room lists follow the response's room order. The string "null" fills missing
                // values, so every position matches a room.
                val featuredDealStates: MutableList<Any?> = ArrayList()
                val promoBadgeNames: MutableList<Any?> = ArrayList()
                val eligibleDueToDeals: MutableList<Any?> = ArrayList()
                val cancellationPolicies: MutableList<Any?> = ArrayList()
                for (room in result.rooms) {
                    val featuredDeal = room.featuredDeal
                    if (featuredDeal == null) {
                        featuredDealStates.add("null")
                    } else {
                        featuredDealStates.add(featuredDeal.state)
                    }
                    if (room.promoBadge != null && !TextUtils.isEmpty(room.promoBadgeText)) {
                        promoBadgeNames.add(room.promoBadgeText)
                    } else {
                        promoBadgeNames.add("null")
                    }

                    eligibleDueToDeals.add(room.eligibleDueToDeal)
                    val cancellation = room.cancellation
                    cancellationPolicies.add(if (cancellation == null) "null" else cancellation.type)
                }
                properties.put(featuredDealStates, "featured_deal_state")
                properties.put(promoBadgeNames, "promo_badge_name")
                properties.put(eligibleDueToDeals, "eligible_due_to_deal")
                properties.put(cancellationPolicies, "cancellation_policy")

				Analytics.trackEvent("inventory_request", properties)
            } catch (ignored: Exception) {
				Analytics.trackEvent("inventory_request", null)
            }

            // A response with no rooms left is reported as sold out, with market details when a
            // primary market exists.
            if (!result.hasAnyRoomRemaining()) {
                if (primaryMarket != null) {
                    try {
                        val properties: NullSafeProperties = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(analyticsOwner))
                        properties.put(primaryMarket.id, "market_id")
                        properties.put(primaryMarket.name, "market_name")
                        properties.put(Integer.toString(nights, 10), "number_of_nights")
						Analytics.trackEvent("sold_out", properties)
                    } catch (ignored: Exception) {
						Analytics.trackEvent("sold_out", null)
                    }

                } else {
					Analytics.track(analyticsOwner, "sold_out")
                }
            }

            if (result.hasNearbyMarketSuggestions()) {
				Analytics.track(analyticsOwner, "hotel_list.nearby_markets.shown")
            }

			// For a known market, a city-viewed event goes to Adjust. The same values go to the
			// app's own analytics and to Firebase.
			if (primaryMarket != null) {
				val hotelIdKeys = result.hotelIdsInOrder

				try {
					val event : AdjustEvent = Analytics.mAdjustTracker.adjustEvent(R.string.adjust_city_viewed)
                	val properties = NullSafeProperties()
					val checkInDateFromSession = activeSession.checkInDate
					val checkInDateToUse = checkInDateFromSession ?: Date()

					val marketTimeZone = TimeZone.getTimeZone(primaryMarket.timeZone)
					val checkInLocalTimezoneTime: String = DateUtils.getIso8601DateString(checkInDateToUse, Locale.US, marketTimeZone)

					val calendar = Calendar.getInstance(marketTimeZone)
					calendar.time = checkInDateToUse
					// Check-out is check-in plus the selected nights in the market's calendar.
					// Calendar is lenient by default, so days past the month end roll over.
					// Example: 30 June plus 3 nights gives 3 July.
					calendar.set(
							Calendar.DATE, calendar.get(Calendar.DATE) + activeSession.selectedNumberOfNights
					)

					val checkoutLocalTimezoneTime: String = DateUtils.getIso8601DateString(calendar.time, Locale.US, marketTimeZone)

					event.addCallbackParameter("check_in", checkInLocalTimezoneTime)
					event.addCallbackParameter("check_out", checkoutLocalTimezoneTime)
					event.addCallbackParameter("market_city_name", primaryMarket.cityName)
					event.addCallbackParameter("market_id", primaryMarket.id)
					properties.putValue(checkInLocalTimezoneTime, "check_in")
					properties.putValue(checkoutLocalTimezoneTime, "check_out")
					properties.putValue(primaryMarket.cityName, "market_city_name")
					properties.putValue(primaryMarket.id, "market_id")
					event.addPartnerParameter("fb_content_type", "hotel")
					event.addPartnerParameter("fb_content_id", TextUtils.join(",", hotelIdKeys))
					event.addPartnerParameter("fb_city", primaryMarket.cityName)
					event.addPartnerParameter("fb_region", primaryMarket.state)
					event.addPartnerParameter("fb_country", primaryMarket.countryCode)
					event.addPartnerParameter("fb_checkin_date", checkInLocalTimezoneTime)
					event.addPartnerParameter("fb_checkout_date", checkoutLocalTimezoneTime)
					properties.putValue("hotel", "fb_content_type")
					properties.putValue(TextUtils.join(",", hotelIdKeys), "fb_content_id")
					properties.putValue(primaryMarket.cityName, "fb_city")
					properties.putValue(primaryMarket.state, "fb_region")
					properties.putValue(primaryMarket.countryCode, "fb_country")
					properties.putValue(checkInLocalTimezoneTime, "fb_checkin_date")
					properties.putValue(checkoutLocalTimezoneTime, "fb_checkout_date")

					Adjust.trackEvent(event)

					val ownerContext: Context = Analytics.getAnalyticsOwner(analyticsOwner)
					Analytics.trackEvent(ownerContext.getString(R.string.adjust_city_viewed), properties)
					Analytics.trackFirebaseEvent(properties, ownerContext.getString(R.string.firebase_city_viewed))

				} catch (ignored: Exception) {
					Analytics.trackEvent("trackCityViewed", null)
				}
        	}
		}

    }

	/**
	 * Screen callbacks driven by this controller. List updates pass the whole list together with
	 * the changed index, so the screen can redraw just that item.
	 */
	interface HotelListView {

		fun displayHotelNotFoundError()
		fun goToHotelDetails(hotelId : Room, hotelSearchRequest : Place?, singleHotelSocial : HotelStats?, allHotelsId : List<String>)

		fun onAddFavoriteError(error : RentaDexException)
		fun redrawHotels()
		fun updateSocialProof(model: HotelListUiModel)
		fun updateHotelCardFooterSection(hotelsToUpdateCheckoutInCard : List<RoomItem>, roomPosition: Int)

		fun displayListMode(hasHotelsAvailable : Boolean)
		fun roomUpdatedInList(hotels: List<RoomItem>, indexInList: Int)
		fun roomRemovedFromList(list: List<RoomItem>, indexInList: Int)
		fun roomUpdatedInMap(hotelsWithoutSections: List<RoomItem>, indexInListWithoutSection: Int)
		fun roomRemovedFromMap(hotelsWithoutSections: List<RoomItem>, indexInList1: Int)
		fun roomMovedInList(list: List<RoomItem>, indexInList: Int, indexInList1: Int)
		fun roomMovedInMap(hotelsWithoutSections: List<RoomItem>, indexInListWithoutSections: Int, indexInListWithoutSection: Int)
		fun featuredDealTimerUpdatedInList(list: List<RoomItem>, indexInList: Int)
		fun featuredDealTimerUpdatedInMap(hotelsWithoutSections: List<RoomItem>, indexInListWithoutSections: Int)
		fun trackFeaturedDealUnlock(id: String)
		fun showRoomChangedDialog(roomChangedTitle: String, roomChangedMessage: String)
		fun trackFoundNewFeaturedDeal()
		fun displayLoading()

		fun showFtue()
		fun showPromotionalModal(promotionalModal: PromotionalModal)
		fun displayWhereTo()
		fun resetHotelListPosition()

		fun showReferralModal(model: HotelListUiModel)
		fun shouldEnableScrolling(enableScrolling: Boolean)
		fun trackFeaturedDealStartedUnlock(id: String)
		fun showErrorSnackbar(errorMessage: String)
		fun showNegativeRatingBottomSheet(title:String, options: List<FeaturedDealRatingFeedback>, roomBeingRated: Room)
		fun trackFeaturedDealRated(timeInSeconds: Int?, id: String, positive: String)
		fun resetInsightPanelDismissal()
		fun showUnlockErrorDialog(errorTitle: String?, errorMessage: String?)

		fun addNearbyMarketBackstack()
		fun tripRequestInFlight()
		fun updateFavorites(model: HotelListUiModel)

		fun updateHotelList(model : HotelListUiModel)

		fun displayMapMode()
		fun displayInventoryError(listUiModel: HotelListUiModel)
		fun switchToMapMode()
		fun displayMarketUnsupported()
		fun getString(resId: Int): String
		val context: Context?
		fun displayNoConnection(hasValidLocation: Boolean)
		fun expandHotelList(shouldExpand: Boolean)

		fun showFoundNewFeaturedDealDialog(s: String)
		fun displayEnablePushWarning(hilv : View)

		fun insightPanelToggleEnabled()
		fun insightPanelToggleDisabled()
		fun displayStopWatchingSearch(hilv : View)
		fun displayTripNoConnectionWarning(model: HotelListUiModel, b: Boolean)
		fun displayWatchingSearch()
		fun displayWatchingSearchError(model: HotelListUiModel, error: String)
		fun displayStoppingWatchError(model: HotelListUiModel, error: String)
	}
}
