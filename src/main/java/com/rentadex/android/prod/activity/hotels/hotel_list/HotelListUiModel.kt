/*
 * Immutable state for the hotel list screen. It combines session values, map and filter choices,
 * and the latest inventory response. The init block derives values once from these inputs:
 * nearby-market suggestions, a display title, the parameters for the next inventory request, and
 * the watched trip. Parceling is written by hand: writeToParcel and Creator must handle fields in
 * the same order. Factory.withValuesFromSession rebuilds a model through copy, so the derived
 * values are computed again for the new inputs.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import kotlinx.parcelize.parcelableCreator
import android.annotation.SuppressLint
import android.location.Location
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.rentadex.android.prod.util.LocationUtils
import androidx.recyclerview.widget.DiffUtil
import com.google.android.gms.maps.model.VisibleRegion
import com.rentadex.android.prod.activity.favorites.Favorites
import com.rentadex.android.prod.activity.hotels.InventoryParameters
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.model.HotelStats
import com.rentadex.android.prod.model.InsightPanel
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.RoomItem
import com.rentadex.android.prod.model.RoomResponse
import com.rentadex.android.prod.model.RoomResponse.NearbyMarketSuggestion
import com.rentadex.android.prod.model.SearchControlOptions.Amenity
import com.rentadex.android.prod.model.SearchControlOptions.PriceBucket
import com.rentadex.android.prod.model.Trip
import com.rentadex.android.prod.model.hasPriceBuckets
import com.rentadex.android.prod.model.v2.Market
import com.rentadex.android.prod.model.v2.Place
import com.rentadex.android.prod.model.v2.PromotionalModal
import org.joda.time.DateTime
import org.joda.time.LocalDate
import java.util.Collections
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Lint's creator check is suppressed because the creator is supplied through the companion CREATOR
 * field further down.
 */
