/*
 * An immutable snapshot of hotel details data (booking, policies, photos, dates, counts, UI flags
 * and expanded section keys) that can be written into an Android Parcel and rebuilt from one.
 * writeToParcel emits the properties in declaration order, and the CREATOR's createFromParcel
 * reads them back in exactly that order with matching encodings. There are no field tags, so the
 * two methods must stay in lockstep. Nested model objects delegate to their own parcel code or
 * CREATORs.
 */
package com.rentadex.android.prod.activity.hotels.details.presenter

import android.os.Parcel
import android.os.Parcelable
import com.rentadex.android.prod.model.Booking
import com.rentadex.android.prod.model.CancellationPolicies
import com.rentadex.android.prod.model.HotelProfile
import com.rentadex.android.prod.model.HotelStats
import com.rentadex.android.prod.model.Photos
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.v2.Market
import com.rentadex.android.prod.model.v2.Place
import java.util.Date

/**
 * As a data class, its equals compares every property, and changed states are made with copy()
 * because every property is a val. Only the nullable properties may be absent in a parcel.
 */
data class HotelDetailsState(
    val booking: Booking?,
    val cancellationPolicies: CancellationPolicies?,
    val checkInDate: Date,
    val galleryPhotos: List<Photos.GalleryPhoto>,
    val hotelIds: List<String>,
    val hotelProfile: HotelProfile?,
    val isFavorite: Boolean,
    val isGalleryAutoScroll: Boolean,
    val isGalleryMode: Boolean,
    val isoCode: String,
    val market: Market?,
    val maxCheckIn: Int,
    val maxCheckOut: Int,
    val networkActionState: NetworkActionState,
    val numberOfNights: Int,
    val place: Place?,
    val roomCount: Int,
    val selectedRoom: Room,
    val showAdditionalFinePrint: Boolean,
    val showAllAmenities: Boolean,
    val socialProof: HotelStats?,
    val source: String,
    val useUpdatedHotelDetails: Boolean,
    val expandedSections: Set<String>
): Parcelable {
    /**
     * Returning 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are read back by position, not by name. Any added, removed or reordered write needs
     * the identical change in createFromParcel, or every later field is misread.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null nested object writes only 0, so the reader consumes nothing more for that field.
        // Otherwise a 1 is followed by the object's own fields.
        if (booking == null) dest.writeInt(0) else {
            dest.writeInt(1)
            booking.writeToParcel(dest, flags)
        }
        if (cancellationPolicies == null) dest.writeInt(0) else {
            dest.writeInt(1)
            cancellationPolicies.writeToParcel(dest, flags)
        }
        // The Date travels through Java serialization rather than as a long.
        dest.writeSerializable(checkInDate)
        // The count prefix drives the reader's repeat loop. For example, three photos write 3 and
        // then three parcelables.
        dest.writeInt(galleryPhotos.size)
        galleryPhotos.forEach { dest.writeParcelable(it, flags) }
        dest.writeStringList(hotelIds)
        if (hotelProfile == null) dest.writeInt(0) else {
            dest.writeInt(1)
            hotelProfile.writeToParcel(dest, flags)
        }
        dest.writeInt(if (isFavorite) 1 else 0)
        dest.writeInt(if (isGalleryAutoScroll) 1 else 0)
        dest.writeInt(if (isGalleryMode) 1 else 0)
        dest.writeString(isoCode)
        if (market == null) dest.writeInt(0) else {
            dest.writeInt(1)
            market.writeToParcel(dest, flags)
        }
        dest.writeInt(maxCheckIn)
        dest.writeInt(maxCheckOut)
        // The enum is stored by constant name, so renaming a constant makes valueOf throw when
        // restoring a parcel written before the rename.
        dest.writeString(networkActionState.name)
        dest.writeInt(numberOfNights)
        // writeParcelable records null on its own, so place and socialProof need no presence int,
        // unlike booking or market.
        dest.writeParcelable(place, flags)
        dest.writeInt(roomCount)
        // There is no presence int here because selectedRoom is non-null, so its fields follow
        // immediately.
        selectedRoom.writeToParcel(dest, flags)
        dest.writeInt(if (showAdditionalFinePrint) 1 else 0)
        dest.writeInt(if (showAllAmenities) 1 else 0)
        dest.writeParcelable(socialProof, flags)
        dest.writeString(source)
        dest.writeInt(if (useUpdatedHotelDetails) 1 else 0)
        // The size is written first, then each string in the set's iteration order.
        dest.writeInt(expandedSections.size)
        expandedSections.forEach { dest.writeString(it) }
    }

    companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<HotelDetailsState> =
            object : android.os.Parcelable.Creator<HotelDetailsState> {
                override fun createFromParcel(parcel: Parcel): HotelDetailsState {
                    // Each presence int is consumed before deciding whether a nested object
                    // follows, mirroring the write side.
                    val booking = if (parcel.readInt() == 0) null else Booking.CREATOR.createFromParcel(parcel)
                    val cancellationPolicies =
                        if (parcel.readInt() == 0) null else CancellationPolicies.CREATOR.createFromParcel(parcel)
                    val checkInDate = parcel.readSerializable() as Date
                    val galleryPhotos = mutableListOf<Photos.GalleryPhoto>()
                    repeat(parcel.readInt()) {
                        // The !! makes a null photo entry fail the restore with a
                        // NullPointerException.
                        galleryPhotos.add(parcel.readParcelable(HotelDetailsState::class.java.classLoader)!!)
                    }
                    // This yields null if a null list was written, and the !! at construction
                    // turns that into an exception.
                    val hotelIds = parcel.createStringArrayList()
                    val hotelProfile = if (parcel.readInt() == 0) null else HotelProfile.CREATOR.createFromParcel(parcel)
                    val isFavorite = parcel.readInt() != 0
                    val isGalleryAutoScroll = parcel.readInt() != 0
                    val isGalleryMode = parcel.readInt() != 0
                    val isoCode = parcel.readString()!!
                    // The test is inverted compared with the other flags but means the same thing:
                    // a nonzero flag means a Market follows.
                    val market = if (parcel.readInt() != 0) Market.CREATOR.createFromParcel(parcel) else null
                    val maxCheckIn = parcel.readInt()
                    val maxCheckOut = parcel.readInt()
                    val networkActionState = NetworkActionState.valueOf(parcel.readString()!!)
                    val numberOfNights = parcel.readInt()
                    val place = parcel.readParcelable<Place?>(HotelDetailsState::class.java.classLoader)
                    val roomCount = parcel.readInt()
                    val selectedRoom = Room.CREATOR.createFromParcel(parcel)
                    val showAdditionalFinePrint = parcel.readInt() != 0
                    val showAllAmenities = parcel.readInt() != 0
                    val socialProof = parcel.readParcelable<HotelStats?>(HotelDetailsState::class.java.classLoader)
                    val source = parcel.readString()!!
                    val useUpdatedHotelDetails = parcel.readInt() != 0
                    // mutableSetOf preserves insertion order, so sections come back in the order
                    // they were written.
                    val expandedSections = mutableSetOf<String>()
                    repeat(parcel.readInt()) {
                        expandedSections.add(parcel.readString()!!)
                    }

                    return HotelDetailsState(
                        booking,
                        cancellationPolicies,
                        checkInDate,
                        galleryPhotos,
                        hotelIds!!,
                        hotelProfile,
                        isFavorite,
                        isGalleryAutoScroll,
                        isGalleryMode,
                        isoCode,
                        market,
                        maxCheckIn,
                        maxCheckOut,
                        networkActionState,
                        numberOfNights,
                        place,
                        roomCount,
                        selectedRoom,
                        showAdditionalFinePrint,
                        showAllAmenities,
                        socialProof,
                        source,
                        useUpdatedHotelDetails,
                        expandedSections
                    )
                }

                // Every slot in the returned array is null.
                override fun newArray(size: Int): Array<HotelDetailsState?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
