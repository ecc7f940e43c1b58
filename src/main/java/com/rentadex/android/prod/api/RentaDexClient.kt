package com.rentadex.android.prod.api

import com.rentadex.android.prod.model.BrainTreeClientTokenResponse
import com.rentadex.android.prod.model.BookingCancelReason
import android.location.Location
import android.net.Uri
import androidx.core.util.Pair
import com.rentadex.android.prod.application.BreadCrumbInterceptor
import com.rentadex.android.prod.application.HeaderInterceptor
import com.rentadex.android.prod.application.Http2Interceptor
import com.rentadex.android.prod.application.NetworkClassInterceptor
import com.rentadex.android.prod.application.RecentLocation
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.application.RuntimeInformation
import com.rentadex.android.prod.application.ServerTimeInterceptor
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.application.UserAgentInterceptor
import com.rentadex.android.prod.api.interceptors.TimeoutInterceptor
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.ErrorResponse
import com.rentadex.android.prod.model.FeaturedDealRatingBody
import com.rentadex.android.prod.model.FeaturedDealRatingResponse
import com.rentadex.android.prod.model.Guest
import com.rentadex.android.prod.model.HotelProfile
import com.rentadex.android.prod.model.ReferralStats
import com.rentadex.android.prod.model.Referral
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.RoomResponse
import com.rentadex.android.prod.model.SettingsResponse
import com.rentadex.android.prod.model.SettingsResponseV3
import com.rentadex.android.prod.model.TeamEditBody
import com.rentadex.android.prod.model.TeamProfile
import com.rentadex.android.prod.model.Trip
import com.rentadex.android.prod.model.account.UpdateAccountBody
import com.rentadex.android.prod.model.booking.BookingConfirm
import com.rentadex.android.prod.model.booking.GuestRoom
import com.rentadex.android.prod.model.booking.RoomHoldBody
import com.rentadex.android.prod.model.deals.CalendarDeals
import com.rentadex.android.prod.model.deals.CalendarDealsRequest
import com.rentadex.android.prod.model.favorites.HotelSearchResponse
import com.rentadex.android.prod.model.guest.GuestBody
import com.rentadex.android.prod.model.launchmodel.LaunchModalBody
import com.rentadex.android.prod.model.perks.PerksStatus
import com.rentadex.android.prod.model.upload.PhotoUploadResponse
import com.rentadex.android.prod.model.v2.Market
import com.rentadex.android.prod.model.v2.MarketCities
import com.rentadex.android.prod.model.v2.PromoCode
import com.rentadex.android.prod.model.aces.Conversation
import com.rentadex.android.prod.model.aces.Message
import com.rentadex.android.prod.model.aces.QuickResponse
import com.rentadex.android.prod.search.activity.model.SearchItem
import com.rentadex.android.prod.search.activity.model.search_results.SearchResult
import com.rentadex.android.prod.search.activity.model.suggestions.TrendingDestinationSearchSuggestion
import com.rentadex.android.prod.toRentaDexException
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.android.prod.util.RequestBodyUtil
import com.rentadex.android.prod.zetta.api.ZettaRepo
import com.rentadex.lib_fraud.FraudRepo
import com.rentadex.lib_fraud.model.FraudResponse
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import okhttp3.Cache
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The app's client of the RentaDex API: one OkHttp client with the app's interceptors, Retrofit
 * interfaces per API version on RuntimeInformation.mApiUrl (rebuilt by setupApiRetrofit when the
 * server setting changes), the push service on RuntimeInformation.mZettaUrl, and the calls the
 * screens make, as callbacks (OperationCallback) or as Rx types.
 */
class RentaDexClient private constructor(@JvmField val session: Session) {

    @JvmField
    val app: RentaDexApplication = session.app

    @JvmField
    val runtimeInformation: RuntimeInformation = session.runtimeInformation

    /** Runs the enqueue helpers (V2SettingsRunnable, LaunchModalRunnable ...) off the caller's thread. */
    @JvmField
    val enqueueExecutor: Executor = Executors.newSingleThreadExecutor()

    @JvmField
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .cache(Cache(File(app.cacheDir, "http"), HTTP_CACHE_BYTES))
        .connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .protocols(if (Http2Interceptor.sUseHttp2) listOf(Protocol.HTTP_2, Protocol.HTTP_1_1) else listOf(Protocol.HTTP_1_1))
        .addInterceptor(TimeoutInterceptor())
        .addInterceptor(UserAgentInterceptor(runtimeInformation))
        .addInterceptor(HeaderInterceptor(session))
        .addInterceptor(ServerTimeInterceptor(session))
        .addInterceptor(BreadCrumbInterceptor())
        .addNetworkInterceptor(NetworkClassInterceptor())
        .addNetworkInterceptor(Http2Interceptor(session))
        .build()

