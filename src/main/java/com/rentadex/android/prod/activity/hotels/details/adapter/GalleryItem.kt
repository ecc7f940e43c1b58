/*
 * Models the entries of the hotel-details gallery list. The only entry type, Image, carries an id,
 * requested pixel dimensions, a page-counter label with its visibility flag, and a source URL. It
 * can be flattened into a Parcel and rebuilt from one, so it can be carried in a Bundle or Intent.
 */
package com.rentadex.android.prod.activity.hotels.details.adapter

import android.os.Parcel
import android.os.Parcelable

import com.rentadex.android.prod.base.adapter.BaseItem
import com.rentadex.android.prod.util.Label

sealed class GalleryItem() : BaseItem<GalleryAdapter.ItemType> {
    data class Image(
        override val id: String,
        val dimensionX: Int,
        val dimensionY: Int,
        val isPageCounterVisible: Boolean,
        val pageCounter: Label,
        val url: String
    ) : GalleryItem(), Parcelable {
        /**
         * Reads fields in exactly the order writeToParcel writes them, so changing either side
         * alone corrupts restoration. The !! makes a missing string or label throw rather than
         * yield null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readParcelable(Image::class.java.classLoader)!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeInt(dimensionX)
            parcel.writeInt(dimensionY)
            // Parcel has no boolean write here, so true is stored as 1 and false as 0, and any
            // nonzero value reads back as true.
            parcel.writeInt(if (isPageCounterVisible) 1 else 0)
            parcel.writeParcelable(pageCounter, flags)
            parcel.writeString(url)
        }

        override fun describeContents(): Int {
            return 0
        }

        override val itemType: GalleryAdapter.ItemType
            get() = GalleryAdapter.ItemType.IMAGE

        /**
         * Parcelable requires a static CREATOR, and naming this companion CREATOR provides it.
         */
        companion object CREATOR : Parcelable.Creator<Image> {
            override fun createFromParcel(parcel: Parcel): Image {
                return Image(parcel)
            }

            override fun newArray(size: Int): Array<Image?> {
                return arrayOfNulls(size)
            }
        }
    }
}
