/*
 * Parcelable value whose id, type and title are written in that order and read back in the same
 * order by the nested Creator, which CREATOR hands to the Android framework.
 */
package com.rentadex.android.prod.activity.hotels.hotel_list

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class Playlist(
        val id: String,
        val type: String,
        val title: String
) : Parcelable {
	override fun describeContents(): Int = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		with(out) {
			writeString(id)
			writeString(type)
			writeString(title)
		}
	}

	class Creator : Parcelable.Creator<Playlist> {
		/**
		 * Reads must follow the write order in writeToParcel, or the fields come back swapped.
		 */
		override fun createFromParcel(parcel: Parcel): Playlist =
				Playlist(
						parcel.readString(),
						parcel.readString(),
						parcel.readString()
				)

		override fun newArray(size: Int): Array<Playlist?> =  arrayOfNulls(size)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Playlist> = Creator()
	}
}
