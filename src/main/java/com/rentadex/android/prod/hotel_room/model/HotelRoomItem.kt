/*
 * Holds one hotel room entry for a favorites list and writes its own Parcel form so it can be
 * passed between Android components. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in exactly that order, so the two must always change
 * together. Each nullable nested object is preceded by an int flag (0 for absent, 1 for present),
 * and the amenity list is preceded by its count. Nested image, badge, room and metadata objects
 * write and read themselves in place, while availabilityState goes through writeParcelable so that
 * its concrete subtype is recorded.
 */
package com.rentadex.android.prod.hotel_room.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.rentadex.android.prod.favorites.fragment.model.FavoriteItem
import com.rentadex.android.prod.model.Room
import com.rentadex.android.prod.model.SearchControlOptions.Amenity

data class HotelRoomItem(
        val id: String,
        val hotelName: String,
        val photo: HotelRoomImage,
        val hotelBadge: HotelRoomCategoryBadge,
        val favoriteState: HotelRoomFavoriteState = HotelRoomFavoriteState.Favorite,
        val availabilityState: HotelRoomState,
        val actualRoom: Room? = null,
        val amenities: List<Amenity> = emptyList(),
        val isUpgradeAvailable: Boolean = false,
        val roomPrice: String? = null,
        val dealBadge: HotelRoomDealBadge? = null,
        val socialProof: HotelRoomMetadata? = null,
        val roomsRemaining: HotelRoomMetadata? = null,
        val ratingPercentage: String? = null,
        val location: HotelRoomMetadata? = null,
        val originalPrice: String? = null,
        val priceSecondaryText: String? = null,
        val _sectionId: String? = null
) : FavoriteItem, Parcelable {

    /**
     * Every HotelRoomItem reports item type 0 to FavoriteItem consumers.
     */
    override val itemType: Int = 0
    /**
     * Exposes the constructor's _sectionId, and writeToParcel writes this getter's value, so the
     * section survives a round trip.
     */
    override val sectionId: String?
        get() = _sectionId

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(hotelName)
        photo.writeToParcel(out, flags)
        hotelBadge.writeToParcel(out, flags)
        // The enum is stored by name and restored with valueOf, so renaming a
        // HotelRoomFavoriteState constant breaks reading parcels written before the rename.
        out.writeString(favoriteState.name)
        // writeParcelable stores the class name ahead of the content, which lets readParcelable
        // pick the matching CREATOR among Available, Unavailable and SoldOut.
        out.writeParcelable(availabilityState, flags)
        // Presence flag: 0 means null and nothing follows, 1 means the Room's own fields follow;
        // createFromParcel checks the same int before reading.
        if (actualRoom == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            actualRoom.writeToParcel(out, flags)
        }

        // Amenities are written as a count followed by each entry
        out.writeInt(amenities.size)
        amenities.forEach {
            it.writeToParcel(out, flags)
        }

        // Booleans travel as ints, and any nonzero value reads back as true.
        out.writeInt(if (isUpgradeAvailable) 1 else 0)
        // writeString accepts null and readString returns it, so the nullable strings need no
        // presence flag.
        out.writeString(roomPrice)
        if (dealBadge == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            dealBadge.writeToParcel(out, flags)
        }

        if (socialProof == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            socialProof.writeToParcel(out, flags)
        }

        if (roomsRemaining == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            roomsRemaining.writeToParcel(out, flags)
        }

        out.writeString(ratingPercentage)

        if (location == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            location.writeToParcel(out, flags)
        }

        out.writeString(originalPrice)
        out.writeString(priceSecondaryText)
        // This is the last field written, so a new field must be written and read at the same
        // position on both sides.
        out.writeString(sectionId)
    }

    /**
     * Named CREATOR so Android finds it as the static CREATOR field when it unparcels this class.
     */
    companion object CREATOR : Parcelable.Creator<HotelRoomItem> {
        override fun createFromParcel(parcel: Parcel): HotelRoomItem {
            val id = parcel.readString()
            val hotelName = parcel.readString()
            val photo = HotelRoomImage.CREATOR.createFromParcel(parcel)
            val hotelBadge = HotelRoomCategoryBadge.CREATOR.createFromParcel(parcel)
            // valueOf throws IllegalArgumentException if the stored name matches no current
            // constant.
            val favoriteState = HotelRoomFavoriteState.valueOf(parcel.readString())
            // Uses this class's loader so that the HotelRoomState subtype named in the parcel can
            // be resolved.
            val availabilityState = parcel.readParcelable<HotelRoomState>(HotelRoomItem::class.java.classLoader)
            val actualRoom = if (parcel.readInt() == 0) null else Room.CREATOR.createFromParcel(parcel)

            // The count written first sizes the list; for example, a count of 3 reads exactly
            // three Amenity records in sequence, and a count of 0 yields an empty list.
            val amenityListSize = parcel.readInt()
            val amenities = ArrayList<Amenity>(amenityListSize).apply {
                repeat(amenityListSize) {
                    // parcelableCreator resolves the CREATOR that Amenity exposes as a Parcelable.
                    add(parcelableCreator<Amenity>().createFromParcel(parcel))
                }
            }

            val isUpgravedAvailable: Boolean = parcel.readInt() != 0
            val roomPrice = parcel.readString()

            val dealBadge: HotelRoomDealBadge? = if (parcel.readInt() == 0) {
                null
            } else {
                HotelRoomDealBadge.CREATOR.createFromParcel(parcel)
            }

            val socialProof: HotelRoomMetadata? = if (parcel.readInt() == 0) {
                null
            } else {
                HotelRoomMetadata.CREATOR.createFromParcel(parcel)
            }

            val roomsRemaining: HotelRoomMetadata? = if (parcel.readInt() == 0) {
                null
            } else {
                HotelRoomMetadata.CREATOR.createFromParcel(parcel)
            }

            val ratingPercentage = parcel.readString()
            val location: HotelRoomMetadata? = if (parcel.readInt() == 0) {
                null
            } else {
                HotelRoomMetadata.CREATOR.createFromParcel(parcel)
            }
            val originalPrice = parcel.readString()
            val priceSecondaryText = parcel.readString()
            val sectionId = parcel.readString()

            // Passed positionally in constructor order, with sectionId filling _sectionId.
            return HotelRoomItem(
                    id,
                    hotelName,
                    photo,
                    hotelBadge,
                    favoriteState,
                    availabilityState,
                    actualRoom,
                    amenities,
                    isUpgravedAvailable,
                    roomPrice,
                    dealBadge,
                    socialProof,
                    roomsRemaining,
                    ratingPercentage,
                    location,
                    originalPrice,
                    priceSecondaryText,
                    sectionId
            )
        }

        override fun newArray(size: Int): Array<HotelRoomItem?> = arrayOfNulls(size)
    }
}