    lateinit var apiRetrofit: Retrofit
    lateinit var v1Api: RentaDexApiV1
    lateinit var v2Api: RentaDexApiV2
    lateinit var v3Api: RentaDexApiV3
    lateinit var v4Api: RentaDexApiV4
    lateinit var v6Api: RentaDexApiV6
    lateinit var zettaApi: ZettaApi
    lateinit var acesApi: AcesApiV2

    init {
        setupApiRetrofit()
    }

    /**
     * (Re)builds Retrofit and the API interfaces on the current RuntimeInformation URLs.
     */
    fun setupApiRetrofit() {
        val retrofit = Retrofit.Builder()
            .baseUrl(RuntimeInformation.mApiUrl + "/")
            .client(okHttpClient)
            .addCallAdapterFactory(RetryCallAdapterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(GsonHelper.getGson()))
            .build()
        apiRetrofit = retrofit
        v1Api = retrofit.create(RentaDexApiV1::class.java)
        v2Api = retrofit.create(RentaDexApiV2::class.java)
        v3Api = retrofit.create(RentaDexApiV3::class.java)
        v4Api = retrofit.create(RentaDexApiV4::class.java)
        v6Api = retrofit.create(RentaDexApiV6::class.java)
        zettaApi = retrofit.newBuilder()
            .baseUrl(RuntimeInformation.mZettaUrl + "/")
            .build()
            .create(ZettaApi::class.java)
        acesApi = retrofit.newBuilder()
            .baseUrl(RuntimeInformation.getAcesV2Url() + "/")
            .build()
            .create(AcesApiV2::class.java)
    }

    fun retrofit(): Retrofit = apiRetrofit

    // region customers

    /** Fetches a customer; "me" is the signed-in one, which is synced and saved to the session. */
    fun getCustomer(id: String, callback: OperationCallback<in Customer>) {
        val sync = CustomerSyncFunction(id, this)
        v4Api.getCustomer(id).enqueue(DefaultCallback(this, object : OperationCallback<Customer>() {
            override fun onCallCompleted(result: Customer) {
                callback.onCallCompleted(sync.invoke(result))
            }

            override fun onErrorOccurred(error: RentaDexException) {
                callback.onErrorOccurred(error)
            }
        }))
    }

    fun getCustomer(id: String): Single<Customer> {
        val sync = CustomerSyncFunction(id, this)
        return v4Api.getCustomerSingle(id).map { sync.invoke(it) }
    }

    /**
     * The customer saved in the session first (when signed in), then the one fresh from the
     * server, which replaces it in the session.
     */
    fun getCustomerWithCache(): Observable<Customer> {
        val cached: Customer? = if (session.hasSignedInAccount()) session.signedInCustomer else null
        val sync = CustomerCacheSyncFunction(this)
        val fresh = v4Api.getCustomerSingle("me").map { sync.invoke(it) }.toObservable()
        return if (cached != null) Observable.just(cached).concatWith(fresh) else fresh
    }

    fun updateCustomer(
        firstName: String?,
        lastName: String?,
        email: String?,
        mobilePhoneCountry: String?,
        mobilePhoneNumber: String?,
        currencyCode: String?,
        callback: OperationCallback<in Customer>
    ) {
        val body = UpdateAccountBody(firstName, lastName, email, mobilePhoneCountry, mobilePhoneNumber, currencyCode, null)
        v4Api.updateCustomer(body).enqueue(DefaultCallback(this, callback))
    }

    /** Makes a team profile the account's active one ("me": the personal profile, none active). */
    fun updateActiveTeamProfile(teamProfileId: String): Single<Customer> =
        v4Api.updateActiveTeamProfile(mapOf("customer" to mapOf("active_team_profile_id" to teamProfileId)))

    fun getGuests(): Single<List<Guest>> = v4Api.getGuests()

    fun createGuest(firstName: String, lastName: String, email: String?): Single<Guest> =
        v4Api.createGuest(GuestBody(firstName, lastName, email))

    fun updateGuest(id: String, firstName: String, lastName: String, email: String?): Single<Guest> =
        v4Api.updateGuest(id, GuestBody(firstName, lastName, email))

