/*
 * Holds a resort fee line item where every field may be absent: an amount, a currency code, and
 * title and text pairs for the line item and its tooltip, plus a type identifier. Gson fills it
 * from JSON. For parceling, the nullable amount gets a presence marker and the six strings follow
 * in declaration order.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ResortFee(
        @SerializedName("amount") val amount: Double?,
        @SerializedName("currency_code") val currencyCode: String?,
        @SerializedName("line_item_text") val lineItemText: String?,
        @SerializedName("line_item_title") val lineItemTitle: String?,
        @SerializedName("tooltip_text") val tooltipText: String?,
        @SerializedName("tooltip_title") val tooltipTitle: String?,
        @SerializedName("type_identifier") val typeIdentifier: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null amount is written as a lone 0. A present one is written as 1 followed by the
        // value, so an amount of 25.0 becomes 1, 25.0 and the reader knows whether a double
        // follows.
        if (amount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(amount)
        }
        // writeString accepts null, so the optional strings need no markers of their own.
        dest.writeString(currencyCode)
        dest.writeString(lineItemText)
        dest.writeString(lineItemTitle)
        dest.writeString(tooltipText)
        dest.writeString(tooltipTitle)
        dest.writeString(typeIdentifier)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<ResortFee> = object : Parcelable.Creator<ResortFee> {
            override fun createFromParcel(source: Parcel): ResortFee {
                // The marker is read first, and 0 yields null without consuming a double; any
                // other marker reads the amount.
                return ResortFee(if (source.readInt() == 0) null else source.readDouble(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString())
            }

            override fun newArray(size: Int): Array<ResortFee?> {
                return arrayOfNulls(size)
            }
        }
    }
}
