/*
 * Top profile row model with names, a tag line, trip counts and perks progress. It is written to a
 * Parcel field by field and rebuilt by reading in the same order.
 */
package com.rentadex.android.prod.account.fragment.model

import android.os.Parcel
import android.os.Parcelable

data class AccountHeader(
    val fullName:String?,
    val firstName:String?,
    val lastName:String?,
    val tagLine:String?,
    val perksLevelInfo:String?,
    val nightsCount:Int,
    val citiesCount:Int,
    val countriesCount:Int,
    val perksProgress:Float,
    val currentPerksLevel:String,
):Parcelable,AccountItem{

    /**
     * Writes five nullable strings, three ints and a float, then currentPerksLevel; adding a field
     * means adding a read at the matching position in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fullName)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(tagLine)
        parcel.writeString(perksLevelInfo)
        parcel.writeInt(nightsCount)
        parcel.writeInt(citiesCount)
        parcel.writeInt(countriesCount)
        parcel.writeFloat(perksProgress)
        parcel.writeString(currentPerksLevel)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reports row type 7 through AccountItem.
     */
    override val itemType: Int get() {
        return 7
    }
    companion object CREATOR : Parcelable.Creator<AccountHeader> {
        override fun createFromParcel(parcel: Parcel): AccountHeader {
            // Arguments are read by position in write order; only currentPerksLevel is non-null,
            // so a null there makes !! throw NullPointerException.
            return AccountHeader(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AccountHeader?> {
            return arrayOfNulls(size)
        }
    }
}