    fun deleteGuest(id: String): Completable = v4Api.deleteGuest(id)

    // endregion

    // region start

    fun getPerksStatus(callback: OperationCallback<in PerksStatus>) {
        v4Api.getPerksStatus().enqueue(DefaultCallback(this, callback))
    }

    /**
     * Asks for the modal to show at launch, for where the user is and the Branch parameters the app
     * was opened with.
     */
    fun requestLaunchModal(
        location: Location?,
        referringParams: JSONObject?,
        callback: OperationCallback<*>
    ) {
        val parameters: Map<String, Any>? = referringParams?.let { json ->
            json.keys().asSequence().associateWith { key -> json.get(key) }
        }
        val body = LaunchModalBody(location?.latitude, location?.longitude, parameters, null, SUPPORTED_PROMOTIONAL_COUPONS)
        enqueueExecutor.execute(LaunchModalRunnable(this, body, callback))
    }

    fun getSettings(callback: OperationCallback<in SettingsResponse>) {
        enqueueExecutor.execute(V2SettingsRunnable(this, callback))
    }

    fun getSettingsV3(callback: OperationCallback<in SettingsResponseV3>) {
        enqueueExecutor.execute { v3Api.settings.enqueue(DefaultCallback(this, callback)) }
    }

    /** Inventory for the number of nights and InventoryParameters' query keys. */
    fun getInventory(numberOfNights: Int, parameters: Map<String, String>, callback: OperationCallback<in RoomResponse>) {
        v4Api.getInventory(numberOfNights, parameters).enqueue(DefaultCallback(this, callback))
    }

    /**
     * Inventory for a place, answered on the calling thread (a background service's). A collection
     * of "-1" or type "none" is no collection, as in InventoryParameters.
     */
    @Throws(InterruptedException::class, java.util.concurrent.ExecutionException::class, java.util.concurrent.TimeoutException::class)
    fun getRoomsForPlaceSync(placeId: String, placeSource: String, location: Location?, hotelId: String?, numberOfNights: Int, checkInDate: Date?, collection: String, collectionType: String): RoomResponse {
        val params = linkedMapOf("place_id" to placeId, "place_source" to placeSource)
        location?.let { params["latitude"] = it.latitude.toString(); params["longitude"] = it.longitude.toString() }
        hotelId?.takeIf { it.isNotEmpty() }?.let { params["hotel_id"] = it }
        if ("none" != collectionType && "-1" != collection) params["collection_id"] = collection
        checkInDate?.let { params["start_date"] = DateUtils.getIso8601DateString(it, Locale.US, TimeZone.getDefault()) }
        return v4Api.getInventorySingle(numberOfNights, params).toFuture().get(30, TimeUnit.SECONDS)
    }

    /** The older screens' inventory of a market or collection (around the location when there is neither). */
    fun getRoomsForMarket(location: Location?, market: Market?, numberOfNights: Int, checkInDate: Date?, collection: String?, collectionType: String?, callback: RoomsOperationCallback) {
        val isCollection = "none" != collectionType && "-1" != collection
        getRooms(numberOfNights, checkInDate, location, callback, "market_id" to market?.id,
            "place_source" to collectionType?.takeIf { isCollection }, "place_id" to collection?.takeIf { isCollection })
    }

    fun getRoomsForPlace(place: com.rentadex.android.prod.model.v2.Place, location: Location?, hotelId: String?, numberOfNights: Int, checkInDate: Date?, collection: String?, collectionType: String?, callback: RoomsOperationCallback) {
        getRooms(numberOfNights, checkInDate, location, callback, "place_source" to place.source, "place_id" to place.id,
            "hotel_id" to hotelId?.takeIf { it.isNotEmpty() }, "collection_id" to collection?.takeIf { "none" != collectionType })
    }

    fun getRoomsForMapArea(topLeftLatitude: Double, topLeftLongitude: Double, topRightLatitude: Double, topRightLongitude: Double,
                           bottomLeftLatitude: Double, bottomLeftLongitude: Double, bottomRightLatitude: Double, bottomRightLongitude: Double,
                           location: Location?, numberOfNights: Int, checkInDate: Date?, callback: RoomsOperationCallback) {
        getRooms(numberOfNights, checkInDate, location, callback, "bounding_box" to listOf(topLeftLatitude, topLeftLongitude, topRightLatitude,
            topRightLongitude, bottomLeftLatitude, bottomLeftLongitude, bottomRightLatitude, bottomRightLongitude).joinToString(","))
    }

