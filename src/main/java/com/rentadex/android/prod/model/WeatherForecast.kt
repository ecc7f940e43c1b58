/*
 * Carries one day's forecast from Gson, with highs and lows in both Celsius and Fahrenheit, and
 * formats them for display according to the device's default locale. writeToParcel emits four
 * presence-flagged temperatures and then three strings, and createFromParcel must read them back
 * in that same order. The date is kept as a raw string and parsed through DateUtils.parseDate only
 * when it is read.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.Locale

data class WeatherForecast(
        @SerializedName("low_temp_celsius") val lowTempCelsius: Int?,
        @SerializedName("high_temp_celsius") val highTempCelsius: Int?,
        @SerializedName("low_temp_fahrenheit") val lowTempFahrenheit: Int?,
        @SerializedName("high_temp_fahrenheit") val highTempFahrenheit: Int?,
        @SerializedName("qualifier") val qualifier: String?,
        @SerializedName("icon_url") val iconUrl: String?,
        @SerializedName("date") private val _date: String?
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WeatherForecast> = object: Parcelable.Creator<WeatherForecast> {
            // Each temperature starts with a flag. When the flag is 0, the following value is not
            // read, which mirrors writeToParcel.
            override fun createFromParcel(parcel: Parcel) = WeatherForecast(
                    lowTempCelsius = if (parcel.readInt() == 0) null else parcel.readInt(),
                    highTempCelsius = if (parcel.readInt() == 0) null else parcel.readInt(),
                    lowTempFahrenheit = if (parcel.readInt() == 0) null else parcel.readInt(),
                    highTempFahrenheit = if (parcel.readInt() == 0) null else parcel.readInt(),
                    qualifier = parcel.readString(),
                    iconUrl = parcel.readString(),
                    _date = parcel.readString()
            )

            override fun newArray(size: Int): Array<out WeatherForecast?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    /**
     * Only a default locale equal to Locale.US (en_US) shows Fahrenheit; any other locale, en_GB
     * for example, shows Celsius. A missing value in the chosen scale prints as 0, so a null
     * lowTempCelsius under fr_FR gives "0°".
     */
    val lowTemperature: String get() = "${if (Locale.getDefault() == Locale.US) lowTempFahrenheit ?: 0 else lowTempCelsius ?: 0}\u00b0"
    val highTemperature: String get() = "${if (Locale.getDefault() == Locale.US) highTempFahrenheit ?: 0 else highTempCelsius ?: 0}\u00b0"

    /** The forecast's day. */
    val date: java.util.Date? get() = com.rentadex.android.prod.util.DateUtils.parseDate(_date)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes flag 0 for null; otherwise it writes flag 1 followed by the value, so 12 is
        // written as 1, 12.
        if (lowTempCelsius == null) out.writeInt(0) else out.writeInt(1)?.run { out.writeInt(lowTempCelsius) }
        if (highTempCelsius == null) out.writeInt(0) else out.writeInt(1)?.run { out.writeInt(highTempCelsius) }
        if (lowTempFahrenheit == null) out.writeInt(0) else out.writeInt(1)?.run { out.writeInt(lowTempFahrenheit) }
        if (highTempFahrenheit == null) out.writeInt(0) else out.writeInt(1)?.run { out.writeInt(highTempFahrenheit) }
        out.writeString(qualifier)
        out.writeString(iconUrl)
        // The unparsed date string goes out as-is, so the date getter parses it again after
        // unparcelling.
        out.writeString(_date)
    }

}