@SuppressLint("ParcelCreator")
data class HotelListUiModel(
    val isLoading: Boolean,
    val isInMapMode: Boolean,
    val shouldSkipAllInterruptions: Boolean,
    val noInitialInventory: Boolean,

    val favorites: Favorites,

    val socialProof: Map<String, HotelStats>,
    val checkInDate: Date,
    val nights: Int,
    val playlist: Playlist,
    val isGeoSearch: Boolean,
    val useNoLocation: Boolean,
    val account: String,
    val currency: String,
    val locale: Locale,
    val hasShownFtue: Boolean,
    val isFirstTimeUser: Boolean,
    val enableNearbyMarkets: Boolean,
    val trips: Map<String, Trip>,

    val place: Place?,
    val hotelId: String?,
    val deepLink: Uri?,
    val deepNavigationDestination: Int,
    val location: Location?,
    val inventoryResponse: RoomResponse?,
    val market: Market?,

    val mapArea: VisibleRegion?,
    val promotionalModal: PromotionalModal?,
    val priceBucket: PriceBucket?,
    val chosenAmenities: List<Amenity>,
    val chosenRoomCount: Int,
    val maxRoomCount: Int,
    val tripId: String?,
    val utmSource: String?,
    val resultCount: Int
) : Parcelable {
    /**
     * Because these are declared in the class body and not the constructor, they take no part in
     * equals, hashCode or copy. They are also never parceled, so a copy or a restored model starts
     * with both set to null.
     */
    var changes: DiffUtil.DiffResult? = null
    var inventoryError: RentaDexException? = null

    /**
     * These four values are assigned once in init from constructor values and never change
     * afterwards.
     */
    val nearbyMarketSuggestions: List<NearbyMarketSuggestion>
    val nearbyMarketTitle: String
    val inventoryRequest: InventoryParameters
    val trip: Trip?
    val isWatchedSearchOptionsUpdated: Boolean

    init {
        // Empty when there is no response, or when the response has no nearby markets.
        nearbyMarketSuggestions = inventoryResponse?.nearbyMarkets.orEmpty()
        // The title stays empty until a response exists; "" is passed as the fallback when the
        // title cannot be built.
        nearbyMarketTitle = inventoryResponse?.let {
            LocationUtils.getLocationDisplayTitle(it.title, market, place, "")
        }.orEmpty()

        // True when a place is chosen, or when the playlist id is "-1" and a map area is set.
        val locationWithoutPlace = place != null || (playlist.id == "-1" && mapArea != null)
        // A market is sent only when the playlist id is "-1" and there is neither a place nor a
        // map area. For example, playlist "-1" with no place and no map area sends the market.
        // Playlist "-1" with a map area sends null instead.
        val marketForInventoryRequest = if (playlist.id != "-1" || locationWithoutPlace) null else market

        // Arguments are positional, so their order must match InventoryParameters. The price
        // bucket is reduced to its query parameter, and amenities are reduced to a new ArrayList
        // of their values.
        inventoryRequest = InventoryParameters(
            place,
            marketForInventoryRequest,
            mapArea,
            playlist.id,
            playlist.type,
            playlist.title,
            isGeoSearch,
            nights,
            LocalDate.fromDateFields(checkInDate),
            location,
            hotelId,
            useNoLocation,
            enableNearbyMarkets,
            priceBucket?.queryParameter,
            ArrayList(chosenAmenities.map { it.value }),
            chosenRoomCount,
            tripId,
            utmSource,
            resultCount
        )

        // The trip is looked up by the insight panel's tripKey and is dropped when its trip_key is
        // null or blank. It must be assigned before the next statement, because isBeingWatched()
        // reads it.
        trip = trips[insightPanel?.tripKey].takeIf { !it?.trip_key.isNullOrBlank() }
        // Set when the watched trip's price preset differs from the currently chosen price bucket
        isWatchedSearchOptionsUpdated = isBeingWatched() && trip?.preset?.value != priceBucket?.value
    }

    /**
     * False both when there is no response and when the response reports no remaining room.
     */
    val hasAvailableHotels: Boolean
        get() = inventoryResponse?.hasAnyRoomRemaining() == true

    /**
     * Gives one id per room, in response order, with duplicates kept. The list is empty when the
     * response or its rooms are missing.
     */
    fun getHotelIds(): List<String> =
        inventoryResponse?.rooms?.map { it.hotel.id }.orEmpty()

    // Rooms
    val hotels: ArrayList<RoomItem>
        get() {
            // Each call builds a new list, so a caller can change it without touching the
            // response.
            val hotelResponse = inventoryResponse?: return ArrayList()
            val rooms = hotelResponse.rooms ?: return ArrayList()
            val hotels = ArrayList<RoomItem>()

            // The position of each section id in the response gives the sort rank used by the
            // comparator.
            val sectionIds = hotelResponse.roomSections?.map { it.id }
            hotels.addAll(rooms)
            // Section items go in front of the rooms before sorting. sortWith is stable, so items
            // that compare equal keep this order.
            hotelResponse.roomSections?.let { hotels.addAll(0, it) }
            // Items are ordered by the index of their sectionId among the section ids. If the ids
            // list is null, every item ranks 0. If a sectionId is not found, indexOf gives -1, so
            // that item sorts before every listed section.
            hotels.sortWith(Comparator<RoomItem> { r1, r2 ->
                val r1Index = sectionIds?.indexOf(r1.sectionId) ?: 0
                val r2Index = sectionIds?.indexOf(r2.sectionId) ?: 0
                val r1ItemType = r1.itemType
                val r2ItemType = r2.itemType
                // For example, with sections [A, B], an A item sorts before a B item (0 < 1).
                // Among two A items, one with itemType 1 comes first.
                when {
                    r1Index < r2Index -> -1
                    r1Index > r2Index -> 1
                    r1ItemType == r2ItemType -> 0
                    r1ItemType == 1 -> -1
                    r2ItemType == 1 -> 1
                    else -> 0
                }
            })

            return hotels
        }

    /**
     * A fresh mutable copy of the rooms only, without section items and without sorting.
     */
    val hotelsWithoutSections: MutableList<Room>
        get() = inventoryResponse?.rooms?.toMutableList() ?: mutableListOf()

    val insightPanel: InsightPanel? get() = inventoryResponse?.insightPanel
    /**
     * Only meaningful after init has run, since trip is assigned there.
     */
    fun isBeingWatched(): Boolean = trip != null

    /**
     * 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    /**
     * Booleans are written as 1 or 0. Any change to the order here must be mirrored in Creator, or
     * every later field will be read from the wrong position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(if (isLoading) 1 else 0)
        writeInt(if (isInMapMode) 1 else 0)
        writeInt(if (shouldSkipAllInterruptions) 1 else 0)
        writeInt(if (noInitialInventory) 1 else 0)
        favorites.writeToParcel(out, flags)
        // The entry count goes first so the reader knows how many key/value pairs follow.
        writeInt(socialProof.size)
        socialProof.forEach {
            writeString(it.key)
            writeParcelable(it.value, flags)
        }
        // Date and Locale are written as Serializable and cast back when read.
        writeSerializable(checkInDate)
        writeInt(nights)
        playlist.writeToParcel(out, flags)
        writeInt(if (isGeoSearch) 1 else 0)
        writeInt(if (useNoLocation) 1 else 0)
        writeString(account)
        writeString(currency)
        writeSerializable(locale)
        writeInt(if (hasShownFtue) 1 else 0)
        writeInt(if (isFirstTimeUser) 1 else 0)
        writeInt(if (enableNearbyMarkets) 1 else 0)
        writeInt(trips.size)
        trips.forEach {
            writeString(it.key)
            it.value.writeToParcel(out, flags)
        }
        // Nullable framework Parcelables go through writeParcelable, which can record a null.
        writeParcelable(place, flags)
        writeString(hotelId)
        writeParcelable(deepLink, flags)
        writeInt(deepNavigationDestination)
        writeParcelable(location, flags)
        // Types written with their own writeToParcel first get a 1/0 presence flag, so a null can
        // be restored.
        if (inventoryResponse == null) {
            writeInt(0)
        } else {
            writeInt(1)
            inventoryResponse.writeToParcel(out, flags)
        }
        if (market == null) {
            writeInt(0)
        } else {
            writeInt(1)
            market.writeToParcel(out, flags)
        }
        writeParcelable(mapArea, flags)
        writeParcelable(promotionalModal, flags)
        if (priceBucket == null) {
            writeInt(0)
        } else {
            writeInt(1)
            priceBucket.writeToParcel(out, flags)
        }
        // The amenity count is written first, then each amenity in list order.
        writeInt(chosenAmenities.size)
        chosenAmenities.forEach { it.writeToParcel(out, flags) }
        writeInt(chosenRoomCount)
        writeInt(maxRoomCount)
        writeString(tripId)
        writeString(utmSource)
        writeInt(resultCount)
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    class Creator : Parcelable.Creator<HotelListUiModel> {
        override fun createFromParcel(parcel: Parcel): HotelListUiModel = with(parcel) {
            HotelListUiModel(
                isLoading = readInt() != 0,
                isInMapMode = readInt() != 0,
                shouldSkipAllInterruptions = readInt() != 0,
                noInitialInventory = readInt() != 0,
                favorites = Favorites.CREATOR.createFromParcel(this),
                socialProof = LinkedHashMap<String, HotelStats>().apply {
                    // The range bound calls readInt once, before the loop starts. Each pass then
                    // reads one key followed by its value.
                    for (pos in 0 until readInt()) put(
                        readString(),
                        readParcelable(HotelListUiModel::class.java.classLoader)
                    )
                },
                checkInDate = readSerializable() as Date,
                nights = readInt(),
                playlist = Playlist.CREATOR.createFromParcel(this),
                isGeoSearch = readInt() != 0,
                useNoLocation = readInt() != 0,
                account = readString(),
                currency = readString(),
                locale = readSerializable() as Locale,
                hasShownFtue = readInt() != 0,
                isFirstTimeUser = readInt() != 0,
                enableNearbyMarkets = readInt() != 0,
                trips = LinkedHashMap<String, Trip>().apply {
                    // Inside apply, this is the map, so this@with is needed to pass the Parcel.
                    for (pos in 0 until readInt()) put(
                        readString(),
                        Trip.CREATOR.createFromParcel(this@with)
                    )
                },
                place = readParcelable(HotelListUiModel::class.java.classLoader),
                hotelId = readString(),
                deepLink = readParcelable(HotelListUiModel::class.java.classLoader),
                deepNavigationDestination = readInt(),
                location = readParcelable(HotelListUiModel::class.java.classLoader),
                inventoryResponse = if (readInt() == 0) null else RoomResponse.CREATOR.createFromParcel(
                    this
                ),
                market = if (readInt() == 0) null else Market.CREATOR.createFromParcel(this),
                mapArea = readParcelable(HotelListUiModel::class.java.classLoader),
                promotionalModal = readParcelable(HotelListUiModel::class.java.classLoader),
                priceBucket = if (readInt() == 0) null else parcelableCreator<PriceBucket>().createFromParcel(
                    this
                ),
                chosenAmenities = ArrayList<Amenity>().apply {
                    for (pos in 0 until readInt()) {
                        // this@with again refers to the Parcel, not the list being filled.
                        add(parcelableCreator<Amenity>().createFromParcel(this@with))
                    }
                },
                chosenRoomCount = readInt(),
                maxRoomCount = readInt(),
                tripId = readString(),
                utmSource = readString(),
                resultCount = readInt()
            )
        }

        /**
         * Array slots start as null for the framework to fill.
         */
        override fun newArray(size: Int): Array<HotelListUiModel?> = arrayOfNulls(size)
    }

    class Factory {
        companion object {
            /**
             * Fields not listed here keep the model's values, including the loading flags,
             * favorites, social proof, the inventory response and the deep link. checkInDate falls
             * back to now, account falls back to "", and maxRoomCount falls back to 1. The
             * session's price bucket is kept only when the model's current response has that
             * bucket. Trips are exposed through a read-only view, and enableNearbyMarkets follows
             * the session's tablet flag.
             */
            @JvmStatic
            fun withValuesFromSession(model: HotelListUiModel, session: Session): HotelListUiModel =
                model.copy(
                    checkInDate = session.checkInDate ?: DateTime.now().toDate(),
                    nights = session.selectedNumberOfNights,
                    playlist = PlaylistFactory.playlistFromSession(session),
                    isGeoSearch = session.mIsAroundMeMarket,
                    useNoLocation = session.mNoLocation,
                    account = session.account?.accountId ?: "",
                    currency = session.currencyIsoCode,
                    hasShownFtue = session.mFTUESShown,
                    isFirstTimeUser = session.mIsFirstTimeUser,
                    enableNearbyMarkets = session.runtimeInformation.isTablet,
                    trips = Collections.unmodifiableMap(session.trips),
                    place = session.selectedPlace,
                    market = session.currentMarket,
                    mapArea = session.mSelectedMapArea,
                    promotionalModal = session.mPromotionalModal,
                    priceBucket = session.priceBucket
                        .takeIf { model.inventoryResponse.hasPriceBuckets(it) },
                    chosenAmenities = session.chosenAmenities.orEmpty(),
                    chosenRoomCount = session.chosenRoomCount,
                    maxRoomCount = session.memoryCache.mLastSettingsResponse?.defaultRoomCountMax ?: 1,
                    tripId = session.selectedTrip,
                    utmSource = session.utmAttributes?.get("utm_source"),
                    resultCount = Session.getResultsCount()
                )
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotelListUiModel> = Creator()
    }
}
