/*
 * Holds a Gson-mapped payload with a greeting, a status string, optional icon items and optional
 * context strings, and lets it pass between Android components as a Parcelable. Both the outer
 * type and the nested item type write their fields in a fixed order. Each reads them back in that
 * same order through a secondary Parcel constructor, which its companion CREATOR calls. The outer
 * type writes the item list inline rather than through the framework's list helpers, so the
 * flag-and-count layout must change in writeToParcel and the constructor together.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ActiveBookingMode(
    @SerializedName("greeting") val greeting: String,
    @SerializedName("booking_status") val bookingStatus: String,
    @SerializedName("conversation_starters") private val conversationStarters: List<IconItem>?,
    @SerializedName("contextual_info") val contextualInfo: List<String>?
) : Parcelable {

    data class IconItem(
        @SerializedName("icon") private val icon: String,
        @SerializedName("title") private val title: String,
        @SerializedName("message") private val message: String?,
        @SerializedName("tracking_key") private val trackingKey: String
    ) : Parcelable {

        /**
         * Reads the four strings in the order writeToParcel wrote them. Only message may be null;
         * a null in any of the other three throws NullPointerException through !!.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(icon)
            parcel.writeString(title)
            parcel.writeString(message)
            parcel.writeString(trackingKey)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<IconItem> {
            override fun createFromParcel(parcel: Parcel): IconItem {
                return IconItem(parcel)
            }

            override fun newArray(size: Int): Array<IconItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Mirrors writeToParcel. With two starters the parcel holds 1, then 2, then two items, so
     * List(2) calls createFromParcel twice. A 0 flag yields null without reading any count.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        // A presence flag, then the item count, then the items themselves
        if (parcel.readInt() == 0)
            null
        else
            List(parcel.readInt()) { IconItem.CREATOR.createFromParcel(parcel) },
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(greeting)
        parcel.writeString(bookingStatus)
        val starters = conversationStarters
        if (starters == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(starters.size)
            for (item in starters) {
                item.writeToParcel(parcel, flags)
            }
        }
        // createStringArrayList in the constructor turns a null written here back into null.
        parcel.writeStringList(contextualInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActiveBookingMode> {
        override fun createFromParcel(parcel: Parcel): ActiveBookingMode {
            return ActiveBookingMode(parcel)
        }

        override fun newArray(size: Int): Array<ActiveBookingMode?> {
            return arrayOfNulls(size)
        }
    }
}
