/*
 * Reports whether the device can supply a location, returning true when either the GPS or the
 * network provider is enabled.
 */
package com.rentadex.android.prod.util

import android.content.Context
import android.location.LocationManager
import androidx.core.content.ContextCompat

object LocationConnectivityUtils {
    fun isLocationManagerAvailable(context: Context) =
        ContextCompat.getSystemService(context, LocationManager::class.java)!!.run {
            isProviderEnabled(LocationManager.GPS_PROVIDER) || isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }
}