    private fun getRooms(numberOfNights: Int, checkInDate: Date?, location: Location?, callback: RoomsOperationCallback, vararg keys: kotlin.Pair<String, String?>) {
        val parameters = linkedMapOf<String, String>()
        keys.forEach { (key, value) -> value?.let { parameters[key] = it } }
        location?.let { parameters["latitude"] = it.latitude.toString(); parameters["longitude"] = it.longitude.toString() }
        isoDate(checkInDate)?.let { parameters["start_date"] = it }
        callback.mParameters = parameters
        callback.mNights = numberOfNights
        getInventory(numberOfNights, parameters, callback)
    }

    /** Social-proof stats of the hotels, as the older screens' Rx (1) stream. */
    fun hotelStats(hotelIds: List<String?>?): rx.Observable<List<com.rentadex.android.prod.model.HotelStats>> =
        rx.Observable.fromCallable { v4Api.hotelStats(hotelIds.orEmpty().joinToString(",")).blockingGet() }

    /** Watches the market for the stay; the rooms shown are the prices to beat. */
    fun placeMarketWatch(market: Market, rooms: List<Room>?, numberOfNights: Int, location: Location?, checkInDate: Date?, token: String?, callback: OperationCallback<in com.rentadex.android.prod.model.MarketWatch>) {
        placeMarketWatch(market.id, rooms, numberOfNights, location, checkInDate, callback)
    }

    fun placeMarketWatch(roomResponse: RoomResponse, rooms: List<Room>?, numberOfNights: Int, location: Location?, checkInDate: Date?, token: String?, callback: OperationCallback<in com.rentadex.android.prod.model.MarketWatch>) {
        placeMarketWatch(roomResponse.marketCityId!!, rooms, numberOfNights, location, checkInDate, callback)
    }

    private fun placeMarketWatch(marketId: String, rooms: List<Room>?, numberOfNights: Int, location: Location?, checkInDate: Date?, callback: OperationCallback<in com.rentadex.android.prod.model.MarketWatch>) {
        val body = ImmutableMarketWatchBody.builder().market_id(marketId).start_date(isoDate(checkInDate ?: Date())).num_nights(numberOfNights.toString())
            .latitude(location?.latitude).longitude(location?.longitude)
            .inventory(*rooms.orEmpty().map { com.rentadex.android.prod.model.MarketWatchInventory(it.id, it.pricePerNight) }.toTypedArray()).build()
        v3Api.placeMarketWatch(body).enqueue(DefaultCallback(this, callback))
    }

    fun deleteMarketWatch(marketWatch: com.rentadex.android.prod.model.MarketWatch, token: String?, callback: OperationCallback<in com.rentadex.android.prod.model.MarketWatch>) {
        v3Api.deleteMarketWatch(marketWatch.id).enqueue(DefaultCallback(this, callback))
    }

    /** Refreshes the session's trips (watched searches); a failure leaves them as they are. */
    fun getTrips(session: Session) {
        v4Api.getTrips().enqueue(DefaultCallback(this, object : OperationCallback<List<Trip>>() {
            override fun onCallCompleted(result: List<Trip>) {
                session.setTrips(result)
            }

            override fun onErrorOccurred(error: RentaDexException) {
            }
        }))
    }

    // endregion

    // region hotels and search

    fun getHotelProfile(hotelId: String, numberOfNights: Int, checkInDate: Date?, updatedDetails: Boolean): Single<HotelProfile> =
        v4Api.getHotelProfile(hotelId, numberOfNights, isoDate(checkInDate), updatedDetails)

    fun getHotelProfile(hotelId: String, numberOfNights: Int, checkInDate: Date?, callback: OperationCallback<in HotelProfile>) {
        v4Api.getHotelProfileCall(hotelId, numberOfNights, isoDate(checkInDate)).enqueue(DefaultCallback(this, callback))
    }

    /** A 403 (no deals for this customer) answers CalendarDeals.EMPTY. */
    fun getCalendarDeals(request: CalendarDealsRequest): Single<CalendarDeals> =
        v4Api.getCalendarDeals(request).onErrorResumeNext { throwable: Throwable -> CalendarDealsErrorHandler.invoke(throwable) }

    fun getHotelSearchResults(query: String?, callback: OperationCallback<in HotelSearchResponse>) {
        v4Api.getHotelSearchResults(query).enqueue(DefaultCallback(this, callback))
    }

    @Suppress("UNCHECKED_CAST")
    fun searchAutoComplete(query: String): Single<List<SearchResult>> =
        v4Api.searchAutoComplete(query).map(SearchAutoCompleteFunction()) as Single<List<SearchResult>>

