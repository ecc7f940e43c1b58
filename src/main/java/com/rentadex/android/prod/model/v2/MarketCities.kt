/*
 * Groups a list of markets under an entry with a name, an icon URL and an ISO code, and extends
 * RentaDexResponse. Parcelling writes the three strings and the market count, then hands each
 * market to Market's own writeToParcel. Creator reads these back in that order through
 * Market.CREATOR. Unlike Market, equality and hashing cover every field, including the order of
 * the markets.
 */
package com.rentadex.android.prod.model.v2

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class MarketCities(
	@SerializedName(value = "name")
	val name: String?,
	@SerializedName(value = "icon_url")
	private val iconUrl: String?,
	@SerializedName(value = "iso_code")
	private val isoCode: String?,
	markets: ArrayList<Market>
) : com.rentadex.android.prod.model.RentaDexResponse() {
	/**
	 * The JSON key sits on this read-only property rather than on the constructor parameter, which
	 * only supplies its initial value.
	 */
	@SerializedName(value = "market_cities")
	val markets: List<Market> = markets

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.apply {
			writeString(name)
			writeString(iconUrl)
			writeString(isoCode)
			writeInt(markets.size)
			markets.forEach { it.writeToParcel(out, flags) }
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<MarketCities> {
		override fun createFromParcel(parcel: Parcel): MarketCities {
			val name = parcel.readString()
			val iconUrl = parcel.readString()
			val isoCode = parcel.readString()
			// The count bounds the loop below. Each Market consumes its own eleven fields from the
			// same parcel in turn, so the reads stay aligned.
			val size = parcel.readInt()
			return MarketCities(name, iconUrl, isoCode, ArrayList<Market>(size).apply {
				repeat(size) {
					add(Market.CREATOR.createFromParcel(parcel))
				}
			})
		}

		override fun newArray(size: Int): Array<MarketCities?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<MarketCities> = Creator()
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is MarketCities) return false

		if (name != other.name) return false
		if (iconUrl != other.iconUrl) return false
		if (isoCode != other.isoCode) return false
		if (markets != other.markets) return false

		return true
	}

	override fun hashCode(): Int {
		// Combines the same four fields that equals compares, using a multiplier of 31 and 0 for
		// null strings, so equal objects hash alike.
		var result = name?.hashCode() ?: 0
		result = 31 * result + (iconUrl?.hashCode() ?: 0)
		result = 31 * result + (isoCode?.hashCode() ?: 0)
		result = 31 * result + markets.hashCode()
		return result
	}

	override fun toString(): String {
		return "MarketCities(name=$name, iconUrl=$iconUrl, isoCode=$isoCode, markets=$markets)"
	}
}
