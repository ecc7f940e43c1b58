/*
 * Lets each HeatMap variant travel through an Android Parcel: no heat map, a single hotel, a point
 * location, a four-corner map area, or a place. Each subclass writes its own Parcelable code by
 * hand. writeToParcel writes the fields in a fixed order, and the matching
 * CREATOR.createFromParcel reads them back in exactly that order, so the two must always be
 * changed together. Amenity lists are written as a count followed by each element. The nullable
 * price bucket is written as a 0/1 flag, followed by the bucket only when the flag is 1. Every
 * class subclass also defines equals, hashCode and toString over all of its fields.
 */
package com.rentadex.android.prod.activity.hotels.date_picker.presenter

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.rentadex.android.prod.model.SearchControlOptions
import kotlinx.parcelize.parcelableCreator

/**
 * Sealed, so every variant is declared in this file, and each concrete subclass supplies its own
 * static CREATOR, as the Parcelable contract requires.
 */
sealed class HeatMap : Parcelable {
    companion object

    /**
     * A singleton variant that carries no data; its parcel form is a single placeholder int.
     */
    object None : HeatMap() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<None> {
            override fun newArray(size: Int) = arrayOfNulls<None>(size)

            // Reads and discards the int written by writeToParcel so the parcel's read position
            // stays in step with what was written, then returns the singleton so comparisons
            // against None still hold after a round trip.
            override fun createFromParcel(parcel: Parcel): None {
                parcel.readInt() // dummy value; ignore
                return None
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // This int is the only payload of None; createFromParcel consumes exactly one int, so
            // the two sides must stay matched.
            parcel.writeInt(1) // dummy value; ignore
        }
    }

