package com.rentadex.android.prod.application

import android.content.Context
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.adjust.sdk.Adjust
import com.facebook.device.yearclass.YearClass
import com.facebook.network.connectionclass.ConnectionClassManager
import com.facebook.network.connectionclass.ConnectionQuality
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.VisibleRegion
import com.google.gson.reflect.TypeToken
import com.rentadex.android.prod.api.GsonHelper
import com.rentadex.android.prod.application.exception.AccountNotSignedInException
import com.rentadex.android.prod.application.exception.BookingNotDoneException
import com.rentadex.android.prod.application.exception.MarketNotSelectedException
import com.rentadex.android.prod.metrics.Analytics
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.Customer
import com.rentadex.android.prod.model.PaymentMethod
import com.rentadex.android.prod.model.Referral
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.RoomResponse
import com.rentadex.android.prod.model.RoomType
import com.rentadex.android.prod.model.SearchControlOptions
import com.rentadex.android.prod.model.SettingsResponse
import com.rentadex.android.prod.model.SettingsResponseV3
import com.rentadex.android.prod.model.SupportedCurrency
import com.rentadex.android.prod.model.Trip
import com.rentadex.android.prod.model.Upgrade
import com.rentadex.android.prod.model.perks.PerksStatus
import com.rentadex.android.prod.model.profile.Account
import com.rentadex.android.prod.model.profile.Profile
import com.rentadex.android.prod.model.toAnalyticsValues
import com.rentadex.android.prod.model.v2.BookingsList
import com.rentadex.android.prod.model.v2.Market
import com.rentadex.android.prod.model.v2.Place
import com.rentadex.android.prod.model.v2.PromoCode
import com.rentadex.android.prod.model.v2.PromotionalModal
import com.rentadex.android.prod.util.BugsnagUtils
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.android.prod.util.ErrorLogger
import com.rentadex.android.prod.util.ImageUtils
import com.rentadex.android.prod.util.NetworkType
import com.rentadex.android.prod.util.Utilities
import com.rentadex.lib_floodgate.util.DynamicInteger
import com.rentadex.lib_floodgate.util.FloodgateUtil
import java.util.Date
import java.util.MissingResourceException
import kotlin.math.min

/**
 * Session level data, and in-memory caches of application domain objects.
 */
class Session(@JvmField val app: RentaDexApplication, @JvmField val runtimeInformation: RuntimeInformation) {
  @JvmField
  val memoryCache = MemoryCache()
  /**
   * Starts non-null; the profile restore in init relies on this.
   */
  var customer: Customer? = Customer()
  var account: Account? = Account()
  @JvmField
  var promoCodeList: MutableList<PromoCode> = ArrayList()
  var mFTUESShown: Boolean = false
  var mFirstLaunch: Boolean = false
  @JvmField
  var currentBooking: Booking? = null
  var selectedBooking: Booking? = null

  var checkInDate: Date? = null

  var selectedRoom: Room? = null
  @JvmField
  var selectedPlace: Place? = null

  var mServerTime: Date? = null
  var mServerTimeFetchedAt: Long = 0
  var mInventoryRequestDuration: Long = 0
  var mLocationServicesDuration: Double = 0.toDouble()
  var mLocationPermissionDuration: Double = 0.toDouble()
  var mLaunchReferrer: String? = null
  var mRecentSearchOptionsWithoutRoomCount: String? = null
  var mInventoryNetCacheStatus: String? = null
  var mInventoryNetCacheAge: String? = null
  var mPaymentMethod: PaymentMethod? = PaymentMethod.DEFAULT

  /**
   * The Market surrounding the current Location
   */
  var currentLocationMarket: Market? = null

  /**
   * The market cities last loaded, and the cities suggested for the user's location.
   */
  var lastMarketResponse: com.rentadex.android.prod.model.MarketResponse? = null
  var suggestedCities: List<Market>? = null

  /**
   * The escape feed's collections and popular markets as the place search lists them, and whether
   * the hotel list reloads the selected collection.
   */
  var playlists: List<com.rentadex.android.prod.model.v2.EscapeFeed.FeedItem>? = null
  var popularMarkets: List<com.rentadex.android.prod.model.v2.EscapeFeed.FeedItem>? = null
  var shouldForceLoadPlaylist: Boolean = false

  fun getRecentLocations(count: Int): List<RecentLocation> = recentLocationsList.take(count)

  /** Drops the escape feed item a search started from. */
  fun clearEscapeSource() {
    mGeneralMetrics.remove("escape_item_type")
    mGeneralMetrics.remove("escape_section_type")
  }

  /**
   * The Market the user selected, if any.
   */
  @JvmField
  var selectedMarket: Market? = null

  var mHasCreditHistory: Boolean = false

  /**
   * The name of the group the user is currently in for the featured deal.
   * A featured deal state of null means that the featured deal is not shown.
   */
  var featuredDealState: String? = null

  /**
   * The Map Area
   */
  @JvmField
  var mSelectedMapArea: VisibleRegion? = null

  /**
   * Recent locations, pinned ones first once listed
   */
  var mRecentLocations: ArrayList<RecentLocation> = ArrayList(10)

  @JvmField
  var mPerksStatus: PerksStatus? = null

  var mNewPerksStatus: PerksStatus? = null

  var shouldForceInsightPanelUpdate: Boolean = false

  /**
   * Whether we should forcibly load the hotels.
   */
  var shouldForceLoadHotelList: Boolean = false

  var mNoLocation: Boolean = false

  /**
   * Whether outside of geofence
   */
  var outsideGeofence: Boolean = false

  /**
   * Whether to force loading the referral info
   */
  var mShouldForceLoadReferralInfo: Boolean = false
  var mShouldForceProfileRefresh: Boolean = false

  var mReferral: Referral? = null
  var mUpgrade: Upgrade? = null

  /** The hotel-list nudge chosen on the nudge screen ("basic", "original", "luxe"); null until one is chosen. */
  var nudge: String? = null

  fun hasUserNudgedResults(): Boolean = nudge != null

