/*
 * Builds the hotel details screen as an Epoxy model list, rebuilt from each HotelDetailsArguments
 * snapshot. buildModels always places the gallery spacer and the hotel name header first. It then
 * walks arguments.sectionOrder and maps each integer 0–10 to one section builder. Each builder
 * returns early when its data is missing, and gives its models ids made from the model class's
 * canonical name plus a section digit and indices, so rows from different sections keep distinct
 * ids. Taps and scrolls go out through AdapterCallbacks. Two expansion flags live across rebuilds
 * and change what the fine-print card shows; after changing them the controller only notifies the
 * host and never rebuilds itself.
 */
package com.rentadex.android.prod.activity.hotels.details

import android.util.Log
import android.view.View

import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.TypedEpoxyController
import com.rentadex.android.prod.R
import com.rentadex.android.prod.activity.hotels.details.models.HotelDetailsArguments
import com.rentadex.android.prod.cancellation.details.arguments.BookingCancellationDetailsArguments
import com.rentadex.android.prod.model.Cancellation
import com.rentadex.android.prod.model.CancellationPolicies
import com.rentadex.android.prod.model.CustomerPublicProfile
import com.rentadex.android.prod.model.EPSProfileInformation
import com.rentadex.android.prod.model.Hotel
import com.rentadex.android.prod.model.HotelProfile
import com.rentadex.android.prod.model.OptionalFees
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.util.Utilities
import com.rentadex.lib_bug_reporting.util.notifyBugsnag
import com.rentadex.lib_floodgate.util.DynamicBoolean

import java.util.Date

/**
 * galleryHeight is fixed for the controller's lifetime and reaches only the gallery spacer model,
 * while dynamicValues is read once in init and not kept.
 */
