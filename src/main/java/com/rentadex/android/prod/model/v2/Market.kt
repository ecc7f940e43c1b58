/*
 * Describes one market location parsed by Gson from snake_case JSON keys and parcelled between
 * components. Identity rests only on id. equals and hashCode ignore every other field, so two
 * markets with the same id but different names count as equal and collide in sets and maps. The
 * parcel layout is positional: writeToParcel and Creator must list the eleven fields in the same
 * order.
 */
package com.rentadex.android.prod.model.v2

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

open class Market(
	@SerializedName(value = "id")
	open val id: String,
	@SerializedName(value = "city_name")
	val cityName: String?,
	@SerializedName(value = "country_code")
	val countryCode: String?,
	@SerializedName(value = "display_name")
	open val displayName: String?,
	@SerializedName(value = "iana_time_zone")
	open val timeZone: String?,
	@SerializedName(value = "landscape_photo")
	val landscapePhoto: String?,
	@SerializedName(value = "latitude")
	val latitude: Double,
	@SerializedName(value = "longitude")
	val longitude: Double,
	@SerializedName(value = "name")
	val name: String?,
	@SerializedName(value = "portrait_photo")
	val portraitPhoto: String?,
	@SerializedName(value = "state")
	val state: String?
) : Parcelable {

	/**
	 * Writes the fields in constructor order. createFromParcel reads them back by position, so
	 * reordering either side shifts every later value into the wrong field.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.apply {
			writeString(id)
			writeString(cityName)
			writeString(countryCode)
			writeString(displayName)
			writeString(timeZone)
			writeString(landscapePhoto)
			writeDouble(latitude)
			writeDouble(longitude)
			writeString(name)
			writeString(portraitPhoto)
			writeString(state)
		}

	}

	override fun describeContents(): Int {
		return 0
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		// Compares runtime classes instead of using is, so an instance of a subclass of this open
		// class never equals a plain Market with the same id.
		if (javaClass != other?.javaClass) return false

		other as Market

		if (id != other.id) return false

		return true
	}

	override fun hashCode(): Int {
		return id.hashCode()
	}

	class Creator : Parcelable.Creator<Market> {
		override fun createFromParcel(parcel: Parcel): Market {
			// The first string is asserted non-null because it was written from the non-null id
			// property.
			return Market(
				parcel.readString()!!,
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readDouble(),
				parcel.readDouble(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<Market?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<Market> = Creator()
	}

	override fun toString(): String {
		// Shows the name and id, for example Paris [id = 12]. A missing name prints as null.
		return "$name [id = $id]"
	}
}
