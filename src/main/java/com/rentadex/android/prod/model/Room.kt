/*
 * Room holds one room offer as Gson maps it from JSON and adds values derived from those fields:
 * display prices, promo badge colors with fallbacks, parsed dates and deal-type checks. Equality
 * and hashing use only the room id. The "set" and "update" methods return modified copies and
 * leave the receiver as it was. Passing a Room between Android components goes through
 * writeToParcel and CREATOR.createFromParcel, which must write and read the fields in the same
 * order.
 */
package com.rentadex.android.prod.model

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.util.DateUtils
import java.util.Date
import org.apache.commons.lang.builder.HashCodeBuilder
import org.joda.time.DateTime
import kotlinx.parcelize.parcelableCreator

@Keep
data class Room(

    @SerializedName("amenities")
    val availableAmenities: List<SearchControlOptions.Amenity>,

    @SerializedName("available")
    val isAvailable: Boolean,

    @SerializedName("available_on")
    private val _availableOn: String,

    @SerializedName("backfill")
    val isBackfill: Boolean,

    @SerializedName("cancelable")
    val legacy3PIIsCancelable: Boolean,

    @SerializedName("cancellation")
    val cancellation: Cancellation?,

    @SerializedName("cancellation_policy")
    val legacy3PICancellationPolicy: Legacy3PICancellationPolicy?,

    @SerializedName("category_id")
    val categoryId: Int,

    @SerializedName("coupons_allowed")
    val couponsAllowed: Boolean,

    @SerializedName("credits_allowed")
    val creditsAllowed: Boolean,

    @SerializedName("customer_price_per_night")
    val htCollectedCustomerPricePerNight: Double,

    @SerializedName("customer_price_per_night_for_display")
    private val _customerPricePerNightWithTaxesAndFees: Double?,

    @SerializedName("deal_type")
    val dealType: String,

    @SerializedName("deal_id")
    val dealId: Int?,

    @SerializedName("coupons_disclaimer")
    val couponsDisclaimer: String?,

    @SerializedName("credits_disclaimer")
    val creditsDisclaimer: String?,

    @SerializedName("eligible_due_to_deal")
    val eligibleDueToDeal: Boolean,

    @SerializedName("featured_deal")
    val featuredDeal: FeaturedDeal?,

    @SerializedName("hotel")
    val hotel: Hotel,

    @SerializedName("id")
    private val _id: String,

    @SerializedName("included_in_this_booking")
    private val includedInThisBooking: List<String>,

    @SerializedName("num_remaining") val numberRemaining: Int?,

    @SerializedName("ota_comparison_sources")
    val otaComparisonSources: List<OtaComparisonSource>?,

    @SerializedName("promo_badge")
    val promoBadge: PromoBadge?,

    @SerializedName("promotional_coupon_badge")
    val promotionalCouponBadge: String?,

    @SerializedName("rate_source")
    val rateSource: String,

    @SerializedName("room_type_id")
    private val _roomTypeId: String,

    @SerializedName("section_id")
    val _sectionId: String?,

    @SerializedName("sold_out")
    val isSoldOut: Boolean,

    @SerializedName("sold_out_at")
    val soldOutAt: DateTime?,

    @SerializedName("strikethrough_price")
    val strikethroughPrice: Double,

    @SerializedName("total_customer_price")
    val totalCustomerPrice: Double?,

    @SerializedName("upgrades_available")
    val upgradesAvailable: Boolean

) : Parcelable, RoomItem {

    // The constant 0 is the item type this class reports through RoomItem.
    override val itemType: Int
        get() = 0

    // This returns the backing _sectionId, so a copy made by setSectionId reports the new value.
    override val sectionId: String?
        get() = _sectionId

    override fun toString(): String {
        return "Room [id=${id}, hotel=$hotel, roomTypeId=${roomTypeId}]"
    }

    // Only id is compared, which replaces the data-class equality over all fields, so two rooms
    // with the same id but different prices are equal.
    override fun equals(other: Any?): Boolean {
        return other is Room && other.id == id
    }

    // The hash is built from id alone to stay consistent with equals, so hash-based sets and maps
    // treat rooms with equal ids as one entry.
    override fun hashCode(): Int {
        return HashCodeBuilder().append(id).toHashCode()
    }

    val id: String get() {
        return _id
    }

    val roomTypeId: String get() {
        return _roomTypeId
    }

    val hotelId: String get() {
        return hotel.id
    }

    val promoBadgeText: String? get() {
        return promoBadge?.text
    }

    val promoBadgeIconUrl: String? get() {
        return promoBadge?.iconUrl
    }

    // Falls back to a default color when the badge color is missing or can't be parsed.
    val promoBadgeBackgroundColor: Int get() {
        return try {
            // A missing code makes parseColor fail too, so both null and malformed strings end in
            // the catch and get the fallback color.
            Color.parseColor(promoBadge?.backgroundColorCode)
        } catch (e: Exception) {
            Color.parseColor("#E6AA1A00")
        }
    }

    // This follows the same pattern as the background color, with white as the fallback when the
    // text color is absent or invalid.
    val promoBadgeTextColor: Int get() {
        return try {
            Color.parseColor(promoBadge?.textColor)
        } catch (e: Exception) {
            Color.parseColor("#FFFFFF")
        }
    }

    // This uses the same try-and-fallback pattern for the price tint color.
    val promoBadgePriceTintColor: Int get() {
        return try {
            Color.parseColor(promoBadge?.priceTintColor)
        } catch (e: Exception) {
            Color.parseColor("#95E27F")
        }
    }

    // A missing badge or missing gradient list gives an empty array, because mapping an empty
    // array yields no colors.
    val promoBadgeGradientColors: IntArray get() {
        val colors = promoBadge?.backgroundGradientColors ?: emptyArray()

        // If any one entry fails to parse, the whole result becomes an empty array rather than a
        // partial list of colors.
        return try {
            colors.mapIndexed { index, color ->
                Color.parseColor(colors[index])
            }.toIntArray()
        } catch (e: Exception) {
            IntArray(0)
        }
    }

    val shouldAnimatePromoBadge: Boolean get() {
        // When there is no badge, or getAnimated returns null, the result is false.
        return promoBadge?.getAnimated() ?: false
    }

    val hasPromoBadgeIcon: Boolean get() {
        // TextUtils.isEmpty is true for both null and "", so a blank icon URL counts as having no
        // icon.
        return !TextUtils.isEmpty(promoBadge?.iconUrl)
    }

    /**
     * Returns the strikethrough price when it exceeds the nightly price, otherwise the nightly price.
     */
    val price: Double get() {
        // The nightly price is read once, so its fallback logic runs a single time. For example,
        // strikethrough 120 and nightly 95 give 120, while strikethrough 0 and nightly 95 give 95.
        val pricePerNight = this.pricePerNight
        return if (strikethroughPrice > pricePerNight) {
            strikethroughPrice
        } else {
            pricePerNight
        }
    }

    val hasAnyRemaining: Boolean get() {
        // A null count and a count of 0 both mean nothing remains.
        return numberRemaining != null && numberRemaining > 0
    }

    val availableOn: Date get() {
        // The date string is parsed again on every access with no caching, and checkInDate reads
        // it through this property.
        return DateUtils.parseDate(_availableOn)
    }

    val checkInDate: String get() {
        return DateUtils.formatMediumDate(availableOn)
    }

    val pricePerNight: Double get() {
        // The display price with taxes and fees wins when it is present. When it is null, the
        // collected price is used, so 110.0 with a null display price gives 110.0.
        return _customerPricePerNightWithTaxesAndFees?.toDouble() ?:
            htCollectedCustomerPricePerNight.toDouble()
    }

    // This returns a new Room with a different id, so the copy is no longer equal to the original
    // under the id-only equals.
    fun setRoomType(availableRoomType: AvailableRoomType) = copy(
        _id = availableRoomType.id,
        _roomTypeId = availableRoomType.roomTypeId
    )

    fun setSectionId(sectionId: String) = copy(_sectionId = sectionId)

    fun updateFeaturedDeal(featuredDeal: FeaturedDeal) = copy(featuredDeal = featuredDeal)

    fun isGeoRateDeal(): Boolean {
        // This is a substring match, so any deal type that contains the constant anywhere
        // qualifies.
        return dealType.contains(GEO_RATE_DEAL)
    }

    fun isLoyaltyEnabled(): Boolean {
        // This uses the same substring rule with the loyalty constant.
        return dealType.contains(LOYALTY_DEAL)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Nullable fields are written as a flag int, 0 or 1, followed by the value only when the flag
    // is 1. Lists are written as their size followed by each element, and createFromParcel depends
    // on this exact layout.
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The amenity count goes first so the reader knows how many amenities to create.
        out.writeInt(availableAmenities.size)
        for (amenity in availableAmenities) {
            amenity.writeToParcel(out, flags)
        }
        out.writeInt(if (isAvailable) 1 else 0)
        out.writeString(_availableOn)
        out.writeInt(if (isBackfill) 1 else 0)
        out.writeInt(if (legacy3PIIsCancelable) 1 else 0)
        if (cancellation == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            cancellation.writeToParcel(out, flags)
        }
        if (legacy3PICancellationPolicy == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            legacy3PICancellationPolicy.writeToParcel(out, flags)
        }
        out.writeInt(categoryId)
        out.writeInt(if (couponsAllowed) 1 else 0)
        out.writeInt(if (creditsAllowed) 1 else 0)
        out.writeDouble(htCollectedCustomerPricePerNight)
        if (_customerPricePerNightWithTaxesAndFees == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(_customerPricePerNightWithTaxesAndFees)
        }
        out.writeString(dealType)
        if (dealId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(dealId)
        }
        out.writeString(couponsDisclaimer)
        out.writeString(creditsDisclaimer)
        out.writeInt(if (eligibleDueToDeal) 1 else 0)
        if (featuredDeal == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            featuredDeal.writeToParcel(out, flags)
        }
        // Hotel is non-null, so it is written with no presence flag.
        hotel.writeToParcel(out, flags)
        out.writeString(_id)
        // This pairs with createStringArrayList on the read side.
        out.writeStringList(includedInThisBooking)
        if (numberRemaining == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(numberRemaining)
        }
        if (otaComparisonSources == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(otaComparisonSources.size)
            for (source in otaComparisonSources) {
                source.writeToParcel(out, flags)
            }
        }
        if (promoBadge == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            promoBadge.writeToParcel(out, flags)
        }
        out.writeString(promotionalCouponBadge)
        out.writeString(rateSource)
        out.writeString(_roomTypeId)
        out.writeString(_sectionId)
        out.writeInt(if (isSoldOut) 1 else 0)
        // The DateTime is written as a Serializable, and the reader casts it back, with null
        // allowed.
        out.writeSerializable(soldOutAt)
        out.writeDouble(strikethroughPrice)
        if (totalCustomerPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(totalCustomerPrice)
        }
        out.writeInt(if (upgradesAvailable) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Room> = object : Parcelable.Creator<Room> {
            // Kotlin evaluates constructor arguments from left to right, so each read takes the
            // next value in the same order writeToParcel wrote them. A string written as null for
            // a non-null field throws at the matching !!.
            override fun createFromParcel(parcel: Parcel): Room {
                return Room(
                    List(parcel.readInt()) { parcelableCreator<SearchControlOptions.Amenity>().createFromParcel(parcel) },
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    if (parcel.readInt() != 0) Cancellation.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) Legacy3PICancellationPolicy.CREATOR.createFromParcel(parcel) else null,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readDouble(),
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    parcel.readString()!!,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() != 0) FeaturedDeal.CREATOR.createFromParcel(parcel) else null,
                    Hotel.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) {
                        // The size is read first, then exactly that many sources are created from
                        // the parcel.
                        List(parcel.readInt()) { OtaComparisonSource.CREATOR.createFromParcel(parcel) }
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) PromoBadge.CREATOR.createFromParcel(parcel) else null,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readSerializable() as DateTime?,
                    parcel.readDouble(),
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Room?> {
                // This returns an array of the requested size with every slot null, as the
                // Parcelable.Creator contract expects.
                return arrayOfNulls(size)
            }
        }
        /**
         * This is the substring that isGeoRateDeal looks for inside dealType.
         */
        private const val GEO_RATE_DEAL = "segmented_offer_"
        /**
         * This is the substring that isLoyaltyEnabled looks for inside dealType.
         */
        private const val LOYALTY_DEAL = "ht_perks"
    }
}
