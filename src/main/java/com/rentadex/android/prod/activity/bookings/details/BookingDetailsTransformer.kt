/*
 * Turns a BookingDetailsState into the flat list of adapter items, gallery items and toolbar title
 * that the booking details screen renders. toViewState builds each card as a group of
 * HotelDetailsItem values bracketed by card header and footer items, then concatenates the groups
 * in a fixed order. Cards that depend on the hotel profile stay empty until the profile is
 * present, and several buttons appear only when booking flags, statuses or the current time allow.
 * The result reads the clock, so the same state can yield different items at different times.
 */
package com.rentadex.android.prod.activity.bookings.details

import com.rentadex.android.prod.application.RentaDexApplication
import com.google.android.gms.maps.model.LatLng
import com.rentadex.android.prod.dp
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.hotels.details.adapter.GalleryItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem
import com.rentadex.android.prod.model.HotelProfile
import com.rentadex.android.prod.util.HTBulletSpan
import com.rentadex.android.prod.util.HtmlSpannableUtil
import com.rentadex.android.prod.util.ImageUtils
import com.rentadex.android.prod.util.MapUtils
import com.rentadex.android.prod.util.PluralsLabel
import com.rentadex.android.prod.util.ResLabel
import com.rentadex.android.prod.util.StringUtils
import com.rentadex.android.prod.util.Utilities
import com.rentadex.android.prod.util.displayHtmlFormatting
import com.rentadex.android.prod.util.toLabel
import net.danlew.android.joda.DateUtils
import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime

/**
 * Holds the application used as Context for resources, screen size and date formatting in
 * toViewState.
 */
internal class BookingDetailsTransformer(val app: RentaDexApplication)

/**
 * Returns null when iconUrl is null or blank; otherwise passes size as both width and height plus
 * "crop" to ImageUtils.formatImageryUrl, e.g. size 48 asks for 48 by 48.
 */
private fun HotelProfile.LineItem.toFormattedIconUrl(size: Int) =
    iconUrl.takeUnless { it.isNullOrBlank() }?.let { ImageUtils.formatImageryUrl(
        it,
        size,
        size,
        "crop"
    ) }

