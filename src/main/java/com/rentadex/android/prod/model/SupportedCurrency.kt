/*
 * Models a currency sent by the server, identified only by its ISO code, and passes it through a
 * Parcel with explicit presence flags for its nullable numbers. equals and hashCode both use
 * isoCode alone, so instances whose other fields differ still compare equal. The companion holds a
 * US dollar instance and a mutable, process-wide defaultCurrency that starts as that instance.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class SupportedCurrency(@SerializedName("id") private val id: Int?, @SerializedName("iso_code") val isoCode: String,
                        @SerializedName("description") val description: String,
                        @SerializedName("disabled_payment_types") private val _disabledPaymentTypes: List<String>?,
                        @SerializedName("incidentals_authorization_amount") private val incidentalsAuthorizationAmount: String?,
                        @SerializedName("default_credit_amount") private val _inviteCreditValue: Float?) : Parcelable {
    /**
     * Leaves id, disabled payment types, authorization amount and credit null, so
     * inviteCreditValue reads 0.0 and isAndroidPayEnabled returns true.
     */
    constructor(isoCode: String, description: String) : this(null, isoCode, description, null, null, null)

    /**
     * True unless the disabled list contains "android_pay". A missing list counts as empty, so it
     * is also true.
     */
    fun isAndroidPayEnabled() = _disabledPaymentTypes
        .orEmpty()
        .contains("android_pay")
        .not()

    val inviteCreditValue: Double get() = (_inviteCreditValue ?: 0f).toDouble()

    override fun describeContents() = 0

    override fun equals(other: Any?) = when (other) {
        is SupportedCurrency -> this.isoCode == other.isoCode
        else -> false
    }

    /**
     * Depends only on isoCode, which keeps it consistent with equals.
     */
    override fun hashCode(): Int = isoCode.hashCode() * 17 * 31

    override fun toString() = description

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Writes 0 when the value is absent, or 1 followed by the value. CREATOR reads this flag
        // before deciding whether to read the int.
        if (id == null) writeInt(0)
        else {
            writeInt(1)
            writeInt(id)
        }
        writeString(isoCode)
        writeString(description)
        writeStringList(_disabledPaymentTypes)
        writeString(incidentalsAuthorizationAmount)
        if (_inviteCreditValue == null) writeInt(0)
        else {
            writeInt(1)
            writeFloat(_inviteCreditValue)
        }
    }

    companion object {

        @JvmField
        val US_CURRENCY = SupportedCurrency("USD", "USD (United States)")

        @JvmField
        var defaultCurrency: SupportedCurrency = US_CURRENCY

        @JvmField
        val CREATOR = object : Parcelable.Creator<SupportedCurrency> {
            override fun createFromParcel(source: Parcel) = SupportedCurrency(
                if (source.readInt() == 0) null else source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.createStringArrayList(),
                source.readString(),
                if (source.readInt() == 0) null else source.readFloat())

            override fun newArray(size: Int): Array<SupportedCurrency?> = arrayOfNulls(size)
        }
    }
}