    @Suppress("UNCHECKED_CAST")
    fun getLocalGetaways(
        latitude: Double?,
        longitude: Double?,
        marketId: String?,
        type: String?,
        useUsersLocationRecently: Boolean?
    ): Single<List<SearchItem>> =
        v4Api.getLocalGetaways(latitude, longitude, marketId, type, useUsersLocationRecently)
            .map { suggestions -> LocalGetawaySuggestionsMapper.invoke(suggestions) as List<SearchItem> }

    /**
     * Pins an unpinned recent search or unpins a pinned one; answers the recent searches as the
     * search screen lists them (pinned first).
     */
    fun pinRecentSearch(recentLocation: RecentLocation): Single<List<SearchItem>> = Single.fromCallable {
        val toggled = recentLocation.copy(pinned = !recentLocation.pinned)
        val locations = ArrayList(session.mRecentLocations)
        val index = locations.indexOf(recentLocation)
        if (index >= 0) {
            locations[index] = toggled
        } else {
            locations.add(0, toggled)
        }
        session.setRecentLocations(locations)
        session.recentLocationsList.map { it as SearchItem }
    }

    /** The popular markets for where the user is, as search suggestions. */
    @Suppress("UNCHECKED_CAST")
    fun getTrendingDestinations(location: Location?): Single<List<TrendingDestinationSearchSuggestion>> {
        val urlMapper = TrendingDestinationsUrlMapper(this)
        val suggestionsMapper = TrendingDestinationSuggestionsMapper()
        return v2Api.getSuggestedCitiesConfig(location?.latitude, location?.longitude)
            .flatMap { config -> urlMapper.invoke(config) as Single<MarketCities> }
            .map { marketCities -> suggestionsMapper.invoke(marketCities) }
    }

    /** Every market city, grouped by country. */
    fun getAllCities(location: Location?, callback: OperationCallback<in Array<MarketCities>>) {
        v2Api.getAllCities(location?.latitude, location?.longitude).enqueue(DefaultCallback(this, callback))
    }

    fun getSuggestedCitiesConfig(location: Location?, callback: OperationCallback<in com.rentadex.android.prod.model.SuggestedCitiesConfig>) {
        v2Api.getSuggestedCitiesConfigCall(location?.latitude, location?.longitude).enqueue(DefaultCallback(this, callback))
    }

    /** The popular market cities at the config's marketCitiesUrl. */
    fun getSuggestedCities(config: com.rentadex.android.prod.model.SuggestedCitiesConfig, callback: OperationCallback<in MarketCities>) {
        v2Api.getSuggestedMarketCitiesCall(config.marketCitiesUrl).enqueue(DefaultCallback(this, callback))
    }

    /** The markets and hotels whose names hold the query, as places to search. */
    fun getPlacesAutoComplete(query: String, callback: OperationCallback<in Array<com.rentadex.android.prod.model.v2.Place>>) {
        v2Api.getPlacesAutoComplete(query).enqueue(DefaultCallback(this, callback))
    }

    /** The escape feed: getaways near the location, else the market, else the hometown. */
    fun getEscapeFeed(location: Location?, market: Market?, hometown: com.rentadex.android.prod.model.v2.Place?, callback: OperationCallback<in com.rentadex.android.prod.model.v2.EscapeFeed>) {
        v2Api.getEscapeFeed(location?.latitude, location?.longitude, market?.id, hometown?.id).enqueue(DefaultCallback(this, callback))
    }

    fun getPriceGuarantee(callback: OperationCallback<in com.rentadex.android.prod.model.PriceGuaranteeResponse>) {
        v2Api.getPriceGuarantee().enqueue(DefaultCallback(this, callback))
    }

    /**
     * The market the inventory service places the location in; stores the response and the market
     * in the session. Completes empty when the location is in no market.
     */
    fun retrievePrimaryMarket(
        location: Location,
        numberOfNights: Int,
        checkInDate: Date?,
        noLocation: Boolean,
        resultsCount: Int
    ): Maybe<Market> {
        val parameters = HashMap<String, String>()
        parameters["latitude"] = location.latitude.toString()
        parameters["longitude"] = location.longitude.toString()
        isoDate(checkInDate)?.let { parameters["start_date"] = it }
        parameters["result_size"] = resultsCount.toString()
        if (noLocation) {
            parameters["no_location"] = "true"
        }
        val sessionUpdater = PrimaryMarketSessionUpdater(this)
        return v4Api.getInventorySingle(numberOfNights, parameters)
            .doOnSuccess { sessionUpdater.invoke(it) }
            .flatMapMaybe { response: RoomResponse ->
                val market = response.primaryMarket
                if (market != null) Maybe.just(market) else Maybe.empty()
            }
    }

