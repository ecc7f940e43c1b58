/*
 * Holds one upgrade option's prices, descriptions, type, selection state and photo, mapped from
 * JSON keys through Gson's SerializedName. It is also Parcelable: writeToParcel and the CREATOR
 * handle fields in the same fixed order. The optional strikethrough price is prefixed with a 0/1
 * marker, and the booleans are stored as ints. The two private paid-price fields are parcelled
 * too, so they survive a round trip.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.google.gson.annotations.SerializedName

data class Upgrade(
    @SerializedName("upgrade_price")
    val upgradePrice: Double,
    @SerializedName("strikethrough_upgrade_price")
    val strikethroughUpgradePrice: Double?,
    @SerializedName("customer_net_price_paid")
    private val customerNetPricePaid: Double,
    @SerializedName("customer_gross_price_paid")
    private val customerGrossPricePaid: Double,
    @SerializedName("id")
    val id: Int,
    @SerializedName("description")
    val description: String?,
    @SerializedName("fixed_upgrade_price")
    val isFixedUpgradePrice: Boolean,
    @SerializedName("secondary_description")
    val secondaryDescription: String?,
    @SerializedName("type")
    val type: String,
    @SerializedName("selected")
    val isSelected: Boolean,
    @SerializedName("photo")
    val photo: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(upgradePrice)
        // The marker lets the reader skip the double when the strikethrough price is absent; a
        // present price writes 1 followed by the value.
        if (strikethroughUpgradePrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(strikethroughUpgradePrice)
        }
        out.writeDouble(customerNetPricePaid)
        out.writeDouble(customerGrossPricePaid)
        out.writeInt(id)
        out.writeString(description)
        // Booleans become 1 or 0; the reader treats any nonzero int as true.
        out.writeInt(if (isFixedUpgradePrice) 1 else 0)
        out.writeString(secondaryDescription)
        out.writeString(type)
        out.writeInt(if (isSelected) 1 else 0)
        out.writeString(photo)
    }

    companion object CREATOR : Creator<Upgrade> {
        override fun createFromParcel(parcel: Parcel): Upgrade {
            // Reads in write order. For example, a marker of 0 makes the second argument null, and
            // the next readDouble is then customerNetPricePaid. type uses !! because it is the
            // only required String here, while the nullable strings are read as written.
            return Upgrade(
                parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Upgrade?> {
            return arrayOfNulls(size)
        }
    }
}
