/*
 * Holds one hotel booking as Gson maps it from JSON through the @SerializedName keys, and moves it
 * between Android components as a Parcelable. Raw strings and numbers are kept in private fields
 * and exposed through getters. These getters reparse dates on every read, convert instants to the
 * hotel's time zone, or normalize values such as the sign of applied credits. The status getters
 * compare those times with the device clock, so their results change as time passes. writeToParcel
 * and Creator.createFromParcel must handle fields in the same order with the same null markers.
 * The three ACES properties come last and are applied after construction, and
 * subtractActiveCouponsFromTotal is the one method that rewrites price state.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.model.booking.GuestRoom
import com.rentadex.android.prod.model.perks.reward.LockedPerksReward
import com.rentadex.android.prod.model.perks.reward.UnlockedPerksReward
import com.rentadex.android.prod.model.v2.PromoCode
import com.rentadex.android.prod.networking.RentaDexResponse
import com.rentadex.android.prod.util.DateUtils
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime
import org.joda.time.format.ISODateTimeFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlinx.parcelize.parcelableCreator

@Keep
data class Booking(

    @SerializedName("id")
    val id: String,

    @SerializedName("active_booking")
    val activeBooking: ActiveBookingMode?,

    @SerializedName("applicable_coupons")
    val applicableCoupons: List<PromoCode>,

    @SerializedName("available_room_types")
    private val _availableRoomTypes: List<AvailableRoomType>,

    @SerializedName("save_for_later")
    val saveForLater: SaveForLater?,

    @SerializedName("cancelable")
    val legacy3PIIsCancelable: Boolean,

    @SerializedName("cancellation_policy")
    val cancellationPolicy: CancellationPolicy?,

    @SerializedName("checkin_at")
    private val _checkInAt: String,

    @SerializedName("checkin_on_weather_forecast")
    val checkInWeatherForecast: WeatherForecast?,

    @SerializedName("checkout_on_weather_forecast")
    val checkoutWeatherForecast: WeatherForecast?,

    @SerializedName("checkout_at")
    private val _checkOutAt: String,

    @SerializedName("confirmation_code")
    val confirmationCode: String?,

    @SerializedName("coupons")
    val usedCoupons: List<UsedPromoCode>,

    @SerializedName("coupons_allowed")
    val couponsAllowed: Boolean,

    @SerializedName("created_at")
    private val _createdAt: String,

    @SerializedName("credits_allowed")
    val creditsAllowed: Boolean,

    @SerializedName("credits_applied")
    private val _creditsApplied: Double,

    @SerializedName("credits_to_be_refunded")
    val creditsToBeRefunded: Double,

    @SerializedName("credits_applied_by_default")
    val creditsAppliedByDefault: Boolean,

    @SerializedName("currency")
    val currency: SupportedCurrency,

    @SerializedName("customer_amount_charged")
    val totalCharges: Double,

    @SerializedName("customer_bookings_tonight")
    val customerBookingsTonight: Int,

    @SerializedName("customer_email")
    val customerEmail: String?,

    @SerializedName("customer_gross_price_paid")
    val subtotal: Double,

    @SerializedName("customer_gross_price_paid_in_usd")
    val customerGrossPricePaidInUSD: Double,

    @SerializedName("customer_name")
    val customerName: String?,

    @SerializedName("customer_net_price_paid")
    val customerNetPricePaid: Double,

    @SerializedName("customer_tax_amount_paid")
    val customerTaxAmountPaid: Double,

    @SerializedName("customer_team_profile_name")
    val customerTeamProfileName: String?,

    @SerializedName("disclaimer_messages")
    val disclaimers: List<String>,

    @SerializedName("display_total_price")
    val shouldDisplayPriceWithTax: Boolean,

    @SerializedName("eps_profile_information")
    val epsProfileInformation: EPSProfileInformation?,

    @SerializedName("estimated_total_for_display_in_customer_currency")
    val estimatedTotal: Double?,

    @SerializedName("expires_in")
    private val _expiresIn: Float,

    @SerializedName("financial_breakdown")
    val financialBreakdown: List<FinancialBreakdownInfo>,

    @SerializedName("fraud_policy")
    val fraudPolicy: FraudPolicy?,

    @SerializedName("gateway_confirmation_details")
    val gatewayConfirmationDetails: GatewayConfirmationDetails?,

    @SerializedName("guests")
    val guestsWithRoom: List<GuestWithRoom>,

    @SerializedName("guest_rooms")
    private val _guestRooms: List<GuestRoom>?,

    @SerializedName("hotel")
    val hotel: Hotel,

    @SerializedName("number_of_nights")
    val numberOfNights: Int,

    @SerializedName("payment_method")
    val paymentType: PaymentType,

    @SerializedName("promo_info_banner")
    val benefitsInfo: BenefitsInfo?,

    @SerializedName("purchased_at")
    val purchaseDate: DateTime,

    @SerializedName("resort_fee")
    val resortFee: ResortFee?,

    @SerializedName("review")
    var customerReview: CustomerReview?,

    @SerializedName("reviewed")
    var isReviewed: Boolean,

    @SerializedName("room_count")
    val roomCount: Int,

    @SerializedName("room_type_id")
    val roomTypeId: String,

    @SerializedName("support_active_booking_end_at")
    private val _supportActiveBookingEndAt: String,

    @SerializedName("time_to_wait")
    val confirmationTimeToWait: Long,

    @SerializedName("tonight_plus_one")
    val tonightPlusOne: AdditionalNight?,

    @SerializedName("upgrade")
    val upgrade: Upgrade?,

    @SerializedName("refundable_room")
    val refundableRoom: RefundableRoom?,

    @SerializedName("vouchers")
    val vouchers: List<Voucher>,

    @SerializedName("display_price")
    var displayPrice: Double,

    @SerializedName("market_city_id")
    val marketCityId: String?,

    @SerializedName("market_city_name")
    val marketCityName: String?,

    @SerializedName("locked_perks_award")
    val lockedAward: LockedPerksReward?,

    @SerializedName("unlocked_perks_award")
    val unlockedAward: UnlockedPerksReward?,

    @SerializedName("real_room")
    var room: Room?,

    @SerializedName("state")
    val bookingState: BookingState?,

    @SerializedName("cancelled_at")
    val cancellationDate: DateTime?,

    @SerializedName("error")
    override val error: String? = null,

    @SerializedName("error_details")
    override val errorDetails: ErrorDetails? = null

) : RentaDexResponse() {

    /**
     * The stay's concierge chat (ACES): offered for this booking, open for messages now, and when
     * it opens. Absent from the JSON they read false / null.
     */
    @SerializedName("aces_enabled")
    var isAcesEnabled: Boolean = false
        private set

    @SerializedName("aces_available")
    var isAcesAvailable: Boolean = false
        private set

    @SerializedName("aces_start_at")
    var acesStartAt: DateTime? = null
        private set

    // Reparses _checkInAt on every access instead of caching, so the parsing cost and any parse
    // failure recur with each read.
    val checkInAt get() = DateUtils.parseBookingDate(_checkInAt)

    // Gives the start of the check-in day as a Date, in the parsed Calendar's own zone;
    // checkInStatus uses it as the lower day bound.
    val checkInDate get() = (checkInAt.clone() as Calendar) // ensure original check-in time is not modified
        .apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }.time

    // Uses device time against midnight of the check-in and checkout days. Check-in is tested
    // first, so a booking before its check-in day never reports a checkout status. On the checkout
    // day the result is CHECKOUT_TODAY, and from the next midnight onward CHECKED_OUT.
    val checkInStatus: Int
        get() {
            // Example with check-in on day 10 and checkout on day 12: day 9 gives FUTURE_CHECKIN,
            // day 10 CHECKIN_TODAY, day 11 FUTURE_CHECKOUT, day 12 CHECKOUT_TODAY and day 13
            // CHECKED_OUT.
            val now = Date()
            // Checking for future check-in compared to current device time.
            if (now < checkInDate || org.apache.commons.lang.time.DateUtils.isSameDay(checkInDate, now)) {
                // The now < checkInDate test already covers earlier days, so isSameDay only
                // separates today from later. Commons isSameDay compares the calendar fields in
                // the JVM default time zone, not the hotel's zone.
                if (org.apache.commons.lang.time.DateUtils.isSameDay(checkInDate, now))
                    return CHECKIN_TODAY
                return FUTURE_CHECKIN
            }

            // Checking for future checkout compared to current device time.
            if (now < checkOutDate || org.apache.commons.lang.time.DateUtils.isSameDay(checkOutDate, now)) {
                // Works on the day, not the hour: a checkout at 11:00 on day 12 still gives
                // CHECKOUT_TODAY at 23:00 that day.
                if (org.apache.commons.lang.time.DateUtils.isSameDay(checkOutDate, now))
                    return CHECKOUT_TODAY
              return FUTURE_CHECKOUT
            }

            // Reached once now lies past the whole checkout day, and also when checkOutDate falls
            // before a check-in day that has already passed.
            return CHECKED_OUT
        }

    // Built from a clone of checkOutAt the same way as checkInDate, so both bounds in
    // checkInStatus are day starts.
    val checkOutDate: Date
        get() = (checkOutAt.clone() as Calendar)
            .apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
            }.time

    // Like checkInAt, this is reparsed from _checkOutAt on every read.
    val checkOutAt get() = DateUtils.parseBookingDate(_checkOutAt)

    // sortedWith returns a new list on each read, and the backing _availableRoomTypes list is left
    // unchanged.
    val availableRoomTypes: List<AvailableRoomType>
        get() = _availableRoomTypes.sortedWith(Comparator { o1, o2 -> compareValues(roomTypeId, roomTypeId) })

    // Parses _createdAt with Joda's general ISO-8601 parser, which takes a date with optional time
    // and offset, then converts it to java.util.Date. A malformed string makes Joda throw
    // IllegalArgumentException on each call.
    fun getCreatedAt() = ISODateTimeFormat.dateTimeParser().parseDateTime(_createdAt).toDate()

    // Normalizes credits to a deduction: 15.0 becomes -15.0, while -15.0 and 0.0 pass through
    // unchanged, so the result never depends on the sign the server sent.
    val creditsApplied get() = if (_creditsApplied > 0) _creditsApplied * -1 else _creditsApplied

    // Tests the raw value, so any nonzero amount counts, positive or negative.
    val hasCreditsApplied: Boolean
        get() = _creditsApplied != 0.0

    // Widens the parsed Float to Double and builds a new ExpirationDate on each read.
    val expiresIn get() = ExpirationDate(_expiresIn.toDouble())

    // A missing key becomes an empty list here, while writeToParcel still keeps null and empty
    // apart with its own flag.
    val guestRooms get() = _guestRooms ?: emptyList()

    // Takes the absolute instant and renders it as wall-clock time in the hotel's zone. For
    // example, 16:00 UTC becomes 09:00 for a zone seven hours behind. DateTimeZone.forID throws
    // for an id Joda does not know.
    val localCheckInTime get() = LocalDateTime(checkInAt.timeInMillis, DateTimeZone.forID(hotel.localTimezone))

    // Same conversion for checkout; isInProgress and getSupportActiveBookingEndAt both start from
    // this value.
    val localCheckOutTime get() = LocalDateTime(checkOutAt.timeInMillis, DateTimeZone.forID(hotel.localTimezone))

    // Resolved from hotel.localTimezone on each read, the same id the two local-time getters use.
    val localTimeZone get() = DateTimeZone.forID(hotel.localTimezone)

    // The four save-for-later getters turn an absent saveForLater block into 0 or an empty string,
    // so callers can read them without null checks.
    val saveForLaterAmount: Float
        get() = saveForLater?.amount ?: 0.0f

    val saveForLaterConfirmationLabel: String
        get() = saveForLater?.confirmationLabel ?: ""

    val saveForLaterNegativeOption: String
        get() = saveForLater?.optionTextUseDiscountNow ?: ""

    val saveForLaterPositiveOption: String
        get() = saveForLater?.optionTextSaveForLater ?: ""

    // Converts the hotel-local checkout time back to an absolute DateTime in the same zone, which
    // gives the same instant as checkOutAt.
    private fun getSupportActiveBookingEndAt(): DateTime =
        localCheckOutTime.toDateTime(DateTimeZone.forID(hotel.localTimezone))

    /**
     * Whether the check-in is no later than [dayRange] days from now and the booking is in progress.
     */
    fun isActiveBooking(dayRange: Int): Boolean = !localCheckInTime.toDateTime(localTimeZone).isAfter(
            DateTime.now(localTimeZone).plusDays(dayRange)
        ) && isInProgress

    // Only checks that guestsWithRoom has at least one entry; the entries' contents are not
    // inspected.
    val isBookedForGuest: Boolean
        get() = guestsWithRoom.isNotEmpty()

    // Only the CANCELLED state counts, so a null bookingState reads as not cancelled.
    val isCancelled: Boolean
        get() = bookingState == BookingState.CANCELLED

    // True until the checkout instant passes, whatever the bookingState, so a cancelled booking
    // still reports true before its checkout.
    val isInChatProgress: Boolean
        get() = getSupportActiveBookingEndAt().isAfterNow

    // Treats a missing state the same as CONFIRMED: both stay in progress until the checkout
    // instant. Every other state, CANCELLED included, is never in progress. isActiveBooking
    // depends on this, so changing these cases changes which bookings count as active.
    val isInProgress: Boolean get() {
        return when {
            bookingState == null -> localCheckOutTime.toDateTime(localTimeZone).isAfterNow
            bookingState == BookingState.CONFIRMED -> localCheckOutTime.toDateTime(localTimeZone).isAfterNow
            else -> false
        }
    }

    // Whether the save-for-later option is enabled.
    val isSavingForLater: Boolean
        get() = saveForLater?.enabled ?: false

    /**
     * Subtracts the displayPrice by the activated promo codes.
     * Displays 0 in case of negative value.
     */
    fun subtractActiveCouponsFromTotal(promoCodes: List<PromoCode>) {
        // Each call rebuilds displayPrice from the tax-inclusive subtotal or the net price, so
        // repeated calls never stack discounts.
        displayPrice = if (shouldDisplayPriceWithTax) subtotal else customerNetPricePaid

        promoCodes.forEach { coupon ->
            if (coupon.activated) {
                // toInt drops each discount's fraction before subtracting. Starting from 100.0
                // with activated discounts of 12.75 and 5.5, the result is 100 - 12 - 5 = 83.0,
                // and codes that are not activated are skipped.
                displayPrice -= coupon.discountAmount.toInt()
            }
        }

        // Clamps at zero: 10.0 with a discount of 25 would be -15.0 and becomes 0.0.
        if (displayPrice < 0) displayPrice = 0.0
    }

    // 0 means the parcel carries no file descriptors.
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Every write here has a matching read in Creator.createFromParcel at the same position.
        // Adding, removing or reordering a field on one side only misaligns every later read.
        out.writeString(id)

        // Each nullable object gets a leading int, 1 if present and 0 if absent, and the reader
        // checks it before calling the nested creator.
        if (activeBooking == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            activeBooking.writeToParcel(out, flags)
        }

        // Lists are written as a count followed by that many elements, and the reader uses the
        // count to bound its loop.
        out.writeInt(applicableCoupons.size)
        applicableCoupons.forEach { it.writeToParcel(out, flags) }
        out.writeInt(_availableRoomTypes.size)
        // Room types go through Java serialization, unlike the parcelable lists, and the reader
        // casts each one back. The raw backing list is written, not the sorted getter, so the JSON
        // order survives the round trip.
        _availableRoomTypes.forEach { out.writeSerializable(it) }

        if (saveForLater == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            saveForLater.writeToParcel(out, flags)
        }

        // Booleans are stored as 0 or 1, and the reader treats any nonzero value as true.
        out.writeInt(if (legacy3PIIsCancelable) 1 else 0)
        if (cancellationPolicy == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            cancellationPolicy.writeToParcel(out, flags)
        }

        // The raw date strings are written instead of parsed Calendars, so the receiving object
        // reparses them exactly as the JSON path does.
        out.writeString(_checkInAt)

        if (checkInWeatherForecast == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            checkInWeatherForecast.writeToParcel(out, flags)
        }

        if (checkoutWeatherForecast == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            checkoutWeatherForecast.writeToParcel(out, flags)
        }

        out.writeString(_checkOutAt)
        out.writeString(confirmationCode)

        out.writeInt(usedCoupons.size)
        usedCoupons.forEach { it.writeToParcel(out, flags) }

        out.writeInt(if (couponsAllowed) 1 else 0)
        out.writeString(_createdAt)
        out.writeInt(if (creditsAllowed) 1 else 0)
        // The raw signed value is written, not creditsApplied, so the sign normalization is
        // applied again after reading.
        out.writeDouble(_creditsApplied)
        out.writeDouble(creditsToBeRefunded)
        out.writeInt(if (creditsAppliedByDefault) 1 else 0)
        // currency is non-null, so it writes itself inline with no presence flag; hotel below
        // works the same way.
        currency.writeToParcel(out, flags)
        out.writeDouble(totalCharges)
        out.writeInt(customerBookingsTonight)
        out.writeString(customerEmail)
        out.writeDouble(subtotal)
        out.writeDouble(customerGrossPricePaidInUSD)
        out.writeString(customerName)
        out.writeDouble(customerNetPricePaid)
        out.writeDouble(customerTaxAmountPaid)
        out.writeString(customerTeamProfileName)
        // writeStringList pairs with createStringArrayList on the read side.
        out.writeStringList(disclaimers)
        out.writeInt(if (shouldDisplayPriceWithTax) 1 else 0)

        if (epsProfileInformation == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            epsProfileInformation.writeToParcel(out, flags)
        }

        if (estimatedTotal == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Unboxed after the null check; the flag lets a null total come back as null instead
            // of 0.0.
            out.writeDouble(estimatedTotal)
        }
        out.writeFloat(_expiresIn)

        out.writeInt(financialBreakdown.size)
        financialBreakdown.forEach { it.writeToParcel(out, flags) }

        // writeSerializable accepts null, so fraudPolicy and the Joda DateTime fields below need
        // no presence flag. Joda DateTime is Serializable.
        out.writeSerializable(fraudPolicy)

        if (gatewayConfirmationDetails == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            gatewayConfirmationDetails.writeToParcel(out, flags)
        }

        out.writeInt(guestsWithRoom.size)
        guestsWithRoom.forEach { it.writeToParcel(out, flags) }

        // Null and empty are kept apart here: null writes a single 0, while an empty list writes 1
        // followed by a size of 0.
        if (_guestRooms == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(_guestRooms.size)
            _guestRooms.forEach { it.writeToParcel(out, flags) }
        }

        hotel.writeToParcel(out, flags)
        out.writeInt(numberOfNights)
        // writeParcelable records the object's class name, so the reader's readParcelable must get
        // a class loader that can find that class.
        out.writeParcelable(paymentType, flags)

        if (benefitsInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            benefitsInfo.writeToParcel(out, flags)
        }
        out.writeSerializable(purchaseDate)

        if (resortFee == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            resortFee.writeToParcel(out, flags)
        }

        if (customerReview == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The !! is needed because customerReview is a var, and Kotlin cannot smart-cast it
            // after the null check; room below is written the same way.
            customerReview!!.writeToParcel(out, flags)
        }

        out.writeInt(if (isReviewed) 1 else 0)
        out.writeInt(roomCount)
        out.writeString(roomTypeId)
        out.writeString(_supportActiveBookingEndAt)
        out.writeLong(confirmationTimeToWait)

        if (tonightPlusOne == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            tonightPlusOne.writeToParcel(out, flags)
        }

        if (upgrade == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            upgrade.writeToParcel(out, flags)
        }

        if (refundableRoom == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            refundableRoom.writeToParcel(out, flags)
        }

        out.writeInt(vouchers.size)
        // Vouchers also use Java serialization, one element at a time after the count.
        vouchers.forEach { out.writeSerializable(it) }

        // The current displayPrice is parceled, including any coupon subtraction already applied.
        out.writeDouble(displayPrice)
        out.writeString(marketCityId)
        out.writeString(marketCityName)

        if (lockedAward == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            lockedAward.writeToParcel(out, flags)
        }

        if (unlockedAward == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            unlockedAward.writeToParcel(out, flags)
        }

        if (room == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            room!!.writeToParcel(out, flags)
        }

        if (bookingState == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The enum is stored by constant name and restored with valueOf, which throws
            // IllegalArgumentException for a name the reading BookingState lacks.
            out.writeString(bookingState.name)
        }

        out.writeSerializable(cancellationDate)
        out.writeString(error)

        if (errorDetails == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            errorDetails.writeToParcel(out, flags)
        }
        // The ACES fields are body properties, not constructor parameters, so they are written
        // last and read in the apply block after construction.
        out.writeInt(if (isAcesEnabled) 1 else 0)
        out.writeInt(if (isAcesAvailable) 1 else 0)
        out.writeSerializable(acesStartAt)
    }

    class Creator : Parcelable.Creator<Booking> {
        /**
         * Kotlin evaluates named arguments in the order written at the call site, so this list's
         * order must match the write order.
         */
        override fun createFromParcel(inParcel: Parcel): Booking = Booking(
            id = inParcel.readString()!!,
            activeBooking = if (inParcel.readInt() == 0) null else ActiveBookingMode.CREATOR.createFromParcel(inParcel),
            applicableCoupons = ArrayList<PromoCode>().apply {
                // Count first, then that many elements, mirroring the write side.
                val size = inParcel.readInt()
                for (i in 0 until size) add(PromoCode.CREATOR.createFromParcel(inParcel))
            },
            _availableRoomTypes = ArrayList<AvailableRoomType>().apply {
                val size = inParcel.readInt()
                for (i in 0 until size) add(inParcel.readSerializable() as AvailableRoomType)
            },
            saveForLater = if (inParcel.readInt() == 0) null else SaveForLater.CREATOR.createFromParcel(inParcel),
            legacy3PIIsCancelable = inParcel.readInt() != 0,
            cancellationPolicy = if (inParcel.readInt() == 0) null else CancellationPolicy.CREATOR.createFromParcel(inParcel),
            _checkInAt = inParcel.readString()!!,
            checkInWeatherForecast = if (inParcel.readInt() == 0) null else WeatherForecast.CREATOR.createFromParcel(
                inParcel
            ),
            checkoutWeatherForecast = if (inParcel.readInt() == 0) null else WeatherForecast.CREATOR.createFromParcel(
                inParcel
            ),
            _checkOutAt = inParcel.readString()!!,
            confirmationCode = inParcel.readString(),
            usedCoupons = ArrayList<UsedPromoCode>().apply {
                val size = inParcel.readInt()
                for (i in 0 until size) add(UsedPromoCode.CREATOR.createFromParcel(inParcel))
            },
            couponsAllowed = inParcel.readInt() != 0,
            _createdAt = inParcel.readString()!!,
            creditsAllowed = inParcel.readInt() != 0,
            _creditsApplied = inParcel.readDouble(),
            creditsToBeRefunded = inParcel.readDouble(),
            creditsAppliedByDefault = inParcel.readInt() != 0,
            currency = SupportedCurrency.CREATOR.createFromParcel(inParcel),
            totalCharges = inParcel.readDouble(),
            customerBookingsTonight = inParcel.readInt(),
            customerEmail = inParcel.readString(),
            subtotal = inParcel.readDouble(),
            customerGrossPricePaidInUSD = inParcel.readDouble(),
            customerName = inParcel.readString(),
            customerNetPricePaid = inParcel.readDouble(),
            customerTaxAmountPaid = inParcel.readDouble(),
            customerTeamProfileName = inParcel.readString(),
            disclaimers = inParcel.createStringArrayList()!!,
            shouldDisplayPriceWithTax = inParcel.readInt() != 0,
            epsProfileInformation = if (inParcel.readInt() == 0) null else EPSProfileInformation.CREATOR.createFromParcel(
                inParcel
            ),
            estimatedTotal = if (inParcel.readInt() == 0) null else inParcel.readDouble(),
            _expiresIn = inParcel.readFloat(),
            financialBreakdown = ArrayList<FinancialBreakdownInfo>().apply {
                val size = inParcel.readInt()
                for (i in 0 until size) add(FinancialBreakdownInfo.CREATOR.createFromParcel(inParcel))
            },
            fraudPolicy = inParcel.readSerializable() as FraudPolicy?,
            gatewayConfirmationDetails = if (inParcel.readInt() == 0) null else GatewayConfirmationDetails.CREATOR.createFromParcel(
                inParcel
            ),
            guestsWithRoom = ArrayList<GuestWithRoom>().apply {
                val size = inParcel.readInt()
                for (i in 0 until size) add(GuestWithRoom.CREATOR.createFromParcel(inParcel))
            },
            _guestRooms = if (inParcel.readInt() == 0) null else ArrayList<GuestRoom>().apply {
                // The size is present only after a 1 flag, matching the extra int the writer adds
                // for a non-null list.
                val size = inParcel.readInt()
                for (i in 0 until size) add(GuestRoom.CREATOR.createFromParcel(inParcel))
            },
            hotel = Hotel.CREATOR.createFromParcel(inParcel),
            numberOfNights = inParcel.readInt(),
            paymentType = inParcel.readParcelable(Booking::class.java.classLoader)!!,
            benefitsInfo = if (inParcel.readInt() == 0) null else BenefitsInfo.CREATOR.createFromParcel(inParcel),
            purchaseDate = inParcel.readSerializable() as DateTime,
            resortFee = if (inParcel.readInt() == 0) null else ResortFee.CREATOR.createFromParcel(inParcel),
            customerReview = if (inParcel.readInt() == 0) null else parcelableCreator<CustomerReview>().createFromParcel(inParcel),
            isReviewed = inParcel.readInt() != 0,
            roomCount = inParcel.readInt(),
            roomTypeId = inParcel.readString()!!,
            _supportActiveBookingEndAt = inParcel.readString() as String,
            confirmationTimeToWait = inParcel.readLong(),
            tonightPlusOne = if (inParcel.readInt() == 0) null else AdditionalNight.CREATOR.createFromParcel(inParcel),
            upgrade = if (inParcel.readInt() == 0) null else Upgrade.CREATOR.createFromParcel(inParcel),
            refundableRoom = if (inParcel.readInt() == 0) null else RefundableRoom.CREATOR.createFromParcel(inParcel),
            vouchers = ArrayList<Voucher>().apply {
                val size = inParcel.readInt()
                for (i in 0 until size) add(inParcel.readSerializable() as Voucher)
            },
            displayPrice = inParcel.readDouble(),
            marketCityId = inParcel.readString(),
            marketCityName = inParcel.readString(),
            lockedAward = if (inParcel.readInt() == 0) null else LockedPerksReward.CREATOR.createFromParcel(inParcel),
            unlockedAward = if (inParcel.readInt() == 0) null else UnlockedPerksReward.CREATOR.createFromParcel(inParcel),
            room = if (inParcel.readInt() == 0) null else Room.CREATOR.createFromParcel(inParcel),
            bookingState = if (inParcel.readInt() == 0) null else BookingState.valueOf(inParcel.readString()!!),
            cancellationDate = inParcel.readSerializable() as DateTime?,
            error = inParcel.readString(),
            errorDetails = if (inParcel.readInt() == 0) null else ErrorDetails.CREATOR.createFromParcel(inParcel)
        ).apply {
            // These reads run after the constructor call, so they follow errorDetails in the
            // stream exactly as written. The private setters are reachable because Creator is
            // nested inside Booking.
            isAcesEnabled = inParcel.readInt() == 1
            isAcesAvailable = inParcel.readInt() == 1
            acesStartAt = inParcel.readSerializable() as DateTime?
        }

        /**
         * Parcel uses this for arrays of bookings, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<Booking?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Double.MIN_VALUE is the smallest positive double, not the most negative one, so this
         * marker compares greater than 0.0.
         */
        const val PREVIOUS_PRICE_UNKNOWN = Double.MIN_VALUE
        const val PARTNER_KEY_EPS = "rapid"
        /**
         * checkInStatus returns only these five values.
         */
        const val CHECKED_OUT = 0
        const val CHECKIN_TODAY = 1
        const val CHECKOUT_TODAY = 2
        const val FUTURE_CHECKIN = 3
        const val FUTURE_CHECKOUT = 4

        @JvmField
        val CREATOR: Parcelable.Creator<Booking> = Creator()
    }
}