    /** The rated room, paired with its deal's state, for the list to redraw its card. */
    fun rateFeaturedDeal(room: Room): Observable<Pair<Room, String?>> =
        Observable.just(Pair(room, room.featuredDeal?.state))

    fun rateFeaturedDeal(positive: Boolean): Single<FeaturedDealRatingResponse> =
        v4Api.rateFeaturedDeal(FeaturedDealRatingBody(positive))

    /** Unlocks the room's featured deal: emits (room id, the room with its unlocked deal). */
    fun unlockFeaturedDeal(room: Room): Observable<Pair<String, Room>> {
        val roomId = room.id
        return v4Api.unlockFeaturedDeal(roomId)
            .map { unlocked: Room -> Pair(roomId, unlocked) }
            .toObservable()
    }

    /**
     * Uploads a guest's photo of a hotel. A 5xx answer is thrown as an InterruptedIOException (the
     * caller retries it), any other failure as the server's RentaDexException.
     */
    @Throws(IOException::class)
    fun uploadBookerPhoto(hotelId: String, photoUri: Uri): PhotoUploadResponse? {
        val inputStream = app.contentResolver.openInputStream(photoUri)
            ?: throw IOException("Cannot open $photoUri")
        val photo = RequestBodyUtil.create(MediaType.parse("image/jpeg"), inputStream)
        val hotelPart = MultipartBody.Part.createFormData("customer_hotel_photo[hotel_id]", hotelId)
        val filePart = MultipartBody.Part.createFormData("customer_hotel_photo[file]", "upload.jpg", photo)
        val response = v2Api.uploadBookerPhoto(hotelPart, filePart).execute()
        if (response.isSuccessful) {
            return response.body()
        }
        if (response.code() in 500..599) {
            throw InterruptedIOException("Upload answered ${response.code()}")
        }
        throw response.toRentaDexException(getConverterForError())
    }

    // endregion

    // region checkout and bookings

    /** A Braintree client token for the signed-in customer (the payment gateway's authorization). */
    fun getBrainTreeToken(callback: OperationCallback<in BrainTreeClientTokenResponse>) {
        v2Api.getBrainTreeToken().enqueue(DefaultCallback(this, callback))
    }

    /**
     * Holds the room for the customer; the booking answered gets one guest per room (the saved
     * guests, else the signed-in account).
     */
    fun placeHoldOnRoom(
        room: Room,
        nights: Int,
        roomCount: Int,
        guestRooms: List<GuestRoom>,
        promoCodes: Array<String?>?,
        location: Location?,
        paymentType: String?,
        previousCustomerPrice: Double,
        previousCustomerCurrency: String?,
        upgradeRoomId: Int,
        saveForLater: Boolean,
        refundableRoomId: Int?
    ): Single<Booking> {
        val guests = ArrayList<RoomHoldBody.GuestRoom>(guestRooms.size)
        for (guestRoom in guestRooms) {
            guests.add(RoomHoldBody.GuestRoom(guestRoom.roomNumber, guestRoom.guest.id))
        }
        val body = RoomHoldBody(
            room.id,
            room.dealType,
            guests,
            promoCodes?.filterNotNull()?.toTypedArray(),
            runtimeInformation.hardwareId ?: "",
            nights,
            roomCount,
            location,
            paymentType,
            previousCustomerPrice,
            previousCustomerCurrency,
            upgradeRoomId,
            saveForLater,
            refundableRoomId
        )
        val updater = PlaceHoldBookingUpdater(this)
        return v4Api.placeHold(body).map { updater.invoke(it) }
    }

    /**
     * Confirms a held booking: device data for the fraud check first, then the confirm call with
     * the payment and the codes in use.
     */
    @Suppress("UNCHECKED_CAST")
    fun confirmBookingObservable(
        booking: Booking,
        promoCodes: List<String>,
        paymentNonce: String?,
        useCredits: Boolean,
        paymentType: String?,
        latitude: Double?,
        longitude: Double?,
        buttonReferralId: String?
    ): Single<BookingConfirm> {
        val tracker = FraudCollectedTracker(this)
        val confirm = ConfirmBookingSingleFunction(
            this, booking, promoCodes, paymentNonce, if (useCredits) 1 else 0,
            paymentType, latitude, longitude, buttonReferralId
        )
        return FraudRepo.getInstance(app).collectDeviceData()
            .doOnSuccess { fraudResponse: FraudResponse -> tracker.invoke(fraudResponse) }
            .flatMap { fraudResponse: FraudResponse -> confirm.invoke(fraudResponse) as Single<BookingConfirm> }
    }

