/*
 * Holds a titled list of photos and one URL template that turns each photo's id into its URL, and
 * it is shown as an account item. Parceling writes the photo count, each photo, the title and then
 * the template. The CREATOR reads them back in that same order.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.account.fragment.model.AccountItem

data class BookerPhotos(
    @SerializedName("title") val title: String?,
    @SerializedName("base_photo_url") val basePhotoUrl: String,
    @SerializedName("line_items") val photos: List<BookerPhoto>
) : Parcelable, AccountItem {

    /**
     * Replaces every "{{photo_id}}" in the template with the id of the photo at position, so
     * "p/{{photo_id}}.jpg" with id "7" gives "p/7.jpg". An out-of-range position throws.
     */
    fun getPhotoUrl(position: Int) = basePhotoUrl.replace("{{photo_id}}", photos[position].id)

    override val itemType: Int
        get() = 6

    override fun describeContents() = 0

    // Photos come first in the hash and the string form, ahead of the constructor order
    override fun hashCode(): Int {
        var result = photos.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        return 31 * result + basePhotoUrl.hashCode()
    }

    override fun toString() = "BookerPhotos(photos=$photos, title=$title, basePhotoUrl=$basePhotoUrl)"

    /**
     * The count goes first so that the reader knows how many photo records to read before the
     * title.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(photos.size)
        photos.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(title)
        dest.writeString(basePhotoUrl)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<BookerPhotos> {
            override fun createFromParcel(parcel: Parcel): BookerPhotos {
                // Reads the photos first, because that is the order writeToParcel used. The !!
                // throws if the base URL string comes back null.
                val size = parcel.readInt()
                val photos = ArrayList<BookerPhoto>(size)
                for (i in 0 until size) {
                    photos.add(BookerPhoto.CREATOR.createFromParcel(parcel))
                }
                return BookerPhotos(
                    parcel.readString(),
                    parcel.readString()!!,
                    photos
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<BookerPhotos>(size)
        }
    }

}
