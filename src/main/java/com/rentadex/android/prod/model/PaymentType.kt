/*
 * Holds one saved payment method as Gson fills it from JSON through the SerializedName fields, and
 * exposes read-only accessors plus derived values for the last four digits, expiry and display
 * labels. Instances come from Gson, from a Parcel, or from Builder, which can also copy an
 * existing instance so its type or default flag can be changed. writeToParcel and the Parcel
 * constructor must handle the same ten fields in the same order. equals and hashCode use the same
 * eight fields, leaving out email and the braintree token.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.api.exception.InvalidCreditCardException
import com.rentadex.android.prod.util.ErrorLogger
import org.apache.commons.lang.builder.EqualsBuilder
import org.apache.commons.lang.builder.HashCodeBuilder
import org.joda.time.DateTime

class PaymentType() : Parcelable {

    @SerializedName("id") private var mId: String? = null
    @SerializedName("masked_number") private var mMaskedNumber: String? = null
    @SerializedName("expiration_month") private var mExpirationMonth: Int? = null
    @SerializedName("expiration_year") private var mExpirationYear: Int? = null
    @SerializedName("card_type") private var mCardType: String? = null
    @SerializedName("email") private var mEmail: String? = null
    @SerializedName("type") private var mType: String? = null
    @SerializedName("default") private var mIsDefault: Boolean = false
    @SerializedName("last_4") private var mLastFourNumbers: String? = null
    @SerializedName("braintree_token") private var mBraintreeToken: String? = null

    val id: String?
        get() = mId

    val maskedNumber: String?
        get() = mMaskedNumber

    val expirationMonth: Int?
        get() = mExpirationMonth

    val expirationYear: Int?
        get() = mExpirationYear

    val cardType: String?
        get() = mCardType

    val email: String?
        get() = mEmail

    val braintreeToken: String?
        get() = mBraintreeToken

    val type: String?
        get() = mType

    val isDefault: Boolean
        get() = mIsDefault

    val lastFourNumbers: String?
        get() {
            // When last_4 is empty, the last four characters of the masked number are used
            // instead, so a masked number of "**** 1111" gives "1111". A masked number shorter
            // than four characters falls through to mLastFourNumbers, which may be null or empty.
            if (TextUtils.isEmpty(mLastFourNumbers) && !TextUtils.isEmpty(mMaskedNumber)) {
                val length = mMaskedNumber?.length
                if (length != null && length >= 4) {
                    return mMaskedNumber?.substring(length - 4)
                }
            }
            return mLastFourNumbers
        }

    /**
     * Only the "CreditCard" type can be expired; every other type, including null, gives false. A
     * missing month or year, or a past date, throws InvalidCreditCardException, which is caught
     * here, logged and reported as true.
     */
    val isExpired: Boolean
        get() = if ("CreditCard" != mType) false else try {
            // Expiration month or year not provided, must be invalid
            if (mExpirationMonth == null || mExpirationYear == null) {
                throw InvalidCreditCardException()
            }

            val expirationMonth = mExpirationMonth as Int
            val expirationYear = mExpirationYear as Int

            // Has the card expired (a card expiring this month counts as expired)?
            val now = DateTime.now()
            // The year is compared with the full calendar year from DateTime, so a two-digit year
            // such as 27 counts as expired. If the current month is 5, a card for month 5 of this
            // year is expired, while month 6 is not.
            if (expirationYear < now.year || expirationYear == now.year && expirationMonth <= now.monthOfYear) {
                throw InvalidCreditCardException()
            }
            false
        } catch (e: InvalidCreditCardException) {
            ErrorLogger.error(e)
            true
        }

    val paymentTypeParameter: String
        get() {
            // A null type returns "" straight away through the elvis return, and any unrecognised
            // type also maps to "".
            return when (type ?: return "") {
                "PayPalAccount" -> "Pay Pal"
                "CreditCard" -> "Credit Card"
                "AndroidPay" -> "Android Pay"
                else -> ""
            }
        }

    /**
     * Only type and isDefault have chaining setters; the other fields are set as properties before
     * build() is called.
     */
    class Builder() {
        var braintreeToken: String? = null
        var cardType: String? = null
        var email: String? = null
        var expirationMonth: Int? = null
        var expirationYear: Int? = null
        var id: String? = null
        @JvmField var isDefault: Boolean = false
        var lastFourNumbers: String? = null
        var maskedNumber: String? = null
        @JvmField var type: String? = null

        fun type(type: String?) = apply { this.type = type }

        fun isDefault(isDefault: Boolean) = apply { this.isDefault = isDefault }

        fun build() = PaymentType(this)

        /**
         * The copy reads the public getters, so lastFourNumbers receives the derived value. A
         * source with an empty last_4 therefore gives a copy that stores the masked tail and does
         * not equal the source.
         */
        constructor(paymentType: PaymentType) : this() {
            braintreeToken = paymentType.braintreeToken
            cardType = paymentType.cardType
            email = paymentType.email
            expirationMonth = paymentType.expirationMonth
            expirationYear = paymentType.expirationYear
            id = paymentType.id
            isDefault = paymentType.isDefault
            lastFourNumbers = paymentType.lastFourNumbers
            maskedNumber = paymentType.maskedNumber
            type = paymentType.type
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. readValue restores a boxed Int
     * or null for the expiry fields, and any non-zero byte means default.
     */
    constructor(parcel: Parcel) : this() {
        mId = parcel.readString()
        mMaskedNumber = parcel.readString()
        mExpirationMonth = parcel.readValue(Int::class.java.classLoader) as Int?
        mExpirationYear = parcel.readValue(Int::class.java.classLoader) as Int?
        mCardType = parcel.readString()
        mEmail = parcel.readString()
        mType = parcel.readString()
        mIsDefault = parcel.readByte() != 0.toByte()
        mLastFourNumbers = parcel.readString()
        mBraintreeToken = parcel.readString()
    }

    constructor(builder: Builder) : this() {
        mBraintreeToken = builder.braintreeToken
        mCardType = builder.cardType
        mEmail = builder.email
        mExpirationMonth = builder.expirationMonth
        mExpirationYear = builder.expirationYear
        mId = builder.id
        mIsDefault = builder.isDefault
        mLastFourNumbers = builder.lastFourNumbers
        mMaskedNumber = builder.maskedNumber
        mType = builder.type
    }

    /**
     * The card brand is checked first, so "PayPal" is returned only when cardType matches none of
     * the listed brands; anything else becomes "Card".
     */
    val abbreviatedType: String
        get() {
            return if ("MasterCard" == mCardType)
                "MC"
            else if ("American Express" == mCardType)
                "AMEX"
            else if ("Discover" == mCardType)
                "DC"
            else if ("Visa" == mCardType)
                "Visa"
            else if ("JCB" == mCardType)
                "JCB"
            else if ("PayPalAccount" == mType)
                "PayPal"
            else
                "Card"
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Email and braintreeToken are ignored, so two instances that differ only in those fields are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other == null || other !is PaymentType) false else EqualsBuilder()
                .append(mId, other.mId)
                .append(mMaskedNumber, other.mMaskedNumber)
                .append(mExpirationMonth, other.mExpirationMonth)
                .append(mExpirationYear, other.mExpirationYear)
                .append(mCardType, other.mCardType)
                .append(mType, other.mType)
                .append(mIsDefault, other.mIsDefault)
                .append(mLastFourNumbers, other.mLastFourNumbers)
                .isEquals
    }

    /**
     * Appends the same fields as equals, which keeps equal instances on equal hash codes.
     */
    override fun hashCode(): Int {
        return HashCodeBuilder()
                .append(mId)
                .append(mMaskedNumber)
                .append(mExpirationMonth)
                .append(mExpirationYear)
                .append(mCardType)
                .append(mType)
                .append(mIsDefault)
                .append(mLastFourNumbers)
                .hashCode()
    }

    /**
     * The expiry fields go through writeValue so null survives, and isDefault is written as a
     * single byte, 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mId)
        parcel.writeString(mMaskedNumber)
        parcel.writeValue(mExpirationMonth)
        parcel.writeValue(mExpirationYear)
        parcel.writeString(mCardType)
        parcel.writeString(mEmail)
        parcel.writeString(mType)
        parcel.writeByte((if (mIsDefault) 1 else 0).toByte())
        parcel.writeString(mLastFourNumbers)
        parcel.writeString(mBraintreeToken)
    }

    @Deprecated("")
    fun setBraintreeToken() {
        // Sets the token to an empty string rather than null.
        mBraintreeToken = ""
    }

    @Deprecated("")
    fun setDefault(isDefault: Boolean) {
        this.mIsDefault = isDefault
    }

    companion object {
        @JvmField val CREATOR = object : Creator<PaymentType> {
            override fun createFromParcel(parcel: Parcel): PaymentType {
                return PaymentType(parcel)
            }

            override fun newArray(size: Int): Array<PaymentType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
