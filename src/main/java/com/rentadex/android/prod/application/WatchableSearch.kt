/*
 * Holds one trip search that can be watched, and carries it between Android components as a
 * Parcelable. The primary constructor takes an explicit state. The secondary one fixes state to
 * "muted" and leaves tripId null. writeToParcel and CREATOR must keep the same field order, with
 * an int flag written before the optional preset.
 */
package com.rentadex.android.prod.application

import android.os.Parcel
import android.os.Parcelable
import com.rentadex.android.prod.model.Trip
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.LocalDate

data class WatchableSearch(val name: String,
                           val tripKey: String,
                           val placeSource: String,
                           val placeId: String,
                           val checkIn: LocalDate,
                           val checkOut: LocalDate,
                           val expiresAt: DateTime?,
                           val state: String,
                           val preset: Trip.Preset?,
                           val tripId: String? = null) : Parcelable {

  constructor(name: String,
              tripKey: String,
              placeSource: String,
              placeId: String,
              checkIn: LocalDate,
              checkOut: LocalDate,
              expiresAt: DateTime?,
              preset: Trip.Preset? = null)
      : this(name,
             tripKey,
             placeSource,
             placeId,
             checkIn,
             checkOut,
             expiresAt,
             "muted",
             preset)

  /**
   * Counts whole days between the two dates; for example, check-in on day 2 and check-out on day 5
   * give 3. It is computed once at construction and, being outside the primary constructor, takes
   * no part in equals or the parcel.
   */
  val nights: Int = Days.daysBetween(checkIn, checkOut).days

  companion object {
    @JvmField val CREATOR = object : Parcelable.Creator<WatchableSearch> {
      override fun createFromParcel(parcel: Parcel): WatchableSearch {
        // Reads fields back in exactly the order writeToParcel writes them. The non-null
        // assertions rely on those string fields never being written as null, while tripId may
        // come back null.
        return WatchableSearch(parcel.readString()!!,
                               parcel.readString()!!,
                               parcel.readString()!!,
                               parcel.readString()!!,
                               parcel.readSerializable() as LocalDate,
                               parcel.readSerializable() as LocalDate,
                               parcel.readSerializable() as DateTime?,
                               parcel.readString()!!,
                               if (parcel.readInt() == 0) null else Trip.Preset.CREATOR.createFromParcel(parcel),
                               parcel.readString())
      }

      override fun newArray(size: Int): Array<WatchableSearch?> {
        return arrayOfNulls(size)
      }
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.run {
      writeString(name)
      writeString(tripKey)
      writeString(placeSource)
      writeString(placeId)
      writeSerializable(checkIn)
      writeSerializable(checkOut)
      writeSerializable(expiresAt)
      writeString(state)
      // A 0 or 1 marker tells createFromParcel whether preset bytes follow, since a null preset
      // writes nothing further.
      if (preset == null) writeInt(0) else {
        writeInt(1)
        preset.writeToParcel(this, flags)
      }
      writeString(tripId)
    }
  }
}
