/*
 * Holds a coordinate pair, an optional list of weather forecasts and an optional time zone, read
 * from JSON through the serialized names and passed between Android components as a Parcelable.
 * The parcel constructor reads the fields in exactly the order writeToParcel writes them, and
 * readWeatherForecasts undoes the flagged list encoding, so the two sides must be changed
 * together.
 */
package com.rentadex.android.prod.search.activity.model.suggestions

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.rentadex.android.prod.model.WeatherForecast

class LocationInfo(
		@SerializedName("latitude")
		private val latitude: Double,
		@SerializedName("longitude")
		private val longitude: Double,
		@SerializedName("weather_forecasts")
		private val weatherForecasts: List<WeatherForecast>?,
		@SerializedName("time_zone")
		val timezone: String?) : Parcelable {

	constructor() : this(0.0, 0.0, null, null)

	constructor(parcel: Parcel) : this(
			parcel.readDouble(),
			parcel.readDouble(),
			readWeatherForecasts(parcel),
			parcel.readString())

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is LocationInfo) return false

		// Double.compare is used rather than == so that NaN equals itself and 0.0 differs from
		// -0.0, which agrees with the Double.hashCode used in hashCode.
		if (java.lang.Double.compare(latitude, other.latitude) != 0) return false
		if (java.lang.Double.compare(longitude, other.longitude) != 0) return false
		if (weatherForecasts != other.weatherForecasts) return false
		if (timezone != other.timezone) return false

		return true
	}

	override fun hashCode(): Int {
		var result = latitude.hashCode()
		result = 31 * result + longitude.hashCode()
		result = 31 * result + (weatherForecasts?.hashCode() ?: 0)
		result = 31 * result + (timezone?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "LocationInfo(latitude=$latitude, longitude=$longitude, weatherForecasts=$weatherForecasts, timezone=$timezone)"
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeDouble(latitude)
		parcel.writeDouble(longitude)
		// Presence flag, then the size and the items
		val forecasts = weatherForecasts
		if (forecasts == null) {
			// A null list is written as a single 0, while a list of two forecasts is written as 1,
			// 2 and then both forecasts, so a reader can tell a null list from an empty one.
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(forecasts.size)
			for (forecast in forecasts) {
				forecast.writeToParcel(parcel, flags)
			}
		}
		parcel.writeString(timezone)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<LocationInfo> {
		override fun createFromParcel(parcel: Parcel): LocationInfo {
			return LocationInfo(parcel)
		}

		override fun newArray(size: Int): Array<LocationInfo?> {
			return arrayOfNulls(size)
		}

		private fun readWeatherForecasts(parcel: Parcel): ArrayList<WeatherForecast>? {
			// A 0 flag means the list was null; any other flag is followed by the count and then
			// that many forecasts, each read by WeatherForecast's creator.
			if (parcel.readInt() == 0) return null
			val size = parcel.readInt()
			val forecasts = ArrayList<WeatherForecast>(size)
			for (i in 0 until size) {
				forecasts.add(WeatherForecast.CREATOR.createFromParcel(parcel))
			}
			return forecasts
		}
	}
}
