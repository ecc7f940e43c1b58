/*
 * Row model with an icon resource, a title and a subtitle. It parcels its four fields and
 * overrides hashCode and toString, while equals stays the data-class default.
 */
package com.rentadex.android.prod.account.fragment.model

import android.os.Parcel
import android.os.Parcelable

data class AccountDoubleLabelItem(
    val id:String,
    val iconRes:Int,
    val title:String,
    val subtitle:String
):Parcelable, AccountItem{

    /**
     * Parcel order is id, title, subtitle, iconRes, which differs from the constructor order, so
     * createFromParcel must read in exactly this sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeInt(iconRes)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val itemType: Int get() {
        return 3
    }

    // Fields are combined in the order id, title, subtitle, iconRes
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + iconRes.hashCode()
        return result
    }

    override fun toString(): String {
        return "AccountDoubleLabelItem(id=$id, title=$title, subtitle=$subtitle, iconRes=$iconRes)"
    }

    companion object CREATOR : Parcelable.Creator<AccountDoubleLabelItem> {
        /**
         * Reads in parcel order, then passes the values in constructor order; a null string in the
         * parcel makes !! throw NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): AccountDoubleLabelItem {
            val id = parcel.readString()!!
            val title = parcel.readString()!!
            val subtitle = parcel.readString()!!
            val iconRes = parcel.readInt()
            return AccountDoubleLabelItem(id, iconRes, title, subtitle)
        }

        override fun newArray(size: Int): Array<AccountDoubleLabelItem?> {
            return arrayOfNulls(size)
        }
    }
}
