/*
 * Models a promo code that Gson fills from JSON keys and that can be passed between Android
 * components through Parcelable. writeToParcel writes every field in a fixed order, and
 * Creator.createFromParcel reads them back in that same order, so the two methods must change
 * together. Gson skips _selected because it is @Transient, but the parcel still carries it. The
 * selected property combines _selected with stackable and activated, so stackable codes are
 * selected through activation.
 */
package com.rentadex.android.prod.model.v2

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class PromoCode(
    @SerializedName("activated")
    var activated: Boolean,
    @SerializedName("booking_id")
    val bookingId: Int?,
    @SerializedName("campaign_type")
    val campaignType: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("discount_amount")
    val discountAmount: Float,
    @SerializedName("display_code")
    val displayCode: String,
    @SerializedName("expired_on")
    val _expirationDate: String?,
    @SerializedName("id")
    val id: Int,
    @SerializedName("stackable")
    val stackable: Boolean,
    @SerializedName("starts_on")
    val _startDate: String,
    @SerializedName("state")
    val state: String,
    @SerializedName("suggested")
    val suggested: Boolean,
    @SerializedName("supports_integrated_payments")
    val supportsIntegratedPayments: Boolean,
    @SerializedName("terms_url")
    val termsUrl: String?,
    @SerializedName("title")
    val _title: String?,
    @SerializedName("valid_string")
    val validity: String?,
    @SerializedName("message")
    val message: String?,
    @Transient
    @JvmField
    var _selected: Boolean
) : Parcelable {

    /**
     * Uses displayCode when _title is null or empty, so an _title of "" shows displayCode.
     */
    val title: String?
        get() = if (!TextUtils.isEmpty(_title)) _title else displayCode

    // Stackable codes are selected by activating them rather than by the selection flag
    var selected: Boolean
        get() = _selected || stackable && activated
        set(select) {
            // Assigning false to a stackable code changes nothing, because only activated is ever
            // set and only to true. Once it is activated, the getter keeps returning true.
            if (stackable) activated = true
            else _selected = select
        }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PromoCode> = Creator()
    }

    class Creator : Parcelable.Creator<PromoCode> {
        /**
         * Each read must match the order in writeToParcel, or every later field is shifted.
         * bookingId is read as a flag and then its value only when the flag is nonzero. The !!
         * calls throw if a null string was written for a non-null field.
         */
        override fun createFromParcel(source: Parcel): PromoCode = PromoCode(
            activated = source.readInt() != 0,
            bookingId = if (source.readInt() == 0) null else source.readInt(),
            campaignType = source.readString()!!,
            code = source.readString()!!,
            description = source.readString()!!,
            discountAmount = source.readFloat(),
            displayCode = source.readString()!!,
            _expirationDate = source.readString(),
            id = source.readInt(),
            stackable = source.readInt() != 0,
            _startDate = source.readString()!!,
            state = source.readString()!!,
            suggested = source.readInt() != 0,
            supportsIntegratedPayments = source.readInt() != 0,
            termsUrl = source.readString(),
            _title = source.readString(),
            validity = source.readString(),
            message = source.readString(),
            _selected = source.readInt() != 0
        )

        override fun newArray(size: Int): Array<PromoCode?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (activated) 1 else 0)
        // A present bookingId of 42 writes 1 then 42, while a null one writes a single 0, which
        // createFromParcel decodes back to null.
        bookingId?.let { dest.writeInt(1); dest.writeInt(it) } ?: dest.writeInt(0)
        dest.writeString(campaignType)
        dest.writeString(code)
        dest.writeString(description)
        dest.writeFloat(discountAmount)
        dest.writeString(displayCode)
        dest.writeString(_expirationDate)
        dest.writeInt(id)
        dest.writeInt(if (stackable) 1 else 0)
        dest.writeString(_startDate)
        dest.writeString(state)
        dest.writeInt(if (suggested) 1 else 0)
        dest.writeInt(if (supportsIntegratedPayments) 1 else 0)
        dest.writeString(termsUrl)
        dest.writeString(_title)
        dest.writeString(validity)
        dest.writeString(message)
        // _selected is parceled here even though JSON never carries it.
        dest.writeInt(if (_selected) 1 else 0)
    }
}
