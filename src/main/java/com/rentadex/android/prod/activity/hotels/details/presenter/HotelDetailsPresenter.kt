/*
 * Drives the hotel details screen. initialize starts a zipped load of inventory validation and
 * hotel profile, a favorites subscription and two timers, and all of these subscriptions are held
 * in compositeDisposable. The observers write their results into internalState, an immutable state
 * that is copied on every change, and then call updateUi. updateUi rebuilds the whole view state
 * from internalState each time: the top banner, the continue button, the ordered list of detail
 * cards and the gallery pages. User actions such as back, favorite and stopping the gallery also
 * copy the state and either re-render or start a repo call.
 */
package com.rentadex.android.prod.activity.hotels.details.presenter

import android.location.Location

import com.google.android.gms.maps.model.LatLng
import com.rentadex.lib_architecture.presenter.Presenter
import com.rentadex.android.prod.api.RentaDexSchedulers
import com.rentadex.android.prod.R
import com.rentadex.android.prod.dp
import com.rentadex.android.prod.activity.hotels.details.adapter.GalleryItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem
import com.rentadex.android.prod.activity.hotels.details.presentation.HotelDetailsPresentation
import com.rentadex.android.prod.api.RentaDexClient
import com.rentadex.android.prod.cancellation.utils.CancellationFormattingUtils
import com.rentadex.android.prod.favorites.FavoritesRepo
import com.rentadex.android.prod.util.DateUtils
import com.rentadex.android.prod.util.HtmlSpannableUtil
import com.rentadex.android.prod.util.MapUtils
import com.rentadex.android.prod.util.NetworkConnectivityManager
import com.rentadex.android.prod.util.PluralsLabel
import com.rentadex.android.prod.util.ResLabel
import com.rentadex.android.prod.util.StringFormatUtils
import com.rentadex.android.prod.util.StringUtils
import com.rentadex.android.prod.util.Utilities
import com.rentadex.android.prod.util.displayHtmlFormatting
import com.rentadex.android.prod.util.toLabel
import com.rentadex.lib_floodgate.util.DynamicBoolean
import com.rentadex.lib_floodgate.util.FloodgateUtil

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.Locale
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * The presenter owns the internalState reference; the observer classes in this package read and
 * replace it directly and then call updateUi.
 */
