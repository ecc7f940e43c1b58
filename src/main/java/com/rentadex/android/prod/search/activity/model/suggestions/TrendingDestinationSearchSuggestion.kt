/*
 * Carries a trending destination's place source, place id, name and time zone id, both as a row in
 * the search list and as a Parcelable. The four strings are written and read in one fixed order,
 * and equals and hashCode use all four, so two suggestions match only when every field matches.
 */
package com.rentadex.android.prod.search.activity.model.suggestions

import android.os.Parcel
import android.os.Parcelable
import com.rentadex.android.prod.search.activity.model.SearchItem

class TrendingDestinationSearchSuggestion(
	@JvmField val placeSource: String,
	@JvmField val placeId: String,
	@JvmField val name: String,
	@JvmField val timeZoneId: String) : SearchItem, Parcelable {

	/**
	 * Each read uses !!, so the parcel must hold four non-null strings in the order writeToParcel
	 * wrote them.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!,
		parcel.readString()!!) {
	}

	/**
	 * Every instance of this class reports the same fixed item type.
	 */
	override val itemType: Int get() = 9

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is TrendingDestinationSearchSuggestion) return false

		if (placeSource != other.placeSource) return false
		if (placeId != other.placeId) return false
		if (name != other.name) return false
		if (timeZoneId != other.timeZoneId) return false

		return true
	}

	override fun hashCode(): Int {
		var result = placeSource.hashCode()
		result = 31 * result + placeId.hashCode()
		result = 31 * result + name.hashCode()
		result = 31 * result + timeZoneId.hashCode()
		return result
	}

	override fun toString(): String {
		return "TrendingDestinationSearchSuggestion(placeSource=$placeSource, placeId=$placeId, name=$name, timeZoneId=$timeZoneId)"
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(placeSource)
		parcel.writeString(placeId)
		parcel.writeString(name)
		parcel.writeString(timeZoneId)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<TrendingDestinationSearchSuggestion> {
		override fun createFromParcel(parcel: Parcel): TrendingDestinationSearchSuggestion {
			return TrendingDestinationSearchSuggestion(parcel)
		}

		override fun newArray(size: Int): Array<TrendingDestinationSearchSuggestion?> {
			return arrayOfNulls(size)
		}
	}


}
