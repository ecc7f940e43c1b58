/*
 * Holds one labelled money amount with an optional description. Gson fills it from JSON, and it is
 * passed between Android components as a Parcelable. writeToParcel and Creator.createFromParcel
 * must agree on the field order: amount, then displayText, then description.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FinancialBreakdownInfo(
    @SerializedName("display_text") val displayText: String,
    @SerializedName("description") val description: String?,
    @SerializedName("amount") val amount: Double
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FinancialBreakdownInfo> = Creator()
    }

    class Creator : Parcelable.Creator<FinancialBreakdownInfo> {
        override fun createFromParcel(parcel: Parcel): FinancialBreakdownInfo {
            // Amount is read first because writeToParcel writes it first. Reading it in
            // declaration order instead would shift every later field.
            val amount = parcel.readDouble()
            // displayText is asserted non-null, while description keeps a null that was written.
            return FinancialBreakdownInfo(parcel.readString()!!, parcel.readString(), amount)
        }

        override fun newArray(size: Int): Array<FinancialBreakdownInfo?> {
            return arrayOfNulls(size)
        }
    }

    // Amount comes first in the hash, matching the parcel layout
    override fun hashCode(): Int {
        var result = amount.hashCode()
        result = result * 31 + displayText.hashCode()
        result = result * 31 + (description?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FinancialBreakdownInfo(amount=$amount, displayText=$displayText, description=$description)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(amount)
        parcel.writeString(displayText)
        parcel.writeString(description)
    }
}