    fun getBookings(page: Int, callback: OperationCallback<in List<Booking>>) {
        v4Api.getBookings(page).enqueue(DefaultCallback(this, callback))
    }

    fun getBooking(id: String, callback: OperationCallback<in Booking>) {
        v4Api.getBooking(id).enqueue(DefaultCallback(this, callback))
    }

    /** Reviews a stay: recommended or not, a comment and the chosen review category ids ("3, 7"). */
    fun submitReview(booking: Booking, recommended: Boolean, comment: String, categoryIds: String?, callback: OperationCallback<in com.rentadex.android.prod.model.RentaDexResponse>) {
        v4Api.submitReview(booking.id, com.rentadex.android.prod.model.booking.BookingReviewBody(booking.id, recommended, comment, categoryIds))
            .enqueue(DefaultCallback(this, callback))
    }

    /** The customer's promo codes. */
    fun requestBookingCancellation(booking: Booking, reason: BookingCancelReason, comments: String, callback: VoidOperationCallback) {
        v4Api.requestBookingCancellation(booking.id, mapOf("reason_id" to reason.id, "comments" to comments))
            .enqueue(DefaultCallback(this, callback))
    }

    fun getPromoCodes(callback: OperationCallback<in Array<PromoCode>>) {
        v4Api.getPromoCodes().enqueue(DefaultCallback(this, callback))
    }

    fun redeemPromoCode(code: String, callback: OperationCallback<in Array<PromoCode>>) {
        v4Api.redeemPromoCode(mapOf("code" to code)).enqueue(DefaultCallback(this, callback))
    }

    // endregion

    // region perks, referrals, profiles

    /** The customer's referral invitation; it is kept in the session (the invite tab reads it there). */
    fun getReferralInvitation(): Single<Referral> = v4Api.getReferralInvitation()
        .doOnSuccess { referral -> session.saveReferral(referral) }

    /** The same request, for callers that read it as a property. */
    @get:JvmName("referralInvitationSingle")
    val referralInvitation: Single<Referral>
        get() = getReferralInvitation()

    /** The same request as a callback; the caller keeps the referral in the session. */
    fun getReferralInvitation(callback: OperationCallback<in Referral>) {
        v4Api.getReferralInvitationCall().enqueue(DefaultCallback(this, callback))
    }

    /** Emails the invitation link to the chosen contacts. */
    fun sendReferralEmails(branchLink: String, versionId: String, contacts: List<com.rentadex.android.prod.model.Contact>, callback: VoidOperationCallback) {
        val friends = contacts.map { mapOf("name" to it.display_name, "email" to it.email) }
        v3Api.sendReferralEmails(mapOf("url" to branchLink, "version_id" to versionId, "contacts" to friends))
            .enqueue(DefaultCallback(this, callback))
    }

    fun getReferralStats(callback: OperationCallback<in ReferralStats>) {
        v3Api.getReferralStats().enqueue(DefaultCallback(this, callback))
    }

    /** Sends a support request (the email form); the server answers with no body. */
    fun createCustomerSupportRequest(body: com.rentadex.android.prod.model.customer_support.CustomerSupportRequestBody, callback: OperationCallback<in Any>) {
        v3Api.createCustomerSupportRequest(body).enqueue(DefaultCallback(this, callback))
    }

    // endregion

    // region chat (the aces host)

    /** Joins the concierge chat of a booking. */
    fun joinAcesConversation(bookingId: String, callback: OperationCallback<in Conversation>) {
        acesApi.joinConversation(mapOf("ht_booking_id" to bookingId)).enqueue(DefaultCallback(this, callback))
    }

    /** Joins the customer-support chat, about a support question and section when given. */
    fun joinCxConversation(questionId: String?, section: String?, callback: OperationCallback<in Conversation>) {
        val body = HashMap<String, String>()
        questionId?.let { body["question_id"] = it }
        section?.let { body["section"] = it }
        acesApi.joinConversation(body).enqueue(DefaultCallback(this, callback))
    }

