/*
 * Converts the current hotel details state into flat arrays of adapter items for the details list.
 * The companion functions build the amenities rows and the fine print card. The fine print card
 * uses one of two layouts, chosen by state.useUpdatedHotelDetails. Each layout is framed by card
 * and generic header and footer items, with optional coupon and credit disclaimers placed after
 * the title. Subsections are expanded through toHotelDetailsItems using the prefixes given here,
 * so ids held in expandedSections must be built with the same prefixes. The instance method reads
 * the server clock from the session to time a featured deal.
 */
package com.rentadex.android.prod.activity.hotels.details.presenter

import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.CardFooterItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.CardHeaderItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.FinePrintAdditionalInfoItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.GenericFooterItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.GenericHeaderItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.GenericIconLineItem
import com.rentadex.android.prod.activity.hotels.details.adapter.HotelDetailsItem.GenericLineItem
import com.rentadex.android.prod.application.RentaDexApplication
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.model.HotelProfile
import com.rentadex.android.prod.util.HTBulletSpan
import com.rentadex.android.prod.util.serverNow
import com.rentadex.android.prod.util.toLabel

class HotelDetailsTransformer(val app: RentaDexApplication, val session: Session) {
    companion object {
        @JvmStatic
        @JvmName("getAmenitiesItemV3\$transformAmenities")
        fun transformAmenities(section: HotelProfile.Section?, iconSize: Int): Array<out HotelDetailsItem> {
            // A null section gives an empty array. Each line item becomes an icon row whose id is
            // its raw description. Its icon URL is a square of iconSize, or null when the item's
            // URL is null or blank.
            return section?.lineItems.orEmpty().map { lineItem ->
                GenericIconLineItem(
                        lineItem.description,
                        lineItem.description.toLabel(),
                        lineItem.toFormattedIconUrl(iconSize))
            }.toTypedArray()
        }

        @JvmStatic
        fun getFinePrintItems(state: HotelDetailsState): Array<HotelDetailsItem> {
            val expandedSections = state.expandedSections
            val room = state.selectedRoom
            // Without a hotel profile no items are produced at all, not even the card header and
            // footer.
            val profile = state.hotelProfile ?: return emptyArray()

            // The coupon disclaimer appears only when coupons are not allowed for the room and
            // disclaimer text exists; the text is trimmed before bullet spans are applied. For
            // example, couponsAllowed = false with text " No coupons " gives one line with id
            // "coupon_disclaimer".
            val couponsDisclaimerItem: HotelDetailsItem? =
                    room.couponsDisclaimer
                            .takeUnless { room.couponsAllowed || it == null }
                            ?.let {
                                GenericLineItem(
                                        id = "coupon_disclaimer",
                                        text = HTBulletSpan.applyHTBulletSpan(it.trim()).toLabel())
                            }
            // Follows the same rule as the coupon disclaimer: it is shown only when credits are
            // not allowed and a disclaimer text is present.
            val creditsDisclaimerItem: HotelDetailsItem? =
                    room.creditsDisclaimer
                            .takeUnless { room.creditsAllowed || it == null }
                            ?.let {
                                GenericLineItem(
                                        id = "credits_disclaimer",
                                        text = HTBulletSpan.applyHTBulletSpan(it.trim()).toLabel())
                            }

            // If the section chosen by the flag is missing, the result is empty, and the
            // disclaimers are dropped with it.
            return if (state.useUpdatedHotelDetails) {
                val thingsToKeepInMind = profile.thingsToKeepInMind ?: return emptyArray()

                // Ids embed the description, so two line items with identical descriptions share
                // an id.
                val lineItems = thingsToKeepInMind.lineItems.map { lineItem ->
                    GenericLineItem(
                            id = "things_to_keep_in_mind_item_${lineItem.description}",
                            text = HTBulletSpan.applyHTBulletSpan(lineItem.description).toLabel())
                }
                // All subsections are passed on here; hiding lines is left to each subsection's
                // collapsed state.
                val subsections = thingsToKeepInMind.subsections.toHotelDetailsItems(
                        prefix = "things_to_keep_in_mind",
                        expandedSections = expandedSections)
                // A disclaimer that was not built is null here and is removed by filterNotNull.
                listOf(
                        CardHeaderItem(id = "card_header_things_to_keep_in_mind"),
                        GenericHeaderItem(id = "things_to_keep_in_mind_header", title = thingsToKeepInMind.title.toLabel()),
                        couponsDisclaimerItem,
                        creditsDisclaimerItem,
                        *lineItems.toTypedArray(),
                        *subsections,
                        GenericFooterItem(id = "things_to_keep_in_mind_footer"),
                        CardFooterItem(id = "card_footer_things_to_keep_in_mind")
                ).filterNotNull().toTypedArray()
            } else {
                val finePrint = profile.finePrint ?: return emptyArray()

                val lineItems = finePrint.lineItems.map { lineItem ->
                    GenericLineItem(
                            id = "fine_print_item_${lineItem.description}",
                            text = HTBulletSpan.applyHTBulletSpan(lineItem.description).toLabel())
                }
                // Only the first subsection is shown until the additional fine print is requested.
                val selectedSubsections = when {
                    // When more fine print is requested, every subsection is listed.
                    state.showAdditionalFinePrint -> finePrint.subsections
                    // Only the first subsection is kept when there are several. For example, three
                    // subsections with showAdditionalFinePrint false give one subsection, and the
                    // additional info item is added because 3 > 1. With zero or one subsection
                    // nothing is cut and that item is left out.
                    finePrint.subsections.size > 1 -> finePrint.subsections.subList(fromIndex = 0, toIndex = 1)
                    else -> finePrint.subsections
                }
                val subsections = selectedSubsections.toHotelDetailsItems(
                        prefix = "fine_print_v3",
                        expandedSections = expandedSections)
                listOf(
                        CardHeaderItem(id = "card_header_fine_print"),
                        GenericHeaderItem(id = "fine_print_header", title = finePrint.title.toLabel()),
                        couponsDisclaimerItem,
                        creditsDisclaimerItem,
                        *lineItems.toTypedArray(),
                        *subsections,
                        FinePrintAdditionalInfoItem.takeIf { finePrint.subsections.size > selectedSubsections.size },
                        GenericFooterItem(id = "fine_print_footer"),
                        CardFooterItem(id = "card_footer_fine_print")
                ).filterNotNull().toTypedArray()
            }
        }

    }

    /**
     * Returns the expiry time minus the current server time in milliseconds. The result is null
     * when the room has no featured deal or the deal has no expiry, and it goes negative once the
     * expiry has passed.
     */
    fun getFeaturedDealRemainingTimeMs(state: HotelDetailsState): Long? {
        return state
                .selectedRoom
                .featuredDeal
                ?.expiresAt
                ?.let { it.minus(serverNow(session).millis).millis }
    }
}
