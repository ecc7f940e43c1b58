/*
 * Bundles the inputs of a hotel details screen into a Parcelable so they can be passed between
 * Android components. writeToParcel and CREATOR.createFromParcel must handle the fields in exactly
 * the same order, because a Parcel stores no field names. The order is: the room, a presence flag
 * plus the cancellation policies, the currency code, a presence flag plus the profile, a
 * count-prefixed list of ints, the date, the nights and a 0/1 date-picker flag.
 */
package com.rentadex.android.prod.activity.hotels.details.models

import android.os.Parcel
import android.os.Parcelable
import com.rentadex.android.prod.model.CancellationPolicies
import com.rentadex.android.prod.model.HotelProfile
import com.rentadex.android.prod.model.Room
import java.util.Date

class HotelDetailsArguments(
    @JvmField val room: Room,
    @JvmField val cancellationPolicies: CancellationPolicies?,
    @JvmField val currencyIsoCode: String?,
    @JvmField val hotelProfile: HotelProfile?,
    @JvmField val sectionOrder: List<Int>,
    @JvmField val checkInDate: Date?,
    @JvmField val numberOfNights: Int,
    @JvmField val displayDatePicker: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        room.writeToParcel(out, flags)
        // A leading 1 or 0 records whether the nullable policies follow, so the reader knows
        // whether to call CancellationPolicies.CREATOR.
        cancellationPolicies?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        out.writeString(currencyIsoCode)
        hotelProfile?.let {
            out.writeInt(1)
            hotelProfile.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        // The list is written as its size and then each element, so a sectionOrder of [3, 1] is
        // stored as 2, 3, 1.
        out.writeInt(sectionOrder.size)
        for (item in sectionOrder) {
            out.writeInt(item)
        }
        // writeSerializable accepts null, so this field needs no presence flag.
        out.writeSerializable(checkInDate)
        out.writeInt(numberOfNights)
        out.writeInt(if (displayDatePicker) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HotelDetailsArguments> {
            override fun createFromParcel(source: Parcel) =
                HotelDetailsArguments(
                    Room.CREATOR.createFromParcel(source), // room
                    if (source.readInt() == 0) null else {
                        CancellationPolicies.CREATOR.createFromParcel(source)
                    },
                    source.readString(), // currencyIsoCode
                    if (source.readInt() == 0) {
                        null
                    } else {
                        HotelProfile.CREATOR.createFromParcel(source)
                    }, // hotelProfile
                    (0 until source.readInt()).map { source.readInt() }.toList(), // sectionOrder
                    source.readSerializable() as Date?, // checkInDate
                    source.readInt(), // numberOfNights
                    source.readInt() != 0 // displayDatePicker
                )

            override fun newArray(size: Int) = arrayOfNulls<HotelDetailsArguments>(size)
        }
    }
}
