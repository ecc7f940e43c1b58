package com.rentadex.android.prod.search.activity.model.suggestions

import android.os.Parcel
import android.os.Parcelable
import com.rentadex.android.prod.model.RoomResponse
import com.rentadex.android.prod.search.activity.model.SearchItem
import java.util.Date

/**
 * The weekend getaway information
 *
 * @param locationInfo The location information.
 * @param bookingWindow The booking window for this weekend getaway.
 * @param placeSource The source of this place.
 * @param placeId The ID of this place.
 * @param name The location name.
 * @param timeZoneId Id of this weekend getaways time zone.
 * @param distanceFromLocation The optional distance between the model's location and the weekend getaway.
 * @param startDate The date for when the weekend getaway starts.
 * @param numberOfNights The total number of nights for the overall stay.
 */
internal data class WeekendGetawaySearchSuggestion(
        val locationInfo: LocationInfo,
        private val bookingWindow: RoomResponse.BookingWindow,
        val placeSource: String,
        val placeId: String,
        val name: String,
        val timeZoneId: String,
        var distanceFromLocation: Double?,
        val startDate: Date?,
        val numberOfNights: Int
) : Parcelable, SearchItem {

    /**
     * Leaves distanceFromLocation null; it is a var so it can be set afterwards.
     */
    constructor(
            locationInfo: LocationInfo,
            bookingWindow: RoomResponse.BookingWindow,
            placeSource: String,
            placeId: String,
            name: String,
            timeZoneId: String,
            startDate: Date?,
            numberOfNights: Int) : this(locationInfo, bookingWindow, placeSource, placeId, name, timeZoneId, null, startDate, numberOfNights)

    override val itemType: Int get() = 9

    override fun describeContents(): Int = 0

    /**
     * Fields are written in the same order createFromParcel reads them, so adding, removing or
     * reordering one here needs the same change there or every later field is read wrongly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // locationInfo is written without its class name, so it is read back through
        // LocationInfo.CREATOR directly rather than readParcelable.
        locationInfo.writeToParcel(parcel, 0)
        parcel.writeParcelable(bookingWindow, flags)
        parcel.writeString(placeSource)
        parcel.writeString(placeId)
        parcel.writeString(name)
        parcel.writeString(timeZoneId)
        // A null distance writes only the flag 0; otherwise flag 1 is followed by the double,
        // matching the check on read.
        distanceFromLocation?.run {
            parcel.writeInt(1)
            parcel.writeDouble(this)
        } ?: parcel.writeInt(0)
        parcel.writeSerializable(startDate)
        parcel.writeInt(numberOfNights)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WeekendGetawaySearchSuggestion> {
            override fun createFromParcel(parcel: Parcel): WeekendGetawaySearchSuggestion {
                return WeekendGetawaySearchSuggestion(
                        LocationInfo.CREATOR.createFromParcel(parcel),
                        parcel.readParcelable(WeekendGetawaySearchSuggestion::class.java.classLoader),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() != 0) parcel.readDouble() else null,
                        parcel.readSerializable() as Date?,
                        parcel.readInt())
            }

            override fun newArray(size: Int): Array<WeekendGetawaySearchSuggestion?> {
                return arrayOfNulls(size)
            }
        }
    }

}
