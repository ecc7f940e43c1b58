/*
 * Holds the app-wide settings the server returns, mapped from JSON by Gson through the
 * @SerializedName keys, and carries them between Android components as a Parcelable. writeToParcel
 * and Creator.createFromParcel share one hand-written format: each field is written and read in
 * the same fixed order, lists as a size followed by their items, and nullable values behind a 0/1
 * presence flag. Magic spells live outside the constructor, so they are written last and set on
 * the new object after it is built. Any field added to the constructor must go in at the same
 * position in both methods.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.application.Session
import com.rentadex.android.prod.util.ErrorLogger
import org.apache.commons.lang.UnhandledException
import org.joda.time.DateTime
import kotlinx.parcelize.parcelableCreator

data class SettingsResponse(
    @SerializedName("active_booking_window_in_days")
    val activeBookingWindowInDays: Int,
    @SerializedName("active_promotional_coupons")
    private val activePromotionalCoupons: List<String>,
    @SerializedName("countries")
    val countries: List<Country>,
    @SerializedName("customer_support_numbers")
    val customerSupportNumbers: List<CustomerSupportNumber>,
    @SerializedName("customer_support_questions")
    val customerSupportQuestions: CustomerSupportQuestions,
    @SerializedName("customer_support_type_response_times")
    val customerSupportTypeResponseTimes: CustomerSupportResponseTimes,
    @SerializedName("default_max_room_count")
    val defaultRoomCountMax: Int,
    @SerializedName("escape_referral_image_url")
    private val escapeReferralImageUrl: String,
    @SerializedName("room_types")
    val roomTypes: List<RoomType>,
    @SerializedName("settings")
    private val settings: Settings,
    @SerializedName("supported_currencies")
    val supportedCurrencies: List<SupportedCurrency>,
    @SerializedName("review_area_categories")
    val hotelReviewAreaCategories: List<ReviewCategory>,
    @SerializedName("min_meters_bounding_box_zoom")
    val minMapAreaSearchBoundingBox: Double,
    @SerializedName("max_meters_bounding_box_zoom")
    val maxMapAreaSearchBoundingBox: Double,
    @SerializedName("cancellation_policy_terms")
    val cancellationPolicyTerms: String?,
    @SerializedName("favorite_hotels")
    val favoriteHotelSettings: FavoriteSettings?,
    @SerializedName("date_updated")
    private var dateUpdated: DateTime?,
    @SerializedName("post_booking_window_in_days")
    private val _daysFromLastBookingExpired: Int?
) : Parcelable {

    val isEnabled: Boolean
        get() = settings.isEnabled

    // Falls back to 7 days when the server does not send a value.
    val daysFromLastBookingExpired: Int
        get() = _daysFromLastBookingExpired ?: 7

    // Lists the ISO codes of supportedCurrencies in their order, so index i here and in
    // currencyDescriptions names the same currency; with two supported currencies both arrays have
    // length 2.
    val currencyIsoCodes: Array<CharSequence> get() =
        supportedCurrencies.map<SupportedCurrency, CharSequence> { it.isoCode }.toTypedArray()

    val currencyDescriptions: Array<CharSequence> get() =
        supportedCurrencies.map<SupportedCurrency, CharSequence> { it.description }.toTypedArray()

    fun getPrimaryCustomerSupportNumber(session: Session): CustomerSupportNumber {
        val currentUserCountry = session.runtimeInformation.countryCode

        // Matches on the session's country code. On a miss, the miss is passed to ErrorLogger.error and
        // the "US" entry is returned. If no entry has "US", first throws NoSuchElementException.
        return customerSupportNumbers.firstOrNull { it.countryCode == currentUserCountry } ?: let {
            val dataException = UnhandledException(Throwable("This user's country code isn't supported by the available customer support phone numbers: $currentUserCountry"))
            ErrorLogger.error(dataException)

            customerSupportNumbers.first { it.countryCode == "US" }
        }
    }

    fun getSetting() = settings.getSetting()

    /** The magic spells: words the place search offers to add to a query, each with its emoji. */
    val magicSpells: List<MagicSearchOption>
        get() = _magicSpells ?: emptyList()

    // Mutable and outside the constructor so Creator can set it after building the object; while
    // it is null, magicSpells reports an empty list.
    @SerializedName("magic_spells")
    private var _magicSpells: List<MagicSearchOption>? = null

    data class MagicSearchOption(
        @SerializedName("display_name") private val displayName: String,
        @SerializedName("emoji") private val emoji: String,
        @SerializedName("keyword") private val keyword: String
    ) {
        fun displayName() = displayName

        fun emoji() = emoji

        fun keyword() = keyword

        companion object {
            /**
             * Joins keywords in the collection's iteration order; options with keywords "pool" and
             * "spa" and separator " " give "pool spa", and an empty collection gives an empty
             * string.
             */
            @JvmStatic
            fun joinKeywords(separator: String, options: Collection<MagicSearchOption>) = options.joinToString(separator) { it.keyword }

            @JvmStatic
            fun joinEmoji(separator: String, options: Collection<MagicSearchOption>) = options.joinToString(separator) { it.emoji }
        }
    }
    /** Colours and terms of the loyalty screens; kept from the server's answer (not parcelled). */
    @SerializedName("loyalty_settings")
    val loyaltySettings: LoyaltySettings? = null

    // Colour fields are kept as the server's strings and may be null; the terms text getter is
    // named getTOUText for Java callers.
    class LoyaltySettings(
        @SerializedName("active_border_color") val activeBorderColor: String?,
        @SerializedName("achieved_border_color") val achievedBorderColor: String?,
        @SerializedName("inactive_border_color") val inactiveBorderColor: String?,
        @SerializedName("progress_bar_start_color") val progressBarStartColor: String?,
        @SerializedName("tou_text") @get:JvmName("getTOUText") val touText: String?
    )

    override fun describeContents() = 0

    // Rebuilds a SettingsResponse from the format writeToParcel produces; values are read strictly
    // in sequence, so any difference in order or type from the writer misreads every later field.
    class Creator : Parcelable.Creator<SettingsResponse> {
        override fun newArray(size: Int): Array<SettingsResponse?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): SettingsResponse? {
            return SettingsResponse(
                parcel.readInt(),
                parcel.createStringArrayList()!!,
                MutableList(parcel.readInt()) { Country.CREATOR.createFromParcel(parcel) },
                MutableList(parcel.readInt()) { parcel.readSerializable() as CustomerSupportNumber },
                parcel.readSerializable() as CustomerSupportQuestions,
                CustomerSupportResponseTimes.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readString()!!,
                MutableList(parcel.readInt()) { parcel.readSerializable() as RoomType },
                parcelableCreator<Settings>().createFromParcel(parcel),
                MutableList(parcel.readInt()) { SupportedCurrency.CREATOR.createFromParcel(parcel) },
                MutableList(parcel.readInt()) { parcel.readSerializable() as ReviewCategory },
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString(),
                when (parcel.readInt()) {
                    // A flag of 0 means writeToParcel saw a null favoriteHotelSettings and wrote
                    // nothing after it; any other value means the object follows.
                    0 -> null
                    else -> FavoriteSettings.CREATOR.createFromParcel(parcel)
                },
                parcel.readSerializable() as DateTime?,
                when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readInt()
                }
            ).apply {
                // Magic spells are read last, after the constructor arguments, matching their
                // place at the end of writeToParcel; a missing list was written as size 0 and
                // comes back as an empty list rather than null.
                _magicSpells = MutableList(parcel.readInt()) {
                    MagicSearchOption(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SettingsResponse> = SettingsResponse.Creator()
    }

    // Writes fields in the exact order Creator.createFromParcel reads them; loyaltySettings is not
    // among them, so a rebuilt object keeps its initial null.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(activeBookingWindowInDays)
        out.writeStringList(activePromotionalCoupons)
        out.writeInt(countries.size)
        for (country in countries) {
            country.writeToParcel(out, flags)
        }
        out.writeInt(customerSupportNumbers.size)
        for (number in customerSupportNumbers) {
            out.writeSerializable(number)
        }
        out.writeSerializable(customerSupportQuestions)
        // Parcelable parts (countries, response times, settings, currencies, favourites) write
        // themselves inline, while support numbers, questions, room types and review categories go
        // through Java serialization.
        customerSupportTypeResponseTimes.writeToParcel(out, flags)

        out.writeInt(defaultRoomCountMax)
        out.writeString(escapeReferralImageUrl)
        out.writeInt(roomTypes.size)
        for (type in roomTypes) {
            out.writeSerializable(type)
        }
        settings.writeToParcel(out, flags)
        out.writeInt(supportedCurrencies.size)
        for (currency in supportedCurrencies) {
            currency.writeToParcel(out, flags)
        }
        out.writeInt(hotelReviewAreaCategories.size)
        for (category in hotelReviewAreaCategories) {
            out.writeSerializable(category)
        }
        out.writeDouble(minMapAreaSearchBoundingBox)
        out.writeDouble(maxMapAreaSearchBoundingBox)
        out.writeString(cancellationPolicyTerms)
        // Nullable values get a presence flag: 0 alone for null, or 1 followed by the value; for
        // example a null _daysFromLastBookingExpired writes a single 0.
        when (favoriteHotelSettings) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                favoriteHotelSettings.writeToParcel(out, flags)
            }
        }
        out.writeSerializable(dateUpdated)
        when (_daysFromLastBookingExpired) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                out.writeInt(_daysFromLastBookingExpired)
            }
        }
        // Uses magicSpells, not _magicSpells, so a null list is written as size 0; each spell is
        // then three strings in constructor order.
        out.writeInt(magicSpells.size)
        for (spell in magicSpells) {
            out.writeString(spell.displayName())
            out.writeString(spell.emoji())
            out.writeString(spell.keyword())
        }
    }
}
