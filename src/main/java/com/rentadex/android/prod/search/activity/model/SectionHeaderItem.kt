/*
 * Header entry with itemType 2 that holds resource ids and optional literal title and subtitle
 * strings. It parcels field by field, and Creator reads the fields back in the same order.
 */
package com.rentadex.android.prod.search.activity.model

import android.os.Parcel
import android.os.Parcelable

data class SectionHeaderItem(
    val iconResId: Int,
    val titleResId: Int,
    val title: String? = null,
    val subtitleResId: Int? = null,
    val subtitle: String? = null,
    val type: String
) : SearchItem {

    override val itemType: Int
        get() = 2

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(iconResId)
        out.writeInt(titleResId)
        out.writeString(title)
        // The nullable Int is preceded by a flag: 7 writes 1 then 7, null writes only 0, and 0
        // writes 1 then 0.
        subtitleResId?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: run {
            out.writeInt(0)
        }
        out.writeString(subtitle)
        out.writeString(type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SectionHeaderItem> = Creator()
    }

    class Creator : Parcelable.Creator<SectionHeaderItem> {
        public override fun createFromParcel(parcel: Parcel): SectionHeaderItem {
            // Arguments are read left to right in write order, and the flag decides whether the
            // next int is read.
            return SectionHeaderItem(
                parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readInt().takeIf { it != 0 }
                    ?.let { parcel.readInt() }, parcel.readString(), parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SectionHeaderItem?> {
            return arrayOfNulls(size)
        }
    }
}
