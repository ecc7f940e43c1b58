/*
 * Holds a benefit type, a description and an optional perks level mapped from JSON, and parcels
 * them with a presence flag for the nullable level. The parcel order differs from constructor
 * order because type and description go first. CREATOR therefore reads into locals and then calls
 * the constructor with the level first. hashCode and toString are written by hand over the same
 * three fields.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BenefitsInfo(
    @SerializedName("potential_perks_level") val potentialPerksLevel: Int?,
    @SerializedName("type") val type: String,
    @SerializedName("description") val description: String
) : Parcelable {

    // Hashing and printing use the field order type, description, potentialPerksLevel.
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + (potentialPerksLevel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BenefitsInfo(type=$type, description=$description, potentialPerksLevel=$potentialPerksLevel)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(description)
        if (potentialPerksLevel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(potentialPerksLevel)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BenefitsInfo> {
        override fun createFromParcel(parcel: Parcel): BenefitsInfo {
            val type = parcel.readString()!!
            val description = parcel.readString()!!
            // A 0 flag means null, and no further int is read. A level of 3 is stored as 1 then 3
            // and read back as 3.
            val potentialPerksLevel = if (parcel.readInt() == 0) null else parcel.readInt()
            return BenefitsInfo(potentialPerksLevel, type, description)
        }

        override fun newArray(size: Int): Array<BenefitsInfo?> {
            return arrayOfNulls(size)
        }
    }
}