internal fun BookingDetailsState.toViewState(
    transformer: BookingDetailsTransformer
): BookingDetailsViewState {
  val state = this
  val app = transformer.app
  // Indexed at 0 and 1 only by the gallery items at the end.
  val screenSize = Utilities.getScreenSize(app)
  // The end of the range is one millisecond after check-out. This shifted value is used both as
  // the range end and in the past-stay check below, so a stay counts as past only once that instant
  // has gone by.
  val checkOutTimePlusOne = state.booking.localCheckOutTime.plusMillis(1)
  // First card: greeting, status, hotel name and stay dates; with one room the date label is the
  // range alone, and with more rooms the range and the room count fill a format string.
  val items =
      listOf(
          HotelDetailsItem.CardHeaderItem(id = "card_header_hotel_name"),
          HotelDetailsItem.HotelBookedItem(
              title = state.booking.activeBooking?.greeting?.toLabel(),
              subtitle = state.booking.activeBooking?.bookingStatus?.toLabel(),
              hotelName = state.booking.hotel.name.toLabel(),
              date =
                  if (state.booking.roomCount == 1) {
                    // Example: check-out at 11:00 becomes an end of 11:00:00.001; once that
                    // instant has passed the year flag is added, otherwise only weekday and date
                    // are shown, both with abbreviated names.
                    DateUtils.formatDateRange(
                            app,
                            state.booking.localCheckInTime,
                            checkOutTimePlusOne,
                            (if (checkOutTimePlusOne.isBefore(LocalDateTime.now())) {
                              DateUtils.FORMAT_SHOW_DATE or
                                  DateUtils.FORMAT_SHOW_WEEKDAY or
                                  DateUtils.FORMAT_SHOW_YEAR or
                                  DateUtils.FORMAT_ABBREV_MONTH or
                                  DateUtils.FORMAT_ABBREV_WEEKDAY
                            } else {
                              DateUtils.FORMAT_SHOW_DATE or
                                  DateUtils.FORMAT_SHOW_WEEKDAY or
                                  DateUtils.FORMAT_ABBREV_MONTH or
                                  DateUtils.FORMAT_ABBREV_WEEKDAY
                            }))
                        .toLabel()
                  } else {
                    // Same flag choice as the single-room branch; the room count is passed as its
                    // decimal string, e.g. 2 rooms gives "2".
                    R.string.bookings_booking_date_and_room_count_format.toLabel(
                        DateUtils.formatDateRange(
                            app,
                            state.booking.localCheckInTime,
                            checkOutTimePlusOne,
                            (if (checkOutTimePlusOne.isBefore(LocalDateTime.now())) {
                              DateUtils.FORMAT_SHOW_DATE or
                                  DateUtils.FORMAT_SHOW_WEEKDAY or
                                  DateUtils.FORMAT_SHOW_YEAR or
                                  DateUtils.FORMAT_ABBREV_MONTH or
                                  DateUtils.FORMAT_ABBREV_WEEKDAY
                            } else {
                              DateUtils.FORMAT_SHOW_DATE or
                                  DateUtils.FORMAT_SHOW_WEEKDAY or
                                  DateUtils.FORMAT_ABBREV_MONTH or
                                  DateUtils.FORMAT_ABBREV_WEEKDAY
                            })),
                        state.booking.roomCount.toString())
                  }),
          HotelDetailsItem.CardFooterItem(id = "card_footer_hotel_name"))

  // Map card: the distance string is computed against a radius read from the hotel_miles_radius
  // integer resource.
  val mapItems =
      listOf(
          HotelDetailsItem.MapItem(
              addressLineOne = state.booking.hotel.address.toLabel(),
              addressLineTwo =
                  StringUtils.hotelLocationAddress(state.booking.hotel).toLabel(),
              distance =
                  MapUtils.getHotelDistanceString(
                          state.booking.hotel,
                          app,
                          app.resources.getInteger(R.integer.hotel_miles_radius).toDouble())
                      .takeUnless { it.isNullOrBlank() }
                      ?.let {
                        // A non-blank distance is combined with the neighborhood in one label; a
                        // null or blank distance leaves the neighborhood alone.
                        R.string.hotel_distance_format.toLabel(
                            it, state.booking.hotel.neighborhood)
                      }
                          ?: state.booking.hotel.neighborhood.toLabel(),
              latLng = LatLng(state.booking.hotel.latitude, state.booking.hotel.longitude)))

  // Need-to-know card stays empty until hotelProfile and its needToKnow are present; each line
  // item gets an id built from its description and an optional icon.
  val needToKnowItems =
      state.hotelProfile?.needToKnow?.let {
        // The value returned by 24.dp for the current display metrics is used for both icon
        // dimensions.
        val iconSize = 24.dp(app.resources.displayMetrics)
        buildList<HotelDetailsItem> {
          add(HotelDetailsItem.CardHeaderItem(id = "card_header_need_to_know"))
          add(
              HotelDetailsItem.GenericHeaderItem(
                  id = "need_to_know_header", title = it.title.toLabel()))
          addAll(
              it.lineItems.map { lineItem ->
                HotelDetailsItem.GenericIconLineItem(
                    id = "need_to_know_${lineItem.description}",
                    description = lineItem.description.toLabel(),
                    iconUrl = lineItem.toFormattedIconUrl(iconSize))
              })
          add(HotelDetailsItem.GenericFooterItem(id = "need_to_know_footer"))
          add(HotelDetailsItem.CardFooterItem(id = "card_footer_need_to_know"))
        }
      }
          ?: emptyList()

  // More than 30 minutes have passed since the booking was purchased.
  val pastCheckInTime =
      state.booking.purchaseDate
          .toDateTime(DateTimeZone.forID(state.booking.hotel.localTimezone))
          .plusMinutes(30)
          .isBeforeNow

  // Need-help card: listOfNotNull drops buttons whose takeIf failed, so customer support is always
  // present, call-hotel needs pastCheckInTime and a phone number, and cancel needs a cancellation
  // policy on a booking not yet cancelled.
  val needHelpItems =
      listOfNotNull(
          HotelDetailsItem.CardHeaderItem(id = "card_header_need_help"),
          HotelDetailsItem.GenericHeaderItem(
              id = "need_help_header",
              title = ResLabel(R.string.booking_details_need_help)),
          HotelDetailsItem.GenericButtonItem(
              type = HotelDetailsItem.GenericButtonItem.Type.CALL_HOTEL)
              .takeIf { pastCheckInTime && !state.booking.hotel.phoneNumber.isNullOrEmpty() },
          HotelDetailsItem.GenericButtonItem(
              type = HotelDetailsItem.GenericButtonItem.Type.CUSTOMER_SUPPORT),
          HotelDetailsItem.GenericButtonItem(
              type = HotelDetailsItem.GenericButtonItem.Type.CANCEL_RESERVATION)
              .takeIf { state.booking.cancellationPolicy != null && !state.booking.isCancelled },
          HotelDetailsItem.GenericFooterItem(id = "need_help_footer"),
          HotelDetailsItem.CardFooterItem(id = "card_footer_need_help"),
      )

  // checkInStatus is compared only against the raw values 1 and 3 below.
  val checkInStatus = state.booking.checkInStatus

  // A cancelled booking gets no more-resources card at all.
  val moreResourcesItems =
      if (state.booking.isCancelled) {
        emptyList<HotelDetailsItem>()
      } else {
        listOfNotNull(
            HotelDetailsItem.CardHeaderItem(id = "card_header_more_resource"),
            HotelDetailsItem.GenericHeaderItem(
                id = "more_resources_header",
                title = ResLabel(R.string.booking_details_more_resources)),
            HotelDetailsItem.GenericButtonItem(
                type = HotelDetailsItem.GenericButtonItem.Type.RATE_YOUR_STAY)
                .takeIf {
                  // Rate-your-stay needs a status other than 3, no review yet, and the current
                  // time in the booking's time zone past local check-in; add-to-calendar needs
                  // status 3 and share-itinerary status 3 or 1, while receipt and upload buttons
                  // are unconditional.
                  checkInStatus != 3 &&
                      !state.booking.isReviewed &&
                      LocalDateTime.now(state.booking.localTimeZone)
                          .isAfter(state.booking.localCheckInTime)
                },
            HotelDetailsItem.GenericButtonItem(
                type = HotelDetailsItem.GenericButtonItem.Type.ADD_TO_CALENDAR)
                .takeIf { checkInStatus == 3 },
            HotelDetailsItem.GenericButtonItem(
                type = HotelDetailsItem.GenericButtonItem.Type.SHARE_ITINERARY)
                .takeIf { checkInStatus == 3 || checkInStatus == 1 },
            HotelDetailsItem.GenericButtonItem(
                type = HotelDetailsItem.GenericButtonItem.Type.BOOKING_RECEIPT),
            HotelDetailsItem.GenericButtonItem(
                type = HotelDetailsItem.GenericButtonItem.Type.UPLOAD_PHOTOS),
            HotelDetailsItem.GenericFooterItem(id = "more_resources_footer"),
            HotelDetailsItem.CardFooterItem(id = "card_footer_more_resources"),
        )
      }

  // Why-we-like-it card: blank descriptions are filtered out before indexing, so ids stay
  // consecutive; e.g. descriptions "A", " ", "B" give why_we_like_it_0 and why_we_like_it_1.
  val whyWeLikeItItems =
      state.hotelProfile?.whyWeLikeIt?.let {
        buildList<HotelDetailsItem> {
          add(HotelDetailsItem.CardHeaderItem(id = "card_header_why_we_like_it"))
          add(
              HotelDetailsItem.GenericHeaderItem(
                  id = "why_we_like_it_header", title = it.title.toLabel()))
          addAll(
              it.lineItems.filter { it.description.isNotBlank() }.mapIndexedNotNull { i, lineItem
                ->
                lineItem.description.takeUnless { it.isNullOrBlank() }?.let { description ->
                  HotelDetailsItem.GenericLineItem(
                      id = "why_we_like_it_$i", text = description.toLabel())
                }
              })
          add(HotelDetailsItem.GenericFooterItem(id = "why_we_like_it_footer"))
          add(HotelDetailsItem.CardFooterItem(id = "card_footer_why_we_like_it"))
        }
      }
          ?: emptyList()

  // Amenities card switches between collapsed and full listings according to showAllAmenities.
  val amenityItems =
      state.hotelProfile?.amenities?.let { amenities ->
        val iconSize = 24.dp(app.resources.displayMetrics)
        val isShowingAll = state.showAllAmenities
        val allItems = mutableListOf<HotelDetailsItem>()

        if (!isShowingAll) {
          // Collapsed mode lists only the popular amenities.
          val shortenedLineItems =
              amenities.subsections.flatMap { it.lineItems }.filter { it.isPopular }
          shortenedLineItems.forEach {
            allItems +=
                HotelDetailsItem.GenericIconLineItem(
                    id = "amenities_item_${it.description}",
                    description = it.description.toLabel(),
                    iconUrl = it.toFormattedIconUrl(iconSize))
          }
        } else {
          // Full mode keeps subsection grouping and adds a sub-header for every subsection, even
          // one with no line items.
          amenities.subsections.forEach {
            allItems += buildList<HotelDetailsItem> {
              add(
                  HotelDetailsItem.GenericSubHeaderItem(
                      id = "amenities_sub_header_${it.title}", subTitle = it.title.toLabel()))
              addAll(
                  it.lineItems.map { lineItem ->
                    HotelDetailsItem.GenericIconLineItem(
                        id = "amenities_item_${lineItem.description}",
                        description = lineItem.description.toLabel(),
                        iconUrl = lineItem.toFormattedIconUrl(iconSize))
                  })
            }
          }
        }

        // An empty allItems drops the whole card, show-more button included; this happens when
        // collapsed with no popular amenity, or when expanded with no subsections.
        if (allItems.isNotEmpty()) {
          // Counts non-popular items across every subsection, e.g. subsections with 3 and 2
          // non-popular items give 5.
          val nonPopularAmenitiesCount = amenities.subsections.fold(0) { acc, subsection ->
            subsection.lineItems.count { lineItem ->
              !lineItem.isPopular
            } + acc
          }
          buildList<HotelDetailsItem?> {
            add(HotelDetailsItem.CardHeaderItem(id = "card_header_amenities"))
            add(HotelDetailsItem.AmenityHeaderItem(useAllAmenitiesTitle = isShowingAll))
            addAll(allItems)
            // The button appears only when some amenity is non-popular; expanded it reads
            // show-less, collapsed it uses the show-more plural with the count, e.g. 5 selects the
            // plural form for 5. Otherwise a null is added and removed by filterNotNull.
            add(
                nonPopularAmenitiesCount
                    .takeIf { it > 0 }
                    ?.let {
                      HotelDetailsItem.AmenityButtonItem(
                          title =
                              when (isShowingAll) {
                                true -> ResLabel(R.string.hotel_details_amenities_show_less)
                                false ->
                                    PluralsLabel(
                                        R.plurals.hotel_details_amenities_show_more,
                                        nonPopularAmenitiesCount,
                                        arrayOf<Any?>(nonPopularAmenitiesCount))
                              })
                    })
            add(HotelDetailsItem.GenericFooterItem(id = "amenities_footer"))
            add(HotelDetailsItem.CardFooterItem(id = "card_footer_amenities"))
          }
              .filterNotNull()
        } else {
          emptyList()
        }
      }
          ?: emptyList()

  // Fees card needs hotelProfile, its epsProfileInformation and at least one of mandatory or
  // optional fees.
  val feesItems =
      state.hotelProfile?.epsProfileInformation?.let { epsInfo ->
        val mandatory = epsInfo.mandatoryFees
        val optional = epsInfo.optionalFees
        if (mandatory != null || optional != null) {
          // The mandatory line is the description after displayHtmlFormatting, and is left out
          // when that description is null or blank.
          val mandatoryPriceLabel =
              mandatory?.description?.takeIf(String::isNotBlank)?.let(
                  String::displayHtmlFormatting)
                  ?.toLabel()
          // The optional link text is the optional fee's displayText, kept only when both its
          // description and its displayText are non-blank.
          val optionalPriceLabel =
              optional?.description?.takeIf(String::isNotBlank)?.let { optional.displayText }
                  ?.takeUnless { it.isBlank() }?.toLabel()
          buildList<HotelDetailsItem?> {
            add(HotelDetailsItem.CardHeaderItem(id = "card_header_fees"))
            // The header uses the mandatory fee's displayText when non-blank, otherwise the
            // generic fees title.
            add(
                HotelDetailsItem.GenericHeaderItem(
                    id = "fees_header",
                    title =
                        mandatory?.displayText?.takeUnless { it.isBlank() }?.toLabel()
                            ?: ResLabel(R.string.hotel_details_fees_section_title)))
            add(
                mandatoryPriceLabel?.let {
                  HotelDetailsItem.GenericLineItem(id = "mandatory_fees", text = it)
                })
            // A non-null optionalPriceLabel means optional and its description were non-null,
            // which the !! on them relies on; the dialog arguments carry that description and the
            // link text.
            add(
                optionalPriceLabel?.let { name ->
                  HotelDetailsItem.FeesOptional(
                      link = name,
                      arguments =
                          HotelDetailsItem.FeesOptional.Arguments(
                              description = optional!!.description!!.toLabel(),
                              displayText = name))
                })
            add(HotelDetailsItem.GenericFooterItem(id = "fees_footer"))
            add(HotelDetailsItem.CardFooterItem(id = "card_footer_fees"))
          }
              .filterNotNull()
        } else {
          emptyList()
        }
      }
          ?: emptyList()

  // Things-to-keep-in-mind card: optional coupon and credits disclaimers come first, then the
  // top-level lines, then each subsection as divider, sub-header and lines.
  val thingsToKeepInMindItems =
      state.hotelProfile?.thingsToKeepInMind?.let { thingsToKeepInMind ->
        val room = state.booking.room
        // Present only when the booking has a room that disallows coupons and gives a disclaimer;
        // the text is trimmed before bullet spans are applied, and the credits item below follows
        // the same rule for credits.
        val couponsNotAllowedItem =
            room
                ?.takeUnless { it.couponsAllowed }
                ?.couponsDisclaimer
                ?.trim()
                ?.let {
                  HotelDetailsItem.GenericLineItem(
                      id = "coupon_disclaimer",
                      text = HTBulletSpan.applyHTBulletSpan(it).toLabel())
                }
        val creditsNotAllowedItem =
            room
                ?.takeUnless { it.creditsAllowed }
                ?.creditsDisclaimer
                ?.trim()
                ?.let {
                  HotelDetailsItem.GenericLineItem(
                      id = "credits_disclaimer",
                      text = HTBulletSpan.applyHTBulletSpan(it).toLabel())
                }

        // Top-level descriptions get bullet spans like the disclaimers, with ids built from the
        // description text.
        val primaryLineItems =
            thingsToKeepInMind.lineItems.map {
              val bullets = HTBulletSpan.applyHTBulletSpan(it.description)
              HotelDetailsItem.GenericLineItem(
                  id = "things_to_keep_in_mind_item_${it.description}", text = bullets.toLabel())
            }

        val allSubsectionsItems = mutableListOf<HotelDetailsItem>()
        thingsToKeepInMind.subsections.forEach {
          val subsectionItems =
              buildList<HotelDetailsItem> {
                // Divider and sub-header ids use the subsection title, and line ids use each
                // line's description.
                add(HotelDetailsItem.Divider(id = "things_to_keep_in_mind_divider_${it.title}"))
                add(
                    HotelDetailsItem.GenericSubHeaderItem(
                        id = "things_to_keep_in_mind_sub_header_item_${it.title}",
                        subTitle = it.title.toLabel()))
                addAll(
                    it.lineItems.map { lineItem ->
                      HotelDetailsItem.GenericLineItem(
                          id = "things_to_keep_in_mind_line_item_${lineItem.description}",
                          text =
                              HTBulletSpan.applyHTBulletSpan(lineItem.description).toLabel())
                    })
              }
          allSubsectionsItems += subsectionItems
        }

        // Nulls from absent disclaimers are removed by filterNotNull.
        buildList<HotelDetailsItem?> {
          add(HotelDetailsItem.CardHeaderItem(id = "card_header_things_to_keep_in_mind"))
          add(
              HotelDetailsItem.GenericHeaderItem(
                  id = "things_to_keep_in_mind_header",
                  title = thingsToKeepInMind.title.toLabel()))
          add(couponsNotAllowedItem)
          add(creditsNotAllowedItem)
          addAll(primaryLineItems)
          addAll(allSubsectionsItems)
          add(HotelDetailsItem.GenericFooterItem(id = "things_to_keep_in_mind_footer"))
          add(HotelDetailsItem.CardFooterItem(id = "card_footer_things_to_keep_in_mind"))
        }
            .filterNotNull()
      }
          ?: emptyList()

  // Special instructions show only when the description is non-null and non-blank, which the
  // description!! below relies on; the header uses displayText and the body gets limited HTML
  // formatting.
  val specialInstructionsItems =
      state.hotelProfile
          ?.epsProfileInformation
          ?.specialCheckInInstructions
          ?.takeUnless {
            it.description?.isBlank() ?: true
          }
          ?.let {
            listOf(
                HotelDetailsItem.CardHeaderItem(id = "card_header_special_instructions"),
                HotelDetailsItem.GenericHeaderItem(
                    id = "special_instructions_header", title = it.displayText.toLabel()),
                HotelDetailsItem.GenericLineItem(
                    id = "special_instructions",
                    text = HtmlSpannableUtil.displayLimitedHtmlFormatting(it.description!!).toLabel()),
                HotelDetailsItem.GenericFooterItem(id = "special_instructions_footer"),
                HotelDetailsItem.CardFooterItem(id = "card_footer_special_instructions"))
          }
          ?: emptyList()

  // The order here is the on-screen order of the cards; empty groups contribute nothing.
  val data =
      listOf(
              items,
              mapItems,
              needToKnowItems,
              needHelpItems,
              moreResourcesItems,
              whyWeLikeItItems,
              amenityItems,
              feesItems,
              thingsToKeepInMindItems,
              specialInstructionsItems)
          .flatten()

  // One gallery item per photo with a 1-based page counter, e.g. the third of 5 photos passes 3
  // and 5; the sizes passed are screenSize[1] and screenSize[0] plus the status bar height, and
  // every item carries the current gallery-mode flag.
  val photoGalleryItems =
      state.galleryPhotos.mapIndexed { i, photo ->
        GalleryItem.Image(
            "gallery_photo_$i",
            screenSize[1],
            screenSize[0] + Utilities.getStatusBarHeight(app),
            state.isGalleryMode,
            R.string.hotel_details_gallery_page_counter.toLabel(i + 1, state.galleryPhotos.size),
            photo.url)
      }

  // The toolbar title is the hotel name whether or not gallery mode is on.
  return BookingDetailsViewState(
      detailItems = data,
      galleryItems = photoGalleryItems,
      isGalleryMode = state.isGalleryMode,
      toolbarTitle = state.booking.hotel.name.toLabel(),
  )
}
