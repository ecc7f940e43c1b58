/*
 * Stands for a list entry whose results are still loading. It carries no data, so every instance
 * equals every other, and parceling writes one placeholder int that Creator reads back.
 */
package com.rentadex.android.prod.search.activity.model

import android.os.Parcel
import android.os.Parcelable

class LoadingSearchItem : SearchItem {

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (LoadingSearchItem::class.java != other?.javaClass) return false

        return true
    }

    override val itemType: Int
        get() = 4

    /**
     * The hash comes from the class alone, so it stays consistent with equals, which treats all
     * instances as equal.
     */
    override fun hashCode() = LoadingSearchItem::class.java.hashCode()

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoadingSearchItem> = Creator()
    }

    class Creator : Parcelable.Creator<LoadingSearchItem> {
        override fun createFromParcel(parcel: Parcel): LoadingSearchItem {
            parcel.readInt()
            return LoadingSearchItem()
        }

        override fun newArray(size: Int): Array<LoadingSearchItem?> {
            return arrayOfNulls(size)
        }
    }
}
