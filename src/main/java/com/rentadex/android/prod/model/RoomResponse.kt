/*
 * Holds one room-search response that Gson fills from the JSON keys in the annotations, and lets
 * it travel between Android components as a Parcelable. Most per-room lists are computed from
 * internalRooms on every read. A null rooms list counts as empty, and setRooms changes all of
 * those lists at once. primaryMarket builds a Market from the first room's hotel when the server
 * sent none, and stores it back into the market field. writeToParcel and CREATOR.createFromParcel
 * must handle fields in exactly the same order: each nullable object gets a 0/1 flag first, and
 * each list gets a count after its flag. The nested BookingWindow, MapPin and
 * NearbyMarketSuggestion classes use the same hand-written scheme.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.model.v2.Market
import com.rentadex.android.prod.util.BugsnagUtils
import org.joda.time.DateTime
import kotlinx.parcelize.parcelableCreator

/**
 * The primary constructor's parameter order is the order both the copy constructor and
 * createFromParcel pass values in, so adding a field means updating all three together with
 * writeToParcel.
 */
open class RoomResponse(
    @SerializedName("title") val title: String?,
    @SerializedName("current_day") val currentDay: String?,
    @SerializedName("room_count") val chosenRoomCount: Int,
    @SerializedName("primary_market") private var market: Market?,
    @SerializedName("market_city_id") val marketCityId: String?,
    @SerializedName("pin") private val mapPin: MapPin?,
    @SerializedName("market_city_name") private var marketCityName: String?,
    @SerializedName("place_id") val placeId: String?,
    @SerializedName("place_type") val placeType: String?,
    @SerializedName("request_type") private val requestType: String?,
    @SerializedName("rooms") private var internalRooms: ArrayList<Room>?,
    @SerializedName("booking_changes_in") private var bookingChangesIn: Int,
    @SerializedName("currency") private val _currency: SupportedCurrency?,
    @SerializedName("geofence") private val outsideGeofence: Boolean,
    @SerializedName("start_date_invalid") private val startDateInvalid: Boolean,
    @SerializedName("num_nights") val nights: Int,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("value_adds") private val valueAdds: ArrayList<Parcelable>?,
    @SerializedName("base_photo_url") val galleryUrlFormat: String?,
    @SerializedName("num_backfills") val backfills: Int,
    @SerializedName("additional_analytic_info") val additionalAnalyticInfo: String?,
    @SerializedName("country_policy") val countryPolicy: String?,
    @SerializedName("request_uuid") val requestUuid: String?,
    @SerializedName("nearby_markets") val nearbyMarkets: ArrayList<NearbyMarketSuggestion>?,
    @SerializedName("booking_window") private val bookingWindow: BookingWindow?,
    @SerializedName("sections") val roomSections: ArrayList<RoomSection>?,
    @SerializedName("start_date") val startDate: DateTime?,
    @SerializedName("search_controls") val searchControls: SearchControlOptions?,
    @SerializedName("market_eligible_for_search_controls") val isMarketEligibleForSearchControls: Boolean,
    @SerializedName("insight_panel") val insightPanel: InsightPanel?
) : Parcelable {

    // Leaves every reference null, every Int 0 and every Boolean false. Reads then give empty room
    // lists, maxCheckIn 7, maxCheckOut 5, and true for both hasRoomsNearby and isStartDateValid.
    constructor() : this(null, null, 0, null, null, null, null, null, null, null, null, 0, null, false, false, 0, null, null, null, 0, null, null, null, null, null, null, null, null, false, null)

    // Reads a full instance through CREATOR and then copies it field by field, so the parcel
    // layout is read in only one place.
    constructor(parcel: Parcel) : this(CREATOR.createFromParcel(parcel))

    // Passes the same references, so the copy shares lists such as internalRooms and roomSections
    // with r. A market that r's primaryMarket already built carries over too. roomDealIdList and
    // roomDealTypeList are not copied and start null.
    constructor(r: RoomResponse) : this(r.title, r.currentDay, r.chosenRoomCount, r.market, r.marketCityId, r.mapPin, r.marketCityName, r.placeId, r.placeType, r.requestType, r.internalRooms, r.bookingChangesIn, r._currency, r.outsideGeofence, r.startDateInvalid, r.nights, r.subtitle, r.valueAdds, r.galleryUrlFormat, r.backfills, r.additionalAnalyticInfo, r.countryPolicy, r.requestUuid, r.nearbyMarkets, r.bookingWindow, r.roomSections, r.startDate, r.searchControls, r.isMarketEligibleForSearchControls, r.insightPanel)

    // Stays null until initRoomDealLists runs. It is not written to the parcel either, so an
    // instance rebuilt from a parcel has it null again.
    var roomDealIdList: ArrayList<Int?>? = null
    var roomDealTypeList: ArrayList<String?>? = null
    // This and the other InOrder lists build a new ArrayList on each read, where index i belongs
    // to room i of internalRooms. Adding to a returned list never changes the response.
    val htCollectedPricesInOrder: ArrayList<Double>
        get() = (internalRooms ?: listOf<Room>()).map {
            it.htCollectedCustomerPricePerNight
        }
        .toCollection(ArrayList())

    val roomIdsInOrder: ArrayList<String?>
        get() = (internalRooms ?: listOf<Room>()).map { it.id }
            .toCollection(ArrayList())

    val roomUpgradesAvailableList: ArrayList<Boolean>
        get() = (internalRooms ?: listOf<Room>()).map { it.upgradesAvailable }
            .toCollection(ArrayList())

    val hotelIdsInOrder: ArrayList<String?>
        get() = (internalRooms ?: listOf<Room>()).map {
            it.hotelId
        }
            .toCollection(ArrayList())

    val perNightPricesInOrder: ArrayList<Double>
        get() = (internalRooms ?: listOf<Room>()).map {
            it.pricePerNight
        }
            .toCollection(ArrayList())

    val soldOutStatusInOrder: ArrayList<Boolean>
        get() = (internalRooms ?: listOf<Room>()).map { it.isSoldOut }
        .toCollection(ArrayList())

    val strikeThroughPricesInOrder: ArrayList<Double>
        get() = (internalRooms ?: listOf<Room>()).map { it.strikethroughPrice }
        .toCollection(ArrayList())

    // A room with no cancellation, or a cancellation with a null type, gets the literal text
    // "null". The list therefore holds no nulls and its size always equals the room count.
    val cancellationPoliciesInOrder: ArrayList<String>
        get() = ArrayList<String>((internalRooms ?: listOf<Room>()).map { it.cancellation?.type ?: "null" })

    // Gives false when searchControls is null, when its amenities are null, or when they are
    // empty.
    fun hasAmenities(): Boolean {
        val rawAmenities = searchControls?.amenities
        if (rawAmenities.isNullOrEmpty()) {
            return false
        }
        return true
    }

    val rateSourcesInOrder: ArrayList<String?>
        get() = (internalRooms ?: listOf<Room>()).map { it.rateSource }
        .toCollection(ArrayList())

    // Tests the backing field directly, so unlike the currency getter it never sends a Bugsnag
    // warning.
    fun hasCurrency(): Boolean = _currency != null

    // Calls BugsnagUtils.warnBugsnag on every read while the currency is null. Use hasCurrency to
    // test for it without that call.
    val currency: SupportedCurrency?
        get() {
            if (_currency == null) {
                BugsnagUtils.warnBugsnag("Inventory response currency is null. Request UUID $requestUuid")
            }
            return _currency
        }

    // On every read this writes galleryUrlFormat into each room's hotel photos, even when it is
    // null. The list is new, but the Room objects are the same ones held in internalRooms, so the
    // change sticks to them.
    val rooms: ArrayList<Room>
        get() = (internalRooms ?: listOf<Room>()).map {
            it.hotel.photos.mGalleryUrlFormat = galleryUrlFormat
            it
        }
        .toCollection(ArrayList())

    // The type list keeps one entry per room, nulls included. The id list drops null deal ids, so
    // its indices can drift from the rooms: ids 5, null, 7 give the id list [5, 7] but a type list
    // of three entries. The function must be re-run after setRooms to refresh both lists.
    fun initRoomDealLists() {
        roomDealTypeList = (internalRooms ?: listOf<Room>()).map { it.dealType }
            .toCollection(ArrayList())

        roomDealIdList = (internalRooms ?: listOf<Room>()).mapNotNull { it.dealId }
            .toCollection(ArrayList())
    }


    val primaryMarket: Market?
        get() {
            // Without a market from the server, build one from the first room's hotel
            if (market == null && marketCityId != null) {
                val firstHotel = internalRooms?.firstOrNull()?.hotel
                if (firstHotel != null) {
                    // The assignment stores the built market, so later reads and writeToParcel
                    // return it even if the rooms change afterwards. If there is no marketCityId
                    // or no first room, market stays null and the build is tried again on the next
                    // read. countryCode and both photos are always null here.
                    market = Market(
                        id = marketCityId,
                        cityName = firstHotel.city,
                        countryCode = null,
                        name = firstHotel.city,
                        timeZone = firstHotel.localTimezone,
                        landscapePhoto = null,
                        latitude = firstHotel.latitude,
                        longitude = firstHotel.longitude,
                        displayName = marketCityName,
                        portraitPhoto = null,
                        state = firstHotel.state
                    )
                }
            }
            return market
        }

    fun hasMapPin(): Boolean = mapPin != null

    // Counts distinct hotelId values, and all rooms with a null hotelId count as one. Rooms at
    // hotels A, A and B give 2.
    val numberOfHotels: Int
        get() = (internalRooms ?: listOf<Room>())
            .distinctBy {
                it.hotelId
            }.size

    fun hasNearbyMarketSuggestions(): Boolean {
        // nearbyMarkets is a val, so the null check smart-casts it for isNotEmpty.
        return nearbyMarkets != null && nearbyMarkets.isNotEmpty()
    }

    // outsideGeofence comes from the "geofence" key. When it is true this gives false.
    fun hasRoomsNearby(): Boolean = !outsideGeofence

    fun bookingWindowMessage(): String {
        return bookingWindow?.message ?: ""
    }

    // Throws a NullPointerException when the response has no pin, so callers check hasMapPin
    // first. After the !! on the private val, mapPin is smart-cast, which is why longitude needs
    // no second !!.
    fun getMapPin(): LatLng = LatLng(mapPin!!.latitude, mapPin.longitude)

    fun maxCheckIn(): Int {
        // Falls back to 7 when the response has no booking window.
        return bookingWindow?.days ?: 7
    }

    fun maxCheckOut(): Int {
        // Falls back to 5 when the response has no booking window.
        return bookingWindow?.maxLengthOfStay ?: 5
    }

    fun findRoomByHotelId(hotelId: String): Room? {
        // Matches on the room's hotel.id and returns the first match. It returns null when no room
        // matches or when rooms are null.
        return (internalRooms ?: listOf<Room>()).find {
            it.hotel.id == hotelId
        }
    }

    // Every derived room list reads the new value at once, but a market that primaryMarket has
    // already built is kept and not rebuilt.
    fun setRooms(rooms: ArrayList<Room>?) {
        internalRooms = rooms
    }

    override fun toString(): String {
        // Shows only the room ids, through roomIdsInOrder, so a null rooms list prints as [].
        return "RoomResponse [rooms=" + roomIdsInOrder + "]"
    }

    val isStartDateValid: Boolean
        get() = !startDateInvalid

    /**
     * Returns a boolean value indicating whether any room has at least one unit available or not.
     */
    fun hasAnyRoomRemaining() =
        internalRooms?.any { it.hasAnyRemaining } ?: false

    // Gives null whenever the response has no insight panel.
    val tripKey: String?
        get() = insightPanel?.tripKey

    // Holds the server's limits for check-in and stay length, which maxCheckIn and maxCheckOut
    // read with fallbacks.
    data class BookingWindow(
        @SerializedName("message") val message: String?,
        @SerializedName("days") val days: Int, //check-in integer
        @SerializedName("max_length_of_stay") val maxLengthOfStay: Int, //check-out integer
        @SerializedName("title") val title: String?
    ) : Parcelable {

        /**
         * Combines days, maxLengthOfStay, message and title with a factor of 31, and a null string
         * adds 0. These are the same four fields the generated equals compares, so equal windows
         * hash alike.
         */
        override fun hashCode(): Int {
            var result = days.hashCode()
            result = 31 * result + maxLengthOfStay
            result = 31 * result + (message?.hashCode() ?: 0)
            result = 31 * result + (title?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "BookingWindow(days=$days, maxLengthOfStay=$maxLengthOfStay, message=$message, title=$title)"
        }

        override fun describeContents() = 0

        /**
         * The parcel order (days, maxLengthOfStay, message, title) differs from the constructor
         * order, and createFromParcel reads in this same parcel order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(days)
            parcel.writeInt(maxLengthOfStay)
            parcel.writeString(message)
            parcel.writeString(title)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BookingWindow> {
                override fun createFromParcel(parcel: Parcel): BookingWindow {
                    val days: Int = parcel.readInt()
                    val maxLengthOfStay: Int = parcel.readInt()
                    val message: String? = parcel.readString()
                    val title: String? = parcel.readString()
                    // Rearranges the values read from the parcel into the constructor order, where
                    // message comes first.
                    return BookingWindow(message, days, maxLengthOfStay, title)
                }

                override fun newArray(size: Int): Array<BookingWindow?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    // Holds the map pin coordinates, which getMapPin turns into a LatLng.
    data class MapPin(
        @SerializedName("latitude") val latitude: Double,
        @SerializedName("longitude") val longitude: Double
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeDouble(latitude)
            parcel.writeDouble(longitude)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MapPin> {
                override fun createFromParcel(parcel: Parcel): MapPin {
                    // Kotlin evaluates arguments from left to right, so the first double read
                    // becomes latitude, matching the write order.
                    return MapPin(parcel.readDouble(), parcel.readDouble())
                }

                override fun newArray(size: Int): Array<MapPin?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    // distance comes from the "distance_in_km" key, so it is in kilometres.
    data class NearbyMarketSuggestion(
        @SerializedName("id") val id: String?,
        @SerializedName("display_name") val displayName: String?,
        @SerializedName("image") val image: String?,
        @SerializedName("distance_in_km") val distance: Double,
        @SerializedName("iana_time_zone") val timezone: String?
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(displayName)
            parcel.writeString(image)
            parcel.writeDouble(distance)
            parcel.writeString(timezone)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<NearbyMarketSuggestion> {
                override fun createFromParcel(parcel: Parcel): NearbyMarketSuggestion {
                    // The arguments are read in the write order: id, displayName, image, distance,
                    // timezone.
                    return NearbyMarketSuggestion(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readDouble(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<NearbyMarketSuggestion?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    // No file descriptors are written, so the flags are 0.
    override fun describeContents() = 0

    // The order below is the contract with createFromParcel. Moving, adding or removing any write
    // without the matching read shifts every later field.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(currentDay)
        parcel.writeInt(chosenRoomCount)

        // An int 0 marks null, and a 1 means the object's own fields follow inline. The reader
        // checks the same int before calling that type's CREATOR.
        if (market == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // market is a var, so Kotlin cannot smart-cast it and the !! is needed. The object is
            // written without its class name, so the reader must know its type.
            market!!.writeToParcel(parcel, flags)
        }

        parcel.writeString(marketCityId)

        if (mapPin == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            mapPin.writeToParcel(parcel, flags)
        }

        parcel.writeString(marketCityName)
        parcel.writeString(placeId)
        parcel.writeString(placeType)
        parcel.writeString(requestType)

        // Writes flag 1, then the size, then each room. An empty list writes 1 then 0 and comes
        // back as an empty list, not null.
        if (internalRooms == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            internalRooms?.let { rooms ->
                parcel.writeInt(rooms.size)
                rooms.forEach { it.writeToParcel(parcel, flags) }
            }
        }

        parcel.writeInt(bookingChangesIn)

        if (_currency == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            _currency.writeToParcel(parcel, flags)
        }

        parcel.writeInt(if (outsideGeofence) 1 else 0)
        parcel.writeInt((if (startDateInvalid) 1 else 0))
        parcel.writeInt(nights)
        parcel.writeString(subtitle)

        if (valueAdds == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(valueAdds.size)
            // writeParcelable adds each item's class name, so the reader needs a class loader to
            // recreate each item.
            valueAdds.forEach { parcel.writeParcelable(it, flags) }
        }

        parcel.writeString(galleryUrlFormat)
        parcel.writeInt(backfills)
        parcel.writeString(additionalAnalyticInfo)
        parcel.writeString(countryPolicy)
        parcel.writeString(requestUuid)

        if (nearbyMarkets == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(nearbyMarkets.size)
            nearbyMarkets.forEach { it.writeToParcel(parcel, flags) }
        }

        if (bookingWindow == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            bookingWindow.writeToParcel(parcel, flags)
        }

        if (roomSections == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(roomSections.size)
            roomSections.forEach { it.writeToParcel(parcel, flags) }
        }

        // The date is written as a Serializable, which also accepts null, so it needs no flag of
        // its own.
        parcel.writeSerializable(startDate)

        if (searchControls == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            searchControls.writeToParcel(parcel, flags)
        }

        // Booleans travel as ints 1 or 0 and are read back with != 0.
        parcel.writeInt(if (isMarketEligibleForSearchControls) 1 else 0)

        if (insightPanel == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            insightPanel.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RoomResponse> {
            // Reads fields in exactly the order writeToParcel wrote them.
            override fun createFromParcel(parcel: Parcel): RoomResponse {
                val title: String? = parcel.readString()
                val currentDay: String? = parcel.readString()
                val chosenRoomCount: Int = parcel.readInt()
                val market = if (parcel.readInt() == 0) null else Market.CREATOR.createFromParcel(
                    parcel
                )
                val marketCityId: String? = parcel.readString()
                val mapPin = if (parcel.readInt() == 0) null else MapPin.CREATOR.createFromParcel(parcel)
                val marketCityName: String? = parcel.readString()
                val placeId: String? = parcel.readString()
                val placeType: String? = parcel.readString()
                val requestType: String? = parcel.readString()
                // For a count n, the range 1..n runs n times, and a count of 0 gives an empty
                // range and so an empty list. A count of 3 reads three rooms in turn.
                val rooms = if (parcel.readInt() == 0) null else (1..parcel.readInt()).mapTo(
                    ArrayList<Room>()
                ) {
                    Room.CREATOR.createFromParcel(parcel)
                }
                val bookingChangesIn: Int = parcel.readInt()
                val currency =
                    if (parcel.readInt() == 0) null else SupportedCurrency.CREATOR.createFromParcel(
                        parcel
                    )
                val outsideGeofence: Boolean = parcel.readInt() != 0
                val startDateInvalid: Boolean = parcel.readInt() != 0
                val nights: Int = parcel.readInt()
                val subtitle: String? = parcel.readString()
                // These items become valueAdds. Each is read with RoomResponse's class loader, and
                // the !! throws if the parcel holds a null item.
                val deals = if (parcel.readInt() == 0) null else (1..parcel.readInt()).mapTo(
                    ArrayList<Parcelable>()
                ) {
                    parcel.readParcelable(RoomResponse::class.java.classLoader)!!
                }

                val galleryUrlFormat: String? = parcel.readString()
                val backfills: Int = parcel.readInt()
                val additionalAnalyticInfo: String? = parcel.readString()
                val countryPolicy: String? = parcel.readString()
                val requestUuid: String? = parcel.readString()
                val nearbyMarkets =
                    if (parcel.readInt() == 0) null else (1..parcel.readInt()).mapTo(
                        ArrayList<NearbyMarketSuggestion>()
                    ) {
                        NearbyMarketSuggestion.CREATOR.createFromParcel(parcel)
                    }
                val bookingWindow =
                    if (parcel.readInt() == 0) null else BookingWindow.CREATOR.createFromParcel(
                        parcel
                    )
                val roomSections =
                    if (parcel.readInt() == 0) null else (1..parcel.readInt()).mapTo(
                        ArrayList<RoomSection>()
                    ) {
                        RoomSection.CREATOR.createFromParcel(parcel)
                    }
                // readSerializable returns Any?, so the cast restores the DateTime or passes a
                // null through.
                val startDate: DateTime? = parcel.readSerializable() as DateTime?
                val searchControls =
                    if (parcel.readInt() == 0) null else parcelableCreator<SearchControlOptions>().createFromParcel(
                        parcel
                    )

                val isMarketEligibleForSearchControls: Boolean = parcel.readInt() != 0
                val insightPanel =
                    if (parcel.readInt() == 0) null else InsightPanel.CREATOR.createFromParcel(
                        parcel
                    )
                // The arguments follow the primary constructor's parameter order, and deals fills
                // the valueAdds slot.
                return RoomResponse(
                    title,
                    currentDay,
                    chosenRoomCount,
                    market,
                    marketCityId,
                    mapPin,
                    marketCityName,
                    placeId,
                    placeType,
                    requestType,
                    rooms,
                    bookingChangesIn,
                    currency,
                    outsideGeofence,
                    startDateInvalid,
                    nights,
                    subtitle,
                    deals,
                    galleryUrlFormat,
                    backfills,
                    additionalAnalyticInfo,
                    countryPolicy,
                    requestUuid,
                    nearbyMarkets,
                    bookingWindow,
                    roomSections,
                    startDate,
                    searchControls,
                    isMarketEligibleForSearchControls,
                    insightPanel
                )
            }

            // Parcelable arrays start with every slot null.
            override fun newArray(size: Int): Array<RoomResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