class HotelDetailsController(
        val callbacks: AdapterCallbacks,
        private val galleryHeight: Int,
        dynamicValues: HashMap<String, Any>
) : TypedEpoxyController<HotelDetailsArguments>() {

    /**
     * Set to true only by the fine-print expand button and never reset here; while false, at most
     * DEFAULT_NUMBER_OF_SUBSECTIONS_DISPLAYED subsections are shown.
     */
    private var finePrintExpanded = false
    /**
     * One flag shared by every collapsable subsection, so a single tap expands or collapses all of
     * them together on the next build.
     */
    private var businessDetailsExpanded = false
    /**
     * Gates the OTA comparison rows; stays false when the dynamic value is absent or is not a
     * Boolean.
     */
    private var displayHowWeStackUp: Boolean = false

    /**
     * A missing key yields null, which fails the Boolean check just like a wrong type, so both
     * cases report to Bugsnag, log, and leave the flag false without stopping construction.
     */
    init {
        val dynamicBoolean = DynamicBoolean.DISPLAY_HOW_WE_STACK_UP
        val value = dynamicValues[dynamicBoolean.id]
        if (value is Boolean) {
            displayHowWeStackUp = value
        } else {
            val error = Error(dynamicBoolean.id + " argument was expected to be an instance of Boolean")
            error.notifyBugsnag()
            Log.e("RentaDex", error.message ?: "Error thrown", error)
        }
    }

    /**
     * The gallery and name rows come before the loop over sectionOrder, so no section order can
     * move them off the top.
     */
    override fun buildModels(arguments: HotelDetailsArguments) {
        displayGallerySpace(arguments.room)
        displayHotelName(arguments.room, arguments.checkInDate, arguments.numberOfNights, arguments.displayDatePicker)
        displayDynamicHotelDetailsItems(arguments)
    }

    /**
     * Model ids below are built by string concatenation, so changing a suffix can make two models
     * share an id; this override makes such a problem fail loudly while debugging.
     */
    override fun onExceptionSwallowed(e: RuntimeException) {
        // Surface exceptions instead of swallowing them.
        throw e
    }

    /**
     * sectionOrder controls both which sections appear and their order, e.g. [4, 0] puts the map
     * above the amenities. Values outside 0–10 match no branch and are ignored, and a repeated
     * value would add the same section twice with identical ids.
     */
    private fun displayDynamicHotelDetailsItems(arguments: HotelDetailsArguments) {
        val room = arguments.room
        val policy = room.cancellation
        val hotelProfile = arguments.hotelProfile
        val profileInformation = hotelProfile?.epsProfileInformation

        for (sectionIndex in arguments.sectionOrder) {
            val currencyIsoCode = arguments.currencyIsoCode

            when (sectionIndex) {
                0 -> displayAmenities(hotelProfile)
                1 -> displayCancellationPolicy(arguments.cancellationPolicies, policy, room, currencyIsoCode)
                2 -> displayBookerPhotos(hotelProfile)
                3 -> displayFees(profileInformation)
                4 -> displayMap(room)
                5 -> displayNeedToKnow(hotelProfile)
                6 -> displayOtaComparison(room, currencyIsoCode)
                7 -> displayBookerReviews(hotelProfile)
                8 -> displaySpecialInstructions(profileInformation)
                9 -> displayThingsToKeepInMind(hotelProfile, room)
                10 -> displayWhyWeLikeIt(hotelProfile)
            }
        }
    }

    /**
     * All three of policies, cancellation and room are needed, because the tap builds
     * BookingCancellationDetailsArguments from the cancellation, the hotel's local timezone, the
     * policies and the currency.
     */
    private fun displayCancellationPolicy(policies: CancellationPolicies?, cancellation: Cancellation?, room: Room?, currencyIsoCode: String?) {
        if (policies == null || cancellation == null || room == null) {
            return
        }
        // The description is looked up by cancellation type; when none exists, addIf below drops
        // the whole model even though it is fully configured.
        val cancellationPolicyDescription = policies.getCancellationPolicyForType(cancellation.type)
        HotelDetailsCancellationPolicyModel_()
                .id(HotelDetailsCancellationPolicyModel_::class.java.canonicalName)
                .cancellationPolicyDescription(cancellationPolicyDescription)
                .cancellationPolicy(cancellation.policy)
                .currencyIsoCode(currencyIsoCode)
                .localTimeZone(room.hotel.localTimezone)
                .cancellationDetailsClickListener(View.OnClickListener {
                    callbacks.onCancellationMoreInfoTapped(BookingCancellationDetailsArguments(
                            cancellation, room.hotel.localTimezone, policies, currencyIsoCode))
                })
                .addIf(cancellationPolicyDescription != null, this)
    }

    /**
     * Renders a card of header, one icon row per line item and footer, using the id suffix "5",
     * which matches this section's index in sectionOrder.
     */
    private fun displayNeedToKnow(profile: HotelProfile?) {
        if (profile == null) {
            return
        }
        // A null needToKnow or null line item list ends the section here; an empty list ends it at
        // the isEmpty check below.
        val lineItems = profile.needToKnow?.lineItems ?: return
        if (!Utilities.isEmpty(lineItems)) {
            HotelProfileCardHeaderEpoxyModel_()
                    .titleString(profile.needToKnow!!.title)
                    .id(HotelProfileCardHeaderEpoxyModel_::class.java.canonicalName + "5")
                    .addTo(this)

            for (i in lineItems.indices) {
                val item = lineItems[i]
                HotelProfileCardIconRowEpoxyModel_()
                        .lineItem(item)
                        .id(HotelProfileCardIconRowEpoxyModel_::class.java.canonicalName + "5" + i)
                        .addTo(this)
            }
            HotelProfileCardFooterEpoxyModel_()
                    .id(HotelProfileCardFooterEpoxyModel_::class.java.canonicalName + "5")
                    .addTo(this)
        }
    }

    /**
     * Merges hotel, room and food line items, in that order, into one amenities card with id
     * suffix "0". For example, 2 hotel items and 1 room item give a header, rows with ids ending
     * "00", "01" and "02", and a footer.
     */
    private fun displayAmenities(profile: HotelProfile?) {
        if (profile == null) {
            return
        }
        val combinedLineItems = ArrayList<HotelProfile.LineItem>()
        if (profile.hotel != null && !Utilities.isEmpty(profile.hotel.lineItems)) {
            combinedLineItems.addAll(profile.hotel.lineItems)
        }
        if (profile.room != null && !Utilities.isEmpty(profile.room.lineItems)) {
            combinedLineItems.addAll(profile.room.lineItems)
        }
        if (profile.food != null && !Utilities.isEmpty(profile.food.lineItems)) {
            combinedLineItems.addAll(profile.food.lineItems)
        }
        if (!Utilities.isEmpty(combinedLineItems)) {
            HotelProfileCardHeaderEpoxyModel_()
                    .titleRes(R.string.amenities)
                    .id(HotelProfileCardHeaderEpoxyModel_::class.java.canonicalName + "0")
                    .addTo(this)

            for (i in combinedLineItems.indices) {
                val item = combinedLineItems[i]
                HotelProfileCardIconRowEpoxyModel_()
                        .lineItem(item)
                        .id(HotelProfileCardIconRowEpoxyModel_::class.java.canonicalName + "0" + i)
                        .addTo(this)
            }
            HotelProfileCardFooterEpoxyModel_()
                    .id(HotelProfileCardFooterEpoxyModel_::class.java.canonicalName + "0")
                    .addTo(this)
        }
    }

    /**
     * Added whenever a room exists; the three listeners forward to distinct callbacks, passing the
     * hotel for street view and address but the whole room for the map.
     */
    private fun displayMap(room: Room?) {
        if (room == null) {
            return
        }
        HotelDetailsMapModel_()
                .room(room)
                .id(HotelDetailsMapModel_::class.java.canonicalName)
                .streetViewClickListener(View.OnClickListener { callbacks.onStreetViewTapped(room.hotel) })
                .mapViewClickListener(View.OnClickListener { callbacks.onMapTapped(room) })
                .addressClickListener(View.OnClickListener { callbacks.onAddressTapped(room.hotel) })
                .addTo(this)
    }

    /**
     * The model is always configured, but addIf keeps it out of the list unless the profile has a
     * non-empty booker photo list.
     */
    private fun displayBookerPhotos(hotelProfile: HotelProfile?) {
        if (hotelProfile == null) {
            return
        }
        HotelDetailsBookerPhotosModel_()
                .profile(hotelProfile)
                .id(HotelDetailsBookerPhotosModel_::class.java.canonicalName)
                .photoSelectedObserver(HotelDetailsBookerPhotos.PhotoSelectedObserver { photoIndex, photoPosition ->
                    callbacks.onBookerPhotoTapped(
                            hotelProfile,
                            photoIndex,
                            photoPosition)
                })
                .addIf(hotelProfile.bookerPhotos != null && !Utilities.isEmpty(hotelProfile.bookerPhotos.photos), this)
    }

    /**
     * Skipped when the room is null or the hotel has no photo list; the height comes from the
     * constructor instead of the arguments.
     */
    private fun displayGallerySpace(room: Room?) {
        if (room == null) {
            return
        }
        HotelDetailsGallerySpaceModel_()
                .photos(room.hotel.photos)
                .height(galleryHeight)
                .id(HotelDetailsGallerySpaceModel_::class.java.canonicalName)
                .onScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                        // Only the horizontal delta dx is forwarded, as the callback's position
                        // argument; dy is dropped.
                        callbacks.onGalleryPagerScroll(dx)
                    }
                })
                .onClickListener(View.OnClickListener { callbacks.onGalleryImageTapped() })
                .addIf(room.hotel.photos != null, this)
    }

    private fun displayHotelName(room: Room?, checkInDate: Date?, numberOfNights: Int, displayDatePicker: Boolean) {
        if (room == null) {
            return
        }
        // The same two-part condition feeds both the listener and displayDatePicker below, so a
        // visible picker always has a listener and a hidden one has none.
        val datePickerClickListener = if (displayDatePicker && checkInDate != null) {
            View.OnClickListener { callbacks.onDatePickerTapped() }
        } else {
            null
        }

        HotelDetailsHotelNameModel_()
                .room(room)
                .checkInDate(checkInDate)
                .numberOfNights(numberOfNights)
                .displayDatePicker(displayDatePicker && checkInDate != null)
                .id(HotelDetailsHotelNameModel_::class.java.canonicalName)
                .badgeClickListener(View.OnClickListener { callbacks.onCategoryTapped(room) })
                .datePickerClickListener(datePickerClickListener)
                .addTo(this)
    }

    /**
     * Shows one row per third-party rate that is higher than this room's nightly price. The room
     * must be available, not sold out, have comparison sources and a currency, and the dynamic
     * flag must be on.
     */
    private fun displayOtaComparison(room: Room?, currencyCode: String?) {
        room ?: return
        if (room.isSoldOut || !room.isAvailable || Utilities.isEmpty(room.otaComparisonSources) || Utilities.isEmpty(currencyCode) || !displayHowWeStackUp) {
            return
        }
        for (rateSource in room.otaComparisonSources!!) {
            // Strictly lower only, e.g. a nightly price of 120 against a rate of 150 adds a row,
            // while 150 against 150 or 160 against 150 adds nothing.
            if (room.pricePerNight < rateSource.rate) {
                OtaComparisonModel_()
                        .id(OtaComparisonModel_::class.java.canonicalName + "rateSourceId" + rateSource.rateSourceId)
                        .pricePerNight(room.pricePerNight)
                        .otaComparisonSource(rateSource)
                        .currencyCode(currencyCode)
                        .addTo(this)
            }
        }
    }

    /**
     * Built when a profile exists but added only when it has whyWeLikeIt content.
     */
    private fun displayWhyWeLikeIt(profile: HotelProfile?) {
        profile ?: return
        HotelDetailsWhyWeLikeItModel_()
                .profile(profile)
                .id(HotelDetailsWhyWeLikeItModel_::class.java.canonicalName)
                .addIf(profile.whyWeLikeIt != null, this)
    }

    /**
     * Lays out a summary row, one row per customer review, a single translation attribution row
     * when any review is translated, and a footer with suffix "7", matching this section's index.
     */
    private fun displayBookerReviews(profile: HotelProfile?) {
        profile ?: return
        if (profile.reviewDetails == null || Utilities.isEmpty(profile.reviewDetails.customerReviews)) {
            return
        }

        HotelProfileCardReviewsOverviewRowEpoxyModel_()
                .reviewDetails(profile.reviewDetails)
                .id(HotelProfileCardReviewsOverviewRowEpoxyModel_::class.java.canonicalName)
                .addTo(this)

        // Collected across the loop so the attribution row is added once after all reviews, not
        // once per translated review.
        var hasTranslatedReviews = false

        for (i in profile.reviewDetails.customerReviews.indices) {
            val customerReview = profile.reviewDetails.customerReviews[i]
            if (customerReview.isTranslated) {
                hasTranslatedReviews = true
            }
            HotelProfileCardReviewRowEpoxyModel_()
                    .review(customerReview)
                    .id(HotelProfileCardReviewRowEpoxyModel_::class.java.canonicalName + i)
                    .apply {
                        // Reviews without a public profile get no profile click listener, leaving
                        // that model's default in place.
                        if (customerReview.publicProfile != null) {
                            customerProfileClickListener(
                                    View.OnClickListener { callbacks.onReviewCustomerProfileTapped(customerReview.publicProfile) })
                        }
                    }
                    .addTo(this)
        }

        if (hasTranslatedReviews) {
            HotelProfileCardReviewsTranslationAttributionRowEpoxyModel_()
                    .id(HotelProfileCardReviewsTranslationAttributionRowEpoxyModel_::class.java.canonicalName)
                    .addTo(this)
        }

        HotelProfileCardFooterEpoxyModel_()
                .id(HotelProfileCardFooterEpoxyModel_::class.java.canonicalName + "7")
                .addTo(this)
    }

    /**
     * One fees model covers both kinds and is added when either is present; the optional-fees tap
     * is wired only when optional fees exist, since the callback needs a non-null OptionalFees.
     */
    private fun displayFees(information: EPSProfileInformation?) {
        information ?: return
        if (information.mandatoryFees != null || information.optionalFees != null) {
            FeesSectionViewModel_()
                    .mandatoryFees(information.mandatoryFees)
                    .optionalFees(information.optionalFees)
                    .id(FeesSectionViewModel_::class.java.canonicalName)
                    .apply {
                        if (information.optionalFees != null) {
                            optionalFeesClickListener(
                                    View.OnClickListener { callbacks.onOptionalFeesTapped(information.optionalFees) })
                        }
                    }
                    .addTo(this)
        }
    }

    /**
     * Added only when the profile information carries special check-in instructions.
     */
    private fun displaySpecialInstructions(information: EPSProfileInformation?) {
        information ?: return
        if (information.specialCheckInInstructions != null) {
            SpecialInstructionsSectionViewModel_()
                    .specialInstructions(information.specialCheckInInstructions)
                    .id(SpecialInstructionsSectionViewModel_::class.java.canonicalName)
                    .addTo(this)
        }
    }

    /**
     * Uses thingsToKeepInMind, falling back to finePrint, and needs the room for its coupon and
     * credit flags. The card order is header, disclaimers, main line items, a limited set of
     * subsections, then footer.
     */
    private fun displayThingsToKeepInMind(profile: HotelProfile?, room: Room?) {
        profile ?: return
        val thingsToKeep = profile.thingsToKeepInMind ?: profile.finePrint ?: return

        room ?: return

        HotelProfileCardHeaderEpoxyModel_()
                .titleString(thingsToKeep.title)
                .id(HotelProfileCardHeaderEpoxyModel_::class.java.canonicalName + "9")
                .addTo(this)

        // A disclaimer row appears only when coupons are not allowed and there is disclaimer text;
        // credits below follow the same rule.
        if (!room.couponsAllowed && !Utilities.isEmpty(room.couponsDisclaimer)) {
            HotelProfileCardTextRowEpoxyModel_()
                    .text(room.couponsDisclaimer)
                    .bulleted(true)
                    .id(HotelProfileCardTextRowEpoxyModel_::class.java.canonicalName +
                            "9" + "COUPONS_DISCLAIMER")
                    .addTo(this)
        }

        if (!room.creditsAllowed && !Utilities.isEmpty(room.creditsDisclaimer)) {
            HotelProfileCardTextRowEpoxyModel_()
                    .text(room.creditsDisclaimer)
                    .bulleted(true)
                    .id(HotelProfileCardTextRowEpoxyModel_::class.java.canonicalName +
                            "9" + "CREDITS_DISCLAIMER")
                    .addTo(this)
        }

        // Main line items pass no subsection index, so their keys take the MAIN_SECTION form.
        for (i in thingsToKeep.lineItems.indices) {
            val item = thingsToKeep.lineItems[i]
            displayIndividualLineItem(true, item, i, 9)
        }

        // For example, with 3 subsections the collapsed state shows min(3, 1) = 1 and the expanded
        // state shows all 3.
        val numDisplayedFinePrintSubsections = if (finePrintExpanded) {
            thingsToKeep.subsections.size
        } else {
            Math.min(thingsToKeep.subsections.size, DEFAULT_NUMBER_OF_SUBSECTIONS_DISPLAYED)
        }

        for (i in 0 until numDisplayedFinePrintSubsections) {
            val subsection = thingsToKeep.subsections[i]
            val collapsable = subsection.collapsable
            val subsectionTitle = subsection.title

            // A subsection with an empty title adds nothing, not even its line items.
            if (!Utilities.isEmpty(subsectionTitle)) {
                HotelDetailsDividerEpoxyModel_()
                        .id(HotelDetailsDividerEpoxyModel_::class.java.canonicalName +
                                "9" + i)
                        .addTo(this)

                // Collapsable subsections always show their title row, but their line items only
                // while businessDetailsExpanded is true.
                if (collapsable) {
                    HotelDetailsCardSubtitleCollapsableRowEpoxyModel_()
                            .title(subsectionTitle)
                            .collapsed(!businessDetailsExpanded)
                            .listener { toggleBusinessDetailsExpanded() }
                            .id(HotelDetailsCardSubtitleCollapsableRowEpoxyModel_::class.java.canonicalName +
                                    "9" + "SUBSECTION" + i)
                            .addTo(this)

                    if (businessDetailsExpanded) {
                        displayLineItemsForSections(subsection, i)
                    }
                } else {
                    HotelProfileCardSubtitleTextRowEpoxyModel_()
                            .subtitle(subsectionTitle)
                            .id(HotelProfileCardSubtitleTextRowEpoxyModel_::class.java.canonicalName +
                                    "9" + "SUBSECTION" + i)
                            .addTo(this)

                    displayLineItemsForSections(subsection, i)
                }
            }

            // This check runs inside the loop and uses a fixed id. With the default of 1 the
            // collapsed loop runs once, so exactly one expand button is added; once expanded, the
            // condition is false.
            if (numDisplayedFinePrintSubsections < thingsToKeep.subsections.size) {
                HotelProfileCardTextButtonRowEpoxyModel_()
                        .buttonLabelStringRes(R.string.hotel_details_fine_print_expand_button_text)
                        .id(HotelProfileCardTextButtonRowEpoxyModel_::class.java.canonicalName +
                                "9")
                        .buttonClickListener(View.OnClickListener {
                            // Only the flag changes here; the new subsection count appears when
                            // the host rebuilds after the callback.
                            finePrintExpanded = true
                            callbacks.onFinePrintExpandButtonTapped()
                        })
                        .addTo(this)
            }
        }

        HotelProfileCardFooterEpoxyModel_()
                .id(HotelProfileCardFooterEpoxyModel_::class.java.canonicalName + "9")
                .addTo(this)
    }

    /**
     * Passes the subsection index on so that items at the same position in different subsections
     * get different keys.
     */
    private fun displayLineItemsForSections(subsection: HotelProfile.Subsection, subsectionIndex: Int) {
        for (lineItemIndex in 0 until subsection.lineItems.size) {
            val item = subsection.lineItems[lineItemIndex]
            displayIndividualLineItem(true, item, lineItemIndex, 9, subsectionIndex)
        }
    }

    /**
     * Items with an empty description add no row but still use up their index. For section 9,
     * subsection 2, item 0, the key is the canonical name followed by "9SUBSECTION2LINE_ITEM0" and
     * the item title.
     */
    private fun displayIndividualLineItem(bulleted: Boolean, item: HotelProfile.LineItem, lineItemIndex: Int, sectionIndex: Int, subsectionIndex: Int = -1) {
        if (!Utilities.isEmpty(item.description)) {
            val key: String = if (subsectionIndex > -1) {
                HotelProfileCardTextRowEpoxyModel_::class.java.canonicalName + sectionIndex + "SUBSECTION" +
                        subsectionIndex + "LINE_ITEM" + lineItemIndex + item.title
            } else {
                HotelProfileCardTextRowEpoxyModel_::class.java.canonicalName + sectionIndex + "MAIN_SECTION" +
                        "LINE_ITEM" + lineItemIndex + item.title
            }
            HotelProfileCardTextRowEpoxyModel_()
                    .text(item.description)
                    .bulleted(bulleted)
                    .id(key)
                    .addTo(this)
        }
    }

    /**
     * Flips the shared flag and reuses the fine-print callback to tell the host the card's
     * contents changed.
     */
    private fun toggleBusinessDetailsExpanded() {
        businessDetailsExpanded = !businessDetailsExpanded
        callbacks.onFinePrintExpandButtonTapped()
    }

    @Keep
    interface AdapterCallbacks {
        fun onDatePickerTapped()
        fun onAddressTapped(hotel: Hotel)
        fun onMapTapped(room: Room)
        fun onStreetViewTapped(hotel: Hotel)
        fun onGalleryPagerScroll(position: Int)
        fun onGalleryImageTapped()
        fun onCategoryTapped(room: Room)
        fun onBookerPhotoTapped(profile: HotelProfile?, photoIndex: Int, photoPosition: Int)
        fun onFinePrintExpandButtonTapped()
        fun onReviewCustomerProfileTapped(publicProfile: CustomerPublicProfile)
        fun onViewAllBookerPhotosTapped(profile: HotelProfile?)
        fun onOptionalFeesTapped(optionalFees: OptionalFees)
        fun onCancellationMoreInfoTapped(arguments: BookingCancellationDetailsArguments)
    }

    companion object {
        /**
         * Number of fine-print subsections shown before the expand button is tapped; the
         * single-button behaviour of the loop above depends on it being 1.
         */
        private const val DEFAULT_NUMBER_OF_SUBSECTIONS_DISPLAYED = 1
    }
}