    /**
     * Write order is id, roomCount, location, and CREATOR reads in that same order.
     */
    class Hotel(
        val id: String,
        val roomCount: Int,
        val location: LatLng?,
    ) : HeatMap() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeInt(roomCount)
            // A null location is written as a null marker, and readParcelable in CREATOR returns
            // null for it, so a missing location survives the round trip.
            parcel.writeParcelable(location, flags)
        }

        override fun describeContents() = 0

        /**
         * Value equality over id, roomCount and location, kept consistent with hashCode below so
         * equal hotels hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Hotel) return false

            if (id != other.id) return false
            if (roomCount != other.roomCount) return false
            if (location != other.location) return false

            return true
        }

        override fun hashCode(): Int {
            // Standard 31-multiplier chain; for an id hash h, roomCount 3 and a null location the
            // result is 31 * (31 * h + 3) + 0.
            var result = id.hashCode()
            result = 31 * result + roomCount.hashCode()
            result = 31 * result + (location?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Hotel(id=$id, roomCount=$roomCount, location=$location)"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Hotel> = object : Parcelable.Creator<Hotel> {
                // readString()!! assumes the id is present, which holds because writeToParcel
                // always writes the non-null id first; a parcel with fields out of order would
                // throw here.
                override fun createFromParcel(parcel: Parcel) =
                    Hotel(
                        id = parcel.readString()!!,
                        roomCount = parcel.readInt(),
                        location = parcel.readParcelable(Hotel::class.java.classLoader),
                    )

                override fun newArray(size: Int) = arrayOfNulls<Hotel>(size)
            }
        }
    }

    /**
     * A point location with amenity filters, an optional price bucket and a room count; location
     * is non-null, unlike in Hotel and Place.
     */
    class Location(
        val location: LatLng,
        val amenities: List<SearchControlOptions.Amenity>,
        val priceBucket: SearchControlOptions.PriceBucket?,
        val roomCount: Int
    ) : HeatMap() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(location, flags)
            // The count comes first so the reader knows how many elements follow: two amenities
            // produce the int 2 followed by two amenity payloads, and an empty list writes only 0.
            parcel.writeInt(amenities.size)
            // Each amenity writes its own fields directly rather than through writeParcelable, so
            // no class name goes into the parcel; the reader must therefore call the Amenity
            // creator directly, as CREATOR does.
            amenities.forEach { it.writeToParcel(parcel, flags) }
            // A presence flag is written before the optional bucket: 0 means none follows, and 1
            // means the bucket's payload comes next.
            if (priceBucket == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                priceBucket.writeToParcel(parcel, flags)
            }
            parcel.writeInt(roomCount)
        }

        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Location) return false

            if (location != other.location) return false
            // List equality, so the same amenities in a different order make two instances
            // unequal.
            if (amenities != other.amenities) return false
            if (priceBucket != other.priceBucket) return false
            if (roomCount != other.roomCount) return false

            return true
        }

        override fun hashCode(): Int {
            var result = location.hashCode()
            result = 31 * result + amenities.hashCode()
            result = 31 * result + (priceBucket?.hashCode() ?: 0)
            result = 31 * result + roomCount.hashCode()
            return result
        }

        override fun toString(): String {
            return "Location(location=$location, amenities=$amenities, priceBucket=$priceBucket, roomCount=$roomCount)"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Location> = object : Parcelable.Creator<Location> {
                override fun createFromParcel(parcel: Parcel): Location {
                    // The !! relies on writeToParcel always writing a non-null location.
                    val location = parcel.readParcelable<LatLng>(Location::class.java.classLoader)!!

                    val amenitiesSize = parcel.readInt()
                    // List(size) runs the creator size times in sequence, so the amenities are
                    // read back in their written order; a size of 0 reads nothing and yields an
                    // empty list.
                    val amenities =
                        List(amenitiesSize) { parcelableCreator<SearchControlOptions.Amenity>().createFromParcel(parcel) }

                    // Any nonzero value counts as present, though the writer only ever writes 0 or
                    // 1.
                    val hasPriceBucket = parcel.readInt() != 0
                    val priceBucket = if (hasPriceBucket) {
                        parcelableCreator<SearchControlOptions.PriceBucket>().createFromParcel(parcel)
                    } else {
                        null
                    }

                    // The room count is read last, matching its position after the optional bucket
                    // in writeToParcel.
                    val roomCount = parcel.readInt()

                    return Location(
                        location = location,
                        amenities = amenities,
                        priceBucket = priceBucket,
                        roomCount = roomCount
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<Location>(size)
            }
        }
    }

    /**
     * A rectangle-like area given by four corner points, plus the same filter fields as Location.
     */
    class MapArea(
        val northEast: LatLng,
        val northWest: LatLng,
        val southEast: LatLng,
        val southWest: LatLng,
        val amenities: List<SearchControlOptions.Amenity>,
        val priceBucket: SearchControlOptions.PriceBucket?,
        val roomCount: Int
    ) : HeatMap() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The corners are written as northEast, northWest, southEast, southWest, and CREATOR
            // reads them in that order; swapping either side would silently move points between
            // corners.
            parcel.writeParcelable(northEast, flags)
            parcel.writeParcelable(northWest, flags)
            parcel.writeParcelable(southEast, flags)
            parcel.writeParcelable(southWest, flags)
            // The amenity count and the flagged bucket use the same layout as Location.
            parcel.writeInt(amenities.size)
            amenities.forEach { it.writeToParcel(parcel, flags) }
            if (priceBucket == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                priceBucket.writeToParcel(parcel, flags)
            }
            parcel.writeInt(roomCount)
        }

        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MapArea) return false

            // Each corner is compared separately, so the same four points assigned to different
            // corners are not equal.
            if (northEast != other.northEast) return false
            if (northWest != other.northWest) return false
            if (southEast != other.southEast) return false
            if (southWest != other.southWest) return false
            if (amenities != other.amenities) return false
            if (priceBucket != other.priceBucket) return false
            if (roomCount != other.roomCount) return false

            return true
        }

        override fun hashCode(): Int {
            var result = northEast.hashCode()
            result = 31 * result + northWest.hashCode()
            result = 31 * result + southEast.hashCode()
            result = 31 * result + southWest.hashCode()
            result = 31 * result + amenities.hashCode()
            result = 31 * result + (priceBucket?.hashCode() ?: 0)
            result = 31 * result + roomCount.hashCode()
            return result
        }

        override fun toString(): String {
            return "MapArea(northEast=$northEast, northWest=$northWest, southEast=$southEast, southWest=$southWest, amenities=$amenities, priceBucket=$priceBucket, roomCount=$roomCount)"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MapArea> = object : Parcelable.Creator<MapArea> {
                override fun createFromParcel(parcel: Parcel): MapArea {
                    // Each corner is required; !! relies on writeToParcel having written all four
                    // as non-null.
                    val northEast = parcel.readParcelable<LatLng>(MapArea::class.java.classLoader)!!
                    val northWest = parcel.readParcelable<LatLng>(MapArea::class.java.classLoader)!!
                    val southEast = parcel.readParcelable<LatLng>(MapArea::class.java.classLoader)!!
                    val southWest = parcel.readParcelable<LatLng>(MapArea::class.java.classLoader)!!

                    // The amenity count is read right after the four corners, matching the write
                    // order.
                    val amenitiesSize = parcel.readInt()
                    val amenities =
                        List(amenitiesSize) { parcelableCreator<SearchControlOptions.Amenity>().createFromParcel(parcel) }

                    val hasPriceBucket = parcel.readInt() != 0
                    val priceBucket = if (hasPriceBucket) {
                        parcelableCreator<SearchControlOptions.PriceBucket>().createFromParcel(parcel)
                    } else {
                        null
                    }

                    val roomCount = parcel.readInt()

                    return MapArea(
                        northEast = northEast,
                        northWest = northWest,
                        southEast = southEast,
                        southWest = southWest,
                        amenities = amenities,
                        priceBucket = priceBucket,
                        roomCount = roomCount
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<MapArea>(size)
            }
        }
    }

    /**
     * Identified by id and source and carrying filters, a room count and a nullable location;
     * unlike Hotel, its location comes last in the parcel.
     */
    class Place(
        val id: String,
        val source: String,
        val amenities: List<SearchControlOptions.Amenity>,
        val priceBucket: SearchControlOptions.PriceBucket?,
        val roomCount: Int,
        val location: LatLng?
    ) : HeatMap() {

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Write order is id, source, amenity count and items, bucket flag and bucket,
            // roomCount, then location, and CREATOR mirrors this exactly.
            parcel.writeString(id)
            parcel.writeString(source)
            parcel.writeInt(amenities.size)
            amenities.forEach { it.writeToParcel(parcel, flags) }
            if (priceBucket == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                priceBucket.writeToParcel(parcel, flags)
            }
            parcel.writeInt(roomCount)
            // The nullable location is written last, so readParcelable may return null when it is
            // read back.
            parcel.writeParcelable(location, flags)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Place) return false

            if (id != other.id) return false
            if (source != other.source) return false
            if (amenities != other.amenities) return false
            if (priceBucket != other.priceBucket) return false
            if (roomCount != other.roomCount) return false
            if (location != other.location) return false

            return true
        }

        /**
         * The nullable location adds 0 to the hash when absent, matching the null-safe comparison
         * in equals.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + source.hashCode()
            result = 31 * result + amenities.hashCode()
            result = 31 * result + (priceBucket?.hashCode() ?: 0)
            result = 31 * result + roomCount.hashCode()
            result = 31 * result + (location?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Place(id=$id, source=${source}, amenities=$amenities, priceBucket=$priceBucket, roomCount=$roomCount, location=$location)"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Place> = object : Parcelable.Creator<Place> {
                override fun createFromParcel(parcel: Parcel): Place {
                    // Both strings are non-null when written, so !! holds for parcels produced by
                    // writeToParcel.
                    val id: String = parcel.readString()!!
                    val source: String = parcel.readString()!!

                    val amenitiesSize = parcel.readInt()
                    val amenities =
                        List(amenitiesSize) { parcelableCreator<SearchControlOptions.Amenity>().createFromParcel(parcel) }

                    val hasPriceBucket = parcel.readInt() != 0
                    val priceBucket = if (hasPriceBucket) {
                        parcelableCreator<SearchControlOptions.PriceBucket>().createFromParcel(parcel)
                    } else {
                        null
                    }

                    val roomCount = parcel.readInt()

                    // Read last and left nullable, matching the last write in writeToParcel.
                    val location = parcel.readParcelable<LatLng>(Place::class.java.classLoader)

                    return Place(
                        id = id,
                        source = source,
                        amenities = amenities,
                        priceBucket = priceBucket,
                        roomCount = roomCount,
                        location = location,
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<Place>(size)
            }
        }
    }
}