    fun getChatMessages(conversationId: String, page: Int, callback: OperationCallback<in Array<Message>>) {
        acesApi.getMessages(conversationId, page).enqueue(DefaultCallback(this, callback))
    }

    fun sendChatMessage(conversationId: String, content: String, callback: OperationCallback<in Message>) {
        acesApi.sendMessage(conversationId, mapOf("content" to content)).enqueue(DefaultCallback(this, callback))
    }

    fun getQuickResponses(callback: OperationCallback<in Array<QuickResponse>>) {
        acesApi.getQuickResponses().enqueue(DefaultCallback(this, callback))
    }

    // endregion

    // region teams

    fun editTeamProfile(teamId: String, body: TeamEditBody): Single<TeamProfile> = v6Api.editTeamProfile(teamId, body)

    fun disableTeamProfile(teamId: String): Completable = v6Api.disableTeamProfile(teamId)

    // endregion

    // region loyalty, guest folio, analytics logging

    /** Records the customer's current loyalty level as the last one they have seen. */
    fun updateLoyaltyLastLevelId(levelId: String?, callback: VoidOperationCallback) {
        v4Api.updateLoyaltyLastLevelId(mapOf("last_level_id_seen" to levelId)).enqueue(DefaultCallback(this, callback))
    }

    /** The guest folio of a booking: its line items and the total charged. */
    fun getGuestFolio(bookingId: String, callback: OperationCallback<in com.rentadex.android.prod.model.GuestFolio>) {
        v4Api.getGuestFolio(bookingId).enqueue(DefaultCallback(this, callback))
    }

    /** Ends the analytics-logging session that the debug screen's Google token opened. */
    fun disconnectAnalyticsLogging(token: String?) {
        apiRetrofit.create(AnalyticsLoggingApi::class.java).disconnectAnalyticsLogging(token)
            .enqueue(DefaultCallback(this, com.rentadex.android.prod.activity.preferences.LoggingVoidOperationCallback()))
    }

    // endregion

    // region Rx helpers

    /** Work on io, results on the main thread. */
    fun <T> rxApplySchedulers(): ObservableTransformer<T, T> = RentaDexSchedulersTransformer(RentaDexSchedulers())

    /** Lets the calls through only for a signed-in customer; otherwise fails with a RentaDexException. */
    fun <T> rxIfAuthorized(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        if (session.hasSignedInAccount()) upstream else Observable.error(RentaDexException("Not signed in"))
    }

    // endregion

    private fun isoDate(date: Date?): String? = date?.let { DateUtils.getIso8601DateString(it, Locale.US, UTC) }

    companion object {
        private const val HTTP_CACHE_BYTES = 10L * 1024 * 1024
        private const val DEFAULT_TIMEOUT_SECONDS = 30L
        private val SUPPORTED_PROMOTIONAL_COUPONS = listOf<String>()

        @JvmField
        val UTC: TimeZone = TimeZone.getTimeZone("UTC")

        /** The client made by getInstance (RentaDexApplication makes it at start). */
        @JvmStatic
        lateinit var instance: RentaDexClient

        @JvmStatic
        @Synchronized
        fun getInstance(session: Session): RentaDexClient {
            if (!this::instance.isInitialized) {
                instance = RentaDexClient(session)
            }
            return instance
        }

        /** Parses error bodies (model/ErrorResponse) with the app's Gson. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun getConverterForError(): Converter<ResponseBody, ErrorResponse> =
            GsonConverterFactory.create(GsonHelper.getGson())
                .responseBodyConverter(ErrorResponse::class.java, arrayOf(), null) as Converter<ResponseBody, ErrorResponse>

        /**
         * The X-App-Authorization value of a push-service call: the request's parts (date, method,
         * platform, device, and the token and account when there are) signed by ZettaRepo.
         */
        @JvmStatic
        fun createZettaAuthorization(date: String, method: String, token: String?, androidId: String?, accountId: String?): String =
            ZettaRepo.createSignatureForRequestParts(
                listOfNotNull(date, method, "android", androidId, token?.takeIf { it.isNotEmpty() }, accountId?.takeUnless { it.isEmpty() })
            )

        /** Work on io, results on the main thread, for any Rx type. */
        @JvmStatic
        fun <T> requestSchedulers(): RentaDexSchedulersTransformer<T> = RentaDexSchedulersTransformer(RentaDexSchedulers())

        @JvmStatic
        fun <T> getIoToMainSchedulerForSingle(): RentaDexSchedulersTransformer<T> = RentaDexSchedulersTransformer(RentaDexSchedulers())
    }
}
