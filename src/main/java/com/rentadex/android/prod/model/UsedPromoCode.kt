/*
 * Holds one promo code result that Gson builds from snake_case JSON keys, and lets it pass between
 * Android components as a Parcelable. writeToParcel and the CREATOR's createFromParcel must handle
 * the fields in the same order. Each nullable Int or Boolean is written as a 0/1 presence flag,
 * followed by the value only when one is present.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UsedPromoCode(
        @SerializedName("id") val id: Int?,
        @SerializedName("state") val state: String,
        @SerializedName("message") val message: String?,
        @SerializedName("code") val code: String,
        @SerializedName("discount_amount") val discountAmount: Float,
        @SerializedName("credit_amount") val creditAmount: Float,
        @SerializedName("display_code") val displayCode: String,
        @SerializedName("stackable") val stackable: Boolean?,
        @SerializedName("campaign_type") private val _campaignType: String?
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UsedPromoCode> = object: Parcelable.Creator<UsedPromoCode> {
            // Reads fields in exactly the order writeToParcel writes them. state, code and
            // displayCode are asserted non-null with !!, so a parcel holding null in any of those
            // slots throws here.
            override fun createFromParcel(parcel: Parcel) = UsedPromoCode(
                    id = if (parcel.readInt() == 0) null else parcel.readInt(),
                    state = parcel.readString()!!,
                    message = parcel.readString(),
                    code = parcel.readString()!!,
                    discountAmount = parcel.readFloat(),
                    creditAmount = parcel.readFloat(),
                    displayCode = parcel.readString()!!,
                    stackable = if(parcel.readInt() == 0) null else parcel.readInt() != 0,
                    _campaignType = parcel.readString()
            )

            override fun newArray(size: Int): Array<out UsedPromoCode?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    /**
     * Both null and blank values, such as "  ", fall back to "regular". The raw value is still
     * parcelled unchanged.
     */
    val campaignType: String get() = if (_campaignType.isNullOrBlank()) "regular" else _campaignType
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (id == null) out.writeInt(0) else out.writeInt(1)?.run { out.writeInt(id) }
        out.writeString(state)
        out.writeString(message)
        out.writeString(code)
        out.writeFloat(discountAmount)
        out.writeFloat(creditAmount)
        out.writeString(displayCode)
        // Writes flag 0 for null; otherwise it writes flag 1 and then 1 or 0. So stackable = false
        // becomes 1, 0, and null becomes a single 0.
        if (stackable == null) out.writeInt(0) else out.writeInt(1)?.run { out.writeInt(if (stackable) 1 else 0) }
        out.writeString(_campaignType)
    }

}
