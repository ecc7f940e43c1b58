/*
 * Models whether a hotel room is available, unavailable with a two-line cover, or sold out with a
 * single cover title, and each case parcels itself. HotelRoomItem writes a state with
 * writeParcelable, so the concrete class name chooses which nested CREATOR reads the remaining
 * fields. Each subtype's CREATOR reads its fields in the order its writeToParcel writes them.
 */
package com.rentadex.android.prod.hotel_room.model

import android.os.Parcel
import android.os.Parcelable

sealed class HotelRoomState : Parcelable {
    object Available : HotelRoomState() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Writes one placeholder int. The creator reads and discards it, then returns the
            // singleton, so identity comparisons with Available still hold.
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<HotelRoomState.Available> {
            override fun createFromParcel(parcel: Parcel): HotelRoomState.Available {
                parcel.readInt()
                return HotelRoomState.Available
            }

            override fun newArray(size: Int): Array<HotelRoomState.Available?> = arrayOfNulls(size)
        }
    }

    data class Unavailable(
            val coverTitle: String,
            val coverSubtitle: String,
            val enabled: Boolean
    ) : HotelRoomState() {



        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(coverTitle)
            out.writeString(coverSubtitle)
            // enabled travels as an int, and any nonzero value reads back as true.
            out.writeInt(if(this.enabled) 1 else 0)
        }

        /**
         * A companion object named CREATOR compiles to a static CREATOR field, which is how
         * Unavailable is found when unparceling; SoldOut works the same way.
         */
        companion object CREATOR : Parcelable.Creator<Unavailable> {
            override fun createFromParcel(parcel: Parcel): Unavailable {
                return Unavailable(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Unavailable?> = arrayOfNulls(size)
        }
    }

    data class SoldOut(
            val coverTitle: String,
            val enabled: Boolean
    ) : HotelRoomState() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(coverTitle)
            out.writeInt(if(this.enabled) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<SoldOut> {
            override fun createFromParcel(parcel: Parcel): SoldOut {
                return SoldOut(
                        parcel.readString(),
                        parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<SoldOut?> = arrayOfNulls(size)
        }
    }
}