  /** Whether the account screen's loyalty progress bar has grown in once this session. */
  var loyaltyProgressBarAnimated: Boolean = false

  /** Ids of the bookings whose stay the customer has been asked to review. */
  val promptedForReviewIds = HashSet<String>()

  fun setPromptedForReview(booking: Booking) {
    promptedForReviewIds.add(booking.id)
  }

  var mAndroidAdId: String? = null
  var mIsPayWithGoogleReady: Boolean = false

  var recentSearchOptionSelectedPriceBucket: String? = null

  var availableAmenities: List<SearchControlOptions.Amenity>? = null
  @JvmField
  var priceBucket: SearchControlOptions.PriceBucket? = null
  @JvmField
  var chosenAmenities: List<SearchControlOptions.Amenity>? = null
  @JvmField
  val mAppRater: AppRater

  /**
   * True if the bookings need refreshing
   */
  var shouldRefreshBookings: Boolean = false

  var selectedNumberOfNights: Int = 0
    get() = if (field <= 0) 1 else field
    set(numberOfNights) {
      field = numberOfNights
      val editor = app.getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE).edit()
      editor.putInt("NUMBER_OF_NIGHTS", numberOfNights)
      editor.apply()
    }

  @JvmField
  var chosenRoomCount: Int = 0

  @JvmField
  var mPointOfInterest: Location? = null
  var mPointOfInterestAddress: String? = null

  /**
   * This is the list of watchable searches. At most 5 of them are visible in the UI.
   */
  @JvmField
  var watchableSearches: WatchableSearches = WatchableSearches()

  val mGeneralMetrics = HashMap<String, Any>()

  // SystemClock.elapsedRealtime keeps counting while the device sleeps.
  val mSessionStartTime: Long = SystemClock.elapsedRealtime()
  var mStartTimeMillis: Long = 0

  var mIsFirstTimeUser: Boolean = false
  var mIsAdvanceBooking: Boolean = false

  val trips = HashMap<String, Trip>()
  var mFtuPhoneVerified: Boolean = false

  @JvmField
  var mBookings: BookingsList? = BookingsList(ArrayList<Booking>())
  /** A page's HTML kept for the web view to show offline (WebviewActivity's TRY_LOAD_CACHED_DATA_EXTRA). */
  @JvmField
  var cachedHtml: String? = null
  @JvmField
  var mInvitesAcceptedAmount: String? = "0"
  @JvmField
  var mFriendsBookedAmount: String? = "0"
  @JvmField
  var mSelectedCollection: String? = "-1"
  var mSelectedCollectionType: String? = "none"
  var mSelectedCollectionTitle: String? = null
  var mIsAroundMeMarket: Boolean = false
  /** How far the hotel list was scrolled, whether its end was seen and how many rooms it holds. */
  @JvmField
  var mDeepestHotelListScroll: Int = 0
  @JvmField
  var mHotelListEndViewed: Boolean = false
  @JvmField
  var mInventorySlotsReturned: Int = 0

  var mRecentMarketEligibleForSearchControls: Boolean = false
  var mUpgradeRoomId: Int = 0

  var mRecentSearchOptions: ArrayList<Any>? = null
  var mRecentSearchOptionsSelected: ArrayList<Any>? = null

  @JvmField
  var utmAttributes: HashMap<String, String>? = null

  val mDeviceYearClass: Int
  var mSoftLaunch: Boolean = false

  var mConnectionQuality: String = ConnectionQuality.UNKNOWN.toString()

  var mRateSources: ArrayList<*>? = null

  var cancellationPoliciesOrdered: ArrayList<*>? = null

  var mShowCollectPhone: Boolean = false

  // Whether Concur expensing is offered with a booking.
  var isConcurEnabled: Boolean = false
  var selectedTrip: String? = null
  var mUsingHttp2: Boolean = false
  var mPromotionalModal: PromotionalModal? = null

  var mRecentRoomIdsOrdered: ArrayList<*>? = null
  var mRecentPricesOrdered: ArrayList<*>? = null
  var mRecentStrikeThroughPricesTotal: ArrayList<*>? = null
  var mRecentSoldOut: ArrayList<*>? = null
  var mRecentInventoryCurrency: String? = null
  var mRecentRequestUuid: String? = null
  var mRoomTypesById: HashMap<Any, RoomType>? = null

  init {
    Analytics.updateMixpanel(false)

    try {
      SessionStoreUserPreferences.restoreAccount(this, app)

      //Restore the full Profile
      var profile: Profile? = null
      val savedProfileJson = app.getSharedPreferences("PROFILE_KEY", Context.MODE_PRIVATE).getString("PROFILE_FULL", null)
      if (savedProfileJson != null) {
        val gson = GsonHelper.getGson()
        profile = gson.fromJson(savedProfileJson, Profile::class.java)
      }
      if (profile != null) {
        // customer is still the instance created at construction here, so the !! cannot fail at
        // this point.
        customer!!.setProfile(profile)
      }

      //Restore RecentLocations
      SessionStoreUserPreferences.restoreRecentLocations(this, app)

      // Restore the checkInDate
      val checkInTimestamp = app.getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE).getLong("CHECK_IN_DATE", 0L)
      if (checkInTimestamp != 0L) {
        // Zero means no date was stored. At this point no market is set and mServerTime is null,
        // so the advance-booking check uses the device clock and no time zone.
        setCheckInDate(Date(checkInTimestamp), true)
      }

      // Defaults to 1 night when nothing is stored; the setter writes the value straight back to
      // preferences.
      selectedNumberOfNights = app.getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE).getInt("NUMBER_OF_NIGHTS", 1)
      SessionStoreUserPreferences.restoreBookings(this, app)

      var referral: Referral? = null
      val referralJson = app.getSharedPreferences("REFERRAL_KEY", Context.MODE_PRIVATE).getString("REFERRAL_KEY", null)
      if (referralJson != null) {
        val gson = GsonHelper.getGson()
        referral = gson.fromJson(referralJson, Referral::class.java)
      }
      // Only a referral stored with exactly this version is reloaded; any other stored referral is
      // not loaded into memory.
      if (referral != null && "18.11.0" == referral.version) {
        saveReferral(referral)
      }

      // Reset on every start, in memory and in preferences, so readiness from an earlier run is
      // never reused.
      mIsPayWithGoogleReady = false
      app.getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE).edit().putBoolean("IS_PAY_WITH_GOOGLE_READY", false).apply()

      var perksStatus: PerksStatus? = null
      val perksStatusJson = app.getSharedPreferences("PERKS_STATUS", Context.MODE_PRIVATE).getString("PERKS_STATUS", null)
      if (perksStatusJson != null) {
        val gson = GsonHelper.getGson()
        perksStatus = gson.fromJson(perksStatusJson, PerksStatus::class.java)
      }
      if (perksStatus != null) {
        setPerksStatus(perksStatus)
      }

      //Restore priceBuckets
      try {
        val priceBucketJson = app.getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE).getString("PRICE_BUCKET", null)
        priceBucket = GsonHelper.getGson().fromJson(priceBucketJson, SearchControlOptions.PriceBucket::class.java)
        SessionStoreUserPreferences.savePriceBucket(app, priceBucket)
      } catch (ex: Exception) {
        ErrorLogger.error(ex)
      }

      try {
        val chosenAmenitiesJson = app.getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE).getString("CHOSEN_AMENITIES", "")
        val chosenAmenitiesType = object : TypeToken<List<SearchControlOptions.Amenity>>() {

        }.type

        chosenAmenities = GsonHelper.getGson().fromJson<List<SearchControlOptions.Amenity>>(chosenAmenitiesJson, chosenAmenitiesType)
        SessionStoreUserPreferences.saveChosenAmenities(app, chosenAmenities)
      } catch (ex: Exception) {
        ErrorLogger.error(ex)
      }

      try {
        chosenRoomCount = app.getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE).getInt("CHOSEN_ROOM_COUNT", 1)
        SessionStoreUserPreferences.updateRoomCountEntry(app, chosenRoomCount)
      } catch (ex: Exception) {
        ErrorLogger.error(ex)
      }

      try {
        val watchableSearchesJson = app.getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE).getString("WATCHABLE_SEARCHES", null)
        val watchableSearches = GsonHelper.getGson().fromJson(watchableSearchesJson, WatchableSearches::class.java)
        // A missing entry deserializes to null, which falls back to an empty WatchableSearches.
        this.watchableSearches = watchableSearches ?: WatchableSearches()
      } catch (ex: Exception) {
        ErrorLogger.error(ex)
      }

      //Restore the SettingsResponse
      memoryCache.mLastSettingsResponse = SessionStoreUserPreferences.restoreSettingsResponse(app)
      // Rebuilds mRoomTypesById from the persisted settings so room types resolve before fresh
      // settings arrive.
      if (memoryCache.hasLastSettingsResponse()) {
        createRoomTypeByIdMap(memoryCache.mLastSettingsResponse!!)
        memoryCache.mLastSettingsResponse!!.supportedCurrencies.find { it == SupportedCurrency.defaultCurrency }?.let { SupportedCurrency.defaultCurrency = it }
      }

      //Restore the SettingsV3 Response
      val settingsResponseV3 = try {
        val settingsResponseV3Json = app.getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE).getString("SETTINGS_RESPONSE_V3", null)
        GsonHelper.getGson().fromJson(settingsResponseV3Json, SettingsResponseV3::class.java)
      } catch (ex: Exception) {
        ErrorLogger.error(ex)
        null
      }
      memoryCache.lastSettingsResponseV3 = settingsResponseV3


    } catch (ex: Exception) {
      ErrorLogger.error(ex)
      // Any failure not caught by an inner try lands here, skipping the restores after it and
      // dropping the account, so hasSignedInAccount() becomes false.
      account = null
    }

    // Assigned outside the try so that this val, like mDeviceYearClass, is set on every path,
    // including after a restore failure.
    mAppRater = AppRater()
    mAppRater.retrieveAppSessionData(app)

    mUpgradeRoomId = 0

    utmAttributes = HashMap<String, String>()

    val connectionClassManager = ConnectionClassManager.getInstance()
    // The listener maps POOR to 0, MODERATE to 41 and every other quality, including UNKNOWN, to
    // 75.
    connectionClassManager.register { quality ->
      BugsnagUtils.breadcrumb("Connection quality set to " + quality)
      mConnectionQuality = quality.toString()
      ImageUtils.sConnectionClassQuality = when (quality) {
        ConnectionQuality.POOR -> 0
        ConnectionQuality.MODERATE -> 41
        else -> 75
      }
    }

    mDeviceYearClass = YearClass.get(app)

    // Set last because the restore step above may replace watchableSearches with a deserialized
    // instance; linking earlier would leave the live instance without its session.
    watchableSearches.session = this
  }

  val currentMarket: Market?
    get() {
      // A selected market always wins; the location market is used only when no map area and no
      // collection are selected, matching hasCurrentMarket().
      if (selectedMarket != null) {
        return selectedMarket ?: throw MarketNotSelectedException()
      } else if (currentLocationMarket != null && mSelectedMapArea == null && !hasSelectedCollection()) {
        return currentLocationMarket
      }

      return null
    }

  val currencyIsoCode: String
    get() {
      // Currency priority: signed-in account, current booking, last room response, then "USD".
      if (hasSignedInAccount()) {
        return account!!.displayCurrency.isoCode
      } else if (currentBooking != null) {
        return currentBooking!!.currency.isoCode
      } else if (memoryCache.lastRoomResponse != null && memoryCache.lastRoomResponse!!.currency != null) {
        return memoryCache.lastRoomResponse!!.currency!!.isoCode
      } else {
        BugsnagUtils.warnBugsnag("Session is defaulting to USD currency.")
        return "USD"
      }
    }

  fun getCurrentBooking(): Booking {
    val booking = currentBooking
    if (booking != null) {
      return booking
    } else {
      throw BookingNotDoneException()
    }
  }

  fun getChosenAmenities(): List<SearchControlOptions.Amenity> {
    return chosenAmenities ?: emptyList()
  }

  fun getChosenRoomCount(): Int {
    // Never below 1, even though chosenRoomCount can hold 0.
    return Math.max(1, chosenRoomCount)
  }

  val generalMetricsData: HashMap<String, Any?>
    get() {
      // Works on a copy so mGeneralMetrics is not changed; keys set below overwrite stored metrics
      // with the same name.
      val data = HashMap<String, Any?>(mGeneralMetrics)

      if (hasSignedInAccount()) {
        val accountId = account!!.accountId
        if (!TextUtils.isEmpty(accountId)) {
          data["customer_id"] = accountId
        }

        val email = account!!.email
        if (!TextUtils.isEmpty(email)) {
          data["mp_name_tag"] = email
        }
      }

      val appVersionName = runtimeInformation.appVersionName
      if (!TextUtils.isEmpty(appVersionName)) {
        data["app_version"] = appVersionName
      }

      val lastRoomResponse = memoryCache.lastRoomResponse
      if (lastRoomResponse != null && lastRoomResponse.hasCurrency()) {
        data["customer_currency_iso"] = lastRoomResponse.currency!!.isoCode
      }

      val hardwareId = runtimeInformation.hardwareId
      if (!TextUtils.isEmpty(hardwareId)) {
        data["udid"] = hardwareId
      }

      data["platform"] = "Android"
      data["formfactor"] = if (runtimeInformation.isTablet)
        "tablet"
      else
        "handheld"

      data["platform_formfactor"] = if (runtimeInformation.isTablet)
        "Android_tablet"
      else
        "Android_handheld"

      data["os"] = "Android" + runtimeInformation.sdkRelease
      data["imei"] = runtimeInformation.hardwareId
      data["android_id"] = runtimeInformation.hardwareId
      data["android_device_id"] = runtimeInformation.mAndroidId
      // The hardware id joined with itself, e.g. "abc" gives "abc#abc".
      data["unique_android_id"] = runtimeInformation.hardwareId + "#" + runtimeInformation.hardwareId

      val context = app
      val manager = ContextCompat.getSystemService<ConnectivityManager>(context, ConnectivityManager::class.java)!!
      val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)

      // Wi-Fi is checked before cellular, so a network with both transports reports Wi-Fi; no
      // active network gives unreachable.
      val type = when {
        capabilities == null -> NetworkType.UNREACHABLE.value
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI.value
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.CELLULAR.value
        else -> NetworkType.OTHER.value
      }
      data["network"] = type

      val userLocale = Utilities.getLocale(context)
      if (userLocale != null) {
        try {
          // isO3Language throws MissingResourceException when the locale has no three-letter code;
          // otherwise "en" gives "eng".
          data["device_language"] = userLocale.isO3Language
        } catch (missing: MissingResourceException) {
          data["device_language"] = "unknown"
        }
      }
      data["is_combo"] = if ("-1" != mSelectedCollection) mSelectedCollection else "main_inventory"
      val milliseconds_into_session = SystemClock.elapsedRealtime() - mSessionStartTime
      data["milliseconds_into_session"] = milliseconds_into_session
      data["came_from_tab"] = "hotels_tab"
      data["reached_bottom_of_inventory"] = mHotelListEndViewed
      data["user_type"] = if (mIsFirstTimeUser) "FTU" else "Repeat"
      data["most_recent_booking_type"] = if (mIsAdvanceBooking) "advance" else "same_day"
      data["tracking_sdk"] = "segment.io"
      data["connection_quality"] = mConnectionQuality
      data["device_year_class"] = mDeviceYearClass
      data["repeat_booker"] = account != null && account!!.hasBookings
      data["use_http2"] = mUsingHttp2
      if (utmAttributes != null) {
        // UTM attributes overwrite any earlier key with the same name.
        data.putAll(utmAttributes!!)
      }
      if (mAndroidAdId != null) {
        data["android_advertising_id"] = mAndroidAdId!!
      }
      val adId = Adjust.getAdid()
      if (adId != null) {
        data["adid"] = adId
      }
      if (cancellationPoliciesOrdered != null) {
        data["most_recent_inventory_cancellation_policy"] = cancellationPoliciesOrdered!!
      }
      if (mRecentRoomIdsOrdered != null) {
        data["most_recent_inventory_room_ids"] = mRecentRoomIdsOrdered!!
      }
      if (mRecentPricesOrdered != null) {
        data["most_recent_inventory_prices"] = mRecentPricesOrdered!!
      }
      if (mRateSources != null) {
        data["rate_source_array"] = mRateSources!!
      }
      if (mRecentStrikeThroughPricesTotal != null) {
        data["most_recent_inventory_strikethrough_prices"] = mRecentStrikeThroughPricesTotal!!
      }
      if (mRecentSoldOut != null) {
        data["most_recent_inventory_sold_out"] = mRecentSoldOut!!
      }
      if (mRecentInventoryCurrency != null) {
        data["most_recent_inventory_customer_currency_iso"] = mRecentInventoryCurrency!!
      }
      if (mLaunchReferrer != null) {
        data["app_launch_referrer"] = mLaunchReferrer!!
      }
      if (mRecentRequestUuid != null) {
        data["most_recent_inventory_request_uuid"] = mRecentRequestUuid!!
      }
      if (hasSelectedRoom()) {
        val selectedRoom = selectedRoom
        val cancellation = selectedRoom!!.cancellation
        data["cancellation_policy"] = cancellation?.type
        data["rate_source"] = selectedRoom.rateSource
      }
      val customer = customer
      if (customer != null) {
        // "none" without an account, team profiles or a matching active profile; "personal" when
        // team profiles exist but none is active.
        var profileType = "none"
        val customerAccount = customer.account
        if (customerAccount != null) {
          val teamProfiles = customer.teamProfiles
          if (!Utilities.isEmpty(teamProfiles)) {
            val activeTeamProfileId = customerAccount.activeTeamProfileId
            if (!TextUtils.isEmpty(activeTeamProfileId)) {
              // Prefer the profile with the active id, else the one flagged as currently active
              val activeProfile = teamProfiles.firstOrNull { it.id == activeTeamProfileId }
                  ?: teamProfiles.firstOrNull { it.isCurrentlyActiveProfile }
              if (activeProfile != null) {
                // A team profile with exactly one member counts as "business", any other count as
                // "team".
                profileType = if (activeProfile.teamMemberCount == 1) "business" else "team"
              }
            } else {
              profileType = "personal"
            }
          }
        }
        data["profile"] = profileType
      }

      val allOptionsAvailable = ArrayList<Any>(1)
      val allOptionsSet = ArrayList<Any>(1)

      if (mRecentSearchOptions != null) {
        allOptionsAvailable.addAll(mRecentSearchOptions!!)
        // mRecentSearchOptionsSelected is always assigned together with mRecentSearchOptions in
        // setLastRoomResponse, so it is non-null whenever this block runs.
        allOptionsSet.addAll(mRecentSearchOptionsSelected!!)
        data["search_controls_price_options_available"] = mRecentSearchOptions!!
        data["search_controls_price_options_set"] = recentSearchOptionSelectedPriceBucket
      }

      if (availableAmenities != null) {
        val amenityOptions = availableAmenities!!.toAnalyticsValues()
        val selectedAmenityOptions = getChosenAmenities().toAnalyticsValues()

        allOptionsAvailable.addAll(amenityOptions)
        allOptionsSet.addAll(selectedAmenityOptions)
        data["search_controls_amenities_available"] = amenityOptions
        data["search_controls_amenities_set"] = selectedAmenityOptions
      }

      if (!Utilities.isEmpty(allOptionsAvailable)) {
        data["search_controls_all_options_available"] = allOptionsAvailable
      }
      if (!Utilities.isEmpty(allOptionsSet)) {
        data["search_controls_all_options_set"] = allOptionsSet
      }
      data["search_controls_market_eligible"] = mRecentMarketEligibleForSearchControls
      data["search_controls_visible"] = mRecentSearchOptionsWithoutRoomCount != null
      // The raw field, so this can be 0 where getChosenRoomCount() would give 1.
      data["num_rooms"] = chosenRoomCount

      val featuredDealEligible = account != null && account!!.isFeaturedDealEligible
      data["featured_deal_eligible"] = featuredDealEligible
      data["featured_deal_state"] = featuredDealState
      data["featured_deal_shown"] = featuredDealState != null

      return data
    }

  fun addTripsToWatchableSearches(tripList: List<Trip>) {
    val watchableSearches = watchableSearches
    // Throws IllegalArgumentException before clearing, so a rejected list leaves the current
    // watched searches untouched; an empty list passes and clears them.
    require(tripList.all { it.state == "on_going" }) { "All items must be Watched Searches" }
    watchableSearches._watchedSearches.clear()
    watchableSearches._watchedSearches.addAll(tripList.map { it.toWatchableSearch() })
    SessionStoreUserPreferences.saveWatchableSearches(watchableSearches, app)
  }

  fun createRoomTypeByIdMap(settingsResponse: SettingsResponse) {
    val availableRoomTypes = settingsResponse.roomTypes
    // The map is replaced even when the list is empty, so earlier room types are dropped.
    mRoomTypesById = HashMap(availableRoomTypes.size)

    if (!Utilities.isEmpty(availableRoomTypes)) {
      BugsnagUtils.breadcrumb("Available room types " + availableRoomTypes)
      for (roomType in availableRoomTypes) {
        mRoomTypesById!![roomType.id] = roomType
      }
    } else {
      BugsnagUtils.breadcrumb("No room types available.")
    }
  }

  /**
   * "-1" marks that no collection is selected.
   */
  fun hasSelectedCollection(): Boolean = "-1" != mSelectedCollection

  fun hasSignedInAccount(): Boolean {
    return account != null && account!!.hasRequiredCredentials
  }


  fun saveAccount(account: Account?) {
    this.account = account

    SessionStoreUserPreferences.saveAccount(account, app)
  }

  /**
   * Switches to the around me market and clears any other selection.
   */
  fun useAroundMeMarket() {
    // Market, collection, map area and trip selections are mutually exclusive; each setter clears
    // the others.
    mIsAroundMeMarket = true
    selectedMarket = null
    mSelectedCollection = "-1"
    mSelectedCollectionType = "none"
    mSelectedCollectionTitle = ""
    mSelectedMapArea = null
    mPointOfInterest = null
    selectedTrip = null
  }

  /** Selects the market of that id among the last loaded market groups; an unknown id selects nothing. */
  fun setSelectedMarketById(id: String) {
    lastMarketResponse?.findMarketById(id)?.let { setSelectedMarket(it) }
  }

  /** The push notification the user last opened, as an intent URI. */
  var pushIntentUri: String? = null

  /**
   * Sets our point of interest. It allows null which will remove our point of interest. This
   * method does not remove the selected Market or set the Location as our Market!
   */
  fun setPointOfInterest(latLng: LatLng?) {
    if (latLng != null) {
      mPointOfInterest = Location("PointOfInterest")
      mPointOfInterest!!.latitude = latLng.latitude
      mPointOfInterest!!.longitude = latLng.longitude
    } else {
      mPointOfInterest = null
    }
  }

  fun hasCurrentBooking(): Boolean {
    return currentBooking != null
  }

  /**
   * Unlike the other selection setters, this keeps mPointOfInterest.
   */
  fun setSelectedMapArea(selectedMapArea: VisibleRegion?) {
    mSelectedMapArea = selectedMapArea

    selectedMarket = null

    //Set Selected Collection to none
    mSelectedCollection = "-1"
    mSelectedCollectionType = "none"
    mSelectedCollectionTitle = ""
    mIsAroundMeMarket = false
    selectedTrip = null
  }

  /**
   * Sets the selected Market and clears any other selection.
   */
  fun setSelectedMarket(market: Market?) {
    selectedMarket = market

    mSelectedCollection = "-1"
    mSelectedCollectionType = "none"
    mSelectedCollectionTitle = ""
    mIsAroundMeMarket = false
    mSelectedMapArea = null
    mPointOfInterest = null
    selectedTrip = null
  }

  fun hasSelectedRoom(): Boolean {
    return selectedRoom != null
  }

  /**
   * Stores the last RoomResponse.
   *
   *
   * Also updates the selectedRoom if applicable.
   *
   *
   * @param lastRoomResponse
   */
  fun setLastRoomResponse(lastRoomResponse: RoomResponse?) {
    memoryCache.lastRoomResponse = lastRoomResponse

    // If user selected a room already and searched new dates and rooms, pick
    // the updated room from the RoomResponse
    if (selectedRoom != null && lastRoomResponse != null) {
      for (room in lastRoomResponse.rooms) {

        // Matches by id; if no room matches, selectedRoom keeps the old object.
        if (selectedRoom!!.id == room.id) {
          selectedRoom = room
        }
      }
    }

    if (lastRoomResponse != null) {
      // A failure partway through leaves some of these fields from this response and the rest from
      // the previous one.
      try {
        mRecentRoomIdsOrdered = lastRoomResponse.roomIdsInOrder
        cancellationPoliciesOrdered = lastRoomResponse.cancellationPoliciesInOrder
        mRecentPricesOrdered = lastRoomResponse.htCollectedPricesInOrder
        mRateSources = lastRoomResponse.rateSourcesInOrder
        mRecentStrikeThroughPricesTotal = lastRoomResponse.strikeThroughPricesInOrder
        mRecentSoldOut = lastRoomResponse.soldOutStatusInOrder
        mRecentInventoryCurrency = if (lastRoomResponse.currency == null) null else lastRoomResponse.currency!!.isoCode
        mRecentRequestUuid = lastRoomResponse.requestUuid

        mRecentSearchOptionsWithoutRoomCount = if (lastRoomResponse.searchControls != null) lastRoomResponse.searchControls.selectedPriceBucket?.queryParameter else null

        val searchOptions = ArrayList<Any>()
        val searchOptionsSelected = ArrayList<Any>()
        mRecentSearchOptions = searchOptions
        mRecentSearchOptionsSelected = searchOptionsSelected

        //Add roomCount
        val settingsResponse = memoryCache.mLastSettingsResponse
        if (settingsResponse != null) {
          // The room count max goes first, then the price bucket values; the selected list holds
          // the bucket, then the room count. Example: available ["4", <buckets...>], selected
          // [<bucket>, "2"].
          searchOptions.add(settingsResponse.defaultRoomCountMax.toString())
        }

        if (lastRoomResponse.searchControls != null) {
          //Add price buckets
          val priceBuckets = lastRoomResponse.searchControls.priceBuckets
          val priceBucketsValues = ArrayList<Any>(priceBuckets.size)
          for (option in priceBuckets) {
            priceBucketsValues.add(option.value)
          }
          searchOptions.addAll(priceBucketsValues)

          recentSearchOptionSelectedPriceBucket = lastRoomResponse.searchControls.selectedPriceBucket?.queryParameter
          lastRoomResponse.searchControls.selectedPriceBucket?.let { searchOptionsSelected.add(it.queryParameter) }

          searchOptionsSelected.add(lastRoomResponse.chosenRoomCount.toString())
        }



        mRecentMarketEligibleForSearchControls = lastRoomResponse.isMarketEligibleForSearchControls
      } catch (e: Exception) {
        ErrorLogger.error(e)
      }

    }
  }

  /**
   * Save the most recent SettingsResponse to Memory as well as permanent storage.
   */
  fun setLastSettingsResponse(settingsResponse: SettingsResponse) {
    memoryCache.mLastSettingsResponse = settingsResponse
    SessionStoreUserPreferences.saveSettingsResponse(settingsResponse, app)

    // Rebuilt after saving so mRoomTypesById matches the stored settings.
    createRoomTypeByIdMap(settingsResponse)
    // The supported currencies by ISO code, as the currency pickers read them.
    settingsResponse.supportedCurrencies.forEach { runtimeInformation.currencies[it.isoCode] = it.description }
    // The default currency as the settings give it, with its invite credit amount.
    settingsResponse.supportedCurrencies.find { it == SupportedCurrency.defaultCurrency }?.let { SupportedCurrency.defaultCurrency = it }
  }

  fun setCheckInDate(checkInDate: Date?, shouldPush: Boolean) {
    this.checkInDate = checkInDate

    // Save checkInDate to Session Store
    if (shouldPush) {
      val preferences = app.getSharedPreferences("SESSION_KEY", Context.MODE_PRIVATE)
      val editor = preferences.edit()
      // A null date is stored as 0, which the restore in init treats as no date.
      editor.putLong("CHECK_IN_DATE", if (checkInDate != null) checkInDate.time else 0L)
      editor.apply()
    }


    if (checkInDate != null) {
      // Advance means the check-in is not today in the current market's time zone, judged against
      // server time, or against device time when server time is unknown.
      mIsAdvanceBooking = !DateUtils.isToday(checkInDate, if (hasCurrentMarket()) currentMarket!!.timeZone else null, getServerTime(true))
    } else {
      mIsAdvanceBooking = false
    }
  }

  /**
   * Setting the payment method also updates User Preferences to persist the change.
   */
  var paymentMethod: PaymentMethod?
    get() {
      // DEFAULT, PAY_WITH_GOOGLE and ANDROID_PAY all read back as PaymentMethod.defaultMethod.
      if (mPaymentMethod === PaymentMethod.DEFAULT || mPaymentMethod === PaymentMethod.PAY_WITH_GOOGLE
          || mPaymentMethod === PaymentMethod.ANDROID_PAY) {
        return PaymentMethod.defaultMethod
      }
      return mPaymentMethod
    }
    set(selectedMethod) {
      mPaymentMethod = selectedMethod

      // Save the payment method to the Account store
      val preferences = app.getSharedPreferences("ACCOUNT_KEY", Context.MODE_PRIVATE)
      preferences
          .edit()
          .putInt("PAYMENT_METHOD", selectedMethod!!.ordinal)
          .apply()
    }

  /**
   * Server time, advanced by the time elapsed since it was fetched.
   */
  fun getServerTime(supplyCurrentTime: Boolean): Date? {
    if (mServerTime != null) {
      // mServerTimeFetchedAt must be an elapsedRealtime reading. Example: server said 10:00:00 and
      // 90 000 ms have elapsed since, giving 10:01:30.
      val timeElapsed = SystemClock.elapsedRealtime() - mServerTimeFetchedAt
      return Date(mServerTime!!.time + timeElapsed)
    } else if (supplyCurrentTime) {
      return Date()
    }
    return null
  }

  val signedInAccount: Account
  @Throws(AccountNotSignedInException::class)
  get() {
    if (!hasSignedInAccount()) {
      throw AccountNotSignedInException()
    }

    return account!!
  }

  val signedInCustomer: Customer
  @Throws(AccountNotSignedInException::class)
  get() {
    if (!hasSignedInAccount()) {
      throw AccountNotSignedInException()
    }

    return customer!!
  }

  /**
   * Returns true if there is an active booking
   */
  fun hasActiveBookings(): Boolean {
    val daysBeforeSlowpocalypse: Int
    if (memoryCache.mLastSettingsResponse != null) {
      daysBeforeSlowpocalypse = memoryCache.mLastSettingsResponse!!.activeBookingWindowInDays
    } else {
      // With no settings the window is 0 days.
      daysBeforeSlowpocalypse = 0
    }

    if (mBookings != null && !mBookings!!.isEmpty()) {
      // Bookings are scanned in list order; each booking is checked for activity before the stop
      // test, so the stopping booking itself can still count.
      for (booking in mBookings!!.get()) {
        if (booking.isActiveBooking(daysBeforeSlowpocalypse)) {
          return true
        }

        //Stop at the first Booking that is neither in progress nor cancelled.
        if (!booking.isInProgress && !booking.isCancelled) {
          break
        }
      }
    }

    return false
  }

  fun setBookings(bookings: List<Booking>) {
    mBookings = BookingsList(bookings.toMutableList())
    SessionStoreUserPreferences.saveBookings(mBookings, app)

    // Any non-empty booking list marks the user as a repeat user.
    val isRepeatUser = !Utilities.isEmpty(bookings)
    Analytics.updateMixpanel(isRepeatUser)
  }

  val recentLocationsList: List<RecentLocation>
    get() {
      //List of Pinned locations in order
      val pinnedLocations = ArrayList<RecentLocation>()
      //List of unpinned locations in order
      val unpinnedLocations = ArrayList<RecentLocation>()

      //Sort all recentLocations into the two categories
      for (location in mRecentLocations) {
        if (location.pinned) {
          pinnedLocations.add(location)
        } else {
          unpinnedLocations.add(location)
        }
      }

      //Clear the global recentLocations List
      mRecentLocations.clear()
      //Add all Pinned Location first, insert the non pinned after
      mRecentLocations.addAll(pinnedLocations)
      mRecentLocations.addAll(unpinnedLocations)

      val totalNumberOfRecentsShown = 5

      //Number of Pinned Locations
      val numberOfPinnedLocations = pinnedLocations.size
      //Truncate non pinned by totalNumberOfRecentsShown if necessary
      val numRecentsNotPinned = min(unpinnedLocations.size, totalNumberOfRecentsShown)

      // Pinned entries all count; unpinned add at most 5; the total is capped at 10. Example: 3
      // pinned + 8 unpinned gives 8 items; 7 pinned + 6 unpinned gives 10. The result is a subList
      // view of mRecentLocations, so clearing or changing that list invalidates it.
      return mRecentLocations.subList(0, min(numberOfPinnedLocations + numRecentsNotPinned, 10))
    }

  fun setRecentLocations(recentLocations: List<RecentLocation>) {
    mRecentLocations.clear()
    mRecentLocations.addAll(recentLocations)
    // A separate copy goes to storage, so later in-place reordering of mRecentLocations does not
    // alter the list that was saved.
    val recentLocationsCopy = ArrayList(mRecentLocations)
    SessionStoreUserPreferences.saveRecentLocations(recentLocationsCopy, app)
  }

  fun setPerksStatus(perksStatus: PerksStatus?) {
    mPerksStatus = perksStatus
    SessionStoreUserPreferences.savePerksStatus(perksStatus, app)
  }

  fun saveReferral(referral: Referral?) {
    mReferral = referral

    SessionStoreUserPreferences.saveReferral(referral, app)

  }

  /**
   * Returns the visible watchable searches: watched searches and unwatched ones that are still active,
   * at most 5, in the order in which they are displayed in the UI.
   */
  @JvmName("getVisibleWatchableSearches")
  fun getWatchableSearches(): List<WatchableSearch> {
    return watchableSearches.visibleSearches
  }

  fun setTrips(tripList: List<Trip>) {
    trips.clear()

    //Construct the map based on optimal capacity
    val initialCapacity: Int
    if (tripList.size < 3) {
      initialCapacity = tripList.size + 1
    } else {
      // Sized so the default 0.75 load factor is not exceeded: 20 trips give 20 / 0.75 + 1 = 27.
      // Anything under 16 is raised to 16.
      initialCapacity = (tripList.size / 0.75f + 1).toInt()
    }
    //Map with optimal initial capacity
    val tripsByKey = LinkedHashMap<String, Trip>(if (initialCapacity < 16) 16 else initialCapacity)
    //Index the trips by their key
    for (trip in tripList) {
      // A duplicate trip_key keeps the later trip.
      tripsByKey.put(trip.trip_key, trip)
    }
    // trips is a HashMap, so the insertion order kept in tripsByKey is not preserved.
    trips.putAll(tripsByKey)

    // Only the "on_going" trips are watched searches; trips in any other state are kept in
    // trips alone.
    addTripsToWatchableSearches(tripList.filter { it.state == "on_going" })
  }

  fun setSelectedCollection(collectionId: String?, collectionType: String?, collectionName: String?) {
    mSelectedCollection = collectionId
    mSelectedCollectionType = collectionType
    mSelectedCollectionTitle = collectionName
    selectedMarket = null
    mIsAroundMeMarket = false
    mSelectedMapArea = null
    mPointOfInterest = null
    selectedTrip = null
  }

  fun saveCustomer(customer: Customer?) {
    val context = app

    if (customer != null) {
      this.customer = customer
      // Synced before customer.account is read and saved below.
      customer.syncCustomerInfo()

      //save both Accounts and Profile to SessionStorage
      saveAccount(customer.account)

      val profile = customer.profile
      SessionStoreUserPreferences.saveProfile(profile, context)
    } else {
      //Clear all Customer data from memory
      this.customer = null

      //Clear Account
      saveAccount(null)

      //Clear Profile
      SessionStoreUserPreferences.saveProfile(null, context)
    }
  }

  fun hasLastSettingsResponse(): Boolean = memoryCache.hasLastSettingsResponse()

  fun hasCurrentMarket(): Boolean {
    return selectedMarket != null || currentLocationMarket != null && mSelectedMapArea == null && !hasSelectedCollection()
  }

  /**
   * Set when a list screen must reload on its next visit instead of showing what it has.
   */
  var shouldForceLoadMarketList: Boolean = false
  var mShouldForceLoadPopularMarkets: Boolean = false
  @JvmField
  var mShouldForceLoadFavorites: Boolean = false

  /**
   * After a booking: whether the next collect-phone event is due, or the hero event is done with.
   */
  var mTriggerCollectPhone: Boolean = false
  var mHeroEventTriggered: Boolean = false

  val bookings: BookingsList
    get() = mBookings!!

  fun setNewPerksStatus(perksStatus: PerksStatus?) {
    mNewPerksStatus = perksStatus
  }

  fun setTriggerCollectPhone(triggerCollectPhone: Boolean) {
    mTriggerCollectPhone = triggerCollectPhone
  }

  fun setHeroEventTriggered(heroEventTriggered: Boolean) {
    mHeroEventTriggered = heroEventTriggered
  }

  fun setShouldForceLoadPopularMarkets(shouldForceLoad: Boolean) {
    mShouldForceLoadPopularMarkets = shouldForceLoad
  }

  fun setShouldForceLoadFavorites(shouldForceLoad: Boolean) {
    mShouldForceLoadFavorites = shouldForceLoad
  }

  /**
   * Drops the upgrade offer and its room once the booking is done.
   */
  fun removeUpgrade() {
    mUpgradeRoomId = 0
    mUpgrade = null
  }

  /**
   * Customer-support chat: unread messages, whether the user joined a conversation, and the
   * conversation's last known state ("resolved", "expired", ...).
   */
  @JvmField
  var mUnreadCxMessageCount: Int = 0
  @JvmField
  var mJoinedCxChat: Boolean = false
  var cxChatConversationState: String? = null

  /**
   * Set when a cancellation request was submitted, so the main screen can confirm it.
   */
  var shouldShowBookingCancellationConfirmation: Boolean = false

  fun hasUnreadCxMessageCount(): Boolean = mUnreadCxMessageCount > 0

  fun getUnreadCxMessageCount(): Int = mUnreadCxMessageCount

  fun setUnreadCxMessageCount(count: Int) {
    mUnreadCxMessageCount = count
    SessionStoreUserPreferences.saveUnreadCxMessageCount(count, app)
  }

  fun hasJoinedCxChat(): Boolean = mJoinedCxChat

  /**
   * The context the chat screens store their preferences through (the application).
   */
  @JvmField
  val context: Context = app

  /**
   * Booking (ACES) chats: unread notifications by booking id, and the bookings whose chat was
   * joined or written in; the two sets are kept in the BOOKINGS_KEY preferences under
   * ACES_CHATS and ACES_CHATS_SENT.
   */
  @JvmField
  val mUnreadAcesNotificationsCounts: HashMap<String, Int> = HashMap()
  @JvmField
  val mJoinedAcesChats: MutableSet<String> = HashSet(
    app.getSharedPreferences("BOOKINGS_KEY", Context.MODE_PRIVATE).getStringSet("ACES_CHATS", null) ?: emptySet())
  @JvmField
  val mSentAcesChats: MutableSet<String> = HashSet(
    app.getSharedPreferences("BOOKINGS_KEY", Context.MODE_PRIVATE).getStringSet("ACES_CHATS_SENT", null) ?: emptySet())

  fun getUnreadAcesNotificationsCount(bookingId: String): Int = mUnreadAcesNotificationsCounts[bookingId] ?: 0

  fun incrementUnreadAcesNotificationsCount(bookingId: String) {
    mUnreadAcesNotificationsCounts[bookingId] = getUnreadAcesNotificationsCount(bookingId) + 1
  }

  /** The customer's hometown, which the escape feed is asked about. */
  var hometown: Place? = null

  fun hasHometown(): Boolean = hometown != null

  /** Set when the escape feed should load again when next shown. */
  var shouldForceLoadEscapeList: Boolean = false

  /** The escape feed item (its type and section) a search started from, sent with the events that follow. */
  fun setEscapeSource(itemType: String, sectionType: String) {
    mGeneralMetrics["escape_item_type"] = itemType
    mGeneralMetrics["escape_section_type"] = sectionType
  }

  companion object {

    @JvmStatic
    fun getResultsCount(): Int {
      val resultsCount = FloodgateUtil.getValue(DynamicInteger.RESULTS_COUNT)
      // A value of 0 falls back to 15 results.
      return if (resultsCount == 0) 15 else resultsCount
    }

  }

}
