/*
 * Holds a titled list of line items, read from JSON through the Gson field names and passed
 * between Android components as a Parcelable. writeToParcel and CREATOR must stay in step: the
 * title string, then a presence flag, then a count followed by each item's own parcel form.
 */
package com.rentadex.android.prod.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class LineItems(
        @JvmField
        @SerializedName("title")
        val itemsTitle: String?,

        @JvmField
        @SerializedName("line_items")
        var items: List<LineItem>?

) : Parcelable {

    private constructor() : this(null, null)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(itemsTitle)
        // A non-null list writes 1, its size, then each item, so two items give 1, 2, item, item
        // and an empty list gives 1, 0; a null list writes only 0.
        items
                ?.apply { writeInt(1) }
                ?.apply { writeInt(size) }
                ?.forEach { it.writeToParcel(dest, 0) }
                ?: writeInt(0)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<LineItems> {
            override fun createFromParcel(source: Parcel): LineItems = with (source) {
                LineItems(
                        itemsTitle = readString(),
                        items = if (readInt() != 0) readInt().let { count ->
                            ArrayList<LineItem>(count)
                                    .apply { repeat(count) { add(LineItem.CREATOR.createFromParcel(source) as LineItem) } }
                        }
                                else null
                )
            }

            override fun newArray(size: Int): Array<LineItems?> = arrayOfNulls(size)
        }
    }
}
