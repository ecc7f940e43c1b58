/*
 * Describes one feed entry that Gson fills from the JSON keys named in the SerializedName
 * annotations, and that can also be written to and rebuilt from an Android Parcel. writeToParcel
 * and the private Parcel constructor must stay field-for-field in the same order: three required
 * strings, a counted list of LowestPrice, five nullable strings, the night count, then the nested
 * LocationInfo and BookingWindow. Reordering either side alone shifts every later read.
 */
package com.rentadex.android.prod.search.activity.model.suggestions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.model.RoomResponse
import java.util.ArrayList

data class FeedItem(
    @SerializedName("id") private val id: String,
    @SerializedName("image") val imageUrl: String,
    @SerializedName("item_type") private val type: String,
    @SerializedName("lowest_prices") private val lowestPrices:
    List<LowestPrice>,
    @SerializedName("reason_displayed") private val reasonDisplayed: String?,
    @SerializedName("detail_id") val detailId: String?,
    @SerializedName("display_name") val displayName: String?,
    @SerializedName("slug") private val slug: String?,
    @SerializedName("start_date") val startDate: String?,
    @SerializedName("num_nights") val numberOfNights: Int,
    @SerializedName("location_info") val locationInfo: LocationInfo,
    @SerializedName("booking_window") val bookingWindow: RoomResponse.BookingWindow
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<FeedItem> {
        override fun createFromParcel(parcel: Parcel) = FeedItem(parcel)
        override fun newArray(size: Int): Array<FeedItem?> = arrayOfNulls(size)
    }

    /**
     * The first three strings use !!, so a parcel with null in any of them throws a
     * NullPointerException. The nullable fields simply read back as null when null was written.
     */
    private constructor(parcel: Parcel) : this(
        id = parcel.readString()!!,
        imageUrl = parcel.readString()!!,
        type = parcel.readString()!!,
        lowestPrices = parcel.readInt().let { size ->
            ArrayList<LowestPrice>(size).also { list ->
                repeat(size) { list.add(LowestPrice.CREATOR.createFromParcel(parcel)) }
            }
        },
        reasonDisplayed = parcel.readString(),
        detailId = parcel.readString(),
        displayName = parcel.readString(),
        slug = parcel.readString(),
        startDate = parcel.readString(),
        numberOfNights = parcel.readInt(),
        locationInfo = LocationInfo.CREATOR.createFromParcel(parcel),
        bookingWindow = RoomResponse.BookingWindow.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(imageUrl)
        dest.writeString(type)
        // The size must come before the elements because the reader depends on it to know where
        // the list ends.
        dest.writeInt(lowestPrices.size)
        lowestPrices.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(reasonDisplayed)
        dest.writeString(detailId)
        dest.writeString(displayName)
        dest.writeString(slug)
        dest.writeString(startDate)
        dest.writeInt(numberOfNights)
        // Both nested objects are non-null, so they are written directly with no presence flag,
        // unlike the optional market in CurrentLocationSearchSuggestion.
        locationInfo.writeToParcel(dest, flags)
        bookingWindow.writeToParcel(dest, flags)
    }
}
