/*
 * Describes a country with a name, ISO code, phone prefix and flag icon, parsed by Gson and
 * written to a Parcel as four strings in declaration order. It also supplies a United States
 * fallback that is built on first use and then cached.
 */
package com.rentadex.android.prod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Country(@SerializedName("name") val name: String,
                   @SerializedName("iso_code") val isoCode: String,
                   @SerializedName("phone_prefix") val phonePrefix: String,
                   @SerializedName("icon_url") val iconUrl: String) : Parcelable {

    val isUnitedStates: Boolean get() = isoCode == "US"

    override fun describeContents() = 0

    /**
     * Returning only the name makes string conversion give the bare country name.
     */
    override fun toString() = name

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(isoCode)
        dest.writeString(phonePrefix)
        dest.writeString(iconUrl)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Country> = object : Parcelable.Creator<Country> {
            override fun createFromParcel(source: Parcel) = Country(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!
            )
            override fun newArray(size: Int) = arrayOfNulls<Country>(size)
        }

        lateinit var defaultCountry: Country

        @JvmStatic
        fun getDefault(): Country {
            // Builds the United States entry only on the first call. Because defaultCountry is a
            // public var, any value assigned to it earlier is returned instead, and reading the
            // field directly before it is set throws.
            if (!::defaultCountry.isInitialized) {
                defaultCountry = Country("United States", "US", "+1",
                        "https://images.app.example/country_flags/flag_us.png")
            }

            return defaultCountry
        }
    }
}
