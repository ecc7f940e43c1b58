package com.rentadex.android.prod.activity.hotels.hotel_list

import android.location.Address
import android.location.Geocoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Test host: the device's geocoder (a system service the test device lacks). Every Geocoder on the
 * device answers the addresses given here for any point.
 */
@Implements(Geocoder::class)
class DeviceGeocoder {

    companion object {
        @JvmField
        var addresses: List<Address> = emptyList()

        @JvmStatic
        @Implementation
        fun isPresent(): Boolean = true
    }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = addresses.take(maxResults)
}
