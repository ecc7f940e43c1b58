/*
 * Carries one destination record and round-trips it through an Android Parcel. Nested parcelables
 * go first, then plain strings, a serialized date, an int and a final string. The private
 * constructor reads in that same order, so the two methods must change together.
 */
package com.rentadex.android.prod.search.activity.model.suggestions

import android.os.Parcel
import android.os.Parcelable
import com.rentadex.android.prod.model.RoomResponse
import java.util.Date

data class LocalGetawaySearchSuggestionDestination(
    val locationInfo: LocationInfo,
    val bookingWindow: RoomResponse.BookingWindow,
    val placeSource: String,
    val placeId: String,
    val name: String,
    val timeZoneId: String,
    val startDate: Date?,
    val numberOfNights: Int,
    val imageUrl: String
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<LocalGetawaySearchSuggestionDestination> {
        override fun createFromParcel(parcel: Parcel) = LocalGetawaySearchSuggestionDestination(parcel)
        override fun newArray(size: Int): Array<LocalGetawaySearchSuggestionDestination?> = arrayOfNulls(size)
    }

    /**
     * The required strings are asserted with !!, so a null in any of them throws while rebuilding.
     */
    private constructor(parcel: Parcel) : this(
        locationInfo = LocationInfo.CREATOR.createFromParcel(parcel),
        bookingWindow = RoomResponse.BookingWindow.CREATOR.createFromParcel(parcel),
        placeSource = parcel.readString()!!,
        placeId = parcel.readString()!!,
        name = parcel.readString()!!,
        timeZoneId = parcel.readString()!!,
        startDate = parcel.readSerializable() as Date?,
        numberOfNights = parcel.readInt(),
        imageUrl = parcel.readString()!!
    )

    override fun describeContents() = 0

    /**
     * Each write here pairs one-to-one with a read in the Parcel constructor. For example,
     * swapping placeSource and placeId here alone would silently swap their values on the other
     * side.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        locationInfo.writeToParcel(dest, flags)
        bookingWindow.writeToParcel(dest, flags)
        dest.writeString(placeSource)
        dest.writeString(placeId)
        dest.writeString(name)
        dest.writeString(timeZoneId)
        dest.writeSerializable(startDate)
        dest.writeInt(numberOfNights)
        dest.writeString(imageUrl)
    }
}