internal class HotelDetailsPresenter constructor(
  presentation: HotelDetailsPresentation,
  internalState: HotelDetailsState,
  val favoritesRepo: FavoritesRepo,
  val httpClient: RentaDexClient,
  val networkConnectivityManager: NetworkConnectivityManager,
  val schedulers: RentaDexSchedulers,
  val transformer: HotelDetailsTransformer,
) : Presenter<HotelDetailsPresentation>(presentation) {

  /**
   * Every subscription the presenter starts is added here so they can be disposed together.
   */
  val compositeDisposable = CompositeDisposable()
  var internalState: HotelDetailsState = internalState

  /**
   * This block must stay below internalState. Property initializers and init blocks run in the
   * order they are written, so moving it up would render before the state is assigned.
   */
  init {
    updateUi()
  }

  /**
   * This only clears the flag; the five-second timer keeps running, and GalleryAutoScrollAction
   * stops acting on its ticks.
   */
  fun disableGalleryScroll() {
    internalState = internalState.copy(isGalleryAutoScroll = false)
    updateUi()
  }

  fun onBackClicked() {
    // A back press first leaves the full-screen gallery; only a back press outside gallery mode
    // closes the screen through the view.
    when {
      internalState.isGalleryMode -> {
        internalState = internalState.copy(isGalleryMode = false)
        updateUi()
      }
      else -> {
        view.doFinish()
      }
    }
  }

  /**
   * Starts the screen's work once the view is in place: the hotel profile and room, the hotel's
   * favorite state, the featured deal countdown (one render a second while the room has a deal)
   * and the gallery auto-scroll (one page every 5 seconds until disableGalleryScroll).
   */
  fun initialize(location: Location?, noLocation: Boolean) {
    updateHotelProfileAndRoom(location, noLocation)
    // This subscription stays open for the presenter's lifetime, so every favorites list the repo
    // emits re-evaluates the heart.
    compositeDisposable.add(
      favoritesRepo.favorites
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(FavoritesLoadObserver(this))
    )
    // takeWhile completes this timer on the first tick that finds no featured deal. A deal that
    // appears later does not restart it.
    compositeDisposable.add(
      Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
        .takeWhile(FeaturedDealPresenceCheck(this)::invoke)
        .subscribe(FeaturedDealTickUpdate(this)::invoke)
    )
    // This timer never ends on its own; each tick's action checks isGalleryAutoScroll to decide
    // whether to scroll.
    compositeDisposable.add(
      Observable.interval(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
        .subscribe(GalleryAutoScrollAction(this)::invoke)
    )
  }

  /**
   * Adds the hotel to the favorites, or removes it when it is one. The heart follows the
   * favorites the repo publishes on success (FavoritesLoadObserver); the observers here report
   * the outcome.
   */
  fun onFavoriteClicked() {
    val hotelId = internalState.selectedRoom.hotel.id
    compositeDisposable.add(
      if (internalState.isFavorite) {
        favoritesRepo.removeFavorite(hotelId)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeWith(FavoriteRemovedObserver(this))
      } else {
        favoritesRepo.addFavorite(hotelId)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeWith(FavoriteAddedObserver(this))
      }
    )
  }

  /**
   * Loads the room and the hotel profile together and shows a loading state while they are in
   * flight. Each call adds one more disposable to compositeDisposable.
   */
  fun updateHotelProfileAndRoom(location: Location?, noLocation: Boolean) {
    val hotelId = internalState.selectedRoom.hotelId
    val inventoryValidation = internalState.run {
      httpClient.v6Api.inventoryValidation(
        numberOfNights,
        HashMap<String, String>(7).apply {
          put("hotel_id", hotelId)
          // Each optional key is sent only when its source exists. location and noLocation are
          // independent, so both can appear in one request.
          checkInDate?.let {
            // The check-in date is formatted as ISO 8601 in UTC with the US locale, so the string
            // does not follow the device's zone or language.
            put("start_date", DateUtils.getIso8601DateString(it, Locale.US, RentaDexClient.UTC))
          }
          place?.let {
            put("place_source", it.source)
            put("place_id", it.id)
          }
          location?.let {
            put("latitude", it.latitude.toString())
            put("longitude", it.longitude.toString())
          }
          if (noLocation) {
            put("no_location", "true")
          }
        }
      )
    }.subscribeOn(RentaDexSchedulers.getIo())
    // Both requests run on the IO scheduler at the same time. The zip emits only after both
    // succeed, and a failure of either goes to the observer's onError. The source order must match
    // ProfileAndRoomZipper's parameters: room response first, profile second.
    Single.zip(
      inventoryValidation,
      httpClient.getHotelProfile(
        hotelId,
        internalState.numberOfNights,
        internalState.checkInDate,
        internalState.useUpdatedHotelDetails,
      )
        .subscribeOn(RentaDexSchedulers.getIo()),
      ProfileAndRoomZipper
    )
      .observeOn(AndroidSchedulers.mainThread())
      .run {
        // The observer is created first so that the same object can be subscribed and then added
        // to compositeDisposable, which lets a later dispose cancel the in-flight zip.
        val disposable =
          HotelProfileAndRoomObserver(hotelId = hotelId, presenter = this@HotelDetailsPresenter)
        // This runs at subscription, before either request starts, so the loading state renders
        // even when results return quickly.
        doOnSubscribe {
          internalState = internalState.copy(networkActionState = NetworkActionState.LOADING)
          updateUi()
        }.subscribe(disposable)
        compositeDisposable.add(disposable)
      }
  }

  /**
   * Builds the full view state from internalState on every call, with no diffing. It runs from
   * init, from each observer result, from user actions and once a second while a featured deal
   * countdown is live, so any work added here repeats that often.
   */
  fun updateUi() {
    view.displayViewState(
      with(internalState) {
        // A live featured deal countdown takes the banner first. Social proof is used only when
        // there is no countdown and the room is available; otherwise there is no banner.
        val bannerLabel = with(transformer) {
          val delayMs = getFeaturedDealRemainingTimeMs(internalState)
          when {
            delayMs != null && delayMs > 0L -> {
              // Example: 125,400 ms left gives 125 seconds, shown as 2 minutes and 5 seconds.
              // Integer division drops the leftover milliseconds.
              val totalSeconds = delayMs / 1000L
              val minutes = totalSeconds / 60
              val seconds = totalSeconds % 60
              val dealType = selectedRoom.featuredDeal!!.type
              // march_madness gets a plain color background; every other type, daily_drop
              // included, gets the default drawable.
              val backgroundResId = if (dealType == "march_madness") {
                R.color.featured_deal_march_madness_banner_background
              } else if (dealType == "daily_drop") {
                R.drawable.featured_deal_default_banner_background
              } else {
                R.drawable.featured_deal_default_banner_background
              }
              HotelDetailsViewState.BannerLabel(
                background = backgroundResId,
                label = R.string.hotel_details_daily_drop.toLabel(minutes, seconds)
              )
            }
            selectedRoom.isAvailable -> {
              val socialProof = socialProof
              // The banner needs social proof, its hotel_details part and a non-empty display
              // text; if any piece is missing, no banner is shown.
              if (socialProof != null && socialProof.hotel_details != null
                && !Utilities.isEmpty(socialProof.hotel_details!!.display)) {
                HotelDetailsViewState.BannerLabel(
                  background = R.color.highlight,
                  label = (socialProof.hotel_details?.display ?: "").toLabel()
                )
              } else {
                null
              }
            }
            else -> null
          }
        }
        val available = selectedRoom.isAvailable
        // An ERROR set by the load observer keeps the button disabled until a later load moves the
        // state on.
        val hasError = networkActionState.isError()
        // The button is disabled with the unavailable text when the room is unavailable, sold out
        // or the last load failed. Otherwise it shows the price, with wording chosen by the number
        // of nights and rooms.
        val continueLabel = when {
          (!available || selectedRoom.isSoldOut || hasError) -> {
            HotelDetailsViewState.ContinueLabel(
              label = ResLabel(R.string.hotel_details_continue_unavailable),
              highlights = emptyList(),
              isEnabled = false,
            )
          }
          else -> {
            val hasMultipleNights = numberOfNights > 1
            val hasMultipleRooms = roomCount > 1
            // With a booking, the nightly price is its display price spread over the nights, e.g.
            // 300 over 3 nights gives 100. Without a booking, the room's own nightly price is
            // used.
            val price = booking?.let { it.displayPrice / numberOfNights }
              ?: selectedRoom.pricePerNight
            // The currency follows the same source as the price: the booking's currency when
            // present, otherwise the state's isoCode.
            val currencyIso = booking?.currency?.isoCode ?: internalState.isoCode
            val separator = "|".toLabel()
            val subtitle = StringFormatUtils.formatPrice(price, currencyIso, false, false)
            // Cases are checked from most to least specific. 3 nights and 2 rooms reads as average
            // per room night, 1 night and 2 rooms as per room night, 3 nights and 1 room as
            // average per night, and 1 night and 1 room as the plain label. The separator always
            // comes first in highlights.
            when {
              hasMultipleNights && hasMultipleRooms -> {
                HotelDetailsViewState.ContinueLabel(
                  label = R.string.hotel_details_continue_average_per_room_night.toLabel(subtitle),
                  highlights = listOf(
                    separator,
                    ResLabel(R.string.hotel_details_continue_average_per_room_night_highlight)
                  ),
                  isEnabled = true
                )
              }
              hasMultipleRooms -> {
                HotelDetailsViewState.ContinueLabel(
                  label = R.string.hotel_details_continue_per_room_night.toLabel(subtitle),
                  highlights = listOf(
                    separator,
                    ResLabel(R.string.hotel_details_continue_per_room_night_highlight)
                  ),
                  isEnabled = true
                )
              }
              hasMultipleNights -> {
                HotelDetailsViewState.ContinueLabel(
                  label = R.string.hotel_details_continue_average_per_night.toLabel(subtitle),
                  highlights = listOf(
                    separator,
                    ResLabel(R.string.hotel_details_continue_average_per_night_highlight)
                  ),
                  isEnabled = true
                )
              }
              else -> {
                HotelDetailsViewState.ContinueLabel(
                  label = R.string.hotel_details_continue.toLabel(subtitle),
                  highlights = listOf(separator),
                  isEnabled = true
                )
              }
            }
          }
        }
        // Sections are added in a fixed order: hotel name card, map, price comparisons, why we
        // like it, cancellation, amenities, need to know, reviews, customer photos, fees, health
        // and safety, fine print and special instructions. Each card is bracketed by a
        // CardHeaderItem and a CardFooterItem whose ids name the section. A section whose data is
        // missing adds nothing.
        buildList<HotelDetailsItem> {
          val hotel = selectedRoom.hotel
          // checkInDate must be set by now; a null value throws here and no view state is
          // produced.
          val checkIn = DateTime(checkInDate!!)
          val configuration = transformer.app.resources.configuration
          add(
            HotelDetailsItem.CardHeaderItem(id = "card_header_hotel_name")
          )
          add(
            HotelDetailsItem.HotelNameItem(
              badgeBackgroundRes = hotel.category.badgeResourceId,
              badgeContentDesc = ResLabel(hotel.category.badgeContentDescriptionResourceId),
              cancellationBadge = selectedRoom.cancellation?.badge?.let { badge ->
                HotelDetailsItem.HotelNameItem.CancellationBadge(
                  backgroundColor = badge.backgroundColor,
                  textColor = badge.textColor,
                  text = badge.text.toLabel()
                )
              },
              hotelName = hotel.name.toLabel(),
              ratingDetails = when {
                // Hotels with fewer than three reviews get no rating line. Otherwise the plural is
                // chosen by reviewCount and filled with the positive percentage and the count.
                hotel.reviewCount < 3 -> null
                else -> {
                  PluralsLabel(
                    R.plurals.hotel_rating_format,
                    hotel.reviewCount,
                    arrayOf(hotel.percentPositiveReviews,
                    hotel.reviewCount),
                  )
                }
              }
            )
          )
          // The date picker row is added only when this remote flag is on; check-out is check-in
          // plus numberOfNights.
          if (FloodgateUtil.getValue(DynamicBoolean.SHOW_HOTEL_DETAILS_DATE_PICKER)) {
            add(
              HotelDetailsItem.DatePickerItem(
                checkIn = checkIn.toString(DateTimeFormat.forPattern("EEE, MMM dd")).toLabel(),
                checkOut = checkIn.plusDays(numberOfNights).toString(
                  DateTimeFormat.forPattern("EEE, MMM dd")
                ).toLabel(),
                // Button row only fits on wide enough screens for the current font scale
                showIcon = configuration.fontScale <= 1.2 && configuration.screenWidthDp > 400 || configuration.fontScale > 1.2 && configuration.screenWidthDp > 600
              )
            )
          }
          add(
            HotelDetailsItem.CardFooterItem(id = "card_footer_hotel_name")
          )
          add(
            HotelDetailsItem.MapItem(
              addressLineOne = hotel.address.toLabel(),
              addressLineTwo = StringUtils.hotelLocationAddress(hotel).toLabel(),
              distance = MapUtils.getHotelDistanceString(
                hotel = hotel,
                context = transformer.app,
                limitMiles = transformer.app.resources.getInteger(R.integer.hotel_miles_radius).toDouble()
              ).takeIf { it.isNotBlank() }?.let {
                // If the distance string is blank, the second line is the neighborhood alone.
                // Otherwise the distance and the neighborhood are combined in one format string.
                R.string.hotel_distance_format.toLabel(it, hotel.neighborhood)
              } ?: hotel.neighborhood.toLabel(),
              latLng = LatLng(hotel.latitude, hotel.longitude)
            )
          )
          addAll(
            if (!selectedRoom.isSoldOut && selectedRoom.isAvailable) {
              val currencyIso = booking?.currency?.isoCode ?: internalState.isoCode
              val hrPrice = selectedRoom.pricePerNight
              val otaComparisonSources = selectedRoom.otaComparisonSources ?: emptyList()
              // Each competitor adds its own header, comparison row and footer, with ids built
              // from the competitor name. htPricePercent is the room price divided by the
              // competitor rate, e.g. 80 against 100 gives 0.8.
              otaComparisonSources.fold(mutableListOf<HotelDetailsItem>()) { itemList, it ->
                itemList.addAll(
                  listOf(
                    HotelDetailsItem.CardHeaderItem(id = "card_header_${it.name}"),
                    HotelDetailsItem.ComparisonItem(
                      id = it.name,
                      competitorName = it.name.toLabel(),
                      competitorPrice = StringFormatUtils.formatPrice(
                        it.rate,
                        currencyIso,
                        isLowDecimalPlaces = false,
                        isRemoveSubscript = false
                      ),
                      discountDescription = it.discountDescription?.toLabel(),
                      footer = it.lastChecked?.toLabel(),
                      htPrice = StringFormatUtils.formatPrice(
                        hrPrice,
                        currencyIso,
                        isLowDecimalPlaces = false,
                        isRemoveSubscript = false
                      ),
                      htPricePercent = (hrPrice / it.rate).toFloat(),
                    ),
                    HotelDetailsItem.CardFooterItem(id = "card_footer_${it.name}")
                  )
                )
                itemList
              }
            } else {
              emptyList()
            }
          )
          addAll(
            hotelProfile?.whyWeLikeIt?.let {
              buildList<HotelDetailsItem> {
                add(
                  HotelDetailsItem.CardHeaderItem(id = "card_header_why_we_like_it")
                )
                add(
                  HotelDetailsItem.GenericHeaderItem(
                    id = "why_we_like_it_header",
                    title = it.title.toLabel()
                  )
                )
                // Blank descriptions are removed before indexing, so the ids run why_we_like_it_0,
                // _1 and so on over the kept lines only.
                addAll(
                  it.lineItems
                    .filter { item -> !item.description.isNullOrBlank() }
                    .mapIndexedNotNull { index, item ->
                      val textLabel = item.description.takeIf { text ->
                        !text.isNullOrBlank()
                      }?.toLabel()
                      textLabel?.let { text ->
                        HotelDetailsItem.GenericLineItem(
                          id = "why_we_like_it_$index",
                          text = text
                        )
                      }
                    }
                )
                add(
                  HotelDetailsItem.GenericFooterItem(id = "why_we_like_it_footer")
                )
                add(
                  HotelDetailsItem.CardFooterItem(id = "card_footer_why_we_like_it")
                )
              }
            } ?: emptyList()
          )
          addAll(
            cancellationPolicies?.run {
              // The cancellation card needs the policy list, a policy on the selected room and a
              // policy text matching the room's cancellation type. If any of these is missing, the
              // section is left out.
              selectedRoom.cancellation?.policy?.let { policy ->
                getCancellationPolicyForType(selectedRoom.cancellation!!.type)?.let { policy2 ->
                  buildList<HotelDetailsItem> {
                    add(
                      HotelDetailsItem.CardHeaderItem(id = "card_header_cancellation"),
                    )
                    add(
                      HotelDetailsItem.GenericHeaderItem(
                        id = "cancellation_header",
                        title = ResLabel(R.string.hotel_details_cancellation_header_title),
                      ),
                    )
                    // The policy text's placeholders are filled from the room's policy, the
                    // hotel's local time zone and the state's currency code, using the two app
                    // format strings.
                    add(
                      HotelDetailsItem.CancellationItem(
                        description = CancellationFormattingUtils
                          .replaceCancellationPolicyPlaceholders(
                            policy2.text,
                            transformer.app.getString(
                              R.string.cancel_reservation_in_between_day_and_time_at_format
                            ),
                            transformer.app.getString(R.string.price_with_symbol),
                            policy,
                            selectedRoom.hotel.localTimezone,
                            internalState.isoCode
                          )
                          .toLabel(),
                        title = policy2.title.toLabel(),
                      )
                    )
                    add(
                      HotelDetailsItem.GenericFooterItem(id = "cancellation_footer")
                    )
                    add(
                      HotelDetailsItem.CardFooterItem(id = "card_footer_cancellation")
                    )
                  }
                }
              }
            } ?: emptyList()
          )
          // There are two amenity layouts. The updated one groups items by subsection and adds a
          // show more or show less button. The older one lists hotel, room and food amenities
          // under a single header.
          addAll(
            if (internalState.useUpdatedHotelDetails) {
              hotelProfile?.amenities?.let { amenities ->
                val maxHeight = 24.dp(transformer.app.resources.displayMetrics)
                // The expanded view lists every subsection under its own subheader. The collapsed
                // view flattens all subsections and keeps only popular items.
                if (internalState.showAllAmenities) {
                  amenities.subsections.flatMap { subsection ->
                    buildList<HotelDetailsItem> {
                      add(
                        HotelDetailsItem.GenericSubHeaderItem(
                          id = "amenities_sub_header_${subsection.title}",
                          subTitle = subsection.title.toLabel()
                        )
                      )
                      addAll(
                        subsection.lineItems.map { item ->
                          HotelDetailsItem.GenericIconLineItem(
                            id = "amenities_item_${item.description}",
                            description = item.description.toLabel(),
                            iconUrl = item.toFormattedIconUrl(maxHeight)
                          )
                        }
                      )
                    }
                  }
                } else {
                  hotelProfile?.amenities?.subsections?.flatMap {
                    it.lineItems
                  }?.filter { it.isPopular }?.map {
                    HotelDetailsItem.GenericIconLineItem(
                      id = "amenities_item_${it.description}",
                      description = it.description.toLabel(),
                      iconUrl = it.toFormattedIconUrl(maxHeight)
                    )
                  }
                }?.takeIf { it.isNotEmpty() || amenities.subsections.any { s -> s.lineItems.isNotEmpty() } }?.let { amenityItems ->
                  val moreAmenitiesCount = amenities.subsections.flatMap {
                    it.lineItems
                  }.count { !it.isPopular }
                  buildList<HotelDetailsItem> {
                    add(
                      HotelDetailsItem.CardHeaderItem(id = "card_header_amenities")
                    )
                    add(
                      HotelDetailsItem.AmenityHeaderItem(useAllAmenitiesTitle = internalState.showAllAmenities)
                    )
                    addAll(amenityItems)
                    // If every item is popular, the count is 0 and no button is added in either
                    // mode.
                    if (moreAmenitiesCount > 0) {
                      add(
                        HotelDetailsItem.AmenityButtonItem(
                          title = if (internalState.showAllAmenities) {
                            ResLabel(R.string.hotel_details_amenities_show_less)
                          } else {
                            PluralsLabel(
                              R.plurals.hotel_details_amenities_show_more,
                              moreAmenitiesCount,
                              arrayOf(moreAmenitiesCount),
                            )
                          }
                        )
                      )
                    }
                    add(
                      HotelDetailsItem.GenericFooterItem(id = "amenities_footer")
                    )
                    add(
                      HotelDetailsItem.CardFooterItem(id = "card_footer_amenities")
                    )
                  }
                }
              } ?: emptyList()
            } else {
              hotelProfile?.run {
                val maxHeight = 24.dp(transformer.app.resources.displayMetrics)
                val hotelAmenities = HotelDetailsTransformer.transformAmenities(this.hotel, maxHeight)
                val roomAmenities = HotelDetailsTransformer.transformAmenities(this.room, maxHeight)
                val foodAmenities = HotelDetailsTransformer.transformAmenities(this.food, maxHeight)
                // In the legacy layout the section appears when any of the three groups has items,
                // listed in hotel, room, food order.
                if (hotelAmenities.isNotEmpty() ||
                  roomAmenities.isNotEmpty() ||
                  foodAmenities.isNotEmpty()
                ) {
                  buildList<HotelDetailsItem> {
                    add(
                      HotelDetailsItem.CardHeaderItem(id = "card_header_amenities")
                    )
                    add(
                      HotelDetailsItem.GenericHeaderItem(
                        id = "amenities_header",
                        title = ResLabel(R.string.hotel_details_amenities)
                      )
                    )
                    addAll(hotelAmenities)
                    addAll(roomAmenities)
                    addAll(foodAmenities)
                    add(
                      HotelDetailsItem.GenericFooterItem(id = "amenities_footer")
                    )
                    add(
                      HotelDetailsItem.CardFooterItem(id = "card_footer_amenities")
                    )
                  }
                } else {
                  emptyList()
                }
              } ?: emptyList()
            }
          )
          addAll(
            hotelProfile?.needToKnow?.let {
              buildList<HotelDetailsItem> {
                val maxHeight = 24.dp(transformer.app.resources.displayMetrics)
                add(
                  HotelDetailsItem.CardHeaderItem(id = "card_header_need_to_know")
                )
                add(
                  HotelDetailsItem.GenericHeaderItem(
                    id = "need_to_know_header",
                    title = it.title.toLabel()
                  )
                )
                // Every need-to-know line becomes an icon row without filtering, using the same 24
                // dp icon height.
                addAll(
                  it.lineItems.map { item ->
                    HotelDetailsItem.GenericIconLineItem(
                      id = "need_to_know_${item.description}",
                      description = item.description.toLabel(),
                      iconUrl = item.toFormattedIconUrl(maxHeight)
                    )
                  }
                )
                add(
                  HotelDetailsItem.GenericFooterItem(id = "need_to_know_footer")
                )
                add(
                  HotelDetailsItem.CardFooterItem(id = "card_footer_need_to_know")
                )
              }
            } ?: emptyList()
          )
          addAll(
            hotelProfile?.reviewDetails?.let {
              // Only reviews with a comment, a public profile and a date are kept. If none remain,
              // the reviews card is skipped even when totals exist.
              it.customerReviews
                ?.filter { review ->
                  review.comments != null && review.publicProfile != null && review.date != null
                }
                ?.takeIf { reviews -> !reviews.isNullOrEmpty() }
                ?.let { reviews ->
                  buildList<HotelDetailsItem> {
                    add(
                      HotelDetailsItem.CardHeaderItem(id = "card_header_reviews")
                    )
                    add(
                      HotelDetailsItem.ReviewHeaderItem(
                        summary = R.string.hotel_details_reviews_subtitle.toLabel(it.totalCount),
                        title = R.string.hotel_details_reviews_title.toLabel(
                          it.positivePercentage
                        )
                      )
                    )
                    // Ids join the review date with the review's position. The !! on date,
                    // comments and profile rely on the filter above. A null isPositive counts as
                    // negative for both the thumb icon and its description.
                    addAll(
                      reviews.mapIndexed { index, review ->
                        HotelDetailsItem.ReviewItem(
                          id = "${review.date!!}$index",
                          comment = review.comments!!.toLabel(),
                          customerInitials = review.publicProfile!!.nameInitials.toLabel(),
                          customerName = review.publicProfile!!.name.toLabel(),
                          isTranslated = review.isTranslated,
                          perksLevel = review.publicProfile!!.perksLevel.toLabel(),
                          reviewDate = DateUtils.getTimeAgo(transformer.app, review.date!!).toLabel(),
                          thumbContentDesc = if (review.isPositive == true) {
                            ResLabel(R.string.hotel_details_reviews_positive)
                          } else {
                            ResLabel(R.string.hotel_details_reviews_negative)
                          },
                          thumbRes = if (review.isPositive == true) {
                            R.drawable.ic_hotel_details_thumbs_up
                          } else {
                            R.drawable.ic_hotel_details_thumbs_down
                          },
                          userProfileArgument = review.publicProfile!!
                        )
                      }
                    )
                    // The disclaimer footer appears only in the updated layout, and only when the
                    // review details carry one.
                    val disclaimerText = if (internalState.useUpdatedHotelDetails) {
                      it.disclaimer
                    } else {
                      null
                    }
                    disclaimerText?.let { text ->
                      add(
                        HotelDetailsItem.ReviewFooterItem(disclaimer = text.toLabel())
                      )
                    }
                    add(
                      HotelDetailsItem.GenericFooterItem(id = "reviews_footer")
                    )
                    add(
                      HotelDetailsItem.CardFooterItem(id = "card_footer_reviews")
                    )
                  }
                }
            } ?: emptyList()
          )
          addAll(
            hotelProfile?.bookerPhotos?.let { bookerPhotos ->
              if (bookerPhotos.photos.isEmpty()) {
                null
              } else {
                // At most six photos are shown, in rows of three. The first row always appears, a
                // second row appears when 4 to 6 are shown, and a view-all item replaces the
                // closing footer when the hotel has more than 6. Example: 8 photos give two full
                // rows and view-all; 2 photos give one row with an empty third slot.
                bookerPhotos.photos.take(6).mapIndexed { index, _ ->
                  HotelDetailsItem.CustomerPhotosItem.Photo(
                    position = index,
                    url = bookerPhotos.getPhotoUrl(index)
                  )
                }.let { photos ->
                  val showPair = photos.size > 3
                  val showViewAll = bookerPhotos.photos.size > 6
                  listOfNotNull(
                    HotelDetailsItem.CardHeaderItem(id = "card_header_customer_photos"),
                    HotelDetailsItem.GenericHeaderItem(
                      id = "customer_photos_header",
                      title = ResLabel(R.string.hotel_details_customer_photos_title)
                    ),
                    HotelDetailsItem.CustomerPhotosItem(
                      "customer_photos_1",
                      photos.first(),
                      photos.getOrNull(1),
                      photos.getOrNull(2)
                    ),
                    HotelDetailsItem.GenericFooterItem(id = "customer_photos_padding"),
                    if (showPair) {
                      HotelDetailsItem.CustomerPhotosItem(
                        "customer_photos_2",
                        photos[3],
                        photos.getOrNull(4),
                        photos.getOrNull(5)
                      )
                    } else {
                      null
                    },
                    if (showViewAll) {
                      HotelDetailsItem.CustomerPhotosViewAllItem
                    } else {
                      HotelDetailsItem.GenericFooterItem(id = "customer_photos_footer")
                    },
                    HotelDetailsItem.CardFooterItem(id = "card_footer_customer_photos")
                  )
                }
              }
            } ?: emptyList()
          )
          addAll(
            hotelProfile?.epsProfileInformation?.let { info ->
              val mandatoryFees = info.mandatoryFees
              // The fees card appears when either fee object exists, even if both texts are blank;
              // in that case it holds only the header and the footers.
              val mandatoryFeesText = mandatoryFees?.description
                ?.takeIf { !it.isBlank() }
                ?.let {
                  it.displayHtmlFormatting().toLabel()
                }
              val optionalFees = info.optionalFees
              // The optional fees line needs both a non-blank description and a non-blank
              // displayText. displayText is the line text and the dialog's title, and description
              // becomes the dialog's text.
              val optionalFeesText = optionalFees?.description
                ?.takeIf { !it.isBlank() }
                ?.let {
                  optionalFees.displayText?.takeIf { t -> !t.isBlank() }?.toLabel()
                }
              if (mandatoryFees == null && optionalFees == null) {
                null
              } else {
                // The header uses the mandatory fees display text when it is non-blank, otherwise
                // the generic fees title.
                listOfNotNull(
                  HotelDetailsItem.CardHeaderItem(id = "card_header_fees"),
                  HotelDetailsItem.GenericHeaderItem(
                    id = "fees_header",
                    title = mandatoryFees?.displayText
                      ?.takeIf { !it.isBlank() }
                      ?.toLabel()
                      ?: ResLabel(R.string.hotel_details_fees_section_title)
                  ),
                  mandatoryFeesText?.let {
                    HotelDetailsItem.GenericLineItem(
                      id = "mandatory_fees",
                      text = it
                    )
                  },
                  optionalFeesText?.let {
                    // The !! holds here because optionalFeesText is non-null only after the
                    // description passed the blank check.
                    HotelDetailsItem.FeesOptional(
                      link = it,
                      arguments = HotelDetailsItem.FeesOptional.Arguments(
                        description = info.optionalFees!!.description!!.toLabel(),
                        displayText = it
                      )
                    )
                  },
                  HotelDetailsItem.GenericFooterItem(id = "fees_footer"),
                  HotelDetailsItem.CardFooterItem(id = "card_footer_fees")
                )
              }
            } ?: emptyList()
          )
          addAll(
            hotelProfile?.healthAndSafety?.let { hrHealthAndSafety ->
              val banner = hrHealthAndSafety.lineItems.firstOrNull()
              val subsections = hrHealthAndSafety.subsections
              if (banner == null && subsections.isEmpty()) {
                null
              } else {
                buildList<HotelDetailsItem> {
                  add(
                    HotelDetailsItem.CardHeaderItem(id = "card_header_health_and_safety")
                  )
                  add(
                    HotelDetailsItem.GenericHeaderItem(
                      id = "health_and_safety_header",
                      title = hrHealthAndSafety.title.toLabel()
                    )
                  )
                  banner?.let {
                    add(
                      HotelDetailsItem.BannerItem(
                        id = "health_and_safety_banner",
                        description = it.description.toLabel(),
                        iconUrl = it.iconUrl
                      )
                    )
                  }
                  // Subsections are turned into items under the health_and_safety prefix, with
                  // expandedSections passed along from the state.
                  addAll(
                    subsections.toHotelDetailsItems("health_and_safety", expandedSections)
                  )
                  add(
                    HotelDetailsItem.GenericFooterItem(id = "health_and_safety_footer")
                  )
                  add(
                    HotelDetailsItem.CardFooterItem(id = "card_footer_health_and_safety")
                  )
                }
              }
            } ?: emptyList()
          )
          // The transformer returns the fine print items as a ready-made list, placed between
          // health and safety and special instructions.
          addAll(HotelDetailsTransformer.getFinePrintItems(internalState))
          addAll(
            hotelProfile?.run {
              // Special instructions appear only with a non-blank description, so the !! below
              // holds. The text is rendered with limited HTML formatting.
              epsProfileInformation?.specialCheckInInstructions?.takeIf { info ->
                !info.description.isNullOrBlank()
              }?.run {
                listOf(
                  HotelDetailsItem.CardHeaderItem(id = "card_header_special_instructions"),
                  HotelDetailsItem.GenericHeaderItem(
                    id = "special_instructions_header",
                    title = displayText.toLabel(),
                  ),
                  HotelDetailsItem.GenericLineItem(
                    id = "special_instructions",
                    text = HtmlSpannableUtil.displayLimitedHtmlFormatting(description!!).toLabel()
                  ),
                  HotelDetailsItem.GenericFooterItem(id = "special_instructions_footer"),
                  HotelDetailsItem.CardFooterItem(id = "card_footer_special_instructions")
                )
              }
            } ?: emptyList()
          )
        }.toList().let {
          // Gallery pages are sized to the full display in pixels. The page counter reads index
          // plus one of the total, e.g. the first of 5 photos is 1 of 5, and shows only in gallery
          // mode. The heart icon and its description both follow isFavorite.
          HotelDetailsViewState(
            bannerLabel = bannerLabel,
            continueLabel = continueLabel,
            detailItems = it,
            favoriteContentDescription = if (isFavorite) {
              ResLabel(R.string.hotel_details_favorite_content_description)
            } else {
              ResLabel(R.string.hotel_details_favorite_not_content_description)
            },
            favoriteIcon = if (isFavorite) {
              R.drawable.ic_heart_filled
            } else {
              R.drawable.ic_heart_outline
            },
            galleryItems = galleryPhotos.mapIndexed { index, photo ->
              GalleryItem.Image(
                id = "gallery_photo_$index",
                dimensionX = transformer.app.resources.displayMetrics.widthPixels,
                dimensionY = transformer.app.resources.displayMetrics.heightPixels,
                isPageCounterVisible = isGalleryMode,
                pageCounter = R.string.hotel_details_gallery_page_counter.toLabel(
                  index + 1,
                  galleryPhotos.size
                ),
                url = photo.url
              )
            },
            isGalleryMode = isGalleryMode,
            isLoading = networkActionState.isLoading(),
            toolbarTitle = selectedRoom.hotel.name.toLabel()
          )
        }
      }
    )
  }
}
