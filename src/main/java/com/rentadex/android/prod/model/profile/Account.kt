/*
 * Holds a customer profile that Gson fills from JSON and that Parcelize makes Parcelable. Nullable
 * backing fields are read through getters that substitute defaults: an empty guest list, a default
 * currency, or a payment list that is created and stored on first read. Credit, booking and
 * payment state is derived on every read rather than cached, so changes to the underlying fields
 * show up at once. Equality and hashing rest only on accountId, while the RoomGuest id is always
 * the constant "me".
 */
package com.rentadex.android.prod.model.profile

import android.os.Parcelable
import android.text.TextUtils

import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.Country
import com.rentadex.android.prod.model.CreditExpiry
import com.rentadex.android.prod.model.Guest
import com.rentadex.android.prod.model.PaymentType
import com.rentadex.android.prod.model.SupportedCurrency
import com.rentadex.android.prod.model.booking.RoomGuest

import kotlinx.parcelize.Parcelize

import org.apache.commons.lang.builder.EqualsBuilder

@Parcelize
open class Account(@SerializedName("account_currency") private val _accountCurrency: SupportedCurrency?,
                   @SerializedName("id") var accountId: String?,
                   @field:SerializedName("active_team_profile_id") var activeTeamProfileId: String?,
                   @SerializedName("auth_token") var authToken: String?,
                   @SerializedName("bookings") val bookings: MutableList<Booking>?,
                   @SerializedName("bookings_count") val bookingsCount: Int,
                   @SerializedName("credit_balance") val creditBalance: Int,
                   @SerializedName("credit_expiration_date") val creditExpirationDate: String?,
                   @SerializedName("current_country") private val currentCountry: Country?,
                   @SerializedName("display_currency") private var _displayCurrency: SupportedCurrency?,
                   @SerializedName("email") final override val email: String?,
                   @SerializedName("expiring_credit_balance") val expiringCreditBalance: Int,
                   @SerializedName("first_name") final override var firstName: String?,
                   @SerializedName("guests") private var _guests: List<Guest>?,
                   @SerializedName("featured_deal_eligible") val isFeaturedDealEligible: Boolean,
                   @SerializedName("credit_balance_in_display_currency") open val creditBalanceInDisplayCurrency: Int,
                   @SerializedName("last_name") final override var lastName: String?,
                   @SerializedName("mobile_phone_country") var mobilePhoneCountry: String?,
                   @field:SerializedName("mobile_phone_national_number") var mobilePhoneNationalNumber: String?,
                   @SerializedName("mobile_phone_number") var mobilePhoneNumber: String?,
                   @SerializedName("non_expiring_credit_balance") val nonExpiringCreditBalance: Int,
                   @SerializedName("payment_methods") private var _paymentTypes: MutableList<PaymentType>?,
                   @SerializedName("sso_sources") private val ssoSources: List<String>,
                   @field:SerializedName("signed_in_via_magic_link") var wasSignedInViaMagicLink: Boolean) : Parcelable, RoomGuest {
    // Final getter, so every Account and every subclass reports 1.
    final override val type: Int
        get() = 1
    final override val guestType: Int
        get() = 0

    // Two accounts are equal when their accountId values match, and two null ids also count as
    // equal; no other field is compared.
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is Account) {
            return false
        }
        return EqualsBuilder().apply {
            append(accountId, other.accountId)
        }.isEquals
    }

    // Kotlin's nullable hashCode gives 0 for a null id, which keeps this consistent with equals
    // treating two null ids as equal.
    override fun hashCode() = accountId.hashCode()

    // Builds an empty account with mutable empty lists and zero balances; GuestAccount calls this
    // as its superclass constructor.
    constructor() : this(
            _accountCurrency = null,
            accountId = null,
            activeTeamProfileId = null,
            authToken = null,
            bookings = ArrayList<Booking>(),
            bookingsCount = 0,
            creditBalance = 0,
            creditExpirationDate = null,
            currentCountry = null,
            _displayCurrency = null,
            email = null,
            expiringCreditBalance = 0,
            firstName = null,
            _guests = emptyList(),
            isFeaturedDealEligible = false,
            creditBalanceInDisplayCurrency = 0,
            lastName = null,
            mobilePhoneCountry = null,
            mobilePhoneNationalNumber = null,
            mobilePhoneNumber = null,
            nonExpiringCreditBalance = 0,
            _paymentTypes = ArrayList(),
            ssoSources = emptyList(),
            wasSignedInViaMagicLink = false)

    // A null name part appears as the text null, so firstName "Ann" with a null lastName gives
    // "Ann null".
    open val fullName: String
        get() = "${firstName} ${lastName}"

    // Worked cases: expiring 500 and non-expiring 0 gives ALL; 500 and 200 gives SOME; expiring 0
    // gives NONE whatever the non-expiring balance is.
    val creditExpiry: CreditExpiry
        get() = when {
            expiringCreditBalance > 0 && nonExpiringCreditBalance == 0 -> CreditExpiry.ALL
            expiringCreditBalance > 0 && nonExpiringCreditBalance > 0 -> CreditExpiry.SOME
            else -> CreditExpiry.NONE
        }

    val hasBookings: Boolean
        get() = bookingsCount > 0

    // Whether the customer is enrolled in Concur expense reporting.
    @SerializedName("concur_enrolled")
    val isConcurEnrolled: Boolean = false

    // True when any one of the three balances is positive, so zero or negative values in all three
    // give false.
    val hasCreditBalance: Boolean
        get() = creditBalance > 0 || expiringCreditBalance > 0 || nonExpiringCreditBalance > 0

    // Stores the new list in the backing field, so items added through the returned list are still
    // there on the next read.
    val paymentTypes: MutableList<PaymentType>
        get() = _paymentTypes ?: ArrayList<PaymentType>().also { _paymentTypes = it }

    // Takes the first payment type flagged as default, or null when none is flagged.
    val defaultPayment: PaymentType?
        get() = paymentTypes.find { it.isDefault }

    // False both when there is no default payment and when the default one has expired.
    open val hasValidDefaultPaymentType: Boolean
        get() = defaultPayment?.let { !it.isExpired } ?: false

    open val isDefaultPaymentTypeExpired: Boolean
        get() = defaultPayment?.isExpired ?: false

    var guests: List<Guest>
        get() = _guests ?: emptyList()
        set(value) {
            _guests = value
        }

    // A missing account_currency in the JSON falls back to SupportedCurrency.defaultCurrency;
    // displayCurrency below does the same.
    val accountCurrency: SupportedCurrency
        get() = _accountCurrency ?: SupportedCurrency.defaultCurrency

    var displayCurrency: SupportedCurrency
        get() = _displayCurrency ?: SupportedCurrency.defaultCurrency
        set(value) {
            _displayCurrency = value
        }

    // Does nothing when the bookings list is null; remove matches on Booking equality and removes
    // only the first match.
    fun removeBooking(booking: Booking) {
        val removeFrom = bookings ?: return
        if (removeFrom.contains(booking)) {
            removeFrom.remove(booking)
        }
    }

    // TextUtils.isEmpty treats null and "" alike, so both the id and the token must be non-empty.
    open val hasRequiredCredentials: Boolean
        get() = !TextUtils.isEmpty(accountId)
                && !TextUtils.isEmpty(authToken)

    // toString returns the lowercase wire value, so GOOGLE prints as "google".
    enum class SSOSource(private val value: String) {
        FACEBOOK("facebook"),
        GOOGLE("google"),
        SMART_LOCK("smart_lock");

        override fun toString() = value
    }

    // Returns null both when the bookings list is null and when no booking has the given id.
    fun getBooking(bookingId: String): Booking? {
        bookings?.let {
            return it.find { it.id == bookingId }
        }
        return null
    }

    // Only clears activeTeamProfileId to null; it takes no value to set.
    fun setActiveTeamProfileId() {
        activeTeamProfileId = null
    }

    // Only clears mobilePhoneNationalNumber to null.
    fun setMobilePhoneNationalNumber() {
        mobilePhoneNationalNumber = null
    }

    fun signedInViaMagicLink() {
        wasSignedInViaMagicLink = true
    }

    // The != false test is true for a null or an empty bookings list, so a null list with
    // creditBalance 0 gives true.
    val shouldShowRedeemPromoCodeOnLogin: Boolean
        get() = (bookings?.isEmpty() != false) && creditBalance == 0

    // Always the constant "me", never accountId.
    final override val id: String
        get() = ID

    final override fun describeContents() = 0

    companion object {
        const val ID = "me"
    }
}
